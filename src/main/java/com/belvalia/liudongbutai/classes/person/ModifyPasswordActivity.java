/*
 * Provides a change-password form with old, new and confirmation fields. Two eye buttons each
 * toggle masking for one field, with the state kept in isSecurity and isConfirmSecurity. Save
 * hides the keyboard, validates the fields in order and then sends the old and new passwords to
 * the updatePwd endpoint while a loading indicator shows. A successful response closes the screen;
 * a server error shows its message and leaves the form open.
 */
package com.belvalia.liudongbutai.classes.person;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends BaseActivity {
    @BindView(R.id.oldNumber)
    EditText oldNumber;
    @BindView(R.id.newNumber)
    EditText newNumber;
    @BindView(R.id.againNumber)
    EditText againNumber;
    @BindView(R.id.eyes1)
    ImageView eyes1;
    @BindView(R.id.eyes)
    ImageView eyes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
    }


    /**
     * true means masked. isSecurity controls the new-password field and isConfirmSecurity the
     * confirmation field; the old-password field has no toggle.
     */
    Boolean isSecurity = true;
    Boolean isConfirmSecurity = true;

    @OnClick({R.id.eyesButton, R.id.eyesButton1, R.id.saveButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.eyesButton:
                // The flag is flipped first, and both the icon and the input type are then derived
                // from the new value. For example, the first tap turns true into false, which
                // shows the eye icon and switches to visible-password input.
                isSecurity = !isSecurity;
                eyes.setImageDrawable(getResources().getDrawable(!isSecurity ? R.drawable.eye : R.drawable.uneye));
                newNumber.setInputType(!isSecurity ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.eyesButton1:
                isConfirmSecurity = !isConfirmSecurity;
                eyes1.setImageDrawable(getResources().getDrawable(!isConfirmSecurity ? R.drawable.eye : R.drawable.uneye));
                againNumber.setInputType(!isConfirmSecurity ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.saveButton:
                // The keyboard is hidden on every save tap, even when validation then stops the
                // request.
                Methods.getInstance().hideKeyBoard(view);
                saveNetwork();
                break;
        }
    }

    private void saveNetwork(){
        // The checks run in order, and the first failure shows its message and sends nothing. All
        // empty-field checks come before the mismatch check.
        if (oldNumber.getText().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入原密码");
        } else if (newNumber.getText().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入新密码");
        } else if (againNumber.getText().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this, "请再次输入新密码");
        } else if (!(againNumber.getText().toString().equals(newNumber.getText().toString()))) {
            MBProgressHUD.getInstance().MBHUDShow(this, "两次密码输入不一致");
        } else {//请求网络
            Map<String,String> map = new HashMap<>();
            // This request uses the keys "userid", "oldpwd" and "newpwd", all lowercase, unlike
            // the "userId" key in the other screens' requests. The confirmation field is checked
            // only locally and is never sent.
            map.put("userid", MWDataSource.getInstance().userid);
            map.put("oldpwd", oldNumber.getText().toString());
            map.put("newpwd", newNumber.getText().toString());
            // The loading indicator is shown only after validation passes, and the callback
            // dismisses it.
            MBProgressHUD.getInstance().showLoading(this, "保存中,请稍后...");
            MWNetworking.getInstance().networking(ApiConstants.updatePwd, map, ModifyPasswordActivity.this, new MWNetworking.ValueCallBack() {
                @Override
                public void responseObject(String jsonString, int code) {
                    // The indicator is dismissed before any branch runs. A non-200 HTTP code then
                    // leaves the form open with no message.
                    MBProgressHUD.getInstance().dismissLoading();
                    if (code == 200) {
                        JSONObject jsonObject = JSON.parseObject(jsonString);
                        BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                        if (model.status.equals("200")) {
                            MBProgressHUD.getInstance().MBHUDShow(ModifyPasswordActivity.this, "保存成功!");
                            finish();
                        } else {
                            MBProgressHUD.getInstance().MBHUDShow(ModifyPasswordActivity.this, model.msg);
                        }
                    }
                }
            });
        }
    }
}
