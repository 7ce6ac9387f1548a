/*
 * Shows one tab of the merchant's products. network sends merId, the page, a page size of 15, the
 * search text and the tab's filter to myProproductList, and its callback replaces or extends
 * dataArray and hands it to ProductManagementAdapter. Pull-to-refresh restarts at page 1 and
 * load-more advances pageindex. The adapter's listener and the activity's refreshOrder broadcast
 * both call autoRefresh, which runs the same page-1 path.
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
import com.belvalia.liudongbutai.adapter.ProductManagementAdapter;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.ProductModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductManagementFragment extends Fragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds every loaded page. A page-1 response replaces it with a new list instead of clearing
     * it, and each response passes the whole list to adapter.setDataArray.
     */
    private List<ProductModel> dataArray = new ArrayList<>();
    /**
     * item must be set before onCreateView, since initView copies it into the adapter; it is kept
     * in the saved state, so a fragment the fragment manager restores keeps its tab. initView takes
     * editText, the activity's search field, which the first autoRefresh reads.
     */
    public int item = 0;

    /**
     * A 1-based page number, sent as pageIndex. Refresh sets it to 1, and load-more raises it
     * before the request.
     */
    private int pageindex = 1;

    RecyclerView recyclerView;
    ProductManagementAdapter adapter;
    EditText editText;

    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the fragment_my_order layout, which must contain refreshLayout, empty_layout and
        // recyclerView for the bindings below.
        View inflate = inflater.inflate(R.layout.fragment_my_order, container, false);

        initView(inflate);

        return inflate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Pairs with the registration at the end of initView. That runs on each onCreateView, so
        // each view creation registers once and each view destruction unregisters once.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    private void initView(View v) {
        ButterKnife.bind(this, v);
        editText = getActivity().findViewById(R.id.editText);
        // Stays hidden until a response arrives with an empty list.
        empty_layout.setVisibility(View.GONE);
        recyclerView = v.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());//创建线型布局管理器，其实默认就是LinearLayoutManager.VERTICAL，所以这里可以不设置
        recyclerView.setLayoutManager(linearLayoutManager);// 给RecyclerView设置布局管理器
        adapter = new ProductManagementAdapter(getContext());
        adapter.item = item;
        recyclerView.setAdapter(adapter);

        // The adapter's callback triggers the same page-1 reload as a pull.
        adapter.setListener(new ProductManagementAdapter.onListener() {
            @Override
            public void onListener() {
                refreshLayout.autoRefresh();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageindex = 1;
                network();
            }
        });
        // pageindex is raised before network runs, so the request asks for the next page. A failed
        // response lowers it again in the callback.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageindex = pageindex + 1;
                network();
            }
        });

        // Starts the first load as soon as the view exists. autoRefresh runs onRefresh above,
        // which resets pageindex to 1 and calls network.
        refreshLayout.autoRefresh();

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(KeyConstants.refreshOrder);
        // Registered on the activity, so the search button's refreshOrder broadcast reloads every
        // tab, not only the visible one; onDestroyView unregisters it.
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            // A refreshOrder broadcast triggers the same page-1 reload as a pull, using whatever
            // search text is current.
            if (action.equals(KeyConstants.refreshOrder)) {
                refreshLayout.autoRefresh();
            }
        }
    };

    private void network(){
        Map<String,String> parms = new HashMap<>();
        parms.put("merId", MWDataSource.getInstance().merModel.merId);
        // The page goes out as a string; for example, a refresh followed by two load-mores sends
        // "3".
        parms.put("pageIndex", pageindex+"");
        parms.put("pageSize", "15");
        // The text is read at request time, so every reload uses what is typed now. An empty field
        // sends an empty proName.
        parms.put("proName", editText.getText().toString());
        // Tab 0 adds no filter, and each other tab adds its own isSold/state pair. An item outside
        // 0 to 4 behaves like tab 0.
        if (item==1){
            parms.put("isSold", "1");
            parms.put("state", "2");
        }
        if (item==2){
            parms.put("isSold", "2");
            parms.put("state", "2");
        }
        if (item==3){
            parms.put("state", "1");
        }
        if (item==4){
            parms.put("state", "3");
        }
        MWNetworking.getInstance().networking(ApiConstants.myProproductList, parms, getActivity(), new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String data, int code) {

                // The same callback serves both refresh and load-more, so both are finished on
                // every response.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Any HTTP code other than 200 leaves the list unchanged; a failed load more steps
                // the page back, so the next one asks for the same page.
                if (code==200){
                    JSONObject jsonObject = JSON.parseObject(data);
                    BaseModel responseModel = JSON.toJavaObject(jsonObject, BaseModel.class);
                    // The body's own status string is checked apart from the HTTP code. A status
                    // other than "200" shows msg in a HUD.
                    if (responseModel.status.equals("200")){
                        // On page 1 the list restarts, and any no-more-data flag from an earlier
                        // last page is cleared so that load-more works again.
                        if (pageindex==1){
                            dataArray = new ArrayList<>();
                            refreshLayout.resetNoMoreData();
                        }
                        // The product list comes from data.list, while the paging numbers below
                        // are read from the same data object through BaseModel.
                        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray jsonArray = dataObject.getJSONArray("list");
                        String s = jsonArray.toJSONString();
                        List<ProductModel> modelList = JSON.parseArray(s, ProductModel.class);
                        for (ProductModel model : modelList){
                            dataArray.add(model);
                        }
                        if (dataArray.size()==0){
                            empty_layout.setVisibility(View.VISIBLE);
                        }else {
                            empty_layout.setVisibility(View.GONE);
                        }
                        // The local pageIndex is the page the server reports, not the field
                        // pageindex. When it reaches pageall, for example 3 of 3, load-more stays
                        // off until the next page-1 response resets it.
                        int pageIndex = Integer.valueOf(responseModel.data.get("pageindex").toString());
                        int pageall = Integer.valueOf(responseModel.data.get("pageall").toString());
                        if (pageIndex>=pageall){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // The whole accumulated list is passed each time, not just the newly
                        // loaded page.
                        adapter.setDataArray(dataArray);
                    }else {
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(getActivity(),responseModel.msg);
                    }
                }else {
                    if (pageindex > 1) pageindex--;
                }

            }
        });

    }


}
