/*
 * Shows an AMap 2D map that locates the device once, centers on the fix, and loads nearby bus
 * stops from NearStopPresenter. The presenter returns stops as marker options through
 * showMarkerList, and each option is added to the map. When the camera finishes moving, the stops
 * are queried again for the new center, except for the first camera event. The MapView receives
 * the activity's create, resume, pause, save and destroy calls, as the AMap MapView requires.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.helper.AppConfig;
import com.fenvolin.xiaomabus.commonres.util.LocationUtils;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.R2;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.NearStopPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.MarkerView;

import java.util.List;

/**
 * Implements the location listener for the one-shot fix, the camera listener for re-querying
 * stops, and the info-window listener, whose handler is empty.
 */
public class NearStopAMapActivity extends MvpActivity implements MarkerView, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener {

    @BindView(R2.id.near_stop_mapView)
    MapView mMapView;
    @BindView(R2.id.curent_location)
    ImageView curent_location;
    @BindView(R2.id.back)
    Button back;
    /**
     * The map center from the most recent finished camera move. Nearby stops are queried at this
     * point.
     */
    private LatLng currentPosition;
    private AMap aMap;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    //记录api是否调用了move操作
    private boolean skipNextCameraEvent = true;

    /**
     * The presenter is a NearStopPresenter, which is why later calls cast getPresenter() to that
     * type.
     */
    @Override
    public MvpPresenter createPresenter() {
        return buildPresenter();
    }

    public NearStopPresenter buildPresenter() {
        return new NearStopPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_near_stop_amap;
    }

    /**
     * Builds the map and starts location before wiring the button, because the button's handler
     * uses aMap.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initMap(savedInstanceState);

         curent_location.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 moveToCurrentLocation();
             }
         });
    }

    /**
     * Centers on AppConfig's default coordinates, which hold the last fix (LocationUtils.saveLocation
     * in onLocationChanged). Each tap adds another marker, and none are removed here.
     */
    protected void moveToCurrentLocation() {
        LatLng latLng = new LatLng(AppConfig.defaultLatitude, AppConfig.defaultLongitude);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 50));
        //添加Marker显示定位位置
        aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
    }

    /**
     * Must run during initData, since mMapView.onCreate has to receive the saved state before the
     * map is used.
     */
    private void initMap(Bundle savedInstanceState) {
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置只定位一次
        locationOption.setOnceLocation(true);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();

        // Styles the built-in location layer with a red default marker, a transparent accuracy
        // circle and no border.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        //设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        // 设置定位点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        //设置圆形的边框粗细
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        // 显示定位层
        aMap.setMyLocationEnabled(true);
        // Without this listener, camera moves would never trigger new nearby-stop queries.
        aMap.setOnCameraChangeListener(this);

        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);

        // Registers this activity for info-window clicks, but onInfoWindowClick does nothing.
        aMap.setOnInfoWindowClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Adds each option as a new marker. Markers from earlier calls stay on the map.
     */
    @Override
    public void showMarkerList(List<MarkerOptions> markerOptions) {
        for (MarkerOptions options : markerOptions) {
            aMap.addMarker(options);
        }
    }

    /**
     * Saves the fix so that moveToCurrentLocation can return to it through AppConfig's defaults.
     * It then centers the map and queries stops there.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location or a nonzero error code is ignored. Because location runs only once, no
        // further fix follows.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            LocationUtils.saveLocation(amapLocation.getLatitude(), amapLocation.getLongitude());
            LatLng mylayoution = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mylayoution, 50));
            ((NearStopPresenter) getPresenter()).loadNearbyStops(amapLocation.getLongitude(), amapLocation.getLatitude());
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * The first event only records the position, because skipNextCameraEvent starts true. Each
     * later finished move passes longitude first, then latitude, to loadNearbyStops.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        currentPosition = cameraPosition.target;
        if (skipNextCameraEvent) {//首次进入地图时的镜头移动不重复查询附近站点
            skipNextCameraEvent = false;
            return;
        }
        ((NearStopPresenter) getPresenter()).loadNearbyStops(currentPosition.longitude, currentPosition.latitude);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * Releases the location client by removing the listener, stopping and destroying it, and then
     * destroys the map view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // MapView's own onDestroy frees the map's resources, matching the onCreate call in
        // initMap.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }
}
