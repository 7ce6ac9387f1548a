/*
 * Shows a category column in a RecyclerView in which at most one row, the one at selItem, is
 * highlighted, and its className is copied into a TextView the caller owns. A tap stores the row's
 * position in selItem and redraws all rows, which clears the old highlight and draws the new one.
 * It then reports the position to an optional ClickListener. Highlighting happens only during
 * binding, so selItem is the only shared selection state.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.model.LeaveTwoModel;

import java.util.ArrayList;
import java.util.List;

public class MallGateAdapter extends RecyclerView.Adapter<MallGateAdapter.ViewHolder>{
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private List<LeaveTwoModel> dataArray = new ArrayList<LeaveTwoModel>();
    private ClickListener clickListener;
    /**
     * Index of the highlighted row, starting at 0. setDataArray does not reset it, so after a
     * shorter list arrives no position may match and no row is highlighted.
     */
    int selItem;
    /**
     * Label outside the list that mirrors the selected row's className; it changes only when the
     * selected row is bound.
     */
    private TextView des_textView;

    public MallGateAdapter(Context con, TextView text) {
        mContext = con;
        selItem = 0;
        mLayoutInflater = LayoutInflater.from(mContext);
        des_textView = text;
    }

    public void setDataArray (List<LeaveTwoModel> dataArray) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_gate_layout, parent, false);
        MallGateAdapter.ViewHolder holder = new MallGateAdapter.ViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(@NonNull MallGateAdapter.ViewHolder holder, int position) {

        LeaveTwoModel obj= dataArray.get(position);
        holder.gate_name_textView.setText(obj.className);
        // Each branch sets the tag visibility, background and text colour, because a recycled
        // holder may still carry the other state. For example, with selItem 2, row 2 gets a
        // visible tag, a white background and theme text, while rows 0 and 1 get hidden tags,
        // transparent backgrounds and black text.
        if (selItem == position) {
            des_textView.setText(obj.className);
            holder.tag_textView.setVisibility(View.VISIBLE);
            holder.bj_textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.gate_name_textView.setTextColor(mContext.getResources().getColor(R.color.colorTheme));
        } else {
            holder.tag_textView.setVisibility(View.GONE);
            holder.bj_textView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

            holder.gate_name_textView.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The full redraw comes before the callback, so the listener runs with the new
                // highlight already requested; position is the value captured when the row was
                // bound.
                selItem = position;
                notifyDataSetChanged();
                if (MallGateAdapter.this.clickListener != null) {
                    MallGateAdapter.this.clickListener.Click(position);
                }
            }};

        holder.contentView.setOnClickListener(clickListener);

    }

    /**
     * Replaces any earlier listener; passing null turns the callback off, because onClick checks
     * for null first.
     */
    public void setCustomOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * Callback receiving the tapped row's adapter position, invoked after selItem has been
     * updated.
     */
    public interface ClickListener {
        public void Click(int position);
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;

        TextView tag_textView;
        TextView bj_textView;
        TextView gate_name_textView;

        public ViewHolder(View view) {
            super(view);

            contentView = view;
            tag_textView = (TextView) contentView.findViewById(R.id.tag_textView);
            bj_textView = (TextView) contentView.findViewById(R.id.bj_textView);

            gate_name_textView = (TextView) contentView.findViewById(R.id.gate_name_textView);

        }
    }
}
