/*
 * Shows one paged list of the user's orders, filtered by the status in item, inside a
 * pull-to-refresh layout. A refresh resets the page to 1 and a load-more advances it; both call
 * network(), whose callback either replaces or extends dataArray and then hands the list to
 * AdapterOrder. A refresh is also started by the adapter's click callback and by a refreshOrder
 * broadcast. The receiver for that broadcast is registered in initView and unregistered in
 * onDestroyView. item must be set before the view is created, because initView copies it into the
 * adapter.
 */
package com.belvalia.liudongbutai.classes.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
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
import com.belvalia.liudongbutai.adapter.AdapterOrder;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.OrderModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderFragment extends Fragment {

    AdapterOrder adapter;
    RecyclerView recyclerView;

    /**
     * Rows collected across all loaded pages; a new list replaces it when page 1 arrives.
     */
    private List<OrderModel> dataArray = new ArrayList<>();
    /**
     * Status filter read by initView and network(); 0 sends an empty status.
     */
    public int item = 0;
    /**
     * 1-based page to request next; failed requests roll it back so a retry asks for the same
     * page.
     */
    private int pageindex = 1;
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        // initView binds the views and ends with autoRefresh, so the first request starts as soon
        // as the view exists.
        initView(view);
        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so the receiver stops calling refreshLayout
        // once the view is gone.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
    private void initView(View view) {
        // Must come first: empty_layout and refreshLayout stay null until this binding runs.
        ButterKnife.bind(this,view);
        empty_layout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterOrder(getContext());
        // Copied only once, so changing item after this point does not reach the adapter.
        adapter.item = item;
        recyclerView.setAdapter(adapter);
        adapter.setCustomOnClickListener(new AdapterOrder.ClickListener() {
            @Override
            public void Click() {
                // The adapter reports a change to an order; autoRefresh plays the refresh
                // animation and fires onRefresh, which reloads page 1.
                refreshLayout.autoRefresh();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes network() replace dataArray instead of appending to
                // it.
                pageindex = 1;
                network();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request is sent; the failure branches in network() undo
                // it.
                pageindex ++;
                network();
            }
        });
        refreshLayout.autoRefresh();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KeyConstants.refreshOrder);
        // Registered on the hosting activity, so broadcasts reach it only while this view exists.
        getActivity().registerReceiver(mBroadcastReceiver,intentFilter);
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(KeyConstants.refreshOrder)){
                refreshLayout.autoRefresh();
            }
        }
    };
    private void network(){
        Map<String, String> map = new HashMap<>();
        // item 0 sends an empty status and item 5 sends "8"; any other value is sent as is, so
        // item 2 sends "2".
        map.put("status",item==0?"": String.valueOf(item==5?8:item));
        map.put("userId", MWDataSource.getInstance().userid);
        map.put("pageIndex", String.valueOf(pageindex));
        map.put("pageSize", "15");
        MWNetworking.getInstance().networking(ApiConstants.orderList, map, getActivity(), new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int errorCode) {
                // Both indicators stop before anything else, so neither spinner is left running
                // after an error response.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // errorCode is the transport result, while the body's own status field is checked
                // on its own below.
                if (errorCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(object);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        // The first page starts a new list and clears the no-more-data state that
                        // an earlier pass may have set.
                        if (pageindex==1){
                            dataArray = new ArrayList<>();
                            refreshLayout.resetNoMoreData();
                        }
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        String json = data.getJSONArray("list").toJSONString();
                        List<OrderModel> modelArray = JSON.parseArray(json, OrderModel.class);
                        for (OrderModel orderModel:modelArray){
                            dataArray.add(orderModel);
                        }
                        // Emptiness is judged on the collected list, so an empty later page does
                        // not bring the placeholder back.
                        if (dataArray.size()==0){
                            empty_layout.setVisibility(View.VISIBLE);
                        }else {
                            empty_layout.setVisibility(View.GONE);
                        }
                        // The server reports the current page and the total pages; for example,
                        // pageIndex 3 with pageAll 3 turns load-more off.
                        if (Integer.valueOf(model.data.get("pageIndex").toString())>=Integer.valueOf(model.data.get("pageAll").toString())){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // The adapter always receives the whole collected list, not just the new
                        // page.
                        adapter.setDataArray(dataArray);
                    } else {
                        // Undoes the onLoadMore increment so the next load-more asks for the same
                        // page; page 1 is never lowered.
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(getActivity(), model.msg);
                    }
                } else {
                    // A transport failure rolls the page back the same way but shows no message.
                    if (pageindex > 1) pageindex--;
                }
            }
        });
    }
}
