/*
 * Shows the user's points-exchange orders as a paged pull-to-refresh list and lets the user
 * confirm one row. A refresh sets pageindex to 1 and a load-more increments it, and both then call
 * network(). network() posts the page, the page size and the user to scoreOrderList, appends the
 * returned records to dataArray, and stops paging once current reaches pages. Each row's click
 * sends that row's orderId from dataArray to sendSureInfo, which posts it to scoreOrderGoods. On
 * success it calls autoRefresh so the list reloads from page 1.
 */
package com.belvalia.liudongbutai.classes.person;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.MyIntegralExchangeAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.GeneralModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIntegralExchangeActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;

    RecyclerView recyclerView;
    MyIntegralExchangeAdapter adapter;
    /**
     * 1-based page number sent as pageIndex. It is advanced before a load-more request and stepped
     * back in network() when that request fails, so the next load-more asks for the same page
     * again.
     */
    private int pageindex = 1;
    /**
     * Rows from every page loaded so far. The adapter's click index is looked up here, so this
     * must be the same list last passed to adapter.setDataArray.
     */
    private List<GeneralModel> dataArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        ((TextView) findViewById(R.id.title_nav)).setText("积分兑换");
        ButterKnife.bind(this);

        // Stays hidden until a successful response shows that no rows were loaded.
        empty_layout.setVisibility(View.GONE);

        //初始化RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //创建Adapter,并且设置
        adapter = new MyIntegralExchangeAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageindex = 1;
                network();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageindex++;
                network();
            }
        });
        // Runs the onRefresh listener, so the first load goes through the same page-1 path as a
        // manual pull.
        refreshLayout.autoRefresh();

        adapter.setListener(new MyIntegralExchangeAdapter.onListener() {
            @Override
            public void onListener(int index) {
                // The index comes from the adapter and is used as a position in dataArray.
                sendSureInfo(dataArray.get(index).orderId);
            }
        });
    }

    private void sendSureInfo(String orderId) {
        Map<String, String> dics = new HashMap<String, String>();

        // The indicator is shown with empty text and dismissed as soon as any response arrives.
        MBProgressHUD.getInstance().MBHUDShow(MyIntegralExchangeActivity.this, "");

        dics.put("userId", MWDataSource.getInstance().userid);
        dics.put("orderId", orderId);
        // Sends the fixed status value "3" with the order id.
        dics.put("status", "3");

        MWNetworking.getInstance().networking(ApiConstants.scoreOrderGoods, dics, MyIntegralExchangeActivity.this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String string, int status) {
                // Dismissed for every response; a non-200 HTTP status shows no message.
                MBProgressHUD.getInstance().dismissLoading();
                if (status == 200) {
                    JSONObject respondDic = JSON.parseObject(string);
                    BaseModel model = JSON.toJavaObject(respondDic, BaseModel.class);
                    if (model.status.equals("200")) {
                        MBProgressHUD.getInstance().MBHUDShow(MyIntegralExchangeActivity.this, "确认收货成功!");
                        // Reloads from page 1 so the confirmed row reflects the server's new
                        // state.
                        refreshLayout.autoRefresh();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(MyIntegralExchangeActivity.this, model.msg);
                    }
                }
            }
        });
    }

    private void network() {
        Map<String, String> dics = new HashMap<String, String>();
        dics.put("pageIndex", String.valueOf(pageindex));
        dics.put("pageSize", "15");
        dics.put("userId", MWDataSource.getInstance().userid);
        MWNetworking.getInstance().networking(ApiConstants.scoreOrderList, dics, MyIntegralExchangeActivity.this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String string, int status) {
                // The same callback serves both refresh and load-more, so both are finished
                // whichever one started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (status == 200) {
                    JSONObject respondDic = JSON.parseObject(string);
                    BaseModel model = JSON.toJavaObject(respondDic, BaseModel.class);
                    if (model.status.equals("200")) {
                        // Page 1 replaces the list instead of appending to it. resetNoMoreData
                        // turns load-more back on after an earlier end-of-data state.
                        if (pageindex == 1) {
                            dataArray = new ArrayList<GeneralModel>();
                            refreshLayout.resetNoMoreData();
                        }
                        //获取data
                        String dataString = respondDic.getString("data");
                        // The page object sits under data, and its rows are in its records array.
                        JSONObject dataObject = JSON.parseObject(dataString);
                        List<GeneralModel> tempdataArray = JSON.parseArray(dataObject.getJSONArray("records").toJSONString(), GeneralModel.class);
                        for (GeneralModel generalModel : tempdataArray) {
                            dataArray.add(generalModel);
                        }
                        // Tests the accumulated list, so an empty later page keeps the earlier
                        // rows and does not show the empty view.
                        if (dataArray.size() == 0) {
                            empty_layout.setVisibility(View.VISIBLE);
                        } else {
                            empty_layout.setVisibility(View.GONE);
                        }
                        // Example: current 2 and pages 2 gives 2 >= 2, which disables load-more.
                        // An empty result with current 1 and pages 0 also disables it.
                        int currentPage = Integer.valueOf(model.data.get("current").toString()).intValue();
                        int totalPage = Integer.valueOf(model.data.get("pages").toString()).intValue();
                        if (currentPage >= totalPage) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Passes the same list instance that the click handler indexes.
                        adapter.setDataArray(dataArray);
                    } else {
                        // Undoes the increment made for a failed load-more. For example, moving
                        // from page 2 to 3 and failing returns to 2. Page 1 never goes below 1.
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(MyIntegralExchangeActivity.this, model.msg);
                    }
                } else {
                    if (pageindex > 1) pageindex--;
                }
            }
        });
    }

}
