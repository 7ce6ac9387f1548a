/*
 * Connects LoginActivity's fields to the views in its layout and sends clicks to onViewClicked.
 * The constructor looks up each id under a root view, casts the view to the field's type and
 * assigns it. Each of the six clickable views is also kept in a view7f field and given a
 * DebouncingOnClickListener that forwards to target.onViewClicked. unbind undoes this by clearing
 * the target's fields and removing those listeners, and it may run only once.
 */
package com.belvalia.liudongbutai.classes.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value signals that the bindings are already cleared.
   */
  private LoginActivity target;

  /**
   * These view fields are kept only so that unbind can remove the click listeners.
   */
  private View view7f0800b1;

  private View view7f0800b7;

  private View view7f080183;

  private View view7f080240;

  private View view7f080128;

  private View view7f0800bb;

  /**
   * Uses the window's decor view as the root, so ids anywhere in the activity's view tree can be
   * found.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string is used in that
    // error message.
    view = Utils.findRequiredView(source, R.id.close_imageView, "field 'close_imageView' and method 'onViewClicked'");
    target.close_imageView = Utils.castView(view, R.id.close_imageView, "field 'close_imageView'", ImageView.class);
    view7f0800b1 = view;
    // The debouncing listener drops repeat clicks that arrive too close together, and all six
    // listeners call the same method, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views get no click handler, so they are found and cast in one step and not kept in a
    // view7f field.
    target.tel_editText = Utils.findRequiredViewAsType(source, R.id.tel_editText, "field 'tel_editText'", EditText.class);
    target.password_editText = Utils.findRequiredViewAsType(source, R.id.password_editText, "field 'password_editText'", EditText.class);
    target.code_editText = Utils.findRequiredViewAsType(source, R.id.code_editText, "field 'code_editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_button_textView, "field 'code_button_textView' and method 'onViewClicked'");
    target.code_button_textView = Utils.castView(view, R.id.code_button_textView, "field 'code_button_textView'", TextView.class);
    view7f0800b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_textView, "field 'login_textView' and method 'onViewClicked'");
    target.login_textView = Utils.castView(view, R.id.login_textView, "field 'login_textView'", TextView.class);
    view7f080183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.registered_textView, "field 'registed_textView' and method 'onViewClicked'");
    target.registed_textView = Utils.castView(view, R.id.registered_textView, "field 'registed_textView'", TextView.class);
    view7f080240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_textView, "field 'forget_textView' and method 'onViewClicked'");
    target.forget_textView = Utils.castView(view, R.id.forget_textView, "field 'forget_textView'", TextView.class);
    view7f080128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_textView, "field 'code_textView' and method 'onViewClicked'");
    target.code_textView = Utils.castView(view, R.id.code_textView, "field 'code_textView'", TextView.class);
    view7f0800bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.password_layout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'password_layout'", RelativeLayout.class);
    target.code_layout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'code_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close_imageView = null;
    target.tel_editText = null;
    target.password_editText = null;
    target.code_editText = null;
    target.code_button_textView = null;
    target.login_textView = null;
    target.registed_textView = null;
    target.forget_textView = null;
    target.code_textView = null;
    target.password_layout = null;
    target.code_layout = null;

    // Removing each listener means the views no longer hold a reference back to the activity.
    view7f0800b1.setOnClickListener(null);
    view7f0800b1 = null;
    view7f0800b7.setOnClickListener(null);
    view7f0800b7 = null;
    view7f080183.setOnClickListener(null);
    view7f080183 = null;
    view7f080240.setOnClickListener(null);
    view7f080240 = null;
    view7f080128.setOnClickListener(null);
    view7f080128 = null;
    view7f0800bb.setOnClickListener(null);
    view7f0800bb = null;
  }
}
