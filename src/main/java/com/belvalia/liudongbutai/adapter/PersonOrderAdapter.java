/*
 * Shows a fixed row of five order-status entries, each with a title, an icon and an optional count
 * badge taken from dataArray. Tapping an entry opens the order list at that status, or opens the
 * login screen when no user id is held. setDataArray only changes the badge counts; the number of
 * entries is always five, whatever the list holds.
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

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.login.LoginActivity;
import com.belvalia.liudongbutai.classes.person.AllOrederActivity;
import com.belvalia.liudongbutai.model.GeneralModel;
import com.belvalia.liudongbutai.networking.MWDataSource;

import java.util.ArrayList;
import java.util.List;

public class PersonOrderAdapter extends RecyclerView.Adapter<PersonOrderAdapter.ViewHolder>{

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * When non-empty, this list is indexed by positions 0 to 3, so it needs at least four entries;
     * position 4 never reads it.
     */
    private List<GeneralModel> dataArray = new ArrayList<>();

    public PersonOrderAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and redraws all five entries with the new counts.
     */
    public void setDataArray(List<GeneralModel> array){
        dataArray = array;
        notifyDataSetChanged();
    }


    @Override
    public PersonOrderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_order, parent, false);
        PersonOrderAdapter.ViewHolder holder = new PersonOrderAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PersonOrderAdapter.ViewHolder holder, int i) {
        final int position = i;
        // title and images are parallel arrays indexed by position, and getItemCount returning 5
        // keeps i inside both.
        String[] title = new String[]{"待付款", "待发货", "待收货", "待评价", "退款"};
        int[] images = new int[]{R.drawable.icon_dfk, R.drawable.icon_yfk, R.drawable.icon_dsh, R.drawable.icon_dpj, R.drawable.icon_tk};
        // An empty list hides every badge, so the row can be drawn before any counts arrive.
        if(dataArray.size() == 0){
            holder.number_round_textView.setVisibility(View.GONE);
        }else{
            // The fifth entry never shows a badge, even when the list has a count for it.
            if(i == 4){
                holder.number_round_textView.setVisibility(View.GONE);
            }else if(Integer.valueOf(dataArray.get(i).number) == 0){
                holder.number_round_textView.setVisibility(View.GONE);
            }else{
                holder.number_round_textView.setVisibility(View.VISIBLE);
                holder.number_round_textView.setText(dataArray.get(i).number);
            }
        }
        holder.title_textView.setText(title[i]);
        holder.icon_imageView.setImageDrawable(mContext.getDrawable(images[i]));
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty user id means nobody is logged in. Otherwise the position goes out as a
                // 1-based "item" extra, so the entry at position 2 passes 3.
                if(MWDataSource.getInstance().userid.length() == 0){
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }else{
                    Intent intent = new Intent(mContext, AllOrederActivity.class);
                    intent.putExtra("item", position + 1);
                    mContext.startActivity(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return 5;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView title_textView;
        TextView number_round_textView;
        ImageView icon_imageView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentView = itemView;

            title_textView = this.contentView.findViewById(R.id.title_textView);
            number_round_textView = this.contentView.findViewById(R.id.number_round_textView);
            icon_imageView = this.contentView.findViewById(R.id.icon_imageView);
        }
    }
}
