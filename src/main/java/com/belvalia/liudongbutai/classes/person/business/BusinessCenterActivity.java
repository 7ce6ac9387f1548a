/*
 * Shows the merchant's balance above a list that never scrolls, and fetches merchant details when
 * the screen opens and again whenever a refresh broadcast arrives. onCreate sets up the list,
 * shows a loading indicator and calls netWork. The response callback stores the parsed
 * MerchantsInfoModel in the shared MWDataSource singleton and writes its balance into the text
 * view. The receiver registered in onCreate and removed in onDestroy repeats the same request on
 * the KeyConstants.refreshmw action. The withdraw click reads the balance that the latest
 * successful fetch stored.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.BusinessCenterAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.MerchantsInfoModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class BusinessCenterActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.money_textView)
    TextView money_textView;
    BusinessCenterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_center);
        ButterKnife.bind(this);
        setStatusBarColor(true);
        // Both scroll checks return false, so the RecyclerView never scrolls by itself and lays
        // its rows out as a fixed block.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };;
        recyclerView.setLayoutManager(manager);

        adapter = new BusinessCenterAdapter(this);
        recyclerView.setAdapter(adapter);
        // This indicator is dismissed in netWork's callback on any response, including a non-200
        // HTTP code.
        MBProgressHUD.getInstance().showLoading(this, "查询中,请稍后...");
        netWork();

        // The receiver is registered here and unregistered in onDestroy, so it only triggers
        // refetches while this activity exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction(KeyConstants.refreshmw);
        registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Sends the current userid to merDetail. The response has to pass two checks: HTTP status 200,
     * then a body status of "200". Only then is the "data" string parsed and set as MWDataSource's
     * merModel. A body failure shows the server's msg, while an HTTP failure only dismisses the
     * loader.
     */
    private void netWork() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", MWDataSource.getInstance().userid);
        MWNetworking.getInstance().networking(ApiConstants.merDetail, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int statusCode) {
                MBProgressHUD.getInstance().dismissLoading();
                //判断请求状态
                if (statusCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(object);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        String st = jsonObject.getString("data");
                        MerchantsInfoModel infoModel = JSON.toJavaObject(JSON.parseObject(st), MerchantsInfoModel.class);
                        // The model goes into the singleton, and CapitalSubsidiaryActivity and
                        // CouponActivity later read merModel.merId from there.
                        MWDataSource.getInstance().merModel = infoModel;
                        money_textView.setText(MWDataSource.getInstance().merModel.balance);
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(BusinessCenterActivity.this, model.msg);
                    }

                }
            }
        });
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(KeyConstants.refreshmw)) {
                netWork();
            }
        }
    };

    @OnClick({R.id.title_back, R.id.t_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.t_textView:
                // The balance is held as a string and parsed with Double.valueOf. For example,
                // "0.00" parses to 0.0 and shows the insufficient-balance message, while "12.50"
                // opens WithdrawalActivity.
                if (Double.valueOf(MWDataSource.getInstance().merModel.balance) <= 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "账户余额不足!");
                    return;
                }
                startActivity(new Intent(this, WithdrawalActivity.class));
                break;
        }
    }
}
