/*
 * Loads one product by the productId extra and fills the picture banner, price, name, sales,
 * review count, shop name, content and coupon strip from the reply. Every tap except back is
 * ignored until the detail model has arrived, and cart, add and buy also need a signed-in user.
 * After the spec box's click, the chosen spec is read from MWDataSource.selectSpecificationsModel.
 * The code then either posts an add-to-cart request, or builds a one-product, one-shop cart in
 * MWDataSource and opens PlaceOrderActivity.
 */
package com.belvalia.liudongbutai.classes.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.CouponsAdapter;
import com.belvalia.liudongbutai.adapter.ProductCouponsAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.classes.login.LoginActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.CartModel;
import com.belvalia.liudongbutai.model.ProductDetailModel;
import com.belvalia.liudongbutai.model.ProductModel;
import com.belvalia.liudongbutai.model.ProductSpecModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.controls.PopUpBox;
import com.belvalia.liudongbutai.untils.tool.DataBean;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One mall product: pictures, price, name, sales, claimable coupons, reviews and content. The spec
 * box adds the chosen spec and quantity to the cart or buys it at once.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    Banner mBanner;
    TextView price_textView, name_textView, number_textView, comment_textView, shop_textView, content_textView;
    RelativeLayout coupon_layout;
    RecyclerView coupons_recyclerView;
    ProductCouponsAdapter couponsAdapter;

    /**
     * onCreate overwrites this with the intent extra, which is null if the opener passed none.
     */
    private String productId = "";
    /**
     * Stays null until the detail request succeeds, and onClick relies on that to ignore taps on a
     * page that has not loaded.
     */
    private ProductDetailModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        mBanner = findViewById(R.id.banner);
        mBanner.setIndicator(new CircleIndicator(this));
        price_textView = findViewById(R.id.price_textView);
        name_textView = findViewById(R.id.name_textView);
        number_textView = findViewById(R.id.number_textView);
        comment_textView = findViewById(R.id.comment_textView);
        shop_textView = findViewById(R.id.shop_textView);
        content_textView = findViewById(R.id.content_textView);
        coupon_layout = findViewById(R.id.coupon_layout);
        // Hidden until refresh finds at least one coupon, so an empty strip never shows while
        // loading.
        coupon_layout.setVisibility(View.GONE);
        coupons_recyclerView = findViewById(R.id.coupons_recyclerView);
        // The strip scrolls sideways, while the full list in couponsShow scrolls vertically.
        coupons_recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        couponsAdapter = new ProductCouponsAdapter(this);
        coupons_recyclerView.setAdapter(couponsAdapter);

        // All seven views share this activity as their listener, and onClick tells them apart by
        // id.
        int[] ids = {R.id.back_imageView, R.id.coupon_layout, R.id.comment_layout, R.id.consult_textView,
                R.id.cart_textView, R.id.add_textView, R.id.buy_textView};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        productId = getIntent().getStringExtra("productId");
        getDetailNetwork();
    }

    /**
     * Requests the product's detail with the current user id, which is empty when nobody is signed
     * in. On success it stores the model and calls refresh.
     */
    private void getDetailNetwork() {
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("userId", MWDataSource.getInstance().userid);
        MBProgressHUD.getInstance().showLoading(this, "加载中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.productDetils, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String response, int statusCode) {
                // The overlay closes on any reply. A non-200 HTTP status then leaves model null,
                // so the page stays blank and every tap except back is ignored.
                MBProgressHUD.getInstance().dismissLoading();
                if (statusCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    BaseModel baseModel = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (baseModel.status.equals("200")) {
                        // data is read back as a string and parsed again on its own into
                        // ProductDetailModel.
                        model = JSON.toJavaObject(JSON.parseObject(jsonObject.getString("data")), ProductDetailModel.class);
                        refresh();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(ProductDetailActivity.this, baseModel.msg);
                    }
                }
            }
        });
    }

    private void refresh() {
        List<DataBean> datas = new ArrayList<>();
        // Each picture URL becomes one banner page, so an empty picture list gives an empty
        // banner.
        for (String url : model.picture) {
            DataBean dataBean = new DataBean();
            dataBean.imageUrl = url;
            datas.add(dataBean);
        }
        mBanner.setAdapter(new BannerImageAdapter<DataBean>(datas) {
            @Override
            public void onBindView(BannerImageHolder holder, DataBean data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // CENTER_CROP fills the banner frame and cuts the edges off pictures with a
                // different aspect. The product drawable shows while a picture loads.
                Glide.with(ProductDetailActivity.this).load(data.imageUrl).placeholder(R.drawable.product).into(holder.imageView);
            }
        });

        // Texts are built by concatenation. For example, price 59.9 shows ¥59.9, sales 12 shows
        // 销量12件, and evaluateCount 3 shows 商品评价(3).
        price_textView.setText("¥" + model.price);
        name_textView.setText(model.productName);
        number_textView.setText("销量" + model.sales + "件");
        comment_textView.setText("商品评价(" + model.evaluateCount + ")");
        shop_textView.setText(model.merName);
        content_textView.setText(model.content);

        // The strip shows only if couList has at least one entry, but the adapter gets the same
        // list either way.
        coupon_layout.setVisibility(model.couList.size() > 0 ? View.VISIBLE : View.GONE);
        couponsAdapter.setDataArray(model.couList);
    }

    @Override
    public void onClick(View view) {
        // Back is checked before the model test, so the page can be left while the detail is still
        // loading or after it failed.
        if (view.getId() == R.id.back_imageView) {
            finish();
            return;
        }
        // Everything else acts on the loaded product.
        if (model == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.coupon_layout:
                couponsShow();
                break;
            case R.id.comment_layout: {
                Intent intent = new Intent(this, CommentsActivity.class);
                intent.putExtra("productId", model.productId);
                startActivity(intent);
                break;
            }
            case R.id.consult_textView: {
                Intent intent = new Intent(this, OnlineConsultingActivity.class);
                // The consulting screen receives the product and shop ids under the keys proId and
                // merId, while the comments screen takes productId.
                intent.putExtra("proId", model.productId);
                intent.putExtra("merId", model.merId);
                startActivity(intent);
                break;
            }
            // Opening the cart, adding and buying need a user id. Without one, login() opens
            // LoginActivity and the tap does nothing more.
            case R.id.cart_textView:
                if (login()) {
                    startActivity(new Intent(this, CartActivity.class));
                }
                break;
            case R.id.add_textView:
                if (login()) {
                    specificationsShow(false);
                }
                break;
            case R.id.buy_textView:
                if (login()) {
                    specificationsShow(true);
                }
                break;
            default:
                break;
        }
    }

    //选择规格：false 加入购物车，true 立即购买
    private void specificationsShow(final boolean isJump) {
        // A new box is made on each tap. The flag is captured by its click handler and is also
        // passed to productSpecificationsShow along with the loaded model.
        PopUpBox popUpBox = new PopUpBox();
        popUpBox.setCustomOnClickListener(new PopUpBox.ClickListener() {
            @Override
            public void Click(View v) {
                if (isJump) {
                    buyNow();
                } else {
                    addCartNetwork();
                }
            }
        });
        popUpBox.productSpecificationsShow(this, model, isJump);
    }

    private void addCartNetwork() {
        // Reads the spec and quantity held in the shared selectSpecificationsModel at the moment
        // the box's click fired. specId and number are sent from it unchanged.
        ProductSpecModel spec = MWDataSource.getInstance().selectSpecificationsModel;
        Map<String, String> map = new HashMap<>();
        map.put("userId", MWDataSource.getInstance().userid);
        map.put("proId", model.productId);
        map.put("specId", spec.specId);
        map.put("num", spec.number);
        MBProgressHUD.getInstance().showLoading(this, "提交中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.addShopCar, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String response, int statusCode) {
                // On success the code only shows a message, and nothing on this page changes.
                MBProgressHUD.getInstance().dismissLoading();
                if (statusCode == 200) {
                    BaseModel baseModel = JSON.toJavaObject(JSON.parseObject(response), BaseModel.class);
                    if (baseModel.status.equals("200")) {
                        MBProgressHUD.getInstance().MBHUDShow(ProductDetailActivity.this, "加入购物车成功!");
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(ProductDetailActivity.this, baseModel.msg);
                    }
                }
            }
        });
    }

    // 单个商品且没有购物车id：PlaceOrderActivity 直接下单
    private void buyNow() {
        // The product entry copies the spec's price and quantity rather than the product's own
        // price, so the order follows the chosen spec.
        ProductSpecModel spec = MWDataSource.getInstance().selectSpecificationsModel;
        ProductModel productModel = new ProductModel();
        productModel.productId = model.productId;
        productModel.productName = model.productName;
        // The first picture becomes the order's picture. With no pictures an empty string is used,
        // so get(0) is never called on an empty list.
        productModel.picture = model.picture.size() > 0 ? model.picture.get(0) : "";
        productModel.specId = spec.specId;
        productModel.specName = spec.specName;
        productModel.price = spec.specPrice;
        productModel.num = spec.number;
        productModel.isSold = "1";

        CartModel cartModel = new CartModel();
        cartModel.id = model.merId;
        cartModel.name = model.merName;
        // mySCouList goes on the shop entry, while myPCouList is stored separately in
        // conponsArray. Both come from the detail reply.
        cartModel.coulist = model.mySCouList;
        cartModel.shopCarList = new ArrayList<>();
        cartModel.shopCarList.add(productModel);

        List<CartModel> dataArray = new ArrayList<>();
        dataArray.add(cartModel);
        // These two shared fields are overwritten before the next screen starts, which replaces
        // anything an earlier screen left there.
        MWDataSource.getInstance().cartProductList = dataArray;
        MWDataSource.getInstance().conponsArray = model.myPCouList;
        startActivity(new Intent(this, PlaceOrderActivity.class));
    }

    // 购物车和购买需要先登录
    private boolean login() {
        // An empty user id means nobody is signed in. The login screen opens and the caller skips
        // its action, and nothing retries it after login returns.
        if (MWDataSource.getInstance().userid.length() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    //领取优惠券
    private void couponsShow() {
        View popUpView = LayoutInflater.from(this).inflate(R.layout.box_product_coupons, null);
        Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(popUpView);
        // The dialog's window is set to sit at the bottom at full screen width and to use the pop
        // animation style.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = getResources().getDisplayMetrics().widthPixels;
            dialogWindow.setWindowAnimations(R.style.pop_anim_style);
        }
        // The dialog is shown before its list is filled. The adapter then gets couList, the same
        // list as the strip on the page.
        dialog.show();

        RecyclerView recyclerView = popUpView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CouponsAdapter adapter = new CouponsAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setDataArray(model.couList);
        popUpView.findViewById(R.id.close_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this dialog, so the close button dismisses only this
                // instance.
                dialog.dismiss();
            }
        });
    }
}
