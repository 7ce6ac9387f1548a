/*
 * Lets the user change their display name. The input is prefilled from the shared user model in
 * MWDataSource. Saving rejects empty input; otherwise it sends userId and name to the userEdit
 * endpoint. On success the in-memory user model is updated and the screen closes, so earlier
 * screens reading that model see the new name.
 */
package com.belvalia.liudongbutai.classes.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class ModifyNickNameActivity extends BaseActivity {
    @BindView(R.id.nickname_editText)
    EditText nickname_editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        ButterKnife.bind(this);
        // Requires MWDataSource.getInstance().model to be non-null when this screen opens.
        nickname_editText.setText(MWDataSource.getInstance().model.name);
    }

    @OnClick(R.id.save_textView)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.save_textView) {
            // Only an empty field is rejected. A name made only of spaces is still sent.
            if (nickname_editText.getText().length() == 0) {
                MBProgressHUD.getInstance().MBHUDShow(ModifyNickNameActivity.this, "请输入昵称");
            } else {
                Map<String,String> map = new HashMap<>();
                map.put("userId", MWDataSource.getInstance().userid);
                map.put("name", nickname_editText.getText().toString());
                updateInfo(map);
            }
        }
    }

    /**
     * Takes the map built in onViewClicked and passes it unchanged to the networking call.
     */
    private void updateInfo(Map map) {
        MWNetworking.getInstance().networking(ApiConstants.userEdit, map, ModifyNickNameActivity.this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String jsonString, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                if (code == 200) {
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        // The name is read from the text field again when the response arrives,
                        // instead of reusing the value that was sent.
                        MWDataSource.getInstance().model.name = nickname_editText.getText().toString();
                        MBProgressHUD.getInstance().MBHUDShow(ModifyNickNameActivity.this, "修改成功!");
                        // The screen closes only on success. On a server error the message is
                        // shown and the user can edit and retry.
                        finish();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(ModifyNickNameActivity.this, model.msg);
                    }
                }
            }
        });
    }
}
