/*
 * Lists help articles by title, and tapping a row opens WebActivity with that row's url. Rows come
 * only from setDataArray, and the stored context is used to start the activity. Every row gets the
 * same fixed header title, so only the url differs between taps.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.WebActivity;
import com.belvalia.liudongbutai.model.GeneralModel;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterAdapter extends RecyclerView.Adapter<HelpCenterAdapter.ViewHolder> {

    /**
     * Empty until setDataArray is called; the caller's list is kept, not copied.
     */
    private List<GeneralModel> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public HelpCenterAdapter(Context context){
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDataArray(List<GeneralModel> data){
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_help_center, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GeneralModel model = dataArray.get(position);
        holder.title_textView.setText(model.title);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's url under "url" and the same header text under "title" for
                // every row.
                Intent intent = new Intent(mContext,WebActivity.class);
                intent.putExtra("url",model.url);
                intent.putExtra("title","帮助中心");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Keeps the row view for the click listener and the title view for binding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        View contentView;
        TextView title_textView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView;
            title_textView = contentView.findViewById(R.id.title_textView);
        }
    }
}
