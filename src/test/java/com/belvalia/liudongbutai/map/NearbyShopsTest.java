/*
 * Robolectric tests that drive the app from its home page into the shop screens and check what
 * they show against the local test server: the category list and banner, the repair tab's list,
 * and the tyre map's markers, card and detail screen. setUp starts the server and grants
 * permissions before each test, so the screens can ask for a location without a prompt. Each test
 * starts the app, opens a screen from a tile, then waits on views to fill in, because server
 * replies arrive asynchronously. Three tests close a screen or remove a fragment before its
 * replies arrive, and check that nothing later lands on it.
 */
package com.belvalia.liudongbutai.map;

import static com.belvalia.liudongbutai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.carRepair.CarRepairFragment;
import com.belvalia.liudongbutai.classes.home.CarRepairActivity;
import com.belvalia.liudongbutai.classes.home.TireRepairActivity;
import com.belvalia.liudongbutai.classes.tireRepair.MerchantsDetailActivity;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// N1-N4: shops near the located point (stand-in location 35.05, 118.35).
@RunWith(RobolectricTestRunner.class)
public class NearbyShopsTest {

    @Before
    public void setUp() {
        // Started before the app, so the app's first requests have a server to answer them; the
        // returned server is not needed in this class.
        TestSupport.server();
        // Granting location up front lets each screen ask for its fix without stopping at a
        // permission request; a missing grant would leave the lists and map empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The cast requires the id to name a TextView inside root; a missing id fails with
     * NullPointerException, a view of another type with ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The app started, its home page loaded (the tiles show with it). */
    private static MainActivity loadedHome() {
        MainActivity main = TestSupport.startApp();
        // content_layout turning visible marks the home data as loaded; the tiles that the tests
        // tap are only found after that.
        waitFor(() -> main.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Taps the banner page of this shop index. */
    private static void clickBanner(Banner banner, int index) {
        // The banner is addressed at index + 1 both when scrolling and when looking up the holder,
        // so shop index 1 is adapter position 2. The two must stay in step. The scroll is not
        // smooth, so the page binds without an animation to wait on.
        banner.setCurrentItem(index + 1, false);
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // Until the page is bound, findViewHolderForAdapterPosition returns null and the click
        // below would throw.
        waitFor(() -> pages.findViewHolderForAdapterPosition(index + 1) != null);
        pages.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
    }

    @Test
    public void categoryListsNearbyShopsAndExpiredBannerSaysSo() {
        CarRepairActivity activity = TestSupport.open(loadedHome(), "特色学校");
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        Banner banner = activity.findViewById(R.id.banner);
        // Both counts must reach 2 and at least one row must be laid out, because getChildAt(0)
        // below needs a bound row view.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && banner.getRealCount() == 2 && list.getChildCount() > 0);
        assertEquals("特色学校", text(activity.getWindow().getDecorView(), R.id.title_nav));
        assertEquals("启航驾驶学校", text(list.getChildAt(0), R.id.title_textView));
        assertEquals("139****0003", text(list.getChildAt(0), R.id.tel_textView));

        // The expired shop shows a toast and starts nothing; the null check on the next started
        // activity shows that no detail screen was opened.
        clickBanner(banner, 1); // 临沂汽修技校, expired
        assertEquals("店铺已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Index 0 is not expired, so the same tap path opens MerchantsDetailActivity.
        clickBanner(banner, 0);
        assertEquals(MerchantsDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the home tile and closes the screen it opens before its location fix arrives: the fix never reaches its map. */
    private static void closedBeforeTheFixTakesNone(String tile, Class<? extends Activity> screen) {
        MainActivity main = loadedHome();
        View view = TestSupport.text(main.getWindow().getDecorView(), tile);
        // The text view itself may have no listener, so the loop climbs parents until one does; if
        // no ancestor has a listener, the cast of the view root fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        TestSupport.click(view);
        // Under Robolectric the tap only records the intent, so the screen is built from that
        // intent and resumed by hand, which is where it starts asking for its location.
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).create().start().resume();
        MapView map = opened.get().findViewById(R.id.mapView);
        // The screen is destroyed before any frame runs, so a fix delivered later has only a dead
        // screen to go to.
        opened.pause().stop().destroy();
        // assertSame compares object identity: if a late fix moved the map, the status target
        // would be a new LatLng, not this one.
        LatLng before = map.getMap().getMapStatus().target;
        TestSupport.frame();
        assertSame(before, map.getMap().getMapStatus().target);
    }

    @Test
    public void categoryClosedBeforeTheFixTakesNone() {
        closedBeforeTheFixTakesNone("特色学校", CarRepairActivity.class);
    }

    @Test
    public void tyreMapClosedBeforeTheFixTakesNone() {
        closedBeforeTheFixTakesNone("流动补胎", TireRepairActivity.class);
    }

    @Test
    public void repairTabLeftBeforeTheBannerAnswerTakesIt() {
        MainActivity main = TestSupport.startApp();
        TestSupport.text(main.getWindow().getDecorView(), "维修").performClick();
        // get() throws if no CarRepairFragment is attached after the tab tap.
        Fragment repair = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CarRepairFragment).findFirst().get();
        Banner banner = repair.getView().findViewById(R.id.banner);
        // the fix asks for the lists; the fragment goes before they answer
        new Handler(Looper.getMainLooper()).post(() -> main.getSupportFragmentManager().beginTransaction().remove(repair).commitNow());
        // The banner's adapter being set shows the reply was handled after the removal, without a
        // crash, while the fragment stays removed.
        waitFor(() -> banner.getAdapter() != null);
        assertFalse(repair.isAdded());
    }

    @Test
    public void repairTabShowsNearbyShops() {
        MainActivity main = TestSupport.startApp();
        TestSupport.click(TestSupport.text(main.getWindow().getDecorView(), "维修"));
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        // Asks the server directly for the same point and position, so the expected row count
        // comes from the server instead of a fixed number.
        JSONArray near = TestSupport.post(ApiConstants.nearbyList, "latitude", "35.05", "longitude", "118.35", "position", "1").getJSONArray("data");
        assertEquals(near.size(), list.getAdapter().getItemCount());
        assertEquals("明视眼镜店", text(list.getChildAt(0), R.id.title_textView));
        assertEquals("临沂市", text(list.getChildAt(0), R.id.address_textView));
    }

    @Test
    public void tyreMapMarksShopsAndCardOpensDetail() {
        TireRepairActivity activity = TestSupport.open(loadedHome(), "流动补胎");
        MapView map = activity.findViewById(R.id.mapView);
        // Three markers mean the shop list arrived and was drawn; the bottom card stays GONE until
        // a marker is tapped.
        waitFor(() -> map.getMap().getMarkers().size() == 3);
        View card = activity.findViewById(R.id.bottom_layout);
        assertEquals(View.GONE, card.getVisibility());

        Marker second = map.getMap().getMarkers().get(1);
        // The marker at index 1 belongs to 老王流动补胎, whose masked phone the card shows.
        map.getMap().performMarkerClick(second);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("老王流动补胎", text(card, R.id.title_textView));
        assertEquals("139****0010", text(card, R.id.tel_textView));

        TestSupport.click(card.findViewById(R.id.detail_textView));
        // N4: the detail shows the chosen shop and calls it
        MerchantsDetailActivity shop = TestSupport.next(activity);
        View root = shop.getWindow().getDecorView();
        assertEquals("老王流动补胎", text(root, R.id.name_textView));
        assertEquals("山东省临沂市兰山区育才路73号", text(root, R.id.address_textView));
        assertEquals("陈师傅", text(root, R.id.linkman_textView));
        assertEquals("13900000010", text(root, R.id.tel_textView));
        // The dial intent carries the full number, while the list card showed it masked.
        TestSupport.click(root.findViewById(R.id.call_textView));
        Intent call = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000010", call.getDataString());
    }
}
