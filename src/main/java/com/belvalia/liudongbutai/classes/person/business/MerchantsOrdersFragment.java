/*
 * Shows one tab of a merchant's order list, fetched page by page from ApiConstants.orderList and
 * displayed through MerchantsOrdersAdapter. initView wires pull-to-refresh, load-more, an adapter
 * callback and a refreshOrder broadcast receiver so that each ends in network(); refresh first
 * resets pageindex to 1 and load-more advances it. network() builds the request from the tab
 * index, the search text and the stored user and merchant ids, then replaces the list on page 1 or
 * appends to it on later pages.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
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
import com.belvalia.liudongbutai.adapter.MerchantsOrdersAdapter;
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

public class MerchantsOrdersFragment extends Fragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;

    /**
     * Looked up by hand in initView rather than bound, using the id recyclerView.
     */
    RecyclerView recyclerView;

    /**
     * Receives the whole accumulated list after each successful page and is given the tab index in
     * initView.
     */
    MerchantsOrdersAdapter adapter;

    /**
     * Orders loaded so far across pages; replaced with a fresh list on page 1 and appended to on
     * later pages.
     */
    private List<OrderModel> dataArray = new ArrayList<>();

    /**
     * The activity's search field, taken in initView, because network() reads its text on every
     * request.
     */
    public EditText editText;

    /**
     * This must be set before onCreateView, because initView copies it into the adapter and
     * network() maps it to a status. It is kept in the saved state, so a fragment the fragment
     * manager restores keeps its tab.
     */
    public int item = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        initView(view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the tab index that the activity set, which a recreated fragment would otherwise
        // lose and reset to 0.
        if (savedInstanceState != null) item = savedInstanceState.getInt("item");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("item", item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration at the end of initView, so each created view registers once
        // and each destroyed view unregisters once.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    private void initView(View view){
        ButterKnife.bind(this,view);
        // Overwrites the field set by the activity with a lookup in the host's layout, so the
        // search field is found even for a recreated fragment.
        editText = getActivity().findViewById(R.id.editText);
        // Hidden until a response shows the list is empty, so no empty state flashes before the
        // first load.
        empty_layout.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MerchantsOrdersAdapter(getContext());
        adapter.item = item;
        recyclerView.setAdapter(adapter);

        adapter.setCustomOnClickListener(new MerchantsOrdersAdapter.ClickListener() {
            @Override
            public void Click() {
                // Whatever the adapter reports, the tab reloads from page 1, since autoRefresh
                // triggers the refresh listener below.
                refreshLayout.autoRefresh();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, which makes network() replace dataArray
                // rather than append to it.
                pageindex = 1;
                network();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; network() steps it back if the request fails, so a
                // page is not skipped.
                pageindex++;
                network();
            }
        });

        // Starts the first load as soon as the view exists; autoRefresh calls onRefresh, so this
        // load uses page 1.
        refreshLayout.autoRefresh();


        IntentFilter intentFilter = new IntentFilter();//创建接收广播的意图过滤器
        intentFilter.addAction(KeyConstants.refreshOrder);

        // The receiver is registered on the host activity, so a refreshOrder broadcast from its
        // search button reloads this tab; onDestroyView unregisters it.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {//接收广播后的操作
        @Override
        public void onReceive(Context context, Intent intent) {

            // Also checks the action, though refreshOrder is the only one registered.
            if (intent.getAction().equals(KeyConstants.refreshOrder)){
                refreshLayout.autoRefresh();
            }
        }
    };


    /**
     * Page number of the latest request, starting at 1 and shared by the refresh, load-more and
     * network paths.
     */
    private int pageindex = 1;
    private void network(){
        Map<String,String> map = new HashMap<>();

        String status;
        // Tab index to status: 0 sends an empty status, 4 sends "8", and 1 to 3 send the index
        // plus one, so tab 2 sends "3".
        if (item == 0){
            status = "";
        }else if (item == 4){
            status = "8";
        }else {
            status = String.valueOf(item + 1);
        }
        map.put("status",status);
        map.put("userId",MWDataSource.getInstance().userid);
        map.put("merId",MWDataSource.getInstance().merModel.merId);
        map.put("pageIndex",String.valueOf(pageindex));
        // Pages hold 15 orders each.
        map.put("pageSize","15");
        // The search text goes out as the order id on every request, so a search stays applied on
        // later pages and refreshes until the field is cleared.
        map.put("indentId",editText.getText().toString());

        MWNetworking.getInstance().networking(ApiConstants.orderList, map, getActivity(), new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String result, int code) {
                // Both spinners are stopped whatever the outcome, since the same callback serves
                // refresh and load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (code == 200){
                    JSONObject jsonObject = JSON.parseObject(result);

                    BaseModel baseModel = JSON.toJavaObject(jsonObject,BaseModel.class);

                    if (baseModel.status.equals("200")){


                        // On page 1 the old list is dropped and the no-more-data flag cleared, so
                        // a refresh after reaching the end can load more again.
                        if (pageindex == 1){
                            dataArray = new ArrayList<OrderModel>();
                            refreshLayout.resetNoMoreData();
                        }
                        JSONObject dic = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray jsonArray = dic.getJSONArray("list");
                        List<OrderModel> array = JSON.parseArray(jsonArray.toJSONString(), OrderModel.class);

                        for (OrderModel model : array){
                            dataArray.add(model);
                        }

                        // Checked on the accumulated list, so an empty later page never shows the
                        // empty view once earlier pages had orders.
                        if (dataArray.size() == 0){
                            empty_layout.setVisibility(View.VISIBLE);
                        }else {
                            empty_layout.setVisibility(View.GONE);

                        }
                        // Ends load-more once the server's current page reaches its page count,
                        // e.g. pageIndex 3 with pageAll 3; both numbers come from the response,
                        // not from pageindex.
                        if (Integer.valueOf(baseModel.data.get("pageIndex").toString()) >= Integer.valueOf(baseModel.data.get("pageAll").toString())){

                            refreshLayout.finishLoadMoreWithNoMoreData();

                        }

                        // Passes the whole accumulated list, not just the new page.
                        adapter.setDataArray(dataArray);
                    }else {
                        // A non-200 body status shows the server's msg and leaves the list as it
                        // was; a failed load-more steps the page back, so the next asks for it again.
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(getActivity(),baseModel.msg);

                    }
                }else {
                    // A response code other than 200 also steps a load-more back, but shows no
                    // message.
                    if (pageindex > 1) pageindex--;
                }
            }
        });

    }

}
