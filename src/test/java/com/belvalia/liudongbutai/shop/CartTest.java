/*
 * Drives the app's cart, checkout, payment and address screens under Robolectric and checks two
 * things: what the screens show, and the rows the API server writes to its Store. setUp must run
 * first, because it assigns the static store that every seeding helper uses. The seeding helpers
 * write cart rows, coupons and a second shop straight into that store while holding its lock. The
 * navigation helpers then open screens the way a user taps through them, and they wait with until
 * because the screens load asynchronously. Each test finally reads the store's orders, carts,
 * coupons and addresses to confirm what the screens sent.
 */
package com.belvalia.liudongbutai.shop;

import static com.belvalia.liudongbutai.TestSupport.click;
import static com.belvalia.liudongbutai.TestSupport.server;
import static com.belvalia.liudongbutai.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.person.AddAddressActivity;
import com.belvalia.liudongbutai.classes.person.AllOrederActivity;
import com.belvalia.liudongbutai.classes.person.ShippingAddressActivity;
import com.belvalia.liudongbutai.classes.shop.CartActivity;
import com.belvalia.liudongbutai.classes.shop.PayWayActivity;
import com.belvalia.liudongbutai.classes.shop.PlaceOrderActivity;
import com.belvalia.liudongbutai.classes.shop.ProductDetailActivity;
import com.belvalia.liudongbutai.server.ApiServer;
import com.belvalia.liudongbutai.server.Store;
import com.alipay.sdk.app.PayTask;
import com.belvalia.liudongbutai.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// C1-C6: cart, checkout, payment, addresses, each from the app's start: the cart by the Me tab's
// 购物车 row or the product page's 购物车 button, buy now from the product page (home product grid),
// addresses by the Me tab's 收货地址 row and from the order screen. Rows get into the cart as
// /product/addShopCar puts them.
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** The stand-in's state (server() itself logs the app out). */
    static Store store;
    /**
     * Kept so a test can fetch an endpoint's handler and wrap it, as the checkout test does to
     * capture the order form.
     */
    private static ApiServer api;
    /**
     * A fresh user for each test, so cart, order and address rows from one test never show up in
     * another.
     */
    private String user;

    @Before
    public void setUp() {
        api = server();
        store = api.store;
        user = TestSupport.newUser();
        // Resets PayTask's static result and captured order info, so a payment result set by one
        // test cannot carry into the next.
        PayTask.resultStatus = "6001";
        PayTask.orderInfo = null;
    }

    /**
     * Inserts a cart row straight into the store and returns its id. num is stored as a string,
     * and merId is copied from the product so the cart can group rows by shop. An unknown
     * productId makes find return null, so getString throws a NullPointerException.
     */
    public static String addToCart(String userId, String productId, String specId, int num) {
        Store st = store;
        // Holding the store's lock makes nextId and insert one step against any other code that
        // locks the same store.
        synchronized (st) {
            JSONObject row = new JSONObject();
            row.put("id", st.nextId());
            row.put("userId", userId);
            row.put("productId", productId);
            row.put("specId", specId);
            row.put("num", String.valueOf(num));
            row.put("merId", st.find("products", "productId", productId).getString("merId"));
            st.insert("carts", row);
            return row.getString("id");
        }
    }

    /** A coupon of merId ("0" platform) held by userId; answers the held coupon's id. */
    static String giveCoupon(String userId, String merId, String money, String condition) {
        Store st = store;
        synchronized (st) {
            JSONObject c = new JSONObject();
            c.put("couponId", st.nextId());
            c.put("refMerchantId", merId);
            c.put("couponTitle", "满" + condition + "减" + money);
            c.put("couponMoney", money);
            c.put("couponCondition", condition);
            c.put("couponStarttime", "2024-01-01");
            c.put("couponEndtime", "2099-12-31");
            c.put("couponGrounding", "0");
            c.put("couponNum", "10");
            c.put("createTime", Store.now());
            st.insert("coupons", c);
            JSONObject uc = new JSONObject();
            uc.put("id", st.nextId());
            uc.put("userId", userId);
            uc.put("couponId", c.getString("couponId"));
            // A held coupon starts in state "1"; the checkout test expects state "2" once the
            // order has used it.
            uc.put("state", "1");
            uc.put("createTime", Store.now());
            st.insert("userCoupons", uc);
            return uc.getString("id");
        }
    }

    /** A second shop, 临沂通达汽配, with a product of one spec (雨刮器 标准, 30.00): answers {productId, specId}. */
    static String[] secondShopProduct() {
        Store st = store;
        synchronized (st) {
            JSONObject m = (JSONObject) st.find("merchants", "merId", "1").clone();
            m.put("merId", st.nextId());
            m.put("name", "临沂通达汽配");
            st.insert("merchants", m);
            JSONObject p = (JSONObject) st.find("products", "productId", "4").clone();
            p.put("productId", st.nextId());
            // Points the product at the new merchant, so its cart rows form a second shop group at
            // checkout.
            p.put("merId", m.getString("merId"));
            p.put("productName", "雨刮器");
            JSONObject spec = new JSONObject();
            spec.put("specId", st.nextId());
            spec.put("specName", "标准");
            spec.put("specPrice", "30.00");
            spec.put("specNum", "10");
            spec.put("costPrice", "20.00");
            p.put("specList", List.of(spec));
            st.insert("products", p);
            return new String[]{p.getString("productId"), spec.getString("specId")};
        }
    }

    /**
     * Adds an address through the real API endpoint, then returns the id of the user's last stored
     * address. Callers therefore rely on where keeping rows in insertion order.
     */
    static String addAddress(String userId, String name) {
        assertEquals("200", TestSupport.post("/address/addAddress", "userId", userId, "userName", name, "phone", "13912345678",
                "addressCity", "山东省临沂市兰山区", "addressDet", "通达路1号").getString("status"));
        List<JSONObject> rows = store.where("addresses", "userId", userId);
        return rows.get(rows.size() - 1).getString("addressId");
    }

    /**
     * Returns null when the user has no orders, which lets tests assert that nothing was created.
     */
    static JSONObject lastOrder(String userId) {
        List<JSONObject> rows = store.where("orders", "userId", userId);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** The app started and its Me tab shown. */
    private static MainActivity meTab() {
        // The app starts on its home tab, so the 我的 tab has to be tapped before any of its rows
        // can be opened.
        MainActivity main = TestSupport.startApp();
        click(TestSupport.text(main.getWindow().getDecorView(), "我的"));
        return main;
    }

    /** The cart as the Me tab's 购物车 row opens it, its rows loaded. */
    private static CartActivity openCart() {
        return loaded(TestSupport.open(meTab(), "购物车"));
    }

    /**
     * Waits until at least one row's choose_layout is drawn. An empty cart never meets this wait,
     * so callers put rows in first.
     */
    private static CartActivity loaded(CartActivity cart) {
        until(() -> !Views.all(cart.getWindow().getDecorView(), R.id.choose_layout).isEmpty());
        return cart;
    }

    /** The 蘑菇钉补胎工具套装 page (89.00 标准套装) as the home tab's product grid opens it. */
    private static ProductDetailActivity productPage(MainActivity main) {
        click(TestSupport.text(main.getWindow().getDecorView(), "首页"));
        // The product grid fills asynchronously, and opening a product before content_layout shows
        // would find no matching text.
        until(() -> main.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        ProductDetailActivity page = TestSupport.open(main, "蘑菇钉补胎工具套装");
        // The detail page fills its name after loading, so the wait ensures the page is ready
        // before buy or cart buttons are used.
        until(() -> ((TextView) page.findViewById(R.id.name_textView)).length() > 0);
        return page;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cartListsByShopAndSelectionShowsTotal() {
        // Products 1 and 4 belong to the same merchant, so only one shop header is expected.
        addToCart(user, "1", "1", 2);
        addToCart(user, "4", "7", 1);
        CartActivity cart = openCart();
        View root = cart.getWindow().getDecorView();
        assertEquals(List.of("临沂顺达汽车服务中心"), Views.texts(root, R.id.shop_textView));
        assertEquals(List.of("真皮四季通用座垫", "双口快充车载充电器"), Views.texts(root, R.id.name_textView));
        assertEquals(List.of("黑色", "18W"), Views.texts(root, R.id.guige_textView));

        // Choosing only the first row, 2 × 299.00, gives 598.00. Select-all then adds 39.90 for
        // 637.90, and a second select-all clears every row back to 0.00.
        click(Views.nth(root, R.id.choose_layout, 0));
        assertEquals("合计：¥598.00", text(cart, R.id.total_price_textView));
        click(cart.findViewById(R.id.all_choose_layout));
        assertEquals("合计：¥637.90", text(cart, R.id.total_price_textView));
        click(cart.findViewById(R.id.all_choose_layout));
        assertEquals("合计：¥0.00", text(cart, R.id.total_price_textView));
    }

    @Test
    public void plusAndMinusChangeTheQuantityWithinStock() {
        // The first row cannot grow, so plus shows the stock toast; at quantity 1, minus shows the
        // can't-reduce toast.
        String id = addToCart(user, "5", "10", 1); // stock 1
        String id2 = addToCart(user, "1", "1", 1);
        CartActivity cart = openCart();
        View root = cart.getWindow().getDecorView();
        click(Views.nth(root, R.id.jia_layout, 0));
        assertEquals("库存不足!", ShadowToast.getTextOfLatestToast());
        click(Views.nth(root, R.id.jian_layout, 0));
        assertEquals("不能再减少了", ShadowToast.getTextOfLatestToast());

        // Starting from 1, two pluses and one minus leave 2 on screen. The store is written
        // asynchronously, so the test waits for it.
        click(Views.nth(root, R.id.jia_layout, 1));
        click(Views.nth(root, R.id.jia_layout, 1));
        click(Views.nth(root, R.id.jian_layout, 1));
        assertEquals("2", ((EditText) Views.nth(root, R.id.number_editText, 1)).getText().toString());
        until(() -> "2".equals(store.find("carts", "id", id2).getString("num")));
        assertEquals("1", store.find("carts", "id", id).getString("num"));

        // not stored (the network lost): the count shown goes back
        TestSupport.offline(() -> {
            // With the network down, the plus first shows 3 and then reverts to 2 once the update
            // fails. The stored quantity stays unchanged.
            click(Views.nth(root, R.id.jia_layout, 1));
            until(() -> "2".equals(((EditText) Views.nth(root, R.id.number_editText, 1)).getText().toString()));
        });
        assertEquals("2", store.find("carts", "id", id2).getString("num"));
    }

    @Test
    public void editModeDeletesTheChosenItems() {
        addToCart(user, "1", "1", 1);
        String keep = addToCart(user, "2", "3", 1);
        CartActivity cart = openCart();
        // Edit mode turns the settle button into 删除, and pressing it with no row chosen only shows
        // a toast.
        click(cart.findViewById(R.id.edit_textView));
        assertEquals("删除", text(cart, R.id.settlement_textView));
        click(cart.findViewById(R.id.settlement_textView));
        assertEquals("请选中要删除的产品", ShadowToast.getTextOfLatestToast());

        click(Views.nth(cart.getWindow().getDecorView(), R.id.choose_layout, 0));
        // A delete that fails offline must close its loading dialog and leave both cart rows
        // stored.
        TestSupport.offline(() -> { // the network lost: the spinner goes, the cart stays
            click(cart.findViewById(R.id.settlement_textView));
            until(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        assertEquals(2, store.where("carts", "userId", user).size());
        // A second attempt online completes the deletion. Afterwards the button reads 结算 again,
        // and only the kept row remains on screen and in the store.
        click(cart.findViewById(R.id.edit_textView));
        click(cart.findViewById(R.id.settlement_textView));
        assertEquals("结算", text(cart, R.id.settlement_textView));
        until(() -> Views.all(cart.getWindow().getDecorView(), R.id.choose_layout).size() == 1);
        assertEquals(List.of("全包围丝圈脚垫"), Views.texts(cart.getWindow().getDecorView(), R.id.name_textView));
        assertEquals(List.of(keep), ids(store.where("carts", "userId", user)));
    }

    /**
     * Collects the id field of each row in list order, for comparing against expected cart ids.
     */
    private static List<String> ids(List<JSONObject> rows) {
        List<String> out = new ArrayList<>();
        for (JSONObject r : rows) out.add(r.getString("id"));
        return out;
    }

    /**
     * Waits for the order screen's loading dialog to close, so its address, shop cards and totals
     * are filled before callers read them.
     */
    private static PlaceOrderActivity placeOrder(Activity from) {
        PlaceOrderActivity order = TestSupport.next(from);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return order;
    }

    @Test
    public void checkoutWithAddressCouponsAndNoteCreatesTheOrder() {
        addAddress(user, "李四");
        String c1 = addToCart(user, "1", "1", 1);
        addToCart(user, "4", "7", 2);
        String[] wiper = secondShopProduct();
        addToCart(user, wiper[0], wiper[1], 2);
        String shopCoupon = giveCoupon(user, "1", "20", "300");
        String merId2 = store.find("products", "productId", wiper[0]).getString("merId");
        String shop2Coupon = giveCoupon(user, merId2, "8", "50");
        giveCoupon(user, merId2, "3", "30"); // the one the screen picks first
        String platformCoupon = giveCoupon(user, "0", "10", "100");
        // This time the cart is opened through the product page's 购物车 button rather than the 我的
        // tab.
        CartActivity cart = loaded(TestSupport.open(productPage(TestSupport.startApp()), "购物车"));
        click(cart.findViewById(R.id.all_choose_layout));
        click(cart.findViewById(R.id.settlement_textView));

        // Both shops' cards lay out on the default screen, in the scrolling order screen.
        PlaceOrderActivity order = placeOrder(cart);
        assertEquals("李四", text(order, R.id.nickname_textView));
        View root = order.getWindow().getDecorView();
        assertEquals(List.of("临沂顺达汽车服务中心", "临沂通达汽配"), Views.texts(root, R.id.shop_name_textView));
        // Goods total 299.00 + 2 × 39.90 + 2 × 30.00 = 438.80. With the 20 and 3 coupons picked
        // first, that leaves 415.80.
        assertEquals(List.of("- ¥20", "- ¥3"), Views.texts(root, R.id.coupons_textView));
        assertEquals("¥415.80", text(order, R.id.total_price_textView));
        click(Views.all(root, R.id.coupons_layout).get(1)); // the second shop's
        View shopBox = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Lets the dialog's list lay out, so its coupon text can be found before it is clicked.
        TestSupport.frame();
        // The click goes to the text's parent, which is the tappable coupon row.
        click(((View) TestSupport.text(shopBox, "省8元，满50元可用").getParent()));
        assertEquals(List.of("- ¥20", "- ¥8"), Views.texts(root, R.id.coupons_textView));
        ((EditText) Views.nth(root, R.id.note_editTetx, 0)).setText("请尽快发货");
        ((EditText) Views.nth(root, R.id.note_editTetx, 1)).setText("下午送到");
        // The last coupons_layout is the platform coupon row, which follows every shop card.
        List<View> couponRows = Views.all(root, R.id.coupons_layout); // the shops', then the platform's
        click(couponRows.get(couponRows.size() - 1));
        View box = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        TestSupport.frame();
        click(((View) TestSupport.text(box, "省10元，满100元可用").getParent()));
        assertEquals("- ¥10", text(order, R.id.pt_yh_textView));
        // With the 8 coupon in place of 3 and the platform 10 added: 438.80 − (20 + 8 + 10) =
        // 400.80, and 38.00 is the shown discount.
        assertEquals("¥400.80", text(order, R.id.total_price_textView));
        assertEquals("¥38.00", text(order, R.id.yh_price_textView));

        Map<String, String> sent = new HashMap<>();
        // Wraps the real handler so the form fields are recorded and then passed on unchanged. The
        // order is still stored as usual.
        ApiServer.Handler carOrder = api.handler("/product/carOrder");
        api.obj("/product/carOrder", f -> {
            sent.putAll(f);
            return carOrder.handle(f);
        });
        click(order.findViewById(R.id.pay_textView));
        until(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(List.of("400.80", "38.00"), List.of(sent.get("payMoney"), sent.get("couMoney"))); // as shown
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        // Each shop gets its own order row, but both share one payId, and the pay screen receives
        // that payId as orderId.
        List<JSONObject> orders = store.where("orders", "userId", user); // one a shop, paid as one
        assertEquals(2, orders.size());
        JSONObject o = orders.get(0);
        assertEquals(o.getString("payId"), pay.getStringExtra("orderId"));
        assertEquals("1", pay.getStringExtra("selItem"));
        assertEquals("1", o.getString("status"));
        // Shop one: 299.00 + 79.80 = 378.80. Its couPrice of 30.00 combines the shop's 20 with the
        // platform's 10, leaving 348.80 to pay.
        assertEquals("378.80", o.getString("zPrice"));
        assertEquals("30.00", o.getString("couPrice"));
        assertEquals("348.80", o.getString("payPrice"));
        assertEquals("请尽快发货", o.getString("remark"));
        assertEquals("李四", o.getString("userName"));
        assertEquals(2, o.getJSONArray("items").size());
        JSONObject o2 = orders.get(1);
        assertEquals(o.getString("payId"), o2.getString("payId"));
        // Shop two: 2 × 30.00 = 60.00 minus the chosen 8.00 coupon gives 52.00, with its own note.
        assertEquals(List.of(merId2, "60.00", "8.00", "52.00", "下午送到"), List.of(o2.getString("merId"),
                o2.getString("zPrice"), o2.getString("couPrice"), o2.getString("payPrice"), o2.getString("remark")));
        // Ordered cart rows are removed, and each coupon the order used moves to state "2".
        assertNull(store.find("carts", "id", c1));
        assertEquals("2", store.find("userCoupons", "id", shopCoupon).getString("state"));
        assertEquals("2", store.find("userCoupons", "id", shop2Coupon).getString("state"));
        assertEquals("2", store.find("userCoupons", "id", platformCoupon).getString("state"));
    }

    /** The product page's 立即购买: 标准套装 (specId 11) chosen, num of it, the order screen. */
    static PlaceOrderActivity buyNow(ProductDetailActivity page, int num) {
        // Opens the spec dialog and picks 标准套装. Quantity starts at 1, so plus is pressed num − 1
        // times before confirming.
        click(page.findViewById(R.id.buy_textView));
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(TestSupport.text(box, "标准套装"));
        for (int i = 1; i < num; i++) click(box.findViewById(R.id.jia_layout));
        click(box.findViewById(R.id.sure_textView));
        return placeOrder(page);
    }

    @Test
    public void buyNowOrdersOneProductAndNeedsAnAddress() {
        ProductDetailActivity page = productPage(TestSupport.startApp());
        // With no address on file, paying only shows the 请选择地址 toast and no order is stored.
        PlaceOrderActivity noAddress = buyNow(page, 2);
        click(noAddress.findViewById(R.id.pay_textView));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertNull(lastOrder(user));
        TestSupport.letsGoOfReceivers(noAddress, PlaceOrderActivity.class, 1);

        addAddress(user, "王五");
        // After an address is added, a new order screen fills it in. Paying for 2 × 89.00 stores
        // 178.00, and the next screen's orderId is that single order's own id.
        PlaceOrderActivity order = buyNow(page, 2);
        assertEquals("王五", text(order, R.id.nickname_textView));
        click(order.findViewById(R.id.pay_textView));
        until(() -> shadowOf(order).peekNextStartedActivity() != null);
        JSONObject o = lastOrder(user);
        assertEquals(o.getString("orderId"), shadowOf(order).getNextStartedActivity().getStringExtra("orderId"));
        assertEquals("178.00", o.getString("payPrice"));
        assertEquals("11", o.getJSONArray("items").getJSONObject(0).getString("specId"));
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestPays() {
        String addressId = addAddress(user, "赵六");
        // Posts the Alipay endpoint directly to create an unpaid order without going through the
        // order screen.
        TestSupport.post("/pay/AliPay", "userId", user, "addressId", addressId, "remark", "", "proId", "4",
                "specId", "7", "num", "1", "sCouId", "", "sCouPrice", "0.00", "sPayPrice", "39.90", "pCouId", "",
                "zPrice", "39.9", "pCouPrice", "0.0", "pPayPrice", "39.9");
        AllOrederActivity unpaid = TestSupport.open(meTab(), "待付款"); // the unpaid order's 去支付 (selItem "0")
        until(() -> TestSupport.text(unpaid.getWindow().getDecorView(), "去支付") != null);
        click(TestSupport.text(unpaid.getWindow().getDecorView(), "去支付"));
        PayWayActivity pay = TestSupport.next(unpaid);
        click(pay.findViewById(R.id.alipay_button));
        click(pay.findViewById(R.id.sure_textView));
        // The pay flow must hand PayTask an order string that contains this order's id. The wait
        // ends once PayTask has recorded it.
        until(() -> PayTask.orderInfo != null && PayTask.orderInfo.contains(pay.getIntent().getStringExtra("orderId")));
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With the result status set in setUp, the pay screen stays open and the order stays in
        // status "1".
        assertTrue(!pay.isFinishing());
        assertEquals("1", lastOrder(user).getString("status"));

        // With status "9000", the same press makes the pay screen finish. orderInfo is cleared so
        // this run starts from an empty capture.
        PayTask.resultStatus = "9000";
        PayTask.orderInfo = null;
        click(pay.findViewById(R.id.sure_textView));
        until(pay::isFinishing);
    }

    @Test
    public void wechatNeedsTheAppAndItsAnswerMovesOnToTheOrders() {
        addAddress(user, "赵六");
        PlaceOrderActivity order = buyNow(productPage(TestSupport.startApp()), 1);
        click(order.findViewById(R.id.pay_textView));
        until(() -> shadowOf(order).peekNextStartedActivity() != null);
        PayWayActivity pay = TestSupport.next(order); // selItem "1"
        click(pay.findViewById(R.id.sure_textView));
        // Without a WeChat package installed, the pay button only shows a toast.
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("3082")};
        shadowOf(pay.getPackageManager()).installPackage(wechat);
        // Records whatever screen start is already queued. After the press, the same intent must
        // still be next, so WeChat pay opens no screen of the app's own.
        Intent before = shadowOf(pay).peekNextStartedActivity(); // the app start's permission request
        click(pay.findViewById(R.id.sure_textView));
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertSame(before, shadowOf(pay).peekNextStartedActivity()); // no screen opened
        assertEquals("1", lastOrder(user).getString("status"));

        // Test-only: WeChat's pay answer "paid" reaches the app's WXPayEntryActivity.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // errCode 0 is the answer this test treats as paid. The entry screen then opens the order
        // list on tab 0.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        TestSupport.frame();
        Intent orders = shadowOf(pay).getNextStartedActivity();
        assertEquals(AllOrederActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(0, orders.getIntExtra("item", -1));
    }

    @Test
    public void addressesAddEditDefaultDeleteAndPick() {
        MainActivity main = meTab();
        click((View) TestSupport.text(main.getWindow().getDecorView(), "收货地址").getParent()); // the row
        ActivityController<ShippingAddressActivity> list = Robolectric.buildActivity(ShippingAddressActivity.class,
                shadowOf(main).getNextStartedActivity()).setup(); // kept, to come back to it
        // A new user has no addresses, so the list shows its empty layout.
        until(() -> list.get().findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        click(list.get().findViewById(R.id.add_textView));
        AddAddressActivity add = TestSupport.next(list.get());
        // Saving an empty form only shows the 请输入收货人 toast.
        click(add.findViewById(R.id.save_textView));
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.name_editText)).setText("孙七");
        ((EditText) add.findViewById(R.id.tel_editText)).setText("13912345678");
        ((EditText) add.findViewById(R.id.city_editText)).setText("山东省临沂市兰山区");
        ((EditText) add.findViewById(R.id.address_editText)).setText("通达路9号");
        click(add.findViewById(R.id.save_textView));
        until(add::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // The second address is added through the API, so only reloading the list can reveal it.
        addAddress(user, "周八");

        // Replays leaving and coming back to the kept list, so it fetches again and shows both
        // addresses in insertion order.
        list.pause().stop().restart().resume();
        View root = list.get().getWindow().getDecorView();
        until(() -> Views.all(root, R.id.contact_textView).size() == 2);
        assertEquals(List.of("孙七  13912345678", "周八  13912345678"), Views.texts(root, R.id.contact_textView));

        // Setting the second row as default leaves the stored rows with isDefault "2" and "1" in
        // that order.
        click(Views.nth(root, R.id.default_layout, 1));
        until(() -> "操作成功!".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> rows = store.where("addresses", "userId", user);
        assertEquals(List.of("2", "1"), List.of(rows.get(0).getString("isDefault"), rows.get(1).getString("isDefault")));

        click(Views.nth(root, R.id.modify_textView, 0));
        AddAddressActivity edit = TestSupport.next(list.get());
        assertEquals("孙七", ((EditText) edit.findViewById(R.id.name_editText)).getText().toString());
        ((EditText) edit.findViewById(R.id.name_editText)).setText("孙七七");
        click(edit.findViewById(R.id.save_textView));
        until(edit::isFinishing);
        // The edit is checked against the row list fetched earlier, so it passes only if the edit
        // updates those same stored rows.
        assertEquals("孙七七", rows.get(0).getString("userName"));

        // Deleting the second row (周八) leaves one stored address for the user.
        click(Views.nth(root, R.id.delete_textView, 1));
        until(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store.where("addresses", "userId", user).size());

        // Pick one for an order: the order screen shows it.
        PlaceOrderActivity order = buyNow(productPage(main), 1);
        click(order.findViewById(R.id.address_layout));
        ShippingAddressActivity pick = TestSupport.next(order);
        until(() -> Views.all(pick.getWindow().getDecorView(), R.id.contact_textView).size() == 1);
        // Tapping the remaining contact row's parent returns it to the order screen. The pick
        // screen finishes, and the order shows the edited name.
        click(((View) Views.nth(pick.getWindow().getDecorView(), R.id.contact_textView, 0).getParent()));
        TestSupport.frame();
        assertTrue(pick.isFinishing());
        assertEquals("孙七七", text(order, R.id.nickname_textView));
    }
}
