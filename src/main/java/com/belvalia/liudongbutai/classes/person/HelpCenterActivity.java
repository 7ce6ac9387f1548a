/*
 * Shows a pull-to-refresh list of help entries from the server. autoRefresh in onCreate triggers
 * the first load through the same listener a pull uses, so every load runs through netWork. Each
 * successful response replaces the whole list and hands it to the adapter; a failed load keeps the
 * previous list.
 */
package com.belvalia.liudongbutai.classes.person;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.HelpCenterAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.model.GeneralModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpCenterActivity extends BaseActivity {
    /**
     * Not bound by annotation; assigned with findViewById in onCreate.
     */
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    HelpCenterAdapter centerAdapter;
    private List<GeneralModel> dataArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        ButterKnife.bind(this);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        centerAdapter = new HelpCenterAdapter(this);
        recyclerView.setAdapter(centerAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                netWork();
            }
        });
        // Starts the refresh and fires onRefresh, which performs the initial load.
        refreshLayout.autoRefresh();
    }
    private void netWork(){
        HashMap<String, String> map = new HashMap<>();
        MWNetworking.getInstance().networking(ApiConstants.helpList, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String data, int status) {
                // Stops the spinner on every response, so a failed load does not leave it running.
                refreshLayout.finishRefresh();
                if (status == 200){
                    // Parsed here only for status and msg; the data array is parsed again into
                    // GeneralModel items below.
                    BaseListModel model = JSON.toJavaObject(JSON.parseObject(data),BaseListModel.class);
                    if (model.status.equals("200")){
                        dataArray = new ArrayList<>();
                        JSONArray jsonArray = JSON.parseObject(data).getJSONArray("data");
                        // parseArray builds a new list each time, so a refresh replaces the old
                        // entries rather than appending to them.
                        dataArray = JSON.parseArray(jsonArray.toJSONString(), GeneralModel.class);
                        centerAdapter.setDataArray(dataArray);
                    }else {
                        MBProgressHUD.getInstance().MBHUDShow(HelpCenterActivity.this,model.msg);
                    }
                }
            }
        });

    }
}
