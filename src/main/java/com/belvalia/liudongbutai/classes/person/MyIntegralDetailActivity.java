/*
 * Lists the user's points records in pages, with pull-to-refresh and load-more. `onCreate` builds
 * the screen and starts an automatic refresh. The two listeners set `pageindex`, to 1 or
 * incremented, before calling `network()`. Its callback rebuilds or extends `dataArray` and passes
 * the full list to `MyIntegralAdapter`. A failed request undoes the page increment, so retries ask
 * for the same page.
 */
package com.belvalia.liudongbutai.classes.person;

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
import com.belvalia.liudongbutai.adapter.MyIntegralAdapter;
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

public class MyIntegralDetailActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Not annotated for binding; it is assigned in `onCreate` with `findViewById`.
     */
    RecyclerView recyclerView;
    MyIntegralAdapter adapter;
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;

    /**
     * Next page to request. Refresh sets it to 1, load-more adds one, and failures step it back.
     */
    private int pageindex = 1;

    private List<GeneralModel> dataArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);

        // The title is set directly with `findViewById`, before ButterKnife binds the annotated
        // fields.
        TextView title_nav = findViewById(R.id.title_nav);
        title_nav.setText("积分明细");
        ButterKnife.bind(this);

        empty_layout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyIntegralAdapter(this);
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

        // The first load runs through the refresh listener, so it always starts at page 1.
        refreshLayout.autoRefresh();
    }

    private void network() {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageindex));
        map.put("pageSize", "15");
        map.put("userId", MWDataSource.getInstance().userid);

        MWNetworking.getInstance().networking(ApiConstants.scoreList, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String value, int code) {
                // Both loading states end on every response, so whichever gesture fired is always
                // stopped.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (code == 200) {
                    JSONObject object = JSON.parseObject(value);
                    BaseModel basemodel = JSON.toJavaObject(object, BaseModel.class);
                    if (basemodel.status.equals("200")) {
                        // A page-1 response replaces the list and re-enables load-more that an
                        // earlier last page had turned off.
                        if (pageindex == 1) {
                            dataArray = new ArrayList<>();
                            refreshLayout.resetNoMoreData();
                        }
                        String ob = object.getString("data");
                        JSONObject op = JSON.parseObject(ob);
                        String jsonString = op.getJSONArray("list").toJSONString();
                        List<GeneralModel> modelArray = JSON.parseArray(jsonString, GeneralModel.class);
                        for (GeneralModel model : modelArray) {
                            dataArray.add(model);
                        }
                        // Shows the empty view only when the accumulated list is still empty, such
                        // as after page 1 returns no records.
                        if (dataArray.size() == 0) {
                            empty_layout.setVisibility(View.VISIBLE);
                        } else {
                            empty_layout.setVisibility(View.GONE);
                        }
                        // Uses this endpoint's "current" and "pages" keys. For example, current 2
                        // with pages 2 turns off load-more.
                        if (Integer.valueOf(basemodel.data.get("current").toString()) >= Integer.valueOf(basemodel.data.get("pages").toString())) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        adapter.setDataArray(dataArray);
                    } else {
                        // On a bad status the page is rolled back, for example from 3 to 2, and
                        // then the server's message is shown.
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(MyIntegralDetailActivity.this, basemodel.msg);
                    }
                } else {
                    if (pageindex > 1) pageindex--;
                }
            }
        });
    }

}
