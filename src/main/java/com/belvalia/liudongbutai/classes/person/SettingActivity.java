/*
 * Settings screen that lists the user's nickname and phone number, each opening an edit screen,
 * plus a row that opens the password screen. Both texts are read from the shared PersonModel in
 * MWDataSource on every onResume, so coming back from an edit screen shows whatever that model
 * holds at that point. One click handler serves all four rows by switching on the view id.
 */
package com.belvalia.liudongbutai.classes.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.PersonModel;
import com.belvalia.liudongbutai.networking.MWDataSource;

///----   设置 -- 昵称, 手机号, 修改密码
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView nickname_textView;
    private TextView tel_textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        nickname_textView = findViewById(R.id.nickname_textView);
        tel_textView = findViewById(R.id.tel_textView);
        // The activity itself listens to every row, and onClick tells the rows apart by id.
        findViewById(R.id.back_imageView).setOnClickListener(this);
        findViewById(R.id.nickname_layout).setOnClickListener(this);
        findViewById(R.id.tel_layout).setOnClickListener(this);
        findViewById(R.id.password_layout).setOnClickListener(this);
    }

    //修改昵称、手机号后返回时刷新
    @Override
    protected void onResume() {
        super.onResume();
        // The values are read on every resume rather than once in onCreate, so both the first
        // display and each return use the current model values.
        PersonModel model = MWDataSource.getInstance().model;
        nickname_textView.setText(model.name);
        tel_textView.setText(model.phone);
    }

    @Override
    public void onClick(View view) {
        // A view id not listed here falls through and does nothing.
        switch (view.getId()) {
            case R.id.back_imageView:
                finish();
                break;
            case R.id.nickname_layout:
                startActivity(new Intent(this, ModifyNickNameActivity.class));
                break;
            case R.id.tel_layout:
                startActivity(new Intent(this, ModifyTelActivity.class));
                break;
            case R.id.password_layout:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
        }
    }
}
