/*
 * Exercises a product page's spec dialog for adding to the cart and buying now, its coupon box,
 * and the dialog's checks on spec and quantity. inBox reads views from the most recently shown
 * dialog, and carts reads the user's cart rows from the server store under its lock. Each test
 * uses a fresh user from newUser, so cart and coupon rows belong only to that test.
 */
package com.belvalia.liudongbutai.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.shop.ProductDetailActivity;
import com.belvalia.liudongbutai.model.CartModel;
import com.belvalia.liudongbutai.model.ProductModel;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

// P3: a product's page: spec and quantity into the cart, buying now, claiming a coupon.
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * Static so the static carts helper can read it; reassigned by every setUp.
     */
    private static ApiServer server;
    private String userId;

    @Before
    public void setUp() {
        server = TestSupport.server();
        userId = TestSupport.newUser();
    }

    /**
     * Valid only while the box opened last is the one being used.
     */
    private static View inBox(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static List<JSONObject> carts(String userId) {
        synchronized (server.store) {
            return server.store.where("carts", "userId", userId);
        }
    }

    @Test
    public void chooseSpecAddToCartBuyNowAndClaimACoupon() {
        ProductDetailActivity page = Mall.product("真皮四季通用座垫");
        assertEquals("真皮四季通用座垫", ((TextView) page.findViewById(R.id.name_textView)).getText().toString());
        assertEquals("¥299.00", ((TextView) page.findViewById(R.id.price_textView)).getText().toString());
        assertEquals("销量128件", ((TextView) page.findViewById(R.id.number_textView)).getText().toString());

        page.findViewById(R.id.add_textView).performClick();
        TestSupport.text(inBox(R.id.labelsView), "米色").performClick();
        assertEquals("库存：30件", ((TextView) inBox(R.id.kucun_textView)).getText().toString());
        // The plus button raises the default quantity 1 to 2, so the store row should hold spec
        // "2" (米色) with num "2".
        inBox(R.id.jia_layout).performClick();
        inBox(R.id.sure_textView).performClick();
        TestSupport.waitFor(() -> "加入购物车成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, carts(userId).size());
        assertEquals("2", carts(userId).get(0).getString("specId"));
        assertEquals("2", carts(userId).get(0).getString("num"));

        // Adding the same spec again with quantity 1 merges into the existing row: num becomes 2 +
        // 1 = 3 and there is still one row.
        page.findViewById(R.id.add_textView).performClick();
        TestSupport.text(inBox(R.id.labelsView), "米色").performClick();
        inBox(R.id.sure_textView).performClick();
        TestSupport.waitFor(() -> "3".equals(carts(userId).get(0).getString("num")));
        assertEquals(1, carts(userId).size());

        // Buy now does not touch the server cart. It fills MWDataSource.cartProductList with one
        // shop group "1" holding one item. That item has an empty id, since no cart row exists,
        // spec "1" (黑色), price "299.00" and num "1".
        page.findViewById(R.id.buy_textView).performClick();
        assertEquals("立即购买", ((TextView) inBox(R.id.sure_textView)).getText().toString());
        TestSupport.text(inBox(R.id.labelsView), "黑色").performClick();
        inBox(R.id.sure_textView).performClick();
        List<CartModel> order = MWDataSource.getInstance().cartProductList;
        assertEquals(1, order.size());
        assertEquals("1", order.get(0).id);
        ProductModel item = order.get(0).shopCarList.get(0);
        assertEquals("", item.id);
        assertEquals("1", item.specId);
        assertEquals("299.00", item.price);
        assertEquals("1", item.num);

        // The first claim stores coupon "1" for this user; a second claim of the same coupon is
        // refused with a toast.
        page.findViewById(R.id.coupon_layout).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        RecyclerView coupons = box.findViewById(R.id.recyclerView);
        assertEquals("满200减20", Mall.rowText(coupons, 0, R.id.name_textView));
        Mall.row(coupons, 0).findViewById(R.id.receive_textView).performClick();
        TestSupport.waitFor(() -> "领取成功!".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store) {
            assertEquals("1", server.store.where("userCoupons", "userId", userId).get(0).getString("couponId"));
        }
        Mall.row(coupons, 0).findViewById(R.id.receive_textView).performClick();
        TestSupport.waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmingNeedsASpecAndStock() {
        ProductDetailActivity page = Mall.product("二手原厂LED大灯");
        page.findViewById(R.id.add_textView).performClick();
        // Confirming with no spec chosen gives a toast and leaves the dialog open.
        inBox(R.id.sure_textView).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        TestSupport.text(inBox(R.id.labelsView), "右侧").performClick();
        // At quantity 1 the plus button is refused with 库存不足, so the 右侧 spec's stock allows no
        // more than 1; the minus button at 1 is refused as well.
        inBox(R.id.jia_layout).performClick();
        assertEquals("库存不足!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((EditText) inBox(R.id.number_editText)).getText().toString());
        inBox(R.id.jian_layout).performClick();
        assertEquals("不能再减少了", ShadowToast.getTextOfLatestToast());
        ((EditText) inBox(R.id.number_editText)).setText(""); // an emptied quantity counts as 0
        // From the emptied field, plus gives 0 + 1 = 1.
        inBox(R.id.jia_layout).performClick();
        assertEquals("1", ((EditText) inBox(R.id.number_editText)).getText().toString());
        // Nothing was confirmed, so no cart row exists.
        assertTrue(carts(userId).isEmpty());
    }
}
