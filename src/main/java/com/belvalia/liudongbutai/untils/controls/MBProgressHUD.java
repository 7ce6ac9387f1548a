/*
 * Shows short toast messages and at most one tracked blocking loading dialog, through a shared
 * instance that is created lazily. showLoading dismisses whatever dialog is already held before it
 * builds a new one. dismissLoading drops the reference whether or not the dialog was still on
 * screen.
 */
package com.belvalia.liudongbutai.untils.controls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

///----   提示框
public class MBProgressHUD {

    private static MBProgressHUD instance = null;
    private ProgressDialog loadingDialog;

    private MBProgressHUD() {
    }

    public static MBProgressHUD getInstance() {
        if (instance == null) {
            instance = new MBProgressHUD();
        }
        return instance;
    }

    //提示信息
    public void MBHUDShow(Activity activity, String message) {
        // Uses the application context, so the toast keeps no reference to the activity.
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    //加载框
    public void showLoading(Activity activity, String message) {
        dismissLoading();
        loadingDialog = new ProgressDialog(activity);
        // Records the owner so that dismissLoading can check whether that activity has been
        // destroyed.
        loadingDialog.setOwnerActivity(activity);
        loadingDialog.setMessage(message);
        // The back key does not close this dialog, so dismissLoading has to be called.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            // Skips dismissing when the owner activity is already destroyed, but the field is
            // still cleared.
            if (loadingDialog.isShowing() && !loadingDialog.getOwnerActivity().isDestroyed()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }
}
