/*
 * Lists the merchant's customer messages in a paged list with pull-to-refresh and load-more. The
 * structure is the same as the coupon list, but it uses msgList, sends merId and binds rows to
 * LeaveMessageAdapter. Each gesture sets pageindex and calls network(); the reply either replaces
 * or extends dataArray and may switch off load-more. A refreshOrder broadcast restarts from page
 * 1, and LeaveMessageDetailActivity sends one after a reply is saved.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.LeaveMessageAdapter;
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

public class LeaveMessageActivity extends BaseActivity {
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;
    RecyclerView recyclerView;
    LeaveMessageAdapter adapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Messages are parsed into CouponsModel rows; the list is rebuilt on page 1 and appended to
     * for later pages.
     */
    private List<CouponsModel> dataArray = new ArrayList<CouponsModel>();
    /**
     * Next page to request. It is reset to 1 on pull and raised by one on each load more, and
     * lowered again when that load fails.
     */
    private int pageindex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        TextView titleTextView = (TextView) findViewById(R.id.title_nav);
        titleTextView.setText("留言管理");
        ButterKnife.bind(this);
        // Hidden until a reply shows whether the list is empty.
        empty_layout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LeaveMessageAdapter(this);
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
        // The animation fires onRefresh, which sets page 1 and makes the first request.
        refreshLayout.autoRefresh();

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(KeyConstants.refreshOrder);
        // Kept registered until onDestroy, so a saved reply on the detail screen makes this list
        // reload when the user comes back.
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
                // Goes through onRefresh, so pageindex is reset to 1 and the whole list is
                // rebuilt.
                refreshLayout.autoRefresh();
            }
        }

    };
    /**
     * Fetches one page of 15 messages for the merchant held in MWDataSource.
     */
    private void network() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("merId", MWDataSource.getInstance().merModel.merId);
        paramMap.put("pageIndex", String.valueOf(pageindex));
        paramMap.put("pageSize", "15");
        MWNetworking.getInstance().networking(ApiConstants.msgList, paramMap, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String result, int statusCode) {
                // Both spinners stop before the outcome is checked, so a failure never leaves one
                // running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (statusCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        // A first page drops the old rows and re-enables load more in case an
                        // earlier reply had marked the end.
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

                        // Local copy from the server, shadowing the field; e.g. pageindex 2 of
                        // pageall 2 marks the end, so the footer stops offering load more.
                        int pageindex = Integer.valueOf(model.data.get("pageindex").toString());
                        int pageall = Integer.valueOf(model.data.get("pageall").toString());
                        if (pageindex >= pageall) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        adapter.setDataArray(dataArray);
                    } else {
                        // E.g. load more raised the field from 2 to 3 and page 3 failed, so it
                        // goes back to 2 and the next load more asks for page 3 again.
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(LeaveMessageActivity.this, model.msg);
                    }
                } else {
                    // An HTTP error steps back the same way, without showing a message.
                    if (pageindex > 1) pageindex--;
                }
            }
        });
    }
}
