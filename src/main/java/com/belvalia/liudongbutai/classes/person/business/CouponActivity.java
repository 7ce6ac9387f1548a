/*
 * A form for creating a merchant coupon: face amount, usage condition, quantity, and start and end
 * times chosen in a date-time picker. Tapping either time row sets isEnd and opens the picker with
 * this activity as the callback. onDateSet uses isEnd to route the chosen time to the start or end
 * fields; it requires the end to come strictly after the start and clears the end whenever a new
 * start is picked. Save checks the fields in a fixed order and shows the first failing message. If
 * every check passes, it posts to couponMerchantAdd with merId from the shared merModel; on
 * success it broadcasts refreshOrder and closes.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CouponActivity extends BaseActivity implements OnDateSetListener {
    @BindView(R.id.money_editText)
    EditText money_editText;
    @BindView(R.id.man_money_editText)
    EditText man_money_editText;
    @BindView(R.id.number_editText)
    EditText number_editText;
    @BindView(R.id.start_textView)
    TextView start_textView;
    @BindView(R.id.end_textView)
    TextView end_textView;

    /**
     * The two strings are sent in the request; the two Dates below exist only so onDateSet can
     * compare start and end.
     */
    private String startTimeString;
    private String endTimeString;
    private Date startTimeDate;
    private Date endTimeDate;
    /**
     * Records which picker is open. Both dialogs share this activity as the callback, so onDateSet
     * reads this flag to know which field to fill.
     */
    private Boolean isEnd = false;
    TimePickerDialog timePickerDialog;
    /**
     * Used both for the labels and for the request values. It keeps minute precision and drops
     * seconds.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.saveButton, R.id.layout5, R.id.layout6})
    public void onViewClicked(View view) {
        // Closes the soft keyboard before any branch runs, including the picker rows.
        Methods.getInstance().hideKeyBoard(view);
        switch (view.getId()) {
            case R.id.saveButton:

                if (money_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请输入优惠券金额");
                } else if (man_money_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请输入使用条件");
                } else if (Double.valueOf(man_money_editText.getText().toString()) < Double.valueOf(money_editText.getText().toString())) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "使用条件要大于面额");
                } else if (number_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请输入优惠券使用数量");
                } else if (startTimeString == null || startTimeString.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请选择开始时间");
                } else if (endTimeString == null || endTimeString.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请选择结束时间");
                } else {

                    Map<String, String> map = new HashMap<>();
                    map.put("refMerchantId", MWDataSource.getInstance().merModel.merId);
                    map.put("couponMoney", money_editText.getText().toString());
                    map.put("couponCondition", man_money_editText.getText().toString());
                    map.put("couponNum", number_editText.getText().toString());
                    map.put("couponStarttime", startTimeString);
                    map.put("couponEndtime", endTimeString);
                    // The loader is dismissed in the callback whatever the status, so it never
                    // stays on screen.
                    MBProgressHUD.getInstance().showLoading(this, "提交中,请稍后...");
                    MWNetworking.getInstance().networking(ApiConstants.couponMerchantAdd, map, this, new MWNetworking.ValueCallBack() {
                        @Override
                        public void responseObject(String object, int statusCode) {
                            MBProgressHUD.getInstance().dismissLoading();
                            //判断请求状态
                            if (statusCode == 200) {
                                JSONObject jsonObject = JSON.parseObject(object);
                                BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                                if (model.status.equals("200")) {
                                    // refreshOrder is broadcast only when the body status is
                                    // "200", and only then does the screen finish. On any other
                                    // result the form stays open with the user's input intact.
                                    Intent intent = new Intent(KeyConstants.refreshOrder);
                                    sendBroadcast(intent);
                                    MBProgressHUD.getInstance().MBHUDShow(CouponActivity.this, "提交成功!");
                                    finish();
                                } else {
                                    MBProgressHUD.getInstance().MBHUDShow(CouponActivity.this, model.msg);
                                }
                            }
                        }
                    });

                }
                break;
            case R.id.layout5:
                isEnd = false;
                // The minimum is the current time, so past times cannot be chosen. The maximum
                // adds 315360000000 ms, which is 3650 days of 24 hours, about ten years ahead.
                timePickerDialog = new TimePickerDialog.Builder()
                        .setCallBack(this)
                        .setCancelStringId("取消")
                        .setSureStringId("确定")
                        .setTitleStringId("开始时间")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                        .setWheelItemTextSize(12)
                        .build();
                timePickerDialog.show(getSupportFragmentManager(), "all");
                break;
            case R.id.layout6:
                isEnd = true;
                // Built the same way as the start picker; only the title and the earlier isEnd
                // value differ.
                timePickerDialog = new TimePickerDialog.Builder()
                        .setCallBack(this)
                        .setCancelStringId("取消")
                        .setSureStringId("确定")
                        .setTitleStringId("结束时间")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                        .setWheelItemTextSize(12)
                        .build();
                timePickerDialog.show(getSupportFragmentManager(), "all");
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        String text = getDateToString(millseconds);
        if (isEnd) {
            endTimeDate = new Date(millseconds);
            if (startTimeDate == null || endTimeDate.before(startTimeDate) || endTimeDate.equals(startTimeDate)) {
                MBProgressHUD.getInstance().MBHUDShow(this, "结束时间要大于开始时间");
            } else {
                endTimeString = text;
                end_textView.setText(text);
            }
        } else {
            // A new start clears any chosen end and resets its label, so the end must be picked
            // again. For example, start 10:00 and end 12:00, then a new start at 13:00: the end is
            // cleared.
            endTimeString = "";
            end_textView.setText("使用券的结束时间");

            startTimeString = text;
            start_textView.setText(text);
            startTimeDate = new Date(millseconds);
        }
    }

    /**
     * Formats epoch milliseconds with sf, which uses the device's default time zone.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

}
