/*
 * Builds the home screen and reloads it on each pull-to-refresh. initView binds the views, sets up
 * three lists that never scroll by themselves and creates a location client, then triggers the
 * first refresh. A refresh either starts the location client, whose listener records the city and
 * then calls netWork, or calls netWork directly. A successful netWork reply is stored in model,
 * and refresh() fills the image banner, text banner, product grid and news list from it. The
 * MWDataSource singleton carries the city, the user id and, for the shop screen, the category list
 * and selected index. Separately, one random advertisement image is downloaded and its image and
 * link are cached in preferences.
 */
package com.belvalia.liudongbutai.classes.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.HomeItemAdapter;
import com.belvalia.liudongbutai.adapter.NewsAdapter;
import com.belvalia.liudongbutai.adapter.ProductAdapter;
import com.belvalia.liudongbutai.base.WebActivity;
import com.belvalia.liudongbutai.classes.shop.ShopActivity;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.GeneralModel;
import com.belvalia.liudongbutai.model.HomeModel;
import com.belvalia.liudongbutai.model.LeaveOneModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends Fragment {

    @BindView(R.id.more_textView)
    TextView more_textView;
    @BindView(R.id.tv_banner)
    TextBannerView tv_banner;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.product_recyclerView)
    RecyclerView product_recyclerView;
    @BindView(R.id.new_recyclerView)
    RecyclerView news_recyclerView;
    @BindView(R.id.city_textView)
    TextView city_textView;
    @BindView(R.id.item_recyclerview)
    RecyclerView item_recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.content_layout)
    RelativeLayout content_layout;

    /**
     * Last home payload parsed by netWork. It is null until the first successful load, and
     * refresh() and both banner click listeners read whichever payload is current.
     */
    private HomeModel model;

    HomeItemAdapter itemAdapter;
    ProductAdapter productAdapter;
    NewsAdapter newsAdapter;

    /**
     * Created once in initView. Each refresh that chooses to locate starts it; the listener stops
     * it after the first callback, and onDestroyView stops it as well.
     */
    LocationClient mLocationClient;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        initView(root);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initView(View view){
        // Must run first, because every later step in initView reads a bound view field.
        ButterKnife.bind(this, view);
        city_textView.setText(MWDataSource.getInstance().cityString);
        // The corner radius is given as 3 dp and converted to pixels for the banner.
        mBanner.setBannerRound(BannerUtils.dp2px(3f));
        mBanner.setIndicator(new RectangleIndicator(view.getContext()));

        // Five-column grid with scrolling disabled in both directions, so the list never scrolls
        // on its own.
        GridLayoutManager itemManager = new GridLayoutManager(view.getContext(),5)
        {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally()
            {
                return false;
            }
        };
        itemManager.setOrientation(RecyclerView.VERTICAL);
        item_recyclerview.setLayoutManager(itemManager);
        itemAdapter = new HomeItemAdapter(view.getContext());
        item_recyclerview.setAdapter(itemAdapter);

        // Two-column product grid, non-scrolling for the same reason as the item grid above.
        GridLayoutManager manager = new GridLayoutManager(view.getContext(),2)
        {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally()
            {
                return false;
            }
        };
        manager.setOrientation(RecyclerView.VERTICAL);
        product_recyclerView.setLayoutManager(manager);
        productAdapter = new ProductAdapter(view.getContext());
        product_recyclerView.setAdapter(productAdapter);

        // Single-column news list, also with scrolling disabled.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext())
        {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally()
            {
                return false;
            }
        };
        news_recyclerView.setLayoutManager(linearLayoutManager);
        newsAdapter = new NewsAdapter(getContext());
        news_recyclerView.setAdapter(newsAdapter);

        // Hidden until netWork gets a successful reply and makes it visible, so an empty layout is
        // never shown.
        content_layout.setVisibility(View.GONE);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // hasPermissions needs all three permissions. If any one is missing, the location
                // step is skipped and netWork uses the city already in MWDataSource.
                String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(getContext(), perms)){
                    // Starts the location client only when MapUntil.isLocServiceEnable reports
                    // true. Otherwise it loads straight away with the stored city.
                    if (!MapUntil.isLocServiceEnable(getContext()))
                        netWork();
                    else
                        mLocationClient.start();
                }
                else{
                    netWork();
                }
            }
        });

        //定位相关
        mLocationClient = new LocationClient(getContext());     //声明LocationClient类
        // The 1000 ms scan span makes the client report repeatedly while it runs. The listener
        // stops it after its first callback, so each refresh yields one fix.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);// 定位
        // The address is requested so that BDLocation.getCity can be filled, which the listener
        // depends on.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true); // 获取位置描述语义化结果
        option.setNeedDeviceDirect(true);// 设置是否需要设备方向
        mLocationClient.setLocOption(option);
        // Registered before autoRefresh below, so a refresh that starts the client already has a
        // listener for its fix.
        MyLocationListener myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);

        // Runs the first load through the same path as pull-to-refresh. It relies on both the
        // refresh listener and mLocationClient being set up above, because onRefresh may call
        // mLocationClient.start.
        refreshLayout.autoRefresh();

        // Runs independently of the home refresh and is called only once per view creation.
        getAdvertisingInfo();
    }


    //定位回调接口
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getCity() != null && location.getCity().length() > 0) {
                getContext().getSharedPreferences(KeyConstants.MySharedPreference, 0)
                        .edit().putString(KeyConstants.locationCity, location.getCity()).apply();
                MWDataSource.getInstance().cityString = location.getCity();
                city_textView.setText(location.getCity());
            }

            netWork();
            mLocationClient.stop();
        }
    }

    /**
     * Picks one advertisement at random and downloads its image. The image and URL are written to
     * preferences only after the download completes, so both always describe an image that was
     * fetched. A failed download leaves the old pair. A non-200 HTTP status is silently ignored,
     * and so is a reply that comes after the fragment was detached. The download is bound to the
     * fragment, so Glide drops it when the fragment goes.
     */
    private void getAdvertisingInfo(){
        Map<String, String> map = new HashMap<>();
        MWNetworking.getInstance().networking(ApiConstants.guidanceList, map, getActivity(), new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String data, int status) {
                MBProgressHUD.getInstance().dismissLoading();
                if (status == 200 && isAdded()) {
                    BaseListModel model = JSON.toJavaObject(JSON.parseObject(data), BaseListModel.class);
                    // The body carries its own status string. It must equal "200" even when the
                    // HTTP status is already 200.
                    if (model.status.equals("200")) {
                        // The raw reply is parsed a second time to read its "data" array as a list
                        // of GeneralModel.
                        List<GeneralModel> modelList = JSON.parseArray(JSON.parseObject(data).getJSONArray("data").
                                toJSONString(), GeneralModel.class);
                        // This guard is needed because Random.nextInt(0) throws
                        // IllegalArgumentException.
                        if (modelList.size()>0){
                            Random random = new Random();

                            // Yields an index from 0 to size-1. For example, with 3 advertisements
                            // it returns 0, 1 or 2.
                            int i = random.nextInt(modelList.size());

                            GeneralModel modelAD = modelList.get(i);

                            Glide.with(HomeFragment.this).load(modelAD.img).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    XQLogger.d("XQ_log", "下载完毕");

                                    // The image and the URL are written with two separate edits,
                                    // each applied on its own.
                                    getActivity().getSharedPreferences(KeyConstants.MySharedPreference, 0)
                                            .edit().putString(KeyConstants.advertising_img, modelAD.img).apply();
                                    getActivity().getSharedPreferences(KeyConstants.MySharedPreference, 0)
                                            .edit().putString(KeyConstants.advertising_url, modelAD.url).apply();
                                }
                            });
                        }
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(getActivity(), model.msg);
                    }
                }
            }
        });
    }

    /**
     * Re-runs the full pull-to-refresh path, including the optional location step, from outside
     * the fragment.
     */
    public void refreshNetwork(){
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fix still pending from a refresh would otherwise reach the detached fragment.
        mLocationClient.stop();
    }

    /**
     * Posts the city, and the user id when one exists, to homeIndex. A successful reply replaces
     * model, reveals the content and repopulates every section through refresh().
     */
    private void netWork(){
        Map<String, String> parameters = new HashMap<>();
        String cityString = MWDataSource.getInstance().cityString;
        // If the city contains the character 市 anywhere, the last character is dropped. For
        // example, 广州市 becomes 广州 before it is sent as "address".
        if (cityString.contains("市")){
            cityString = cityString.substring(0, cityString.length() - 1);
        }
        parameters.put("address", cityString);
        // The userId parameter is sent only when the stored id is non-empty.
        if (MWDataSource.getInstance().userid.length() > 0)
            parameters.put("userId", MWDataSource.getInstance().userid);
        MWNetworking.getInstance().networking(ApiConstants.homeIndex, parameters, getActivity(), new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String data, int status) {
                // Called before any status check, so the refresh spinner stops on failed and error
                // replies too.
                refreshLayout.finishRefresh();
                if (status == 200) {
                    JSONObject parse = JSON.parseObject(data);
                    BaseModel model = JSON.toJavaObject(parse, BaseModel.class);
                    if (model.status.equals("200")) {
                        // The "data" field is read as a string and parsed again into HomeModel.
                        String d = parse.getString("data");
                        HomeFragment.this.model = JSON.toJavaObject(JSON.parseObject(d), HomeModel.class);
                        content_layout.setVisibility(View.VISIBLE);
                        refresh();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(getActivity(), model.msg);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds both banners and feeds the two adapters from model. A click position is used
     * directly as an index into model.slideshows or model.advertList. This works because each
     * banner list is built from its source list in the same order.
     */
    private void refresh(){
        List<DataBean> list = new ArrayList<>();
        // Only the image URL is copied into each DataBean. The click link is looked up from
        // model.slideshows by position.
        for (int i = 0; i < model.slideshows.size(); i++  ) {
            DataBean bean = new DataBean();
            bean.imageUrl = model.slideshows.get(i).img;
            list.add(bean);
        }
        //设置图片集合
        mBanner.setAdapter(new BannerImageAdapter<DataBean>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, DataBean data, int position, int size) {
                //图片加载自己实现
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext())
                        .load(data.imageUrl)
                        .into(holder.imageView);
            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                //点击事件
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The position matches the slideshows index because the list was built in
                // slideshow order.
                intent.putExtra("url", model.slideshows.get(position).url);
                intent.putExtra("title", "轮播详情");
                getActivity().startActivity(intent);
            }
        });

        List<String> listTv = new ArrayList<>();
        // Titles keep advertList order, so position in the text banner click handler indexes
        // advertList directly.
        for (int i = 0; i < model.advertList.size(); i++){
            listTv.add(model.advertList.get(i).title);
        }
        tv_banner.setDatas(listTv);
        tv_banner.setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String data, int position) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", model.advertList.get(position).url);
                intent.putExtra("title", "通知详情");
                getActivity().startActivity(intent);
            }
        });

        // The product and news lists are handed to their adapters as they came in the payload.
        productAdapter.setDataArray(model.productList);
        newsAdapter.setDataArray(model.journalismList);
    }

    /**
     * Opens the news list, search, or CarRepairActivity with fixed "title" and "item" extras. The
     * accessories and tool entries instead pass a classId string to gateNetWork.
     */
    @OnClick({R.id.more_textView, R.id.search_layout, R.id.tire_textView, R.id.accessories_textView, R.id.tool_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_textView:
                Intent intent = new Intent(getContext(), NewsListActivity.class);
                startActivity(intent);
                break;
            case R.id.search_layout:
            {
                Intent searchIntent = new Intent(getContext(), SearchActivity.class);
                startActivity(searchIntent);
                break;
            }
            case R.id.tire_textView:
            {
                Intent rescueIntent = new Intent(getContext(), CarRepairActivity.class);
                rescueIntent.putExtra("title", "救援车");
                rescueIntent.putExtra("item", "4");
                startActivity(rescueIntent);
                break;
            }
            case R.id.accessories_textView:
                gateNetWork("78");
                break;
            case R.id.tool_textView:
                gateNetWork("67");
                break;
        }
    }

    /**
     * Shows a loading indicator, fetches every category, and records the category list and the
     * position of contentString in MWDataSource before starting ShopActivity.
     */
    private void gateNetWork(String contentString){
        Map<String, String> map = new HashMap<>();
        MBProgressHUD.getInstance().showLoading(getActivity(), "查询中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.classifyAllList, map, getActivity(), new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String data, int status) {
                // Dismissed on every reply, including non-200 HTTP status, so the indicator never
                // stays up.
                MBProgressHUD.getInstance().dismissLoading();
                if (status == 200) {
                    BaseListModel model = JSON.toJavaObject(JSON.parseObject(data), BaseListModel.class);
                    if (model.status.equals("200")) {
                        List<LeaveOneModel> modelList = JSON.parseArray(JSON.parseObject(data).getJSONArray("data").
                                toJSONString(), LeaveOneModel.class);
                        // Defaults to 0 when no classId matches. The loop does not break, so the
                        // last match wins. For example, ids [67, 78, 90] with "78" give index 1.
                        int index = 0;
                        for (int i = 0; i < modelList.size(); i++){
                            if (modelList.get(i).classId.equals(contentString))
                                index = i;
                        }
                        // The index and the list are both stored before ShopActivity is started.
                        MWDataSource.getInstance().selItem = index;

                        MWDataSource.getInstance().leaveList = modelList;
                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(getActivity(), model.msg);
                    }
                }
            }
        });
    }
}
