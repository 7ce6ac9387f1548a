/*
 * Wires the refund screen's views to the activity: three views are found by id and stored into its
 * fields, and the save button and reason selector get listeners that forward to onViewClicked.
 * unbind reverses this once; a second call throws because target is already cleared.
 */
package com.belvalia.liudongbutai.classes.person;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class ApplyRefundActivity_ViewBinding implements Unbinder {
  private ApplyRefundActivity target;

  /**
   * Kept so unbind can detach the save button's listener.
   */
  private View view7f080252;

  /**
   * Kept so unbind can detach the reason selector's listener.
   */
  private View view7f0800f6;

  @UiThread
  public ApplyRefundActivity_ViewBinding(ApplyRefundActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyRefundActivity_ViewBinding(final ApplyRefundActivity target, View source) {
    this.target = target;

    View view;
    target.feedback_editText = Utils.findRequiredViewAsType(source, R.id.feedback_editText, "field 'feedback_editText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.reason_textView = Utils.findRequiredViewAsType(source, R.id.reason_textView, "field 'reason_textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onViewClicked'");
    view7f080252 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_layout, "method 'onViewClicked'");
    view7f0800f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyRefundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedback_editText = null;
    target.recyclerView = null;
    target.reason_textView = null;

    view7f080252.setOnClickListener(null);
    view7f080252 = null;
    view7f0800f6.setOnClickListener(null);
    view7f0800f6 = null;
  }
}
