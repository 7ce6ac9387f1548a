/*
 * Checks the consent dialog on MainActivity's first start. Accepting stores a marker in the
 * preferences so that a second start shows no dialog, and refusing finishes the activity.
 */
package com.belvalia.liudongbutai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.networking.KeyConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// S1: the app starts at MainActivity and asks for consent once.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void agreementShowsUntilAccepted() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog box = ShadowDialog.getLatestDialog();
        // Right after setup, with nothing stored yet, the agreement dialog must be showing.
        assertTrue(box.isShowing());
        box.findViewById(R.id.yes_textView).performClick();
        assertFalse(box.isShowing());
        // The accepted value "xieyi" stored under the xieyi key is what lets the second start
        // below skip the dialog.
        assertEquals("xieyi", first.get().getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE).getString(KeyConstants.xieyi, ""));
        // Destroying the first activity makes the next build a separate start.
        first.destroy();

        // Clears the latest-dialog record, so the null check below proves that the second start
        // opened no dialog.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.no_textView).performClick();
        // Pressing the refuse button must put the activity into the finishing state.
        assertTrue(activity.isFinishing());
    }
}
