/*
 * Binds the consulting screen's feedback input and message list, and sends taps on the save button
 * to the activity's onViewClicked through a debouncing listener. The button is held only here, so
 * unbind can detach its listener after clearing the activity's two fields.
 */
package com.belvalia.liudongbutai.classes.shop;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class OnlineConsultingActivity_ViewBinding implements Unbinder {
  private OnlineConsultingActivity target;

  private View saveButtonView;

  @UiThread
  public OnlineConsultingActivity_ViewBinding(OnlineConsultingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineConsultingActivity_ViewBinding(final OnlineConsultingActivity target, View source) {
    this.target = target;

    View view;
    target.feedback_editText = Utils.findRequiredViewAsType(source, R.id.feedback_editText, "field 'feedback_editText'", EditText.class);
    // The list field recyclerView is found under the id spelled recyclerview, and both names must
    // keep matching the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onViewClicked'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineConsultingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind throws above instead of calling
    // setOnClickListener on a saveButtonView that was already cleared.
    this.target = null;

    target.feedback_editText = null;
    target.recyclerView = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
