/*
 * Shows message rows, each a CouponsModel with the merchant's avatar and name, a flag text, and a
 * product image, name and price. onBindViewHolder fills the views with Glide loads and plain text.
 * Tapping a row opens MessageDetailActivity with the row's id, and rows flagged "未回复" also carry a
 * state extra of "1".
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.person.MessageDetailActivity;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private List<CouponsModel> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public MessageAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and redraws all rows. A null list would make getItemCount
     * throw.
     */
    public void setDataArray(List<CouponsModel> dataArray) {
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final CouponsModel model = dataArray.get(position);

        // Glide shows the head drawable until the avatar loads. Calling into() on a recycled
        // ImageView replaces that view's earlier request.
        Glide.with(mContext).load(model.merAva).placeholder(R.drawable.head).into(holder.head_imageView);

        holder.nickname_textView.setText(model.merName);

        holder.tag_textView.setText(model.flag);

        Glide.with(mContext).load(model.proImg).placeholder(R.drawable.product).into(holder.product_imageView);

        holder.name_textView.setText(model.proName);

        // The price is "¥" followed by proMoy as given, so proMoy "12.5" shows "¥12.5".
        holder.price_textView.setText("¥" + model.proMoy);

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MessageDetailActivity.class);
                intent.putExtra("id", model.id);
                // Only the exact flag "未回复" adds state "1". For any other flag the extra is
                // absent, and flag must be non-null here.
                if (model.flag.equals("未回复")) {
                    intent.putExtra("state", "1");
                }
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * The avatar corner radius is set once when the holder is created, so recycled rows keep it
     * without onBindViewHolder setting it again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        RoundImageView head_imageView;
        TextView nickname_textView;
        TextView tag_textView;
        ImageView product_imageView;
        TextView name_textView;
        TextView price_textView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
            head_imageView = (RoundImageView) contentView.findViewById(R.id.head_imageView);
            head_imageView.mBorderRadius = Methods.dip2px(25);

            nickname_textView = (TextView) contentView.findViewById(R.id.nickname_textView);

            tag_textView = (TextView) contentView.findViewById(R.id.tag_textView);

            product_imageView = (ImageView) contentView.findViewById(R.id.product_imageView);

            name_textView = (TextView) contentView.findViewById(R.id.name_textView);

            price_textView = (TextView) contentView.findViewById(R.id.price_textView);
        }
    }
}
