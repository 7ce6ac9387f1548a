/*
 * Shows one points-shop product, fetched by the id passed as the productId extra. Content stays
 * hidden until the commodityDetail response arrives. refresh() then puts the single photo in the
 * banner, loads the detail page URL in the WebView and fills name, price and sales. Buying needs a
 * non-empty userid. It builds a one-item list with quantity "1", stores it in
 * MWDataSource.interProductList and opens IntegralPlaceOrderActivity, which reads it from there.
 */
package com.belvalia.liudongbutai.classes.integralShop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.WebView;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.classes.login.LoginActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.ProductDetailModel;
import com.belvalia.liudongbutai.model.ProductModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.DataBean;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralProductDetailActivity extends BaseActivity {

    /**
     * The empty default is overwritten in onCreate by the intent extra, which is null if the extra
     * is absent.
     */
    private String productId = "";
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.webViewNet)
    WebView webView;
    @BindView(R.id.price_textView)
    TextView price_textView;
    @BindView(R.id.name_textView)
    TextView name_textView;
    @BindView(R.id.number_textView)
    TextView number_textView;
    @BindView(R.id.content_layout)
    RelativeLayout content_layout;

    /**
     * Null until the detail response is parsed; both refresh() and the buy action read from it.
     */
    private ProductDetailModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_product_detail);
        ButterKnife.bind(this);

        // Hidden so the empty name, price and banner are not shown before the detail arrives.
        content_layout.setVisibility(View.GONE);
        mBanner.setIndicator(new CircleIndicator(this));

        productId = getIntent().getStringExtra("productId");
        getDetailNetwork();
    }

    private void getDetailNetwork() {
        Map<String, String> map = new HashMap<>();
        map.put("id", productId);
        MBProgressHUD.getInstance().showLoading(this,"加载中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.commodityDetail, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String response, int statusCode) {
                MBProgressHUD.getInstance().dismissLoading();
                // On a non-200 HTTP status the content block stays hidden and no message is shown.
                if(statusCode == 200){
                    JSONObject jsonObject = JSON.parseObject(response);
                    BaseModel baseModel = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if(baseModel.status.equals("200")){
                        // The data member is read as a string and parsed again into
                        // ProductDetailModel.
                        String jsonStr = jsonObject.getString("data");
                        model = JSON.toJavaObject(JSON.parseObject(jsonStr), ProductDetailModel.class);
                        refresh();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(IntegralProductDetailActivity.this, baseModel.msg);
                    }
                }
            }
        });
    }

    private void refresh() {

        content_layout.setVisibility(View.VISIBLE);

        List<DataBean> datas = new ArrayList<>();
        // Only a non-empty photo produces a banner item; an empty photo leaves the banner with no
        // pages.
        if(model.photo.length()>0){
            DataBean dataBean = new DataBean();
            dataBean.imageUrl = model.photo;
            datas.add(dataBean);
        }

        mBanner.setAdapter(new BannerImageAdapter<DataBean>(datas) {
            @Override
            public void onBindView(BannerImageHolder holder, DataBean data, int position, int size) {
                // Each page is center-cropped, and Glide loads it tied to this activity's
                // lifecycle.
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(IntegralProductDetailActivity.this).load(data.imageUrl).into(holder.imageView);
            }
        });

        // JavaScript and DOM storage are enabled before loadUrl so the detail page can use them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 1: use the cache first, fall back to the network
        webView.getSettings().setCacheMode(1);
        webView.loadUrl(model.url);

        name_textView.setText(model.name);
        price_textView.setText(model.price);
        // The sales value is wrapped in fixed text, so sales "12" shows as 销量12件.
        number_textView.setText("销量" + model.sales + "件");
    }

    @OnClick({R.id.back_imageView, R.id.buy_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_imageView:
                finish();
                break;
            case R.id.buy_textView:
                // A user with an empty userid is sent to login, and no order list is built.
                if (MWDataSource.getInstance().userid.length() == 0) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }

                // The id comes from the intent rather than the response, and the other fields are
                // copied from the loaded model.
                ProductModel productModel = new ProductModel();
                productModel.picture = model.photo;
                productModel.productName = model.name;
                productModel.productId = productId;
                productModel.price = model.price;
                // The quantity is fixed at one; this screen has no quantity picker.
                productModel.num = "1";
                List<ProductModel> dataArray = new ArrayList<>();
                dataArray.add(productModel);
                // Replaces any earlier list in the shared source; the order screen reads it in its
                // refresh().
                MWDataSource.getInstance().interProductList = dataArray;
                startActivity(new Intent(this, IntegralPlaceOrderActivity.class));

                break;
            default:
                break;
        }
    }
}
