/*
 * Connects RegistedActivity to its layout. Each annotated field is looked up by id under a source
 * view and cast to its declared type, and every clickable view gets a listener that forwards to
 * target.onViewClicked. Views that received listeners are also kept in the private view fields, so
 * unbind can detach those listeners later. unbind also clears the activity's view fields and may
 * run only once.
 */
package com.belvalia.liudongbutai.classes.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class RegistedActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as already released.
   */
  private RegistedActivity target;

  /**
   * Each of these holds one view that received a listener (this one ends up as gotologin) and is
   * kept only so unbind can remove it.
   */
  private View view2131231025;

  private View view2131230809;

  private View view2131230888;

  private View view2131230901;

  private View view2131231314;

  private View view2131231000;

  private View view2131231001;

  public RegistedActivity_ViewBinding(RegistedActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set;
    // RegistedActivity calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public RegistedActivity_ViewBinding(final RegistedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the description string to name the field and method, if the
    // id is missing, so a layout lacking any of these ids cannot bind.
    view = Utils.findRequiredView(source, R.id.gotologin, "field 'gotologin' and method 'onViewClicked'");
    target.gotologin = Utils.castView(view, R.id.gotologin, "field 'gotologin'", TextView.class);
    view2131231025 = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_textView, "field 'agreement_textView' and method 'onViewClicked'");
    target.agreement_textView = Utils.castView(view, R.id.agreement_textView, "field 'agreement_textView'", TextView.class);
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are only read and not clicked use the combined find-and-cast helper and keep no
    // listener reference here.
    target.telNumber = Utils.findRequiredViewAsType(source, R.id.telNumber, "field 'telNumber'", EditText.class);
    target.codeNumber = Utils.findRequiredViewAsType(source, R.id.codeNumber, "field 'codeNumber'", EditText.class);
    target.newNumber = Utils.findRequiredViewAsType(source, R.id.newNumber, "field 'newNumber'", EditText.class);
    target.againNumber = Utils.findRequiredViewAsType(source, R.id.againNumber, "field 'againNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_button, "field 'codeButton' and method 'onViewClicked'");
    target.codeButton = Utils.castView(view, R.id.code_button, "field 'codeButton'", TextView.class);
    view2131230901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rec_editText = Utils.findRequiredViewAsType(source, R.id.rec_editText, "field 'rec_editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.choose_imageView, "field 'choose_imageView' and method 'onViewClicked'");
    target.choose_imageView = Utils.castView(view, R.id.choose_imageView, "field 'choose_imageView'", ImageView.class);
    view2131230888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.eyes = Utils.findRequiredViewAsType(source, R.id.eyes, "field 'eyes'", ImageView.class);
    target.eyes1 = Utils.findRequiredViewAsType(source, R.id.eyes1, "field 'eyes1'", ImageView.class);
    // saveButton, eyesButton and eyesButton1 have no field in the activity; they are found only to
    // attach listeners.
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onViewClicked'");
    view2131231314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eyesButton, "method 'onViewClicked'");
    view2131231000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eyesButton1, "method 'onViewClicked'");
    view2131231001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistedActivity target = this.target;
    // A second unbind fails here instead of reaching the already-nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fields in the activity sees null.
    target.gotologin = null;
    target.agreement_textView = null;
    target.telNumber = null;
    target.codeNumber = null;
    target.newNumber = null;
    target.againNumber = null;
    target.codeButton = null;
    target.rec_editText = null;
    target.choose_imageView = null;
    target.eyes = null;
    target.eyes1 = null;

    // Each listener holds target, so it is detached before the view reference is dropped, breaking
    // that link from the view back to the activity.
    view2131231025.setOnClickListener(null);
    view2131231025 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
    view2131230901.setOnClickListener(null);
    view2131230901 = null;
    view2131230888.setOnClickListener(null);
    view2131230888 = null;
    view2131231314.setOnClickListener(null);
    view2131231314 = null;
    view2131231000.setOnClickListener(null);
    view2131231000 = null;
    view2131231001.setOnClickListener(null);
    view2131231001 = null;
  }
}
