/*
 * Robolectric tests of the merchant's order screen, whose tabs are separate fragments read through
 * Merchant.tab by their item index. order() builds an order directly in the store with a chosen
 * status code. search() narrows the lists to one order number and returns that order's row in tab
 * 0. The tests ship a paid order and check the buyer's view, agree to a refund, and check that an
 * order refunded in the meantime is not shipped. They also cover a failed page load, the tabs
 * after a recreate, and the receivers being released on leaving.
 */
package com.belvalia.liudongbutai.business;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.person.business.MerchantsOrdersActivity;
import com.belvalia.liudongbutai.classes.person.business.MerchantsOrdersFragment;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.server.Store;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

// B7: orders to serve by tab; search by number; ship a paid order (the buyer sees it shipped);
// agree to a refund.
@RunWith(RobolectricTestRunner.class)
public class MerchantsOrdersTest {

    /**
     * Taken fresh from server() in setUp for each test.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server().store;
    }

    /** An order of the seed user for seed product 1, as the checkout leaves it, in this status. */
    private JSONObject order(String status) {
        JSONObject item = new JSONObject(true);
        item.put("productId", "1");
        item.put("specId", "1");
        item.put("productName", "真皮四季通用座垫");
        item.put("specName", "黑色");
        item.put("picture", "seed-p1a.png");
        item.put("price", "299.00");
        item.put("num", "2");
        JSONObject order = new JSONObject(true);
        synchronized (store) {
            // The id is "9" followed by nanoTime mod 1e9 and then nextId; for example, 123456789
            // and 42 give "912345678942". It is built while holding the store's monitor, together
            // with the insert, so other code that locks the store sees both at once.
            String id = "9" + System.nanoTime() % 1000000000L + store.nextId();
            order.put("orderId", id);
            // orderId and indentId are equal, so a search on indentId finds exactly this order.
            order.put("indentId", id);
            order.put("userId", "2");
            order.put("merId", "1");
            order.put("status", status);
            order.put("items", new JSONArray(Collections.singletonList(item)));
            // The totals agree: 2 × 299.00 = 598.00, less a 10.00 coupon, leaves 588.00 paid.
            order.put("zPrice", "598.00");
            order.put("couPrice", "10.00");
            order.put("payPrice", "588.00");
            order.put("createTime", Store.now());
            store.insert("orders", order);
        }
        return order;
    }

    private View search(MerchantsOrdersActivity activity, String indentId) {
        ((EditText) activity.findViewById(R.id.editText)).setText(indentId);
        activity.findViewById(R.id.search_textView).performClick();
        // The wait needs both one row and this order's number, because a previous search's single
        // row would otherwise satisfy a count check alone.
        TestSupport.waitFor(() -> Merchant.count(activity, 0) == 1
                && ("订单号 " + indentId).equals(Merchant.text(Merchant.tab(activity, 0).getChildAt(0), R.id.order_number_textView)));
        // Fetches the row again after the wait, since the list rebinds its children when it
        // reloads.
        return Merchant.tab(activity, 0).getChildAt(0);
    }

    @Test
    public void shipAnOrderAndAgreeToARefund() {
        // Status "2" shows as 待发货 and becomes "3" (待收货) when shipped; "6" offers 同意退款 and becomes
        // "7" (已退款).
        JSONObject paid = order("2");
        JSONObject refund = order("6");
        MerchantsOrdersActivity activity = TestSupport.open(BusinessCenterTest.openCentre(), "订单管理");
        // Tab 0 holds both new orders, and tab 1 must list at least the paid one before searching.
        TestSupport.waitFor(() -> Merchant.count(activity, 0) >= 2 && Merchant.count(activity, 1) >= 1);

        View row = search(activity, paid.getString("indentId"));
        // The search also narrows tab 1, down to the paid order alone.
        TestSupport.waitFor(() -> Merchant.count(activity, 1) == 1);
        assertEquals("待发货", Merchant.text(row, R.id.state_textView));
        // the order's own price line (the product rows have one too)
        String price = "";
        // Only the row's direct children are scanned, because findViewById would return the first
        // nested price, which belongs to a product line.
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            if (((ViewGroup) row).getChildAt(i).getId() == R.id.price_textView) {
                price = ((TextView) ((ViewGroup) row).getChildAt(i)).getText().toString();
            }
        }
        assertEquals("合计¥598.00，优惠¥10.00，实付¥588.00", price);
        assertEquals("真皮四季通用座垫", Merchant.text(row, R.id.name_textView));
        row.findViewById(R.id.pay_textView).performClick();
        // The button first asks for confirmation; the ship request is sent only after sure is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_textView).performClick();
        TestSupport.waitFor(() -> "待收货".equals(Merchant.text(Merchant.tab(activity, 0).getChildAt(0), R.id.state_textView)));
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("3", paid.getString("status"));
        // Queries the buyer's order list through the API, filtered to status 3 and this number, to
        // check the buyer's side of the change.
        JSONArray buyer = TestSupport.post(ApiConstants.orderList, "userId", "2", "status", "3", "pageIndex", "1", "pageSize", "15",
                "indentId", paid.getString("indentId")).getJSONObject("data").getJSONArray("list");
        assertEquals("待收货", buyer.getJSONObject(0).getString("staName"));

        row = search(activity, refund.getString("indentId"));
        assertEquals("同意退款", Merchant.text(row, R.id.pay_textView));
        row.findViewById(R.id.pay_textView).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        assertEquals("买家已申请退款，请确认是否同意退款", Merchant.text(box.getWindow().getDecorView(), R.id.content_textView));
        box.findViewById(R.id.sure_textView).performClick();
        TestSupport.waitFor(() -> "已退款".equals(Merchant.text(Merchant.tab(activity, 0).getChildAt(0), R.id.state_textView)));
        assertEquals("7", refund.getString("status"));
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(4);
        // After the refund, tab 4, under the same search, lists exactly that order.
        TestSupport.waitFor(() -> Merchant.count(activity, 4) == 1);
    }

    @Test
    public void anOrderRefundedMeanwhileIsNotShipped() {
        JSONObject paid = order("2");
        MerchantsOrdersActivity activity = TestSupport.open(BusinessCenterTest.openCentre(), "订单管理");
        TestSupport.waitFor(() -> Merchant.count(activity, 0) >= 1);
        View row = search(activity, paid.getString("indentId"));
        // The status is flipped behind the screen's back while the row still offers shipping, as
        // if the buyer had asked for a refund in the meantime.
        synchronized (store) {
            paid.put("status", "6");
        }
        row.findViewById(R.id.pay_textView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_textView).performClick();
        // The server refuses the stale action with this toast, and the status stays "6".
        TestSupport.waitFor(() -> "订单状态已改变,请刷新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6", paid.getString("status"));
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgain() {
        // Twenty status-4 orders are more than one page, and tab 3 loads 15 at first.
        for (int i = 0; i < 20; i++) {
            order("4");
        }
        MerchantsOrdersActivity activity = TestSupport.open(BusinessCenterTest.openCentre(), "订单管理");
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        TestSupport.waitFor(() -> Merchant.count(activity, 3) == 15);
        SmartRefreshLayout layout = (SmartRefreshLayout) Merchant.tab(activity, 3).getParent();
        // After the failed load, the retry must bring the list to all 20, so the same page is
        // requested again.
        TestSupport.failLoadMore(layout, () -> Merchant.count(activity, 3) == 20);
    }

    @Test
    public void theTabsWorkAfterARecreate() {
        JSONObject paid = order("2");
        ActivityController<MerchantsOrdersActivity> screen = TestSupport.controller(TestSupport.open(BusinessCenterTest.openCentre(), "订单管理"));
        TestSupport.waitFor(() -> Merchant.count(screen.get(), 1) >= 1);
        // After recreate, screen.get() returns the new activity, and its tabs must still answer a
        // search.
        screen.recreate();
        search(screen.get(), paid.getString("indentId"));
        TestSupport.waitFor(() -> Merchant.count(screen.get(), 1) == 1);
    }

    @Test
    public void leavingLetsGoOfTheTabsReceivers() {
        ActivityController<MerchantsOrdersActivity> screen = TestSupport.controller(TestSupport.open(BusinessCenterTest.openCentre(), "订单管理"));
        // A count of -1 means the tab has no list or adapter yet, so >= 0 waits only for tab 1 to
        // be ready.
        TestSupport.waitFor(() -> Merchant.count(screen.get(), 1) >= 0);
        TestSupport.letsGoOfReceivers(screen.get(), MerchantsOrdersFragment.class, 2);
    }
}
