/*
 * Tests SearchActivity opened from the home search bar: matches for a term, the history kept in
 * shared preferences under historicalRecord, searching again from a history label, clearing
 * history after a confirm dialog, and the toasts for an empty term and for no match. history reads
 * the stored string directly; the expected values show it as comma-joined terms, most recent
 * first, "" after a clear and absent before any search.
 */
package com.belvalia.liudongbutai.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// H3 product search with its history.
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // Only makes sure the server is running; these tests read no store records.
        TestSupport.server();
    }

    /** From the home tab, taps its search bar. */
    static SearchActivity openSearch(MainActivity home) {
        return TestSupport.open(home, "搜索商品");
    }

    static void search(SearchActivity s, String term) {
        ((EditText) s.findViewById(R.id.search_editText)).setText(term);
        TestSupport.click(s.findViewById(R.id.search_textView));
    }

    static String history(SearchActivity s) {
        // null means nothing was ever stored; a cleared history reads as "".
        return s.getSharedPreferences(KeyConstants.MySharedPreference, 0).getString(KeyConstants.historicalRecord, null);
    }

    @Test
    public void searchFindsProductsAndKeepsHistory() {
        MainActivity home = HomeTest.loadedHome();
        SearchActivity s = openSearch(home);
        RecyclerView list = s.findViewById(R.id.recyclerview);
        search(s, "充");
        // 充 matches two products, and the tag area is hidden once results show.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, s.findViewById(R.id.tag_layout).getVisibility());
        assertEquals("双口快充车载充电器", ((TextView) HomeTest.row(s, R.id.recyclerview, 0).findViewById(R.id.title_textView)).getText().toString());
        search(s, "座垫");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The newer term comes first: 座垫,充.
        assertEquals("座垫,充", history(s));

        // the history shows again next time; a label searches its text
        SearchActivity again = openSearch(home);
        ViewGroup labels = again.findViewById(R.id.labelsView);
        assertEquals(2, labels.getChildCount());
        labels.getChildAt(1).performClick();
        RecyclerView results = again.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 2);
        // Searching from the label moves 充 back to the front.
        assertEquals("充,座垫", history(again));

        // clear, confirmed in the dialog
        TestSupport.click(again.findViewById(R.id.clear_textView));
        TestSupport.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(0, labels.getChildCount());
        assertEquals("", history(again));
    }

    @Test
    public void emptySearchIsRefusedAndNoMatchIsTold() {
        SearchActivity s = openSearch(HomeTest.loadedHome());
        // An empty term is refused with a toast and nothing is stored.
        search(s, "");
        assertEquals("请填写要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertNull(history(s));

        search(s, "不存在的商品");
        // A term with no match shows a toast and leaves the list empty.
        TestSupport.waitFor(() -> "未搜索到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) s.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
