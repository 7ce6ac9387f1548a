/*
 * Shows the home page's shortcut grid, whose names and icons are fixed arrays in onBindViewHolder
 * indexed by position. A tap either opens a screen directly or runs one of two requests.
 * gateNetWork loads all goods categories, stores them and the index of the wanted category in
 * MWDataSource, then opens ShopActivity. merchantsNetWork fetches the user's merchant status and
 * opens one of three screens depending on the returned state. Both requests cast the context to
 * Activity for the HUD and the network call.
 */
package com.belvalia.liudongbutai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.home.CarRepairActivity;
import com.belvalia.liudongbutai.classes.home.MerchantsActivity;
import com.belvalia.liudongbutai.classes.home.MerchantsAuditActivity;
import com.belvalia.liudongbutai.classes.home.TireRepairActivity;
import com.belvalia.liudongbutai.classes.integralShop.IntegralShopActivity;
import com.belvalia.liudongbutai.classes.login.LoginActivity;
import com.belvalia.liudongbutai.classes.person.business.BusinessCenterActivity;
import com.belvalia.liudongbutai.classes.shop.ShopActivity;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.LeaveOneModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.ViewHolder> {

    private List<String> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public HomeItemAdapter(Context context){
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDataArray(List<String> data){
        this.dataArray = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // This is fixed at 10 to match nameList and iconList. Both arrays must keep exactly ten
        // entries, or binding goes out of bounds.
        return 10;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both arrays are rebuilt on every bind, and their order decides which tile sits at each
        // position and which click branch it reaches.
        String[] nameList = {"眼镜店","汽车用品","二手商城","汽保工具","商家入驻","口腔","流动补胎","特色学校","优惠加油","积分商城"};
        int[] iconList = {R.drawable.ic_glass,R.drawable.accessories,R.drawable.sell_car,R.drawable.tools,R.drawable.tenants,R.drawable.ic_teech,R.drawable.tire_repair,R.drawable.ic_school,R.drawable.brake,R.drawable.shop};
        holder.title_textView.setText(nameList[position]);
        // iconList must stay aligned with nameList; for example, position 6 pairs 流动补胎 with
        // tire_repair.
        holder.icon_imageView.setImageDrawable(mContext.getDrawable(iconList[position]));
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions 0, 5, 7 and 8 open CarRepairActivity with item "1", "3", "2" and "4",
                // and position 6 opens TireRepairActivity. Only one branch
                // matches, since each tests a different position.
                if (position == 0){
                    Intent intent = new Intent(mContext,CarRepairActivity.class);
                    intent.putExtra("title",nameList[position]);
                    intent.putExtra("item","1");
                    mContext.startActivity(intent);
                }
                // Positions 1, 2 and 3 all go through the category request, each with its own
                // classId string to pick out in the returned list.
                if (position == 1){
                    gateNetWork("78");
                }
                if (position == 2){
                    gateNetWork("72");
                }
                if (position == 3){
                    gateNetWork("67");
                }
                if (position == 4){
                    // An empty userid sends the user to LoginActivity and skips the merchant
                    // check; userid must be non-null for length() to work.
                    if (MWDataSource.getInstance().userid.length() == 0){
                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                        return;
                    }
                    merchantsNetWork();
                }
                if (position == 5){
                    Intent intent = new Intent(mContext,CarRepairActivity.class);
                    intent.putExtra("title",nameList[position]);
                    intent.putExtra("item","3");
                    mContext.startActivity(intent);
                }
                if (position == 6){
                    Intent intent = new Intent(mContext,TireRepairActivity.class);
                    intent.putExtra("title",nameList[position]);
                    // Tire repair uses its own activity with item "5".
                    intent.putExtra("item","5");
                    mContext.startActivity(intent);
                }
                if (position == 7){
                    Intent intent = new Intent(mContext,CarRepairActivity.class);
                    intent.putExtra("title",nameList[position]);
                    intent.putExtra("item","2");
                    mContext.startActivity(intent);
                }
                if (position == 8){
                    Intent intent = new Intent(mContext,CarRepairActivity.class);
                    intent.putExtra("title",nameList[position]);
                    intent.putExtra("item","4");
                    mContext.startActivity(intent);
                }
                // The points shop opens without extras.
                if (position == 9){
                    Intent intent = new Intent(mContext, IntegralShopActivity.class);
                    mContext.startActivity(intent);

                }
            }
        });
    }

    /**
     * Posts the user id to merChecks; on a status of "200" it routes by data.state, and otherwise
     * it shows the server's msg.
     */
    private void merchantsNetWork(){
        Map<String,String> map = new HashMap<>();
        map.put("userid",MWDataSource.getInstance().userid);
        MBProgressHUD.getInstance().showLoading((Activity) mContext,"查询中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.merChecks,map, (Activity) mContext, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                // A transport code other than 200 only closes the HUD, and no message is shown.
                if (code == 200){
                    BaseModel model = JSON.toJavaObject(JSON.parseObject(object), BaseModel.class);
                    if (model.status.equals("200")){
                        // A state of "3" opens BusinessCenterActivity, and "4" opens
                        // MerchantsActivity. Any other value opens MerchantsAuditActivity with
                        // that state as an extra, including a missing state, which String.valueOf
                        // turns into "null".
                        if (String.valueOf(model.data.get("state")).equals("3")){
                            mContext.startActivity(new Intent(mContext, BusinessCenterActivity.class));
                        }else if (String.valueOf(model.data.get("state")).equals("4")){
                            Intent intent = new Intent(mContext,MerchantsActivity.class);
                            mContext.startActivity(intent);
                        }else {
                            Intent intent = new Intent(mContext,MerchantsAuditActivity.class);
                            intent.putExtra("state", String.valueOf(model.data.get("state")));
                            mContext.startActivity(intent);
                        }
                    }else{
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext,model.msg);
                    }
                }
            }
        });
    }
    //查询商品分类
    private void gateNetWork(String contentString){
        // The parameter map is empty, so the whole category list is fetched and the wanted
        // category is found locally.
        HashMap<String,String> map = new HashMap<>();
        MBProgressHUD.getInstance().showLoading((Activity) mContext,"查询中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.classifyAllList,map, (Activity) mContext, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                if (code == 200){
                    BaseListModel model = JSON.toJavaObject(JSON.parseObject(object), BaseListModel.class);
                    if (model.status.equals("200")){
                        // Parses the response a second time to get data as a typed list, since
                        // BaseListModel is used here only for status and msg.
                        List<LeaveOneModel> modelList = JSON.parseArray(JSON.parseObject(object).getJSONArray("data").toJSONString(), LeaveOneModel.class);
                        // Defaults to 0, so an unmatched id selects the first category, and if ids
                        // repeat the last match wins. For example, ids [67, 72, 78] with "72" give
                        // index 1.
                        int index = 0;
                        for (int i = 0; i < modelList.size(); i++) {
                            if (modelList.get(i).classId.equals(contentString)){
                                index = i;
                            }
                        }
                        // The selected index and the full list go onto the shared MWDataSource,
                        // not into intent extras, and both are written before ShopActivity starts.
                        MWDataSource.getInstance().selItem = index;
                        MWDataSource.getInstance().leaveList = modelList;
                        Intent intent = new Intent(mContext,ShopActivity.class);
                        mContext.startActivity(intent);
                    }else{
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext,model.msg);
                    }
                }
            }
        });
    }

    /**
     * Caches the icon and title views plus the row view that receives the click listener.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        View contentView;
        ImageView icon_imageView;
        TextView title_textView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView;
            icon_imageView = contentView.findViewById(R.id.icon_imageView);
            title_textView = contentView.findViewById(R.id.title_textView);
        }
    }
}
