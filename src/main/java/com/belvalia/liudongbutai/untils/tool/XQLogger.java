/*
 * Hands the tag and message directly to Android's Log.d.
 */
package com.belvalia.liudongbutai.untils.tool;

import android.util.Log;

///----   日志
public class XQLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
