/*
 * Fills the merchant centre's menu from two fixed parallel arrays: the row at a position shows
 * titles[position], and tapping it starts screens[position]. The adapter holds no data beyond
 * these arrays and never changes them.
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
import com.belvalia.liudongbutai.classes.home.MerActivity;
import com.belvalia.liudongbutai.classes.person.business.CapitalSubsidiaryActivity;
import com.belvalia.liudongbutai.classes.person.business.CouponManagementActivity;
import com.belvalia.liudongbutai.classes.person.business.LeaveMessageActivity;
import com.belvalia.liudongbutai.classes.person.business.MerchantsOrdersActivity;
import com.belvalia.liudongbutai.classes.person.business.ProductManagementActivity;

/**
 * The merchant centre's fixed menu; each entry opens one management screen.
 */
public class BusinessCenterAdapter extends RecyclerView.Adapter<BusinessCenterAdapter.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Kept in step with screens by index: both arrays need the same length and order, or a tap
     * would open the wrong screen or throw ArrayIndexOutOfBoundsException.
     */
    private final String[] titles = {"商品管理", "订单管理", "优惠券管理", "留言管理", "资金明细", "商家信息"};
    private final Class<?>[] screens = {ProductManagementActivity.class, MerchantsOrdersActivity.class, CouponManagementActivity.class,
            LeaveMessageActivity.class, CapitalSubsidiaryActivity.class, MerActivity.class};

    public BusinessCenterAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The row count comes from titles alone, which is why screens must have at least as many
        // entries.
        return titles.length;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = mLayoutInflater.inflate(R.layout.adapter_business_center, parent, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.title_textView.setText(titles[position]);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, position 2 shows "优惠券管理" and opens CouponManagementActivity; the
                // click uses the position captured at bind time.
                mContext.startActivity(new Intent(mContext, screens[position]));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView title_textView;

        public ViewHolder(View view) {
            super(view);
            contentView = view;
            title_textView = view.findViewById(R.id.title_textView);
        }
    }
}
