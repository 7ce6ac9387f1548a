package com.belvalia.liudongbutai.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.shop.ShopActivity;
import com.belvalia.liudongbutai.model.LeaveOneModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;

import org.robolectric.Robolectric;

import java.util.List;

/** What the mall's tests share: the home shortcut's way into the mall, and finding views. */
final class Mall {

    private Mall() {
    }

    /** As a home shortcut does: all categories loaded, the one with classId chosen, ShopActivity. */
    static ShopActivity open(String classId) {
        List<LeaveOneModel> list = JSON.parseArray(TestSupport.post(ApiConstants.classifyAllList).getJSONArray("data").toJSONString(), LeaveOneModel.class);
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).classId.equals(classId)) index = i;
        }
        MWDataSource.getInstance().selItem = index;
        MWDataSource.getInstance().leaveList = list;
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first shown TextView under root with exactly this text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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
