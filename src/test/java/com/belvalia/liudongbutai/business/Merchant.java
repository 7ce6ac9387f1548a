package com.belvalia.liudongbutai.business;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalia.liudongbutai.R;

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
}
