/*
 * Provides two stateless static helpers. isLocServiceEnable reports whether any location source is
 * on, and showLocServiceDialog is a prompt that leads to the system location settings.
 */
package com.belvalia.liudongbutai.untils.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

///----   定位服务
public class MapUntil {

    // GPS 或网络定位打开其一即可
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager, location is reported as off.
        if (locationManager == null) {
            return false;
        }
        // Returns true if either GPS or network location is on; it returns false only when both
        // are off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    // 提示打开定位服务，"去设置" 打开系统的定位设置
    public static void showLocServiceDialog(final Activity activity) {
        // Builds the dialog on the activity itself, because the button handler starts the settings
        // screen from it. Since the dialog is not cancelable, the back key or an outside tap
        // cannot dismiss it, and the user must press one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("手机未开启位置服务")
                .setMessage("请在 设置-位置信息 (将位置服务打开)")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system screen where location sources are switched on.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Starts the settings screen in a task of its own.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                })
                .setCancelable(false)
                .show();
    }
}
