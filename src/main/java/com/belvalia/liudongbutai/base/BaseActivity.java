/*
 * Shared base for the app's screens: it provides a status-bar style switch and empty
 * EasyPermissions callbacks, so a subclass needs to override only the permission results it cares
 * about.
 */
package com.belvalia.liudongbutai.base;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

///----   页面基类
public class BaseActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks {

    //状态栏 -- true 白底黑字
    public void setStatusBarColor(boolean light) {
        // setSystemUiVisibility replaces the whole flag set, so passing false clears the
        // light-status-bar flag and every other system UI flag, not only this one.
        getWindow().setStatusBarColor(light ? Color.WHITE : Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(light ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
