/*
 * Connects `MyIntegralActivity` to its layout. It fills the activity's `integral_textView` and
 * `recyclerView` fields from the view tree, and sends clicks on three views to `onViewClicked`.
 * The constructor finds each required view by id. The debounced click listeners are kept on the
 * three view fields so that `unbind()` can detach them. `unbind()` clears the target's fields and
 * the listeners, and may run only once.
 */
package com.belvalia.liudongbutai.classes.person;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class MyIntegralActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by `unbind()`. A null value marks the bindings as already released.
   */
  private MyIntegralActivity target;

  /**
   * Kept only so `unbind()` can remove its click listener.
   */
  private View view7f0800ee;

  private View view7f08023a;

  private View view7f08013a;

  @UiThread
  public MyIntegralActivity_ViewBinding(MyIntegralActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIntegralActivity_ViewBinding(final MyIntegralActivity target, View source) {
    this.target = target;

    View view;
    target.integral_textView = Utils.findRequiredViewAsType(source, R.id.integral_textView, "field 'integral_textView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.detail_textView, "method 'onViewClicked'");
    view7f0800ee = view;
    // All three views call the same method, which tells them apart by `getId()`. The debounced
    // listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_textView, "method 'onViewClicked'");
    view7f08023a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.guize_textView, "method 'onViewClicked'");
    view7f08013a = view;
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
    MyIntegralActivity target = this.target;
    // A second call fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.integral_textView = null;
    target.recyclerView = null;

    // Removing the listeners breaks the views' references to the activity.
    view7f0800ee.setOnClickListener(null);
    view7f0800ee = null;
    view7f08023a.setOnClickListener(null);
    view7f08023a = null;
    view7f08013a.setOnClickListener(null);
    view7f08013a = null;
  }
}
