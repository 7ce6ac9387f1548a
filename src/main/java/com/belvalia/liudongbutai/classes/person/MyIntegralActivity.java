/*
 * Shows the user's points balance and a two-column list of goods, loaded by two requests run one
 * after the other under a single loading indicator. `onCreate` sets up the grid and calls
 * `getInfo()`, which fetches the score. Only when that succeeds does `getInfo()` call `network()`
 * for the goods list. `network()` always dismisses the indicator, and `getInfo()` dismisses it
 * itself on its failure branches. Three text views open the points detail page, the exchange
 * record page, and a web page of rules.
 */
package com.belvalia.liudongbutai.classes.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.IntegralProductAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.base.WebActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.GeneralModel;
import com.belvalia.liudongbutai.model.ProductModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIntegralActivity extends BaseActivity {

    @BindView(R.id.integral_textView)
    TextView integral_textView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Receives the whole `dataArray` each time `network()` succeeds.
     */
    IntegralProductAdapter adapter;

    /**
     * Never cleared. It is appended to only by `network()`, which runs only after `getInfo()`
     * succeeds from `onCreate`.
     */
    private List<ProductModel> dataArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);

        ButterKnife.bind(this);

        // Two columns. Vertical scrolling is turned off in the layout manager, so the grid does
        // not scroll on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new IntegralProductAdapter(this);
        recyclerView.setAdapter(adapter);

        getInfo();
    }

    private void getInfo() {
        Map<String, String> map = new HashMap<>();
        // This loading indicator covers both requests. It is dismissed here on a failed request or
        // status, or in network()'s callback.
        MBProgressHUD.getInstance().showLoading(this, "");

        map.put("userId", MWDataSource.getInstance().userid);
        MWNetworking.getInstance().networking(ApiConstants.userScore, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String value, int code) {
                if (code == 200) {
                    JSONObject object = JSON.parseObject(value);
                    BaseModel basemodel = JSON.toJavaObject(object, BaseModel.class);
                    if (basemodel.status.equals("200")) {
                        String ob = object.getString("data");
                        JSONObject op = JSON.parseObject(ob);
                        GeneralModel model = JSON.toJavaObject(op, GeneralModel.class);
                        // Fills the balance first, then starts the second request. A failure here
                        // means the goods list is never requested.
                        integral_textView.setText(model.score);
                        network();
                    } else {
                        MBProgressHUD.getInstance().dismissLoading();
                        MBProgressHUD.getInstance().MBHUDShow(MyIntegralActivity.this, basemodel.msg);
                    }
                } else {
                    MBProgressHUD.getInstance().dismissLoading();
                }
            }
        });
    }

    private void network() {
        Map<String, String> map = new HashMap<>();
        // Always asks for the first page of up to 50 items. There is no paging on this screen.
        map.put("pageIndex", String.valueOf(1));
        map.put("pageSize", "50");

        MWNetworking.getInstance().networking(ApiConstants.commodityList, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String value, int code) {
                // Dismissed before the code check, so the indicator started in `getInfo` closes on
                // every outcome of this request.
                MBProgressHUD.getInstance().dismissLoading();
                if (code == 200) {
                    JSONObject object = JSON.parseObject(value);
                    BaseModel basemodel = JSON.toJavaObject(object, BaseModel.class);
                    if (basemodel.status.equals("200")) {
                        String ob = object.getString("data");
                        JSONObject op = JSON.parseObject(ob);
                        String jsonString = op.getJSONArray("list").toJSONString();
                        List<ProductModel> modelArray = JSON.parseArray(jsonString, ProductModel.class);
                        for (ProductModel model : modelArray) {
                            // Copies this endpoint's `id`, `name` and `photo` into the
                            // `productId`, `productName` and `productImg` fields of
                            // `ProductModel`, so those fields are filled for the adapter.
                            model.productId = model.id;
                            model.productName = model.name;
                            model.productImg = model.photo;
                            dataArray.add(model);
                        }
                        adapter.setDataArray(dataArray);
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(MyIntegralActivity.this, basemodel.msg);
                    }
                }
            }
        });
    }

    @OnClick({R.id.detail_textView, R.id.record_textView, R.id.guize_textView})
    public void onViewClicked(View view) {
        // Each of the three bound ids opens its own screen. The rules page receives its URL and
        // title as the "url" and "title" extras.
        switch (view.getId()) {
            case R.id.detail_textView:
                startActivity(new Intent(this, MyIntegralDetailActivity.class));
                break;
            case R.id.record_textView:
                startActivity(new Intent(this, MyIntegralExchangeActivity.class));
                break;
            case R.id.guize_textView:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", ApiConstants.rulesUrl);
                intent.putExtra("title", "积分规则");
                startActivity(intent);
                break;
        }
    }
}
