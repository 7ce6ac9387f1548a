/*
 * Shows the coupons that can apply to an order as a single-choice list. The caller sets
 * couponsModel as the current choice and totalPrice before any tap. Binding marks the row whose id
 * equals couponsModel.id. A tap either shows a minimum-spend message or hands the tapped model to
 * the listener. The adapter never updates couponsModel itself, so the mark moves only when the
 * caller sets it and refreshes the list.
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

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class CouponsOrderAdapter extends RecyclerView.Adapter<CouponsOrderAdapter.ViewHolder> {

    private List<CouponsModel> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private onListener listener;
    /**
     * Null means nothing is selected; rows are matched by id, not by object identity.
     */
    public CouponsModel couponsModel;
    /**
     * Parsed as a double on every tap, so it must hold a numeric string before the first click.
     */
    public String totalPrice;

    public interface onListener{
        /**
         * Receives only coupons that have passed the minimum-spend check.
         */
        void onListener(CouponsModel couponsModel);
    }

    public CouponsOrderAdapter(Context context){
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDataArray(List<CouponsModel> data){
        this.dataArray = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coupons_order_layout, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CouponsModel model = dataArray.get(position);
        // For example, couMoney 5 with conMoney 50 shows "省5元，满50元可用".
        holder.name_textView.setText("省" + model.couMoney + "元，满" + model.conMoney + "元可用");
        if (couponsModel != null && model.id.equals(couponsModel.id)){
            holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.address_choose));
        }else {
            holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.address_unchoose));
        }
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects coupons whose threshold exceeds the order total, while an equal total
                // passes: a total of 50 with condition 50 is accepted, and 49.9 shows the message
                // and returns.
                if (Double.valueOf(totalPrice) < Double.valueOf(model.conMoney)){
                    MBProgressHUD.getInstance().MBHUDShow((Activity) mContext,"该优惠券满" + model.conMoney + "元可用");
                    return;
                }
                if (listener != null){
                    listener.onListener(model);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        View contentView;
        TextView name_textView;
        ImageView imageView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView;
            name_textView = contentView.findViewById(R.id.name_textView);
            imageView = contentView.findViewById(R.id.imageView);
        }
    }

    public void setListener(onListener listener){
        this.listener = listener;
    }
}
