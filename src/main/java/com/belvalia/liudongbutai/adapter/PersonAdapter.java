/*
 * Builds a fixed personal-center menu of 13 rows. Each row takes its title and icon from two
 * parallel arrays indexed by position, and taps are dispatched by that same position. Most entries
 * need a logged-in user, meaning a non-empty MWDataSource userid, and send anyone else to
 * LoginActivity. The merchant-center row (when flag is "0") and the store-entry row first query
 * the server and pick the next screen from the returned state. The customer-service row reads a
 * phone number from shared preferences and offers to open the dialer with it.
 */
package com.belvalia.liudongbutai.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.WebActivity;
import com.belvalia.liudongbutai.classes.home.MerchantsActivity;
import com.belvalia.liudongbutai.classes.home.MerchantsAuditActivity;
import com.belvalia.liudongbutai.classes.login.LoginActivity;
import com.belvalia.liudongbutai.classes.person.HelpCenterActivity;
import com.belvalia.liudongbutai.classes.person.IntegralMerchantsActivity;
import com.belvalia.liudongbutai.classes.person.MessageActivity;
import com.belvalia.liudongbutai.classes.person.MyCouponsActivity;
import com.belvalia.liudongbutai.classes.person.MyIntegralActivity;
import com.belvalia.liudongbutai.classes.person.MyRecActivity;
import com.belvalia.liudongbutai.classes.person.ShippingAddressActivity;
import com.belvalia.liudongbutai.classes.person.business.BusinessCenterActivity;
import com.belvalia.liudongbutai.classes.shop.CartActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    //数据
    private List<String> dataArray = new ArrayList<>();
    /**
     * mContext is used for drawables, dialogs and starting activities, and it is cast to Activity
     * for the loading indicator and the network calls.
     */
    public PersonAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    public void setDataArray(List<String> data) {
        dataArray = data;
        notifyDataSetChanged();
    }

    //cell个数
    public int getItemCount() {
        // Fixed at 13 to match the 13 titles, the 13 icons and the position branches in the click
        // handler. Adding a row means changing all of them, or binding throws
        // ArrayIndexOutOfBoundsException.
        return 13;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_item, parent, false);
        ViewHolder viewHolder=new ViewHolder(contentView);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // titles and imgs are parallel, so index i of each and click branch i describe the same
        // row. For example, position 6 is 平台客服 with icon_person_kefu, and tapping it opens the
        // dial dialog.
        String[] titles = {"消息","购物车","收货地址","优惠券","商家中心","店铺入驻","平台客服","我的推荐","我的积分","帮助中心","用户协议","隐私政策","平台政策"};
        int[] imgs = {R.drawable.icon_person_message,R.drawable.icon_person_cart,R.drawable.icon_person_address,R.drawable.icon_person_coupons,R.drawable.icon_person_center,R.drawable.icon_dprz,R.drawable.icon_person_kefu,R.drawable.icon_wdtj,R.drawable.icon_wdjf,R.drawable.icon_person_help,R.drawable.icon_person_xieyi,R.drawable.icon_person_zhengce,R.drawable.icon_person_fagui};
        holder.title_textView.setText(titles[position]);
        // Context.getDrawable(int) requires API level 21 or higher.
        holder.icon_imageView.setImageDrawable(mContext.getDrawable(imgs[position]));
        //cell整体的点击，即空白点击
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to LoginActivity. Logged-in users whose flag is "0" get a
                // server check first, and all others go straight to BusinessCenterActivity.
                if (position == 4){//商家中心
                    if (MWDataSource.getInstance().userid.length() == 0){
                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                    }else{
                        if (MWDataSource.getInstance().model.flag.equals("0")){
                            merNetWork();
                        }else{
                            mContext.startActivity(new Intent(mContext, BusinessCenterActivity.class));
                        }
                    }
                }else if (position == 0){//消息
                    // This is the same login gate used by the other account-bound rows: an empty
                    // userid means no one is logged in.
                    if (MWDataSource.getInstance().userid.length() == 0){
                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                    }else{
                        mContext.startActivity(new Intent(mContext, MessageActivity.class));
                    }
                }else if (position == 1){//购物车
                    if (MWDataSource.getInstance().userid.length() == 0){
                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                    }else{
                        mContext.startActivity(new Intent(mContext, CartActivity.class));
                    }
                }else if (position == 2){//收货地址
                    if (MWDataSource.getInstance().userid.length() == 0){
                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                    }else{
                        mContext.startActivity(new Intent(mContext, ShippingAddressActivity.class));
                    }
                }else if (position == 3){//优惠券
                    if (MWDataSource.getInstance().userid.length() == 0){
                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                    }else{
                        mContext.startActivity(new Intent(mContext, MyCouponsActivity.class));
                    }
                }else if (position == 5){//店铺入驻
                    // Store entry always checks the server first, unlike the merchant center,
                    // which skips the check when flag is not "0".
                    if (MWDataSource.getInstance().userid.length() == 0){
                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                    }else{
                        merchantsNetWork();
                    }
                }else if (position == 6){//平台客服
                    // The number comes from the app's private preferences under
                    // KeyConstants.pt_tel; when none is saved, the length check fails and the tap
                    // does nothing.
                    SharedPreferences sp = mContext.getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE);
                    // Declared final so the dialog's button listener can still read the number
                    // when it is pressed after this handler has returned.
                    final String pt_tel = sp.getString(KeyConstants.pt_tel, "");
                    if (pt_tel.length() > 0){
                        // 通过AlertDialog.Builder这个类来实例化我们的一个AlertDialog的对象
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        // 创建对象
                        AlertDialog alert = builder.create();
                        // 标题
                        alert.setTitle("温馨提示");
                        // 需要提示的内容
                        alert.setMessage("确定拨打电话？"+"tel:"+pt_tel);

                        // 取消
                        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

                            // Cancel performs no action; an AlertDialog button dismisses the
                            // dialog by itself.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        // 确定
                        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still places the call, so no call permission is needed.
                                Intent dialIntent =    new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + pt_tel);
                                dialIntent.setData(data);
                                mContext.startActivity(dialIntent);
                            }
                        });

                        alert.show();
                    }
                }else if (position == 7){//我的推荐
                    if (MWDataSource.getInstance().userid.length() == 0){
                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                    }else{
                        mContext.startActivity(new Intent(mContext, MyRecActivity.class));
                    }
                }else if (position == 8){//我的积分
                    if (MWDataSource.getInstance().userid.length() == 0){
                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                    }else{
                        mContext.startActivity(new Intent(mContext, MyIntegralActivity.class));
                    }
                }else if (position == 9){//帮助中心
                    // Help center and the three document rows below open without any login check.
                    mContext.startActivity(new Intent(mContext, HelpCenterActivity.class));
                }else if (position == 10){//用户协议
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", ApiConstants.registeredUrl);
                    intent.putExtra("title", "用户协议");
                    mContext.startActivity(intent);
                }else if (position == 11){//隐私政策
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url",ApiConstants.policyUrl);
                    intent.putExtra("title","隐私政策");
                    mContext.startActivity(intent);
                }else {//平台政策
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url",ApiConstants.introUrl);
                    intent.putExtra("title","平台政策");
                    mContext.startActivity(intent);
                }
            }
        });

    }
    /*
    商家中心
     */
    private void merNetWork(){
        // Sends the userid to merChecks behind a loading indicator, then chooses the merchant
        // screen from the returned state. The callback dismisses the loading indicator before
        // anything else, so it also closes on failure. A non-200 HTTP status only closes the
        // indicator and shows nothing. A business status other than "200" shows model.msg instead.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", MWDataSource.getInstance().userid);
        //数据请求中
        MBProgressHUD.getInstance().showLoading((Activity) mContext, "查询中,请稍后...");
        // The (Activity) casts here mean the adapter must have been created with an Activity
        // context.
        MWNetworking.getInstance().networking(ApiConstants.merChecks, map, (Activity) mContext, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String value, int statusCode) {
                //数据请求结束
                MBProgressHUD.getInstance().dismissLoading();
                if (statusCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(value);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        // State "3" opens the business center and "4" opens MerchantsActivity. Any
                        // other value opens MerchantsAuditActivity with that text as its state
                        // extra, including a missing state, which String.valueOf turns into
                        // "null".
                        if (String.valueOf(model.data.get("state")).equals("3")) {
                            mContext.startActivity(new Intent(mContext, BusinessCenterActivity.class));
                        }else if (String.valueOf(model.data.get("state")).equals("4")) {
                            Intent intent = new Intent(mContext,MerchantsActivity.class);
                            mContext.startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext,MerchantsAuditActivity.class);
                            intent.putExtra("state",String.valueOf(model.data.get("state")));
                            mContext.startActivity(intent);
                        }
                    }else{
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext, model.msg);
                    }
                }
            }
        });
    }
    /*
   店家入住
    */
    private void merchantsNetWork(){
        // Follows the same request pattern against storeChecks. State "4" opens
        // IntegralMerchantsActivity. Any other state opens MerchantsAuditActivity with the state
        // and isStore "yes", which marks this path apart from the merchant center's audit screen.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", MWDataSource.getInstance().userid);
        MBProgressHUD.getInstance().showLoading((Activity) mContext, "查询中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.storeChecks, map, (Activity) mContext, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String value, int statusCode) {
                // Dismissed before the status checks so the indicator closes whether the request
                // succeeds or not.
                MBProgressHUD.getInstance().dismissLoading();
                if (statusCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(value);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        if (String.valueOf(model.data.get("state")).equals("4")) {
                            Intent intent = new Intent(mContext,IntegralMerchantsActivity.class);
                            mContext.startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext,MerchantsAuditActivity.class);
                            intent.putExtra("state",String.valueOf(model.data.get("state")));
                            intent.putExtra("isStore","yes");
                            mContext.startActivity(intent);
                        }
                    }else{
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext, model.msg);
                    }
                }
            }
        });
    }
    //这里面要有与xml文件对应的资源
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView title_textView;
        ImageView icon_imageView;
        /**
         * Finds the title and icon views once per inflated row so each bind only sets their
         * content.
         */
        public ViewHolder(final View contentView){
            super(contentView);
            this.contentView = contentView;
            title_textView = (TextView)contentView.findViewById(R.id.title_textView);
            icon_imageView = (ImageView)contentView.findViewById(R.id.icon_imageView);

        }
    }
}
