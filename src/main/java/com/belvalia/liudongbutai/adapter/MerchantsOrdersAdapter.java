/*
 * Lists a merchant's orders in a RecyclerView, one card per OrderModel, and each card nests an
 * OrderListAdapter for that order's products. onBindViewHolder fills the card and picks the action
 * button from the order's status. Status "2" and "6" open a confirm dialog whose sure button calls
 * orderFH or orderTK, and any other status opens MyOrderDetailActivity. Those two methods post the
 * order id and a new status to ApiConstants.workOrder through MWNetworking. When the server
 * reports status "200", they call the ClickListener set by setCustomOnClickListener. The dialog
 * and popUpView fields are shared by every row and hold only the most recently opened dialog.
 */
package com.belvalia.liudongbutai.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.person.MyOrderDetailActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.OrderModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantsOrdersAdapter extends RecyclerView.Adapter<MerchantsOrdersAdapter.ViewHolder> {

    /**
     * Reassigned on every click that opens a dialog. The dialog's button listeners read this field
     * rather than a local, so they act on the latest dialog.
     */
    public Dialog dialog;
    private List<OrderModel> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    public int item = 0;
    /**
     * Optional. orderFH and orderTK call it only after the server reports success, and skip it
     * while it is null.
     */
    private ClickListener clickListener;

    /**
     * Root view of the most recently inflated confirm dialog, overwritten on each click.
     */
    private View popUpView;

    /**
     * The context is cast to Activity in orderFH and orderTK, so it must be an Activity for the
     * ship and refund actions to run.
     */
    public MerchantsOrdersAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws every row. The list
     * must not be null, because getItemCount calls size() on it.
     */
    public void setDataArray(List<OrderModel> dataArray) {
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
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final OrderModel model = dataArray.get(position);

        // The nested product adapter is reused along with the holder, so its order id, merchant
        // flag and status are reassigned for this order before its product list is replaced.
        holder.adapter.orderId = model.indentId;
        holder.adapter.isMer = true;
        holder.adapter.status = model.status;
        holder.adapter.setDataArray(model.proList);

        holder.order_number_textView.setText("订单号 " + model.indentId);

        // Values are concatenated as given, without formatting. For example, zPrice 100, couPrice
        // 10 and payPrice 90 give "合计¥100，优惠¥10，实付¥90".
        holder.price_textView.setText("合计¥" + model.zPrice + "，优惠¥" + model.couPrice + "，实付¥" + model.payPrice);

        holder.state_textView.setText(model.staName);

        // Merchant cards never show the cancel button.
        holder.cancle_textView.setVisibility(View.GONE);

        // Every branch sets the label, so a recycled holder never keeps an earlier order's text.
        // status must be non-null, since equals is called on it.
        if (model.status.equals("2")) {
            holder.pay_textView.setText("发货");
        } else if (model.status.equals("6")) {
            holder.pay_textView.setText("同意退款");
        } else {
            holder.pay_textView.setText("订单详情");
        }

        holder.pay_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click rechecks the status captured at bind time, so it follows the same
                // three-way split as the label above.
                if (model.status.equals("2")) {
                    // A new dialog is built on every click. The layout is inflated with a null
                    // parent because the Dialog supplies the window.
                    popUpView = LayoutInflater.from(mContext).inflate(R.layout.box_fh_layout, null);
                    dialog = new Dialog(mContext, R.style.Dialog);
                    dialog.setContentView(popUpView);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.show();

                    TextView sure_textView = (TextView) popUpView.findViewById(R.id.sure_textView);
                    sure_textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes first, then the request runs under its own loading
                            // indicator.
                            dialog.dismiss();
                            orderFH(model);
                        }
                    });

                    TextView delete_textView = (TextView) popUpView.findViewById(R.id.delete_textView);
                    delete_textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    ImageView close_textView = (ImageView) popUpView.findViewById(R.id.close_textView);
                    close_textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                } else if (model.status.equals("6")) {
                    // Uses the same layout as the ship dialog. Only the message text is replaced,
                    // and the sure button calls orderTK instead.
                    popUpView = LayoutInflater.from(mContext).inflate(R.layout.box_fh_layout, null);
                    dialog = new Dialog(mContext, R.style.Dialog);
                    dialog.setContentView(popUpView);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.show();

                    TextView content_textView = (TextView) popUpView.findViewById(R.id.content_textView);
                    content_textView.setText("买家已申请退款，请确认是否同意退款");

                    TextView sure_textView = (TextView) popUpView.findViewById(R.id.sure_textView);
                    sure_textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            orderTK(model);
                        }
                    });

                    TextView delete_textView = (TextView) popUpView.findViewById(R.id.delete_textView);
                    delete_textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    ImageView close_textView = (ImageView) popUpView.findViewById(R.id.close_textView);
                    close_textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // isMer is passed as the string "true", so the detail screen must read it as a
                    // string extra.
                    Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
                    intent.putExtra("orderId", model.indentId);
                    intent.putExtra("isMer", "true");
                    mContext.startActivity(intent);
                }

            }
        });
    }

    /**
     * Posts indId with status "3" for an order bound with status "2". The loading indicator shows
     * before the request and is dismissed first in the callback, whatever the response code. Only
     * HTTP 200 is parsed. A BaseModel status of "200" then shows a success toast and notifies
     * clickListener, and any other status shows the server's msg. Non-200 responses show nothing
     * further.
     */
    private void orderFH(OrderModel model) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("indId", model.indentId);
        paramsMap.put("status", "3");

        MBProgressHUD.getInstance().showLoading((Activity) mContext, "操作中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.workOrder, paramsMap, (Activity) mContext, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseObject, int responseCode) {
                MBProgressHUD.getInstance().dismissLoading();
                if (responseCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseObject);
                    BaseModel baseModel = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (baseModel.status.equals("200")) {
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext, "操作成功!");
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

    /**
     * Follows the same flow as orderFH but sends status "7" for an order bound with status "6".
     * Both methods use one endpoint and differ only in that status value.
     */
    private void orderTK(OrderModel model) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("indId", model.indentId);
        paramsMap.put("status", "7");

        MBProgressHUD.getInstance().showLoading((Activity) mContext, "操作中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.workOrder, paramsMap, (Activity) mContext, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseObject, int responseCode) {
                MBProgressHUD.getInstance().dismissLoading();
                if (responseCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseObject);
                    BaseModel baseModel = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (baseModel.status.equals("200")) {
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext, "操作成功!");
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

    /**
     * Holds a card's views plus its own nested RecyclerView. That view gets a vertical
     * LinearLayoutManager and an OrderListAdapter, created once per holder and reused across
     * binds.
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

            order_number_textView = (TextView) contentView.findViewById(R.id.order_number_textView);
            state_textView = (TextView) contentView.findViewById(R.id.state_textView);

            recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(contentView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new OrderListAdapter(contentView.getContext());
            recyclerView.setAdapter(adapter);

            price_textView = (TextView) contentView.findViewById(R.id.price_textView);
            pay_textView = (TextView) contentView.findViewById(R.id.pay_textView);
            cancle_textView = (TextView) contentView.findViewById(R.id.cancle_textView);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns the success callback off.
     */
    public void setCustomOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void Click();
    }
}
