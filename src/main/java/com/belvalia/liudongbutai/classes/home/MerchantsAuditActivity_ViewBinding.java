/*
 * Connects MerchantsAuditActivity's status image, status text, content text and submit button to
 * views found by ID, and sends submit-button clicks to the activity's onViewClicked(). unbind()
 * clears the fields and removes that click listener.
 */
package com.belvalia.liudongbutai.classes.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class MerchantsAuditActivity_ViewBinding implements Unbinder {
  private MerchantsAuditActivity target;

  private View viewSubmit;

  public MerchantsAuditActivity_ViewBinding(MerchantsAuditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MerchantsAuditActivity_ViewBinding(final MerchantsAuditActivity target, View source) {
    this.target = target;

    View view;
    target.state_imageView = Utils.findRequiredViewAsType(source, R.id.state_imageView, "field 'state_imageView'", ImageView.class);
    target.state_textView = Utils.findRequiredViewAsType(source, R.id.state_textView, "field 'state_textView'", TextView.class);
    target.content_textView = Utils.findRequiredViewAsType(source, R.id.content_textView, "field 'content_textView'", TextView.class);
    // The submit view is found once and then used for two things: the submit_textView field, after
    // a cast to TextView, and the click listener.
    view = Utils.findRequiredView(source, R.id.submit_textView, "field 'submit_textView' and method 'onViewClicked'");
    target.submit_textView = Utils.castView(view, R.id.submit_textView, "field 'submit_textView'", TextView.class);
    // Stored so that unbind() can detach the listener after the target reference has been cleared.
    viewSubmit = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so quick repeat taps reach onViewClicked() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MerchantsAuditActivity target = this.target;
    // unbind() is valid only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.state_imageView = null;
    target.state_textView = null;
    target.content_textView = null;
    target.submit_textView = null;

    // Removing the listener releases the anonymous class's reference to the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
