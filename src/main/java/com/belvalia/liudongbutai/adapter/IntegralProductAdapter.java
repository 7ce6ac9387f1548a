/*
 * Lists products in a RecyclerView, one row per ProductModel with its image, title and price, and
 * opens IntegralProductDetailActivity for the tapped product. setDataArray swaps in the caller's
 * list and redraws. onBindViewHolder fills each recycled row and gives it a new click handler tied
 * to that row's product, which passes productId as an intent extra.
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
import com.belvalia.liudongbutai.classes.integralShop.IntegralProductDetailActivity;
import com.belvalia.liudongbutai.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class IntegralProductAdapter extends RecyclerView.Adapter<IntegralProductAdapter.ViewHolder>{

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Empty until setDataArray is called, so the list starts with zero rows.
     */
    private List<ProductModel> dataArray = new ArrayList<ProductModel>();

    public IntegralProductAdapter(Context con) {
        mContext = con;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the caller's list itself and calls notifyDataSetChanged, so every visible row
     * rebinds. The list must not be null, since getItemCount reads its size.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_integral_product_layout, parent, false);
        IntegralProductAdapter.ViewHolder holder = new IntegralProductAdapter.ViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(@NonNull IntegralProductAdapter.ViewHolder holder, int position) {

        ProductModel obj = dataArray.get(position);

        // Loads productImg, whereas the order adapter loads picture. The product drawable shows
        // while the image loads, and any load still pending on a recycled ImageView is dropped.
        Glide.with(mContext).load(obj.productImg).placeholder(R.drawable.product).into(holder.product_imageView);
        holder.title_textView.setText(obj.productName);
        holder.price_textView.setText(obj.price);

        // Built anew on each bind and captures obj, so a recycled row opens the product it
        // currently shows, not the one it held before.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, IntegralProductDetailActivity.class);
                intent.putExtra("productId", obj.productId);
                // Started from the adapter's context rather than from the row view's context.
                mContext.startActivity(intent);
            }
        };

        holder.contentView.setOnClickListener(clickListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;

        ImageView product_imageView;
        TextView title_textView;
        TextView price_textView;

        public ViewHolder(View view) {
            super(view);

            contentView = view;
            product_imageView = (ImageView) contentView.findViewById(R.id.product_imageView);

            title_textView = (TextView) contentView.findViewById(R.id.title_textView);
            price_textView = (TextView) contentView.findViewById(R.id.price_textView);

        }
    }
}
