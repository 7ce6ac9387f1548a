/*
 * Base for objects exposed to web-page scripts, holding the Activity they act on for subclasses.
 */
package com.belvalia.liudongbutai.classes.home;

import android.app.Activity;

///----   网页 js 交互基类
public class BaseJsObject {

    protected Activity activity;

    public BaseJsObject(Activity activity) {
        this.activity = activity;
    }
}
