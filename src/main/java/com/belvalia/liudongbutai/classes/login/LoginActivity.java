/*
 * Runs a phone-number login screen with two modes, a password or a verification code requested for
 * the entered number, and switches between their input layouts on the same screen. Every click
 * goes to onViewClicked. It checks the number and then either requests a code, which starts the
 * resend countdown and keeps the returned sessionId, or builds a parameter map for loginNetwork.
 * loginNetwork posts the login and stores the returned userid, then calls getPersonInfo, which
 * caches the profile and closes the screen. One loading indicator stays up across both requests,
 * and the countdown length is worked out from static fields of MyCountDownTimer.
 */
package com.belvalia.liudongbutai.classes.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.classes.MyApplication;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.PersonModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.Methods;
import com.belvalia.liudongbutai.untils.tool.MyCountDownTimer;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.close_imageView)
    ImageView close_imageView;//关闭
    @BindView(R.id.tel_editText)
    EditText tel_editText;//账号
    @BindView(R.id.password_editText)
    EditText password_editText;//密码
    @BindView(R.id.code_editText)
    EditText code_editText;//验证码
    @BindView(R.id.code_button_textView)
    TextView code_button_textView;//验证码发送button
    @BindView(R.id.login_textView)
    TextView login_textView;//登陆button
    @BindView(R.id.registered_textView)
    TextView registed_textView;//注册button
    @BindView(R.id.forget_textView)
    TextView forget_textView;//忘记密码
    @BindView(R.id.code_textView)
    TextView code_textView;//密码、验证码登陆切换button
    @BindView(R.id.password_layout)
    RelativeLayout password_layout;//密码登陆
    @BindView(R.id.code_layout)
    RelativeLayout code_layout;//验证码登陆
    /**
     * Replaced by each setCountDownTimer call, so a reference to an older timer is dropped once a
     * new one is built.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Empty until a code request succeeds on this screen; code logins send whatever value it holds
     * at that moment.
     */
    private String sessionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // initCountDownTimer may build and start a timer, but the cancel and the fresh 60-second
        // timer that follow mean the screen opens with a stopped full-minute countdown that starts
        // only when a code is sent.
        initCountDownTimer();
        myCountDownTimer.cancel();
        setCountDownTimer(60*1000);
        SharedPreferences sharedPreferences = getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE);
        // The number is prefilled only when a saved account is non-empty; loginNetwork saves it
        // before every login attempt.
        if (sharedPreferences.getString(KeyConstants.account,"").length()>0){
            tel_editText.setText(sharedPreferences.getString(KeyConstants.account,""));
        }

        registed_textView.setText(Html.fromHtml("<font>没有账号，</font><font color='#3A7AF6'>去注册</font>"));
    }

    @OnClick({R.id.close_imageView, R.id.code_textView, R.id.forget_textView, R.id.login_textView, R.id.registered_textView, R.id.code_button_textView})
    public void onViewClicked(View view) {
        // The keyboard is hidden on every handled click, before the id is checked.
        Methods.getInstance().hideKeyBoard(view);
        switch (view.getId()) {
            case R.id.close_imageView:
                finish();
                break;
            case R.id.code_textView:
                // The two layouts are kept mutually exclusive, and the toggle's label always names
                // the mode a click would switch to.
                if (password_layout.getVisibility() == View.GONE) {
                    password_layout.setVisibility(View.VISIBLE);
                    code_layout.setVisibility(View.GONE);
                    code_textView.setText("验证码登录");
                } else {
                    password_layout.setVisibility(View.GONE);
                    code_layout.setVisibility(View.VISIBLE);
                    code_textView.setText("密码登录");
                }
                break;
            case R.id.forget_textView:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.registered_textView:
                startActivity(new Intent(this, RegistedActivity.class));
                break;
            case R.id.code_button_textView:
                // Validation checks emptiness first, then requires exactly 11 characters; only the
                // length is checked, so a 10-character entry such as "1380013800" shows the
                // incorrect-number message.
                if (tel_editText.getText().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请输入手机号");
                } else if (tel_editText.getText().length() != 11) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "手机号码不正确");
                } else {
                    Map map = new HashMap();
                    map.put("phone",tel_editText.getText().toString());
                    map.put("status","4");
                    MBProgressHUD.getInstance().showLoading(LoginActivity.this, "发送中,请稍后...");
                    // The callback status must be 200 for anything to happen; on any other status
                    // the loading indicator is dismissed and no message is shown.
                    MWNetworking.getInstance().networking(ApiConstants.sendtele, map, LoginActivity.this, new MWNetworking.ValueCallBack() {
                        @Override
                        public void responseObject(String responseObject, int status) {
                            MBProgressHUD.getInstance().dismissLoading();
                            if (status == 200) {
                                JSONObject jsonObject = JSON.parseObject(responseObject);
                                BaseModel baseModel = JSON.toJavaObject(jsonObject, BaseModel.class);
                                if (baseModel.status.equals("200")) {
                                    // The countdown starts only after the server confirms, and the
                                    // sessionId it returns is kept for the code login's request
                                    // map.
                                    myCountDownTimer.timerStart(true);
                                    sessionId = (String)baseModel.data.get("sessionId");
                                } else {
                                    MBProgressHUD.getInstance().MBHUDShow(LoginActivity.this, baseModel.msg);
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.login_textView://登陆
                if (tel_editText.getText().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请输入手机号");
                } else if (tel_editText.getText().length() != 11) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "手机号码不正确");
                } else {
                    // An empty string stands in when the application has no registrationId;
                    // loginNetwork writes this key again with the same logic before sending.
                    String registrationID = "";
                    if (MyApplication.registrationId.length() > 0) {
                        registrationID = MyApplication.registrationId;
                    }
                    // Whichever layout is visible decides whether the password or the code path is
                    // taken.
                    if (password_layout.getVisibility() == View.VISIBLE) {
                        if (password_editText.getText().length() == 0) {
                            MBProgressHUD.getInstance().MBHUDShow(this, "请输入密码");
                        } else {
                            Map map = new HashMap<>();
                            map.put("phone",tel_editText.getText().toString());
                            map.put("pwd",password_editText.getText().toString());
                            map.put("registrationID",registrationID);
                            loginNetwork(map);
                        }
                    } else {
                        if (code_editText.getText().length() == 0) {
                            MBProgressHUD.getInstance().MBHUDShow(this, "请输入验证码");
                        } else {
                            Map map = new HashMap<>();
                            map.put("phone",tel_editText.getText().toString());
                            map.put("code",code_editText.getText().toString());
                            // Carries the sessionId from the last successful code request on this
                            // screen, or an empty string if none was made.
                            map.put("sessionId",sessionId);
                            map.put("registrationID",registrationID);
                            loginNetwork(map);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the ticks from updating the button after the screen is gone.
        myCountDownTimer.cancel();
    }

    /**
     * 初始化倒计时
     */
    public void initCountDownTimer() {
        // Example: if curMillis is 20 seconds in the past and this is not the first entry, the
        // timer is sized to 60000 - 20000 = 40000 ms and started; otherwise a full 60000 ms timer
        // is built but not started.
        if (!MyCountDownTimer.FLAG_FIRST_IN &&
                MyCountDownTimer.curMillis + 60*1000 > System.currentTimeMillis()) {
            setCountDownTimer(MyCountDownTimer.curMillis + 60*1000 - System.currentTimeMillis());
            myCountDownTimer.timerStart(false);
        } else {
            setCountDownTimer(60*1000);
        }
    }

    private void setCountDownTimer(long countDownTimer) {
        // Ticks every 1000 ms; onTick disables the button and shows whole seconds, so 42500 ms
        // left shows "42s".
        myCountDownTimer = new MyCountDownTimer(countDownTimer, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                code_button_textView.setEnabled(false);
                code_button_textView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                code_button_textView.setEnabled(true);
                code_button_textView.setText("重新获取");
                // A timer built from a leftover duration such as 40000 ms is swapped for a full
                // 60000 ms one when it ends, so the next code request waits a whole minute.
                if (countDownTimer != 60*1000) {
                    LoginActivity.this.setCountDownTimer(60*1000);
                }
            }
        };
    }
    /**
     * 登陆网络处理
     */
    private void loginNetwork(Map map){
        // Overwrites any registrationID the caller already put in the map with the current
        // application value.
        String registrationID = "";
        if (MyApplication.registrationId.length() > 0) {
            registrationID = MyApplication.registrationId;
        }
        map.put("registrationID",registrationID);
        SharedPreferences sharedPreferences = getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE);
        // The account is saved before the request, so the number is prefilled next time even if
        // this login fails.
        sharedPreferences.edit().putString(KeyConstants.account,tel_editText.getText().toString()).apply();
        // On success this indicator stays visible until getPersonInfo's callback dismisses it;
        // every failure path here dismisses it directly.
        MBProgressHUD.getInstance().showLoading(LoginActivity.this, "登录中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.login, map, LoginActivity.this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseObject, int status) {
                if (status == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseObject);
                    BaseModel baseModel = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (baseModel.status.equals("200")) {
                        // The userid goes both into the shared data singleton and into
                        // preferences, and getPersonInfo reads it back from the singleton.
                        MWDataSource.getInstance().userid = (String)baseModel.data.get("userid");
                        SharedPreferences sharedPreferences = getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString(KeyConstants.userid,MWDataSource.getInstance().userid).apply();
                        getPersonInfo();
                    } else {
                        MBProgressHUD.getInstance().dismissLoading();
                        MBProgressHUD.getInstance().MBHUDShow(LoginActivity.this, baseModel.msg);
                    }
                } else {
                    MBProgressHUD.getInstance().dismissLoading();
                }
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void getPersonInfo() {
        Map map = new HashMap<>();
        map.put("userId", MWDataSource.getInstance().userid);
        MWNetworking.getInstance().networking(ApiConstants.myUser, map, LoginActivity.this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseObject, int status) {
                // Dismissed whatever the outcome, ending the loading state that loginNetwork
                // began.
                MBProgressHUD.getInstance().dismissLoading();
                if (status == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseObject);
                    BaseModel baseModel = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (baseModel.status.equals("200")) {
                        // The raw "data" string is both parsed into PersonModel and saved as is,
                        // so the cached preference holds exactly what was parsed.
                        String datastr = jsonObject.getString("data");
                        MWDataSource.getInstance().model = JSON.toJavaObject(JSON.parseObject(datastr), PersonModel.class);
                        SharedPreferences sharedPreferences = getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString(KeyConstants.personInfo,datastr).apply();
                        // The screen closes only after the profile loads; on a failed status the
                        // message is shown and the user stays on the login screen.
                        finish();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(LoginActivity.this, baseModel.msg);
                    }
                }
            }
        });
    }
}
