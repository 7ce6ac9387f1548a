/*
 * Lists point-change records, one GeneralModel per row, showing its name, creation time and signed
 * amount. Rows are display only and have no click handling.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.model.GeneralModel;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralAdapter extends RecyclerView.Adapter<MyIntegralAdapter.ViewHolder> {

    private List<GeneralModel> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public MyIntegralAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws all rows. The list must not be null, because
     * getItemCount calls size() on it.
     */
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_integral_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final GeneralModel model = dataArray.get(position);

        holder.name_textView.setText(model.name);

        holder.time_textView.setText(model.createTime);

        // genre "1" gets a plus sign and any other value a minus sign. For example, variation "20"
        // shows "+20" for genre "1" and "-20" otherwise. genre must be non-null.
        holder.score_textView.setText((model.genre.equals("1") ? "+" : "-") + model.variation);
    }

    /**
     * Looks up the three text views once per holder, so binding only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView name_textView;
        TextView time_textView;
        TextView score_textView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
            name_textView = (TextView) contentView.findViewById(R.id.name_textView);
            time_textView = (TextView) contentView.findViewById(R.id.time_textView);
            score_textView = (TextView) contentView.findViewById(R.id.score_textView);
        }
    }
}
