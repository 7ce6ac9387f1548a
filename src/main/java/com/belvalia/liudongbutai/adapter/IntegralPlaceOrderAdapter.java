/*
 * Feeds a RecyclerView with one row per ProductModel, showing its picture, name and price, with no
 * click handling on the rows. The caller passes the list through setDataArray, which redraws
 * everything. RecyclerView then asks getItemCount for the size, onCreateViewHolder for a freshly
 * inflated row, and onBindViewHolder to fill a recycled row for a position.
 */
package com.belvalia.liudongbutai.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class IntegralPlaceOrderAdapter extends RecyclerView.Adapter<IntegralPlaceOrderAdapter.ViewHolder>{

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 before any data arrives; setDataArray replaces it
     * with the caller's own list rather than a copy.
     */
    private List<ProductModel> dataArray = new ArrayList<ProductModel>();
    private Activity currentActivity;

    public IntegralPlaceOrderAdapter(Context con, Activity act) {
        mContext = con;
        mLayoutInflater = LayoutInflater.from(mContext);
        currentActivity = act;
    }

    /**
     * Keeps the given reference and redraws every row. A null list would make getItemCount fail on
     * size(), and later edits to the list show only after another notify call.
     */
    public void setDataArray (List<ProductModel> dataArray) {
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
        // Inflated against the parent for layout params but not attached (false), because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_integral_placeorder_list, parent, false);
        IntegralPlaceOrderAdapter.ViewHolder holder = new IntegralPlaceOrderAdapter.ViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(@NonNull IntegralPlaceOrderAdapter.ViewHolder holder, int position) {

        ProductModel obj = dataArray.get(position);

        // Glide shows the product placeholder until picture loads, and for a recycled row it drops
        // the previous row's pending load on this ImageView.
        Glide.with(mContext).load(obj.picture).placeholder(R.drawable.product).into(holder.product_imageView);
        holder.name_textView.setText(obj.productName);
        holder.price_textView.setText(obj.price);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;

        ImageView product_imageView;
        TextView price_textView;
        TextView name_textView;

        public ViewHolder(View view) {
            super(view);

            contentView = view;
            product_imageView = (ImageView) contentView.findViewById(R.id.product_imageView);

            name_textView = (TextView) contentView.findViewById(R.id.name_textView);
            price_textView = (TextView) contentView.findViewById(R.id.price_textView);
        }
    }
}
