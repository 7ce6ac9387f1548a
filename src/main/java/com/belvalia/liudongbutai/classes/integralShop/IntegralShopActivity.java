/*
 * Shows a paged two-column grid of point-shop products and links to the ranking screen. A
 * pull-to-refresh or load-more gesture sets the page counter and calls network. Its callback
 * either replaces the list (page 1) or appends to it, then hands the whole list to the adapter. It
 * also toggles the empty view and the no-more-data state. The page counter is the only state
 * shared between the gestures and the callback, so it must hold the requested page when network
 * runs, and it is rolled back when a request fails.
 */
package com.belvalia.liudongbutai.classes.integralShop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.belvalia.liudongbutai.adapter.IntegralProductAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.ProductModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralShopActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;

    /**
     * One-based page to request; 1 means the next successful reply replaces the list rather than
     * extending it.
     */
    private int pageindex = 1;
    /**
     * Accumulates every page received since the last refresh; the adapter is always given this
     * whole list, not only the newest page.
     */
    private List<ProductModel> dataArray = new ArrayList<>();

    RecyclerView recyclerView;
    IntegralProductAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shop);
        ButterKnife.bind(this);

        // Hidden until a successful reply decides whether any products exist.
        empty_layout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(IntegralShopActivity.this,2);
// 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IntegralProductAdapter(this);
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
                // The page number is advanced before the request, so network() reads the new
                // value; a failed request takes it back.
                pageindex++;
                network();
            }
        });
        // Fires the refresh listener, so the first page loads through the same path as a
        // pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    private void network(){
        Map<String, String> param = new HashMap<>();
        param.put("pageIndex", String.valueOf(pageindex));
        // Fixed page size of 15; the server's pageAll, not this size, decides when paging stops.
        param.put("pageSize", "15");
        MWNetworking.getInstance().networking(ApiConstants.commodityList, param, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String result, int code) {
                // Both finish calls run on every reply because the callback does not record which
                // gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (code == 200) {
                    JSONObject dic = JSON.parseObject(result);
                    BaseModel model = JSON.toJavaObject(dic, BaseModel.class);
                    if(model.status.equals("200")){
                        if(pageindex == 1){
                            // Page 1 builds a new list instead of appending, and resetting
                            // no-more-data lets load-more work again after an earlier last page.
                            dataArray = new ArrayList<>();
                            refreshLayout.resetNoMoreData();
                        }
                        JSONObject list = JSON.parseObject(dic.getString("data"));
                        String array = list.getJSONArray("list").toJSONString();
                        List<ProductModel> newArr = JSON.parseArray(array, ProductModel.class);
                        for (ProductModel info:newArr){
                            // Copies the server's id, name and photo into productId, productName
                            // and productImg, so products from this endpoint fill those fields
                            // too.
                            info.productId = info.id;
                            info.productName = info.name;
                            info.productImg = info.photo;
                            dataArray.add(info);
                        }

                        if(dataArray.size()==0){
                            empty_layout.setVisibility(View.VISIBLE);
                        }else{
                            empty_layout.setVisibility(View.GONE);
                        }

                        // Paging stops when the server's current page reaches its page count; for
                        // example, pageIndex 3 with pageAll 3 disables further load-more. Both
                        // values are parsed through their string form.
                        if(Integer.valueOf(model.data.get("pageIndex").toString()) >= Integer.valueOf(model.data.get("pageAll").toString())){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        adapter.setDataArray(dataArray);
                    }else {
                        // Undoes the advance made by load-more so the next attempt asks for the
                        // same page; the counter is never lowered below 1.
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(IntegralShopActivity.this,model.msg);
                    }
                }else {
                    // An HTTP failure rolls the page back the same way, but no message is shown.
                    if (pageindex > 1) pageindex--;
                }
            }
        });
    }

    @OnClick(R.id.rank_textView)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the ranking label is bound to this handler; it opens IntegralRankingActivity.
            case R.id.rank_textView:
                Intent intent = new Intent(this, IntegralRankingActivity.class);
                startActivity(intent);
                break;
        }
    }
}
