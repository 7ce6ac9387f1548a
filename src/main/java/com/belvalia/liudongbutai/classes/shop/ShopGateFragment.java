/*
 * Shows one shop category as a vertical list of its sub-entries beside a three-column grid holding
 * the selected entry's products. Tapping an entry stores its row and starts a pull-to-refresh. The
 * refresh makes no network call: it waits 500 ms, then gives the grid that row's product list,
 * which is already loaded. gateList has to be assigned before the view is created, as ShopActivity
 * does right after constructing the fragment.
 */
package com.belvalia.liudongbutai.classes.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.MallGateAdapter;
import com.belvalia.liudongbutai.adapter.MallProductListAdapter;
import com.belvalia.liudongbutai.model.LeaveTwoModel;

import java.util.ArrayList;
import java.util.List;

public class ShopGateFragment extends Fragment {
    /**
     * The host fills this in. A fragment that never receives it keeps this empty list and shows an
     * empty entry list and an empty grid.
     */
    public List<LeaveTwoModel> gateList = new ArrayList<>();

    RecyclerView gate_recyclerView,product_recyclerView;
    MallGateAdapter gateAdapter;
    MallProductListAdapter productListAdapter;
    SmartRefreshLayout refreshLayout;

    TextView des_textView;

    int selRow = 0;//选中的栏目行，下拉刷新时显示该栏目的商品

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_shop_gate, container, false);
        initView(contentView);
        return contentView;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @SuppressLint("WrongConstant")
    private void initView(View contentView)
    {
        des_textView = contentView.findViewById(R.id.des_textView);

        gate_recyclerView = contentView.findViewById(R.id.gate_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        gate_recyclerView.setLayoutManager(layoutManager);

        gateAdapter = new MallGateAdapter(getContext(),des_textView);
        gate_recyclerView.setAdapter(gateAdapter);
        gateAdapter.setDataArray(gateList);
        gateAdapter.setCustomOnClickListener(new MallGateAdapter.ClickListener() {
            @Override
            public void Click(int SelRow) {
                // The adapter reports the tapped row. Storing it before autoRefresh makes the
                // refresh listener below load that row's products.
                selRow = SelRow;
                refreshLayout.autoRefresh();
            }
        });

        product_recyclerView = contentView.findViewById(R.id.product_recyclerView);
        GridLayoutManager productLayoutManager = new GridLayoutManager(getContext(),3);
        productLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        product_recyclerView.setLayoutManager(productLayoutManager);

        productListAdapter = new MallProductListAdapter(getContext());
        product_recyclerView.setAdapter(productListAdapter);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh(selRow);
            }
        });

        // The first entry is selected at start only when it has products, so an empty first entry
        // leaves the grid blank until the user taps an entry.
        if (gateList.size() > 0)
        {
            if (gateList.get(0).list.size() > 0)
            {
                selRow = 0;
                refreshLayout.autoRefresh();
            }
        }
    }

    private void refresh(final int row)
    {
        // The Handler is created on the thread running the refresh callback and posts the delayed
        // runnable back to that thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A row beyond the end of gateList leaves the grid unchanged but still stops the
                // spinner.
                if (gateList.size() > row) {
                    productListAdapter.setDataArray(gateList.get(row).list);
                }
                refreshLayout.finishRefresh();
            }
        }, 500);
    }
}
