/*
 * Attaches BusinessCenterActivity's list and money text, and sends clicks on two views, title_back
 * and t_textView, to the same onViewClicked method. That method receives the tapped view. unbind
 * clears the fields and removes both listeners.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class BusinessCenterActivity_ViewBinding implements Unbinder {
  private BusinessCenterActivity target;

  /**
   * Both clickable views are kept so that unbind can detach their listeners.
   */
  private View viewTitleBack;

  private View viewTTextView;

  public BusinessCenterActivity_ViewBinding(BusinessCenterActivity target) {
    // The search starts at the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessCenterActivity_ViewBinding(final BusinessCenterActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the type differs.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.money_textView = Utils.findRequiredViewAsType(source, R.id.money_textView, "field 'money_textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    viewTitleBack = view;
    // Debounced, so a click arriving before the main thread re-enables clicks is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.t_textView, "method 'onViewClicked'");
    viewTTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BusinessCenterActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.money_textView = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTTextView.setOnClickListener(null);
    viewTTextView = null;
  }
}
