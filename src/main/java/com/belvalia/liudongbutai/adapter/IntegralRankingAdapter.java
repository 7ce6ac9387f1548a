/*
 * Shows a ranking of users in a RecyclerView. Each CouponsModel row gets a rank number, a round
 * avatar, the phone field as its name and scoreAll as its score. setDataArray hands in the
 * caller's list and redraws. onBindViewHolder derives the rank from the adapter position alone, so
 * the list must already be in rank order.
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
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.List;

public class IntegralRankingAdapter extends RecyclerView.Adapter<IntegralRankingAdapter.ViewHolder>{

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Empty by default, and replaced rather than copied by setDataArray.
     */
    private List<CouponsModel> dataArray = new ArrayList<CouponsModel>();

    public IntegralRankingAdapter(Context con) {
        mContext = con;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list must not be null, because getItemCount calls size on it; edits made to it elsewhere
     * appear only after a notify call.
     */
    public void setDataArray (List<CouponsModel> dataArray) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_integral_ranking, parent, false);
        IntegralRankingAdapter.ViewHolder holder = new IntegralRankingAdapter.ViewHolder(view);
        return holder;
    }

    /**
     * Worked example of the offset: the third item, at position 2, is labelled 6.
     */
    public void onBindViewHolder(@NonNull IntegralRankingAdapter.ViewHolder holder, int position) {
        // Ranks 1-3 are shown outside this list, so numbering starts at 4
        holder.number_textView.setText(String.valueOf(position + 4));
        CouponsModel obj = dataArray.get(position);
        // The avatar loads from avatar, with the head drawable as placeholder; a recycled row
        // drops its earlier avatar request.
        Glide.with(mContext).load(obj.avatar).placeholder(R.drawable.head).into(holder.head_imageView);
        // name_textView is filled from phone, not from a name field.
        holder.name_textView.setText(obj.phone);
        holder.internal_textView.setText(obj.scoreAll);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;

        RoundImageView head_imageView;
        TextView number_textView;
        TextView name_textView;
        TextView internal_textView;

        public ViewHolder(View view) {
            super(view);

            contentView = view;
            head_imageView = (RoundImageView) contentView.findViewById(R.id.head_imageView);
            // Set once per holder right after lookup, so every row keeps the same corner radius
            // from Methods.dip2px(20) through recycling.
            head_imageView.mBorderRadius = Methods.dip2px(20);
            number_textView = (TextView) contentView.findViewById(R.id.number_textView);

            internal_textView = (TextView) contentView.findViewById(R.id.internal_textView);
            name_textView = (TextView) contentView.findViewById(R.id.name_textView);
        }
    }
}
