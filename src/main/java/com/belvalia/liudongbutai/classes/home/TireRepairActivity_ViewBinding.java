/*
 * Connects TireRepairActivity's annotated fields and its click handler to views found by id, and
 * undoes that wiring in unbind. The constructor must run after the activity's content view is set,
 * because every lookup is required and the one-argument form searches the window's decor view.
 */
package com.belvalia.liudongbutai.classes.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;

public class TireRepairActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private TireRepairActivity target;

  /**
   * Kept so that unbind can detach the click listener installed on it.
   */
  private View view7f0800ee;

  public TireRepairActivity_ViewBinding(TireRepairActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TireRepairActivity_ViewBinding(final TireRepairActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view is of another
    // type.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.nav_textView = Utils.findRequiredViewAsType(source, R.id.title_nav, "field 'nav_textView'", TextView.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", RelativeLayout.class);
    target.product_imageView = Utils.findRequiredViewAsType(source, R.id.product_imageView, "field 'product_imageView'", RoundImageView.class);
    target.title_textView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'title_textView'", TextView.class);
    target.address_textView = Utils.findRequiredViewAsType(source, R.id.address_textView, "field 'address_textView'", TextView.class);
    target.tel_textView = Utils.findRequiredViewAsType(source, R.id.tel_textView, "field 'tel_textView'", TextView.class);
    target.tel_layout = Utils.findRequiredViewAsType(source, R.id.tel_layout, "field 'tel_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.detail_textView, "method 'onViewClicked'");
    view7f0800ee = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TireRepairActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.nav_textView = null;
    target.bottom_layout = null;
    target.product_imageView = null;
    target.title_textView = null;
    target.address_textView = null;
    target.tel_textView = null;
    target.tel_layout = null;

    // Removing the listener drops its reference to the activity.
    view7f0800ee.setOnClickListener(null);
    view7f0800ee = null;
  }
}
