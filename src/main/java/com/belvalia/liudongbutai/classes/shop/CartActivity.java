/*
 * Shows the signed-in user's shopping cart, grouped by shop, and lets the user tick products, tick
 * whole shops or tick everything, then either place an order or delete the ticked products. All
 * selection state lives in the isChoose flags on the CartModel and ProductModel objects in
 * dataArray. The three check methods change those flags, recompute the total and the select-all
 * image, then hand the list back to the adapter. getCartList reloads everything from the server on
 * every onStart and after a successful delete, which resets all selections.
 */
package com.belvalia.liudongbutai.classes.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.CartShopAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.CartModel;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.model.ProductModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartActivity extends BaseActivity {

    CartShopAdapter adapter;
    /**
     * Shops returned by the server, each holding its products in shopCarList; replaced wholesale
     * on every reload.
     */
    List<CartModel> dataArray = new ArrayList<>();
    /**
     * Coupons from the same response, also copied into MWDataSource for use outside this screen.
     */
    List<CouponsModel> conponsArray = new ArrayList<>();
    /**
     * Mirrors the select-all image; set directly by the select-all button and re-derived after
     * every shop or product toggle.
     */
    boolean isAllchoose = false;
    /**
     * While true, the bottom button deletes the ticked products instead of settling.
     */
    boolean isEdit = false;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edit_textView)
    TextView edit_textView;
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @BindView(R.id.total_price_textView)
    TextView total_price_textView;
    @BindView(R.id.all_choose_image)
    ImageView all_choose_image;
    @BindView(R.id.settlement_textView)
    TextView settlement_textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);

        empty_layout.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CartShopAdapter(this);
        recyclerView.setAdapter(adapter);
        // isChild true means the product at position children inside shop index was tapped; false
        // means the shop header at index was tapped.
        adapter.setListener(new CartShopAdapter.onListener() {
            @Override
            public void onListener(int index, int children, Boolean isChild) {

                if (isChild){
                    checkChildCart(index,children);
                }else {
                    checkShopCart(index);
                }
            }
        });
        // The loading indicator is dismissed by getCartList's callback, which onStart triggers
        // right after this.
        MBProgressHUD.getInstance().showLoading(this,"加载中,请稍后...");


    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so coming back from order placement shows the server's cart again
        // with nothing ticked.
        getCartList();
    }

    @OnClick({R.id.all_choose_layout, R.id.edit_textView, R.id.settlement_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_choose_layout:
                isAllchoose = !isAllchoose;
                checkCart();
                break;
            case R.id.edit_textView:
                isEdit = !isEdit;
                checkEditCart();
                break;
            case R.id.settlement_textView:
                if (isEdit){
                    deleteCart();
                }else {
                    List<CartModel> sectionArray = new ArrayList<>();
                    Float totleprice = new Float (0);
                    // keep only the chosen products that are on sale
                    for (int i = 0; i <dataArray.size() ; i++) {

                        List<ProductModel> ren = new ArrayList<>();
                        for (ProductModel lipaikaModel:dataArray.get(i).shopCarList
                        ) {
                            if(lipaikaModel.isChoose && lipaikaModel.isSold.equals("1")){
                                ren.add(lipaikaModel);
                                // Price and num are strings parsed to floats; for example price
                                // "12.5" with num "2" adds 25.0.
                                totleprice += Float.valueOf(lipaikaModel.price)*Float.valueOf(lipaikaModel.num);
                            }

                        }
                        if (ren.size()>0){
                            // This is the same object held in dataArray, so its product list there
                            // is replaced by the filtered one.
                            CartModel model = dataArray.get(i);
                            model.shopCarList = ren;
                            sectionArray.add(model);
                        }
                    }
                    // Nothing ticked and on sale: only a message is shown and no order screen
                    // opens.
                    if (sectionArray.size()==0){
                        MBProgressHUD.getInstance().MBHUDShow(this,"请选择产品");
                    }else {
                        // The order screen reads the total, formatted to two decimals, and the
                        // chosen shops from the shared MWDataSource rather than from intent
                        // extras.
                        MWDataSource.getInstance().totalPrice = String.format("%.2f",totleprice);
                        MWDataSource.getInstance().cartProductList = sectionArray;
                        Intent intent = new Intent(this,PlaceOrderActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Fetches the whole cart, replaces dataArray and the coupons, and resets the select-all image
     * and the total to match the fresh list.
     */
    private void getCartList(){
        Map<String,String> params = new HashMap<>();
        params.put("userId", MWDataSource.getInstance().userid);
        params.put("pageIndex","1");
        // Page 1 with size 1000 is used to get the cart in a single request.
        params.put("pageSize","1000");
        MWNetworking.getInstance().networking(ApiConstants.shopCarList, params,this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String jsonStr,int code) {

                // Dismissed on every response, including failures, so the loading shown by
                // onCreate or deletenetwork always ends here.
                MBProgressHUD.getInstance().dismissLoading();
                if (code == 200){
                    JSONObject jsonObject = JSON.parseObject(jsonStr);
                    BaseModel model = JSON.toJavaObject(jsonObject,BaseModel.class);
                    if (model.status.equals("200")){

                        String array = jsonObject.getString("data");
                        // The data field is itself a JSON string holding both "list" (shops) and
                        // "couList" (coupons).
                        JSONArray rows = JSON.parseObject(array).getJSONArray("list");
                        dataArray = JSON.parseArray(rows.toJSONString(),CartModel.class);
                        JSONArray couponRows = JSON.parseObject(array).getJSONArray("couList");
                        conponsArray = JSON.parseArray(couponRows.toJSONString(),CouponsModel.class);
                        MWDataSource.getInstance().conponsArray = conponsArray;

                        empty_layout.setVisibility(dataArray.size() == 0?View.VISIBLE:View.GONE);
                        adapter.setDataArray(dataArray);
                        isAllchoose = false;
                        all_choose_image.setImageDrawable(getResources().getDrawable(R.drawable.address_unchoose));
                        total_price_textView.setText("合计：¥0.00");

                    }else {
                        MBProgressHUD.getInstance().MBHUDShow(CartActivity.this,model.msg);

                    }
                }
            }
        });
    }

    /**
     * Applies isAllchoose to every shop and every product; when selecting, it sums price times num
     * over all products, and when clearing, it shows a zero total.
     */
    private void checkCart(){
        if (isAllchoose){
            all_choose_image.setImageDrawable(getResources().getDrawable(R.drawable.address_choose));
            Float totle = new Float(0);
            for (int i = 0; i < dataArray.size(); i++) {
                CartModel model = dataArray.get(i);
                model.isChoose = true;
                // Removing and re-adding the same object at the same index leaves the order
                // unchanged.
                dataArray.remove(i);
                dataArray.add(i,model);
                for (ProductModel product:model.shopCarList
                     ) {
                    product.isChoose = true;
                    // This total counts every product, including those not on sale; settlement
                    // filters those out later.
                    totle += Float.valueOf(product.price)*Float.valueOf(product.num);
                }

            }
            total_price_textView.setText("合计：¥"+ String.format("%.2f",totle));
        }else {
            all_choose_image.setImageDrawable(getResources().getDrawable(R.drawable.address_unchoose));
            for (int i = 0; i < dataArray.size(); i++) {
                CartModel model = dataArray.get(i);
                model.isChoose = false;
                dataArray.remove(i);
                dataArray.add(i,model);
                for (ProductModel product:model.shopCarList
                ) {
                    product.isChoose = false;
                }

            }
            total_price_textView.setText("合计：¥0.00");
        }
        adapter.setDataArray(dataArray);
    }

    /**
     * 店家选择
     */
    private void checkShopCart(int index){
        Float totle = new Float(0);
        Boolean isAllChoose = true;

        // Flips the tapped shop and copies its new state to each of its products, then recomputes
        // the total and select-all from scratch.
        CartModel model = dataArray.get(index);
        Boolean isShopChoys = !dataArray.get(index).isChoose;
        model.isChoose = isShopChoys;
        dataArray.remove(index);
        dataArray.add(index,model);

        for (ProductModel product:model.shopCarList
        ) {
            product.isChoose = isShopChoys;
        }
        // Select-all stays true only if every shop's isChoose flag is true; the total sums only
        // ticked products.
        for (int i = 0; i < dataArray.size(); i++) {
            if (!dataArray.get(i).isChoose){
                isAllChoose = false;
            }

            for (ProductModel product:dataArray.get(i).shopCarList
                 ) {
                if (product.isChoose){
                    totle += Float.valueOf(product.price)*Float.valueOf(product.num);
                }
            }




        }


        total_price_textView.setText("合计：¥"+ String.format("%.2f",totle));
        // The field and the image are kept in step so the next select-all tap toggles from the
        // right state.
        if (!isAllChoose){
            isAllchoose = false;
            all_choose_image.setImageDrawable(getResources().getDrawable(R.drawable.address_unchoose));
        }else {
            isAllchoose = true;
            all_choose_image.setImageDrawable(getResources().getDrawable(R.drawable.address_choose));
        }
        adapter.setDataArray(dataArray);
    }

    /**
     * 选中子订单
     */
    private void checkChildCart(int shopIndex,int productIndex){
        Float totle = new Float(0);
        Boolean isAllChoose = true;


        // Flips one product, then re-derives every shop's flag from its products before
        // recomputing the total and select-all.
        CartModel model = dataArray.get(shopIndex);
        ProductModel lipaikaModel=model.shopCarList.get(productIndex);
        Boolean isCompaignChoose = !lipaikaModel.isChoose;
        lipaikaModel.isChoose= isCompaignChoose;
        model.shopCarList.remove(productIndex);
        model.shopCarList.add(productIndex,lipaikaModel);



        // A shop counts as chosen only when all its products are ticked; for example, 2 of 3
        // ticked leaves the shop unticked.
        for (int i = 0; i < dataArray.size(); i++) {

            int isShopChoose = 0;
            for (ProductModel product:dataArray.get(i).shopCarList
            ) {
                if (product.isChoose){
                    totle += Float.valueOf(product.price)*Float.valueOf(product.num);
                    isShopChoose +=1;
                }
            }
            // A shop with an empty product list gives 0 == 0 and is marked chosen.
            if (isShopChoose == dataArray.get(i).shopCarList.size()){
                CartModel shopModel = dataArray.get(i);
                shopModel.isChoose = true;
                dataArray.remove(i);
                dataArray.add(i,shopModel);

            }else {
                CartModel shopModel = dataArray.get(i);
                shopModel.isChoose = false;
                dataArray.remove(i);
                dataArray.add(i,shopModel);
            }

            if (!dataArray.get(i).isChoose){
                isAllChoose = false;
            }








        }


        total_price_textView.setText("合计：¥"+ String.format("%.2f",totle));
        if (!isAllChoose){
            isAllchoose = false;
            all_choose_image.setImageDrawable(getResources().getDrawable(R.drawable.address_unchoose));
        }else {
            isAllchoose = true;
            all_choose_image.setImageDrawable(getResources().getDrawable(R.drawable.address_choose));
        }
        adapter.setDataArray(dataArray);

    }

    /**
     * Only swaps the button labels and hides the total in edit mode; the delete-versus-settle
     * choice is made in onViewClicked from isEdit.
     */
    private void checkEditCart(){
        if (isEdit){
            settlement_textView.setText("删除");
            edit_textView.setText("完成");
            total_price_textView.setVisibility(View.GONE);
        }else {
            settlement_textView.setText("结算");
            edit_textView.setText("编辑");
            total_price_textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects the ids of ticked products across all shops into one comma-separated string, such
     * as "7,9" for ids 7 and 9.
     */
    private void deleteCart(){
        String deleteId = "";

        int i = 0;
        for (i = 0; i < dataArray.size(); i++) {
            for (ProductModel lipaikaModel:dataArray.get(i).shopCarList
                 ) {
                if (lipaikaModel.isChoose){
                    if (deleteId.length()==0){
                        deleteId = lipaikaModel.id;
                    }else {
                        deleteId = deleteId +","+lipaikaModel.id;
                    }

                }
            }
        }
        // With nothing ticked, the screen stays in edit mode and only a message is shown.
        if (deleteId.length()==0){

            MBProgressHUD.getInstance().MBHUDShow(this,"请选中要删除的产品");
        }else {
            // Edit mode is left before the request, so the reloaded cart appears in settle mode.
            isEdit = !isEdit;
            checkEditCart();
            deletenetwork(deleteId);
        }

    }

    /**
     * Sends all ids in one request as shopCarId; on success getCartList reloads the cart.
     */
    private void deletenetwork(String deleteId){
        Map<String,String> params = new HashMap<>();
        params.put("userId", MWDataSource.getInstance().userid);
        params.put("shopCarId",deleteId);

        MBProgressHUD.getInstance().showLoading(this,"删除中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.removeAllShopCar, params,this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String jsonStr,int code) {


                if (code == 200){
                    JSONObject jsonObject = JSON.parseObject(jsonStr);
                    BaseModel model = JSON.toJavaObject(jsonObject,BaseModel.class);
                    if (model.status.equals("200")){
                        // On success the cart is reloaded, and getCartList dismisses the loading
                        // indicator. The failure branches have to dismiss it here.
                        getCartList();
                    }else {
                        MBProgressHUD.getInstance().dismissLoading();
                        MBProgressHUD.getInstance().MBHUDShow(CartActivity.this,model.msg);

                    }
                }else {
                    // A non-200 HTTP code only ends the loading indicator, with no message.
                    MBProgressHUD.getInstance().dismissLoading();
                }
            }
        });
    }

}
