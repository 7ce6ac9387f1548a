/*
 * Passes its activity to BaseJsObject and adds no behavior of its own.
 */
package com.belvalia.liudongbutai.classes.home;

import android.app.Activity;

public class WebPageNavigationJsObject extends BaseJsObject {

    public WebPageNavigationJsObject(Activity activity) {
        super(activity);

    }
}
