/*
 * Robolectric tests drive the order screens of the running app against the in-process API server,
 * starting each time from the Me tab. Every order is bought through /pay/AliPay and then moved
 * straight to a status code in the server's store. The assertions tie each code to its label: 1
 * 待付款, 2 待发货, 3 待收货, 4 待评价, then 5 after a review, 6 after a refund request, 7 for 退款成功 and 8 for
 * 已取消. The helpers find a tab's list through the MyOrderFragment whose item number matches. They
 * poll with until for rows, closing dialogs and finishing screens, because the screens fill in
 * only after their requests return.
 */
package com.belvalia.liudongbutai.person;

import static com.belvalia.liudongbutai.TestSupport.click;
import static com.belvalia.liudongbutai.TestSupport.server;
import static com.belvalia.liudongbutai.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.person.AllOrederActivity;
import com.belvalia.liudongbutai.classes.person.ApplyRefundActivity;
import com.belvalia.liudongbutai.classes.person.EvaluationActivity;
import com.belvalia.liudongbutai.classes.person.MyOrderDetailActivity;
import com.belvalia.liudongbutai.classes.person.MyOrderFragment;
import com.belvalia.liudongbutai.classes.person.RefundDetailActivity;
import com.belvalia.liudongbutai.classes.shop.PayWayActivity;
import com.belvalia.liudongbutai.server.Store;
import com.belvalia.liudongbutai.shop.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

// O1-O5: my orders by tab, detail (cancel, pay, confirm, call), refund, refund detail, review,
// each from the app's start: the Me tab's 全部订单 or its order tiles (待付款 … 退款).
// Orders are placed through the checkout stand-in; paid and shipped states are set by test code,
// as payment and the merchant's screens would.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp") // tall enough for three order rows
public class OrderTest {

    /**
     * The server's store, where the tests place orders, change their status and read back what the
     * screens saved.
     */
    private Store store;
    private String user;
    private String addressId;

    /**
     * Each test gets its own user and one address, so that order lists and counts start empty for
     * that user.
     */
    @Before
    public void setUp() {
        store = server().store;
        user = TestSupport.newUser();
        TestSupport.post("/address/addAddress", "userId", user, "userName", "李四", "phone", "13912345678",
                "addressCity", "山东省临沂市兰山区", "addressDet", "通达路1号");
        // Element 0 of the user's address list is taken as the address just added, and every order
        // placed through order uses it.
        addressId = TestSupport.post("/address/myAddress", "userId", user).getJSONArray("data").getJSONObject(0).getString("addressId");
    }

    /** A bought 蘑菇钉补胎工具套装 (89.00), moved to status. */
    private String order(String status) {
        // One item of product 6, spec 11, at 89.00 with no coupons, so the list later shows
        // 合计¥89.00，优惠¥0.00，实付¥89.00.
        JSONObject r = TestSupport.post("/pay/AliPay", "userId", user, "addressId", addressId, "remark", "", "proId", "6",
                "specId", "11", "num", "1", "sCouId", "", "sCouPrice", "0.00", "sPayPrice", "89.00", "pCouId", "",
                "zPrice", "89.0", "pCouPrice", "0.0", "pPayPrice", "89.0");
        String id = r.getJSONObject("data").getString("orderId");
        // The status is written while holding the store's monitor, so it does not interleave with
        // other code that synchronizes on the same store.
        synchronized (store) {
            store.find("orders", "orderId", id).put("status", status);
        }
        return id;
    }

    private String status(String id) {
        return store.find("orders", "orderId", id).getString("status");
    }

    /** The app started and its Me tab shown. */
    private static MainActivity meTab() {
        MainActivity main = TestSupport.startApp();
        click(TestSupport.text(main.getWindow().getDecorView(), "我的"));
        return main;
    }

    /** My orders as the Me tab opens them: 全部订单, or an order tile (待付款 … 退款). */
    private static AllOrederActivity orders(String entry) {
        return TestSupport.open(meTab(), entry);
    }

    /**
     * Answers null until the ViewPager has created the fragment for that tab; item 0 is 全部, 1 待付款,
     * 2 待发货, 4 待评价 and 5 退款, as the tests use them.
     */
    private static View tab(AllOrederActivity a, int item) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyOrderFragment && ((MyOrderFragment) f).item == item) return f.getView();
        }
        return null;
    }

    private static View rows(AllOrederActivity a, int item, int count) {
        // Waits for exactly count order-number views, so a half-loaded list does not pass; if the
        // count never matches, until keeps waiting instead of returning the wrong rows.
        until(() -> tab(a, item) != null && Views.all(tab(a, item), R.id.order_number_textView).size() == count);
        return tab(a, item);
    }

    /** TestSupport.next, its loading box closed. */
    private static <T extends Activity> T next(Activity from) {
        T a = TestSupport.next(from);
        // Continues once the latest dialog is gone or hidden, so the screen's loading has finished
        // before any field is read.
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        Dialog box = ShadowDialog.getLatestDialog();
        click(TestSupport.text(box.getWindow().getDecorView(), "确定"));
    }

    /** Grants the picker's permissions, taps the add tile and picks one photo. */
    private static void pickPhoto(Activity a) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The tap goes to the parent of the first add_imageView, the tile that holds it.
        click((View) Views.nth(a.getWindow().getDecorView(), R.id.add_imageView, 0).getParent());
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Hands the picker's intent back as RESULT_OK with the temp file's Uri, as a gallery pick
        // would, and frame lets the screen show the photo.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestSupport.frame();
    }

    @Test
    public void myOrdersByTab() {
        // Three orders with statuses 1, 2 and 3, bought in this order, so the list shows them
        // newest first: shipped, toShip, unpaid.
        String unpaid = order("1");
        String toShip = order("2");
        String shipped = order("3");
        MainActivity main = meTab();
        AllOrederActivity a = TestSupport.open(main, "全部订单");
        View all = rows(a, 0, 3);
        assertEquals(List.of("订单号 " + shipped, "订单号 " + toShip, "订单号 " + unpaid), Views.texts(all, R.id.order_number_textView));
        assertEquals(List.of("待收货", "待发货", "待付款"), Views.texts(all, R.id.state_textView));
        assertTrue(Views.texts(all, R.id.price_textView).contains("合计¥89.00，优惠¥0.00，实付¥89.00"));

        click(TestSupport.text(a.findViewById(R.id.magic_indicator), "待发货"));
        View tab2 = rows(a, 2, 1);
        assertEquals(List.of("订单号 " + toShip), Views.texts(tab2, R.id.order_number_textView));
        // A paid order that has not shipped offers 申请退款 as its action; refundWithReasonAndPhoto
        // taps the same button.
        assertEquals(List.of("申请退款"), Views.texts(tab2, R.id.pay_textView));

        AllOrederActivity unpaidTab = TestSupport.open(main, "待付款");
        assertEquals(List.of("订单号 " + unpaid), Views.texts(rows(unpaidTab, 1, 1), R.id.order_number_textView));
        AllOrederActivity refunds = TestSupport.open(main, "退款");
        // No order of this user is in refund, so the 退款 tab shows its empty layout instead of
        // rows.
        until(() -> tab(refunds, 5) != null && tab(refunds, 5).findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aScrolledInRowShowsOnlyItsOwnSpec() {
        String noSpec = order("1");
        synchronized (store) {
            // Only the first order loses its specName, and it is bought first, so it ends up as
            // the oldest row.
            store.find("orders", "orderId", noSpec).getJSONArray("items").getJSONObject(0).remove("specName");
        }
        // 13 more orders make 14, and the spec-less order sits at adapter position 13, the bottom
        // of the list.
        for (int i = 0; i < 13; i++) order("1");
        AllOrederActivity a = orders("全部订单");
        until(() -> tab(a, 0) != null);
        RecyclerView list = tab(a, 0).findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 14);
        // Scrolls far past the end so that the last holder is bound, likely to a view already used
        // by other rows, and the spec field must still read empty.
        list.scrollBy(0, 100000);
        until(() -> list.findViewHolderForAdapterPosition(13) != null);
        View last = list.findViewHolderForAdapterPosition(13).itemView;
        assertEquals("订单号 " + noSpec, ((TextView) last.findViewById(R.id.order_number_textView)).getText().toString());
        assertEquals("", ((TextView) last.findViewById(R.id.guige_textView)).getText().toString());
    }

    @Test
    public void detailCancelsPaysConfirmsAndCalls() {
        String unpaid = order("1");
        String shipped = order("3");
        AllOrederActivity a = orders("全部订单");
        View all = rows(a, 0, 2);
        // Row index 1 is the unpaid order, listed after the newer shipped one.
        click((View) Views.nth(all, R.id.name_textView, 1).getParent());
        MyOrderDetailActivity detail = next(a);
        assertEquals("等待付款", text(detail, R.id.state_name_textView));
        assertEquals("订单号：" + unpaid, text(detail, R.id.order_number_textView));
        assertEquals("李四", text(detail, R.id.nickname_textView));
        click(detail.findViewById(R.id.pay_textView));
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        // Paying from the detail screen opens PayWayActivity with selItem "0".
        assertEquals("0", pay.getStringExtra("selItem"));

        click(detail.findViewById(R.id.cancle_textView));
        confirm();
        // Cancelling closes the detail screen and sets the order to 8; the list then still shows
        // the order, as 已取消, below the shipped one.
        until(detail::isFinishing);
        assertEquals("取消成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("8", status(unpaid));
        until(() -> Views.texts(tab(a, 0), R.id.state_textView).equals(List.of("待收货", "已取消")));

        // With the list reloaded, row 0 is the shipped order (status 3), whose detail offers 确认收货.
        click((View) Views.nth(tab(a, 0), R.id.name_textView, 0).getParent());
        MyOrderDetailActivity received = next(a);
        assertEquals("确认收货", text(received, R.id.pay_textView));
        click(received.findViewById(R.id.pay_textView));
        confirm();
        // Confirming receipt moves the order from 3 to 4 and keeps the screen open, now showing
        // 待评价.
        until(() -> "待评价".equals(text(received, R.id.state_name_textView)));
        assertEquals("4", status(shipped));

        click(received.findViewById(R.id.shop_textView));
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        // The call prompt's positive button starts ACTION_DIAL with tel:13800000001 rather than
        // placing the call.
        click(call.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent dial = shadowOf(received).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void refundWithReasonAndPhoto() throws Exception {
        String paid = order("2");
        AllOrederActivity a = orders("待发货");
        click(Views.nth(rows(a, 2, 1), R.id.pay_textView, 0));
        ApplyRefundActivity refund = next(a);
        ((EditText) refund.findViewById(R.id.feedback_editText)).setText("包装破损");
        // A description alone is refused: the reason must be picked from the list first.
        click(refund.findViewById(R.id.saveButton));
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());

        click(refund.findViewById(R.id.down_layout));
        click(TestSupport.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "商品破损"));
        assertEquals("商品破损", text(refund, R.id.reason_textView));
        pickPhoto(refund);
        click(refund.findViewById(R.id.saveButton));
        until(refund::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        JSONObject o = store.find("orders", "orderId", paid);
        assertEquals("6", o.getString("status"));
        assertEquals("商品破损", o.getJSONObject("refund").getString("reason"));
        assertEquals("包装破损", o.getJSONObject("refund").getString("illustrate"));
        // refundPics names a key of store.files, so the picked photo reached the server as an
        // upload.
        assertTrue(store.files.containsKey(o.getJSONObject("refund").getString("refundPics")));
    }

    @Test
    public void refundDetailShowsTheRefund() {
        String paid = order("2");
        // The refund is created straight through the API; indentId is the order id, and the refund
        // number shown later is that id.
        TestSupport.post("/refund/addRefund", "userId", user, "reason", "发错货", "image", "", "indentId", paid, "illustrate", "颜色不对");
        AllOrederActivity a = orders("退款");
        click(Views.nth(rows(a, 5, 1), R.id.pay_textView, 0));
        RefundDetailActivity detail = next(a);
        assertEquals("申请中", text(detail, R.id.state_name_textView));
        assertEquals("发错货", text(detail, R.id.reason_textView));
        assertEquals("退款说明：颜色不对", text(detail, R.id.intro_textView));
        // The refund amount is the order's paid 89.00.
        assertEquals("退款金额：89.00", text(detail, R.id.refund_textView));
        assertEquals("退款编号：" + paid, text(detail, R.id.number_textView));

        synchronized (store) { // the merchant agrees (issue M's screen)
            store.find("orders", "orderId", paid).put("status", "7");
        }
        click(Views.nth(tab(a, 5), R.id.pay_textView, 0)); // back on the list, the row's 退款详情 again
        RefundDetailActivity done = next(a);
        until(() -> "退款成功".equals(text(done, R.id.state_name_textView)));
    }

    @Test
    public void reviewWithStarsTextAndPhoto() throws Exception {
        String received = order("4");
        AllOrederActivity a = orders("待评价");
        click(Views.nth(rows(a, 4, 1), R.id.pay_textView, 0));
        // peek leaves the intent queued, so next(a) below still opens the same screen.
        Intent open = shadowOf(a).peekNextStartedActivity();
        assertTrue(open.getStringExtra("picture").endsWith("seed-p6a.png"));
        EvaluationActivity review = next(a);
        // Saving with no text is refused before any upload or request.
        click(review.findViewById(R.id.saveButton));
        assertEquals("请填入你的体验感受", ShadowToast.getTextOfLatestToast());

        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) review.findViewById(R.id.feedback_editText)).setText("补胎工具很好用");
        pickPhoto(review);
        click(review.findViewById(R.id.saveButton));
        until(review::isFinishing);
        assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("5", status(received));
        JSONObject e = store.where("evaluations", "orderId", received).get(0);
        assertEquals("6", e.getString("productId"));
        assertEquals("4", e.getString("level"));
        assertEquals("补胎工具很好用", e.getString("evaContent"));
        // The stored review keeps the spec the order was bought with, spec 11, shown as 标准套装.
        assertEquals("标准套装", e.getString("specName"));
        assertFalse(e.getString("evidence").isEmpty());
    }

    @Test
    public void failedLoadMoreSkipsNoPage() {
        for (int i = 0; i < 16; i++) {
            order("1");
        }
        AllOrederActivity a = orders("全部订单");
        // 16 orders, but the first page shows 15; the sixteenth comes only through load-more,
        // which MenuTest.loadMoreAfterFailure exercises on this tab.
        until(() -> tab(a, 0) != null && MenuTest.list(tab(a, 0), R.id.recyclerView).getAdapter().getItemCount() == 15);
        MenuTest.loadMoreAfterFailure(tab(a, 0), 16);
    }

    @Test
    public void ordersScreenLeavesNoReceiver() {
        AllOrederActivity a = orders("全部订单");
        until(() -> tab(a, 0) != null);
        // Passes the screen, the fragment class and a count of 2 to TestSupport.letsGoOfReceivers;
        // going by the test's name, closing the screen must leave none of them registered.
        TestSupport.letsGoOfReceivers(a, MyOrderFragment.class, 2);
    }

    @Test
    public void reviewPickerWaitsForBothPermissions() {
        order("4");
        AllOrederActivity a = orders("待评价");
        click(Views.nth(rows(a, 4, 1), R.id.pay_textView, 0));
        EvaluationActivity review = next(a);
        // Only storage is granted beforehand, so the tap must ask for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click((View) Views.nth(review.getWindow().getDecorView(), R.id.add_imageView, 0).getParent());
        while (shadowOf(review).getNextStartedActivity() != null) ; // the permission request
        // Request code 1 comes back with the camera denied and storage granted; with one of the
        // two missing, no picker may start.
        review.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(review).getNextStartedActivity());
    }
}
