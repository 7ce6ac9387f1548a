/*
 * Binds the comments screen's title label, empty-state layout and pull-to-refresh layout to the
 * activity's fields. Unbind clears all three and may run only once.
 */
package com.belvalia.liudongbutai.classes.shop;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentsActivity_ViewBinding implements Unbinder {
  private CommentsActivity target;

  /**
   * Uses the window's decor view as the search root, so call it only after the activity has set
   * its content view.
   */
  @UiThread
  public CommentsActivity_ViewBinding(CommentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentsActivity_ViewBinding(CommentsActivity target, View source) {
    this.target = target;

    target.title_nav = Utils.findRequiredViewAsType(source, R.id.title_nav, "field 'title_nav'", TextView.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * A subclass that overrides unbind must call super, so these fields and the target reference
   * still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_nav = null;
    target.empty_layout = null;
    target.refreshLayout = null;
  }
}
