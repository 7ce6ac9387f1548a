/*
 * Connects IntegralRankingActivity to its layout. It finds the three top-rank rows (an avatar,
 * name and number view each) and the list by id, and stores them in the activity's fields. Clicks
 * on the back title view go to the activity's onViewClicked. unbind reverses this: it clears every
 * field it set and detaches the click listener.
 */
package com.belvalia.liudongbutai.classes.integralShop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;

public class IntegralRankingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the binding as already released,
   * and unbind uses that to reject a second call.
   */
  private IntegralRankingActivity target;

  /**
   * Kept only so unbind can remove the listener from the back view, which has no field of its own
   * in the activity.
   */
  private View viewTitleBack;

  @UiThread
  public IntegralRankingActivity_ViewBinding(IntegralRankingActivity target) {
    // Searches from the window's decor view, so this must run after setContentView has inflated
    // the layout, or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralRankingActivity_ViewBinding(final IntegralRankingActivity target, View source) {
    this.target = target;

    View view;
    target.one_head_imageView = Utils.findRequiredViewAsType(source, R.id.one_head_imageView, "field 'one_head_imageView'", RoundImageView.class);
    target.one_name_textView = Utils.findRequiredViewAsType(source, R.id.one_name_textView, "field 'one_name_textView'", TextView.class);
    target.one_number_textView = Utils.findRequiredViewAsType(source, R.id.one_number_textView, "field 'one_number_textView'", TextView.class);
    target.two_head_imageView = Utils.findRequiredViewAsType(source, R.id.two_head_imageView, "field 'two_head_imageView'", RoundImageView.class);
    target.two_name_textView = Utils.findRequiredViewAsType(source, R.id.two_name_textView, "field 'two_name_textView'", TextView.class);
    target.two_number_textView = Utils.findRequiredViewAsType(source, R.id.two_number_textView, "field 'two_number_textView'", TextView.class);
    target.three_head_imageView = Utils.findRequiredViewAsType(source, R.id.three_head_imageView, "field 'three_head_imageView'", RoundImageView.class);
    target.three_name_textView = Utils.findRequiredViewAsType(source, R.id.three_name_textView, "field 'three_name_textView'", TextView.class);
    target.three_number_textView = Utils.findRequiredViewAsType(source, R.id.three_number_textView, "field 'three_number_textView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The back view is found without a type cast because only its click is needed; the listener
    // passes the clicked view to onViewClicked, which switches on its id.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralRankingActivity target = this.target;
    // Copying the target to a local and nulling the field first makes a repeat call fail at once
    // instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.one_head_imageView = null;
    target.one_name_textView = null;
    target.one_number_textView = null;
    target.two_head_imageView = null;
    target.two_name_textView = null;
    target.two_number_textView = null;
    target.three_head_imageView = null;
    target.three_name_textView = null;
    target.three_number_textView = null;
    target.recyclerView = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
