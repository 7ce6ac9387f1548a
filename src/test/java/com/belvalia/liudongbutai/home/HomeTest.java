/*
 * Tests the home tab of MainActivity, the news list and the web detail pages against the test
 * server. loadedHome starts the app and waits until content_layout is visible, which the tests
 * take as a finished home load; hiding it before an action and waiting for it to return shows that
 * the action loaded the page again. text and row read a TextView or a RecyclerView row by adapter
 * position. Other tests cover the city set from a location fix, news paging and a lost load-more,
 * removing the home fragment while locating, and banner, notice and news taps opening WebActivity,
 * whose URL is fetched over HTTP to check the page's heading.
 */
package com.belvalia.liudongbutai.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.base.WebActivity;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.home.HomeFragment;
import com.belvalia.liudongbutai.classes.home.NewsListActivity;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.server.ApiServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// H1 home tab, H2 news list, S2 the web pages.
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The running test server, used for its store and its base URL.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // ask only for positions already on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static MainActivity loadedHome() {
        MainActivity a = TestSupport.startApp();
        TestSupport.waitFor(() -> a.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void homeLoadsRefreshesAndFollowsTheLocation() {
        MainActivity a = loadedHome();
        // Before any location fix the city shows 临沂市.
        assertEquals("临沂市", text(a, R.id.city_textView));
        assertEquals(3, ((Banner) a.findViewById(R.id.banner)).getRealCount());
        assertEquals("平台上线积分商城，签到领积分", ((TextView) ((ViewGroup) a.findViewById(R.id.tv_banner)).getChildAt(0)).getText().toString());
        // Position 8 of the item grid is the 优惠加油 entry.
        assertEquals("优惠加油", ((TextView) row(a, R.id.item_recyclerview, 8).findViewById(R.id.title_textView)).getText().toString());
        // The home product list must hold exactly the store's products with state 2 and isSold 1.
        long onSale = server.store.table("products").stream().filter(p -> "2".equals(p.getString("state")) && "1".equals(p.getString("isSold"))).count();
        assertEquals(onSale, ((RecyclerView) a.findViewById(R.id.product_recyclerView)).getAdapter().getItemCount());
        assertEquals("¥299.00", ((TextView) row(a, R.id.product_recyclerView, 0).findViewById(R.id.price_textView)).getText().toString());
        assertEquals("临沂新增多处新能源汽车充电站", ((TextView) row(a, R.id.new_recyclerView, 0).findViewById(R.id.title_textView)).getText().toString());

        // pull down: the page loads again
        View content = a.findViewById(R.id.content_layout);
        // content is hidden first; it shows again only after the reload finishes.
        content.setVisibility(View.GONE);
        View refresh = a.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A down at y 10 and an up at y 600 200 ms later on the refresh layout act as the
        // pull-down.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        TestSupport.waitFor(() -> content.getVisibility() == View.VISIBLE);

        // location granted: the city of the location setting is shown and kept
        System.setProperty(LocationClient.PROP_CITY, "济南市");
        try {
            String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
            shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            content.setVisibility(View.GONE);
            // Request code 100 with all three results 0 (PERMISSION_GRANTED) is passed to the
            // activity as if the user allowed location.
            a.onRequestPermissionsResult(100, perms, new int[]{0, 0, 0});
            TestSupport.waitFor(() -> content.getVisibility() == View.VISIBLE);
        } finally {
            System.clearProperty(LocationClient.PROP_CITY);
        }
        assertEquals("济南市", text(a, R.id.city_textView));
        // The located city must also be kept in MWDataSource and in the shared preferences under
        // locationCity.
        assertEquals("济南市", MWDataSource.getInstance().cityString);
        assertEquals("济南市", a.getSharedPreferences(KeyConstants.MySharedPreference, 0).getString(KeyConstants.locationCity, ""));
    }

    @Test
    public void newsListPages() {
        MainActivity a = loadedHome();
        a.findViewById(R.id.more_textView).performClick();
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("新闻列表", text(news, R.id.title_nav));
        RecyclerView list = news.findViewById(R.id.recyclerView);
        // The first page holds 15 news items and the empty view stays hidden.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals(View.GONE, news.findViewById(R.id.empty_layout).getVisibility());

        // scrolled to the end: the second and last page follows
        list.scrollBy(0, 100000);
        // Scrolling to the end loads page 2; the total of 20 means it held 5, and it is the last.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 20);
        // A second scroll brings row 19 on screen so row can find it.
        list.scrollBy(0, 100000);
        assertEquals("新车磨合期注意事项", ((TextView) row(news, R.id.recyclerView, 19).findViewById(R.id.title_textView)).getText().toString());
        // autoLoadMore returning false is read as no more pages to load.
        assertFalse(((SmartRefreshLayout) news.findViewById(R.id.refreshLayout)).autoLoadMore());
    }

    @Test
    public void newsLoadMoreLostOfflineLoadsThatPageNextTime() {
        MainActivity a = loadedHome();
        a.findViewById(R.id.more_textView).performClick();
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView list = news.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 15);
        SmartRefreshLayout refresh = news.findViewById(R.id.refreshLayout);
        TestSupport.failLoadMore(refresh, () -> list.getAdapter().getItemCount() == 20); // page 2 is asked for once more
    }

    @Test
    public void homeLeftWhileLocatingTakesNoLateFix() {
        MainActivity a = loadedHome();
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The HomeTest fragment is kept so it can be checked as removed after the looper idles.
        Fragment home = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        // Code 100 with all results 0 is the granted location answer that starts the refresh.
        a.onRequestPermissionsResult(100, perms, new int[]{0, 0, 0});
        // the refresh asks for a fix; the fragment goes before the fix arrives
        new Handler(Looper.getMainLooper()).post(() -> a.getSupportFragmentManager().beginTransaction().remove(home).commitNow());
        // Idling runs the posted removal and whatever the refresh queued; the test passes if this
        // ends without an error and the fragment is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isAdded());
    }

    @Test
    public void bannerNoticeAndNewsOpenTheirPages() {
        MainActivity a = loadedHome();
        Banner banner = a.findViewById(R.id.banner);
        // The banner's ViewPager2 keeps its pages in an inner RecyclerView, its child 0, so the
        // shown page is found by the current item.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        assertPage(a, "轮播详情", "/assets/appH5/slide.html?id=1", "流动补胎，随叫随到");

        a.findViewById(R.id.tv_banner).performClick();
        assertPage(a, "通知详情", "/assets/appH5/notice.html?id=1", "平台上线积分商城，签到领积分");

        row(a, R.id.new_recyclerView, 1).performClick();
        assertPage(a, "新闻详情", "/assets/appH5/news.html?id=2", "夏季轮胎保养的五个要点");
    }

    /**
     * Takes the next started intent, which must target WebActivity, builds it, and checks its
     * title and the WebView's last URL, base URL plus path.
     */
    private void assertPage(Activity from, String title, String path, String heading) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(title, text(web, R.id.title_textView));
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + path, url);
        // Fetching that URL over HTTP and finding the h1 heading shows the server really serves
        // the page; the response is closed by the try, and an IOException is rethrown unchecked so
        // callers need not declare it.
        try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("<h1>" + heading + "</h1>"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
