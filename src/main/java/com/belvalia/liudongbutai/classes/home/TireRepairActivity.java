/*
 * Shows nearby shops on a map and a summary card for the shop whose marker is tapped. Once
 * permissions are confirmed, the location client delivers one fix, stops, and animates the map to
 * it. When that camera move finishes, the map center is sent to the nearby-list endpoint, and each
 * returned shop becomes a marker whose period is its 1-based position in dataArray. The isFirstLoc
 * flag gates these requests: it is cleared while a request is pending and set again when the
 * response arrives, so every later pan or zoom that ends fetches again at the new center. Tapping
 * a marker fills the card from the matching shop and stores that shop in MWDataSource before the
 * card's detail button opens MerchantsDetailActivity.
 */
package com.belvalia.liudongbutai.classes.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.classes.tireRepair.MerchantsDetailActivity;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.model.ShopModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;
import com.belvalia.liudongbutai.untils.tool.MapUntil;
import com.belvalia.liudongbutai.untils.tool.XQLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class TireRepairActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    @BindView(R.id.mapView)
    MapView mapView;


    @BindView(R.id.title_nav)
    TextView nav_textView;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    @BindView(R.id.product_imageView)
    RoundImageView product_imageView;
    @BindView(R.id.title_textView)
    TextView title_textView;
    @BindView(R.id.address_textView)
    TextView address_textView;
    @BindView(R.id.tel_textView)
    TextView tel_textView;
    @BindView(R.id.tel_layout)
    RelativeLayout tel_layout;

    /**
     * Gate for map-center queries: true once the first fix has arrived and whenever no nearby-list
     * request is pending; onMapStatusChangeFinish only queries while it is true.
     */
    private boolean isFirstLoc = false;
    LocationClient mLocationClient;
    /**
     * Position used for queries: first the device fix, then overwritten with the map center each
     * time a camera move ends; mapNetwork reads its latitude and longitude.
     */
    private MyLocationData myLocationData;

    /**
     * Shops from the latest successful response, indexed by marker period minus one.
     */
    private List<ShopModel> dataArray = new ArrayList<>();
    /**
     * Marker currently drawn with the chosen icon; set back to null whenever the map is cleared,
     * because the cleared markers no longer exist.
     */
    private Marker selMarker;
    /**
     * Period of the last tapped marker, -1 until a marker is tapped.
     */
    private int selMapItem = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_repair);
        ButterKnife.bind(this);

        // The summary card stays hidden until a marker is tapped.
        bottom_layout.setVisibility(View.GONE);

        // The screen title is supplied by the caller through the "title" intent extra.
        nav_textView.setText(getIntent().getStringExtra("title"));

        bottom_layout.setVisibility(View.GONE);

        mapView.showScaleControl(false);
        mapView.showZoomControls(false);


        // 开启定位图层
        mapView.getMap().setMyLocationEnabled(true);
        // FOLLOWING mode keeps the map centered on the location data the listener sets; null keeps
        // the default location icon.
        MyLocationConfiguration configuration
                = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
                true,null);
        mapView.getMap().setMyLocationConfiguration(configuration);

       mLocationClient = new LocationClient(this);

        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        // A 1000 ms scan span would report repeatedly, but the listener stops the client after its
        // first fix, so each start yields one position.
        option.setScanSpan(1000);//设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);//设置是否需要地址描述
        option.setNeedDeviceDirect(true);//设置是否需要设备方向结果
        mLocationClient.setLocOption(option);

        // The listener centers the map on the fix, and the end of that move fires
        // onMapStatusChangeFinish and so the first shop query.
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);

        mapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                bottom_layout.setVisibility(View.VISIBLE);

                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.choose));

                // Period holds the shop's 1-based index set in mapNetwork: a marker with period 3
                // maps to dataArray.get(2). The size check skips the card update if dataArray was
                // replaced by a shorter list after the markers were drawn.
                selMapItem = marker.getPeriod();
                if(selMapItem-1 < dataArray.size()){
                    refresh(dataArray.get(selMapItem-1));

                }

                // The previous marker's icon is restored only when a different marker was tapped;
                // tapping the same marker again keeps it chosen.
                if(selMarker != null && selMarker.getPeriod() != marker.getPeriod()){
                    XQLogger.d("XQ_log", "selMarker -- 存在");

                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.unchoose);
                    selMarker.setIcon(bitmap);
                }

                selMarker = marker;

                return false;
            }
        });


        mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 地图状态改变开始
             * @param status 地图状态改变开始时的地图状态
             */
            public void onMapStatusChangeStart(MapStatus status){

            }
            /**
             * 因某种操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             * @param reason 地图状态改变的原因
             */
            public void onMapStatusChangeStart(MapStatus status, int reason){

            }
            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            public void onMapStatusChange(MapStatus status){

            }
            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            public void onMapStatusChangeFinish(MapStatus status){
                // Only reacts once a fix exists and no request is pending; mapNetwork clears the
                // flag at once, so moves that finish while a request is in flight start no second
                // one.
                if(isFirstLoc) {
                    XQLogger.d("XQ_log", "地图状态改变结束 -- 中心点坐标：" + status.target);
                    // The query point becomes the map center rather than the device, so panning
                    // shows shops around wherever the map is looking.
                    myLocationData = new MyLocationData.Builder()
                            .latitude(status.target.latitude)
                            .longitude(status.target.longitude)
                            .build();

                    mapNetwork();
                }
            }
        });


        // If permissions are missing, getPermission asks for them, and onPermissionsGranted starts
        // the client instead.
        if(getPermission()){
            startLoction();
        }



    }

    /**
     * Clears markers, the selection and the card before starting the client, so old shops are not
     * shown against a new fix.
     */
    public void startLoction() {
        mapView.getMap().clear();
        selMarker = null;
        bottom_layout.setVisibility(View.GONE);
                //开始定位
        mLocationClient.start();
    }


    /**
     * 更新
     * @param data
     */
    private void refresh(ShopModel data){
        // 赋值全局数据
        MWDataSource.getInstance().shopModel = data;

        // The shop stored in MWDataSource just above is the only shop data handed on, since
        // onViewClicked starts MerchantsDetailActivity with no extras.
        Glide.with(this).load(data.storefrontImage).into(product_imageView);

        title_textView.setText(data.name);
        address_textView.setText(data.city);


        // Status "2" hides the phone row entirely; any other status shows it.
        if(data.status.equals("2")){
            tel_layout.setVisibility(View.GONE);
        }else {
            tel_layout.setVisibility(View.VISIBLE);

            // Numbers longer than 8 characters keep the first three characters and everything from
            // index 7, with four asterisks between: "13812345678" becomes "138****5678". Shorter
            // numbers are shown in full.
            if(data.phone.length() > 8){
                tel_textView.setText(data.phone.substring(0,3) + "****" + data.phone.substring(7));
            }else {
                tel_textView.setText(data.phone);
            }

        }

    }


    @OnClick({R.id.detail_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.detail_textView:
                // Starts the detail screen without extras; the selected shop was stored in
                // MWDataSource by refresh.
                startActivity(new Intent(TireRepairActivity.this, MerchantsDetailActivity.class));
                break;


        }
    }


    /**
     * 周边商家
     */
    private void mapNetwork(){
        // Cleared before the request so that camera moves finishing in the meantime are ignored;
        // the callback sets it back to true.
        isFirstLoc = false;
        Map<String,String> parameters = new HashMap<String, String>();
        parameters.put("latitude",String.valueOf(myLocationData.latitude));
        parameters.put("longitude",String.valueOf(myLocationData.longitude));
        // The "position" parameter is always sent as the fixed value "5".
        parameters.put("position", "5");

        MWNetworking.getInstance().networking(ApiConstants.nearbyList, parameters, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String result, int statusCode) {
                // Only HTTP 200 with a body status of "200" replaces the shop list; any other body
                // status shows the server's msg in a HUD, and any other HTTP code changes nothing.
                if (statusCode == 200){
                    BaseListModel model = JSON.toJavaObject(JSON.parseObject(result),BaseListModel.class);
                    if(model.status.equals("200") ){
                        // The data array is parsed a second time into ShopModel objects, because
                        // BaseListModel is used here only for status and msg.
                        List<ShopModel> arr = JSON.parseArray(JSON.parseObject(result).getJSONArray("data").toJSONString(),ShopModel.class);
                        dataArray = arr;
                        // The map is cleared only when shops came back, so an empty result leaves
                        // the earlier markers in place while dataArray becomes empty.
                        if(arr.size() > 0){
                            mapView.getMap().clear();
                            selMarker = null;
                        }
                        List<OverlayOptions> ls = new ArrayList<>();
                        for (int i=0; i<dataArray.size(); i++){

                            // lweidu fills the latitude slot and ljingdu the longitude slot;
                            // Double.valueOf throws on a non-numeric string.
                            LatLng point = new LatLng(Double.valueOf(dataArray.get(i).lweidu),
                                    Double.valueOf(dataArray.get(i).ljingdu));

                            BitmapDescriptor bitmap = BitmapDescriptorFactory
                                    .fromResource(R.drawable.unchoose);

                            OverlayOptions option = new MarkerOptions()
                                    .position(point)
                                    .period(i+1)
                                    .icon(bitmap);

                            ls.add(option);
                        }
                        // All markers are added to the map in one batch.
                        mapView.getMap().addOverlays(ls);


                    }else{
                        MBProgressHUD.getInstance().MBHUDShow(TireRepairActivity.this, model.msg);
                    }


                }
                // Re-enabled whatever the outcome, so the next finished pan or zoom queries again.
                isFirstLoc = true;


            }
        });

    }





    /**
     * 定位侦听器
     */

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Ignores null fixes and fixes that arrive after the map view is gone.
            if (bdLocation != null && mapView != null){
                myLocationData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())// 设置定位数据的精度信息，单位：米
                        .direction(bdLocation.getDirection())// 设置定位数据的方向信息
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude())
                        .build();

                // 设置定位数据
                mapView.getMap().setMyLocationData(myLocationData);

                // Stopping after the first fix means only one device position is used; later
                // queries follow the map center instead.
                mLocationClient.stop();

                // Setting the flag before the animation lets that animation's own finish event
                // trigger the first shop query.
                isFirstLoc = true;
                // 设置当前位置为地图中心
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zoom 13 frames the area around the fix before the first query.
                builder.target(latLng).zoom(13.0f);
                mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }



    /*
     *判断定位服务是否开启并申请定位权限
     */
    private boolean getPermission() {
        // 判断定位服务是否开启
        if (!MapUntil.isLocServiceEnable(this)) {
            // A disabled location service only shows the dialog; the permission check below still
            // runs.
            MapUntil.showLocServiceDialog(this);
        }


        // hasPermissions requires every listed permission, so missing any one of the four sends a
        // request with code 1.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

        if (EasyPermissions.hasPermissions(this, perms)) {
            XQLogger.d("XQ_log","已获取定位权限");
            return true;
        } else {
            // Returns false at once; the user's answer arrives later through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "需要获取您的位置权限", 1, perms);
            return false;
        }
    }

    /**
     * Unlike startLoction, this does not clear the map, the selection or the card before starting.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 开始定位
        mLocationClient.start();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "请打开定位权限，否则功能无法使用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates before the map view is destroyed, so the listener stops receiving
        // fixes.
        mLocationClient.stop();
        mapView.onDestroy();
    }


}
