package com.belvalia.liudongbutai.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.shop.ProductDetailActivity;
import com.belvalia.liudongbutai.classes.shop.ShopActivity;

/** What the mall's tests share: the ways from the home tab into the mall and to a product, and list rows. */
final class Mall {

    private Mall() {
    }

    /** The app started, its home tab loaded. */
    static MainActivity home() {
        MainActivity main = TestSupport.startApp();
        TestSupport.waitFor(() -> main.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        TestSupport.frame();
        return main;
    }

    /** From the home tab, taps the home tile with this title (二手商城 …): the mall opens on its category. */
    static ShopActivity open(String tile) {
        return TestSupport.open(home(), tile);
    }

    /** From the home tab, taps a shortcut of the home page (accessories_textView, tool_textView). */
    static ShopActivity open(int shortcut) {
        MainActivity main = home();
        return TestSupport.open(main, main.findViewById(shortcut));
    }

    /** From the home tab, taps the product's cell among the recommended products: its page, loaded. */
    static ProductDetailActivity product(String productName) {
        ProductDetailActivity page = TestSupport.open(home(), productName);
        TextView name = page.findViewById(R.id.name_textView);
        TestSupport.waitFor(() -> name.getText().length() > 0);
        return page;
    }

    /** The row view at a position of a laid-out list. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a view by id inside a list row. */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
