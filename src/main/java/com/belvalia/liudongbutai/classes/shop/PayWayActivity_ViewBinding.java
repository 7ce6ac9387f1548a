/*
 * Connects PayWayActivity's layout to its fields and click handler. It looks up the two check
 * icons and the three tappable views, failing if any is absent, and routes every tap to
 * onViewClicked. unbind reverses this so the views no longer point at the activity.
 */
package com.belvalia.liudongbutai.classes.shop;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class PayWayActivity_ViewBinding implements Unbinder {
  private PayWayActivity target;

  private View wechatButtonView;
  private View alipayButtonView;
  private View sureTextViewView;

  @UiThread
  public PayWayActivity_ViewBinding(PayWayActivity target) {
    // Uses the window's decor view as the root for all the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayWayActivity_ViewBinding(final PayWayActivity target, View source) {
    this.target = target;

    View view;
    target.wechat_imageView = Utils.findRequiredViewAsType(source, R.id.wechat_imageView, "field 'wechat_imageView'", ImageView.class);
    target.alipay_imageView = Utils.findRequiredViewAsType(source, R.id.alipay_imageView, "field 'alipay_imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wechat_button, "method 'onViewClicked'");
    wechatButtonView = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so a quick double tap on confirm starts only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay_button, "method 'onViewClicked'");
    alipayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_textView, "method 'onViewClicked'");
    sureTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayWayActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wechat_imageView = null;
    target.alipay_imageView = null;

    // Listeners are removed so the views release their references to the activity.
    wechatButtonView.setOnClickListener(null);
    wechatButtonView = null;
    alipayButtonView.setOnClickListener(null);
    alipayButtonView = null;
    sureTextViewView.setOnClickListener(null);
    sureTextViewView = null;
  }
}
