/*
 * Binds PersonFragment's view fields to views found under a given root view, and sends clicks on
 * three of those views to the fragment's onViewClicked. The constructor does every lookup and sets
 * every listener at once. unbind reverses this by nulling the fragment's fields and removing the
 * three listeners. It can run only once, because a second call finds target already null and
 * throws.
 */
package com.belvalia.liudongbutai.classes.person;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;

public class PersonFragment_ViewBinding implements Unbinder {
  private PersonFragment target;

  /**
   * Views that carry a click listener are kept here so unbind can detach them later; the login
   * view is both a fragment field and one of these.
   */
  private View view2131230983;

  private View view2131231490;

  private View view2131231471;

  public PersonFragment_ViewBinding(final PersonFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if source lacks the id or the view has another type, so the
    // fragment's layout must contain all of these ids.
    target.head_imageView = Utils.findRequiredViewAsType(source, R.id.head_imageView, "field 'head_imageView'", RoundImageView.class);
    target.nickname_textView = Utils.findRequiredViewAsType(source, R.id.nickname_textView, "field 'nickname_textView'", TextView.class);
    target.tel_textView = Utils.findRequiredViewAsType(source, R.id.tel_textView, "field 'tel_textView'", TextView.class);
    // The login view is looked up once as a plain View, so the same instance serves both the field
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.login_textView, "field 'login_textView' and method 'onViewClicked'");
    target.login_textView = Utils.castView(view, R.id.login_textView, "field 'login_textView'", TextView.class);
    view2131230983 = view;
    // The debouncing listener drops a click that comes too soon after another, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tel_layout = Utils.findRequiredViewAsType(source, R.id.tel_layout, "field 'tel_layout'", RelativeLayout.class);
    target.order_recyclerview = Utils.findRequiredViewAsType(source, R.id.order_recyclerview, "field 'order_recyclerview'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The settings and all-orders views get a listener but no field; the fragment tells them apart
    // only by the id inside onViewClicked.
    view = Utils.findRequiredView(source, R.id.setting_imageView, "method 'onViewClicked'");
    view2131231490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_oreder_textView, "method 'onViewClicked'");
    view2131231471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonFragment target = this.target;
    // A nulled target marks the bindings as already released, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_imageView = null;
    target.nickname_textView = null;
    target.tel_textView = null;
    target.login_textView = null;
    target.tel_layout = null;
    target.order_recyclerview = null;
    target.recyclerView = null;

    // Each anonymous listener holds the fragment, so clearing it stops these views from keeping
    // the fragment reachable after unbind.
    view2131230983.setOnClickListener(null);
    view2131230983 = null;
    view2131231490.setOnClickListener(null);
    view2131231490 = null;
    view2131231471.setOnClickListener(null);
    view2131231471 = null;
  }
}
