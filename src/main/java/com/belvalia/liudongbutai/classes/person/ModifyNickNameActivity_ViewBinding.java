/*
 * Wires ModifyNickNameActivity's name input and its save text view. The input is stored on the
 * activity, the save view's clicks go to onViewClicked with the tapped view, and unbind drops both
 * links.
 */
package com.belvalia.liudongbutai.classes.person;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

/**
 * Binds ModifyNickNameActivity's name field and sends save clicks to onViewClicked.
 */
public class ModifyNickNameActivity_ViewBinding implements Unbinder {
  private ModifyNickNameActivity target;

  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  private View save_textViewView;

  public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target) {
    // The search covers the whole window, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyNickNameActivity_ViewBinding(final ModifyNickNameActivity target, View source) {
    this.target = target;

    target.nickname_editText = Utils.findRequiredViewAsType(source, R.id.nickname_editText, "field 'nickname_editText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.save_textView, "method 'onViewClicked'");
    save_textViewView = view;
    // Debouncing drops a repeat click that arrives before the main thread has re-enabled clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyNickNameActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickname_editText = null;

    save_textViewView.setOnClickListener(null);
    save_textViewView = null;
  }
}
