/*
 * Wires ProductAddSmActivity's views. The constructor looks up the four text fields and the delete
 * text by id, stores them in the activity's fields, and routes clicks on the delete text and the
 * save button to onViewClicked. unbind reverses this and may be called only once.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class ProductAddSmActivity_ViewBinding implements Unbinder {
  private ProductAddSmActivity target;

  private View view7f0800df;

  private View view7f080252;

  public ProductAddSmActivity_ViewBinding(ProductAddSmActivity target) {
    // The single-argument form searches the window's decor view, so setContentView must run first,
    // as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ProductAddSmActivity_ViewBinding(final ProductAddSmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, so a
    // layout mismatch shows up at bind time rather than at first use.
    target.name_editText = Utils.findRequiredViewAsType(source, R.id.name_editText, "field 'name_editText'", EditText.class);
    target.price_editText = Utils.findRequiredViewAsType(source, R.id.price_editText, "field 'price_editText'", EditText.class);
    target.cb_price_editText = Utils.findRequiredViewAsType(source, R.id.cb_price_editText, "field 'cb_price_editText'", EditText.class);
    target.number_editText = Utils.findRequiredViewAsType(source, R.id.number_editText, "field 'number_editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_textView, "field 'delete_textView' and method 'onViewClicked'");
    target.delete_textView = Utils.castView(view, R.id.delete_textView, "field 'delete_textView'", TextView.class);
    view7f0800df = view;
    // DebouncingOnClickListener ignores a click that arrives straight after another one, so a
    // quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onViewClicked'");
    view7f080252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProductAddSmActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_editText = null;
    target.price_editText = null;
    target.cb_price_editText = null;
    target.number_editText = null;
    target.delete_textView = null;

    // Detaching the listeners stops the views from holding the anonymous classes that reference
    // the activity.
    view7f0800df.setOnClickListener(null);
    view7f0800df = null;
    view7f080252.setOnClickListener(null);
    view7f080252 = null;
  }
}
