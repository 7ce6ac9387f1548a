/*
 * Lists points-exchange records, showing each GeneralModel's time, status name, product name,
 * quantity, points cost and photo. A sure button appears only for status "2". Tapping it hands the
 * row position to the onListener set by setListener, and the adapter does nothing else with the
 * tap.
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

import java.util.ArrayList;
import java.util.List;

public class MyIntegralExchangeAdapter extends RecyclerView.Adapter<MyIntegralExchangeAdapter.ViewHolder> {

    private List<GeneralModel> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Optional callback for the sure button. Taps are ignored while it is null.
     */
    private onListener listener;

    public MyIntegralExchangeAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exchange_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Takes the record at this position from the current list; setDataArray swaps that list
        // out and triggers a full rebind.
        final GeneralModel model = dataArray.get(position);

        holder.time_textView.setText(model.createTime);

        holder.state_textView.setText(model.statusName);

        holder.name_textView.setText(model.name);

        // Quantity and cost are plain concatenations, so num "2" and money "500" show "×2" and
        // "-500积分".
        holder.number_textView.setText("×" + model.num);

        holder.integral_textView.setText("-" + model.money + "积分");

        Glide.with(mContext).load(model.photo).placeholder(R.drawable.product).into(holder.product_imageView);

        // Both branches set visibility, so a holder recycled from a status-"2" row does not keep
        // its button. status must be non-null.
        if (model.status.equals("2")) {
            holder.sure_textView.setVisibility(View.VISIBLE);
        } else {
            holder.sure_textView.setVisibility(View.GONE);
        }

        // Passes the position captured at this bind, and each rebind installs a fresh click
        // listener on the button.
        holder.sure_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListener(position);
                }
            }
        });
    }

    /**
     * product_imageView is a RoundImageView, but no border radius is set on it here, unlike the
     * avatar views in the other adapters.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        RoundImageView product_imageView;
        TextView name_textView;
        TextView time_textView;
        TextView state_textView;
        TextView number_textView;
        TextView integral_textView;
        TextView sure_textView;

        public ViewHolder(View itemView) {
            super(itemView);

            this.contentView = itemView;

            name_textView = (TextView) contentView.findViewById(R.id.name_textView);
            time_textView = (TextView) contentView.findViewById(R.id.time_textView);
            state_textView = (TextView) contentView.findViewById(R.id.state_textView);
            number_textView = (TextView) contentView.findViewById(R.id.number_textView);
            integral_textView = (TextView) contentView.findViewById(R.id.integral_textView);
            sure_textView = (TextView) contentView.findViewById(R.id.sure_textView);
            product_imageView = (RoundImageView) contentView.findViewById(R.id.product_imageView);

        }
    }

    /**
     * Replaces any earlier listener. Passing null makes button taps do nothing.
     */
    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void onListener(int position);
    }
}
