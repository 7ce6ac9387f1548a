/*
 * Checkout screen for a points-shop order. On create it shows an empty-address placeholder and
 * runs refresh(). refresh() takes the product list that the detail screen left in MWDataSource,
 * fetches the user's addresses to pick the default one, and registers a receiver so an address
 * chosen on the address screen is loaded from MWDataSource. Tapping pay sends the first product,
 * the chosen address and the note to scoreOrder, and opens the exchange list on success. The
 * receiver registered in refresh() is paired with the unregister in onDestroy(), and refresh()
 * runs once, from onCreate().
 */
package com.belvalia.liudongbutai.classes.integralShop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.IntegralPlaceOrderAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.classes.person.MyIntegralExchangeActivity;
import com.belvalia.liudongbutai.classes.person.ShippingAddressActivity;
import com.belvalia.liudongbutai.model.AddressModel;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.model.BaseModel;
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

public class IntegralPlaceOrderActivity extends BaseActivity {

    /**
     * Starts as an empty list and is replaced in refresh() by the shared list object from
     * MWDataSource; the pay action reads only element 0.
     */
    List<ProductModel> dataArray = new ArrayList<>();
    IntegralPlaceOrderAdapter adapter;
    /**
     * Stays null until the address request finds a default entry or the refreshAddress broadcast
     * supplies one; pay refuses to submit while it is null.
     */
    AddressModel addressModel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.address_layout)
    RelativeLayout address_layout;

    @BindView(R.id.nickname_textView)
    TextView nickname_textView;
    @BindView(R.id.tel_textView)
    TextView tel_textView;
    @BindView(R.id.address_textView)
    TextView address_textView;
    @BindView(R.id.empty_textView)
    TextView empty_textView;
    /**
     * Its text goes to the order request unchanged as the remark parameter.
     */
    @BindView(R.id.note_editTetx)
    TextView note_editTetx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_place_order);
        ButterKnife.bind(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new IntegralPlaceOrderAdapter(this,this);
        recyclerView.setAdapter(adapter);
        // The adapter first gets the empty initial list; refresh() swaps in the shared list right
        // after.
        adapter.setDataArray(dataArray);

        // Starts in the same no-address state as the else branch of addressRefresh(), at a 60 dp
        // block height, so the placeholder shows while the address request is pending.
        nickname_textView.setVisibility(View.GONE);
        tel_textView.setVisibility(View.GONE);
        address_textView.setVisibility(View.GONE);
        empty_textView.setVisibility(View.VISIBLE);
        address_layout.getLayoutParams().height = Methods.dip2px(60);

        refresh();
    }

    // 数据刷新
    private void refresh() {
        // dataArray now points at the same list object the detail screen stored on buy: one
        // product with num "1".
        dataArray = MWDataSource.getInstance().interProductList;
        adapter.setDataArray(dataArray);
        // The address fetch starts before the receiver is registered; both can later set
        // addressModel, and whichever writes last is shown.
        network();

        // Listens for refreshAddress so that choosing an address on ShippingAddressActivity
        // updates this screen, until onDestroy. The chosen model is read from MWDataSource, not
        // from the intent.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KeyConstants.refreshAddress);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registers only this action, so this check passes for every delivery that
            // reaches the receiver.
            if(action.equals(KeyConstants.refreshAddress)){
                // Takes the shared model even if it is null; addressRefresh() then falls back to
                // the placeholder.
                addressModel = MWDataSource.getInstance().addressModel;
                addressRefresh();
            }
        }
    };

    private void network() {

        Map<String, String> map = new HashMap<>();
        map.put("userId", MWDataSource.getInstance().userid);
        MBProgressHUD.getInstance().showLoading(this,"加载中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.myAddress, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String response, int statusCode) {
                // The HUD is dismissed before any status check, so it also closes on failed
                // requests.
                MBProgressHUD.getInstance().dismissLoading();
                // On a non-200 HTTP status nothing is shown and addressModel keeps its previous
                // value.
                if(statusCode == 200){
                    JSONObject jsonObject = JSON.parseObject(response);
                    BaseListModel baseModel = JSON.toJavaObject(jsonObject, BaseListModel.class);
                    if(baseModel.status.equals("200")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        String jsonStr = jsonArray.toJSONString();
                        List<AddressModel> list = JSON.parseArray(jsonStr, AddressModel.class);

                        // The loop keeps the last entry whose isDef is "1". For [A isDef "0", B
                        // isDef "1"] it picks B. If no entry matches, addressModel is left
                        // unchanged, which is null on first load.
                        for (AddressModel model : list) {
                            if (model.isDef.equals("1")) {
                                addressModel = model;
                            }
                        }

                        // Runs even when no default was found, so the block always matches the
                        // current addressModel.
                        addressRefresh();

                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(IntegralPlaceOrderActivity.this, baseModel.msg);
                    }
                }
            }
        });
    }

    /**
     * Switches the address block between two states. With an address, the three text rows show and
     * the height is 100 dp. Without one, only the empty hint shows and the height is 60 dp.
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
            // City and detail are joined with no separator.
            address_textView.setText(addressModel.addressCity + addressModel.addressDet);

        } else {
            nickname_textView.setVisibility(View.GONE);
            tel_textView.setVisibility(View.GONE);
            address_textView.setVisibility(View.GONE);
            empty_textView.setVisibility(View.VISIBLE);
            address_layout.getLayoutParams().height = Methods.dip2px(60);
        }
    }

    @OnClick({R.id.pay_textView, R.id.address_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_textView:
                // With an empty product list the tap does nothing and shows no message.
                if(dataArray.size() == 0){
                    return;
                }
                if(addressModel == null){
                    MBProgressHUD.getInstance().MBHUDShow(this, "请选择地址");
                    return;
                }
                // Only the first product is ordered; the detail screen always stores exactly one.
                ProductModel productModel = dataArray.get(0);

                Map<String, String> map = new HashMap<>();
                map.put("userId", MWDataSource.getInstance().userid);
                map.put("addressId", addressModel.addressId);
                map.put("remark", note_editTetx.getText().toString());
                map.put("proId", productModel.productId);
                // The quantity is sent as the string stored on the model, "1" when it comes from
                // the detail screen.
                map.put("num", productModel.num);
                MBProgressHUD.getInstance().showLoading(this,"订单提交中,请稍后...");
                MWNetworking.getInstance().networking(ApiConstants.scoreOrder, map, this, new MWNetworking.ValueCallBack() {
                    @Override
                    public void responseObject(String response, int statusCode) {
                        MBProgressHUD.getInstance().dismissLoading();
                        if(statusCode == 200){
                            JSONObject jsonObject = JSON.parseObject(response);
                            BaseModel baseModel = JSON.toJavaObject(jsonObject, BaseModel.class);
                            if(baseModel.status.equals("200")){
                                // Sets the shared isLoadAdvertising flag, then opens the exchange
                                // list. This activity is not finished and stays on the back stack.
                                MWDataSource.getInstance().isLoadAdvertising = true;
                                startActivity(new Intent(IntegralPlaceOrderActivity.this, MyIntegralExchangeActivity.class));

                            } else {
                                MBProgressHUD.getInstance().MBHUDShow(IntegralPlaceOrderActivity.this, baseModel.msg);
                            }
                        }
                    }
                });

                break;
            case R.id.address_layout:
                // The address screen returns no result; a new selection comes back only through
                // the refreshAddress broadcast handled above.
                startActivity(new Intent(this, ShippingAddressActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in refresh().
        unregisterReceiver(mBroadcastReceiver);
    }
}
