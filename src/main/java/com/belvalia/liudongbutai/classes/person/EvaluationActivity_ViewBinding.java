/*
 * Connects EvaluationActivity's text box, image, list and rating bar to views in its layout, and
 * routes save-button clicks to onViewClicked. unbind reverses all of it.
 */
package com.belvalia.liudongbutai.classes.person;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class EvaluationActivity_ViewBinding implements Unbinder {
  private EvaluationActivity target;

  private View viewSave;

  @UiThread
  public EvaluationActivity_ViewBinding(EvaluationActivity target) {
    // Views are looked up from the window's decor view, so the activity must already have set its
    // content view or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationActivity_ViewBinding(final EvaluationActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.feedback_editText = Utils.findRequiredViewAsType(source, R.id.feedback_editText, "field 'feedback_editText'", EditText.class);
    target.product_imageView = Utils.findRequiredViewAsType(source, R.id.product_imageView, "field 'product_imageView'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onViewClicked'");
    viewSave = view;
    // The debouncing listener ignores a click that arrives before the previous one's re-enable
    // step has run on the main thread.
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
    EvaluationActivity target = this.target;
    // A second unbind call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedback_editText = null;
    target.product_imageView = null;
    target.recyclerView = null;
    target.ratingBar = null;

    // Detaching the listener keeps a late click from reaching an activity whose fields are now
    // null.
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
