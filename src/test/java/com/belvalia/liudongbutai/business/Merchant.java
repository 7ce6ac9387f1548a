package com.belvalia.liudongbutai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The views of the merchant's tabbed lists. */
final class Merchant {

    private Merchant() {
    }

    /** The list of the tab whose fragment has this item, laid out so its rows exist. */
    static RecyclerView tab(FragmentActivity activity, int item) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            try {
                if (f.getView() != null && f.getClass().getField("item").getInt(f) == item) {
                    return laidOut(f.getView().findViewById(R.id.recyclerView));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** The list measured and laid out, so its rows exist as children. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    static View row(android.app.Activity activity, int listId, int i) {
        return laidOut(activity.findViewById(listId)).getChildAt(i);
    }

    static int count(FragmentActivity activity, int item) {
        RecyclerView list = tab(activity, item);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen that tapping this text in from opens, under a controller that can recreate or destroy it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> controller(Activity from, String text) throws ClassNotFoundException {
        TestSupport.until(() -> TestSupport.text(from.getWindow().getDecorView(), text) != null);
        View view = TestSupport.text(from.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        TestSupport.click(view);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** How many receivers of this class (its inner classes) are registered. */
    static long receivers(Class<?> owner) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver().getClass().getName().startsWith(owner.getName() + "$")).count();
    }

    /** The open screen holds this many receivers of owner, and none once it is destroyed. */
    static void letsGoOfReceivers(ActivityController<?> screen, Class<?> owner, int open) {
        assertEquals(open, receivers(owner));
        screen.pause().stop().destroy();
        assertEquals(0, receivers(owner));
    }

    /** A load more on this layout that fails as on a lost network, waited until its error shows. */
    static void failLoadMore(SmartRefreshLayout layout) {
        int toasts = ShadowToast.shownToastCount();
        TestSupport.offline(() -> {
            assertTrue(layout.autoLoadMore());
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        });
    }
}
