/*
 * Connects NearStopAMapActivity's map view, location button and back button to the layout, and
 * nulls them on unbind. A missing id or wrong view type makes Butterknife's lookup throw. Calling
 * unbind a second time throws IllegalStateException.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.fenvolin.xiaomabus.module_home.R;

public class NearStopAMapActivity_ViewBinding<T extends NearStopAMapActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NearStopAMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.near_stop_mapView, "field 'mMapView'", MapView.class);
    target.curent_location = Utils.findRequiredViewAsType(source, R.id.curent_location, "field 'curent_location'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.curent_location = null;
    target.back = null;

    this.target = null;
  }
}
