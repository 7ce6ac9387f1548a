/*
 * Binds IntegralProductDetailActivity's banner, WebView, text fields and content block from a root
 * view, and routes taps on the buy and back views to onViewClicked. The one-argument constructor
 * uses the window's decor view as the root. The two clicked views are kept only so unbind() can
 * detach their listeners, and unbind() may run once.
 */
package com.belvalia.liudongbutai.classes.integralShop;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.belvalia.liudongbutai.R;
import com.youth.banner.Banner;

public class IntegralProductDetailActivity_ViewBinding implements Unbinder {
  private IntegralProductDetailActivity target;

  /**
   * Holds the buy view so unbind() can clear its click listener; the activity has no field for it.
   */
  private View view7f08008c;

  /**
   * Holds the back view for the same reason.
   */
  private View view7f080073;

  public IntegralProductDetailActivity_ViewBinding(IntegralProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntegralProductDetailActivity_ViewBinding(final IntegralProductDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing or of another type, so a layout
    // without these views fails at bind time.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webViewNet, "field 'webView'", WebView.class);
    target.price_textView = Utils.findRequiredViewAsType(source, R.id.price_textView, "field 'price_textView'", TextView.class);
    target.name_textView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'name_textView'", TextView.class);
    target.number_textView = Utils.findRequiredViewAsType(source, R.id.number_textView, "field 'number_textView'", TextView.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", RelativeLayout.class);
    // Buy and back share onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.buy_textView, "method 'onViewClicked'");
    view7f08008c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_imageView, "method 'onViewClicked'");
    view7f080073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IntegralProductDetailActivity target = this.target;
    // A repeated unbind() finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.webView = null;
    target.price_textView = null;
    target.name_textView = null;
    target.number_textView = null;
    target.content_layout = null;

    // Listeners are detached before the references are dropped.
    view7f08008c.setOnClickListener(null);
    view7f08008c = null;
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
  }
}
