/*
 * Binds the map view and the back button from the inflated layout into the activity's fields by
 * resource id. unbind nulls both fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.fenvolin.xiaomabus.module_home.R;

public class LineDetailAMapActivity_ViewBinding<T extends LineDetailAMapActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LineDetailAMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.near_stop_mapView, "field 'mMapView'", MapView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Nulling target before the fields makes any repeated unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.back = null;
  }
}
