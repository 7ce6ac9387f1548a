/*
 * Binds IntegralMerchantsActivity's views by resource id. The constructor finds each required
 * view, fills the activity's ten widget fields and attaches debounced click listeners to seven
 * views that all call onViewClicked. It keeps its own references to those clickable views so
 * unbind can detach the listeners, then nulls everything. unbind works once; a second call throws.
 */
package com.belvalia.liudongbutai.classes.person;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class IntegralMerchantsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private IntegralMerchantsActivity target;

  /**
   * These seven fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view7f080278;

  private View view7f0800b9;

  private View view7f080221;

  private View view7f0802ab;

  private View view7f0800ab;

  private View view7f0800a3;

  private View view7f0800a5;

  public IntegralMerchantsActivity_ViewBinding(IntegralMerchantsActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set; a missing required id throws.
    this(target, target.getWindow().getDecorView());
  }

  public IntegralMerchantsActivity_ViewBinding(final IntegralMerchantsActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message if the view is absent or of the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.shop_imageView, "field 'shop_imageView' and method 'onViewClicked'");
    target.shop_imageView = Utils.castView(view, R.id.shop_imageView, "field 'shop_imageView'", ImageView.class);
    view7f080278 = view;
    // DebouncingOnClickListener drops rapid repeated taps before forwarding to onViewClicked,
    // which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_imageView, "field 'code_imageView' and method 'onViewClicked'");
    target.code_imageView = Utils.castView(view, R.id.code_imageView, "field 'code_imageView'", ImageView.class);
    view7f0800b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prove_imageView, "field 'prove_imageView' and method 'onViewClicked'");
    target.prove_imageView = Utils.castView(view, R.id.prove_imageView, "field 'prove_imageView'", ImageView.class);
    view7f080221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get fields only and no click handling, so they are looked up already cast.
    target.address_textView = Utils.findRequiredViewAsType(source, R.id.address_textView, "field 'address_textView'", TextView.class);
    target.contact_editText = Utils.findRequiredViewAsType(source, R.id.contact_editText, "field 'contact_editText'", EditText.class);
    target.tel_editText = Utils.findRequiredViewAsType(source, R.id.tel_editText, "field 'tel_editText'", EditText.class);
    target.store_editText = Utils.findRequiredViewAsType(source, R.id.store_editText, "field 'store_editText'", EditText.class);
    target.choose_area_textView = Utils.findRequiredViewAsType(source, R.id.choose_area_textView, "field 'choose_area_textView'", TextView.class);
    target.choose_address_textView = Utils.findRequiredViewAsType(source, R.id.choose_address_textView, "field 'choose_address_textView'", TextView.class);
    target.detail_editText = Utils.findRequiredViewAsType(source, R.id.detail_editText, "field 'detail_editText'", EditText.class);
    // The submit view is bound for its click only; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.submit_textView, "method 'onViewClicked'");
    view7f0802ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.city_layout, "method 'onViewClicked'");
    view7f0800ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_address_layout, "method 'onViewClicked'");
    view7f0800a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_area_layout, "method 'onViewClicked'");
    view7f0800a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IntegralMerchantsActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shop_imageView = null;
    target.code_imageView = null;
    target.prove_imageView = null;
    target.address_textView = null;
    target.contact_editText = null;
    target.tel_editText = null;
    target.store_editText = null;
    target.choose_area_textView = null;
    target.choose_address_textView = null;
    target.detail_editText = null;

    // Removing each listener drops the views' references to the activity before the fields are
    // nulled.
    view7f080278.setOnClickListener(null);
    view7f080278 = null;
    view7f0800b9.setOnClickListener(null);
    view7f0800b9 = null;
    view7f080221.setOnClickListener(null);
    view7f080221 = null;
    view7f0802ab.setOnClickListener(null);
    view7f0802ab = null;
    view7f0800ab.setOnClickListener(null);
    view7f0800ab = null;
    view7f0800a3.setOnClickListener(null);
    view7f0800a3 = null;
    view7f0800a5.setOnClickListener(null);
    view7f0800a5 = null;
  }
}
