/*
 * Connects HomeFragment's fields and click handler to its inflated layout. The constructor looks
 * up each view by id, fails if one is missing or has the wrong type, assigns the fragment's
 * fields, and routes clicks on five views to onViewClicked. The five view fields keep those
 * clickable views so that unbind can detach their listeners. unbind nulls every field, and a
 * second call throws.
 */
package com.belvalia.liudongbutai.classes.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.superluo.textbannerlibrary.TextBannerView;
import com.belvalia.liudongbutai.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * The view2131… fields exist only so unbind can remove the click listeners set on these views.
   */
  private View view2131230777;

  private View view2131231140;

  private View view2131231338;

  private View view2131231447;

  private View view2131231459;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.item_recyclerview = Utils.findRequiredViewAsType(source, R.id.item_recyclerview, "field 'item_recyclerview'", RecyclerView.class);
    target.city_textView = Utils.findRequiredViewAsType(source, R.id.city_textView, "field 'city_textView'", TextView.class);
    target.product_recyclerView = Utils.findRequiredViewAsType(source, R.id.product_recyclerView, "field 'product_recyclerView'", RecyclerView.class);
    target.news_recyclerView = Utils.findRequiredViewAsType(source, R.id.new_recyclerView, "field 'news_recyclerView'", RecyclerView.class);
    target.tv_banner = Utils.findRequiredViewAsType(source, R.id.tv_banner, "field 'tv_banner'", TextBannerView.class);
    // more_textView is both a field and a click target, so the view is found once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.more_textView, "field 'more_textView' and method 'onViewClicked'");
    target.more_textView = Utils.castView(view, R.id.more_textView, "field 'more_textView'", TextView.class);
    view2131231140 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled.
    // This keeps a quick double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", RelativeLayout.class);
    // search_layout is only a click target and has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onViewClicked'");
    view2131231338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tire_textView, "method 'onViewClicked'");
    view2131231447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accessories_textView, "method 'onViewClicked'");
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_textView, "method 'onViewClicked'");
    view2131231459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Throws on a second call instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.item_recyclerview = null;
    target.city_textView = null;
    target.product_recyclerView = null;
    target.news_recyclerView = null;
    target.tv_banner = null;
    target.more_textView = null;
    target.refreshLayout = null;
    target.content_layout = null;

    // Listeners are removed so the views stop holding references back to the fragment.
    view2131231140.setOnClickListener(null);
    view2131231140 = null;
    view2131231338.setOnClickListener(null);
    view2131231338 = null;
    view2131231447.setOnClickListener(null);
    view2131231447 = null;
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131231459.setOnClickListener(null);
    view2131231459 = null;
  }
}
