/*
 * Binds the order detail screen's views to fields of MyOrderDetailActivity and sends taps on the
 * cancel, pay and shop views to its onViewClicked method. The constructor looks up every view and
 * throws if one is missing or has the wrong type. unbind() later nulls those fields and detaches
 * the listeners. The binding is meant to be unbound once; a second unbind() throws.
 */
package com.belvalia.liudongbutai.classes.person;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class MyOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound, kept so unbind() can clear its fields; unbind() sets it to null,
     * which is how a repeated unbind is detected.
     */
    private MyOrderDetailActivity target;

    /**
     * Views that received click listeners are kept here so unbind() can remove those listeners
     * again.
     */
    private View view7f080094;
    private View view7f080202;
    private View view7f08027b;

    public MyOrderDetailActivity_ViewBinding(MyOrderDetailActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity; the content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MyOrderDetailActivity_ViewBinding(final MyOrderDetailActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", RelativeLayout.class);
        target.state_name_textView = Utils.findRequiredViewAsType(source, R.id.state_name_textView, "field 'state_name_textView'", TextView.class);
        target.price_textView = Utils.findRequiredViewAsType(source, R.id.price_textView, "field 'price_textView'", TextView.class);
        target.nickname_textView = Utils.findRequiredViewAsType(source, R.id.nickname_textView, "field 'nickname_textView'", TextView.class);
        target.tel_textView = Utils.findRequiredViewAsType(source, R.id.tel_textView, "field 'tel_textView'", TextView.class);
        target.address_textView = Utils.findRequiredViewAsType(source, R.id.address_textView, "field 'address_textView'", TextView.class);
        target.order_time_textView = Utils.findRequiredViewAsType(source, R.id.order_time_textView, "field 'order_time_textView'", TextView.class);
        target.order_number_textView = Utils.findRequiredViewAsType(source, R.id.order_number_textView, "field 'order_number_textView'", TextView.class);
        target.note_textView1 = Utils.findRequiredViewAsType(source, R.id.note_textView1, "field 'note_textView1'", TextView.class);
        target.total_price_textView = Utils.findRequiredViewAsType(source, R.id.total_price_textView, "field 'total_price_textView'", TextView.class);
        // Fetched as a plain View first because it is both stored in a field and given a listener;
        // the description names both uses, so a missing view reports both in the error.
        view7f080094 = Utils.findRequiredView(source, R.id.cancle_textView, "field 'cancle_textView' and method 'onViewClicked'");
        target.cancle_textView = Utils.castView(view7f080094, R.id.cancle_textView, "field 'cancle_textView'", TextView.class);
        // The debouncing listener ignores taps that arrive again in quick succession, so a double
        // tap leads to a single onViewClicked call.
        view7f080094.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three listeners call the same method, and the activity tells the views apart
                // by the View passed in, for example by its id.
                target.onViewClicked(v);
            }
        });
        view7f080202 = Utils.findRequiredView(source, R.id.pay_textView, "field 'pay_textView' and method 'onViewClicked'");
        target.pay_textView = Utils.castView(view7f080202, R.id.pay_textView, "field 'pay_textView'", TextView.class);
        view7f080202.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.pro_price_textView = Utils.findRequiredViewAsType(source, R.id.pro_price_textView, "field 'pro_price_textView'", TextView.class);
        target.des_textView = Utils.findRequiredViewAsType(source, R.id.des_textView, "field 'des_textView'", TextView.class);
        target.scrollView_content_layout = Utils.findRequiredViewAsType(source, R.id.scrollView_content_layout, "field 'scrollView_content_layout'", RelativeLayout.class);
        // This view only gets a listener and no field, so the activity keeps no reference to the
        // shop view.
        view7f08027b = Utils.findRequiredView(source, R.id.shop_textView, "method 'onViewClicked'");
        view7f08027b.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MyOrderDetailActivity target = this.target;
        // The first unbind() nulled the target, so a second call throws here instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so the binding itself drops its hold on the
        // activity.
        this.target = null;

        target.recyclerView = null;
        target.bottom_layout = null;
        target.state_name_textView = null;
        target.price_textView = null;
        target.nickname_textView = null;
        target.tel_textView = null;
        target.address_textView = null;
        target.order_time_textView = null;
        target.order_number_textView = null;
        target.note_textView1 = null;
        target.total_price_textView = null;
        target.cancle_textView = null;
        target.pay_textView = null;
        target.pro_price_textView = null;
        target.des_textView = null;
        target.scrollView_content_layout = null;

        // Removing the listeners also drops the anonymous listener objects, which capture the
        // final target activity.
        view7f080094.setOnClickListener(null);
        view7f080094 = null;
        view7f080202.setOnClickListener(null);
        view7f080202 = null;
        view7f08027b.setOnClickListener(null);
        view7f08027b = null;
    }
}
