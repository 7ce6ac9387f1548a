/*
 * Robolectric tests of the merchant centre: its balance, its menu rows and editing the merchant's
 * own details. openCentre logs in with the merchant phone and walks from the Me tab to the centre.
 * It waits until the shared MWDataSource singleton holds merchant 1, and it refreshes the static
 * store, so merchant() must only be called after it in the same test. Other tests in this package
 * reuse openCentre, merchant() and store as their entry point. Each test compares what the screen
 * shows with the server's merchant record, and a test that writes to that record puts the old
 * value back.
 */
package com.belvalia.liudongbutai.business;

import static com.belvalia.liudongbutai.TestSupport.MERCHANT_PHONE;
import static com.belvalia.liudongbutai.TestSupport.click;
import static com.belvalia.liudongbutai.TestSupport.login;
import static com.belvalia.liudongbutai.TestSupport.open;
import static com.belvalia.liudongbutai.TestSupport.server;
import static com.belvalia.liudongbutai.TestSupport.startApp;
import static com.belvalia.liudongbutai.TestSupport.text;
import static com.belvalia.liudongbutai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.home.MerActivity;
import com.belvalia.liudongbutai.classes.person.business.BusinessCenterActivity;
import com.belvalia.liudongbutai.classes.person.business.CapitalSubsidiaryActivity;
import com.belvalia.liudongbutai.classes.person.business.CouponManagementActivity;
import com.belvalia.liudongbutai.classes.person.business.LeaveMessageActivity;
import com.belvalia.liudongbutai.classes.person.business.MerchantsOrdersActivity;
import com.belvalia.liudongbutai.classes.person.business.ProductManagementActivity;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// B1 the merchant centre: balance and menu; M5 edit my merchant information.
@RunWith(RobolectricTestRunner.class)
public class BusinessCenterTest {

    /** The stand-in's state (server() itself would log the app out). */
    static Store store;

    /**
     * Looks up the merchants row whose merId is "1" in the store captured by openCentre. Before
     * any openCentre call in the run, store is still null and this throws.
     */
    static JSONObject merchant() {
        return store.find("merchants", "merId", "1");
    }

    /**
     * Logs in, starts the app, taps the Me tab and opens its row 商家中心 (the seed merchant's flag is 3, so the
     * row opens the centre at once); answers the centre with its details loaded.
     */
    static BusinessCenterActivity openCentre() {
        // Takes the store once, before logging in, so later merchant() reads see the same state
        // the app's requests change without calling server() again.
        store = server().store;
        login(MERCHANT_PHONE);
        MainActivity main = startApp();
        click(text(main.getWindow().getDecorView(), "我的"));
        BusinessCenterActivity centre = open(main, "商家中心");
        // Returning only after the singleton holds merId "1" means the details request has
        // answered, so callers can read the centre's views straight away.
        waitFor(() -> "1".equals(MWDataSource.getInstance().merModel.merId));
        return centre;
    }

    @Before
    public void setUp() {
        server();
    }

    @Test
    public void centreShowsBalanceAndOpensEachMenuRow() {
        BusinessCenterActivity centre = openCentre();
        // The label must show the stored balance string exactly, with no added currency sign or
        // reformatting.
        assertEquals(merchant().getString("balance"), ((TextView) centre.findViewById(R.id.money_textView)).getText().toString());

        // The rows and screens arrays are parallel: row text i must open screens[i], so reordering
        // one without the other breaks the test.
        String[] rows = {"商品管理", "订单管理", "优惠券管理", "留言管理", "资金明细", "商家信息"};
        Class<?>[] screens = {ProductManagementActivity.class, MerchantsOrdersActivity.class, CouponManagementActivity.class,
                LeaveMessageActivity.class, CapitalSubsidiaryActivity.class, MerActivity.class};
        RecyclerView menu = centre.findViewById(R.id.recyclerView);
        // The menu must show exactly these six rows, no more.
        assertEquals(screens.length, menu.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            // Each row is opened from the same centre, and the check is on the class of the
            // activity that was started.
            assertEquals(screens[i], open(centre, rows[i]).getClass());
        }
    }

    @Test
    public void editMyMerchantInformation() {
        BusinessCenterActivity centre = openCentre();
        // Kept before any edit so the finally block can restore the seed value.
        String linkman = merchant().getString("linkman");
        try {
            MerActivity mer = open(centre, "商家信息");
            EditText contact = mer.findViewById(R.id.contact_editText);
            assertEquals(linkman, contact.getText().toString());
            assertEquals(merchant().getString("name"), ((EditText) mer.findViewById(R.id.mer_editText)).getText().toString());

            // Only the contact field changes; the merchant name is submitted as it was loaded.
            contact.setText("王店长");
            mer.findViewById(R.id.submit_textView).performClick();
            // The form closing itself is the sign that the submit request succeeded.
            waitFor(mer::isFinishing);
            assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
            // Reads the server's record, not the screen, to prove the edit reached the store.
            assertEquals("王店长", merchant().getString("linkman"));
            // The centre hears refreshmw and loads the details again.
            waitFor(() -> MWDataSource.getInstance().merModel.linkman.equals("王店长"));
        } finally {
            // Runs even when an assertion fails, so tests that run later read the seed linkman
            // from merchant().
            merchant().put("linkman", linkman);
        }
    }
}
