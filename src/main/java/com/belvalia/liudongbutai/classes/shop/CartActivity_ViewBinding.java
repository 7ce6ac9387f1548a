/*
 * Binds the cart screen's list, edit label, empty-state layout, total price, select-all icon and
 * settlement label. Taps on the edit label, the settlement label and the select-all row go to the
 * activity's onViewClicked. Unbind clears the six fields and detaches the three listeners, and it
 * throws on a second call.
 */
package com.belvalia.liudongbutai.classes.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class CartActivity_ViewBinding implements Unbinder {
  private CartActivity target;

  /**
   * These three fields keep the tapped views only so unbind can remove their listeners. The edit
   * and settlement views are also stored on the activity, but the select-all row is not.
   */
  private View viewAllChoose;

  private View viewEdit;

  private View viewSettlement;

  /**
   * Must run on the main thread after setContentView, because it searches the window's decor view.
   */
  @UiThread
  public CartActivity_ViewBinding(CartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CartActivity_ViewBinding(final CartActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // edit_textView is both a field and a click source. It is found once as a View, cast to
    // TextView for the field, and that same instance gets the listener. A view of another type
    // fails the cast with an exception.
    view = Utils.findRequiredView(source, R.id.edit_textView, "field 'edit_textView' and method 'onViewClicked'");
    target.edit_textView = Utils.castView(view, R.id.edit_textView, "field 'edit_textView'", TextView.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", RelativeLayout.class);
    target.total_price_textView = Utils.findRequiredViewAsType(source, R.id.total_price_textView, "field 'total_price_textView'", TextView.class);
    target.all_choose_image = Utils.findRequiredViewAsType(source, R.id.all_choose_image, "field 'all_choose_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.settlement_textView, "field 'settlement_textView' and method 'onViewClicked'");
    target.settlement_textView = Utils.castView(view, R.id.settlement_textView, "field 'settlement_textView'", TextView.class);
    viewSettlement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // all_choose_layout only receives clicks. The select-all icon is bound separately as
    // all_choose_image.
    view = Utils.findRequiredView(source, R.id.all_choose_layout, "method 'onViewClicked'");
    viewAllChoose = view;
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
    CartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.edit_textView = null;
    target.empty_layout = null;
    target.total_price_textView = null;
    target.all_choose_image = null;
    target.settlement_textView = null;

    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewSettlement.setOnClickListener(null);
    viewSettlement = null;
    viewAllChoose.setOnClickListener(null);
    viewAllChoose = null;
  }
}
