package com.belvalia.liudongbutai.business;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.model.MerchantsInfoModel;
import com.belvalia.liudongbutai.networking.MWDataSource;

/** The seed merchant logged in, and the views of the merchant's tabbed lists. */
final class Merchant {

    private Merchant() {
    }

    /** Logs in as the seed merchant and holds its shop as the merchant centre loads it. */
    static void login() {
        String userId = TestSupport.login(TestSupport.MERCHANT_PHONE);
        JSONObject mer = TestSupport.server().store.find("merchants", "userId", userId);
        MWDataSource.getInstance().userid = userId;
        MWDataSource.getInstance().merModel = JSON.toJavaObject(mer, MerchantsInfoModel.class);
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

    /** The view showing this text in the dialog (the confirm dialog's buttons have no ids). */
    static View button(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
