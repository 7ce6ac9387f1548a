/*
 * Wires CouponActivity's fields and click handler to views inside the given root. Each of the five
 * fields is looked up by id and cast to its declared type. Each of the three clickable views gets
 * a debouncing listener that forwards to onViewClicked. Those three views are kept so that unbind
 * can detach their listeners. unbind clears the activity's fields and may only run once.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View view2131231314;

  private View view2131231088;

  private View view2131231089;

  public CouponActivity_ViewBinding(CouponActivity target) {
    // This constructor uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field if the id is not found under the root
    // or is of a different type.
    target.money_editText = Utils.findRequiredViewAsType(source, R.id.money_editText, "field 'money_editText'", EditText.class);
    target.man_money_editText = Utils.findRequiredViewAsType(source, R.id.man_money_editText, "field 'man_money_editText'", EditText.class);
    target.number_editText = Utils.findRequiredViewAsType(source, R.id.number_editText, "field 'number_editText'", EditText.class);
    target.start_textView = Utils.findRequiredViewAsType(source, R.id.start_textView, "field 'start_textView'", TextView.class);
    target.end_textView = Utils.findRequiredViewAsType(source, R.id.end_textView, "field 'end_textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onViewClicked'");
    view2131231314 = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap on save sends only one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout5, "method 'onViewClicked'");
    view2131231088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout6, "method 'onViewClicked'");
    view2131231089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    // target is set to null below, so a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.money_editText = null;
    target.man_money_editText = null;
    target.number_editText = null;
    target.start_textView = null;
    target.end_textView = null;

    // Removing the listeners drops their reference to the activity held through target.
    view2131231314.setOnClickListener(null);
    view2131231314 = null;
    view2131231088.setOnClickListener(null);
    view2131231088 = null;
    view2131231089.setOnClickListener(null);
    view2131231089 = null;
  }
}
