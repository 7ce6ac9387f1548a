/*
 * Binds IntegralPlaceOrderActivity's views from a root view and routes taps on the address block
 * and the pay button to onViewClicked. It keeps both clicked views so that unbind() can detach
 * their listeners. The one-argument constructor uses the window's decor view as the root. unbind()
 * clears every bound field and can run only once.
 */
package com.belvalia.liudongbutai.classes.integralShop;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class IntegralPlaceOrderActivity_ViewBinding implements Unbinder {
  private IntegralPlaceOrderActivity target;

  /**
   * Holds the address block so unbind() can remove its click listener.
   */
  private View view7f080055;

  /**
   * Holds the pay button for the same reason.
   */
  private View view7f080202;

  public IntegralPlaceOrderActivity_ViewBinding(IntegralPlaceOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntegralPlaceOrderActivity_ViewBinding(final IntegralPlaceOrderActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the root or the view has another
    // type, so layout mismatches fail at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // address_layout is both a field and a click target, so it is found once, then cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.address_layout, "field 'address_layout' and method 'onViewClicked'");
    target.address_layout = Utils.castView(view, R.id.address_layout, "field 'address_layout'", RelativeLayout.class);
    view7f080055 = view;
    // The debouncing listener filters out repeated taps in quick succession before forwarding the
    // view to onViewClicked, which switches on its id.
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
    target.note_editTetx = Utils.findRequiredViewAsType(source, R.id.note_editTetx, "field 'note_editTetx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_textView, "method 'onViewClicked'");
    view7f080202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IntegralPlaceOrderActivity target = this.target;
    // A second call finds target already null and throws, so unbind() must be called once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.address_layout = null;
    target.nickname_textView = null;
    target.tel_textView = null;
    target.address_textView = null;
    target.empty_textView = null;
    target.note_editTetx = null;

    // Listeners are cleared before the references are dropped so the views no longer call back
    // into the activity.
    view7f080055.setOnClickListener(null);
    view7f080055 = null;
    view7f080202.setOnClickListener(null);
    view7f080202 = null;
  }
}
