/*
 * Shows one user's coupons as a paged list that refreshes on pull and loads more on scroll. The
 * `item` value picks which coupons are shown: it is sent as the "isuse" request field and also
 * given to the adapter. Pull-to-refresh resets `pageindex` to 1, and load-more increments it; both
 * then call `network()`. The response callback either replaces the shared `dataArray` (page 1) or
 * appends to it, then hands the whole list to the adapter. A failed page rolls `pageindex` back so
 * the same page is requested again.
 */
package com.belvalia.liudongbutai.classes.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.belvalia.liudongbutai.adapter.CouponsAdapter;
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

public class MyCouponsFragment extends Fragment {

    /**
     * Set by the owner before `onCreateView`, because `initView` copies it into the adapter and
     * `network()` reads it for each request.
     */
    public int item = 0;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    CouponsAdapter adapter;
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;

    private List<CouponsModel> dataArray = new ArrayList<>();

    /**
     * Page to request next, starting at 1. It is changed by the refresh and load-more listeners
     * and rolled back by failed responses.
     */
    private int pageindex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        empty_layout.setVisibility(View.GONE);

        // Looks the list up again after binding, and it is configured here before any data
        // arrives.
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CouponsAdapter(getContext());
        adapter.item = item;
        recyclerView.setAdapter(adapter);

        // Page 1 means replace: the response callback clears `dataArray` and re-arms load-more
        // when `pageindex` is 1.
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
                // The page is advanced before the request is sent. If the request fails, the
                // callback steps it back, so a failed page 3 leaves `pageindex` at 2, and the next
                // load-more asks for 3 again.
                pageindex += 1;
                network();
            }
        });
        // Starts the first load through the refresh listener, so the initial fetch takes the same
        // page-1 path as a pull.
        refreshLayout.autoRefresh();
    }

    private void network() {
        Map<String, String> map = new HashMap<>();
        map.put("isuse", String.valueOf(item));
        map.put("userId", MWDataSource.getInstance().userid);
        map.put("pageIndex", String.valueOf(pageindex));
        map.put("pageSize", "15");

        MWNetworking.getInstance().networking(ApiConstants.couponUserList, map, getActivity(), new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String value, int code) {
                // Both spinners are stopped on every response, whichever gesture started it, so
                // neither stays visible after an error.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (code == 200) {
                    JSONObject object = JSON.parseObject(value);
                    BaseModel basemodel = JSON.toJavaObject(object, BaseModel.class);
                    if (basemodel.status.equals("200")) {
                        if (pageindex == 1) {
                            dataArray = new ArrayList<>();
                            refreshLayout.resetNoMoreData();
                        }
                        String ob = object.getString("data");
                        JSONObject op = JSON.parseObject(ob);
                        String jsonString = op.getJSONArray("list").toJSONString();
                        List<CouponsModel> modelArray = JSON.parseArray(jsonString, CouponsModel.class);
                        for (CouponsModel model : modelArray) {
                            dataArray.add(model);
                        }
                        // Judged on the accumulated list, not this page, so the empty view shows
                        // only when nothing at all has loaded.
                        if (dataArray.size() == 0) {
                            empty_layout.setVisibility(View.VISIBLE);
                        } else {
                            empty_layout.setVisibility(View.GONE);
                        }
                        // Compares the server's reported page with its page count. For example,
                        // pageindex 3 of pageall 3 disables further load-more until the next
                        // refresh calls `resetNoMoreData`.
                        if (Integer.valueOf(basemodel.data.get("pageindex").toString()) >= Integer.valueOf(basemodel.data.get("pageall").toString())) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        adapter.setDataArray(dataArray);
                    } else {
                        // Keeps `pageindex` at the last page that loaded, but never below 1.
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(getActivity(), basemodel.msg);
                    }
                } else {
                    if (pageindex > 1) pageindex--;
                }
            }
        });
    }

}
