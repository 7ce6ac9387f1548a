/*
 * Wires the activity's recyclerView field to its layout view and clears it on unbind. The
 * one-argument constructor searches the window's decor view, so it must be called after the
 * activity's content view is set.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class ProductAddClassifyActivity_ViewBinding implements Unbinder {
  private ProductAddClassifyActivity target;

  public ProductAddClassifyActivity_ViewBinding(ProductAddClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductAddClassifyActivity_ViewBinding(ProductAddClassifyActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductAddClassifyActivity target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
