/*
 * Shows a cart grouped by shop: each row holds the shop name, a shop selection mark and a nested
 * RecyclerView whose CartAdapter lists that shop's products. Taps from both levels reach one
 * onListener: a shop tap passes its position twice with isItem false, and a product tap passes the
 * shop position, the product position and true. The marks come from CartModel.isChoose and each
 * product's own flag; this adapter only displays them, so they change on screen only after the
 * listener's owner updates the flags and notifies.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.model.CartModel;

import java.util.ArrayList;
import java.util.List;

public class CartShopAdapter extends RecyclerView.Adapter<CartShopAdapter.ViewHolder> {

    private List<CartModel> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    /**
     * For the second product of the third shop the call is (2, 1, true); a tap on the third shop's
     * header is (2, 2, false).
     */
    public interface onListener{
        void onListener(int position,int itemPosition,Boolean isItem);
    }

    private onListener listener;

    public CartShopAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDataArray(List<CartModel> array) {
        this.dataArray = array;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.dataArray.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cart_shop_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CartModel model = this.dataArray.get(position);
        holder.shop_textView.setText(model.name);
        // Each bind gives the shop's product list to the holder's own nested adapter, which
        // redraws it; when the holder is reused for another shop, the list is swapped.
        holder.adapter.setDataArray(model.shopCarList);

        if (model.isChoose) {
            holder.choose_image.setImageDrawable(mContext.getDrawable(R.drawable.address_choose));
        }else {
            holder.choose_image.setImageDrawable(mContext.getDrawable(R.drawable.address_unchoose));
        }
        holder.shop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListener(position, position,false);
                }
            }
        });
        // A new listener is set on every bind, so the nested adapter always reports the position
        // of the shop this holder currently shows.
        holder.adapter.setClickItemListener(new CartAdapter.ClickListener() {
            @Override
            public void Click(int positions) {
                if (listener != null) {
                    listener.onListener(position, positions,true);
                }
            }
        });

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView choose_image;
        RecyclerView recyclerView;
        CartAdapter adapter;
        TextView shop_textView;
        RelativeLayout shop_layout;

        View contentView;

        /**
         * The nested list, its LinearLayoutManager and its CartAdapter are created once per
         * holder, not per bind, so scrolling only swaps their data.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentView = itemView;
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            this.adapter = new CartAdapter(itemView.getContext());
            this.recyclerView.setAdapter(adapter);
            this.shop_textView = itemView.findViewById(R.id.shop_textView);
            this.shop_layout = itemView.findViewById(R.id.shop_layout);
            this.choose_image = itemView.findViewById(R.id.choose_image);
        }

    }

    /**
     * A later call replaces the earlier listener; with none set, taps on shops and products do
     * nothing.
     */
    public void setListener(onListener listener) {
        this.listener = listener;
    }

}
