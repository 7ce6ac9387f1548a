/*
 * Connects PlaceOrderActivity's view fields and click handlers to views looked up by id through
 * ButterKnife's Utils, and clears them again on unbind. The constructor resolves each view from a
 * source root: the window's decor view when only the activity is given. It assigns the fields and
 * installs DebouncingOnClickListeners on address_layout, pay_textView and coupons_layout, all
 * forwarding to onViewClicked. The three view fields keep those clicked views so unbind can detach
 * their listeners.
 */
package com.belvalia.liudongbutai.classes.shop;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class PlaceOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  private PlaceOrderActivity target;

  private View view2131230805;

  private View view2131231234;

  private View view2131230925;

  /**
   * Views from the content layout can be found only after setContentView has run, as onCreate does
   * before binding.
   */
  public PlaceOrderActivity_ViewBinding(PlaceOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlaceOrderActivity_ViewBinding(final PlaceOrderActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when a view is missing or has the wrong type, and the quoted
    // text names the field or method in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // address_layout is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.address_layout, "field 'address_layout' and method 'onViewClicked'");
    target.address_layout = Utils.castView(view, R.id.address_layout, "field 'address_layout'", RelativeLayout.class);
    view2131230805 = view;
    // A second click that arrives before ButterKnife's posted re-enable runs on the main thread is
    // ignored, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nickname_textView = Utils.findRequiredViewAsType(source, R.id.nickname_textView, "field 'nickname_textView'", TextView.class);
    target.tel_textView = Utils.findRequiredViewAsType(source, R.id.tel_textView, "field 'tel_textView'", TextView.class);
    target.address_textView = Utils.findRequiredViewAsType(source, R.id.address_textView, "field 'address_textView'", TextView.class);
    target.empty_textView = Utils.findRequiredViewAsType(source, R.id.empty_textView, "field 'empty_textView'", TextView.class);
    target.total_price_textView = Utils.findRequiredViewAsType(source, R.id.total_price_textView, "field 'total_price_textView'", TextView.class);
    target.yh_price_textView = Utils.findRequiredViewAsType(source, R.id.yh_price_textView, "field 'yh_price_textView'", TextView.class);
    target.pt_yh_textView = Utils.findRequiredViewAsType(source, R.id.pt_yh_textView, "field 'pt_yh_textView'", TextView.class);
    // pay_textView is bound only for its click and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.pay_textView, "method 'onViewClicked'");
    view2131231234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupons_layout, "method 'onViewClicked'");
    view2131230925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlaceOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.address_layout = null;
    target.nickname_textView = null;
    target.tel_textView = null;
    target.address_textView = null;
    target.empty_textView = null;
    target.total_price_textView = null;
    target.yh_price_textView = null;
    target.pt_yh_textView = null;

    // Each stored view drops its listener before the reference is cleared, so the views no longer
    // call back into the activity.
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131231234.setOnClickListener(null);
    view2131231234 = null;
    view2131230925.setOnClickListener(null);
    view2131230925 = null;
  }
}
