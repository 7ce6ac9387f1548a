/*
 * Shows a product grid or list where each row has an image, a name and a yuan price, and tapping a
 * row opens the product detail screen. Callers hand in the whole list through setDataArray, and
 * RecyclerView then calls getItemCount, onCreateViewHolder and onBindViewHolder. Each bind reads
 * from the current list and captures that row's model in its click listener.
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
import com.belvalia.liudongbutai.classes.shop.ProductDetailActivity;
import com.belvalia.liudongbutai.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 and nothing is drawn before setDataArray
     * is called.
     */
    private List<ProductModel> dataArray = new ArrayList<>();

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row; passing null
     * would make getItemCount throw.
     */
    public void setDataArray(List<ProductModel> dataArray) {
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public ProductAdapter(Context context) {
        mContext=context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    @NonNull
    @Override
    public ProductAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent so the row's layout params resolve, but with attachToRoot
        // false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_product, parent, false);
        ProductAdapter.ViewHolder viewHolder = new ProductAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductAdapter.ViewHolder holder, int position) {
        final ProductAdapter.ViewHolder myHolder = holder;
        ProductModel model=dataArray.get(position);

        // Glide shows the placeholder drawable until the productImg load completes, and it also
        // cancels the earlier load when a recycled view is rebound.
        Glide.with(mContext)
                .load(model.productImg)
                .placeholder(R.drawable.product)
                .into(myHolder.product_imageView);
        myHolder.title_textView.setText(model.productName);
        // Adds the yuan sign in front of the raw price, so a price of 29.9 displays as "¥29.9".
        myHolder.price_textView.setText("¥"+model.price);
        // The listener is replaced on every bind, so a recycled row always opens the product it is
        // currently showing and not an earlier one.
        myHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, ProductDetailActivity.class);
                // The detail screen gets only the id, under the key "productId", not the whole
                // model.
                intent.putExtra("productId",model.productId);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Holds the row's views so findViewById runs once per created row and not on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView product_imageView;
        TextView title_textView;
        TextView price_textView;

        public ViewHolder(View view) {
            super(view);
            contentView = view;
            product_imageView = view.findViewById(R.id.product_imageView);
            title_textView = view.findViewById(R.id.title_textView);
            price_textView = view.findViewById(R.id.price_textView);
        }
    }
}
