/*
 * Walks the mall from the home page through ShopActivity's category tabs to ProductListActivity
 * and a product. Each tab is a page of the ViewPager backed by a ShopGateFragment. shown finds the
 * fragment for the current page by matching its gateList to the entry in MWDataSource.leaveList.
 * After a tab switch or a row tap the tests let 600 ms of main-looper time pass before reading
 * views. sixteenProducts adds one category with sixteen products, enough for the list screen to
 * need a second page, and for sorting and searching to give distinct results.
 */
package com.belvalia.liudongbutai.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.shop.ProductDetailActivity;
import com.belvalia.liudongbutai.classes.shop.ProductListActivity;
import com.belvalia.liudongbutai.classes.shop.ShopActivity;
import com.belvalia.liudongbutai.classes.shop.ShopGateFragment;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.server.ApiServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

// H4, P1, P2: into the mall from a home shortcut, through its categories, to a product list.
@RunWith(RobolectricTestRunner.class)
public class MallBrowseTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * The fragment manager can hold fragments for several pages, so the one shown is the one whose
     * gateList is the very same list object (==) as leaveList at the current item. Every fragment
     * is cast to ShopGateFragment, and no match ends in an AssertionError.
     */
    private static ShopGateFragment shown(ShopActivity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        List<?> gates = MWDataSource.getInstance().leaveList.get(pager.getCurrentItem()).list;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (((ShopGateFragment) f).gateList == gates) return (ShopGateFragment) f;
        }
        throw new AssertionError("no fragment for the shown tab");
    }

    @Test
    public void homeShortcutOpensTheMallOnItsCategory() {
        ShopActivity mall = Mall.open("二手商城");
        // The 二手商城 tile opens the mall on tab index 1 rather than the first tab.
        assertEquals(1, ((ViewPager) mall.findViewById(R.id.view_pager)).getCurrentItem());
        // Gives pending delayed main-thread work 600 ms to run before the fragment's views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView des = shown(mall).getView().findViewById(R.id.des_textView);
        assertEquals("二手配件", des.getText().toString());
    }

    @Test
    public void categoriesLeadToAThirdLevelProductList() {
        ShopActivity mall = Mall.open(R.id.accessories_textView);
        // text finds the tab title view with this text inside the indicator.
        TestSupport.text(mall.findViewById(R.id.magic_indicator), "汽保工具").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShopGateFragment gate = shown(mall);
        RecyclerView gates = gate.getView().findViewById(R.id.gate_recyclerView);
        RecyclerView tiles = gate.getView().findViewById(R.id.product_recyclerView);
        assertEquals("汽保工具", TestSupport.text(mall.findViewById(R.id.magic_indicator), "汽保工具").getText());

        // Gate row 1 switches the second-level group; the description and the first tile must
        // change to match it.
        Mall.row(gates, 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("保养设备", ((TextView) gate.getView().findViewById(R.id.des_textView)).getText().toString());
        assertEquals("举升机", Mall.rowText(tiles, 0, R.id.product_name_textView));

        // Back on gate row 0, the first tile opens the product list for third-level class
        // "670101".
        Mall.row(gates, 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Mall.row(tiles, 0).performClick();
        ProductListActivity list = TestSupport.next(mall);
        assertEquals("670101", list.getIntent().getStringExtra("classId"));
        RecyclerView products = list.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> products.getAdapter().getItemCount() > 0);
        assertEquals("蘑菇钉补胎工具套装", Mall.rowText(products, 0, R.id.title_textView));
        assertEquals("¥89.00", Mall.rowText(products, 0, R.id.price_textView));
        Mall.row(products, 0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The product id travels as the string extra "productId".
        assertEquals("6", detail.getStringExtra("productId"));
    }

    /** 16 products of a category (测试类 > 测试二级 > 测试三级, the last tab) and shop of their own, prices 116..101, sales N (测试品8 the most), named 测试品N. */
    private static void sixteenProducts() {
        ApiServer s = TestSupport.server();
        synchronized (s.store) {
            // Returns early if product 9901 already exists, so repeated calls never insert the
            // category or products twice.
            if (s.store.find("products", "productId", "9901") != null) return;
            s.store.insert("classify", JSON.parseObject("{\"classId\":\"99\",\"className\":\"测试类\",\"icon\":\"\",\"level\":\"1\",\"list\":"
                    + "[{\"classId\":\"9901\",\"className\":\"测试二级\",\"icon\":\"\",\"level\":\"2\",\"list\":"
                    + "[{\"classId\":\"990101\",\"className\":\"测试三级\",\"icon\":\"\",\"level\":\"3\"}]}]}", JSONObject.class));
            // For i = 1 the id is "9901", price 117 − 1 = 116.00 and sales 1. For i = 16 they are
            // "9916" and 101.00. i = 8 gets sales 99, the highest; %02d pads the index to two
            // digits.
            for (int i = 1; i <= 16; i++) {
                s.store.insert("products", JSON.parseObject("{\"productId\":\"99" + String.format("%02d", i)
                        + "\",\"merId\":\"99\",\"productName\":\"测试品" + i + "\",\"classifyIds\":\"99,9901,990101\","
                        + "\"content\":\"\",\"proPic\":\"\",\"state\":\"2\",\"isSold\":\"1\",\"sales\":\"" + (i == 8 ? 99 : i)
                        + "\",\"view\":\"0\",\"specList\":[{\"specId\":\"1\",\"specName\":\"标准\",\"specPrice\":\"" + (117 - i)
                        + ".00\",\"specNum\":\"10\",\"costPrice\":\"50\"}]}", JSONObject.class));
            }
        }
    }

    @Test
    public void productListPagesSortsAndSearches() {
        sixteenProducts();
        ShopActivity mall = Mall.open(R.id.tool_textView);
        TestSupport.text(mall.findViewById(R.id.magic_indicator), "测试类").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ProductListActivity list = TestSupport.open(mall, "测试三级");
        RecyclerView products = list.findViewById(R.id.recyclerView);
        // The first page shows 15 of the 16 products; the 16th arrives by load-more.
        TestSupport.waitFor(() -> products.getAdapter().getItemCount() == 15);
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        TestSupport.failLoadMore(refresh, () -> products.getAdapter().getItemCount() == 16); // a failed load-more is asked for again

        list.findViewById(R.id.price_textView).performClick();
        // Sorting by price puts the cheapest, ¥101.00 (测试品16), first. The count stays 15 because
        // the sort reloads from the first page.
        TestSupport.waitFor(() -> Mall.rowText(products, 0, R.id.price_textView).equals("¥101.00"));
        assertEquals(15, products.getAdapter().getItemCount());
        list.findViewById(R.id.sales_textView).performClick();
        // Sorting by sales puts 测试品8, with sales 99, first.
        TestSupport.waitFor(() -> Mall.rowText(products, 0, R.id.title_textView).equals("测试品8"));
        assertEquals(15, products.getAdapter().getItemCount());

        ((EditText) list.findViewById(R.id.search_editText)).setText("测试品12");
        list.findViewById(R.id.search_textView).performClick();
        // Searching the full name 测试品12 leaves exactly one row.
        TestSupport.waitFor(() -> products.getAdapter().getItemCount() == 1);
        assertEquals("测试品12", Mall.rowText(products, 0, R.id.title_textView));

        ((EditText) list.findViewById(R.id.search_editText)).setText("");
        list.findViewById(R.id.search_textView).performClick();
        // An empty search is refused with a toast, and the previous single result stays in place.
        assertEquals("请填写要搜索的产品名称", ShadowToast.getTextOfLatestToast());
        assertTrue(products.getAdapter().getItemCount() == 1);
    }

    @Test
    public void mallSearchOpensTheListOfAllCategories() {
        ShopActivity mall = Mall.open(R.id.accessories_textView);
        mall.findViewById(R.id.search_textView).performClick();
        // The mall's own search refuses empty text before any list screen opens.
        assertEquals("请填写要搜索的产品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) mall.findViewById(R.id.search_editText)).setText("充");
        mall.findViewById(R.id.search_textView).performClick();
        ProductListActivity list = TestSupport.next(mall);
        RecyclerView products = list.findViewById(R.id.recyclerView);
        // "充" matches two products across all categories, and the list screen's search box arrives
        // pre-filled with it.
        TestSupport.waitFor(() -> products.getAdapter().getItemCount() == 2);
        assertEquals("充", ((EditText) list.findViewById(R.id.search_editText)).getText().toString());
    }
}
