/*
 * Shows one message in detail: the user's name, text and pictures, a reply built from the mer*
 * fields, and a product image, name and price. onCreate binds the views, registers the preview
 * image loader and requests the record named by the "id" intent extra. The callback stores the
 * parsed CouponsModel in the model field and calls refresh(), which fills every view from it.
 * Tapping a picture in either grid opens a zoomable full-screen preview at that picture. When the
 * "state" extra equals "1", layout1 and layout2 are hidden.
 */
package com.belvalia.liudongbutai.classes.person;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.controls.MultiImageView;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;
import com.belvalia.liudongbutai.untils.controls.TestImageLoader;
import com.belvalia.liudongbutai.untils.controls.UserViewInfo;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.reply_head_imageView)
    RoundImageView reply_head_imageView;
    @BindView(R.id.reply_multiImageView)
    MultiImageView reply_multiImageView;
    @BindView(R.id.head_imageView)
    RoundImageView head_imageView;
    @BindView(R.id.multiImageView)
    MultiImageView multiImageView;
    @BindView(R.id.name_textView)
    TextView name_textView;
    @BindView(R.id.price_textView)
    TextView price_textView;
    @BindView(R.id.product_imageView)
    ImageView product_imageView;
    @BindView(R.id.nickname_textView)
    TextView nickname_textView;
    @BindView(R.id.time_textView)
    TextView time_textView;
    @BindView(R.id.content_textView)
    TextView content_textView;
    @BindView(R.id.reply_nickName_textView)
    TextView reply_nickName_textView;
    @BindView(R.id.reply_time_textView)
    TextView reply_time_textView;
    @BindView(R.id.reply_content_textView)
    TextView reply_content_textView;
    @BindView(R.id.layout2)
    RelativeLayout layout2;
    @BindView(R.id.layout1)
    RelativeLayout layout1;

    /**
     * Stays null until the detail response succeeds. refresh() and both click listeners read it,
     * so they must not run before then.
     */
    private CouponsModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        // GPreviewBuilder needs an image loader registered with ZoomMediaLoader, and this happens
        // before any picture can be tapped.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        head_imageView.mBorderRadius = Methods.dip2px(25);
        reply_head_imageView.mBorderRadius = Methods.dip2px(25);
        // The request is asynchronous, so the "state" check below runs before the response
        // arrives. Hiding the layouts does not stop refresh() from filling the views inside them.
        gateProNetWork();

        // The null test comes first because getStringExtra returns null when the extra is absent.
        // Any value other than "1" leaves both layouts visible.
        if (getIntent().getStringExtra("state")!=null&&getIntent().getStringExtra("state").equals("1")){
            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
        }
    }


    private void gateProNetWork() {
        Map<String,String> map = new HashMap<>();
        // The "id" extra is passed unchanged. If it is absent, the map holds a null value.
        map.put("id",getIntent().getStringExtra("id"));
        MWNetworking.getInstance().networking(ApiConstants.msgDetail, map, MessageDetailActivity.this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String jsonString, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                if (code == 200) {
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        String mlist = jsonObject.getString("data");
                        // The local BaseModel named model shadows the field, so the field is
                        // assigned through MessageDetailActivity.this.
                        MessageDetailActivity.this.model = JSON.toJavaObject(JSON.parseObject(mlist),CouponsModel.class);
                        refresh();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(MessageDetailActivity.this, model.msg);
                    }
                }
            }
        });
    }

    /**
     * Requires a non-null model. It also requires merPicList and userPicList to be non-null,
     * because size() is called on them directly.
     */
    private void refresh(){

        Glide.with(this).load(model.userAva).placeholder(R.drawable.head).into(head_imageView);
        nickname_textView.setText(model.userName);
        time_textView.setText(model.createTime);
        content_textView.setText(model.userTxt);
        Glide.with(this).load(model.merAva).placeholder(R.drawable.head).into(reply_head_imageView);
        reply_nickName_textView.setText(model.merName);
        reply_time_textView.setText(model.updateTime);
        reply_content_textView.setText(model.merTxt);
        Glide.with(this).load(model.proImg).placeholder(R.drawable.product).into(product_imageView);
        name_textView.setText(model.proName);
        // The yuan sign is prepended to proMoy, which is shown as received with no number
        // formatting.
        price_textView.setText("¥" + model.proMoy);

        // A grid is given its list and click listener only when there are pictures. With an empty
        // list the grid is left untouched.
        if (model.merPicList.size() > 0){
            reply_multiImageView.setList(model.merPicList);
            reply_multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A preview entry is built for every picture, not only the tapped one, so the
                    // viewer can page through all of them. Each entry records its thumbnail's
                    // on-screen rectangle, or an empty Rect when the thumbnail view is null. This
                    // relies on imageViewList holding at least as many entries as merPicList.
                    List<UserViewInfo> info = new ArrayList<>();
                    for (int x = 0; x < model.merPicList.size(); x++) {
                        View imageView = reply_multiImageView.imageViewList.get(x);
                        Rect bounds = new Rect();
                        if (imageView != null) {
                            ((ImageView) imageView).getGlobalVisibleRect(bounds);
                        }
                        UserViewInfo viewInfo = new UserViewInfo(model.merPicList.get(x));
                        viewInfo.setBounds(bounds);
                        viewInfo.setUrl(model.merPicList.get(x));
                        info.add(viewInfo);
                    }
                    // The preview opens at the tapped index with a numeric position indicator. For
                    // example, tapping the second of three pictures starts at index 1.
                    GPreviewBuilder.from(MessageDetailActivity.this)
                            .setData(info)
                            .setCurrentIndex(position)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }
            });
        }
        // Mirrors the reply grid above for the user's own pictures, pairing userPicList with
        // multiImageView.
        if (model.userPicList.size() > 0){
            multiImageView.setList(model.userPicList);
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    List<UserViewInfo> info = new ArrayList<>();
                    for (int x = 0; x < model.userPicList.size(); x++) {
                        View imageView = multiImageView.imageViewList.get(x);
                        Rect bounds = new Rect();
                        if (imageView != null) {
                            ((ImageView) imageView).getGlobalVisibleRect(bounds);
                        }
                        UserViewInfo viewInfo = new UserViewInfo(model.userPicList.get(x));
                        viewInfo.setBounds(bounds);
                        viewInfo.setUrl(model.userPicList.get(x));
                        info.add(viewInfo);
                    }
                    GPreviewBuilder.from(MessageDetailActivity.this)
                            .setData(info)
                            .setCurrentIndex(position)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }
            });
        }

    }
}
