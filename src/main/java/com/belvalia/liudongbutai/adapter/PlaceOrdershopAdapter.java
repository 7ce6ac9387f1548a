/*
 * Shows one card per shop in an order being placed. Each card holds the shop name, a nested
 * product list, a coupon line, a price summary and a note field. Tapping the coupon line opens a
 * bottom dialog that lists the shop's coupons through CouponsOrderAdapter. Picking a coupon stores
 * it in that shop's CartModel and calls the listener, so the owner can recompute the prices and
 * rebind. Typed notes are written straight back into the CartModel. All cards share the dialog and
 * popUpView fields.
 */
package com.belvalia.liudongbutai.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.model.CartModel;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.List;

public class PlaceOrdershopAdapter extends RecyclerView.Adapter<PlaceOrdershopAdapter.ViewHolder>{

    private onListener listener;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Each CartModel supplies name, shopCarList, coulist, the chosen couponsModel, three price
     * strings and noteString.
     */
    private List<CartModel> dataArray = new ArrayList<>();

    public PlaceOrdershopAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDataArray(List<CartModel> array){
        dataArray = array;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    @Override
    public PlaceOrdershopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_placeorder_shop, parent, false);
        PlaceOrdershopAdapter.ViewHolder holder = new PlaceOrdershopAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceOrdershopAdapter.ViewHolder holder, int i) {
        final int position = i;
        final CartModel model = dataArray.get(i);
        holder.shop_name_textView.setText(model.name);
        // The nested adapter created with this holder is refilled with this shop's products on
        // every bind.
        holder.adapter.setDataArray(model.shopCarList);
        // The coupon line has three cases: no coupons at all, a chosen coupon with a non-empty
        // amount shown as "- ¥amount", or a prompt to choose one.
        if (model.coulist.size() == 0){
            holder.coupons_textView.setText("暂无可用的优惠券");
        }else{
            if (model.couponsModel != null){
                if (model.couponsModel.couMoney.length() != 0){
                    holder.coupons_textView.setText("- ¥"+model.couponsModel.couMoney);
                }else{
                    holder.coupons_textView.setText("请选择优惠券");
                }
            }else{
                holder.coupons_textView.setText("请选择优惠券");
            }

        }

        // The three price fields are shown exactly as stored; this adapter computes none of them,
        // so they must be updated before the rebind that follows a coupon choice.
        holder.price_textView.setText("合计¥"+model.heji_price+"，优惠¥"+model.youhui_price+"，实付¥"+model.shifu_price);
        holder.coupons_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no coupons the tap does nothing, which matches the "no coupons" text set
                // above.
                if (model.coulist.size() == 0){
                    return;
                }
                // Each tap inflates a new view and builds a new dialog, overwriting the shared
                // fields from any earlier tap.
                popUpView = LayoutInflater.from(mContext).inflate(R.layout.box_order_coupons, null);
                dialog = new Dialog(mContext, R.style.Dialog);
                dialog.setContentView(popUpView);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                Window windows = dialog.getWindow();
                // getWindow can return null, so the bottom gravity, full width and animation are
                // applied only when a window exists.
                if (windows != null) {
                    WindowManager.LayoutParams lp = windows.getAttributes();
                    lp.gravity = Gravity.BOTTOM;
                    // Makes the sheet span the full screen width.
                    lp.width = Methods.getInstance().getScreenPixelsWidth(mContext);
                    windows.setWindowAnimations(R.style.pop_anim_style);
                }
                dialog.show();

                // The coupon list is filled after show(), which works because the RecyclerView
                // lives inside popUpView and is drawn once it has an adapter.
                RecyclerView recyclerView =  popUpView.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                CouponsOrderAdapter adapter = new CouponsOrderAdapter(mContext);
                // Passes the currently chosen coupon, so the dialog can mark it.
                if (model.couponsModel != null){
                    adapter.couponsModel = model.couponsModel;
                }

                // Gives the coupon adapter the pre-discount total, which it can check coupons
                // against.
                adapter.totalPrice = model.heji_price;
                recyclerView.setAdapter(adapter);

                TextView close_textView = popUpView.findViewById(R.id.close_textView);
                close_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                adapter.setDataArray(model.coulist);
                adapter.setListener(new CouponsOrderAdapter.onListener() {
                    @Override
                    public void onListener(CouponsModel data) {
                        dialog.dismiss();
                        model.couponsModel = data;
                        if (listener != null){
                            listener.onListener();
                        }
                    }
                });
            }
        });

        // Each keystroke writes the note into the CartModel at this bound position. A recycled card
        // drops its earlier watcher and shows this shop's note.
        holder.note_editTetx.removeTextChangedListener(holder.noteWatcher);
        // The note is restored before the new watcher is attached, so the restore itself does not
        // fire a write.
        holder.note_editTetx.setText(model.noteString);
        holder.note_editTetx.addTextChangedListener(holder.noteWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Looks the model up again by the captured position in the current dataArray
                // rather than using the bind-time model.
                CartModel model = dataArray.get(position);
                model.noteString = s.toString();
            }
        });
    }
    /**
     * Shared by every card; it holds the most recently opened coupon dialog.
     */
    public Dialog dialog;
    private View popUpView;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        PlaceOrderAdapter adapter;
        RecyclerView recyclerView;
        RelativeLayout coupons_layout;
        TextView shop_name_textView;
        TextView coupons_textView;
        TextView price_textView;
        EditText note_editTetx;
        /**
         * The watcher is kept on the holder so the next bind can remove it before attaching its
         * own.
         */
        TextWatcher noteWatcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentView = itemView;

            recyclerView = this.contentView.findViewById(R.id.recyclerView);
            // Turning scrolling off in both directions stops the nested product list from
            // scrolling inside the card, so the outer list handles all scrolling.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PlaceOrderAdapter(itemView.getContext());
            recyclerView.setAdapter(adapter);
            coupons_layout = this.contentView.findViewById(R.id.coupons_layout);
            shop_name_textView = this.contentView.findViewById(R.id.shop_name_textView);
            coupons_textView = this.contentView.findViewById(R.id.coupons_textView);
            price_textView = this.contentView.findViewById(R.id.price_textView);
            note_editTetx = this.contentView.findViewById(R.id.note_editTetx);
        }
    }

    //接口
    public void setListener(onListener listener) {
        // Replaces any earlier listener; with null, a coupon pick still updates the model but
        // nobody is told.
        this.listener = listener;
    }

    /**
     * Called after a coupon is chosen for any shop; the owner is expected to recompute the prices
     * and refresh the list.
     */
    public interface onListener {
        void onListener();
    }

}
