/*
 * Shows one bus line on an AMap 2D map. launch packs the four line values into intent extras, and
 * initialize reads them back, starts the map view and wires the back button. loadData asks the
 * presenter to load the line by name and end stops. The view callback showBusLine redraws the
 * route and then asks the presenter for markers by lineId; those markers arrive through
 * showMarkers. The activity lifecycle methods forward to the map view.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.busline.BusLineItem;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.R2;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.BusLinePresenter2;
import com.fenvolin.xiaomabus.module_home.mvp.view.BusLineMapView;
import com.fenvolin.xiaomabus.sdk_gaodemap.overlay.BusLineOverlay;

import java.util.ArrayList;

public class LineDetailAMapActivity extends MvpActivity implements BusLineMapView {


    @BindView(R2.id.near_stop_mapView)
    MapView mMapView;
    @BindView(R2.id.back)
    Button back;
    private AMap aMap;
    private String lineId;
    private String lineName;
    private String startStopName;
    private String endStopName;

    @Override
    public MvpPresenter createPresenter() {
        // Each call builds a new BusLinePresenter2. loadData and showBusLine cast getPresenter()
        // to that class, so it must stay the returned type.
        return getPresenter2();
    }

    /**
     * The extra keys written here must match the keys initialize reads. A missing extra comes back
     * as null there.
     */
    public static void launch(Context context, String lineId, String lineName, String startStopName, String endStopName) {
        Intent intent = new Intent(context, LineDetailAMapActivity.class);
        intent.putExtra("lineId", lineId);
        intent.putExtra("lineName", lineName);
        intent.putExtra("startStopName", startStopName);
        intent.putExtra("endStopName", endStopName);
        context.startActivity(intent);
    }

    public BusLinePresenter2 getPresenter2() {
        return new BusLinePresenter2(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_line_detail_amap;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {

        lineId = getIntent().getStringExtra("lineId");
        lineName = getIntent().getStringExtra("lineName");
        startStopName = getIntent().getStringExtra("startStopName");
        endStopName = getIntent().getStringExtra("endStopName");

        initMap(savedInstanceState);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineDetailAMapActivity.this.finish();
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        // The map view must get onCreate with the saved state before getMap is called on it.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
    }

    @Override
    public void showMarkers(ArrayList<MarkerOptions> list) {
        for (MarkerOptions li :
                list) {
            aMap.addMarker(li);
        }
    }

    @Override
    public void showBusLine(BusLineItem busLineItem) {
        // Clearing first removes the previous route and markers, so a second load does not stack
        // drawings. The markers requested at the end of this method are added after the clear, so
        // they are kept.
        aMap.clear();
        BusLineOverlay busLineDrawer = new BusLineOverlay(this, aMap, busLineItem);
        busLineDrawer.removeFromMap();
        busLineDrawer.addToMap();
        busLineDrawer.zoomToSpan();
        ((BusLinePresenter2) getPresenter()).showBusMarkers(lineId);
    }

    @Override
    protected void loadData() {
        ((BusLinePresenter2) getPresenter()).loadBusLine(lineName, startStopName, endStopName);
    }

    /**
     * The map view must see the activity's destroy, resume, pause and save-state callbacks; these
     * overrides pass each one on after the super call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

}
