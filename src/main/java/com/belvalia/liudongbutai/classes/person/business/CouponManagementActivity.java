/*
 * Shows the current merchant's coupons in a paged list with pull-to-refresh and load-more. Both
 * gestures set pageindex and call network(). Its callback either replaces the list (page 1) or
 * appends to it, toggles the empty view, and turns off load-more once the server's page number
 * reaches its page count. A broadcast with the refreshOrder action restarts loading from page 1;
 * the receiver lives from onCreate to onDestroy. The add button opens CouponActivity.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.CouponsAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponManagementActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    CouponsAdapter adapter;
    /**
     * Rows handed to the adapter; a fresh list is created when page 1 arrives and later pages are
     * appended, so rows build up across load-more calls.
     */
    private List<CouponsModel> dataArray = new ArrayList<CouponsModel>();
    /**
     * Page sent as pageIndex; pull sets it to 1 and load more adds one before each request, and
     * the reply handler reads it again to choose between replacing and appending.
     */
    private int pageindex = 1;
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_management);
        ButterKnife.bind(this);
        // Stays hidden until the first reply shows whether any coupons exist.
        empty_layout.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CouponsAdapter(this);
        adapter.item = -2;
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageindex = 1;
                network();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageindex += 1;
                network();
            }
        });
        // Starting the refresh animation fires onRefresh, so page 1 is loaded as soon as the
        // screen opens.
        refreshLayout.autoRefresh();

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(KeyConstants.refreshOrder);
        // Registered here and unregistered in onDestroy, so any refreshOrder broadcast sent while
        // this screen exists reloads the list from page 1.
        registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //判断广播是否是刷新广播
            if (intent.getAction().equals(KeyConstants.refreshOrder)) {
                refresh();
            }
        }

    };
    private void refresh() {
        refreshLayout.autoRefresh();
    }
    @OnClick(R.id.add_textView)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.add_textView) {
            Intent intent = new Intent(CouponManagementActivity.this, CouponActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Requests one page of 15 coupons for the merchant held in MWDataSource, using the current
     * pageindex.
     */
    private void network() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("refMerchantId", MWDataSource.getInstance().merModel.merId);
        paramMap.put("pageIndex", String.valueOf(pageindex));
        paramMap.put("pageSize", "15");
        MWNetworking.getInstance().networking(ApiConstants.couponMerchantList, paramMap, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String result, int statusCode) {
                // Both spinners are stopped first, whichever gesture started the call and whatever
                // the outcome.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (statusCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        // Page 1 starts a new list and clears any no-more-data state left by an
                        // earlier last page, so load more works again after a pull.
                        if (pageindex == 1) {
                            dataArray = new ArrayList<CouponsModel>();
                            refreshLayout.resetNoMoreData();
                        }
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        String listJson = data.getJSONArray("list").toJSONString();
                        for (CouponsModel item : JSON.parseArray(listJson, CouponsModel.class)) {
                            dataArray.add(item);
                        }
                        if (dataArray.size() == 0) {
                            empty_layout.setVisibility(View.VISIBLE);
                        } else {
                            empty_layout.setVisibility(View.GONE);
                        }
                        // This local shadows the field and holds the page number the server
                        // reports; e.g. pageindex 3 with pageall 3 turns off further load more.
                        int pageindex = Integer.valueOf(model.data.get("pageindex").toString());
                        int pageall = Integer.valueOf(model.data.get("pageall").toString());
                        if (pageindex >= pageall) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        adapter.setDataArray(dataArray);
                    } else {
                        // A failed load-more steps back, so the next one asks for the same page.
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(CouponManagementActivity.this, model.msg);
                    }
                } else {
                    // A non-200 HTTP status steps back the page the same way but shows no message.
                    if (pageindex > 1) pageindex--;
                }
            }
        });
    }
}
