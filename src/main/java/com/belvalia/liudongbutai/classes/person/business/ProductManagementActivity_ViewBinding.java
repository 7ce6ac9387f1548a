/*
 * Connects ProductManagementActivity's add_textView to onViewClicked through a debounced click
 * listener, and fails at bind time if the layout lacks that id. unbind detaches the listener and
 * throws if run twice.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class ProductManagementActivity_ViewBinding implements Unbinder {
  private ProductManagementActivity target;

  private View view7f080053;

  public ProductManagementActivity_ViewBinding(ProductManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductManagementActivity_ViewBinding(final ProductManagementActivity target, View source) {
    this.target = target;

    View view;
    // Only the click is bound. No field receives this view, so the activity sees it only as the
    // onViewClicked argument.
    view = Utils.findRequiredView(source, R.id.add_textView, "method 'onViewClicked'");
    view7f080053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080053.setOnClickListener(null);
    view7f080053 = null;
  }
}
