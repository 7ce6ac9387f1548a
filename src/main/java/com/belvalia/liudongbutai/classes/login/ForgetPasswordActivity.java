/*
 * Resets a forgotten password by phone in two server steps. codeNetwork asks for an SMS code and
 * keeps the sessionId from the reply. resetPasswordNetwork later sends the phone, new password,
 * code and that sessionId together, so the code must be requested on this screen before saving.
 * Both steps check the input locally first and show only the first failing rule as a message. A
 * MyCountDownTimer, built by setCountDownTimer from static state on MyCountDownTimer, disables the
 * code button and shows the seconds left after a successful send.
 */
package com.belvalia.liudongbutai.classes.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.Methods;
import com.belvalia.liudongbutai.untils.tool.MyCountDownTimer;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.telNumber)
    EditText telNumber;
    @BindView(R.id.codeNumber)
    EditText codeNumber;
    @BindView(R.id.newNumber)
    EditText newNumber;
    @BindView(R.id.againNumber)
    EditText againNumber;
    @BindView(R.id.code_button)
    TextView codeButton;
    @BindView(R.id.eyes)
    ImageView eyes;
    @BindView(R.id.eyes1)
    ImageView eyes1;

    /**
     * true means the new-password field is masked; each eye click flips it, and both the icon and
     * the input type follow the new value.
     */
    Boolean isSecurity = true;
    Boolean isConfirmSecurity = true;

    /**
     * Filled from the code-request reply and sent back with the reset; it stays empty if no code
     * was sent successfully.
     */
    private String sessionId = "";

    /**
     * Replaced, not reset, each time setCountDownTimer runs; every caller goes through this field,
     * so it acts on the latest instance.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);

        initCountDownTimer();
        // cancel stops any timer initCountDownTimer may have started. The field is then replaced
        // by a new 60-second timer, which codeNetwork starts after a successful send.
        myCountDownTimer.cancel();
        setCountDownTimer(60*1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the screen is destroyed so its callbacks stop updating the code
        // button.
        myCountDownTimer.cancel();
    }

    @OnClick({R.id.code_button, R.id.eyesButton, R.id.eyesButton1, R.id.saveButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.code_button:
                if (telNumber.getText().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this,"请输入手机号");
                } else if (telNumber.getText().length() != 11) {
                    MBProgressHUD.getInstance().MBHUDShow(this,"手机号码不正确");
                } else{
                    codeNetwork();
                }
                break;
            case R.id.eyesButton:
                isSecurity = !isSecurity;
                eyes.setImageDrawable(getResources().getDrawable(isSecurity ? R.drawable.uneye : R.drawable.eye));
                // Hidden uses the text class with the password variation. Shown uses it with the
                // visible-password variation.
                newNumber.setInputType(isSecurity ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                break;
            case R.id.eyesButton1:
                isConfirmSecurity = !isConfirmSecurity;
                eyes1.setImageDrawable(getResources().getDrawable(isConfirmSecurity ? R.drawable.uneye : R.drawable.eye));
                againNumber.setInputType(isConfirmSecurity ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                break;
            case R.id.saveButton:
                Methods.getInstance().hideKeyBoard(view);
                resetPasswordNetwork();
                break;
        }
    }

    //验证码获取
    private void codeNetwork(){
        if (telNumber.getText().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this,"请输入手机号");
        } else if (telNumber.getText().length() != 11) {
            MBProgressHUD.getInstance().MBHUDShow(this,"手机号码不正确");
        } else{
            Map<String, String> param = new HashMap<>();
            param.put("phone", telNumber.getText().toString());
            param.put("status","2");
            MBProgressHUD.getInstance().showLoading(this,"发送中,请稍后...");
            MWNetworking.getInstance().networking(ApiConstants.sendtele, param, this, new MWNetworking.ValueCallBack() {
                @Override
                public void responseObject(String result, int code) {
                    MBProgressHUD.getInstance().dismissLoading();
                    if (code == 200) {
                        JSONObject dic = JSON.parseObject(result);
                        BaseModel model = JSON.toJavaObject(dic, BaseModel.class);
                        if(model.status.equals("200")){
                            // The countdown starts only after the server accepts the send, so a
                            // refused request does not start it. The sessionId is cast straight
                            // from the reply's data map.
                            myCountDownTimer.timerStart(true);
                            sessionId = (String) model.data.get("sessionId");
                        }else {
                            MBProgressHUD.getInstance().MBHUDShow(ForgetPasswordActivity.this,model.msg);
                        }
                    }
                }
            });
        }
    }

    //修改密码
    private void resetPasswordNetwork(){
        // Rules are checked in this order and only the first failure is shown: phone present,
        // phone 11 characters, code, new password, confirmation, then the two passwords matching
        // exactly.
        if (telNumber.getText().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this,"请输入手机号");
        } else if (telNumber.getText().length() != 11) {
            MBProgressHUD.getInstance().MBHUDShow(this,"手机号码不正确");
        } else if (codeNumber.getText().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this,"请输入验证码");
        } else if (newNumber.getText().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this,"请输入密码");
        } else if (againNumber.getText().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this,"请再次输入密码");
        } else if(!(againNumber.getText().toString().equals(newNumber.getText().toString()))){
            MBProgressHUD.getInstance().MBHUDShow(this,"两次密码输入不一致");
        } else{
            Map<String, String> param = new HashMap<>();
            param.put("phone", telNumber.getText().toString());
            param.put("pwd", newNumber.getText().toString());
            param.put("code", codeNumber.getText().toString());
            // Pairs this reset with the earlier code request; it is empty if no code was sent
            // successfully on this screen.
            param.put("sessionId",sessionId);
            MBProgressHUD.getInstance().showLoading(this,"保存中,请稍后...");
            MWNetworking.getInstance().networking(ApiConstants.forgetPwd, param, this, new MWNetworking.ValueCallBack() {
                @Override
                public void responseObject(String result, int code) {
                    MBProgressHUD.getInstance().dismissLoading();
                    if (code == 200) {
                        JSONObject dic = JSON.parseObject(result);
                        BaseModel model = JSON.toJavaObject(dic, BaseModel.class);
                        if(model.status.equals("200")){
                            MBProgressHUD.getInstance().MBHUDShow(ForgetPasswordActivity.this,"保存成功!");
                            // Closes the screen after the success message; on a non-200 HTTP code
                            // only the loading indicator is dismissed.
                            finish();
                        }else {
                            MBProgressHUD.getInstance().MBHUDShow(ForgetPasswordActivity.this,model.msg);
                        }
                    }
                }
            });
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //获取验证码按钮点击倒计时事件
    ///////////////////////////////////////////////////////////////////////////
    public void initCountDownTimer() {
        // FLAG_FIRST_IN and curMillis are static on MyCountDownTimer, so a countdown begun on an
        // earlier visit to the screen carries over.
        if (MyCountDownTimer.FLAG_FIRST_IN) {
            setCountDownTimer(60 * 1000);
        } else {
            // When less than a minute has passed since curMillis, the timer covers only what
            // remains. For example, a send 20 s ago gives curMillis + 60000 - now = 40000 ms, and
            // that timer is started with timerStart(false).
            if (MyCountDownTimer.curMillis + 60 * 1000 > System.currentTimeMillis()) {
                setCountDownTimer(MyCountDownTimer.curMillis + 60 * 1000 - System.currentTimeMillis());
                myCountDownTimer.timerStart(false);
            } else {
                setCountDownTimer(60 * 1000);
            }
        }
    }

    private void setCountDownTimer(long countDownTimer) {
        myCountDownTimer = new MyCountDownTimer(countDownTimer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setEnabled(false);
                // Integer division drops the fraction, so 59400 ms shows as 59s.
                codeButton.setText(millisUntilFinished / 1000+"s");
            }
            @Override
            public void onFinish() {
                codeButton.setEnabled(true);
                codeButton.setText("重新获取");
                // A timer built for a shortened remainder replaces itself with a full 60-second
                // one when it finishes, so the next send counts a whole minute.
                if(countDownTimer != 60 * 1000){
                    setCountDownTimer(60 * 1000);
                }
            }
        };
    }
}
