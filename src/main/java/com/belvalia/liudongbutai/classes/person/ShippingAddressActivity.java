/*
 * Lists the user's shipping addresses and links to the add-address screen. network() asks the
 * myAddress endpoint for the current user's addresses and hands the parsed list to
 * ShippingAddressAdapter. It shows the empty placeholder when the list has no entries. network()
 * runs from onStart, so the list is fetched on first display and again whenever the screen
 * returns, for example after adding an address.
 */
package com.belvalia.liudongbutai.classes.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.ShippingAddressAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.AddressModel;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址
 */
public class ShippingAddressActivity extends BaseActivity {

    RecyclerView recyclerView;
    RelativeLayout empty_layout;
    ShippingAddressAdapter adapter;
    /**
     * Each successful response replaces this list rather than appending to it.
     */
    List<AddressModel> dataArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);

        empty_layout = findViewById(R.id.empty_layout);
        // The placeholder stays hidden until a response arrives, so it doesn't flash before the
        // first load.
        empty_layout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShippingAddressAdapter(this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.back_imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //新增地址
        findViewById(R.id.add_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShippingAddressActivity.this, AddAddressActivity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //新增、编辑后返回时刷新
        network();
    }

    private void network() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", MWDataSource.getInstance().userid);
        // The loading overlay stays up until the callback, which dismisses it first on every path,
        // including non-200 responses.
        MBProgressHUD.getInstance().showLoading(this, "加载中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.myAddress, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String value, int status) {
                MBProgressHUD.getInstance().dismissLoading();
                // There are two status checks. The callback status must be 200 before the body is
                // read, and then the body's own status must be the string "200". A non-200
                // callback status only closes the overlay.
                if (status == 200) {
                    JSONObject jsonObject = JSON.parseObject(value);
                    BaseListModel object = JSON.toJavaObject(jsonObject, BaseListModel.class);
                    if (object.status.equals("200")) {
                        dataArray = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), AddressModel.class);
                        // An empty data array (size 0) shows the placeholder, and one or more
                        // addresses hide it.
                        empty_layout.setVisibility(dataArray.size() == 0 ? View.VISIBLE : View.GONE);
                        adapter.setDataArray(dataArray);
                    } else {
                        // When the body status is not "200", the server's msg text is shown
                        // instead of the list.
                        MBProgressHUD.getInstance().MBHUDShow(ShippingAddressActivity.this, object.msg);
                    }
                }
            }
        });
    }
}
