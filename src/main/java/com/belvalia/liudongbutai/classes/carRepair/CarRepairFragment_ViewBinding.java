/*
 * Connects CarRepairFragment's map, banner, indicator and list fields to the views with matching
 * IDs under a given root view, and clears those fields again in unbind().
 */
package com.belvalia.liudongbutai.classes.carRepair;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.belvalia.liudongbutai.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public class CarRepairFragment_ViewBinding implements Unbinder {
  private CarRepairFragment target;

  public CarRepairFragment_ViewBinding(CarRepairFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type, so a layout change that drops one of these views fails at bind time.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", RectangleIndicator.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CarRepairFragment target = this.target;
    // unbind() may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views that are no longer used.
    target.mapView = null;
    target.mBanner = null;
    target.indicator = null;
    target.recyclerview = null;
  }
}
