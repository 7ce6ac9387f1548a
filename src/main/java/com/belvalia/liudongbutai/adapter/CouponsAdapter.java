/*
 * Binds coupon models into cards whose look and tap action depend on the public mode field item.
 * Modes 1 and 2 grey the card and show a stamp. Mode -2 makes the action label toggle the coupon's
 * listing on the server, then flips the local couponGrounding flag and redraws. Mode -1, and any
 * value other than 0, 1, 2 or -2, makes the label claim the coupon for the current user. The
 * listener fires before either request starts, and both requests cast the context to Activity, so
 * the adapter must be built with an Activity.
 */
package com.belvalia.liudongbutai.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setDataArray is called.
     */
    private List<CouponsModel> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Read on every bind, so a change takes effect only when rows are rebound, for example after
     * setDataArray.
     */
    public int item = -1;//0进去时获取后带入(不显示)  -2道具店获取(显示上下架)  1已使用 2已过期 -1领取页面(显示领取)
    /**
     * Optional; when null, clicks skip the notification but still send the request.
     */
    private onListener listener;

    /**
     * Fired with no arguments just before a list or claim request, so the receiver cannot tell
     * which coupon or mode caused it.
     */
    public interface onListener{
        void onListener();
    }

    public CouponsAdapter(Context context){
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so standUpDownNetWork later writes the
     * toggled flag into that same list.
     */
    public void setDataArray(List<CouponsModel> data){
        this.dataArray = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coupons_layout, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //先初始化默认可用
        holder.content_layout.setBackground(mContext.getDrawable(R.drawable.coupons_round_layout));
        // Used and expired modes share the greyed background, icon and text colours; only the
        // stamp drawable differs between 1 and 2.
        if (item == 1 || item == 2){
            holder.state_imageView.setVisibility(View.VISIBLE);
            holder.content_layout.setBackground(mContext.getDrawable(R.drawable.coupons_b_round_layout));
            holder.c_imageView.setImageDrawable(mContext.getDrawable(R.drawable.get_coupons_g));
            holder.name_textView.setTextColor(mContext.getResources().getColor(R.color.gary));
            holder.time_textView.setTextColor(mContext.getResources().getColor(R.color.gary));
            holder.des_textView.setTextColor(mContext.getResources().getColor(R.color.gary));
            if (item == 1){
                holder.state_imageView.setImageDrawable(mContext.getDrawable(R.drawable.coupons_use));
            }else {
                holder.state_imageView.setImageDrawable(mContext.getDrawable(R.drawable.coupons_guoqi));
            }
        }
        CouponsModel model = dataArray.get(position);
        // Modes 0, 1 and 2 read the camelCase fields, while the fallback branch reads the
        // snake_case ones (coupon_money and so on), so the models must be filled from the response
        // shape that matches the mode. For example, couponMoney 10 with couponCondition 100 shows
        // "¥10", "满100元可用" and "满100减10".
        if (item == 0 || item == 1 || item == 2){
            holder.receive_textView.setVisibility(View.GONE);
            holder.money_textView.setText("¥" + model.couponMoney);
            holder.man_money_textView.setText("满" + model.couponCondition + "元可用");
            holder.name_textView.setText("满" + model.couponCondition + "减" + model.couponMoney);
            holder.time_textView.setText(model.couponStarttime + " - " + model.couponEndtime);
            // A refMerchantId of "0" shows the generic merchant label, and any other value shows
            // model.name; equals is called on refMerchantId, so that field must not be null.
            if (model.refMerchantId.equals("0")){
                holder.des_textView.setText("使用商家：通用");
            }else {
                holder.des_textView.setText("使用商家：" + model.name);
            }
        }else if (item == -2){
            holder.money_textView.setText("¥" + model.couponMoney);
            holder.man_money_textView.setText("满" + model.couponCondition + "元可用");
            holder.name_textView.setText("满" + model.couponCondition + "减" + model.couponMoney);
            holder.time_textView.setText(model.couponStarttime + " - " + model.couponEndtime);
            holder.des_textView.setText("剩余数量：" + model.couponNum);
            if (model.couponGrounding.equals("0")){
                holder.receive_textView.setText("下架");
            }else {
                holder.receive_textView.setText("上架");
            }
            holder.receive_textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onListener();
                    }
                    // Passes the position captured at bind time as the row to update once the
                    // server answers.
                    standUpDownNetWork(model.couponId, position);
                }
            });
        }else {
            holder.money_textView.setText("¥" + model.coupon_money);
            holder.man_money_textView.setText("满" + model.coupon_condition + "元可用");
            holder.name_textView.setText("满" + model.coupon_condition + "减" + model.coupon_money);
            holder.time_textView.setText(model.coupon_starttime + " - " + model.coupon_endtime);
            if (model.refMerchantId.equals("0")){
                holder.des_textView.setText("使用商家：通用");
            }else {
                // Unlike the earlier branch, this one shows merName rather than name.
                holder.des_textView.setText("使用商家：" + model.merName);
            }
            holder.receive_textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onListener();
                    }
                    // After a successful claim only a message is shown; the list and the card stay
                    // unchanged.
                    netWork(model.coupon_id);
                }
            });
        }

    }
    //上下架网络请求
    private void standUpDownNetWork(String couponId, int row){
        // Sends only couponId, so the server decides the new state and the client mirrors it by
        // flipping its own flag.
        Map<String,String> map = new HashMap<>();
        map.put("couponId",couponId);
        // The loading HUD stays up until the callback runs, and dismissLoading is its first step,
        // so the HUD closes whatever code comes back.
        MBProgressHUD.getInstance().showLoading((Activity) mContext,"操作中, 请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.couponMerchantUpDown,map, (Activity) mContext, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                // A transport code other than 200 closes the HUD silently; only a parsed status of
                // "200" counts as success, and any other status shows the server's msg.
                if (code == 200){
                    BaseModel model = JSON.toJavaObject(JSON.parseObject(object), BaseModel.class);
                    if (model.status.equals("200")){
                        // Flips "0" to "1" and any other value to "0"; for example "1" becomes
                        // "0", and on redraw the label changes from 上架 to 下架.
                        dataArray.get(row).couponGrounding = dataArray.get(row).couponGrounding.equals("0") ? "1" : "0";
                        notifyDataSetChanged();
                    }else {
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext, model.msg);
                    }
                }
            }
        });
    }
    //领取优惠券网络请求
    private void netWork(String couId){
        Map<String,String> map = new HashMap<>();
        // The claim sends the signed-in userId from the shared data source together with the
        // coupon id.
        map.put("userId", MWDataSource.getInstance().userid);
        map.put("couId",couId);
        MBProgressHUD.getInstance().showLoading((Activity) mContext,"领取中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.pullCou,map, (Activity) mContext, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                if (code == 200){
                    BaseModel model = JSON.toJavaObject(JSON.parseObject(object), BaseModel.class);
                    if (model.status.equals("200")){
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext,"领取成功!");
                    }else{
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext,model.msg);
                    }
                }
            }
        });
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        View contentView;
        ImageView c_imageView;
        ImageView state_imageView;
        TextView name_textView;
        TextView time_textView;
        TextView des_textView;
        TextView receive_textView;
        TextView money_textView;
        TextView man_money_textView;
        RelativeLayout content_layout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView;
            c_imageView = contentView.findViewById(R.id.c_imageView);
            state_imageView = contentView.findViewById(R.id.state_imageView);
            name_textView = contentView.findViewById(R.id.name_textView);
            time_textView = contentView.findViewById(R.id.time_textView);
            des_textView = contentView.findViewById(R.id.des_textView);
            receive_textView = contentView.findViewById(R.id.receive_textView);
            money_textView = contentView.findViewById(R.id.money_textView);
            man_money_textView = contentView.findViewById(R.id.man_money_textView);
            // The stamp is hidden when the holder is created; only modes 1 and 2 make it visible.
            state_imageView.setVisibility(View.GONE);
            content_layout = contentView.findViewById(R.id.content_layout);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(onListener listener){
        this.listener = listener;
    }
}
