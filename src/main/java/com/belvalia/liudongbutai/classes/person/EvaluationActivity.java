/*
 * Collects a review for one order: required text, a star rating and up to six optional photos,
 * with the product image loaded from the picture extra. Submitting uses a two-step chain: photos
 * are uploaded first, the returned file name goes into fileName, and only then is the review
 * posted; without photos it posts directly. Picking photos needs camera and storage permissions,
 * and the grant callback opens the picker once both are held. Success broadcasts order refresh
 * intents and closes the screen.
 */
package com.belvalia.liudongbutai.classes.person;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.PhotoItemAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.GlideLoader;
import com.belvalia.liudongbutai.untils.tool.Methods;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class EvaluationActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    @BindView(R.id.feedback_editText)
    EditText feedback_editText;
    @BindView(R.id.product_imageView)
    ImageView product_imageView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    PhotoItemAdapter adapter;
    /**
     * Picked photo URIs, at most six, indexed the same as the adapter's cells so deletion by
     * position removes the right one.
     */
    List<Uri> pictureList = new ArrayList<>();
    /**
     * Uploaded file name sent as evidence; empty when no photos are attached.
     */
    private String fileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        ButterKnife.bind(this);
        GridLayoutManager manager = new GridLayoutManager(this,4);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new PhotoItemAdapter(this);
        recyclerView.setAdapter(adapter);
        // The adapter reports a tap on its add cell and a delete of the photo at a position.
        adapter.setListener(new PhotoItemAdapter.onListener() {
            @Override
            public void onListener() {
                //获取权限
                if (getPermission()){
                    chooseImage();
                }
            }

            @Override
            public void deleteItem(int position) {
                // Removes by index, then refreshes the adapter with the shortened list.
                pictureList.remove(position);
                adapter.setDataArray(pictureList);
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
            }
        });

        // Loads the image from the picture extra, showing the local product drawable until it
        // arrives.
        Glide.with(this).load(getIntent().getStringExtra("picture")).placeholder(R.drawable.product).into(product_imageView);
    }

    @OnClick(R.id.saveButton)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.saveButton:
                // The text is the only checked field; the rating is sent as whatever the bar
                // holds.
                if (feedback_editText.getText().toString().length() == 0){
                    MBProgressHUD.getInstance().MBHUDShow(this,"请填入你的体验感受");
                }else {
                    // The indicator spans upload and save; the callback that ends the chain
                    // dismisses it.
                    MBProgressHUD.getInstance().showLoading(this,"提交中,请稍后...");
                    if (pictureList.size() == 0){
                        // Resets a name from an earlier upload so a submit with no photos sends
                        // empty evidence.
                        fileName = "";
                        saveNetwork();
                    }else {
                        uploadNetwork();
                    }
                }
                break;
        }
    }
    //上传图片
    private void uploadNetwork(){
        // Each URI becomes a file path before the multi-image upload. A server failure stops the
        // chain and shows msg; a transport failure only hides the indicator.
        List<String> filePathArray = new ArrayList<>();
        for (Uri uri : pictureList){
            filePathArray.add(Methods.getFilePathForN(this,uri));
        }
        MWNetworking.getInstance().uploadMultipleImage(ApiConstants.uploadMore, filePathArray, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String data, int status) {
                if (status == 200){
                    BaseModel model = JSON.toJavaObject(JSON.parseObject(data),BaseModel.class);
                    if (model.status.equals("200")){
                        //保存文件
                        fileName = (String) model.data.get("finalName");
                        //保存网络请求
                        saveNetwork();
                    }else {
                        MBProgressHUD.getInstance().dismissLoading();
                        MBProgressHUD.getInstance().MBHUDShow(EvaluationActivity.this,model.msg);
                    }
                }else {
                    MBProgressHUD.getInstance().dismissLoading();
                }

            }
        });
    }
    /**
     * Posts the text, the evidence file name, the orderId extra under the indName key, and the
     * rating.
     */
    private void saveNetwork(){
        Map<String, String> map = new HashMap<>();
        map.put("userId",MWDataSource.getInstance().userid);
        map.put("evaContent",feedback_editText.getText().toString());
        map.put("evidence",fileName);
        map.put("indName",getIntent().getStringExtra("orderId"));
        // Rounds the bar's float rating to a whole number: 3.5 becomes 4 and 2.4 becomes 2, so
        // only whole levels are sent.
        String rat = String.valueOf(Math.round(ratingBar.getRating()));
        map.put("level",rat);
        MWNetworking.getInstance().networking(ApiConstants.addCom, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String data, int status) {
                MBProgressHUD.getInstance().dismissLoading();
                if (status == 200){
                    BaseModel model = JSON.toJavaObject(JSON.parseObject(data),BaseModel.class);
                    if (model.status.equals("200")){
                        MBProgressHUD.getInstance().MBHUDShow(EvaluationActivity.this,"评价成功!");
                        // Both broadcasts carry the same refresh extra for listeners on the order
                        // list and order detail actions.
                        Intent intent = new Intent(KeyConstants.refreshOrder);
                        intent.putExtra("refresh","refresh");
                        sendBroadcast(intent);
                        Intent intent1 = new Intent(KeyConstants.refreshOrderDetail);
                        intent1.putExtra("refresh","refresh");
                        sendBroadcast(intent1);
                        finish();
                    }else {
                        MBProgressHUD.getInstance().MBHUDShow(EvaluationActivity.this,model.msg);
                    }
                }
            }
        });
    }
    /**
     * Opens the image-only picker with numbered selection, at most six per pick and a camera
     * option; the result returns under REQUEST_CODE_SELECT.
     */
    private void chooseImage(){
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(6)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,"liudongbutai_image"))
                .imageEngine(new GlideLoader())
                .forResult(REQUEST_CODE_SELECT);
    }
    public static final int REQUEST_CODE_SELECT = 100;
    List<Uri> mSelected = new ArrayList<>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks are appended. With five photos held and two new picks, the loop adds one,
        // reaches six and stops; with six already held the result is ignored.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
            if (pictureList.size() >= 6){
                return;
            }

            for (Uri uri : Matisse.obtainResult(data)){
                pictureList.add(uri);
                if (pictureList.size() >= 6){
                    break;
                }
            }
            adapter.setDataArray(pictureList);
        }
    }
    /**
     * True only if camera and storage are both granted. Otherwise it requests them and returns
     * false, and the grant callback opens the picker once both are granted.
     */
    private boolean getPermission(){
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(EasyPermissions.hasPermissions(this, perms)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", 1, perms);
            return false;
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Also called when only some were granted; the picker needs both.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            chooseImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this,"请同意相关权限，否则功能无法使用",Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the result to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * here because this activity implements its callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
