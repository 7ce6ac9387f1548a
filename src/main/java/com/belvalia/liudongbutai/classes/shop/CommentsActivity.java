/*
 * Shows a paged list of comments for the product whose id arrives as the "productId" intent extra,
 * with pull-to-refresh and load-more. Both listeners set pageindex and call network(), whose
 * callback either replaces the list (page 1) or appends to it. The server's pageindex and pageall
 * decide when load-more is switched off. A failed load-more moves pageindex back so the same page
 * is asked for again next time.
 */
package com.belvalia.liudongbutai.classes.shop;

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
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.CommentsAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.EvaluationModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.controls.TestImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentsActivity extends BaseActivity {

    RecyclerView recyclerView;
    private  CommentsAdapter adapter;
    /**
     * 1-based page number shared by the two listeners and the response callback.
     */
    private int pageindex = 1;
    private List<EvaluationModel> dataArray = new ArrayList<>();

    @BindView(R.id.title_nav)
    TextView title_nav;
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        ButterKnife.bind(this);
        title_nav.setText("评论");
        empty_layout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        adapter = new CommentsAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1; the callback then discards the old list.
                pageindex = 1;
                network();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request, so network() always sends the
                // page being loaded; a failed load takes it back.
                pageindex +=1;
                network();
            }
        });

       // Triggers onRefresh, so the first load goes through the same path as a pull-to-refresh.
       refreshLayout.autoRefresh();
    }

    private void network(){
        Map<String,String> params = new HashMap<>();
        params.put("productId",getIntent().getStringExtra("productId"));
        params.put("pageIndex", String.valueOf(pageindex));
        // Pages hold 15 comments each.
        params.put("pageSize","15");

        MWNetworking.getInstance().networking(ApiConstants.proComList, params,this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String jsonStr,int code) {

                // Both indicators are finished on every response, so whichever one started the
                // request stops.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (code == 200){
                    JSONObject jsonObject = JSON.parseObject(jsonStr);
                    BaseModel model = JSON.toJavaObject(jsonObject,BaseModel.class);
                    if (model.status.equals("200")){
                        // Page 1 starts a new list and re-enables load-more after an earlier
                        // no-more-data state.
                        if (pageindex ==1){
                            dataArray = new ArrayList<>();
                            refreshLayout.resetNoMoreData();
                        }

                        String array = jsonObject.getString("data");
                        JSONArray rows = JSON.parseObject(array).getJSONArray("list");
                        List<EvaluationModel> evaluations = JSON.parseArray(rows.toJSONString(),EvaluationModel.class);
                        for (EvaluationModel evaluation: evaluations
                        ) {
                            dataArray.add(evaluation);
                        }

                        // The empty view shows only when the accumulated list is empty, not just
                        // the latest page.
                        empty_layout.setVisibility(dataArray.size() == 0?View.VISIBLE:View.GONE);
                        // Values come from the server's data map; for example, pageindex 3 with
                        // pageall 3 switches load-more off.
                        if (Integer.valueOf(model.data.get("pageindex").toString())>=Integer.valueOf(model.data.get("pageall").toString())){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        adapter.setDataArray(dataArray);

                    }else {
                        // Takes back the increment made by load-more; page 1 is never decremented.
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(CommentsActivity.this,model.msg);

                    }
                }else if (pageindex > 1) pageindex--;
            }
        });
    }


}
