/*
 * Keeps a static reference to the running Application in instance, set in onCreate(), and a static
 * registrationId that starts empty.
 */
package com.belvalia.liudongbutai.classes;

import android.app.Application;

///----   应用
public class MyApplication extends Application {

    //推送注册id
    public static String registrationId = "";

    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
