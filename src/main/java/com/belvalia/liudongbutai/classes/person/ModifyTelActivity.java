/*
 * Lets the user replace their phone number in two verification steps. The current number is read
 * from the shared MWDataSource model and shown locked. getCode and getNewCode each request a code
 * for one number, with status "0" for the current number and "3" for the new one; on success they
 * start that button's resend countdown and keep the sessionId the server returns. saveNetwork then
 * posts both numbers, both typed codes and both session ids to updatePhone, and on success writes
 * the new number back into the shared model and closes. Every network reply first hides the
 * loading indicator.
 */
package com.belvalia.liudongbutai.classes.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.Methods;
import com.belvalia.liudongbutai.untils.tool.MyCountDownTimer;

import java.util.HashMap;
import java.util.Map;

public class ModifyTelActivity extends BaseActivity {

    @BindView(R.id.telNumber)
    EditText telNumber;
    @BindView(R.id.code_button)
    TextView codeButton;
    @BindView(R.id.codeNumber)
    TextView codeNumber;
    @BindView(R.id.new_editText)
    EditText new_editText;
    @BindView(R.id.codeNumber1)
    TextView codeNumber1;
    @BindView(R.id.code_button1)
    TextView code_button1;

    /**
     * Filled only by a successful old-number code request; until then saveNetwork sends the
     * initial empty string.
     */
    private String oldSessionId = "";   //旧sessionId
    private String sessionId = "";   //新sessionId

    /**
     * One timer per code button; each field is replaced by a new instance whenever
     * setCountDownTimer or setNewCountDownTimer runs, so code must always go through the current
     * field.
     */
    private MyCountDownTimer myCountDownTimer;
    private MyCountDownTimer newCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_tel);
        ButterKnife.bind(this);

        //手机号码
        telNumber.setText(MWDataSource.getInstance().model.phone);
        // The number is shown read-only, but getCode and saveNetwork still check its length, so an
        // empty or non-11-character stored number stops both with a message.
        telNumber.setEnabled(false);

        initCountDownTimer();
        initNewCountDownTimer();
        setCountDownTimer(60 * 1000);
        setNewCountDownTimer(60 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from touching the code buttons after the activity is gone.
        myCountDownTimer.cancel();
        newCountDownTimer.cancel();
    }

    @OnClick({R.id.code_button, R.id.code_button1, R.id.sure_textView})
    public void onViewClicked(View view) {
        // Closes the soft keyboard before any validation message or loading indicator appears.
        Methods.getInstance().hideKeyBoard(view);
        switch (view.getId()) {
            case R.id.code_button:
                getCode();
                break;
            case R.id.code_button1:
                getNewCode();
                break;
            case R.id.sure_textView:
                //确认
                saveNetwork();
                break;
        }
    }

    //旧手机号码的验证码
    void getCode(){
        // The checks are ordered so an empty field gets its own message, and only a non-empty
        // value of the wrong length, e.g. 10 characters, reaches the second check. Length counts
        // characters, so any 11 characters pass.
        if (telNumber.getText().length() == 0) {
            //判断是否输入电话号码
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入手机号");
            return;
        }
        if (telNumber.getText().length() != 11) {
            //判断电话号码是否正确
            MBProgressHUD.getInstance().MBHUDShow(this, "手机号码不正确");
            return;
        }

        //验证码
        Map<String, String> map = new HashMap<>();
        map.put("phone", telNumber.getText().toString());
        // status is sent as "0" here and as "3" in getNewCode; these are the only two values this
        // class uses for sendtele.
        map.put("status", "0");
        MBProgressHUD.getInstance().showLoading(this,"发送中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.sendtele, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseObject, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                // Only a callback code of 200 is parsed; for any other code the loader is hidden
                // and nothing else is shown. A body status other than "200" shows the server's msg
                // instead.
                if (code == 200) {
                    BaseModel model = JSON.toJavaObject(JSON.parseObject(responseObject),BaseModel.class);
                    if (model.status.equals("200")) {
                        // The resend countdown starts only after the server accepted the request,
                        // so a rejected request leaves the button clickable.
                        myCountDownTimer.timerStart(true);
                        // Kept for saveNetwork, which sends it as oldSessionId together with the
                        // code typed into codeNumber.
                        oldSessionId = (String) model.data.get("sessionId");
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(ModifyTelActivity.this, model.msg);
                    }
                }
            }
        });
    }

    //新手机号码
    void getNewCode(){
        if (new_editText.getText().length() == 0) {
            //判断是否输入电话号码
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入新手机号");
            return;
        }
        if (new_editText.getText().length() != 11) {
            //判断电话号码是否正确
            MBProgressHUD.getInstance().MBHUDShow(this, "新手机号码不正确");
            return;
        }
        //验证码
        Map<String, String> map = new HashMap<>();
        map.put("phone", new_editText.getText().toString());
        map.put("status", "3");
        MBProgressHUD.getInstance().showLoading(this,"发送中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.sendtele, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseObject, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                if (code == 200) {
                    BaseModel model = JSON.toJavaObject(JSON.parseObject(responseObject),BaseModel.class);
                    if (model.status.equals("200")) {
                        newCountDownTimer.timerStart(true);
                        // Same flow as getCode but for the new number; this value is sent by
                        // saveNetwork under newSessionid.
                        sessionId = (String) model.data.get("sessionId");
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(ModifyTelActivity.this, model.msg);
                    }
                }
            }
        });
    }


    /**
     * 初始化CountDownTimer
     */
    public void initCountDownTimer() {
        // Resumes a countdown only while one is still running. With FLAG_FIRST_IN false and
        // curMillis stamped 20 s ago, curMillis + 60000 lies 40000 ms ahead, so a 40000 ms timer
        // is built and started. Once 60 s or more have passed, a full 60000 ms timer is built but
        // not started.
        if (MyCountDownTimer.FLAG_FIRST_IN || MyCountDownTimer.curMillis + 60 * 1000 <= System.currentTimeMillis())
            setCountDownTimer(60 * 1000);
        else {
            setCountDownTimer(MyCountDownTimer.curMillis + 60 * 1000 - System.currentTimeMillis());
            myCountDownTimer.timerStart(false);
        }
    }

    public void initNewCountDownTimer() {
        // Reads the same static curMillis as initCountDownTimer, so both buttons resume from the
        // same time stamp.
        if (MyCountDownTimer.FLAG_FIRST_IN || MyCountDownTimer.curMillis + 60 * 1000 <= System.currentTimeMillis())
            setNewCountDownTimer(60 * 1000);
        else {
            setNewCountDownTimer(MyCountDownTimer.curMillis + 60 * 1000 - System.currentTimeMillis());
            newCountDownTimer.timerStart(false);
        }
    }

    /**
     * 设置CountDownTimer
     */
    private void setCountDownTimer(final long countDownTimer) {
        // Ticks every 1000 ms. onTick disables the button and shows whole seconds left, e.g. 37800
        // ms remaining shows "37s".
        myCountDownTimer = new MyCountDownTimer(countDownTimer, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setEnabled(false);
                codeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                codeButton.setEnabled(true);
                codeButton.setText("重新获取");

                // A resumed timer is shorter than 60000 ms; when it ends it is replaced with a
                // full 60000 ms one so the next request counts a whole minute. A timer that was
                // already 60000 ms is left in place.
                if (countDownTimer != 60 * 1000) {
                    setCountDownTimer(60 * 1000);
                }
            }
        };
    }

    private void setNewCountDownTimer(final long countDownTimer) {
        newCountDownTimer = new MyCountDownTimer(countDownTimer, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                code_button1.setEnabled(false);
                code_button1.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                code_button1.setEnabled(true);
                code_button1.setText("重新获取");

                if (countDownTimer != 60 * 1000) {
                    setNewCountDownTimer(60 * 1000);
                }
            }
        };
    }

    //修改手机号
    private void saveNetwork(){
        // Every field is checked in screen order before any request, and the first failure shows
        // its message and returns. The two codes are checked only for being non-empty, not for
        // their length.
        if (telNumber.getText().length() == 0) {
            //判断是否输入电话号码
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入手机号");
            return;
        }
        if (telNumber.getText().length() != 11) {
            //判断电话号码是否正确
            MBProgressHUD.getInstance().MBHUDShow(this, "手机号码不正确");
            return;
        }
        if (codeNumber.getText().length() == 0) {
            //判断是否输入旧手机号的验证码
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入旧手机号的验证码");
            return;
        }
        if (new_editText.getText().length() == 0) {
            //判断是否输入电话号码
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入新手机号");
            return;
        }
        if (new_editText.getText().length() != 11) {
            //判断电话号码是否正确
            MBProgressHUD.getInstance().MBHUDShow(this, "新手机号码不正确");
            return;
        }
        if (codeNumber1.getText().length() == 0) {
            //判断是否输入新手机号的验证码
            MBProgressHUD.getInstance().MBHUDShow(this, "请输入新手机号的验证码");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The key names, including the lower-case "newSessionid", are what updatePhone receives;
        // renaming any of them changes the request.
        map.put("userid", MWDataSource.getInstance().userid);
        map.put("oldPhone", telNumber.getText().toString());
        map.put("oldCode", codeNumber.getText().toString());
        map.put("oldSessionId", oldSessionId);
        map.put("newPhone", new_editText.getText().toString());
        map.put("newCode", codeNumber1.getText().toString());
        map.put("newSessionid", sessionId);
        MBProgressHUD.getInstance().showLoading(this,"保存中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.updatePhone, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseObject, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                if (code == 200){
                    BaseModel model = JSON.toJavaObject(JSON.parseObject(responseObject),BaseModel.class);
                    if (model.status.equals("200")){
                        // Writes the new number into the shared model that onCreate reads from, so
                        // reopening this screen shows it. The value is read from the field when
                        // the reply arrives, not when the request was sent.
                        MWDataSource.getInstance().model.phone = new_editText.getText().toString();
                        MBProgressHUD.getInstance().MBHUDShow(ModifyTelActivity.this,"保存成功!");
                        finish();
                    }else {
                        MBProgressHUD.getInstance().MBHUDShow(ModifyTelActivity.this,model.msg);
                    }
                }
            }
        });
    }
}
