/*
 * Lets the user pick a point by moving the map: the map centre at the end of each move becomes the
 * chosen target. On open, one location fix shows the user's position and fills the address field
 * with its address when there is one. The map then animates to that position at zoom 16, which
 * also sets the target. The confirm button needs both a target and a non-empty address. It then
 * stores them as a PoiInfo in the shared MWDataSource and closes with RESULT_OK.
 */
package com.belvalia.liudongbutai.classes.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

///----   地图选点 -- 地图中心为选中的点, 确定后写入 MWDataSource.poiInfo
public class MapPointsActivity extends BaseActivity {

    MapView mapView;
    EditText address_editText;
    LocationClient mLocationClient;
    //选中的点
    private LatLng target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_points);
        // Binding wires the sure_textView click to onViewClicked; the other views are looked up by
        // hand below.
        ButterKnife.bind(this);
        mapView = findViewById(R.id.mapView);
        address_editText = findViewById(R.id.address_editText);
        findViewById(R.id.back_imageView).setOnClickListener(v -> finish());

        mapView.showZoomControls(false);
        mapView.getMap().setMyLocationEnabled(true);
        mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus status) {
            }

            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }

            public void onMapStatusChange(MapStatus status) {
            }

            // Only a finished move counts, so a drag still in progress does not change the target;
            // it becomes the centre after the user's drag or after the animation to the fix.
            public void onMapStatusChangeFinish(MapStatus status) {
                target = status.target;
            }
        });

        //定位
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null || mapView == null) {
                    return;
                }
                // Stopping on the first fix centres the map on the user once, so later fixes
                // cannot pull it away from a point the user has chosen.
                mLocationClient.stop();
                mapView.getMap().setMyLocationData(new MyLocationData.Builder()
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build());
                // An address is reported only because setIsNeedAddress(true) was set; when the fix
                // has none, the field keeps whatever it held.
                if (location.getAddrStr() != null) {
                    address_editText.setText(location.getAddrStr());
                }
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(16.0f);
                mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        });
        mLocationClient.start();
    }

    @OnClick({R.id.sure_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure_textView:
                // target stays null until the first map move finishes, so a tap before then only
                // shows a wait message.
                if (target == null) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "定位中,请稍后...");
                    return;
                }
                if (address_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请输入地址");
                    return;
                }
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.address = address_editText.getText().toString();
                poiInfo.location = target;
                // The chosen point travels through the shared MWDataSource, not the result intent;
                // RESULT_OK only tells the caller it was written.
                MWDataSource.getInstance().poiInfo = poiInfo;
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location work if the screen closes before a fix arrives.
        mLocationClient.stop();
        mapView.onDestroy();
    }
}
