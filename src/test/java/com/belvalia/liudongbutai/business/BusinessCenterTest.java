package com.belvalia.liudongbutai.business;

import static com.belvalia.liudongbutai.TestSupport.MERCHANT_PHONE;
import static com.belvalia.liudongbutai.TestSupport.login;
import static com.belvalia.liudongbutai.TestSupport.server;
import static com.belvalia.liudongbutai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// B1 the merchant centre: balance and menu; M5 edit my merchant information.
@RunWith(RobolectricTestRunner.class)
public class BusinessCenterTest {

    /** The stand-in's state (server() itself would log the app out). */
    static Store store;

    static JSONObject merchant() {
        return store.find("merchants", "merId", "1");
    }

    /** The seed merchant logged in, at the merchant centre with its details loaded. */
    static BusinessCenterActivity openCentre() {
        store = server().store;
        login(MERCHANT_PHONE);
        BusinessCenterActivity centre = Robolectric.buildActivity(BusinessCenterActivity.class).setup().get();
        waitFor(() -> MWDataSource.getInstance().merModel.merId.equals("1"));
        return centre;
    }

    /** Taps menu row i of the centre and answers the screen it starts. */
    static Intent openRow(BusinessCenterActivity centre, int i) {
        RecyclerView menu = centre.findViewById(R.id.recyclerView);
        menu.getChildAt(i).performClick();
        return shadowOf(centre).getNextStartedActivity();
    }

    @Before
    public void setUp() {
        server();
    }

    @Test
    public void centreShowsBalanceAndOpensEachMenuRow() {
        BusinessCenterActivity centre = openCentre();
        assertEquals(merchant().getString("balance"), ((TextView) centre.findViewById(R.id.money_textView)).getText().toString());

        Class<?>[] screens = {ProductManagementActivity.class, MerchantsOrdersActivity.class, CouponManagementActivity.class,
                LeaveMessageActivity.class, CapitalSubsidiaryActivity.class, MerActivity.class};
        RecyclerView menu = centre.findViewById(R.id.recyclerView);
        assertEquals(screens.length, menu.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), openRow(centre, i).getComponent().getClassName());
        }
    }

    @Test
    public void editMyMerchantInformation() {
        BusinessCenterActivity centre = openCentre();
        String linkman = merchant().getString("linkman");
        try {
            MerActivity mer = Robolectric.buildActivity(MerActivity.class, openRow(centre, 5)).setup().get();
            EditText contact = mer.findViewById(R.id.contact_editText);
            assertEquals(linkman, contact.getText().toString());
            assertEquals(merchant().getString("name"), ((EditText) mer.findViewById(R.id.mer_editText)).getText().toString());

            contact.setText("王店长");
            mer.findViewById(R.id.submit_textView).performClick();
            waitFor(mer::isFinishing);
            assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
            assertEquals("王店长", merchant().getString("linkman"));
            // The centre hears refreshmw and loads the details again.
            waitFor(() -> MWDataSource.getInstance().merModel.linkman.equals("王店长"));
        } finally {
            merchant().put("linkman", linkman);
        }
    }
}
