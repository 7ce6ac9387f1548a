/*
 * Connects ForgetPasswordActivity to its layout. It finds the four input fields, the code button
 * and the two eye icons by id and stores them in the activity's fields. Clicks on the code button,
 * both eye buttons and the save button all go to the single onViewClicked, which switches on the
 * view id. unbind clears those fields and detaches all four listeners.
 */
package com.belvalia.liudongbutai.classes.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * The four clickable views are kept here so unbind can detach their listeners; only the code
   * button is also an activity field.
   */
  private View viewCodeButton;

  private View viewEyesButton;

  private View viewEyesButton1;

  private View viewSaveButton;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Searches from the decor view, so this constructor needs the layout already set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.telNumber = Utils.findRequiredViewAsType(source, R.id.telNumber, "field 'telNumber'", EditText.class);
    target.codeNumber = Utils.findRequiredViewAsType(source, R.id.codeNumber, "field 'codeNumber'", EditText.class);
    target.newNumber = Utils.findRequiredViewAsType(source, R.id.newNumber, "field 'newNumber'", EditText.class);
    target.againNumber = Utils.findRequiredViewAsType(source, R.id.againNumber, "field 'againNumber'", EditText.class);
    // The code button is found once and used twice: it is cast into the codeButton field and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.code_button, "field 'codeButton' and method 'onViewClicked'");
    target.codeButton = Utils.castView(view, R.id.code_button, "field 'codeButton'", TextView.class);
    viewCodeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The eye icons are only displayed and updated; their clicks come through eyesButton and
    // eyesButton1 instead.
    target.eyes = Utils.findRequiredViewAsType(source, R.id.eyes, "field 'eyes'", ImageView.class);
    target.eyes1 = Utils.findRequiredViewAsType(source, R.id.eyes1, "field 'eyes1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.eyesButton, "method 'onViewClicked'");
    viewEyesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.eyesButton1, "method 'onViewClicked'");
    viewEyesButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onViewClicked'");
    viewSaveButton = view;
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
    ForgetPasswordActivity target = this.target;
    // A second unbind throws because the target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telNumber = null;
    target.codeNumber = null;
    target.newNumber = null;
    target.againNumber = null;
    target.codeButton = null;
    target.eyes = null;
    target.eyes1 = null;

    viewCodeButton.setOnClickListener(null);
    viewCodeButton = null;
    viewEyesButton.setOnClickListener(null);
    viewEyesButton = null;
    viewEyesButton1.setOnClickListener(null);
    viewEyesButton1 = null;
    viewSaveButton.setOnClickListener(null);
    viewSaveButton = null;
  }
}
