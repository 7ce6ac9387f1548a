package com.belvalia.liudongbutai.classes;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.classes.carRepair.CarRepairFragment;
import com.belvalia.liudongbutai.classes.home.HomeFragment;
import com.belvalia.liudongbutai.model.PersonModel;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.untils.controls.PopUpBox;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

///----   主页 -- 首页, 维修, 我的
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private final Fragment[] fragments = {
            //首页
            new HomeFragment(),
            //维修
            new CarRepairFragment(),
            //我的
            new Fragment()
    };
    private TextView[] tabs;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findViewById(R.id.home_textView), findViewById(R.id.repair_textView), findViewById(R.id.person_textView)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        SharedPreferences sharedPreferences = getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE);
        MWDataSource.getInstance().userid = sharedPreferences.getString(KeyConstants.userid, "");
        String personInfo = sharedPreferences.getString(KeyConstants.personInfo, "");
        if (personInfo.length() > 0) {
            MWDataSource.getInstance().model = JSON.parseObject(personInfo, PersonModel.class);
        }
        selectTab(0);
        if (sharedPreferences.getString(KeyConstants.xieyi, "").length() == 0) {
            new PopUpBox().agreementShow(this);
        }
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "定位需要位置和存储权限", 100, perms);
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == view) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorTheme : R.color.gary));
            if (i == index) {
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.add(R.id.main_frameLayout, fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitNow();
        current = index;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //定位权限已同意 -- 首页重新定位加载
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        ((HomeFragment) fragments[0]).refreshNetwork();
    }
}
