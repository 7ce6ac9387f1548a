/*
 * Shows a two-column grid of products loaded page by page from the productList endpoint. The
 * request is filtered by the category id and search text from the launching intent, the search box
 * and the current city. Every load goes through the SmartRefreshLayout: a pull-down or autoRefresh
 * sets page 1 and replaces the list, and a load-more moves to the next page and appends to it. The
 * price label, sales label and search button only change request state and call autoRefresh.
 * getProductList then reads the sort key, the search box and pageindex at the moment it sends.
 */
package com.belvalia.liudongbutai.classes.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.ProductAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.ProductModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListActivity extends BaseActivity {
    TextView sales_textView,price_textView,search_textView;
    EditText search_editText;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Last page requested, and 0 until the first refresh sets it to 1. The response handler steps
     * it back by one when a load-more fails, so the next load-more asks for the same page again.
     */
    private int pageindex = 0;
    /**
     * Sent as the num parameter. It is empty until the price label sets "2" or the sales label
     * sets "3", and it is never reset once chosen.
     */
    String sort = "";
    /**
     * Holds the rows of every page loaded since the last refresh. Page 1 swaps in a new list
     * instead of clearing this one, and the adapter is handed the current list after each
     * successful load.
     */
    private List<ProductModel> dataArray = new ArrayList<>();
    ProductAdapter adapter;

    RelativeLayout empty_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        empty_layout = findViewById(R.id.empty_layout);
        empty_layout.setVisibility(View.GONE);

        price_textView = findViewById(R.id.price_textView);
        // refreshLayout and sales_textView are only assigned further down. The listener runs only
        // after onCreate returns, so both are set by then.
        price_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = "2";
                price_textView.setTextColor(getResources().getColor(R.color.colorTheme));
                sales_textView.setTextColor(getResources().getColor(R.color.black));
                // autoRefresh fires the onRefresh listener below, which restarts from page 1 with
                // the new sort key.
                refreshLayout.autoRefresh();
            }
        });
        sales_textView = findViewById(R.id.sales_textView);
        sales_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = "3";
                price_textView.setTextColor(getResources().getColor(R.color.black));
                sales_textView.setTextColor(getResources().getColor(R.color.colorTheme));
                refreshLayout.autoRefresh();
            }
        });

        search_editText = findViewById(R.id.search_editText);
        // A search term passed in by the caller, as ShopActivity does, is placed in the box before
        // the first autoRefresh, so the very first request already filters by it.
        if (getIntent().getStringExtra("searchContent") != null)
        {
            search_editText.setText(getIntent().getStringExtra("searchContent"));
        }
        search_textView = findViewById(R.id.search_textView);
        search_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.getInstance().hideKeyBoard(v);
                // An empty box blocks the search with a prompt asking for a product name, and no
                // request is sent. Text typed but not submitted is still sent by any later refresh
                // or load-more, because the request reads the box directly.
                if (search_editText.getText().toString().length() == 0)
                {
                    MBProgressHUD.getInstance().MBHUDShow(ProductListActivity.this, "请填写要搜索的产品名称");
                }
                else
                {
                    refreshLayout.autoRefresh();
                }
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProductAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageindex = 1;
                getProductList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageindex = pageindex + 1;
                getProductList();
            }
        });
        // Loads page 1 as soon as the screen opens.
        refreshLayout.autoRefresh();

    }

    /**
     * Builds the request from the current fields and sends it, and the callback uses pageindex to
     * choose between replacing and appending. Callers set pageindex before calling.
     */
    private void getProductList()
    {
        Map<String, String> param = new HashMap<String, String>();
        // classId comes from the intent, and ShopActivity's search passes an empty string here.
        param.put("classifyId",getIntent().getStringExtra("classId"));
        param.put("productName",search_editText.getText().toString());
        param.put("num",sort);
        param.put("pageIndex",String.valueOf(pageindex));
        param.put("pageSize","15");
        //城市
        String searchStr = MWDataSource.getInstance().cityString;
        // A city name that contains 市 anywhere loses its final character, so "杭州市" is sent as
        // "杭州". A name without 市 is sent unchanged.
        if (searchStr.contains("市")){
            searchStr = searchStr.substring(0,searchStr.length() - 1);
        }
        param.put("address",searchStr);

        MWNetworking.getInstance().networking(ApiConstants.productList, param, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String response, int returnStatus) {
                // Both spinners stop on every response, including failed ones. On a failure the
                // current list stays and a load-more's page is taken back.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (returnStatus == 200)
                {
                    JSONObject jsonObject = JSON.parseObject(response);
                    BaseModel baseModel = JSON.toJavaObject(jsonObject,BaseModel.class);
                    if (baseModel.status.equals("200"))
                    {
                        // Only page 1 starts a new list and clears an earlier no-more-data state,
                        // which lets load-more work again. Later pages append.
                        if (pageindex == 1)
                        {
                            dataArray = new ArrayList<>();//下拉刷新
                            refreshLayout.resetNoMoreData();//恢复没有更多数据的原始状态
                        }

                        // The rows sit under data.list in the raw JSON, while the paging counters
                        // checked below are read from the same data object through BaseModel.
                        JSONArray array = JSON.parseObject(jsonObject.getString("data")).getJSONArray("list");
                        List<ProductModel> models = JSON.parseArray(array.toJSONString(),ProductModel.class);
                        for (ProductModel model:models)
                        {
                            dataArray.add(model);
                        }

                        // Checks the whole accumulated list, so once page 1 has rows, an empty
                        // later page never shows the empty view.
                        if (dataArray.size() == 0)
                        {
                            empty_layout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            empty_layout.setVisibility(View.GONE);
                        }

                        // Paging stops when the server's page index reaches its page count. For
                        // example, pageIndex 3 with pageAll 3 turns off further load-more, and
                        // pageIndex 1 with pageAll 0 does too.
                        if (Integer.valueOf(baseModel.data.get("pageIndex").toString()) >= Integer.valueOf(baseModel.data.get("pageAll").toString()))
                        {//如果当前页数大于或等于总页数
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        adapter.setDataArray(dataArray);
                    }
                    else
                    {
                        if (pageindex > 1) pageindex--;
                        MBProgressHUD.getInstance().MBHUDShow(ProductListActivity.this,baseModel.msg);
                    }
                }
                else if (pageindex > 1) pageindex--;
            }
        });
    }


}
