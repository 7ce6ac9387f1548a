/*
 * Binds the user's order list: each row shows the order number, a price summary, the status name
 * and a nested product list, and one action button whose label and effect both come from the
 * order's status code. Tapping the action either opens the matching screen with the order ID, or,
 * for cancelling and confirming receipt, shows a confirmation dialog and posts the order through
 * confirm(). After the server accepts that post, the registered ClickListener is called. The
 * caller supplies the rows with setDataArray() and the refresh hook with
 * setCustomOnClickListener().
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.person.ApplyRefundActivity;
import com.belvalia.liudongbutai.classes.person.EvaluationActivity;
import com.belvalia.liudongbutai.classes.person.MyOrderDetailActivity;
import com.belvalia.liudongbutai.classes.person.RefundDetailActivity;
import com.belvalia.liudongbutai.classes.shop.PayWayActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.OrderModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.cazaea.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单列表：每行的按钮按订单状态给出买家的操作（同订单详情），操作成功后 Click() 刷新列表
 */
public class AdapterOrder extends RecyclerView.Adapter<AdapterOrder.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount() returns 0 before the first setDataArray() call.
     */
    private List<OrderModel> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    public int item = 0;
    /**
     * Optional; it stays null until setCustomOnClickListener() is called, and confirm() checks for
     * null before using it.
     */
    private ClickListener clickListener;

    public AdapterOrder(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDataArray(List<OrderModel> dataArray) {
        // Keeps the caller's list object itself, not a copy, and then redraws every row.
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final OrderModel model = dataArray.get(position);

        // Holders are recycled, so the nested product adapter's order ID, status and rows must be
        // overwritten on every bind or they would keep the previous order's values.
        holder.adapter.orderId = model.indentId;
        holder.adapter.status = model.status;
        holder.adapter.setDataArray(model.proList);

        holder.order_number_textView.setText("订单号 " + model.indentId);
        // For example, zPrice 100, couPrice 10 and payPrice 90 give "合计¥100，优惠¥10，实付¥90"; the
        // three values are shown as they arrive, with no arithmetic done here.
        holder.price_textView.setText("合计¥" + model.zPrice + "，优惠¥" + model.couPrice + "，实付¥" + model.payPrice);
        holder.state_textView.setText(model.staName);

        // Hidden first because a recycled holder may still show the cancel button from an earlier
        // status-"1" row; only status "1" makes it visible again.
        holder.cancle_textView.setVisibility(View.GONE);
        // The status code picks the action label: "1" gets cancel plus pay, "2" refund request,
        // "3" confirm receipt, "4" review, "6" or "7" refund details, and any other code order
        // details.
        if (model.status.equals("1")) {
            holder.cancle_textView.setVisibility(View.VISIBLE);
            holder.cancle_textView.setText("取消订单");
            holder.pay_textView.setText("去支付");
        } else if (model.status.equals("2")) {
            holder.pay_textView.setText("申请退款");
        } else if (model.status.equals("3")) {
            holder.pay_textView.setText("确认收货");
        } else if (model.status.equals("4")) {
            holder.pay_textView.setText("去评价");
        } else if (model.status.equals("6") || model.status.equals("7")) {
            holder.pay_textView.setText("退款详情");
        } else {
            holder.pay_textView.setText("订单详情");
        }

        holder.cancle_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling posts to the doOrder endpoint through the shared confirmation flow.
                confirm("是否取消订单", ApiConstants.doOrder, "取消中,请稍后...", "取消成功!", model);
            }
        });
        holder.pay_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These branches must match the labels set above, so that each button runs the
                // action it shows.
                Intent intent;
                if (model.status.equals("1")) {
                    intent = new Intent(mContext, PayWayActivity.class);
                    intent.putExtra("selItem", "0");
                } else if (model.status.equals("2")) {
                    intent = new Intent(mContext, ApplyRefundActivity.class);
                } else if (model.status.equals("3")) {
                    // Confirming receipt posts to changeOrder and opens no screen, so it returns
                    // before the shared orderId extra and startActivity below.
                    confirm("是否确认收货?", ApiConstants.changeOrder, "确认中,请稍后...", "收货成功!", model);
                    return;
                } else if (model.status.equals("4")) {
                    intent = new Intent(mContext, EvaluationActivity.class);
                    // The review screen gets only the first product's picture, and none when the
                    // order has no products, which avoids an out-of-range get(0).
                    if (model.proList.size() > 0) {
                        intent.putExtra("picture", model.proList.get(0).picture);
                    }
                } else if (model.status.equals("6") || model.status.equals("7")) {
                    intent = new Intent(mContext, RefundDetailActivity.class);
                } else {
                    intent = new Intent(mContext, MyOrderDetailActivity.class);
                }
                // Every screen opened from here, the payment screen included, receives the order
                // ID under "orderId".
                intent.putExtra("orderId", model.indentId);
                mContext.startActivity(intent);
            }
        });
    }

    //取消订单、确认收货
    private void confirm(String content, final String path, final String loading, final String success, final OrderModel model) {
        // Shared by cancel and confirm receipt: only the dialog's confirm button sends userId and
        // indentId to the given path, and the caller's texts fill the dialog, the loading
        // indicator and the success message.
        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("温馨提示")
                .setContentText(content)
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The dialog is closed before the request starts, so only the loading
                        // indicator is visible while the request runs.
                        sDialog.dismiss();
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", MWDataSource.getInstance().userid);
                        map.put("indentId", model.indentId);
                        // mContext is cast to Activity here and in the callback, so this adapter
                        // must be built with an Activity context; any other context throws
                        // ClassCastException.
                        MBProgressHUD.getInstance().showLoading((Activity) mContext, loading);
                        MWNetworking.getInstance().networking(path, map, (Activity) mContext, new MWNetworking.ValueCallBack() {
                            @Override
                            public void responseObject(String string, int status) {
                                MBProgressHUD.getInstance().dismissLoading();
                                // The result is checked at two levels: the HTTP status must be
                                // 200, and the parsed body's status string must also be "200".
                                if (status == 200) {
                                    BaseModel baseModel = JSON.toJavaObject(JSON.parseObject(string), BaseModel.class);
                                    if (baseModel.status.equals("200")) {
                                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext, success);
                                        // This hands the refresh to the owning screen; without a
                                        // listener the rows keep showing the old status.
                                        if (clickListener != null) {
                                            clickListener.Click();
                                        }
                                    } else {
                                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext, baseModel.msg);
                                    }
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Each holder creates its nested product list and adapter once, and onBindViewHolder reuses
     * them for every order later bound to the holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView order_number_textView;
        TextView state_textView;
        RecyclerView recyclerView;
        TextView price_textView;
        TextView pay_textView;
        TextView cancle_textView;
        OrderListAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
            order_number_textView = contentView.findViewById(R.id.order_number_textView);
            state_textView = contentView.findViewById(R.id.state_textView);
            recyclerView = contentView.findViewById(R.id.recyclerView);
            // The nested list gets its own vertical LinearLayoutManager, because a RecyclerView
            // lays out no rows until it has one.
            recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
            adapter = new OrderListAdapter(contentView.getContext());
            recyclerView.setAdapter(adapter);
            price_textView = contentView.findViewById(R.id.price_textView);
            pay_textView = contentView.findViewById(R.id.pay_textView);
            cancle_textView = contentView.findViewById(R.id.cancle_textView);
        }
    }

    public void setCustomOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A single callback with no arguments, fired after a successful cancel or receipt
     * confirmation.
     */
    public interface ClickListener {
        void Click();
    }
}
