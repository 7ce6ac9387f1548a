/*
 * Drives a sign-up screen that collects a phone number, an SMS code, a password typed twice and an
 * optional extra field, then posts them to the server. Every bound click arrives at onViewClicked.
 * It either toggles local state (the agreement checkbox or password masking), opens the policy
 * page, or starts one of two requests. codeNetwork asks the server to send a code and keeps the
 * returned sessionId, which registeredNetwork later posts with the form. A MyCountDownTimer,
 * rebuilt by setCountDownTimer, disables the code button after a successful send and shows the
 * seconds left.
 */
package com.belvalia.liudongbutai.classes.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.belvalia.liudongbutai.base.WebActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.Methods;
import com.belvalia.liudongbutai.untils.tool.MyCountDownTimer;

import java.util.HashMap;
import java.util.Map;

public class RegistedActivity extends BaseActivity {

    @BindView(R.id.gotologin)
    TextView gotologin;
    @BindView(R.id.agreement_textView)
    TextView agreement_textView;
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
    @BindView(R.id.rec_editText)
    EditText rec_editText;
    @BindView(R.id.choose_imageView)
    ImageView choose_imageView;
    @BindView(R.id.eyes)
    ImageView eyes;
    @BindView(R.id.eyes1)
    ImageView eyes1;
    /**
     * Agreement checkbox state: registeredNetwork refuses to proceed while it is false, and each
     * tap on choose_imageView flips it and swaps the icon.
     */
    Boolean isChoose = false;
    /**
     * True means the password field is masked. isConfirmSecurity does the same for the confirmation
     * field.
     */
    Boolean isSecurity = true;
    Boolean isConfirmSecurity = true;

    /**
     * Reassigned by every setCountDownTimer call; onDestroy cancels whichever instance is current
     * at that moment.
     */
    private MyCountDownTimer myCountDownTimer;

    private String fileName = "";
    private String sessionId = "";//验证码使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registed);
        ButterKnife.bind(this);
        gotologin.setText(Html.fromHtml("<font color='#60000000'>已有账号，</font><font color='#3A7AF6'>去登录</font>"));
        agreement_textView.setText(Html.fromHtml("<font color='#60000000'>请仔细阅读</font><font color='#000000'>《隐私协议》</font>"));

        // initCountDownTimer may build and start a timer for the time left from an earlier send;
        // the next two lines cancel that timer and put an unstarted 60-second one in its place, so
        // no countdown runs until codeNetwork starts one.
        initCountDownTimer();
        myCountDownTimer.cancel();
        setCountDownTimer(60 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further onTick and onFinish callbacks, which would otherwise keep updating
        // codeButton after the screen is gone.
        myCountDownTimer.cancel();
    }

    @OnClick({R.id.saveButton, R.id.gotologin, R.id.agreement_textView, R.id.code_button, R.id.choose_imageView, R.id.eyesButton,
            R.id.eyesButton1})
    public void onViewClicked(View view) {
        // Runs for every bound click, so the keyboard is hidden before any branch below.
        Methods.getInstance().hideKeyBoard(view);
        switch (view.getId()) {
            case R.id.saveButton:
                Methods.getInstance().hideKeyBoard(view);
                registeredNetwork();
                break;
            case R.id.agreement_textView://隐私协议
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", ApiConstants.policyUrl);
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
                break;
            case R.id.choose_imageView://协议选择按钮
                isChoose = !isChoose;
                choose_imageView.setImageDrawable(getResources().getDrawable(isChoose ? R.drawable.choose_x : R.drawable.unchoose_x));
                break;
            case R.id.eyesButton:
                // isSecurity true means masked: the uneye drawable goes with the password input
                // variation, while false shows the text through the visible-password variation;
                // the confirmation field below follows the same pairing.
                isSecurity = !isSecurity;
                eyes.setImageDrawable(getResources().getDrawable(isSecurity ? R.drawable.uneye : R.drawable.eye));
                newNumber.setInputType(isSecurity ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD :
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.eyesButton1:
                isConfirmSecurity = !isConfirmSecurity;
                eyes1.setImageDrawable(getResources().getDrawable(isConfirmSecurity ? R.drawable.uneye : R.drawable.eye));
                againNumber.setInputType(isConfirmSecurity ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD :
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            // Closes this screen, returning to the activity beneath it in the back stack.
            case R.id.gotologin:
                finish();
                break;
            case R.id.code_button:
                codeNetwork();
                break;
        }
    }

    private void codeNetwork() {
        // Length checks only: any 11-character entry passes. The same two checks open
        // registeredNetwork.
        if (telNumber.getText().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入手机号");
            return;
        } else if (telNumber.getText().length() != 11) {
            MBProgressHUD.getInstance().MBHUDShow(this, "手机号码不正确");
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("phone", telNumber.getText().toString());
        param.put("status", "1");

        MBProgressHUD.getInstance().showLoading(this, "发送中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.sendtele, param, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String resultmsg, int statusCode) {
                MBProgressHUD.getInstance().dismissLoading();
                // Only an HTTP 200 is inspected; any other statusCode just dismisses the loading
                // indicator without a message. Within a 200, the body's own status string decides
                // success.
                if (statusCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(resultmsg);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        // The countdown starts and sessionId is stored only after the server
                        // confirms the send; a failed send leaves sessionId as it was, which is
                        // empty if no send has succeeded.
                        myCountDownTimer.timerStart(true);
                        sessionId = (String) model.data.get("sessionId");
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(RegistedActivity.this, model.msg);
                    }
                }

            }
        });
    }

    private void registeredNetwork() {
        // Checks run in a fixed order and stop at the first failure, so the user sees one message
        // at a time: agreement, phone, code, password, confirmation, then equality of the two
        // passwords by string value.
        if (!isChoose) {
            MBProgressHUD.getInstance().MBHUDShow(this, "请仔细阅读并同意《隐私协议》");
            return;
        } else if (telNumber.getText().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入手机号");
            return;
        } else if (telNumber.getText().length() != 11) {
            MBProgressHUD.getInstance().MBHUDShow(this, "手机号码不正确");
            return;
        } else if (codeNumber.getText().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入验证码");
            return;
        } else if (newNumber.getText().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入密码");
            return;
        } else if (againNumber.getText().length() == 0) {
            MBProgressHUD.getInstance().MBHUDShow(this, "请再次输入密码");
            return;
        } else if (!againNumber.getText().toString().equals(newNumber.getText().toString())) {
            MBProgressHUD.getInstance().MBHUDShow(this, "两次密码输入不一致");
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("phone", telNumber.getText().toString());
        param.put("pwd", newNumber.getText().toString());
        param.put("code", codeNumber.getText().toString());
        // Still the empty string if no code request has succeeded on this activity instance.
        param.put("sessionId", sessionId);
        param.put("precom", rec_editText.getText().toString());

        MBProgressHUD.getInstance().showLoading(this, "注册中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.userReg, param, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String resultmsg, int statusCode) {
                MBProgressHUD.getInstance().dismissLoading();
                if (statusCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(resultmsg);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    // On success a message is shown and the screen closes; on a server-side
                    // failure the server's msg is shown and the form stays filled for another try.
                    if (model.status.equals("200")) {
                        MBProgressHUD.getInstance().MBHUDShow(RegistedActivity.this, "注册成功!");
                        finish();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(RegistedActivity.this, model.msg);
                    }
                }

            }
        });

    }

    // Resumes a countdown still running from a previous visit, otherwise prepares a full one
    public void initCountDownTimer() {
        // curMillis and FLAG_FIRST_IN are static, so they outlive this activity, and the
        // arithmetic treats curMillis as the moment the last countdown began. Example: curMillis
        // 20 000 ms before now makes curMillis + 60 000 later than now, so the else branch builds
        // a 40 000 ms timer and starts it.
        if (MyCountDownTimer.FLAG_FIRST_IN || MyCountDownTimer.curMillis + 1 * 60 * 1000 <= System.currentTimeMillis()) {
            setCountDownTimer(1 * 60 * 1000);
        } else {
            setCountDownTimer(MyCountDownTimer.curMillis + 1 * 60 * 1000 - System.currentTimeMillis());
            myCountDownTimer.timerStart(false);
        }
    }

    private void setCountDownTimer(long countDownTimer) {
        // Ticks every 1 000 ms; the requested duration is captured so onFinish can tell a full
        // countdown from a resumed remainder.
        myCountDownTimer = new MyCountDownTimer(countDownTimer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setEnabled(false);
                // Integer division drops the fraction, e.g. 40 500 ms left shows "40s".
                codeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                codeButton.setEnabled(true);
                codeButton.setText("重新获取");
                // A shortened timer, such as a resumed remainder, is replaced by a full 60-second
                // one when it ends, so the next successful send counts a whole minute. The new
                // timer is built here but not started.
                if (countDownTimer != 1 * 60 * 1000) {
                    RegistedActivity.this.setCountDownTimer(1 * 60 * 1000);
                }
            }
        };
    }

}
