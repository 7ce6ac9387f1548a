/*
 * Serves as a CountDownTimer base for the verification-code countdown. Its static fields, shared
 * across all instances, record when the last new countdown began and whether any countdown has
 * started.
 */
package com.belvalia.liudongbutai.untils.tool;

import android.os.CountDownTimer;

///----   验证码倒计时
public abstract class MyCountDownTimer extends CountDownTimer {

    //最近一次倒计时开始的时间
    public static long curMillis = 0;
    //是否第一次进入
    public static boolean FLAG_FIRST_IN = true;

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    //true 新的倒计时, false 继续上次的倒计时
    public void timerStart(boolean onClick) {
        // Only a click-started countdown stamps the time and clears the first-entry flag; a
        // resumed countdown leaves both untouched.
        if (onClick) {
            curMillis = System.currentTimeMillis();
            FLAG_FIRST_IN = false;
        }
        start();
    }
}
