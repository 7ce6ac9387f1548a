/*
 * A Robolectric test of the Me tab against the in-process API server, covering the tab first while
 * logged out and then again after logging in. While logged out, the menu row and the settings icon
 * both lead to LoginActivity. The test then logs in through the real login screen and inserts
 * three orders for the user directly into the store. After a restart it checks the masked name and
 * phone, the order-tile badges, where the rows lead, and the customer-service call. The static
 * helpers tap a view, idle the main looper and read the started intent or the tab's views.
 */
package com.belvalia.liudongbutai.person;

import static com.belvalia.liudongbutai.TestSupport.PASSWORD;
import static com.belvalia.liudongbutai.TestSupport.newPhone;
import static com.belvalia.liudongbutai.TestSupport.register;
import static com.belvalia.liudongbutai.TestSupport.server;
import static com.belvalia.liudongbutai.TestSupport.startApp;
import static com.belvalia.liudongbutai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.login.LoginActivity;
import com.belvalia.liudongbutai.classes.person.HelpCenterActivity;
import com.belvalia.liudongbutai.classes.person.MessageActivity;
import com.belvalia.liudongbutai.classes.person.PersonFragment;
import com.belvalia.liudongbutai.classes.person.SettingActivity;
import com.belvalia.liudongbutai.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// U1: the Me tab, logged out and logged in; its rows; customer service.
@RunWith(RobolectricTestRunner.class)
public class PersonTabTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** The app started, on the Me tab; answers the tab's view. */
    static View meTab(MainActivity app) {
        // Taps the bottom bar's Me button and runs the main looper, so the fragment is attached
        // before the search.
        app.findViewById(R.id.person_textView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : app.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) return f.getView();
        }
        throw new AssertionError("no Me tab");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String opens(MainActivity app, View tap) {
        tap.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the intent that the tap started and consumes it; throws if nothing was started.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    static View menuRow(View me, int i) {
        RecyclerView menu = me.findViewById(R.id.recyclerView);
        // frame lays the list out first; without it findViewHolderForAdapterPosition can return
        // null for a row that has not been bound yet.
        TestSupport.frame();
        return menu.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void U1_meTabLoggedOutThenIn() {
        String phone = register(newPhone(), "");
        MainActivity app = startApp();
        View me = meTab(app);
        assertEquals(View.VISIBLE, me.findViewById(R.id.login_textView).getVisibility());
        // Logged out, both menu row 0 and the settings icon lead to the login screen.
        assertEquals(LoginActivity.class.getName(), opens(app, menuRow(me, 0)));
        assertEquals(LoginActivity.class.getName(), opens(app, me.findViewById(R.id.setting_imageView)));

        me.findViewById(R.id.login_textView).performClick();
        // The login screen is built from the intent that the tap started, so it gets the same
        // extras the app passed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.tel_editText)).setText(phone);
        ((EditText) login.findViewById(R.id.password_editText)).setText(PASSWORD);
        login.findViewById(R.id.login_textView).performClick();
        waitFor(login::isFinishing);

        String userId = server.store.find("users", "phone", phone).getString("userId");
        synchronized (server.store) {
            // Two orders with status 1 and one with status 3, stored with no other fields, are
            // enough for the tile counts.
            for (String status : new String[]{"1", "1", "3"}) {
                JSONObject o = new JSONObject();
                o.put("orderId", server.store.nextId());
                o.put("userId", userId);
                o.put("status", status);
                server.store.insert("orders", o);
            }
        }
        // A fresh start, so the Me tab loads the logged-in user and the new orders.
        MainActivity again = startApp();
        View tab = meTab(again);
        waitFor(() -> tab.findViewById(R.id.nickname_textView).getVisibility() == View.VISIBLE);
        // For an 11-digit phone, substring(7) is the last four digits, so the nickname is 用户 plus
        // those digits, and the number is shown as its first three digits, ****, then the last
        // four.
        assertEquals("用户" + phone.substring(7), text(tab, R.id.nickname_textView));
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(tab, R.id.tel_textView));
        RecyclerView orders = tab.findViewById(R.id.order_recyclerview);
        // Tile 0 counts the two status-1 orders and tile 2 the one status-3 order; tile 1 has
        // none, so its badge is hidden rather than showing 0.
        assertEquals("2", text(orders.findViewHolderForAdapterPosition(0).itemView, R.id.number_round_textView));
        assertEquals("1", text(orders.findViewHolderForAdapterPosition(2).itemView, R.id.number_round_textView));
        assertEquals(View.GONE, orders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.number_round_textView).getVisibility());

        assertEquals(SettingActivity.class.getName(), opens(again, tab.findViewById(R.id.setting_imageView)));
        // Once logged in, row 0 opens messages instead of login.
        assertEquals(MessageActivity.class.getName(), opens(again, menuRow(tab, 0)));
        assertEquals(HelpCenterActivity.class.getName(), opens(again, menuRow(tab, 9)));

        assertEquals("平台客服", text(menuRow(tab, 6), R.id.title_textView));
        menuRow(tab, 6).performClick();
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 6 asks first; only the positive button starts ACTION_DIAL with the same number.
        assertEquals("确定拨打电话？tel:4001234567", shadowOf(call).getMessage().toString());
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
