/*
 * Binds MerchantsActivity's views and click handlers through ButterKnife and clears them again on
 * unbind. The constructor looks up each required view under the source view and casts the ones the
 * activity keeps as fields. Seven of the views get a DebouncingOnClickListener that forwards to
 * target.onViewClicked. Those clickable views are kept in private fields so that unbind can remove
 * their listeners. unbind also nulls the activity's view fields and can run only once.
 */
package com.belvalia.liudongbutai.classes.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

/**
 * Holds the target until unbind clears it, so a null target shows the bindings are already gone.
 */
public class MerchantsActivity_ViewBinding implements Unbinder {
  private MerchantsActivity target;

  /**
   * Each of these fields keeps one clickable view so that unbind can detach its listener.
   */
  private View view7f080278;

  private View view7f0800b9;

  private View view7f080221;

  private View view7f0802ab;

  private View view7f0800ab;

  private View view7f0800a3;

  private View view7f080087;

  public MerchantsActivity_ViewBinding(MerchantsActivity target) {
    // The single-argument form searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MerchantsActivity_ViewBinding(final MerchantsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is not in the layout. Each image
    // view is both cast into its field and wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.shop_imageView, "field 'shop_imageView' and method 'onViewClicked'");
    target.shop_imageView = Utils.castView(view, R.id.shop_imageView, "field 'shop_imageView'", ImageView.class);
    view7f080278 = view;
    // The debouncing listener drops rapid repeat clicks, then passes the view to onViewClicked,
    // whose switch on the view id picks the action.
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
    // These views are read or written only by the activity, so they get no listener.
    target.address_textView = Utils.findRequiredViewAsType(source, R.id.address_textView, "field 'address_textView'", TextView.class);
    target.mer_editText = Utils.findRequiredViewAsType(source, R.id.mer_editText, "field 'mer_editText'", EditText.class);
    target.contact_editText = Utils.findRequiredViewAsType(source, R.id.contact_editText, "field 'contact_editText'", EditText.class);
    target.tel_editText = Utils.findRequiredViewAsType(source, R.id.tel_editText, "field 'tel_editText'", EditText.class);
    target.type_textView = Utils.findRequiredViewAsType(source, R.id.type_textView, "field 'type_textView'", TextView.class);
    target.choose_address_textView = Utils.findRequiredViewAsType(source, R.id.choose_address_textView, "field 'choose_address_textView'", TextView.class);
    target.detail_editText = Utils.findRequiredViewAsType(source, R.id.detail_editText, "field 'detail_editText'", EditText.class);
    // Layouts used only as click targets have no activity field, so the view is kept only here for
    // unbind.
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
    view = Utils.findRequiredView(source, R.id.business_layout, "method 'onViewClicked'");
    view7f080087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MerchantsActivity target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's references to the bound views.
    target.shop_imageView = null;
    target.code_imageView = null;
    target.prove_imageView = null;
    target.address_textView = null;
    target.mer_editText = null;
    target.contact_editText = null;
    target.tel_editText = null;
    target.type_textView = null;
    target.choose_address_textView = null;
    target.detail_editText = null;

    // Removing each listener drops the click handler's reference to the activity before the stored
    // view is released.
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
    view7f080087.setOnClickListener(null);
    view7f080087 = null;
  }
}
