/*
 * Takes payment for an existing order, identified by the intent's orderId, through either WeChat
 * Pay or Alipay. The user toggles the method with two buttons; confirming asks the server for
 * signed payment data for that order and hands it to the matching SDK. The Alipay call runs on a
 * worker thread and reports back through mHandler. The WeChat result arrives as a broadcast with
 * action weChat_s, caught by mBroadcastReceiver, which is registered in onCreate and removed in
 * onDestroy. Both paths then read the intent's selItem extra: "1" opens the order list on its
 * first tab, and any other value broadcasts order refreshes and closes this screen.
 */
package com.belvalia.liudongbutai.classes.shop;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.classes.person.AllOrederActivity;
import com.belvalia.liudongbutai.model.BaseStringModel;
import com.belvalia.liudongbutai.model.WxPayModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.PayResult;
import com.belvalia.liudongbutai.untils.tool.XQLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayWayActivity extends BaseActivity {

    /**
     * Method chosen for the confirm button: "1" for WeChat (the default) and "2" for Alipay. It is
     * separate from the selItem intent extra, which only decides where to go after payment.
     */
    private String selItem = "1";
    @BindView(R.id.wechat_imageView)
    ImageView wechat_imageView;
    @BindView(R.id.alipay_imageView)
    ImageView alipay_imageView;

    /**
     * The what value that marks Alipay results posted by pay; any other value falls to the default
     * branch.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        XQLogger.d("XQ_log", "支付成功 9000");
                        // Same follow-up as mBroadcastReceiver. selItem "1" opens the order list
                        // at item 0 without closing this screen; any other value tells the order
                        // list and order detail screens to reload, then finishes.
                        if (PayWayActivity.this.getIntent().getStringExtra("selItem").equals("1")) {
                            Intent intent = new Intent(PayWayActivity.this, AllOrederActivity.class);
                            intent.putExtra("item", 0);
                            PayWayActivity.this.startActivity(intent);
                        } else {
                            Intent refresh = new Intent(KeyConstants.refreshOrder);
                            refresh.putExtra("refresh", "refresh");
                            PayWayActivity.this.sendBroadcast(refresh);
                            Intent refreshDetail = new Intent(KeyConstants.refreshOrderDetail);
                            refreshDetail.putExtra("refresh", "refresh");
                            PayWayActivity.this.sendBroadcast(refreshDetail);
                            finish();
                        }
                    } else {
                        // On failure with a selItem other than "1", the screen stays open so the
                        // user can try again.
                        XQLogger.d("XQ_log", "支付失败");
                        if (PayWayActivity.this.getIntent().getStringExtra("selItem").equals("1")) {
                            Intent intent = new Intent(PayWayActivity.this, AllOrederActivity.class);
                            intent.putExtra("item", 0);
                            PayWayActivity.this.startActivity(intent);
                        }
                    }
                    break;
                }
                default:
                    XQLogger.d("XQ_log", "支付失败");
                    break;
            }
        }
    };

    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_way);
        ButterKnife.bind(this);
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the WeChat result broadcast; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        intentFilter.addAction(KeyConstants.weChat_s);
        ContextCompat.registerReceiver(this, mBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver is an inner class that holds this
        // activity.
        unregisterReceiver(mBroadcastReceiver);
    }

    @OnClick({R.id.wechat_button, R.id.alipay_button, R.id.sure_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wechat_button:
                selItem = "1";
                // Only the icons change here; payment starts from sure_textView.
                wechat_imageView.setImageDrawable(getResources().getDrawable(R.drawable.address_choose));
                alipay_imageView.setImageDrawable(getResources().getDrawable(R.drawable.address_unchoose));
                break;
            case R.id.alipay_button:
                selItem = "2";
                wechat_imageView.setImageDrawable(getResources().getDrawable(R.drawable.address_unchoose));
                alipay_imageView.setImageDrawable(getResources().getDrawable(R.drawable.address_choose));
                break;
            case R.id.sure_textView:
                // Both branches post userId and orderId. The loading indicator is dismissed as
                // soon as the server answers, before the payment SDK shows its own screen.
                if (selItem.equals("1")) {
                    //判断是否安装微信
                    if (!isWeixinAvilible(this)) {
                        MBProgressHUD.getInstance().MBHUDShow(this, "您未安装微信");
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", MWDataSource.getInstance().userid);
                    map.put("orderId", getIntent().getStringExtra("orderId"));
                    MBProgressHUD.getInstance().showLoading(this, "支付中,请稍后...");
                    MWNetworking.getInstance().networking(ApiConstants.WxPayByOrderId, map, this, new MWNetworking.ValueCallBack() {
                        @Override
                        public void responseObject(String cmd, int code) {
                            MBProgressHUD.getInstance().dismissLoading();
                            if (code == 200) {
                                JSONObject jsonObject = JSON.parseObject(cmd);
                                BaseStringModel baseModel = JSON.toJavaObject(jsonObject, BaseStringModel.class);
                                if (baseModel.status.equals("200")) {
                                    // The response is read twice: BaseStringModel checks status,
                                    // then the raw data field is parsed again as an object into
                                    // WxPayModel.
                                    JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                                    WxPayModel wxPayModel = JSON.toJavaObject(dataObject, WxPayModel.class);
                                    startWechatPay(wxPayModel);
                                } else {
                                    MBProgressHUD.getInstance().MBHUDShow(PayWayActivity.this, baseModel.msg);
                                }
                            }

                        }
                    });

                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", MWDataSource.getInstance().userid);
                    map.put("orderId", getIntent().getStringExtra("orderId"));
                    MBProgressHUD.getInstance().showLoading(this, "支付中,请稍后...");
                    MWNetworking.getInstance().networking(ApiConstants.AliPayByOrderId, map, this, new MWNetworking.ValueCallBack() {
                        @Override
                        public void responseObject(String cmd, int code) {
                            MBProgressHUD.getInstance().dismissLoading();
                            if (code == 200) {
                                BaseStringModel baseModel = JSON.toJavaObject(JSON.parseObject(cmd), BaseStringModel.class);
                                if (baseModel.status.equals("200")) {
                                    // For Alipay, the server's data string is the complete signed
                                    // order info and is passed to the SDK unchanged.
                                    pay(baseModel.data);

                                } else {
                                    MBProgressHUD.getInstance().MBHUDShow(PayWayActivity.this, baseModel.msg);
                                }
                            }

                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否安装微信客户端
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // Scans every installed package for an exact package-name match; a null list counts as not
        // installed.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    //微信支付
    private void startWechatPay(WxPayModel wxPayModel) {
        // Registers the app id with the SDK before sendReq. partnerId, prepayId, nonceStr,
        // timeStamp and sign are copied from the server's response. sendReq only hands the request
        // over; this class learns the outcome from the weChat_s broadcast.
        IWXAPI api = WXAPIFactory.createWXAPI(PayWayActivity.this, ApiConstants.WxPayAppId);
        api.registerApp(ApiConstants.WxPayAppId);
        PayReq request = new PayReq();
        request.appId = ApiConstants.WxPayAppId;
        request.partnerId = wxPayModel.partnerid;
        request.prepayId = wxPayModel.prepayid;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxPayModel.noncestr;
        request.timeStamp = wxPayModel.timestamp;
        request.sign = wxPayModel.sign;
        api.sendReq(request);
    }

    /**
     * WeChat counterpart of mHandler. An extra Bool of "yes" means success and any other value
     * means failure, with the same selItem-based navigation.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(KeyConstants.weChat_s)) {
                String bool = intent.getStringExtra("Bool");
                if (bool.equals("yes")) {
                    if (PayWayActivity.this.getIntent().getStringExtra("selItem").equals("1")) {
                        Intent orderListIntent = new Intent(PayWayActivity.this, AllOrederActivity.class);
                        orderListIntent.putExtra("item", 0);
                        PayWayActivity.this.startActivity(orderListIntent);
                    } else {
                        Intent refresh = new Intent(KeyConstants.refreshOrder);
                        refresh.putExtra("refresh", "refresh");
                        PayWayActivity.this.sendBroadcast(refresh);
                        Intent refreshDetail = new Intent(KeyConstants.refreshOrderDetail);
                        refreshDetail.putExtra("refresh", "refresh");
                        PayWayActivity.this.sendBroadcast(refreshDetail);
                        finish();
                    }
                } else {
                    if (PayWayActivity.this.getIntent().getStringExtra("selItem").equals("1")) {
                        Intent orderListIntent = new Intent(PayWayActivity.this, AllOrederActivity.class);
                        orderListIntent.putExtra("item", 0);
                        PayWayActivity.this.startActivity(orderListIntent);
                    }
                }
            }
        }
    };


    /**
     * 支付宝支付业务
     */
    protected void pay(String order) {
        // payV2 blocks until the user leaves the Alipay flow, so it runs on its own thread. The
        // result map is wrapped in a Message tagged SDK_PAY_FLAG and handed to mHandler for
        // handling on the main thread.
        final String orderInfo = order;   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayWayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
