/*
 * Connects ModifyTelActivity to its layout. It fills the target's phone, code and button fields
 * from the view tree and routes clicks on the two code-request buttons and the confirm view into
 * the target's onViewClicked. The two code buttons are both fields and click sources, so each is
 * found once and then cast rather than looked up twice. unbind reverses this: it nulls the target
 * fields, detaches the three listeners and refuses a second call.
 */
package com.belvalia.liudongbutai.classes.person;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class ModifyTelActivity_ViewBinding implements Unbinder {
  private ModifyTelActivity target;

  private View codeButtonView;

  private View codeButton1View;

  private View sureTextViewView;

  public ModifyTelActivity_ViewBinding(ModifyTelActivity target) {
    // Uses the decor view as the lookup root, so the layout must already be set by setContentView;
    // otherwise each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyTelActivity_ViewBinding(final ModifyTelActivity target, View source) {
    this.target = target;

    target.telNumber = Utils.findRequiredViewAsType(source, R.id.telNumber, "field 'telNumber'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.code_button, "field 'codeButton' and method 'onViewClicked'");
    // castView checks that the found view is a TextView and throws with the given description if
    // it is not, so swapping in a different widget type in the layout fails at bind time.
    target.codeButton = Utils.castView(view, R.id.code_button, "field 'codeButton'", TextView.class);
    codeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.codeNumber = Utils.findRequiredViewAsType(source, R.id.codeNumber, "field 'codeNumber'", TextView.class);
    target.new_editText = Utils.findRequiredViewAsType(source, R.id.new_editText, "field 'new_editText'", EditText.class);
    target.codeNumber1 = Utils.findRequiredViewAsType(source, R.id.codeNumber1, "field 'codeNumber1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.code_button1, "field 'code_button1' and method 'onViewClicked'");
    target.code_button1 = Utils.castView(view, R.id.code_button1, "field 'code_button1'", TextView.class);
    codeButton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The confirm view has no field on the target; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.sure_textView, "method 'onViewClicked'");
    sureTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyTelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before resetting the fields makes any later unbind throw at the check above.
    this.target = null;

    target.telNumber = null;
    target.codeButton = null;
    target.codeNumber = null;
    target.new_editText = null;
    target.codeNumber1 = null;
    target.code_button1 = null;

    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
    codeButton1View.setOnClickListener(null);
    codeButton1View = null;
    sureTextViewView.setOnClickListener(null);
    sureTextViewView = null;
  }
}
