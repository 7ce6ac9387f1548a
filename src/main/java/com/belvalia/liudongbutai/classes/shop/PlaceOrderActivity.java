/*
 * Shows an order confirmation screen built from the shared cart list in MWDataSource. Each
 * CartModel group gets a subtotal, an optional group coupon and a payable amount; these are then
 * summed, and one optional platform-wide coupon is applied to the sum. onCreate sets up the list
 * and calls refresh, which does the first pricing pass, picking group coupons automatically.
 * refresh then loads the default address over the network and registers a receiver that reloads
 * the address when KeyConstants.refreshAddress is broadcast. Choosing a platform coupon in the
 * bottom dialog reruns calculate, and tapping pay submits either a single-item direct order or a
 * multi-group cart order, then opens PayWayActivity with the returned orderId.
 */
package com.belvalia.liudongbutai.classes.shop;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.CouponsOrderAdapter;
import com.belvalia.liudongbutai.adapter.PlaceOrdershopAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.classes.person.ShippingAddressActivity;
import com.belvalia.liudongbutai.model.AddressModel;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.CartModel;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.model.ProductModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交订单
 */

public class PlaceOrderActivity extends BaseActivity {

    //地址布局
    @BindView(R.id.address_layout)
    RelativeLayout address_layout;
    //收货人
    @BindView(R.id.nickname_textView)
    TextView nickname_textView;
    //电话
    @BindView(R.id.tel_textView)
    TextView tel_textView;
    //收货地址
    @BindView(R.id.address_textView)
    TextView address_textView;
    //无地址提醒
    @BindView(R.id.empty_textView)
    TextView empty_textView;
    //总金额
    @BindView(R.id.total_price_textView)
    TextView total_price_textView;
    //优惠
    @BindView(R.id.yh_price_textView)
    TextView yh_price_textView;
    //平台优惠
    @BindView(R.id.pt_yh_textView)
    TextView pt_yh_textView;

    //列表
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Renders dataArray; its listener calls calculate(false), so a change made inside a row
     * re-prices the order without showing the coupon toast.
     */
    PlaceOrdershopAdapter adapter;
    /**
     * refresh replaces this with the list object held by MWDataSource.cartProductList, so the
     * price strings written onto its CartModel entries are written on the shared objects.
     */
    List<CartModel> dataArray = new ArrayList<>();
    //地址
    AddressModel addressModel;
    //总金额
    Double totalPrice = 0.00;
    //优惠券
    private View popUpView;
    /**
     * A new dialog is built on every coupon tap; the close button and the coupon listener both
     * dismiss it.
     */
    public Dialog dialog;
    /**
     * Platform-wide coupon picked in the dialog; null means none. calculate sets it back to null
     * when it would leave nothing to pay.
     */
    private CouponsModel couponsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        ButterKnife.bind(this);

        recyclerView = findViewById(R.id.recyclerView);
        // The list itself never scrolls in either direction; its rows are laid out in whatever
        // space the screen gives it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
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
        adapter = new PlaceOrdershopAdapter(this);
        adapter.setListener(new PlaceOrdershopAdapter.onListener() {
            @Override
            public void onListener() {
                calculate(false);
            }
        });
        recyclerView.setAdapter(adapter);

        // Start in the no-address state (60dp row with the hint) until network() or the broadcast
        // supplies an address.
        nickname_textView.setVisibility(View.GONE);
        tel_textView.setVisibility(View.GONE);
        address_textView.setVisibility(View.GONE);
        empty_textView.setVisibility(View.VISIBLE);
        address_layout.getLayoutParams().height = Methods.dip2px(60);

        // refresh also registers the receiver that onDestroy unregisters, so the two calls stay
        // paired one-to-one.
        refresh();
    }

    /*
     重新计算
     */
    private void calculate(Boolean value) {
        Double total = 0.000;
        Double discount = 0.00;
        Double settlement = 0.00;
        for (int i = 0; i < dataArray.size(); i++) {
            CartModel shopModel = dataArray.get(i);
            Double ze_price = 0.00;
            for (ProductModel model : shopModel.shopCarList) {
                // price and num are strings parsed on every pass; a value that is not a number
                // makes Double.valueOf throw NumberFormatException.
                ze_price = ze_price + Double.valueOf(model.price) * Double.valueOf(model.num);
            }
            // Stored as a two-decimal string, e.g. price "12.50" × num "2" → "25.00"; the sums
            // below re-parse these rounded strings.
            shopModel.heji_price = String.format("%.2f", ze_price);

            // The group coupon is whatever refresh selected; its face value is subtracted here
            // without re-checking its threshold against the new subtotal.
            if (shopModel.couponsModel != null) {
                shopModel.youhui_price = shopModel.couponsModel.couMoney;
            } else {
                shopModel.youhui_price = "0.00";
            }
            // Payable per group = subtotal − group coupon, e.g. "25.00" − "5" → "20.00"; the
            // result is not limited at zero.
            shopModel.shifu_price = String.format("%.2f", Double.valueOf(shopModel.heji_price) - Double.valueOf(shopModel.youhui_price));

            total = total + Double.valueOf(shopModel.heji_price);
            discount = discount + Double.valueOf(shopModel.youhui_price);
            settlement = settlement +  Double.valueOf(shopModel.shifu_price) ;
        }

        // Keeps the pre-discount sum; the platform coupon below never changes it.
        totalPrice = total;

        if (couponsModel != null) {
            // The platform coupon is kept only if it leaves a strictly positive amount; an exact
            // match such as 20.00 − 20 also rejects it.
            if (settlement - Double.valueOf(couponsModel.couMoney) <= 0){
                couponsModel = null;
                pt_yh_textView.setText("请选择优惠券");
                if (value) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "实付金额要大于0，该优惠券不能使用");
                }
            }else {
                discount = discount + Double.valueOf(couponsModel.couMoney);
                settlement = settlement - Double.valueOf(couponsModel.couMoney);
            }
        }

        // The total label shows the payable amount after all coupons, not totalPrice, and the yh
        // label shows group and platform discounts combined.
        total_price_textView.setText("¥" + String.format("%.2f",settlement));
        yh_price_textView.setText("¥" + String.format("%.2f", discount));
        // Pushes the list back so the rows show the new heji/youhui/shifu strings.
        adapter.setDataArray(dataArray);
    }

    /*
    刷新
    */
    private void refresh() {
        dataArray = MWDataSource.getInstance().cartProductList;
        Double total = 0.000;
        Double discount = 0.00;
        Double settlement = 0.00;
        for (int i = 0; i < dataArray.size(); i++) {
            CartModel shopModel = dataArray.get(i);
            Double ze_price = 0.00;
            for (ProductModel model : shopModel.shopCarList) {
                ze_price = ze_price + Double.valueOf(model.price) * Double.valueOf(model.num);
            }
            shopModel.heji_price = String.format("%.2f", ze_price);

            // Every coupon whose threshold conMoney the subtotal meets overwrites the choice, so
            // the last qualifying one in list order wins. For example, with a subtotal of 80 and
            // thresholds 50, 100 and 30, the 30 coupon ends up chosen. If none qualifies, whatever
            // the group already held is kept.
            for (CouponsModel model : shopModel.coulist) {
                if (Double.valueOf(shopModel.heji_price) >= Double.valueOf(model.conMoney)){
                    shopModel.couponsModel = model;
                }
            }

            if (shopModel.couponsModel != null) {
                shopModel.youhui_price = shopModel.couponsModel.couMoney;
            } else {
                shopModel.youhui_price = "0.00";
            }
            shopModel.shifu_price = String.format("%.2f", Double.valueOf(shopModel.heji_price) - Double.valueOf(shopModel.youhui_price));


            total = total + Double.valueOf(shopModel.heji_price);
            discount = discount + Double.valueOf(shopModel.youhui_price);
            settlement = settlement +  Double.valueOf(shopModel.shifu_price) ;
        }

        totalPrice = total;
        total_price_textView.setText("¥" + String.format("%.2f",settlement));
        yh_price_textView.setText("¥" + String.format("%.2f", discount));
        adapter.setDataArray(dataArray);

        // The prompt appears only when platform coupons exist; otherwise the label keeps its
        // layout text.
        if (MWDataSource.getInstance().conponsArray.size() > 0) {
            pt_yh_textView.setText("请选择优惠券");
        }

        //请求网络
        network();
        //注册
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(KeyConstants.refreshAddress);
        //注册广播
        this.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in refresh.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 网络请求
     */
    private void network() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", MWDataSource.getInstance().userid);
        MBProgressHUD.getInstance().showLoading(this, "加载中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.myAddress, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String value, int status) {

                MBProgressHUD.getInstance().dismissLoading();
                if (status == 200) {
                    JSONObject jsonObject = JSON.parseObject(value);
                    BaseListModel object = JSON.toJavaObject(jsonObject, BaseListModel.class);
                    // The body status is checked separately from the HTTP status; the server's msg
                    // is shown only when HTTP succeeded but the body reports failure.
                    if (object.status.equals("200")) {
                        //获取默认地址
                        String json = jsonObject.getJSONArray("data").toJSONString();
                        List<AddressModel> dataArray = JSON.parseArray(json, AddressModel.class);

                        for (AddressModel model : dataArray) {
                            if (model.isDef.equals("1")) {
                                addressModel = model;
                            }
                        }
                        // Runs even when no default was found, which puts the row back into the
                        // empty-hint state if addressModel is still null.
                        addressRefresh();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(PlaceOrderActivity.this, object.msg);
                    }
                }
            }
        });
    }

    /*
     地址刷新
     */
    private void addressRefresh() {
        if (addressModel != null) {
            nickname_textView.setVisibility(View.VISIBLE);
            tel_textView.setVisibility(View.VISIBLE);
            address_textView.setVisibility(View.VISIBLE);
            empty_textView.setVisibility(View.GONE);

            address_layout.getLayoutParams().height = Methods.dip2px(100);
            nickname_textView.setText(addressModel.userName);
            tel_textView.setText(addressModel.phone);
            // City and detail are joined with no separator between them.
            address_textView.setText(addressModel.addressCity + addressModel.addressDet);

        } else {
            nickname_textView.setVisibility(View.GONE);
            tel_textView.setVisibility(View.GONE);
            address_textView.setVisibility(View.GONE);
            empty_textView.setVisibility(View.VISIBLE);

            address_layout.getLayoutParams().height = Methods.dip2px(60);

        }
    }

    @OnClick({R.id.address_layout, R.id.pay_textView, R.id.coupons_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address_layout: {
                // This screen learns of a new choice only through the refreshAddress broadcast
                // handled by mBroadcastReceiver.
                startActivity(new Intent(this, ShippingAddressActivity.class));
            }
            break;
            case R.id.coupons_layout: {
                // With no platform coupons the tap does nothing, matching refresh leaving the
                // prompt unset.
                if (MWDataSource.getInstance().conponsArray.size() == 0) {
                    return;
                }
                popUpView = LayoutInflater.from(this).inflate(R.layout.box_order_coupons, null);
                dialog = new Dialog(this, R.style.Dialog);
                dialog.setContentView(popUpView);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // Bottom-anchored and as wide as the screen in pixels.
                    layoutParams.gravity = Gravity.BOTTOM;
                    layoutParams.width = Methods.getInstance().getScreenPixelsWidth(this);
                    window.setWindowAnimations(R.style.pop_anim_style);

                }
                dialog.show();

                RecyclerView box_recyclerView = popUpView.findViewById(R.id.recyclerView);
                box_recyclerView.setLayoutManager(new LinearLayoutManager(this));
                CouponsOrderAdapter adapater = new CouponsOrderAdapter(this);
                // Pre-marks the platform coupon already chosen, if any.
                if (couponsModel != null){
                    adapater.couponsModel = couponsModel;
                }
                // String.valueOf of the Double, so 50.0 is passed as "50.0" rather than a
                // two-decimal string.
                adapater.totalPrice = String.valueOf(totalPrice);
                box_recyclerView.setAdapter(adapater);

                TextView close_textView = popUpView.findViewById(R.id.close_textView);
                close_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                adapater.setDataArray(MWDataSource.getInstance().conponsArray);
                adapater.setListener(new CouponsOrderAdapter.onListener() {
                    @Override
                    public void onListener(CouponsModel model) {
                        dialog.dismiss();

                        // The label shows "- ¥" plus the face value before calculate validates it.
                        // If calculate rejects the coupon, it resets the label to the prompt and
                        // shows the toast, because value is true here.
                        couponsModel = model;
                        pt_yh_textView.setText("- ¥" +  couponsModel.couMoney);
                        calculate(true);
                    }
                });
            }
            break;
            case R.id.pay_textView: {
                // Nothing is submitted for an empty cart.
                if (dataArray.size() == 0){
                    return;
                }

                if (addressModel ==null){
                    MBProgressHUD.getInstance().MBHUDShow(this, "请选择地址");
                    return;
                }

                // 单个商品且没有购物车id：直接下单
                if (dataArray.size() == 1 && dataArray.get(0).shopCarList.size() > 0 && dataArray.get(0).shopCarList.get(0).id.length() <= 0) {
                    CartModel shopModel = dataArray.get(0);
                    ProductModel model = shopModel.shopCarList.get(0);

                    Map<String, String> map = new HashMap<>();
                    map.put("userId", MWDataSource.getInstance().userid);
                    map.put("addressId", addressModel.addressId);
                    map.put("remark", shopModel.noteString);
                    map.put("proId", model.productId);
                    map.put("specId", model.specId);
                    map.put("num", model.num);
                    // An empty string stands for "no group coupon".
                    map.put("sCouId", shopModel.couponsModel != null? shopModel.couponsModel.id : "");
                    map.put("sCouPrice", shopModel.youhui_price);
                    map.put("sPayPrice", shopModel.shifu_price);
                    map.put("pCouId", couponsModel != null? couponsModel.id : "");
                    // zPrice is the pre-discount total with two decimals.
                    map.put("zPrice", String.format("%.2f", totalPrice));
                    // The p-amounts combine the stored group values with the platform coupon. For
                    // example, shifu 20.00, youhui 5.00 and a platform coupon of 3 give pCouPrice
                    // 8.00 and pPayPrice 17.00. The group values are the ones last written by
                    // refresh or calculate, not recomputed here.
                    Double pYouhui = Double.valueOf(shopModel.youhui_price);
                    Double pShifu = Double.valueOf(shopModel.shifu_price);
                    if (couponsModel != null){
                        pYouhui =  pYouhui + Double.valueOf(couponsModel.couMoney);
                        pShifu = pShifu -  Double.valueOf(couponsModel.couMoney);
                    }
                    map.put("pCouPrice", String.format("%.2f", pYouhui));
                    map.put("pPayPrice", String.format("%.2f", pShifu));

                    MBProgressHUD.getInstance().showLoading(this, "订单提交中,请稍后...");
                    // On success, both order paths open PayWayActivity with selItem "1" and the
                    // orderId from the response data; this activity is not finished.
                    MWNetworking.getInstance().networking(ApiConstants.aliPay, map, this, new MWNetworking.ValueCallBack() {
                        @Override
                        public void responseObject(String value, int status) {

                            MBProgressHUD.getInstance().dismissLoading();
                            if (status == 200) {
                                JSONObject jsonObject = JSON.parseObject(value);
                                BaseModel object = JSON.toJavaObject(jsonObject, BaseModel.class);
                                if (object.status.equals("200")) {
                                    Intent intent = new Intent(PlaceOrderActivity.this, PayWayActivity.class);
                                    intent.putExtra("selItem","1");
                                    intent.putExtra("orderId",(String) object.data.get("orderId"));
                                    startActivity(intent);
                                } else {
                                    MBProgressHUD.getInstance().MBHUDShow(PlaceOrderActivity.this, object.msg);
                                }
                            }
                        }
                    });


                } else {


                    // Cart path: every group's amounts are recomputed here from current items,
                    // written back onto the CartModel, and one map per group is built for the
                    // request.
                    Double total = 0.00;
                    Double discount = 0.00;
                    Double settlement = 0.00;
                    List<Map> mapArray = new ArrayList<>();
                    for (int i = 0; i < dataArray.size(); i++) {
                        Double all = 0.00;
                        CartModel shopModel = dataArray.get(i);
                        String shopMesIds = "";
                        // carId is a comma-joined list of the group's cart entry ids, e.g. ids 11
                        // and 12 → "11,12". The first id is taken on its own, so there is no
                        // leading comma.
                        for (ProductModel cartModel : shopModel.shopCarList) {
                            all = all + Double.valueOf(cartModel.price) * Double.valueOf(cartModel.num);
                            if (shopMesIds.length() == 0) {
                                shopMesIds = cartModel.id;
                            }else {
                                shopMesIds = shopMesIds + "," + cartModel.id;
                            }
                        }
                        shopModel.heji_price = String.format("%.2f", all);

                        if (shopModel.couponsModel != null) {
                            shopModel.youhui_price = shopModel.couponsModel.couMoney;
                        } else {
                            shopModel.youhui_price = "0.00";
                        }

                        shopModel.shifu_price = String.format("%.2f", Double.valueOf(shopModel.heji_price) - Double.valueOf(shopModel.youhui_price));
                        total = total + Double.valueOf(shopModel.heji_price);
                        discount = discount + Double.valueOf(shopModel.youhui_price);
                        settlement = settlement +  Double.valueOf(shopModel.shifu_price) ;
                        // Raw per-group map; the list of these is serialized to JSON as the mes
                        // field.
                        Map map = new HashMap();
                        map.put("merId", shopModel.id);
                        map.put("carId", shopMesIds);
                        map.put("remark",shopModel.noteString);
                        map.put("couId", shopModel.couponsModel != null ? shopModel.couponsModel.id : "");
                        map.put("zPrice", shopModel.heji_price);
                        map.put("couPrice", shopModel.youhui_price);
                        map.put("payPrice", shopModel.shifu_price);
                        mapArray.add(map);

                    }
                    // couId stays empty with no platform coupon. Otherwise the coupon is added to
                    // the discount and taken off the payable total, e.g. settlement 45.00 with
                    // group discount 5 and a coupon of 10 gives payMoney 35.00 and couMoney 15.00.
                    String couId = "";
                    if (couponsModel != null){
                        couId = couponsModel.id;
                        discount = discount + Double.valueOf(couponsModel.couMoney);
                        settlement = settlement -  Double.valueOf(couponsModel.couMoney);
                    }

                    Map<String,String> map = new HashMap<>();
                    map.put("userId", MWDataSource.getInstance().userid);
                    map.put("addressId", addressModel.addressId);
                    map.put("payMoney",String.format("%.2f", settlement));
                    map.put("couMoney",String.format("%.2f", discount));
                    map.put("couponId", couId);
                    map.put("mes",JSON.toJSONString(mapArray));
                    MBProgressHUD.getInstance().showLoading(this, "订单提交中,请稍后...");
                    MWNetworking.getInstance().networking(ApiConstants.carOrder, map, this, new MWNetworking.ValueCallBack() {

                        @Override
                        public void responseObject(String value, int status) {

                            MBProgressHUD.getInstance().dismissLoading();
                            if (status == 200) {
                                JSONObject jsonObject = JSON.parseObject(value);
                                BaseModel object = JSON.toJavaObject(jsonObject, BaseModel.class);
                                if (object.status.equals("200")) {
                                    Intent intent = new Intent(PlaceOrderActivity.this, PayWayActivity.class);
                                    intent.putExtra("selItem","1");
                                    intent.putExtra("orderId",(String) object.data.get("orderId"));
                                    startActivity(intent);
                                } else {
                                    MBProgressHUD.getInstance().MBHUDShow(PlaceOrderActivity.this, object.msg);
                                }
                            }
                        }
                    });

                }
            }
            break;
        }
    }

    /**
     * 广播接收
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(KeyConstants.refreshAddress)) {
                addressModel = MWDataSource.getInstance().addressModel;
                addressRefresh();
            }
        }
    };
}
