package com.belvalia.liudongbutai.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.belvalia.liudongbutai.TestSupport;

/** Looks up views in a laid-out tree (rows of nested lists included), in drawing order. */
public final class Views {

    private Views() {
    }

    /** Lets the main looper's clock run past a frame, so lists lay out their rows. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** TestSupport.waitFor with frames drawn while waiting. */
    public static void until(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            frame();
            return condition.getAsBoolean();
        });
    }

    /** Taps a view as a user does: one tap, then a frame (ButterKnife drops a tap until then). */
    public static void click(View v) {
        assertTrue(v.performClick());
        frame();
    }

    public static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /** The n-th view with this id. */
    public static View nth(View root, int id, int n) {
        return all(root, id).get(n);
    }

    /** Texts of the views with this id. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : all(root, id)) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** The first visible TextView showing exactly this text. */
    public static View text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = text(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
