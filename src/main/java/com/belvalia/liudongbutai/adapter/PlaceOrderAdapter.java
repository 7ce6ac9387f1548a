/*
 * Lists the products of one order line by line, showing picture, name, price, spec and quantity,
 * with no click handling. PlaceOrdershopAdapter creates one of these inside each shop card and
 * fills it with that shop's product list.
 */
package com.belvalia.liudongbutai.adapter;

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

public class PlaceOrderAdapter extends RecyclerView.Adapter<PlaceOrderAdapter.ViewHolder>{

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private List<ProductModel> dataArray = new ArrayList<>();

    public PlaceOrderAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setDataArray(List<ProductModel> array){
        dataArray = array;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per product, with no header or footer rows.
        return dataArray.size();
    }

    @Override
    public PlaceOrderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_placeorder_list, parent, false);
        PlaceOrderAdapter.ViewHolder holder = new PlaceOrderAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceOrderAdapter.ViewHolder holder, int i) {
        ProductModel model = dataArray.get(i);
        // Glide shows the product placeholder while the picture loads.
        Glide.with(mContext).load(model.picture).placeholder(R.drawable.product).into(holder.product_imageView);
        holder.name_textView.setText(model.productName);
        // Price and quantity are printed as given with a prefix: price "12.5" and num 2 show as
        // "¥12.5" and "×2".
        holder.price_textView.setText("¥"+model.price);
        holder.guige_textView.setText(model.specName);
        holder.number_textView.setText("×"+model.num);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView product_imageView;
        TextView name_textView;
        TextView guige_textView;
        TextView price_textView;
        TextView number_textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentView = itemView;

            product_imageView = this.contentView.findViewById(R.id.product_imageView);
            name_textView = this.contentView.findViewById(R.id.name_textView);
            guige_textView = this.contentView.findViewById(R.id.guige_textView);
            price_textView = this.contentView.findViewById(R.id.price_textView);
            number_textView = this.contentView.findViewById(R.id.number_textView);
        }
    }
}
