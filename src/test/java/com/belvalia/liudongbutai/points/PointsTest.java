/*
 * Robolectric tests cover the points features, from my points, their history and redemptions to
 * the points shop, a product page, redeeming and the ranking. Every test runs the real app against
 * the in-process API server and seeds state in its store. Points are granted through
 * PointsApi.change, addresses are inserted as rows, and some orders are posted straight to the
 * API. The helpers lay a RecyclerView out at a fixed size so rows can be read without a frame. The
 * order flows depend on openShop waiting for the home page before its 积分商城 tile can be tapped.
 */
package com.belvalia.liudongbutai.points;

import static com.belvalia.liudongbutai.TestSupport.newUser;
import static com.belvalia.liudongbutai.TestSupport.next;
import static com.belvalia.liudongbutai.TestSupport.open;
import static com.belvalia.liudongbutai.TestSupport.post;
import static com.belvalia.liudongbutai.TestSupport.server;
import static com.belvalia.liudongbutai.TestSupport.startApp;
import static com.belvalia.liudongbutai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.base.WebActivity;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.integralShop.IntegralPlaceOrderActivity;
import com.belvalia.liudongbutai.classes.integralShop.IntegralProductDetailActivity;
import com.belvalia.liudongbutai.classes.integralShop.IntegralRankingActivity;
import com.belvalia.liudongbutai.classes.integralShop.IntegralShopActivity;
import com.belvalia.liudongbutai.classes.login.LoginActivity;
import com.belvalia.liudongbutai.classes.person.MyIntegralActivity;
import com.belvalia.liudongbutai.classes.person.MyIntegralDetailActivity;
import com.belvalia.liudongbutai.classes.person.MyIntegralExchangeActivity;
import com.belvalia.liudongbutai.model.AddressModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.server.ApiServer;
import com.belvalia.liudongbutai.server.PointsApi;
import com.belvalia.liudongbutai.server.Store;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

// I1-I7: my points, history, redemptions, the points shop, a product, redeeming, the ranking.
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * Set before each test and read by the static helpers, including openShop and openOrder.
     */
    static ApiServer api;

    @Before
    public void setUp() {
        api = server();
    }

    static Store store() {
        return api.store;
    }

    /** Points given to a user as the earning jobs (register, orders, reviews) do. */
    static void give(String userId, int score) {
        synchronized (store()) {
            // Logged under 评价奖励; a negative score, as in I2, records a spending entry.
            PointsApi.change(store(), userId, "评价奖励", score);
        }
    }

    static String score(String userId) {
        synchronized (store()) {
            return store().find("users", "userId", userId).getString("score");
        }
    }

    /** The Me tab's row 我的积分. */
    static MyIntegralActivity openMyPoints(MainActivity main) {
        TestSupport.click(TestSupport.text(main.getWindow().getDecorView(), "我的"));
        return open(main, "我的积分");
    }

    static void click(Activity a, int id) {
        TestSupport.click(a.findViewById(id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int count(Activity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
        // Zero while the screen has not set its adapter yet, so the waits can poll before the data
        // arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Row i of the list, laid out. */
    static View row(Activity a, int i) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // An exact 1080 by 6000 measure and layout binds rows that a phone-sized screen would
        // leave off-screen, so findViewHolderForAdapterPosition finds them without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** An address of the user's, as the address screens store it. */
    static AddressModel address(String userId) {
        AddressModel a = new AddressModel();
        a.addressId = store().nextId();
        a.userName = "李四";
        a.phone = "13900001111";
        a.addressCity = "山东省临沂市兰山区";
        a.addressDet = "解放路8号";
        // fastjson turns the model's fields into the row; userId and isDef are added, as they are
        // not set on the model.
        JSONObject row = (JSONObject) JSONObject.toJSON(a);
        row.put("userId", userId);
        row.put("isDef", "0");
        synchronized (store()) {
            store().insert("addresses", row);
        }
        return a;
    }

    @Test
    public void I1_myPointsBalanceRulesAndProducts() {
        MainActivity main = startApp();
        String uid = newUser();
        give(uid, 1000);
        MyIntegralActivity my = openMyPoints(main);
        // Polls until every commodity of the store is listed, then the balance shows the 1000
        // given.
        waitFor(() -> count(my) == store().table("commodities").size());
        assertEquals("1000", text(my, R.id.integral_textView));
        assertEquals("汽车香薰摆件", text(row(my, 0), R.id.title_textView));
        assertEquals("300", text(row(my, 0), R.id.price_textView));

        click(my, R.id.guize_textView);
        WebActivity rules = next(my);
        assertEquals("积分规则", text(rules, R.id.title_textView));
        assertEquals(ApiConstants.rulesUrl, shadowOf((android.webkit.WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl());
        // The rules page comes from the test server, so no outside network is needed.
        assertTrue(ApiConstants.rulesUrl.startsWith(api.baseUrl()));

        TestSupport.click(row(my, 1));
        // Tapping row 1 opens the product detail with productId 2.
        assertEquals("2", shadowOf(my).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    public void I1_lostNetworkClosesTheSpinner() {
        MainActivity main = startApp();
        newUser();
        TestSupport.offline(() -> {
            openMyPoints(main);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void I2_pointsHistory() {
        MainActivity main = startApp();
        String uid = newUser();
        MyIntegralActivity my = openMyPoints(main);
        click(my, R.id.detail_textView);
        MyIntegralDetailActivity empty = next(my);
        assertEquals("积分明细", text(empty, R.id.title_nav));
        // A new user has no entries yet, so the empty layout shows.
        waitFor(() -> empty.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);

        give(uid, 20);
        synchronized (store()) {
            PointsApi.change(store(), uid, "积分兑换-车载手机支架", -5);
        }
        click(my, R.id.detail_textView);
        MyIntegralDetailActivity detail = next(my);
        // The newest entry comes first: -5 at row 0 and +20 at row 1.
        waitFor(() -> count(detail) == 2);
        assertEquals(View.GONE, detail.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("积分兑换-车载手机支架", text(row(detail, 0), R.id.name_textView));
        assertEquals("-5", text(row(detail, 0), R.id.score_textView));
        assertEquals("+20", text(row(detail, 1), R.id.score_textView));
    }

    @Test
    public void I3_redemptionsAndConfirmReceipt() {
        MainActivity main = startApp();
        String uid = newUser();
        give(uid, 1000);
        String addressId = address(uid).addressId;
        for (String pro : new String[]{"4", "1"}) {
            // Both redemptions succeed with status 200; from the 1000 given, one costs 300 per the
            // assertion below.
            assertEquals("200", post(ApiConstants.scoreOrder, "userId", uid, "addressId", addressId, "remark", "", "proId", pro, "num", "1").getString("status"));
        }
        JSONObject sent;
        synchronized (store()) {
            // The second match, the order for product 1, is marked shipped; it shows at row 0 as
            // 汽车香薰摆件 for 300.
            sent = store().where("scoreOrders", "userId", uid).get(1);
            sent.put("status", "2");
            sent.put("statusName", "已发货");
        }
        MyIntegralActivity my = openMyPoints(main);
        click(my, R.id.record_textView);
        MyIntegralExchangeActivity records = next(my);
        assertEquals("积分兑换", text(records, R.id.title_nav));
        waitFor(() -> count(records) == 2);
        View first = row(records, 0);
        assertEquals("汽车香薰摆件", text(first, R.id.name_textView));
        assertEquals("×1", text(first, R.id.number_textView));
        assertEquals("-300积分", text(first, R.id.integral_textView));
        assertEquals("已发货", text(first, R.id.state_textView));
        // The unshipped order at row 1 has no confirm button; only shipped orders offer it.
        assertEquals(View.GONE, row(records, 1).findViewById(R.id.sure_textView).getVisibility());

        TestSupport.click(first.findViewById(R.id.sure_textView));
        waitFor(() -> "确认收货成功!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "已完成".equals(text(row(records, 0), R.id.state_textView)));
        assertEquals(View.GONE, row(records, 0).findViewById(R.id.sure_textView).getVisibility());
        // Confirming moves the shipped order from 2 to 3 (已完成) and hides its button.
        assertEquals("3", sent.getString("status"));
    }

    /** The home tile 积分商城 (the tiles show once the home page has loaded). */
    static IntegralShopActivity openShop(MainActivity main) {
        // The home tiles are hidden until the home page loads, so open could not find 积分商城 before
        // this.
        waitFor(() -> main.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        IntegralShopActivity shop = open(main, "积分商城");
        waitFor(() -> count(shop) == store().table("commodities").size());
        return shop;
    }

    /** Gives the user 1000 points and opens the order screen of the shop's second product. */
    static IntegralPlaceOrderActivity openOrder(MainActivity main, String userId) {
        give(userId, 1000);
        IntegralShopActivity shop = openShop(main);
        TestSupport.click(row(shop, 1));
        IntegralProductDetailActivity detail = next(shop);
        waitFor(() -> detail.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        click(detail, R.id.buy_textView);
        IntegralPlaceOrderActivity order = next(detail);
        // Waits until the order screen's loading dialog closes before it is used.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return order;
    }

    @Test
    public void I4_pointsShop() {
        IntegralShopActivity shop = openShop(startApp());
        assertEquals(View.GONE, shop.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("多功能洗车套装", text(row(shop, 1), R.id.title_textView));
        assertEquals("800", text(row(shop, 1), R.id.price_textView));
        click(shop, R.id.rank_textView);
        assertEquals(IntegralRankingActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void I4_loadMoreLostOfflineLoadsThatPageNextTime() {
        List<JSONObject> extra = new ArrayList<>();
        synchronized (store()) {
            for (int i = 0; i < 12; i++) {
                // Twelve copies of commodity 1, each under a new id, push the list past its first
                // page of 15.
                JSONObject c = (JSONObject) store().find("commodities", "id", "1").clone();
                c.put("id", store().nextId());
                extra.add(store().insert("commodities", c));
            }
        }
        try {
            MainActivity main = startApp();
            waitFor(() -> main.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
            IntegralShopActivity shop = open(main, "积分商城");
            waitFor(() -> count(shop) == 15);
            SmartRefreshLayout refresh = shop.findViewById(R.id.refreshLayout);
            // failLoadMore makes a load-more fail and then expects the list to grow to 16, so the
            // lost page is fetched on the next try rather than skipped.
            TestSupport.failLoadMore(refresh, () -> count(shop) == 16);
        } finally {
            synchronized (store()) {
                // The copies are removed even when the test fails, so tests that compare against
                // the commodities table see only the seeded rows.
                store().table("commodities").removeAll(extra);
            }
        }
    }

    @Test
    public void I6_orderScreenClosedTakesNoAddress() {
        IntegralPlaceOrderActivity order = openOrder(startApp(), newUser());
        // Passes the order screen, its class and a count of 1 to TestSupport.letsGoOfReceivers;
        // going by the test's name, once closed the screen must no longer react to an address
        // being picked.
        TestSupport.letsGoOfReceivers(order, IntegralPlaceOrderActivity.class, 1);
    }

    @Test
    public void I5_productDetail() {
        IntegralShopActivity shop = openShop(startApp());
        // Row 2 is commodity 3, and its name, price, sales and page URL are checked against the
        // store.
        TestSupport.click(row(shop, 2));
        IntegralProductDetailActivity detail = next(shop);
        waitFor(() -> detail.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        JSONObject c = store().find("commodities", "id", "3");
        assertEquals("车载手机支架", text(detail, R.id.name_textView));
        assertEquals("500", text(detail, R.id.price_textView));
        assertEquals("销量" + c.getString("sales") + "件", text(detail, R.id.number_textView));
        // The X5 WebView of the served SDK runs on the system WebView when its core isn't installed.
        com.tencent.smtt.sdk.WebView web = detail.findViewById(R.id.webViewNet);
        assertEquals(c.getString("url"), shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());

        // Logged out, 立即兑换 asks for a login first.
        click(detail, R.id.buy_textView);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void I6_redeemWithAddress() {
        MainActivity main = startApp();
        String uid = newUser();
        IntegralPlaceOrderActivity order = openOrder(main, uid);
        assertEquals("多功能洗车套装", text(row(order, 0), R.id.name_textView));
        click(order, R.id.pay_textView);
        // With no address chosen, paying is refused with a toast before any request.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        // The address screen hands its pick back this way.
        MWDataSource.getInstance().addressModel = address(uid);
        // The order screen picks up MWDataSource's addressModel when this broadcast arrives;
        // idling the looper delivers it before the fields are read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(KeyConstants.refreshAddress).putExtra("refresh", "refresh"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李四", text(order, R.id.nickname_textView));
        assertEquals("山东省临沂市兰山区解放路8号", text(order, R.id.address_textView));
        ((EditText) order.findViewById(R.id.note_editTetx)).setText("周末送");
        click(order, R.id.pay_textView);
        // the app's start left its permission request queued, which names no screen
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null && shadowOf(order).peekNextStartedActivity().getComponent() != null);
        MyIntegralExchangeActivity records = next(order);
        waitFor(() -> count(records) == 1);
        assertEquals("待发货", text(row(records, 0), R.id.state_textView));
        // The product costs 800 of the 1000 given, leaving 200.
        assertEquals("200", score(uid));
        JSONObject saved = store().where("scoreOrders", "userId", uid).get(0);
        assertEquals("周末送", saved.getString("remark"));
        assertEquals("李四", saved.getString("userName"));

        // Too few points: refused, nothing taken.
        click(order, R.id.pay_textView);
        // 200 is below the 800 price, so the second try is refused, and the balance and the order
        // count stay as they were.
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("200", score(uid));
        assertEquals(1, store().where("scoreOrders", "userId", uid).size());
    }

    @Test
    public void I7_ranking() {
        MainActivity main = startApp();
        String[] phones = new String[4];
        for (int i = 0; i < 4; i++) {
            String uid = newUser();
            // Gives 200003, 200002, 200001 and 200000, so these four users take ranks one to four
            // in that order.
            give(uid, 200003 - i);
            phones[i] = store().find("users", "userId", uid).getString("phone");
        }
        IntegralShopActivity shop = openShop(main);
        click(shop, R.id.rank_textView);
        IntegralRankingActivity rank = next(shop);
        waitFor(() -> count(rank) > 0);
        // The podium shows the phone masked as the first three digits, ****, then the digits from
        // index 7 on.
        String masked = phones[0].substring(0, 3) + "****" + phones[0].substring(7);
        assertEquals(masked, text(rank, R.id.one_name_textView));
        assertEquals("200003", text(rank, R.id.one_number_textView));
        assertEquals("200002", text(rank, R.id.two_number_textView));
        assertEquals("200001", text(rank, R.id.three_number_textView));
        // The podium takes the top three, so the list starts at rank 4.
        View fourth = row(rank, 0);
        assertEquals("4", text(fourth, R.id.number_textView));
        assertEquals("200000", text(fourth, R.id.internal_textView));
        // Only the unmasked tail from index 7 on is compared.
        assertEquals(phones[3].substring(7), text(fourth, R.id.name_textView).substring(7));
    }
}
