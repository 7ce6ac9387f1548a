/*
 * Connects RefundDetailActivity's view fields to views found under a root view, and sends taps on
 * the tel view to the activity's onViewClicked. The constructor performs every lookup at once.
 * unbind clears the fields and the listener and may be called only once.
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

public class RefundDetailActivity_ViewBinding implements Unbinder {
  private RefundDetailActivity target;

  private View view2131231424;

  /**
   * Uses the activity's window decor view as the root, so it must run after setContentView or the
   * required lookups will fail.
   */
  public RefundDetailActivity_ViewBinding(RefundDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RefundDetailActivity_ViewBinding(final RefundDetailActivity target, View source) {
    this.target = target;

    View view;
    // Any id missing from the layout, or any view of another type, makes its lookup throw and
    // stops the activity from binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.state_name_textView = Utils.findRequiredViewAsType(source, R.id.state_name_textView, "field 'state_name_textView'", TextView.class);
    target.time_textView = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'time_textView'", TextView.class);
    target.price_textView = Utils.findRequiredViewAsType(source, R.id.price_textView, "field 'price_textView'", TextView.class);
    target.reason_textView = Utils.findRequiredViewAsType(source, R.id.reason_textView, "field 'reason_textView'", TextView.class);
    target.intro_textView = Utils.findRequiredViewAsType(source, R.id.intro_textView, "field 'intro_textView'", TextView.class);
    target.refund_textView = Utils.findRequiredViewAsType(source, R.id.refund_textView, "field 'refund_textView'", TextView.class);
    target.apply_textView = Utils.findRequiredViewAsType(source, R.id.apply_textView, "field 'apply_textView'", TextView.class);
    target.number_textView = Utils.findRequiredViewAsType(source, R.id.number_textView, "field 'number_textView'", TextView.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", RelativeLayout.class);
    // The tel view is fetched once as a plain View so the same object becomes the field and
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.tel_textView, "field 'tel_textView' and method 'onViewClicked'");
    target.tel_textView = Utils.castView(view, R.id.tel_textView, "field 'tel_textView'", TextView.class);
    view2131231424 = view;
    // The debouncing listener ignores a click that closely follows another, so a double tap opens
    // the dial dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RefundDetailActivity target = this.target;
    // A null target means the bindings are already gone, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.state_name_textView = null;
    target.time_textView = null;
    target.price_textView = null;
    target.reason_textView = null;
    target.intro_textView = null;
    target.refund_textView = null;
    target.apply_textView = null;
    target.number_textView = null;
    target.content_layout = null;
    target.tel_textView = null;

    // Clearing the listener drops its hold on the activity, which the anonymous class captured as
    // target.
    view2131231424.setOnClickListener(null);
    view2131231424 = null;
  }
}
