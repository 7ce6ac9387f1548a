/*
 * Shows one order's detail, fetched by the orderId intent extra, and routes the bottom button to
 * the action that matches the order's status code. orderDetailNetwork posts the user id and the
 * order id to orderDetail, stores the parsed OrderDetailModel in the model field, and calls
 * refresh(), which fills the views and labels the buttons. The content and the bottom bar stay
 * hidden until that first refresh(), and onViewClicked branches on the same model.status that
 * refresh() used for the labels. Cancel and confirm-receipt both ask for confirmation in a dialog
 * before posting. Cancel then broadcasts refreshOrder and closes the screen, while confirm reloads
 * the detail. A receiver registered in onCreate reloads the detail whenever refreshOrderDetail is
 * broadcast.
 */
package com.belvalia.liudongbutai.classes.person;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.OrderListAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.classes.shop.PayWayActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.OrderDetailModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class MyOrderDetailActivity extends BaseActivity {
    @BindView(R.id.des_textView)
    TextView des_textView;
    @BindView(R.id.state_name_textView)
    TextView state_name_textView;
    @BindView(R.id.price_textView)
    TextView price_textView;
    @BindView(R.id.nickname_textView)
    TextView nickname_textView;
    @BindView(R.id.tel_textView)
    TextView tel_textView;
    @BindView(R.id.address_textView)
    TextView address_textView;
    @BindView(R.id.order_number_textView)
    TextView order_number_textView;
    @BindView(R.id.order_time_textView)
    TextView order_time_textView;
    @BindView(R.id.note_textView1)
    TextView note_textView1;
    @BindView(R.id.total_price_textView)
    TextView total_price_textView;
    @BindView(R.id.scrollView_content_layout)
    RelativeLayout scrollView_content_layout;
    @BindView(R.id.pro_price_textView)
    TextView pro_price_textView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    OrderListAdapter adapter;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    @BindView(R.id.cancle_textView)
    TextView cancle_textView;
    @BindView(R.id.pay_textView)
    TextView pay_textView;

    /**
     * Replaced by each successful detail load. refresh() reads it for the views, and onViewClicked
     * reads it for the status checks.
     */
    OrderDetailModel model;

    /**
     * The merchant phone copied in refresh(); it stays empty until the first load, and the dial
     * dialog uses it.
     */
    String telString = "";

    /**
     * Reloads the detail whenever a refreshOrderDetail broadcast arrives between the registration
     * in onCreate and onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(KeyConstants.refreshOrderDetail)) {
                orderDetailNetwork();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        ButterKnife.bind(this);

        // Both are hidden until refresh() has a loaded model to show.
        scrollView_content_layout.setVisibility(View.GONE);
        bottom_layout.setVisibility(View.GONE);

        //初始化RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //创建Adapter,并且设置
        adapter = new OrderListAdapter(this);
        adapter.isOrderDetail = true;
        recyclerView.setAdapter(adapter);

        orderDetailNetwork();

        //动态注册广播
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(KeyConstants.refreshOrderDetail);
        registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the receiver stops getting
        // refreshOrderDetail broadcasts once the screen is destroyed.
        unregisterReceiver(mBroadcastReceiver);
    }

    private void orderDetailNetwork() {
        Map<String, String> dics = new HashMap<String, String>();
        dics.put("userId", MWDataSource.getInstance().userid);
        // The orderId extra is sent as indentId here and in cancel and confirm. It is also
        // forwarded to every screen this one launches.
        dics.put("indentId", getIntent().getStringExtra("orderId"));
        MBProgressHUD.getInstance().showLoading(MyOrderDetailActivity.this, "加载中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.orderDetail, dics, MyOrderDetailActivity.this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String string, int status) {
                // Dismissed for every response; a non-200 HTTP status leaves the views as they
                // were and shows no message.
                MBProgressHUD.getInstance().dismissLoading();
                if (status == 200) {
                    JSONObject respondDic = JSON.parseObject(string);
                    BaseModel model = JSON.toJavaObject(respondDic, BaseModel.class);
                    if (model.status.equals("200")) {
                        //获取data
                        String dataString = respondDic.getString("data");
                        // Written through MyOrderDetailActivity.this because the local BaseModel
                        // named model shadows the field.
                        MyOrderDetailActivity.this.model = JSON.toJavaObject(JSON.parseObject(dataString), OrderDetailModel.class);
                        refresh();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(MyOrderDetailActivity.this, model.msg);
                    }
                }
            }
        });
    }

    private void refresh() {
        telString = model.merPhone;
        des_textView.setText(model.merName);

        scrollView_content_layout.setVisibility(View.VISIBLE);
        bottom_layout.setVisibility(View.VISIBLE);
        adapter.setDataArray(model.list);

        // Example: zPrice 100, couPrice 10 and payPrice 90 give "合计¥100，优惠¥10，实付¥90".
        pro_price_textView.setText("合计¥" + model.zPrice + "，优惠¥" + model.couPrice + "，实付¥" + model.payPrice);
        // Maps status "1" to "7" to their labels; any other value, including an empty one, gets
        // the fallback label.
        if (model.status.equals("1"))
            state_name_textView.setText("等待付款");
        else if (model.status.equals("2"))
            state_name_textView.setText("待发货");
        else if (model.status.equals("3"))
            state_name_textView.setText("待收货");
        else if (model.status.equals("4"))
            state_name_textView.setText("待评价");
        else if (model.status.equals("5"))
            state_name_textView.setText("已完成");
        else if (model.status.equals("6"))
            state_name_textView.setText("退款中");
        else if (model.status.equals("7"))
            state_name_textView.setText("已退款");
        else
            state_name_textView.setText("未知状态");

        price_textView.setText("付款金额：¥" + model.payPrice);
        nickname_textView.setText(model.userName);
        tel_textView.setText(model.phone);
        // City and address are joined with no separator between them.
        address_textView.setText("收货地址：" + model.city + model.address);
        order_number_textView.setText("订单号：" + model.indent_id);
        order_time_textView.setText("下单时间：" + model.createTime);

        // An empty remark shows a placeholder instead of a blank line.
        if (model.remark.length() == 0)
            note_textView1.setText("暂无留言");
        else
            note_textView1.setText(model.remark);

        total_price_textView.setText("¥" + model.payPrice);

        // These are reset first because refresh() runs again on every reload, and state from an
        // earlier status must not carry over. The cancel button is shown only for status "1".
        bottom_layout.setVisibility(View.VISIBLE);
        cancle_textView.setVisibility(View.GONE);
        if (model.status.equals("1")) {
            cancle_textView.setVisibility(View.VISIBLE);
            cancle_textView.setText("取消订单");
            pay_textView.setText("去支付");
        } else if (model.status.equals("2")) {
            pay_textView.setText("申请退款");
        } else if (model.status.equals("3")) {
            pay_textView.setText("确认收货");
        } else if (model.status.equals("4")) {
            pay_textView.setText("去评价");
        } else if (model.status.equals("5")) {
            // Status "5" and any unknown status hide the whole bar, so onViewClicked needs no
            // branch for them.
            bottom_layout.setVisibility(View.GONE);
        } else if (model.status.equals("6") || model.status.equals("7")) {
            pay_textView.setText("退款详情");
        } else {
            bottom_layout.setVisibility(View.GONE);
        }

        // Any non-empty isMer extra hides the bar whatever the status. A missing or empty extra
        // keeps the bar chosen by status.
        if (getIntent().getStringExtra("isMer") != null) {
            if (!getIntent().getStringExtra("isMer").equals("")) {
                bottom_layout.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.cancle_textView, R.id.pay_textView, R.id.shop_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancle_textView:
                if (model.status.equals("1")) {
                    orderCancle();
                }
                break;
            case R.id.pay_textView:
                // Each status check matches the label refresh() gave pay_textView. Only one branch
                // can run, because model.status holds a single value.
                if (model.status.equals("1")) {
                    payNetwork();
                }
                if (model.status.equals("2")) {
                    Intent intent = new Intent(this, ApplyRefundActivity.class);
                    intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                    startActivity(intent);
                }
                if (model.status.equals("3")) {
                    orderSure();
                }
                if (model.status.equals("4")) {
                    Intent intent = new Intent(this, EvaluationActivity.class);
                    intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                    // Passes the picture of the first item only when the order has at least one
                    // item.
                    if (model.list.size() > 0) {
                        intent.putExtra("picture", model.list.get(0).picture);
                    }
                    startActivity(intent);
                }
                if (model.status.equals("6") || model.status.equals("7")) {
                    Intent intent = new Intent(this, RefundDetailActivity.class);
                    intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                    startActivity(intent);
                }
                break;
            case R.id.shop_textView:
                // The user confirms before dialing. ACTION_DIAL opens the dialer with the number
                // filled in and does not place the call.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("温馨提示");
                alertDialog.setMessage("确定拨打电话？tel:" + telString);
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + telString);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                alertDialog.show();
                break;
        }
    }

    private void payNetwork() {
        // Only opens the payment screen for this order with selItem "0"; no request is posted from
        // here.
        Intent intent = new Intent(this, PayWayActivity.class);
        intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
        intent.putExtra("selItem", "0");
        startActivity(intent);
    }

    /**
     * Asks for confirmation, then posts the order to doOrder. Dismissing the dialog first keeps it
     * from staying over the loading indicator.
     */
    private void orderCancle() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("温馨提示")
                .setContentText("是否取消订单")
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
                        sDialog.dismiss();

                        Map<String, String> dics = new HashMap<String, String>();
                        dics.put("userId", MWDataSource.getInstance().userid);
                        dics.put("indentId", getIntent().getStringExtra("orderId"));
                        MBProgressHUD.getInstance().showLoading(MyOrderDetailActivity.this, "取消中,请稍后...");
                        MWNetworking.getInstance().networking(ApiConstants.doOrder, dics, MyOrderDetailActivity.this, new MWNetworking.ValueCallBack() {
                            @Override
                            public void responseObject(String string, int status) {
                                MBProgressHUD.getInstance().dismissLoading();
                                if (status == 200) {
                                    JSONObject respondDic = JSON.parseObject(string);
                                    // This local model is the response envelope, not the order; it
                                    // shadows the field.
                                    BaseModel model = JSON.toJavaObject(respondDic, BaseModel.class);
                                    if (model.status.equals("200")) {
                                        MBProgressHUD.getInstance().MBHUDShow(MyOrderDetailActivity.this, "取消成功!");
                                        // Broadcasts refreshOrder with a refresh extra to any
                                        // registered receiver, then closes this screen, since the
                                        // cancelled order has nothing more to show.
                                        Intent intent = new Intent(KeyConstants.refreshOrder);
                                        intent.putExtra("refresh", "refresh");
                                        sendBroadcast(intent);
                                        finish();
                                    } else {
                                        MBProgressHUD.getInstance().MBHUDShow(MyOrderDetailActivity.this, model.msg);
                                    }
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Asks for confirmation, then posts the order to changeOrder. On success it reloads the detail
     * instead of closing.
     */
    private void orderSure() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("温馨提示")
                .setContentText("是否确认收货?")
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
                        sDialog.dismiss();

                        Map<String, String> dics = new HashMap<String, String>();
                        dics.put("userId", MWDataSource.getInstance().userid);
                        dics.put("indentId", getIntent().getStringExtra("orderId"));
                        MBProgressHUD.getInstance().showLoading(MyOrderDetailActivity.this, "确认中,请稍后...");
                        MWNetworking.getInstance().networking(ApiConstants.changeOrder, dics, MyOrderDetailActivity.this, new MWNetworking.ValueCallBack() {
                            @Override
                            public void responseObject(String string, int status) {
                                MBProgressHUD.getInstance().dismissLoading();
                                if (status == 200) {
                                    JSONObject respondDic = JSON.parseObject(string);
                                    BaseModel model = JSON.toJavaObject(respondDic, BaseModel.class);
                                    if (model.status.equals("200")) {
                                        MBProgressHUD.getInstance().MBHUDShow(MyOrderDetailActivity.this, "收货成功!");

                                        // Reloading makes refresh() relabel the bottom bar for the
                                        // order's new status.
                                        orderDetailNetwork();
                                    } else {
                                        MBProgressHUD.getInstance().MBHUDShow(MyOrderDetailActivity.this, model.msg);
                                    }
                                }
                            }
                        });
                    }
                })
                .show();
    }
}
