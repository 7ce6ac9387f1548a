/*
 * Stand-alone screen that locates the device on a Baidu map, then loads a banner of shops and a
 * list of nearby shops for that spot. The title and the category sent to the server come from the
 * Intent extras "title" and "item". onCreate sets up the views, map and location client, and
 * starts the client only when getPermission finds every requested permission already granted.
 * Otherwise onPermissionsGranted starts it once EasyPermissions reports the user's answer. The
 * first fix runs mapNetwork, whose two responses fill the list adapter and the banner through
 * bannerRefresh, and then stops the client.
 */
package com.belvalia.liudongbutai.classes.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.CarRepairAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.classes.tireRepair.MerchantsDetailActivity;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.model.ShopModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.DataBean;
import com.belvalia.liudongbutai.untils.tool.MapUntil;
import com.belvalia.liudongbutai.untils.tool.XQLogger;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class CarRepairActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.mapView) MapView mapView;
    LocationClient mLocationClient;
    private MyLocationData myLocationData;
    /**
     * Lets only the first fix animate the camera to zoom 15. After that, FOLLOWING mode moves the
     * camera along with later location data.
     */
    private boolean isFirstLoc = true;
    @BindView(R.id.banner) Banner mBanner;
    @BindView(R.id.indicator) RectangleIndicator indicator;
    @BindView(R.id.recyclerview) RecyclerView recyclerview;
    CarRepairAdapter carRepairAdapter;

    @BindView(R.id.title_nav) TextView nav_textView;
    /**
     * Holds the latest nearby-shop list that was handed to the adapter.
     */
    private List<ShopModel> dataArray = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_repair);
        ButterKnife.bind(this);
        // The caller picks the screen heading through the "title" extra.
        nav_textView.setText(getIntent().getStringExtra("title"));
        //设置banner
        mBanner.setBannerRound(BannerUtils.dp2px(3));
        mBanner.setIndicator(new RectangleIndicator(this));
        // The bound indicator replaces the one set just above, and false keeps it in its own place
        // in the layout rather than inside the banner.
        mBanner.setIndicator(indicator,false);
        //商家list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        carRepairAdapter = new CarRepairAdapter(this);
        recyclerview.setAdapter(carRepairAdapter);

        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        BaiduMap baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // FOLLOWING keeps the map centred on the location each time new location data is set.
        MyLocationConfiguration.LocationMode locationMode=MyLocationConfiguration.LocationMode.FOLLOWING;
        MyLocationConfiguration config = new MyLocationConfiguration(locationMode,true,null);
        baiduMap.setMyLocationConfiguration(config);

        //定位
        mLocationClient = new LocationClient(this);
        //配置
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A fix would come every 1000 ms, but the listener stops the client after the first one.
        option.setScanSpan(1000); //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true); //可选，设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果
        mLocationClient.setLocOption(option);
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册
        mLocationClient.registerLocationListener(myLocationListener);
        // If anything is missing, the client is not started here; a permission request goes out
        // instead, and its result is handled in onPermissionsGranted or onPermissionsDenied.
        if(getPermission()){
            mLocationClient.start();
        }
    }

    /**
     * Must run after myLocationData is set, because it reads that field. Both requests carry the
     * Intent's "item" value as position, so each caller gets shops for its own category.
     */
    private void mapNetwork(){
        //商户
        Map<String, String> map = new HashMap<>();
        map.put("latitude", String.valueOf(myLocationData.latitude));
        map.put("longitude", String.valueOf(myLocationData.longitude));
        map.put("position", getIntent().getStringExtra("item"));
        MWNetworking.getInstance().networking(ApiConstants.nearbyList, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String string, int responseCode) {
                MBProgressHUD.getInstance().dismissLoading();
                // Other HTTP codes only hide the HUD, so the list keeps its earlier rows.
                if(responseCode == HttpURLConnection.HTTP_OK){
                    BaseListModel entity = JSON.toJavaObject(JSON.parseObject(string), BaseListModel.class);
                    // The body status is the string "200", checked apart from the HTTP code; any
                    // other value shows the server's msg.
                    if(entity.status.equals("200")){
                        JSONArray jsonArray = JSON.parseObject(string).getJSONArray("data");
                        List<ShopModel> model = JSON.parseArray(jsonArray.toJSONString(), ShopModel.class);
                        dataArray = model;
                        carRepairAdapter.setDataArray(dataArray);
                    }else {
                        MBProgressHUD.getInstance().MBHUDShow(CarRepairActivity.this, entity.msg);
                    }
                }
            }
        });

        //轮播
        Map<String, String> map1 = new HashMap<>();
        map1.put("latitude", String.valueOf(myLocationData.latitude));
        map1.put("longitude", String.valueOf(myLocationData.longitude));
        map1.put("position", getIntent().getStringExtra("item"));
        MWNetworking.getInstance().networking(ApiConstants.storeByList, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String string, int responseCode) {
                MBProgressHUD.getInstance().dismissLoading();
                if(responseCode == HttpURLConnection.HTTP_OK){
                    BaseListModel entity = JSON.toJavaObject(JSON.parseObject(string), BaseListModel.class);
                    if(entity.status.equals("200")){
                        // A local name that hides the field; this response goes only to the
                        // banner.
                        JSONArray dataArray = JSON.parseObject(string).getJSONArray("data");
                        List<ShopModel> slideshowsArr = JSON.parseArray(dataArray.toJSONString(), ShopModel.class);
                        bannerRefresh(slideshowsArr);
                    }else {
                        MBProgressHUD.getInstance().MBHUDShow(CarRepairActivity.this, entity.msg);
                    }
                }
            }
        });

    }
    //banner
    private void bannerRefresh(List<ShopModel> slideshowsArr){
        // One bean per shop, in order, so page i of the banner matches slideshowsArr index i when
        // a page is clicked.
        List<DataBean> dataArr = new ArrayList<>();
        for(int i = 0; i < slideshowsArr.size(); i++){
            DataBean dataBean = new DataBean();
            dataBean.imageUrl = slideshowsArr.get(i).storefrontImage;
            dataArr.add(dataBean);
        }

         mBanner.setAdapter(new BannerImageAdapter<DataBean>(dataArr) {
            @Override
            public void onBindView(BannerImageHolder holder, DataBean data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(CarRepairActivity.this)
                        .load(data.imageUrl)
                        .into(holder.imageView);
            }
        });
        mBanner.setBackground(getResources().getDrawable(R.drawable.banner));
        //添加监听
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Status "2" shows a notice instead of opening the shop. Every other status goes
                // on to the detail screen.
                if(slideshowsArr.get(position).status.equals("2")){
                    MBProgressHUD.getInstance().MBHUDShow(CarRepairActivity.this,"店铺已过期");
                }else {
                    // The detail screen gets the shop from the shared MWDataSource instance, so it
                    // is set before startActivity.
                    MWDataSource.getInstance().shopModel = slideshowsArr.get(position);
                    startActivity(new Intent(CarRepairActivity.this, MerchantsDetailActivity.class));
                }
            }
        });
    }

    /**
     * Returns true only when all four permissions are already held. Location services being off
     * triggers a dialog but does not change the result.
     */
    private boolean getPermission(){
            //定位功能
            //1、检查设备定位是否开启
            if(!MapUntil.isLocServiceEnable(this)){
                MapUntil.showLocServiceDialog(this);
            }
            //2、检查定位权限是否授权
            String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
            if(!EasyPermissions.hasPermissions(this, perms)){
                //没有授权，请求用户同意授权
                    EasyPermissions.requestPermissions(this,"需要获取您的位置权限", 1, perms);
                    return false;
            }else {
                //已获取权限
                XQLogger.d("XQ_log", "已获取定位权限");
            }
            return true;
    }

    //GrantedPermissions.	授权
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // EasyPermissions calls this for the permissions the user granted, so the client can start
        // even if only some of the four were allowed.
        mLocationClient.start();
    }
    //DeniedPermissions.	拒绝
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denial shows a toast only. The client stays stopped, so the map, banner and list never
        // load.
        Toast.makeText(this,"请打开定位权限，否则功能无法使用",Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's result to EasyPermissions. Without this forwarding, neither
        // onPermissionsGranted nor onPermissionsDenied would be called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client in case no fix arrived before the screen closes, since normally only a
        // fix stops it.
        mLocationClient.stop();
        mapView.onDestroy();
    }

    //定位
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){
            // A null fix is dropped, and the client keeps running until a usable fix arrives.
            if (location == null || mapView == null) {
                return;
            }
                myLocationData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                mapView.getMap().setMyLocationData(myLocationData);

                //更新网络数据
                mapNetwork();
                //定位结束
                mLocationClient.stop();

                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    // Zoom 15 is applied only once, for the first fix, as the camera jumps from
                    // its initial view to the device.
                    builder.target(ll).zoom(15.0f);
                    mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                 }
            }
    }
}
