/*
 * Shows the merchant's withdrawable balance, sends a withdrawal request for the typed amount and
 * lists past withdrawals. onCreate reads the balance from the shared MWDataSource merchant model
 * and requests the record list at once. A successful withdrawal rewrites the balance from the
 * server's reply, broadcasts a refresh and reloads the list. Both requests send the merchant id
 * from that same shared model, so it must be filled in before this screen opens.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.WithdrawalRecordAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Withdrawal of part of the merchant balance, with the merchant's withdrawal records below.
 */
public class WithdrawalActivity extends BaseActivity {

    TextView balance_textView;
    EditText money_editText;
    WithdrawalRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        balance_textView = findViewById(R.id.balance_textView);
        money_editText = findViewById(R.id.money_editText);
        // The starting balance is whatever the shared merchant model held when the screen opened.
        // It is replaced only after a successful withdrawal.
        balance_textView.setText("可提现余额：" + MWDataSource.getInstance().merModel.balance + "元");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WithdrawalRecordAdapter(this);
        adapter.isCapitalSubsidiary = false;
        recyclerView.setAdapter(adapter);

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.getInstance().hideKeyBoard(v);
                // Only an empty field is rejected here. Any other text is sent exactly as typed,
                // and the server's response decides whether to accept or refuse it.
                if (money_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(WithdrawalActivity.this, "请输入提现金额");
                    return;
                }
                withdrawNetwork();
            }
        });
        listNetwork();
    }

    private void withdrawNetwork() {
        Map<String, String> map = new HashMap<>();
        map.put("refMerchantId", MWDataSource.getInstance().merModel.merId);
        map.put("money", money_editText.getText().toString());
        // The loading overlay is dismissed at the start of the callback, whatever the status code.
        MBProgressHUD.getInstance().showLoading(this, "提交中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.capitalFlowWithdrawal, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int statusCode) {
                MBProgressHUD.getInstance().dismissLoading();
                // A non-200 HTTP status closes the overlay but shows no message, and the typed
                // amount stays in the field.
                if (statusCode == 200) {
                    BaseModel model = JSON.toJavaObject(JSON.parseObject(object), BaseModel.class);
                    if (model.status.equals("200")) {
                        // The centre reloads the merchant data, and with it the balance.
                        sendBroadcast(new Intent(KeyConstants.refreshmw));
                        // The label shows the balance the server returns in data rather than
                        // subtracting the amount on this side.
                        balance_textView.setText("可提现余额：" + model.data.get("balance") + "元");
                        money_editText.setText("");
                        MBProgressHUD.getInstance().MBHUDShow(WithdrawalActivity.this, "申请成功!");
                        // The list is reloaded afterwards so the new request appears among the
                        // records.
                        listNetwork();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(WithdrawalActivity.this, model.msg);
                    }
                }
            }
        });
    }

    /**
     * Replaces the adapter's records with the list array inside the reply's data object. It runs
     * once at start and again after each successful withdrawal.
     */
    private void listNetwork() {
        Map<String, String> map = new HashMap<>();
        map.put("refMerchantId", MWDataSource.getInstance().merModel.merId);
        MWNetworking.getInstance().networking(ApiConstants.withdrawList, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int statusCode) {
                if (statusCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(object);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        // data is read back as a string and parsed again as its own object, so its
                        // list array can be mapped to CouponsModel items.
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        List<CouponsModel> list = JSON.parseArray(data.getJSONArray("list").toJSONString(), CouponsModel.class);
                        adapter.setDataArray(list);
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(WithdrawalActivity.this, model.msg);
                    }
                }
            }
        });
    }
}
