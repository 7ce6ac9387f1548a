/*
 * Shows the picked image Uris in cells, with a trailing add cell while there are fewer than six
 * images. Each image cell has a delete button. The adapter never edits the list itself:
 * deleteItem(position) and onListener() go to the registered listener, which is expected to change
 * the list and call setDataArray again.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoItemAdapter extends RecyclerView.Adapter<PhotoItemAdapter.ViewHolder>{

    private onListener listener;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private List<Uri> dataArray = new ArrayList<>();

    public PhotoItemAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDataArray(List<Uri> array){
        dataArray = array;
        notifyDataSetChanged();
    }

    /**
     * Adds one cell for the add button while under six images: 3 Uris give 4 cells with the add
     * cell last, and 6 Uris give 6 cells with no add cell.
     */
    @Override
    public int getItemCount() {
        if(dataArray.size() < 6){
            return dataArray.size() + 1;
        }else{
            return dataArray.size();
        }
    }

    @Override
    public PhotoItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_photo_item, parent, false);
        PhotoItemAdapter.ViewHolder holder = new PhotoItemAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoItemAdapter.ViewHolder holder, int i) {
        final int position = i;
        // The add cell sits at index dataArray.size() and gets no delete button. Once six images
        // exist, every cell is an image and shows one.
        if (dataArray.size() < 6){
            if (position == dataArray.size()){
                holder.delete_imageView.setVisibility(View.GONE);
            }else{
                holder.delete_imageView.setVisibility(View.VISIBLE);
            }
        }else{
            holder.delete_imageView.setVisibility(View.VISIBLE);
        }

        // With an empty list the only cell is position 0, which is the add cell.
        if(dataArray.size() > 0){
            if(position == dataArray.size()){
                holder.add_imageView.setImageDrawable(mContext.getDrawable(R.drawable.addbtn));
            }else{
                // The image loads into the same ImageView that shows the add icon on the add cell.
                Glide.with(mContext).load(dataArray.get(position)).into(holder.add_imageView);
            }
        }else{
            holder.add_imageView.setImageDrawable(mContext.getDrawable(R.drawable.addbtn));
        }

        holder.delete_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the index captured at bind time, which the listener uses to remove that
                // image.
                if (listener != null){
                    listener.deleteItem(position);
                }
            }
        });

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap on the add cell reaches the listener, and only while fewer than six
                // images exist; taps on image cells do nothing.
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
        this.listener = listener;
    }

    /**
     * onListener asks the owner to pick another image; deleteItem reports which index to remove.
     */
    public interface onListener {
        void onListener();
        void deleteItem(int position);
    }

}
