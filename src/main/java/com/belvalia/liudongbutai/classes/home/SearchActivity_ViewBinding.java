/*
 * Binds SearchActivity's views and click handlers for ButterKnife. The constructor looks up the
 * four required views and assigns them to the activity's fields. It also attaches click listeners
 * on the back, search and clear views, and each listener forwards to onViewClicked, which switches
 * on the view id. unbind nulls those fields and removes the listeners, and it may run only once
 * per binding.
 */
package com.belvalia.liudongbutai.classes.home;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.belvalia.liudongbutai.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private SearchActivity target;

  /**
   * The clicked views are kept only so unbind can detach their listeners.
   */
  private View view2131231342;

  private View view2131230894;

  private View view2131230834;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing from the
    // layout.
    target.search_editText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'search_editText'", EditText.class);
    target.tag_layout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tag_layout'", RelativeLayout.class);
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.labelsView, "field 'labelsView'", LabelsView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onViewClicked'");
    view2131230834 = view;
    // ButterKnife's debouncing listener filters out rapid repeated clicks before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_textView, "method 'onViewClicked'");
    view2131231342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_textView, "method 'onViewClicked'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_editText = null;
    target.tag_layout = null;
    target.labelsView = null;
    target.recyclerView = null;

    // Listeners are detached before the view references are dropped, so the views no longer call
    // back into the cleared activity fields.
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131231342.setOnClickListener(null);
    view2131231342 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}
