/*
 * Lists GeneralModel records as rows of avatar, name and creation time. Rows are display only and
 * have no click handling.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.model.GeneralModel;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.List;

public class MyRecAdapter extends RecyclerView.Adapter<MyRecAdapter.ViewHolder> {

    private List<GeneralModel> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public MyRecAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and redraws all rows. A null list would make getItemCount
     * throw.
     */
    public void setDataArray(List<GeneralModel> dataArray) {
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rec, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final GeneralModel model = dataArray.get(position);

        // The avatar uses the product drawable as its placeholder. Glide replaces any earlier
        // request on a recycled row's image view, so an old avatar does not land on a new row.
        Glide.with(mContext).load(model.avatar).placeholder(R.drawable.product).into(holder.head_imageView);

        holder.name_textView.setText(model.name);

        holder.time_textView.setText(model.createTime);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView name_textView;
        TextView time_textView;

        RoundImageView head_imageView;

        /**
         * Finds the two text views and the avatar once per holder, so binding only loads the image
         * and sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
            name_textView = (TextView) contentView.findViewById(R.id.name_textView);
            time_textView = (TextView) contentView.findViewById(R.id.time_textView);
            head_imageView = (RoundImageView) contentView.findViewById(R.id.head_imageView);
            // The avatar's border radius comes from Methods.dip2px(25) and is set once here, so
            // recycled rows keep it.
            head_imageView.mBorderRadius = Methods.dip2px(25);
        }
    }
}
