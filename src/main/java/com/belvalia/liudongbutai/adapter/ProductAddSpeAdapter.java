/*
 * Lists a product's specifications, showing name, price, cost price and quantity for each. Only
 * the m_textView in a row reacts to taps. A tap records the row index and its ProductSpecModel on
 * the shared MWDataSource singleton, then opens ProductAddSmActivity with the extra "isM". That
 * activity relies on this stored state to know which spec it is working on, so the state has to be
 * set before the activity starts.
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
import com.belvalia.liudongbutai.classes.person.business.ProductAddSmActivity;
import com.belvalia.liudongbutai.model.ProductSpecModel;
import com.belvalia.liudongbutai.networking.MWDataSource;

import java.util.ArrayList;
import java.util.List;

public class ProductAddSpeAdapter extends RecyclerView.Adapter<ProductAddSpeAdapter.ViewHolder> {
    /**
     * Starts empty so the list shows nothing until setDataArray supplies specs.
     */
    private List<ProductSpecModel> dataArray = new ArrayList<>();
    /**
     * Keeps the caller's list itself and redraws all rows; later edits to that list appear only
     * after another notify call.
     */
    public void setDataArray(List<ProductSpecModel> dataArray) {
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public ProductAddSpeAdapter(Context context) {
        mContext=context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    @NonNull
    @Override
    public ProductAddSpeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_product_add_spe, parent, false);
        ProductAddSpeAdapter.ViewHolder viewHolder = new ProductAddSpeAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductAddSpeAdapter.ViewHolder holder, final int position) {
        final ProductAddSpeAdapter.ViewHolder myHolder = holder;
        // Declared final so the click listener below can capture the row's model.
        final ProductSpecModel model=dataArray.get(position);
        myHolder.name_textView.setText(model.specName);
        myHolder.price_textView.setText(model.specPrice);
        myHolder.cb_price_textView.setText(model.costPrice);
        myHolder.number_textView.setText(model.specNum);
        // Only this text view gets a listener, so a tap anywhere else in the row does nothing.
        myHolder.m_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the zero-based row index, so tapping the third spec sets selSpec to 2.
                MWDataSource.getInstance().selSpec=position;
                // Stores the same model object, not a copy, so changes made to it through the
                // singleton are visible to this list's data.
                MWDataSource.getInstance().productSpecModel=model;
                Intent intent=new Intent(mContext, ProductAddSmActivity.class);
                // The flag is passed as the String "true", not a boolean extra, so it has to be
                // read back as a string.
                intent.putExtra("isM","true");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Caches the five text views of a spec row so each bind only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView name_textView;
        TextView price_textView;
        TextView cb_price_textView;
        TextView number_textView;
        TextView m_textView;
        public ViewHolder(View view) {
            super(view);
            contentView = view;
            name_textView = view.findViewById(R.id.name_textView);
            price_textView = view.findViewById(R.id.price_textView);
            cb_price_textView = view.findViewById(R.id.cb_price_textView);
            number_textView = view.findViewById(R.id.number_textView);
            m_textView = view.findViewById(R.id.m_textView);
        }
    }
}
