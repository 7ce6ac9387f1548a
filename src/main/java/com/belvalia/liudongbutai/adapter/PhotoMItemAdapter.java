/*
 * Shows photo cells built from GeneralModel entries, each loaded from a local uri when one is set
 * and from a url otherwise. While there are fewer than six entries, a trailing add cell follows
 * them. Delete taps and add-cell taps go to the registered listener, and the owner is expected to
 * update the list and pass it back through setDataArray.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.model.GeneralModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoMItemAdapter extends RecyclerView.Adapter<PhotoMItemAdapter.ViewHolder>{

    private onListener listener;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Entries can mix newly picked photos (uri set) and existing ones (url only); onBindViewHolder
     * chooses the source per entry.
     */
    private List<GeneralModel> dataArray = new ArrayList<>();

    public PhotoMItemAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDataArray(List<GeneralModel> array){
        dataArray = array;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The add cell takes one extra slot under six entries: 5 entries give 6 cells, while 6 or
        // more give exactly that many.
        if(dataArray.size() < 6){
            return dataArray.size() + 1;
        }else{
            return dataArray.size();
        }
    }

    @Override
    public PhotoMItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_photo_item, parent, false);
        PhotoMItemAdapter.ViewHolder holder = new PhotoMItemAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoMItemAdapter.ViewHolder holder, int i) {
        final int position = i;
        // The add cell, at index dataArray.size(), hides the delete button; every entry cell shows
        // it.
        if (dataArray.size() < 6){
            if (position == dataArray.size()){
                holder.delete_imageView.setVisibility(View.GONE);
            }else{
                holder.delete_imageView.setVisibility(View.VISIBLE);
            }
        }else{
            holder.delete_imageView.setVisibility(View.VISIBLE);
        }

        // An empty list leaves a single add cell at position 0.
        if(dataArray.size() > 0){
            if(position == dataArray.size()){
                holder.add_imageView.setImageDrawable(mContext.getDrawable(R.drawable.addbtn));
            }else{
                // A local uri wins over url. A remote url shows the product placeholder until
                // Glide finishes loading.
                if (dataArray.get(position).uri != null){
                    Glide.with(mContext).load(dataArray.get(position).uri).into(holder.add_imageView);
                }else{
                    Glide.with(mContext).load(dataArray.get(position).url).placeholder(R.drawable.product).into(holder.add_imageView);
                }

            }
        }else{
            holder.add_imageView.setImageDrawable(mContext.getDrawable(R.drawable.addbtn));
        }

        holder.delete_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Reports the bound index; removing the entry is left to the listener.
                    listener.deleteItem(position);
                }
            }
        });

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the add cell, which exists below six entries, triggers onListener; entry
                // cells ignore taps on their body.
                if (dataArray.size() < 6){
                    if (position == dataArray.size()){
                        if (dataArray.size() < 6){
                            if (listener != null){
                                listener.onListener();
                            }
                        }
                    }
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView add_imageView;
        ImageView delete_imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentView = itemView;

            add_imageView = this.contentView.findViewById(R.id.add_imageView);
            delete_imageView = this.contentView.findViewById(R.id.delete_imageView);
        }
    }

    //接口
    public void setListener(onListener listener) {
        // Replaces any earlier listener. A null listener turns both callbacks off, since each
        // click checks for null first.
        this.listener = listener;
    }

    public interface onListener {
        void onListener();
        void deleteItem(int position);
    }

}
