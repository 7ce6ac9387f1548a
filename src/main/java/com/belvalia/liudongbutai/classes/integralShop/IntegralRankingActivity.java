/*
 * Shows the points ranking returned by scoreRank, requested with no parameters. The first three
 * entries fill three fixed podium slots with avatar, phone and total score. Entries from the
 * fourth on go to a list that does not scroll on its own. The loading HUD covers the request and
 * is dismissed on any response.
 */
package com.belvalia.liudongbutai.classes.integralShop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.IntegralRankingAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntegralRankingActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    IntegralRankingAdapter adapter;

    @BindView(R.id.one_head_imageView)
    RoundImageView one_head_imageView;
    @BindView(R.id.one_name_textView)
    TextView one_name_textView;
    @BindView(R.id.one_number_textView)
    TextView one_number_textView;

    @BindView(R.id.two_head_imageView)
    RoundImageView two_head_imageView;
    @BindView(R.id.two_name_textView)
    TextView two_name_textView;
    @BindView(R.id.two_number_textView)
    TextView two_number_textView;

    @BindView(R.id.three_head_imageView)
    RoundImageView three_head_imageView;
    @BindView(R.id.three_name_textView)
    TextView three_name_textView;
    @BindView(R.id.three_number_textView)
    TextView three_number_textView;


    /**
     * Replaced by the parsed response; after refresh() with more than three entries it holds only
     * the tail from the fourth entry on.
     */
    private List<CouponsModel> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_ranking);
        ButterKnife.bind(this);
        setStatusBarColor(true);

        // Corner radii for the three avatars, largest for first place, given through dip2px.
        one_head_imageView.mBorderRadius = Methods.dip2px(35);
        two_head_imageView.mBorderRadius = Methods.dip2px(28);
        three_head_imageView.mBorderRadius = Methods.dip2px(25);

        // Both scroll directions are disabled, so the RecyclerView lays out its rows without
        // scrolling itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new IntegralRankingAdapter(this);
        recyclerView.setAdapter(adapter);

        network();
    }

    private void network() {

        // The ranking request sends an empty parameter map.
        HashMap<String, String> map = new HashMap<String, String>();
        MBProgressHUD.getInstance().showLoading(this,"加载中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.scoreRank, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String response, int statusCode) {
                MBProgressHUD.getInstance().dismissLoading();
                // On a non-200 HTTP status the podium and list keep their initial content.
                if(statusCode == 200){
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    BaseListModel baseModel = JSON.toJavaObject(jsonObject, BaseListModel.class);
                    if(baseModel.status.equals("200")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        String jsonStr = jsonArray.toJSONString();
                        dataList = JSON.parseArray(jsonStr, CouponsModel.class);
                        refresh();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(IntegralRankingActivity.this, baseModel.msg);
                    }
                }
            }
        });
    }

    // 数据刷新
    private void refresh() {

        // Each podium slot is filled only if the list is long enough. With two entries, first and
        // second are set and the third slot keeps its layout defaults.
        if(dataList.size()>0){
            CouponsModel model = dataList.get(0);
            Glide.with(this).load(model.avatar).placeholder(R.drawable.head).into(one_head_imageView);
            // The phone value is shown in the name field, under a default head drawable until the
            // avatar loads.
            one_name_textView.setText(model.phone);
            one_number_textView.setText(model.scoreAll);
        }

        if(dataList.size()>1){
            CouponsModel model = dataList.get(1);
            Glide.with(this).load(model.avatar).placeholder(R.drawable.head).into(two_head_imageView);
            two_name_textView.setText(model.phone);
            two_number_textView.setText(model.scoreAll);
        }

        if(dataList.size()>2){
            CouponsModel model = dataList.get(2);
            Glide.with(this).load(model.avatar).placeholder(R.drawable.head).into(three_head_imageView);
            three_name_textView.setText(model.phone);
            three_number_textView.setText(model.scoreAll);
        }

        // Entries from index 3 on become the list rows. With 10 entries, ranks 4 to 10 give 7
        // rows. With three or fewer entries the adapter never receives data. dataList is
        // reassigned to this tail, so running refresh() again would shift the podium down by
        // three.
        if(dataList.size()>3){
            dataList = dataList.subList(3,dataList.size());
            adapter.setDataArray(dataList);
        }
    }

    @OnClick(R.id.title_back)
    public void onViewClicked(View view) {
        // title_back is the only id bound to this handler.
        if(view.getId() == R.id.title_back){
            finish();
        }
    }
}
