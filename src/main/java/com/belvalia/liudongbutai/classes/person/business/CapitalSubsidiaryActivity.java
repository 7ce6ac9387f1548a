/*
 * Pages through the merchant's capital flow records, 15 per request, with pull-to-refresh and
 * load-more. A refresh resets pageindex to 1, and a load-more increments it before calling
 * network. network sends the shared merModel's merId with the page index and size. On success it
 * replaces the list (page 1) or appends to it (later pages), then passes the whole list to the
 * adapter. The server's pageindex and pageall fields decide when load-more is closed, and the list
 * size toggles the empty layout.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.WithdrawalRecordAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CapitalSubsidiaryActivity extends BaseActivity {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * This field has no binding annotation and is assigned with findViewById in onCreate.
     */
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;


    WithdrawalRecordAdapter adapter;
    /**
     * Holds every page loaded so far; it is replaced by a fresh list when a page-1 response
     * arrives.
     */
    private List<CouponsModel> dataArray = new ArrayList<CouponsModel>();
    /**
     * 1-based page number. The refresh and load-more listeners change it before network() runs,
     * and the response callback reads it again.
     */
    private int pageindex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        ButterKnife.bind(this);
        TextView textView = findViewById(R.id.title_nav);
        textView.setText("资金明细");
        ButterKnife.bind(this);
        empty_layout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new WithdrawalRecordAdapter(this);
        adapter.isCapitalSubsidiary = true;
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
                pageindex++;
                network();
            }
        });

        // autoRefresh fires the refresh listener, so the first page loads through the same path as
        // a manual pull.
        refreshLayout.autoRefresh();
    }


    private void network() {
        Map<String, String> map = new HashMap<>();
        map.put("refMerchantId", MWDataSource.getInstance().merModel.merId);
        map.put("pageIndex", String.valueOf(pageindex));
        map.put("pageSize", "15");

        MWNetworking.getInstance().networking(ApiConstants.capitalFlowList, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int statusCode) {
                // Both indicators are finished on every response, because the callback cannot tell
                // whether a refresh or a load-more started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                //判断请求状态
                if (statusCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(object);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        // Page 1 means a refresh. Old rows are dropped, and a no-more-data state
                        // left over from an earlier last page is cleared so load-more works again.
                        if (pageindex == 1) {
                            dataArray = new ArrayList<>();
                            refreshLayout.resetNoMoreData();
                        }

                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray jsonArray = data.getJSONArray("list");
                        List<CouponsModel> musterArray = JSON.parseArray(jsonArray.toJSONString(), CouponsModel.class);
                        for (CouponsModel item : musterArray) {
                            dataArray.add(item);
                        }

                        if (dataArray.size() == 0 ){
                            empty_layout.setVisibility(View.VISIBLE);
                        }else {
                            empty_layout.setVisibility(View.GONE);
                        }

                        // Compares the server-reported page numbers from BaseModel.data. For
                        // example, pageindex 3 with pageall 3 closes load-more, and so does
                        // pageindex 1 with pageall 0.
                        if (Integer.valueOf(model.data.get("pageindex").toString()) >= Integer.valueOf(model.data.get("pageall").toString())) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // The adapter always receives the full accumulated list, not just the
                        // newest page.
                        adapter.setDataArray(dataArray);

                    } else {
                        // A failed load-more steps back, so the next one asks for the same page.
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(CapitalSubsidiaryActivity.this, model.msg);
                    }

                } else {
                    // An HTTP-level failure rolls the page back the same way but shows no message.
                    if (pageindex > 1) pageindex--;
                }
            }
        });
    }
}
