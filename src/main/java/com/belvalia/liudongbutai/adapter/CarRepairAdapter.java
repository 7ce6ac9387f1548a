/*
 * Shows a list of shops in a RecyclerView and opens a shop's detail screen on request.
 * setDataArray swaps the backing list and redraws, onCreateViewHolder inflates a row whose
 * ViewHolder finds its child views once, and onBindViewHolder fills that row from the ShopModel at
 * its position. Tapping a row's detail button writes that model into the MWDataSource singleton
 * and then starts MerchantsDetailActivity, so the shop goes through that shared instance and not
 * through the Intent. The list handed to setDataArray is kept by reference, so later edits to it
 * show only after another notify call.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.tireRepair.MerchantsDetailActivity;
import com.belvalia.liudongbutai.model.ShopModel;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CarRepairAdapter extends RecyclerView.Adapter<CarRepairAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 and no rows appear until setDataArray is called.
     */
    private List<ShopModel> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public CarRepairAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and rebinds every visible row; notifyDataSetChanged gives no
     * per-item change animation.
     */
    public void setDataArray(List<ShopModel> array) {
        this.dataArray = array;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.dataArray.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_car_repair, parent, false);
        CarRepairAdapter.ViewHolder holder = new CarRepairAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ShopModel model = this.dataArray.get(position);
        // Every bind starts a new load into the same image view, so a recycled row's old
        // storefront picture is replaced, with the product drawable shown until the new one
        // arrives.
        Glide.with(this.mContext).load(model.storefrontImage).placeholder(R.drawable.product).into(holder.product_imageView);
        holder.title_textView.setText(model.name);
        holder.address_textView.setText(model.city);

        // A status of "2" hides the phone row and any other value shows it; both branches set
        // visibility because holders are reused and would otherwise keep the previous shop's
        // state.
        if (model.status.equals("2")) {
            holder.tel_layout.setVisibility(View.GONE);
        } else {
            holder.tel_layout.setVisibility(View.VISIBLE);
            // Numbers longer than 8 characters keep the first three and everything from index 7
            // on, with four stars between: 13812345678 becomes 138****5678. Shorter numbers are
            // shown unchanged.
            if (model.phone.length() > 8) {
                holder.tel_textView.setText(model.phone.substring(0, 3) + "****" + model.phone.substring(7));
            } else {
                holder.tel_textView.setText(model.phone);
            }

        }

        holder.detail_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The model is stored before startActivity, so it is already in place when
                // MerchantsDetailActivity is launched.
                MWDataSource.getInstance().shopModel = model;
                mContext.startActivity(new Intent(mContext, MerchantsDetailActivity.class));
            }
        });

    }

    /**
     * Looks up each child view once when a row is inflated, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RoundImageView product_imageView;
        TextView title_textView;
        TextView address_textView;
        TextView tel_textView;
        TextView detail_textView;
        RelativeLayout tel_layout;

        View contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentView = itemView;
            this.product_imageView = itemView.findViewById(R.id.product_imageView);
            this.title_textView = itemView.findViewById(R.id.title_textView);
            this.address_textView = itemView.findViewById(R.id.address_textView);
            this.tel_textView = itemView.findViewById(R.id.tel_textView);
            this.detail_textView = itemView.findViewById(R.id.detail_textView);
            this.tel_layout = itemView.findViewById(R.id.tel_layout);
        }

    }

}
