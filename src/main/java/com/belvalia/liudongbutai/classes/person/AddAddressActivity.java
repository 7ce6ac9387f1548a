/*
 * Edits an existing delivery address when the launching Intent carries an "addressId" extra, and
 * creates a new one otherwise. In edit mode the form is pre-filled from MWDataSource.addressModel,
 * so the caller must set that model before starting the screen. save() checks the four fields in
 * order, stops at the first failure with a message, then posts to editAddress or addAddress and
 * closes the screen once the server reports success.
 */
package com.belvalia.liudongbutai.classes.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.AddressModel;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增/编辑收货地址（编辑时带 addressId，地址取自 MWDataSource.addressModel）
 */
public class AddAddressActivity extends BaseActivity {

    EditText name_editText;
    EditText tel_editText;
    EditText city_editText;
    EditText address_editText;
    /**
     * Null means create mode; a non-null value turns on edit mode in onCreate() and in save().
     */
    String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        name_editText = findViewById(R.id.name_editText);
        tel_editText = findViewById(R.id.tel_editText);
        city_editText = findViewById(R.id.city_editText);
        address_editText = findViewById(R.id.address_editText);

        addressId = getIntent().getStringExtra("addressId");
        if (addressId != null) {
            // In edit mode this model is read without a null check, so the launching code must set
            // it first.
            AddressModel model = MWDataSource.getInstance().addressModel;
            ((TextView) findViewById(R.id.title_textView)).setText("编辑收货地址");
            name_editText.setText(model.userName);
            tel_editText.setText(model.phone);
            city_editText.setText(model.addressCity);
            address_editText.setText(model.addressDet);
        }

        findViewById(R.id.back_imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        if (name_editText.getText().toString().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入收货人");
            return;
        }
        // Only the length is checked, and it must be exactly 11: "1380013800", with 10 characters,
        // is rejected, and any 11-character text passes.
        if (tel_editText.getText().toString().length() != 11) {
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入正确的手机号");
            return;
        }
        if (city_editText.getText().toString().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入所在地区");
            return;
        }
        if (address_editText.getText().toString().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入详细地址");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", MWDataSource.getInstance().userid);
        map.put("userName", name_editText.getText().toString());
        map.put("phone", tel_editText.getText().toString());
        map.put("addressCity", city_editText.getText().toString());
        map.put("addressDet", address_editText.getText().toString());
        // The ID is sent only in edit mode, which tells the edit request which address to replace.
        if (addressId != null) {
            map.put("addressId", addressId);
        }
        MBProgressHUD.getInstance().showLoading(this, "保存中,请稍后...");
        // The endpoint follows the same addressId test: non-null posts to editAddress, null posts
        // to addAddress.
        MWNetworking.getInstance().networking(addressId != null ? ApiConstants.editAddress : ApiConstants.addAddress, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String value, int status) {
                MBProgressHUD.getInstance().dismissLoading();
                // Success needs both HTTP 200 and a body status of "200"; a body with another
                // status shows the server's msg, and the screen stays open for correction.
                if (status == 200) {
                    BaseModel model = JSON.toJavaObject(JSON.parseObject(value), BaseModel.class);
                    if (model.status.equals("200")) {
                        MBProgressHUD.getInstance().MBHUDShow(AddAddressActivity.this, "保存成功!");
                        finish();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(AddAddressActivity.this, model.msg);
                    }
                }
            }
        });
    }
}
