package com.belvalia.liudongbutai.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.home.SearchActivity;
import com.belvalia.liudongbutai.networking.KeyConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// H3 product search with its history.
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    static SearchActivity openSearch() {
        MainActivity a = HomeTest.loadedHome();
        a.findViewById(R.id.search_layout).performClick();
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    static void search(SearchActivity s, String term) {
        ((EditText) s.findViewById(R.id.search_editText)).setText(term);
        click(s.findViewById(R.id.search_textView));
    }

    /** A click, then the main looper idles (ButterKnife's debounce re-enables clicks there). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String history(SearchActivity s) {
        return s.getSharedPreferences(KeyConstants.MySharedPreference, 0).getString(KeyConstants.historicalRecord, null);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void searchFindsProductsAndKeepsHistory() {
        SearchActivity s = openSearch();
        RecyclerView list = s.findViewById(R.id.recyclerview);
        search(s, "充");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, s.findViewById(R.id.tag_layout).getVisibility());
        assertEquals("双口快充车载充电器", ((TextView) HomeTest.row(s, R.id.recyclerview, 0).findViewById(R.id.title_textView)).getText().toString());
        search(s, "座垫");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("座垫,充", history(s));

        // the history shows again next time; a label searches its text
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup labels = again.findViewById(R.id.labelsView);
        assertEquals(2, labels.getChildCount());
        labels.getChildAt(1).performClick();
        RecyclerView results = again.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("充,座垫", history(again));

        // clear, confirmed in the dialog
        click(again.findViewById(R.id.clear_textView));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(0, labels.getChildCount());
        assertEquals("", history(again));
    }

    @Test
    public void emptySearchIsRefusedAndNoMatchIsTold() {
        SearchActivity s = openSearch();
        search(s, "");
        assertEquals("请填写要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertNull(history(s));

        search(s, "不存在的商品");
        TestSupport.waitFor(() -> "未搜索到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) s.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
