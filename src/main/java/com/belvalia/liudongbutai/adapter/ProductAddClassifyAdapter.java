/*
 * Lists category names for a product-adding flow, where picking one records the choice on the
 * shared MWDataSource singleton and closes the screen. The isTwo flag switches between two modes.
 * When it is true the row picks a second-level category and loads that category's child list as
 * the next choices. When it is false the row picks a third-level category from that stored list.
 * After the state is written, a KeyConstants.refreshadd broadcast lets other screens reread it,
 * and the hosting activity finishes.
 */
package com.belvalia.liudongbutai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;

import java.util.ArrayList;
import java.util.List;

public class ProductAddClassifyAdapter extends RecyclerView.Adapter<ProductAddClassifyAdapter.ViewHolder> {
    private List<String> dataArray = new ArrayList<>();
    public void setDataArray(List<String> dataArray) {
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Selects which level a tap records; the caller must set it before rows are tapped, and it
     * defaults to false, the third-level mode.
     */
    public Boolean isTwo=false;

    public ProductAddClassifyAdapter(Context context) {
        mContext=context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    @NonNull
    @Override
    public ProductAddClassifyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_product_add_classify, parent, false);
        ProductAddClassifyAdapter.ViewHolder viewHolder = new ProductAddClassifyAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductAddClassifyAdapter.ViewHolder holder, final int position) {
        final ProductAddClassifyAdapter.ViewHolder myHolder = holder;
        myHolder.name_textView.setText(dataArray.get(position));
        myHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isTwo){
                    // Tapping row 2 in second-level mode stores classifyArray[2].list as the
                    // third-level choices and classifyArray[2] itself as the chosen second-level
                    // model.
                    MWDataSource.getInstance().threeClassifyArray= MWDataSource.getInstance().classifyArray.get(position).list;
                    MWDataSource.getInstance().twoModel=MWDataSource.getInstance().classifyArray.get(position);
                }
                else {
                    MWDataSource.getInstance().threeModel=MWDataSource.getInstance().threeClassifyArray.get(position);
                }
                // The broadcast goes out only after the singleton is updated, so receivers read
                // the new selection.
                Intent intent = new Intent(KeyConstants.refreshadd);
                mContext.sendBroadcast(intent);

                ((Activity)mContext).finish();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView name_textView;

        public ViewHolder(View view) {
            super(view);
            contentView = view;
            name_textView = view.findViewById(R.id.name_textView);

        }
    }
}
