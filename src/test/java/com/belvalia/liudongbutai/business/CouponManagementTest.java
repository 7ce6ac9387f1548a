/*
 * Robolectric tests of the merchant's coupon list and coupon form. Coupons are added either
 * directly through the coupon API with post, or through CouponActivity, whose dates are set by
 * driving the date-picker dialog. Checks read the same store record the server changes, through
 * newestCoupon. The creation test follows one coupon from the form to a fresh user claiming it on
 * a product page, which links the merchant side to the shopper side.
 */
package com.belvalia.liudongbutai.business;

import static com.belvalia.liudongbutai.TestSupport.open;
import static com.belvalia.liudongbutai.TestSupport.post;
import static com.belvalia.liudongbutai.TestSupport.server;
import static com.belvalia.liudongbutai.TestSupport.waitFor;
import static com.belvalia.liudongbutai.business.BusinessCenterTest.openCentre;
import static com.belvalia.liudongbutai.business.MoneyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.person.business.CouponActivity;
import com.belvalia.liudongbutai.classes.person.business.CouponManagementActivity;
import com.belvalia.liudongbutai.classes.shop.ProductDetailActivity;
import com.belvalia.liudongbutai.networking.ApiConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

// B8 my coupons, off and on the shelf; B9 create a coupon.
@RunWith(RobolectricTestRunner.class)
public class CouponManagementTest {

    /**
     * Either outcome of the first load counts as done: rows appearing or the empty layout being
     * shown. This way a merchant with no coupons does not hang the wait.
     */
    static CouponManagementActivity openCoupons() {
        CouponManagementActivity page = open(openCentre(), "优惠券管理");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        View empty = page.findViewById(R.id.empty_layout);
        waitFor(() -> list.getChildCount() > 0 || empty.getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * Depends on where() keeping insertion order, so the last of merchant 1's coupons is the one
     * most recently added. With no coupons for merchant 1, get(-1) throws.
     */
    static JSONObject newestCoupon() {
        List<JSONObject> mine = BusinessCenterTest.store.where("coupons", "refMerchantId", "1");
        return mine.get(mine.size() - 1);
    }

    /** Picks a day in the shown time picker, days from today, and confirms. */
    static void pickDay(int days) {
        // Idles first so the dialog opened by the previous click is showing before getLatestDialog
        // picks it up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        Calendar c = Calendar.getInstance();
        // Calendar rolls the month and year over as needed; for example, 8 days from 28 January
        // gives 5 February.
        c.add(Calendar.DAY_OF_MONTH, days);
        // Calendar and DatePicker both count months from zero, so the month passes through
        // unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the confirm callback has written the chosen date into the form before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, preorder search that checks v itself before its children. It returns the first
     * match, or null when no view of that type exists.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        server();
    }

    @Test
    public void putACouponOffAndOnTheShelf() {
        // Adds a future-dated coupon through the same API the app calls, so it belongs to merchant
        // 1 and reaches the list on its first load.
        post(ApiConstants.couponMerchantAdd, "refMerchantId", "1", "couponMoney", "5", "couponCondition", "50", "couponNum", "10",
                "couponStarttime", "2030-01-01 10:00", "couponEndtime", "2030-02-01 10:00");
        RecyclerView list = openCoupons().findViewById(R.id.recyclerView);
        JSONObject coupon = newestCoupon();
        // The title is built from the condition and the amount; condition 50 and money 5 give
        // 满50减5. Row 0 is expected to be the coupon just added.
        assertEquals("满50减5", text(list, 0, R.id.name_textView));
        assertEquals("剩余数量：10", text(list, 0, R.id.des_textView));
        // While couponGrounding is "0" (on the shelf), the button offers 下架; after a tap it offers
        // 上架 and the field becomes "1".
        assertEquals("下架", text(list, 0, R.id.receive_textView));

        list.getChildAt(0).findViewById(R.id.receive_textView).performClick();
        waitFor(() -> text(list, 0, R.id.receive_textView).equals("上架"));
        // coupon is the object fetched before the tap, so this passes only if the server updates
        // that record in place.
        assertEquals("1", coupon.getString("couponGrounding"));
        list.getChildAt(0).findViewById(R.id.receive_textView).performClick();
        waitFor(() -> text(list, 0, R.id.receive_textView).equals("下架"));
        assertEquals("0", coupon.getString("couponGrounding"));
    }

    @Test
    public void leavingLetsGoOfTheReceiver() {
        TestSupport.letsGoOfReceivers(TestSupport.open(openCentre(), "优惠券管理"), CouponManagementActivity.class, 1);
    }

    @Test
    public void createACouponWithItsDates() {
        CouponManagementActivity page = openCoupons();
        CouponActivity form = open(page, "添加");

        // With every field empty, the amount is the first thing validated.
        form.findViewById(R.id.saveButton).performClick();
        assertEquals("请输入优惠券金额", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.money_editText)).setText("20");
        ((EditText) form.findViewById(R.id.man_money_editText)).setText("200");
        ((EditText) form.findViewById(R.id.number_editText)).setText("30");
        // Lets pending main-looper work from the text edits run before the date rows are tapped.
        shadowOf(form.getMainLooper()).idle();
        form.findViewById(R.id.layout5).performClick();
        // layout5 sets the start to tomorrow and layout6 sets the end a week after that, so the
        // end always comes after the start.
        pickDay(1);
        form.findViewById(R.id.layout6).performClick();
        pickDay(8);
        String start = ((TextView) form.findViewById(R.id.start_textView)).getText().toString();
        String end = ((TextView) form.findViewById(R.id.end_textView)).getText().toString();
        // Dates are shown as yyyy-MM-dd HH:mm; on a mismatch, the failure message shows the actual
        // start text.
        assertTrue(start, start.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        form.findViewById(R.id.saveButton).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());

        JSONObject coupon = newestCoupon();
        assertEquals("20", coupon.getString("couponMoney"));
        assertEquals("200", coupon.getString("couponCondition"));
        assertEquals(start, coupon.getString("couponStarttime"));
        assertEquals(end, coupon.getString("couponEndtime"));
        // On the shelf, so users can claim it from the merchant's product pages.
        assertEquals("0", coupon.getString("couponGrounding"));
        // The list hears refreshOrder and reloads (the seed's coupon is 满200减20 too, so its dates tell them apart).
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Waiting on getChildCount first keeps getChildAt(0) from being null while the list
        // reloads.
        waitFor(() -> list.getChildCount() > 0 && text(list, 0, R.id.time_textView).equals(start + " - " + end));
        assertEquals("满200减20", text(list, 0, R.id.name_textView));

        // A user claims it on one of the merchant's product pages.
        String userId = TestSupport.newUser();
        ProductDetailActivity product = open(TestSupport.startApp(), "真皮四季通用座垫");
        waitFor(() -> product.findViewById(R.id.coupon_layout).getVisibility() == View.VISIBLE);
        TestSupport.click(product.findViewById(R.id.coupon_layout));
        // Finds the dialog row by its date range, which is unique to this coupon, then its claim
        // button through the row's parent.
        View claim = TestSupport.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), start + " - " + end);
        TestSupport.click(((View) claim.getParent()).findViewById(R.id.receive_textView));
        waitFor(() -> "领取成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The fresh user's first claimed coupon must be the one this test created.
        assertEquals(coupon.getString("couponId"), BusinessCenterTest.store.where("userCoupons", "userId", userId).get(0).getString("couponId"));
    }
}
