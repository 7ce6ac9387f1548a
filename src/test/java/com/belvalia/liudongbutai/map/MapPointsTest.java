/*
 * Checks the map point picker. A form's address row opens MapPointsActivity, and a horizontal drag
 * moves the map's centre. Confirming hands the address and point back to the form and to
 * MWDataSource.poiInfo. choosePoint is public and static and works on any activity with
 * choose_address_layout. Robolectric does not launch the picker started for a result, so
 * choosePoint builds the picker from the captured intent. It then feeds the picker's result back
 * to the form by hand. The test reaches the merchant application form through
 * ApplicationTest.openChecked.
 */
package com.belvalia.liudongbutai.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.home.MapPointsActivity;
import com.belvalia.liudongbutai.classes.home.MerchantsActivity;
import com.belvalia.liudongbutai.merchant.ApplicationTest;
import com.belvalia.liudongbutai.networking.MWDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

// M4: the map point picker hands back the address and the point at the map's centre.
@RunWith(RobolectricTestRunner.class)
public class MapPointsTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** Taps the form's map row, drags the picker's map by dx pixels and confirms; answers the picker. */
    public static MapPointsActivity choosePoint(Activity form, float dx) {
        TestSupport.click(form.findViewById(R.id.choose_address_layout));
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MapPointsActivity.class.getName(), open.intent.getComponent().getClassName());
        // The picker is built from the same intent the form started, so it sees the same extras.
        MapPointsActivity picker = Robolectric.buildActivity(MapPointsActivity.class, open.intent).setup().get();
        MapView map = picker.findViewById(R.id.mapView);
        // All three events share downTime t, with event times t, t+50 and t+100 ms, moving from
        // (200, 200) horizontally by dx.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200 + dx, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, 200, 0));
        TestSupport.click(picker.findViewById(R.id.sure_textView));
        // Passing the picker's result code and intent back lets the form's onActivityResult fill
        // its address row.
        shadowOf(form).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void pickerHandsBackAddressAndPosition() {
        MainActivity main = TestSupport.startApp();
        TestSupport.newUser();
        MerchantsActivity form = ApplicationTest.openChecked(main, "首页", "商家入驻");
        // dx = −100 drags the map 100 pixels left.
        MapPointsActivity picker = choosePoint(form, -100);
        assertEquals("山东省临沂市兰山区", ((EditText) picker.findViewById(R.id.address_editText)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        PoiInfo poi = MWDataSource.getInstance().poiInfo;
        // The drag is horizontal only, so the latitude is unchanged.
        assertEquals(35.05, poi.location.latitude, 1e-6);
        // dragged left: the centre moved east of the located point
        assertTrue(poi.location.longitude > 118.351 && poi.location.longitude < 118.36);
        // The form's address row shows the same address the picker chose.
        assertEquals("山东省临沂市兰山区", ((TextView) form.findViewById(R.id.choose_address_textView)).getText().toString());
    }
}
