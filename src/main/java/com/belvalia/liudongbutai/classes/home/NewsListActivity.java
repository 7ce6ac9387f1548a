/*
 * Shows a paged news list for the user's current city with pull-to-refresh and load-more. Both
 * listeners set pageindex and then call network(), which posts the city, an optional userId, the
 * page and a page size of 15. The callback appends each successful page to dataArray and hands the
 * whole list to NewsAdapter, starting a fresh list when page 1 comes back. The empty view follows
 * the size of the accumulated list, and load-more is shut off once the server's page counter
 * reaches its page total. autoRefresh at the end of onCreate makes the first load.
 */
package com.belvalia.liudongbutai.classes.home;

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
import com.belvalia.liudongbutai.adapter.NewsAdapter;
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

/**
 * 新闻资讯列表
 */

public class NewsListActivity extends BaseActivity {
    /**
     * Looked up by hand with findViewById in onCreate, not bound by ButterKnife like the other
     * views.
     */
    RecyclerView recyclerView;
    private NewsAdapter adapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.title_nav)
    TextView title_nav;
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;
    /**
     * 1-based page number. Refresh resets it to 1 and load-more increments it before the request;
     * a failed load-more takes it back, so the next load-more asks for the same page again.
     */
    private int pageindex = 1;
    /**
     * Holds every page loaded so far; a successful page-1 response swaps in a new list, so a
     * refresh drops the old items.
     */
    private List<GeneralModel> dataArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        ButterKnife.bind(this);

        title_nav.setText("新闻列表");
        empty_layout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new NewsAdapter(this);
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
        // Fires onRefresh, so the first load takes the same page-1 path as a pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    private void network() {
        Map<String, String> parameters = new HashMap<>();
        String city = MWDataSource.getInstance().cityString;
        // Drops the last character whenever "市" appears anywhere in the name, e.g. "杭州市" becomes
        // "杭州".
        if (city.contains("市")) city = city.substring(0, city.length() - 1);
        parameters.put("city", city);
        // userId is sent only when the stored id is non-empty; otherwise the key is left out.
        if (MWDataSource.getInstance().userid.length() > 0)
            parameters.put("userId", MWDataSource.getInstance().userid);
        parameters.put("pageIndex", String.valueOf(pageindex));
        parameters.put("pageSize", "15");
        MWNetworking.getInstance().networking(ApiConstants.journalismList, parameters, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseJSONObject, int status) {
                // Both finish calls run on every response because the callback cannot tell which
                // gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failure of either kind rolls a load-more's page back. A non-200 HTTP status
                // shows nothing here; a non-200 body status shows the server message.
                if (status == 200) {
                    JSONObject response = JSON.parseObject(responseJSONObject);
                    BaseModel model = JSON.toJavaObject(response, BaseModel.class);
                    if (model.status.equals("200")) {
                        if (pageindex == 1) {
                            dataArray = new ArrayList<>();
                            // Re-enables load-more after an earlier page had hit the end.
                            refreshLayout.resetNoMoreData();
                        }
                        JSONObject data = JSON.parseObject(response.getString("data"));
                        String arr = data.getJSONArray("list").toJSONString();
                        List<GeneralModel> array = JSON.parseArray(arr, GeneralModel.class);
                        for (GeneralModel member : array) dataArray.add(member);
                        if (dataArray.size() == 0) {
                            empty_layout.setVisibility(View.VISIBLE);
                        } else {
                            empty_layout.setVisibility(View.GONE);
                        }
                        // Page counters come from the server's data map, e.g. pageindex 3 with
                        // pageall 3 ends load-more, while 2 of 3 leaves it on.
                        int unm = Integer.valueOf(model.data.get("pageindex").toString());
                        int tot = Integer.valueOf(model.data.get("pageall").toString());
                        if (unm >= tot) refreshLayout.finishLoadMoreWithNoMoreData();
                        // The adapter always receives the full accumulated list, not only the new
                        // page.
                        adapter.setDataArray(dataArray);
                    } else {
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(NewsListActivity.this, model.msg);
                    }
                } else {
                    if (pageindex > 1) pageindex--;
                }
            }
        });
    }
}
