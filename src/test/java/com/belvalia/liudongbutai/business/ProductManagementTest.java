/*
 * Tests the merchant's product management screen: tabs, search, taking products off and on the
 * shelf, and deleting through the confirm dialog, checking both row text and the server's store.
 * product seeds an on-shelf product through the add and edit endpoints, and search opens the
 * screen and narrows it by the unique name until tab 0 and tab 1 each show one row; the tests then
 * act on the first row of tab 0. Further tests check that an open order blocks deletion, that
 * search still fills the tabs after the activity is recreated, and that the tab fragments let go
 * of their receivers.
 */
package com.belvalia.liudongbutai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.person.business.ProductManagementActivity;
import com.belvalia.liudongbutai.classes.person.business.ProductManagementFragment;
import com.belvalia.liudongbutai.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// B4: my products by tab; search; off and on the shelf; delete with the dialog.
@RunWith(RobolectricTestRunner.class)
public class ProductManagementTest {

    /**
     * The store shared with the running server; records are looked up by the unique names the
     * tests make.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server().store;
    }

    /** A product of the seed merchant on the shelf, as if added and put on earlier. */
    static String product(Store store, String name) {
        // Seeds for merchant 1 with two specs priced 20 and 30 and third-level category 780101;
        // specification is a JSON array string.
        TestSupport.post("/myPro/productAdd", "merchatId", "1", "productName", name, "classifyIds", "78,7801,780101",
                "content", "", "specification", "[{\"specName\":\"标准\",\"specPrice\":\"20\",\"specNum\":\"5\",\"costPrice\":\"\"},"
                        + "{\"specName\":\"加厚\",\"specPrice\":\"30\",\"specNum\":\"5\",\"costPrice\":\"\"}]",
                "proPic", "seed-p1a.png", "conPic", "seed-p1c.png");
        // The id is found by name, since the add call's answer is not read.
        String id = store.find("products", "productName", name).getString("productId");
        // isSold 1 puts the product on the shelf; the tests read 2 as off the shelf.
        TestSupport.post("/myPro/productEdit", "productId", id, "isSold", "1");
        return id;
    }

    static ProductManagementActivity search(String name) {
        ProductManagementActivity activity = TestSupport.open(BusinessCenterTest.openCentre(), "商品管理");
        // Waits for the first load of tab 0 before typing, then waits for tabs 0 and 1 to hold one
        // row each, which the unique name makes the seeded product.
        TestSupport.waitFor(() -> Merchant.count(activity, 0) > 0);
        ((android.widget.EditText) activity.findViewById(R.id.editText)).setText(name);
        activity.findViewById(R.id.search_textView).performClick();
        TestSupport.waitFor(() -> Merchant.count(activity, 0) == 1 && Merchant.count(activity, 1) == 1);
        return activity;
    }

    @Test
    public void tabsSearchShelfAndDelete() {
        String name = "B4座垫" + System.nanoTime();
        String id = product(store, name);
        ProductManagementActivity activity = search(name);
        View row = Merchant.tab(activity, 0).getChildAt(0);
        assertEquals(name, Merchant.text(row, R.id.product_name_textView));
        // Price shows the first spec's 20 with two decimals.
        assertEquals("￥20.00", Merchant.text(row, R.id.price_textView));
        assertEquals("已上架", Merchant.text(row, R.id.state_textView));

        // x takes the product off the shelf; it stays as the first row of tab 0 with the off-shelf
        // state, and the store holds isSold 2.
        row.findViewById(R.id.x_textView).performClick();
        TestSupport.waitFor(() -> "已下架".equals(Merchant.text(Merchant.tab(activity, 0).getChildAt(0), R.id.state_textView)));
        assertEquals("2", store.find("products", "productId", id).getString("isSold"));
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        TestSupport.waitFor(() -> Merchant.count(activity, 2) == 1);
        // A second tap on x in tab 0 puts it back on the shelf, isSold 1.
        Merchant.tab(activity, 0).getChildAt(0).findViewById(R.id.x_textView).performClick();
        TestSupport.waitFor(() -> "已上架".equals(Merchant.text(Merchant.tab(activity, 0).getChildAt(0), R.id.state_textView)));
        assertEquals("1", store.find("products", "productId", id).getString("isSold"));

        // d opens a confirm dialog; only after 确定 is the product removed from the store and tab 0.
        Merchant.tab(activity, 0).getChildAt(0).findViewById(R.id.d_textView).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        TestSupport.text(confirm.getWindow().getDecorView(), "确定").performClick();
        TestSupport.waitFor(() -> Merchant.count(activity, 0) == 0);
        assertNull(store.find("products", "productId", id));
        // The empty view sits two levels above the list, so it is looked up from the list's
        // grandparent.
        assertEquals(View.VISIBLE, ((View) Merchant.tab(activity, 0).getParent().getParent()).findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void aProductWithAnOpenOrderStays() {
        String name = "B4脚垫" + System.nanoTime();
        String id = product(store, name);
        // A status 2 order of merchant 1 naming the product in items is what makes deletion
        // refused here.
        JSONObject order = new JSONObject();
        order.put("indentId", store.nextId());
        order.put("merId", "1");
        order.put("status", "2");
        JSONObject item = new JSONObject();
        item.put("productId", id);
        order.put("items", new JSONArray(java.util.Collections.singletonList(item)));
        // The order is added and later removed while holding the store's monitor.
        synchronized (store) {
            store.insert("orders", order);
        }
        ProductManagementActivity activity = search(name);
        Merchant.tab(activity, 0).getChildAt(0).findViewById(R.id.d_textView).performClick();
        TestSupport.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // After confirming, a second dialog with content_textView replaces the confirm dialog; the
        // wait runs until it is the latest one.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content_textView) != null);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        assertEquals("该产品存在未完成订单，暂不允许删除", Merchant.text(box.getWindow().getDecorView(), R.id.content_textView));
        // sure only closes the message box; the product must still be in the store.
        box.findViewById(R.id.sure_textView).performClick();
        assertFalse(box.isShowing());
        assertNotNull(store.find("products", "productId", id));
        synchronized (store) {
            // Removes the order again so later tests on the shared store see no open order for
            // merchant 1.
            store.table("orders").remove(order);
        }
    }

    @Test
    public void theTabsWorkAfterARecreate() {
        String name = "B4轮毂" + System.nanoTime();
        product(store, name);
        ActivityController<ProductManagementActivity> screen = TestSupport.controller(TestSupport.open(BusinessCenterTest.openCentre(), "商品管理"));
        // Tab 1 must have loaded before the recreate, so the search below runs on a screen that
        // was rebuilt after loading.
        TestSupport.waitFor(() -> Merchant.count(screen.get(), 1) > 0);
        screen.recreate();
        ((android.widget.EditText) screen.get().findViewById(R.id.editText)).setText(name);
        screen.get().findViewById(R.id.search_textView).performClick();
        TestSupport.waitFor(() -> Merchant.count(screen.get(), 0) == 1 && Merchant.count(screen.get(), 1) == 1);
    }

    @Test
    public void leavingLetsGoOfTheTabsReceivers() {
        ActivityController<ProductManagementActivity> screen = TestSupport.controller(TestSupport.open(BusinessCenterTest.openCentre(), "商品管理"));
        // The condition is true whenever the count can be read, so the wait ends once tab 1 can be
        // counted.
        TestSupport.waitFor(() -> Merchant.count(screen.get(), 1) >= 0);
        TestSupport.letsGoOfReceivers(screen.get(), ProductManagementFragment.class, 2);
    }
}
