/*
 * Shows product categories in a RecyclerView, each LeaveThreeModel row giving an icon in a
 * RoundImageView and the className, and a tap opens ProductListActivity with that category's
 * classId. setDataArray hands in the caller's list and redraws. onBindViewHolder fills each
 * recycled row and attaches a new click handler tied to its item.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.shop.ProductListActivity;
import com.belvalia.liudongbutai.model.LeaveThreeModel;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.List;

public class MallProductListAdapter extends RecyclerView.Adapter<MallProductListAdapter.ViewHolder>{

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Empty until setDataArray is called, giving zero rows.
     */
    private List<LeaveThreeModel> dataArray = new ArrayList<LeaveThreeModel>();
    int selItem;
    public MallProductListAdapter(Context con) {
        mContext = con;
        selItem = 0;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the reference passed in and redraws every row. A null list would break getItemCount,
     * which reads its size.
     */
    public void setDataArray (List<LeaveThreeModel> dataArray) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_list_layout, parent, false);
        MallProductListAdapter.ViewHolder holder = new MallProductListAdapter.ViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(@NonNull MallProductListAdapter.ViewHolder holder, int position) {

        LeaveThreeModel obj= dataArray.get(position);
        // The icon loads with the product drawable as placeholder, and Glide drops any load still
        // pending on the recycled ImageView.
        Glide.with(mContext).load(obj.icon).placeholder(R.drawable.product).into(holder.product_imageView);
        holder.product_name_textView.setText(obj.className);

        // Captures obj, so the classId sent belongs to the row's current item even after
        // recycling.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ProductListActivity.class);
                // classId under the "classId" key is the only extra this intent carries.
                intent.putExtra("classId", obj.classId);
                mContext.startActivity(intent);
            }
        };

        holder.contentView.setOnClickListener(clickListener);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;

        RoundImageView product_imageView;
        TextView product_name_textView;


        public ViewHolder(View view) {
            super(view);

            contentView = view;
            product_imageView = (RoundImageView) contentView.findViewById(R.id.product_imageView);
            // Radius from Methods.dip2px(25) is set once per holder and kept across rebinds.
            product_imageView.mBorderRadius = Methods.dip2px(25);
            product_name_textView = (TextView) contentView.findViewById(R.id.product_name_textView);
        }
    }
}
