/*
 * Shows the current user's messages as a paged list in a pull-to-refresh RecyclerView. onCreate
 * wires two listeners: refresh resets to page 1 and load-more advances the page, and both call
 * network(). autoRefresh then loads the first page through that same path. network requests one
 * page of 15 and, in its callback, either replaces or extends dataArray, toggles the empty view
 * and passes the whole list to the adapter. pageindex is shared by the listeners and the callback,
 * and a failed request steps it back so the next load-more asks for the same page again.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.MessageAdapter;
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

public class MessageActivity extends BaseActivity {
    /**
     * Holds every item loaded since the last refresh. On page 1 it is replaced by a new list
     * instead of being cleared.
     */
    private List<CouponsModel> dataArray = new ArrayList<>();
    /**
     * 1-based page counter. Refresh sets it to 1 and load-more raises it before the request is
     * sent, so the callback must undo the raise when a page fails.
     */
    private int pageindex = 1;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;
    MessageAdapter adapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        TextView titleText = (TextView) findViewById(R.id.title_nav);
        titleText.setText("消息");
        // Must run before refreshLayout or empty_layout is touched, because both stay null until
        // they are bound.
        ButterKnife.bind(this);
        empty_layout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageindex = 1;
                network();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageindex = pageindex + 1;
                network();
            }
        });
        // Fires the onRefresh listener, so the first load also starts at pageindex 1 and clears
        // the list.
        refreshLayout.autoRefresh();
    }

    private void network() {
        Map<String,String> map = new HashMap<>();
        map.put("userId", MWDataSource.getInstance().userid);
        map.put("pageIndex", String.valueOf(pageindex));
        map.put("pageSize", "15");
        MWNetworking.getInstance().networking(ApiConstants.msgList, map, MessageActivity.this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String jsonString, int code) {
                // Both finish calls run on every response, so the indicator stops whether the
                // request came from refresh or from load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (code == 200) {
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        // A first-page response starts a fresh list and re-enables load-more,
                        // which an earlier finishLoadMoreWithNoMoreData may have switched off.
                        if (pageindex == 1){
                            dataArray = new ArrayList<>();
                            refreshLayout.resetNoMoreData();
                        }
                        // The "data" object is parsed again from its string form, and its "list"
                        // array is converted to CouponsModel entries through a JSON string round
                        // trip.
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray array = data.getJSONArray("list");
                        String arrayString = array.toJSONString();
                        List<CouponsModel> list = JSON.parseArray(arrayString, CouponsModel.class);
                        for (CouponsModel proModel : list) {
                            dataArray.add(proModel);
                        }
                        // The empty view follows the accumulated list, so an empty later page does
                        // not show it while earlier items remain.
                        if (dataArray.size() == 0) {
                            empty_layout.setVisibility(View.VISIBLE);
                        }else {
                            empty_layout.setVisibility(View.GONE);
                        }
                        // Compares the server's page number with its page total as integers. For
                        // example, pageindex 3 and pageall 3 disable load-more until the next
                        // refresh. A non-numeric value makes Integer.valueOf throw.
                        if (Integer.valueOf(model.data.get("pageindex").toString()) >= Integer.valueOf(model.data.get("pageall").toString())) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // The adapter always receives the full accumulated list, not just this
                        // page.
                        adapter.setDataArray(dataArray);
                    } else {
                        // Rolls back the page advance so the next load-more retries the same page.
                        // Page 1 is never decremented.
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(MessageActivity.this, model.msg);
                    }
                } else {
                    // A non-200 HTTP code rolls the page back in the same way but shows no
                    // message.
                    if (pageindex > 1) pageindex--;
                }
            }
        });
    }

}
