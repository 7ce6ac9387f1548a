/*
 * Shows a Baidu map with the device's position, a banner of shop images and a list of nearby
 * shops, all loaded for the first location fix after each start. initView binds the views, sets up
 * the banner, list and map, and registers MyLocationListener on a location client. onStart starts
 * the client. The first fix stores myLocationData, puts it on the map, calls mapNetwork and stops
 * the client. mapNetwork sends two requests whose responses fill the list adapter and, through
 * bannerRefresh, the banner. The map view is told of resume, pause and destroy from the matching
 * fragment callbacks.
 */
package com.belvalia.liudongbutai.classes.carRepair;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.belvalia.liudongbutai.classes.tireRepair.MerchantsDetailActivity;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.model.ShopModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.DataBean;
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

public class CarRepairFragment extends Fragment {

    @BindView(R.id.mapView) MapView mapView;
    LocationClient mLocationClient;
    private MyLocationData myLocationData;
    /**
     * Cleared by the first fix that moves the camera and never set back, so fixes after a later
     * onStart still refresh the marker and both lists but leave the camera where it is.
     */
    private boolean isFirstLoc = true;
    @BindView(R.id.banner) Banner mBanner;
    @BindView(R.id.indicator) RectangleIndicator indicator;
    @BindView(R.id.recyclerview) RecyclerView recyclerview;
    CarRepairAdapter carRepairAdapter;
    /**
     * Replaced as a whole by each successful nearby-shop response and passed to the adapter. It
     * starts empty, so the list has no rows until the first response arrives.
     */
    private List<ShopModel> dataArray = new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_repair, container, false);
        initView(view);
        return view;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    private void initView(View view){
        ButterKnife.bind(this,view);

        //设置banner
        mBanner.setBannerRound(BannerUtils.dp2px(3));
        mBanner.setIndicator(new RectangleIndicator(view.getContext()));
        // Replaces the indicator set on the line above with the one bound from the layout. Passing
        // false leaves it where the layout puts it rather than adding it inside the banner.
        mBanner.setIndicator(indicator,false);
        //商家list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(linearLayoutManager);
        // Created with no data; only the nearby-shop response in mapNetwork fills it.
        carRepairAdapter = new CarRepairAdapter(getContext());
        recyclerview.setAdapter(carRepairAdapter);

        //初始化地图
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        BaiduMap baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // NORMAL shows the location marker without re-centring the map on each new fix.
        MyLocationConfiguration.LocationMode locationMode=MyLocationConfiguration.LocationMode.NORMAL;
        // true draws the device direction carried in each MyLocationData; null keeps the map's
        // default location marker.
        MyLocationConfiguration config = new MyLocationConfiguration(locationMode,true,null);
        baiduMap.setMyLocationConfiguration(config);

        //定位
        mLocationClient = new LocationClient(getContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The client would report every 1000 ms, but the listener stops it after its first fix, so
        // each start normally gives one fix and one round of requests.
        option.setScanSpan(1000); //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true); //可选，设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果
        mLocationClient.setLocOption(option);
        // Registered once here. onCreateView runs before onStart, so the client exists and has its
        // listener by the time startLoction calls start.
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册监听
        mLocationClient.registerLocationListener(myLocationListener);
    }

    @Override
    public void onStart(){
        super.onStart();
        // Every return to the started state asks for a new fix, and that fix reloads the list and
        // the banner.
        startLoction();
    }


    /**
     * Reads myLocationData, so it may only run after a fix has set it; the listener assigns that
     * field before calling here. The two requests are independent, may finish in either order, and
     * each dismisses the shared loading HUD.
     */
    private void mapNetwork(){
        //商户
        Map<String, String> map = new HashMap<>();
        map.put("latitude", String.valueOf(myLocationData.latitude));
        map.put("longitude", String.valueOf(myLocationData.longitude));
        map.put("position", "1");
        MWNetworking.getInstance().networking(ApiConstants.nearbyList, map, getActivity(), new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String string, int responseCode) {
                MBProgressHUD.getInstance().dismissLoading();
                // Any HTTP code other than 200 only hides the HUD and keeps the list already
                // shown.
                if(responseCode == HttpURLConnection.HTTP_OK){
                    BaseListModel entity = JSON.toJavaObject(JSON.parseObject(string), BaseListModel.class);
                    // The status inside the body is compared as the string "200", separately from
                    // the HTTP code. Any other value shows the server's msg instead of changing
                    // the list.
                    if(entity.status.equals("200")){
                        JSONArray jsonArray = JSON.parseObject(string).getJSONArray("data");
                        List<ShopModel> model = JSON.parseArray(jsonArray.toJSONString(), ShopModel.class);
                        // For example, a data array of 4 shops becomes a 4-element list, and the
                        // adapter gets this same list object.
                        dataArray = model;
                        carRepairAdapter.setDataArray(dataArray);
                    }else {
                        MBProgressHUD.getInstance().MBHUDShow(getActivity(), entity.msg);
                    }
                }
            }
        });

        //轮播
        Map<String, String> map1 = new HashMap<>();
        map1.put("latitude", String.valueOf(myLocationData.latitude));
        map1.put("longitude", String.valueOf(myLocationData.longitude));
        map1.put("position", "1");
        MWNetworking.getInstance().networking(ApiConstants.storeByList, map, getActivity(), new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String string, int responseCode) {
                MBProgressHUD.getInstance().dismissLoading();
                if(responseCode == HttpURLConnection.HTTP_OK){
                    BaseListModel entity = JSON.toJavaObject(JSON.parseObject(string), BaseListModel.class);
                    if(entity.status.equals("200")){
                        // This local name hides the field of the same name; this response goes
                        // only to the banner and leaves the list's data alone.
                        JSONArray dataArray = JSON.parseObject(string).getJSONArray("data");
                        List<ShopModel> slideshowsArr = JSON.parseArray(dataArray.toJSONString(), ShopModel.class);
                        bannerRefresh(slideshowsArr);
                    }else {
                        MBProgressHUD.getInstance().MBHUDShow(getActivity(), entity.msg);
                    }
                }
            }
        });

    }
    //banner
    private void bannerRefresh(List<ShopModel> slideshowsArr){
        // Builds one bean per shop, in the same order. With 3 shops, banner pages 0 to 2 show
        // shops 0 to 2, and the click handler relies on that by indexing slideshowsArr with the
        // page position.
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
                // Glide loads each page's storefront image as the page is bound, cropped to fill
                // the image view.
                Glide.with(getContext())
                        .load(data.imageUrl)
                        .into(holder.imageView);
            }
        });
        // Backdrop drawable shown behind the banner images, from the banner's own resources, so a
        // response that comes after the fragment was detached still finds them.
        mBanner.setBackground(mBanner.getResources().getDrawable(R.drawable.banner));
        //添加监听
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // A shop with status "2" shows a notice and does not open. Any other status opens
                // the detail screen.
                if(slideshowsArr.get(position).status.equals("2")){
                    MBProgressHUD.getInstance().MBHUDShow(getActivity(),"店铺已过期");
                }else {
                    // The chosen shop is handed over through the shared MWDataSource instance, not
                    // the Intent, so it has to be assigned before the activity starts.
                    MWDataSource.getInstance().shopModel = slideshowsArr.get(position);
                    getActivity().startActivity(new Intent(getContext(), MerchantsDetailActivity.class));
                }
            }
        });
    }

    //定位
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){
            // onStop stops the client, so no fix comes after the view is gone; a null location
            // ends the callback early.
            if (location == null || mapView == null) {
                return;
            }
            // Accuracy comes from the fix's radius and direction from the device heading, which
            // the direction option enabled.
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
                    // Centres on the fix at zoom 15. NORMAL mode does not do this on its own, so
                    // without this step the map would stay at its initial view.
                    builder.target(ll).zoom(15.0f);
                    mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                 }
        }
    }

    public void startLoction(){
            // Paired with the stop in onStop and with the stop the listener makes after each fix.
            mLocationClient.start();
    }
    @Override
    public void onResume() {
        super.onResume();
        //在fragment执行onResume时调用mapView.onResume()
        mapView.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        //在fragment执行onPause时调用mapView.onPause()
        mapView.onPause();
    }
    @Override
    public void onStop() {
        super.onStop();
        // A fix still pending is dropped; onStart asks for a fresh one.
        mLocationClient.stop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //在fragment执行onDestroy时调用mapView.onDestroy()
        mapView.onDestroy();
    }
}
