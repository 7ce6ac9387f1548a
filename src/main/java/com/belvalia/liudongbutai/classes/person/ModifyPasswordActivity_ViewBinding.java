/*
 * Connects ModifyPasswordActivity to its layout. The constructor fills the target's three EditText
 * fields and two ImageView fields from the view tree. It sends clicks from the two eye buttons and
 * the save button to the target's single onViewClicked handler, which tells them apart by view id.
 * Each listener is a DebouncingOnClickListener, so rapid repeat clicks are suppressed. unbind
 * clears the target's view fields and detaches the listeners so the activity's views are no longer
 * held, and it may run only once per binding.
 */
package com.belvalia.liudongbutai.classes.person;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here marks the binding as already cleared.
   */
  private ModifyPasswordActivity target;

  private View eyesButtonView;

  private View eyesButton1View;

  private View saveButtonView;

  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // Binds against the window's decor view, so every id must be findable once setContentView has
    // run; a missing id makes findRequiredView throw with the given description.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    target.oldNumber = Utils.findRequiredViewAsType(source, R.id.oldNumber, "field 'oldNumber'", EditText.class);
    target.newNumber = Utils.findRequiredViewAsType(source, R.id.newNumber, "field 'newNumber'", EditText.class);
    target.againNumber = Utils.findRequiredViewAsType(source, R.id.againNumber, "field 'againNumber'", EditText.class);
    target.eyes = Utils.findRequiredViewAsType(source, R.id.eyes, "field 'eyes'", ImageView.class);
    target.eyes1 = Utils.findRequiredViewAsType(source, R.id.eyes1, "field 'eyes1'", ImageView.class);
    View view;
    // The button is stored here rather than on the target because it is used only as a click
    // source; keeping it lets unbind detach its listener later.
    view = Utils.findRequiredView(source, R.id.eyesButton, "method 'onViewClicked'");
    eyesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.eyesButton1, "method 'onViewClicked'");
    eyesButton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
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
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // A second unbind fails here instead of dereferencing listener views that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldNumber = null;
    target.newNumber = null;
    target.againNumber = null;
    target.eyes = null;
    target.eyes1 = null;

    eyesButtonView.setOnClickListener(null);
    eyesButtonView = null;
    eyesButton1View.setOnClickListener(null);
    eyesButton1View = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
