/*
 * Shows a product's coupons as read-only rows, each labelled with its spend threshold and discount
 * amount over a fixed coupon background. setDataArray replaces the list and redraws it,
 * RecyclerView sizes it from getItemCount, and binding only sets text and background, with no
 * click handling.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.model.CouponsModel;

import java.util.ArrayList;
import java.util.List;

public class ProductCouponsAdapter extends RecyclerView.Adapter<ProductCouponsAdapter.ViewHolder> {
    /**
     * An empty default keeps getItemCount at 0 until coupons are supplied.
     */
    private List<CouponsModel> dataArray = new ArrayList<>();

    public void setDataArray(List<CouponsModel> dataArray) {
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public ProductCouponsAdapter(Context context) {
        mContext=context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    @NonNull
    @Override
    public ProductCouponsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_product_coupons_layout, parent, false);
        ProductCouponsAdapter.ViewHolder viewHolder = new ProductCouponsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductCouponsAdapter.ViewHolder holder, int position) {
        final ProductCouponsAdapter.ViewHolder myHolder = holder;
        // Builds the label as "满" (spend) + threshold + "减" (minus) + amount, so a
        // coupon_condition of 100 and coupon_money of 10 reads "满100减10".
        myHolder.name_textView.setText("满"+dataArray.get(position).coupon_condition+"减"+dataArray.get(position).coupon_money);
        // Every row gets the same drawable again on each bind. Context.getDrawable(int) needs API
        // level 21 or higher.
        myHolder.contentView.setBackground(mContext.getDrawable(R.drawable.product_coupons));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView name_textView;

        public ViewHolder(@NonNull View view) {
            super(view);
            contentView = view;
            name_textView = view.findViewById(R.id.name_textView);
        }
    }
}
