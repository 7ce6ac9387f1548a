/*
 * Lists left messages in a RecyclerView. Each CouponsModel row shows the sender's avatar, name,
 * time, text and a flag tag, plus a linked product's image, name and price. setDataArray hands in
 * the caller's list and redraws, and onBindViewHolder fills a row and attaches a click handler.
 * The flag shown as the tag also picks the screen a tap opens: one flag value leads to
 * LeaveMessageDetailActivity and every other value to MessageDetailActivity, and both receive the
 * message id under the "id" extra.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.person.MessageDetailActivity;
import com.belvalia.liudongbutai.classes.person.business.LeaveMessageDetailActivity;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.List;

public class LeaveMessageAdapter extends RecyclerView.Adapter<LeaveMessageAdapter.ViewHolder>{

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Empty until setDataArray runs, so no rows show before data arrives.
     */
    private List<CouponsModel> dataArray = new ArrayList<CouponsModel>();

    public LeaveMessageAdapter(Context con) {
        mContext = con;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list instance. It must not be null, because getItemCount calls size on
     * it.
     */
    public void setDataArray (List<CouponsModel> dataArray) {
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.dataArray.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_leave_message, parent, false);
        LeaveMessageAdapter.ViewHolder holder = new LeaveMessageAdapter.ViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(@NonNull LeaveMessageAdapter.ViewHolder holder, int position) {

        CouponsModel obj = dataArray.get(position);

        // Each row starts two Glide loads, the avatar and the product image, each with its own
        // placeholder, so a recycled row shows placeholders instead of the previous row's pictures
        // while its new images load.
        Glide.with(mContext).load(obj.userAva).placeholder(R.drawable.head).into(holder.head_imageView);
        holder.nickname_textView.setText(obj.userName);
        holder.time_textView.setText(obj.createTime);
        holder.content_textView.setText(obj.userTxt);
        holder.tag_textView.setText(obj.flag);

        Glide.with(mContext).load(obj.proImg).placeholder(R.drawable.product).into(holder.product_imageView);
        holder.name_textView.setText(obj.proName);
        // Builds the price text by string concatenation, so a proMoy of 12.5 shows as ¥12.5.
        holder.price_textView.setText("¥" + obj.proMoy);



        // Created on each bind and captures obj, so a tap acts on whichever message the recycled
        // row shows now.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares against the same flag text that tag_textView displays. The literal must
                // match exactly, so any other flag, even one differing only in spacing, falls to
                // the else branch; equals is called on flag, so it must be non-null here.
                if (obj.flag.equals("回复")) {
                    Intent intent = new Intent(mContext, LeaveMessageDetailActivity.class);
                    intent.putExtra("id", obj.id);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MessageDetailActivity.class);
                    intent.putExtra("id", obj.id);
                    mContext.startActivity(intent);
                }
            }
        };

        holder.contentView.setOnClickListener(clickListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;

        RoundImageView head_imageView;
        TextView nickname_textView;
        TextView tag_textView;
        TextView time_textView;
        TextView content_textView;
        ImageView product_imageView;
        TextView price_textView;
        TextView name_textView;

        public ViewHolder(View view) {
            super(view);

            contentView = view;
            head_imageView = (RoundImageView) contentView.findViewById(R.id.head_imageView);
            // Corner radius is set once per holder from Methods.dip2px(25), larger than the
            // ranking list's 20.
            head_imageView.mBorderRadius = Methods.dip2px(25);
            nickname_textView = (TextView) contentView.findViewById(R.id.nickname_textView);
            tag_textView = (TextView) contentView.findViewById(R.id.tag_textView);

            time_textView = (TextView) contentView.findViewById(R.id.time_textView);
            content_textView = (TextView) contentView.findViewById(R.id.content_textView);

            name_textView = (TextView) contentView.findViewById(R.id.name_textView);
            price_textView = (TextView) contentView.findViewById(R.id.price_textView);

            product_imageView = (ImageView) contentView.findViewById(R.id.product_imageView);
        }
    }
}
