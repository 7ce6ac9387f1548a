/*
 * Shows a paged list of the user's entries from the myScoreList endpoint, in a pull-to-refresh
 * list with a fixed title. onCreate binds the views and connects refresh (page 1) and load-more
 * (next page) to network(), then starts the first refresh. network() replaces or extends dataArray
 * from data.list in the response and passes the whole list to MyRecAdapter. A failed request rolls
 * the page counter back.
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
import com.belvalia.liudongbutai.adapter.MyRecAdapter;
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

public class MyRecActivity extends BaseActivity {

    MyRecAdapter adapter;
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * 1-based page of the next request; lowered again after any failure on pages above 1.
     */
    private int pageindex = 1;
    /**
     * Rows collected across pages; replaced by a new list whenever page 1 loads.
     */
    private List<GeneralModel> dataArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        // findViewById works here only because setContentView ran on the line above.
        TextView textView = findViewById(R.id.title_nav);
        textView.setText("我的推荐");
        // Binds empty_layout and refreshLayout, so it has to follow setContentView and come before
        // either field is used.
        ButterKnife.bind(this);

        empty_layout.setVisibility(View.GONE);
        // The list is looked up by hand rather than through the binding.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyRecAdapter(this);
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
                pageindex ++;
                network();
            }
        });
        // Fires onRefresh, which sets page 1 and sends the first request.
        refreshLayout.autoRefresh();
    }
    private void network(){
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageindex));
        map.put("pageSize", "15");
        map.put("userId", MWDataSource.getInstance().userid);
        MWNetworking.getInstance().networking(ApiConstants.myScoreList, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int errorCode) {
                // Both indicators stop first, whatever the outcome of the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (errorCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(object);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        // Page 1 starts a new list and turns load-more back on after an earlier
                        // no-more-data state.
                        if (pageindex==1){
                            dataArray = new ArrayList<>();
                            refreshLayout.resetNoMoreData();
                        }
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        String json = data.getJSONArray("list").toJSONString();
                        List<GeneralModel> modelArray = JSON.parseArray(json, GeneralModel.class);
                        for (GeneralModel generalModel:modelArray){
                            dataArray.add(generalModel);
                        }
                        // Judged on all collected rows, so the placeholder shows only when nothing
                        // at all has loaded.
                        if (dataArray.size()==0){
                            empty_layout.setVisibility(View.VISIBLE);
                        }else {
                            empty_layout.setVisibility(View.GONE);
                        }
                        // Paging is read from current and pages here; for example, current 2 with
                        // pages 5 leaves load-more on, while current 5 with pages 5 turns it off.
                        if (Integer.valueOf(model.data.get("current").toString())>=Integer.valueOf(model.data.get("pages").toString())){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        adapter.setDataArray(dataArray);
                    } else {
                        // Undoes the load-more increment so that retrying fetches the same page,
                        // then shows the server's message.
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(MyRecActivity.this, model.msg);
                    }
                } else {
                    // A transport failure only rolls the page back and shows no message.
                    if (pageindex > 1) pageindex--;
                }
            }
        });
    }
}
