/*
 * Collects a refund request for one order: a reason picked from a server-supplied list, a required
 * description and up to six optional photos. The reason options are fetched once in onCreate into
 * dataArray, and the pop-up's choice is read back from the shared MWDataSource singleton into
 * reasonString. On submit, any photos are uploaded first and the returned file name is kept in
 * fileName; only then does saveNetwork post the refund, so the upload callback chains into the
 * save. A successful post broadcasts refresh intents for the order list and order detail and
 * closes the screen.
 */
package com.belvalia.liudongbutai.classes.person;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.PhotoItemAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.controls.PopUpBox;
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

public class ApplyRefundActivity extends BaseActivity {
    @BindView(R.id.feedback_editText)
    EditText feedback_editText;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.reason_textView)
    TextView reason_textView;
    PhotoItemAdapter adapter;
    /**
     * Picked photo URIs in pick order, capped at six by onActivityResult; the adapter is handed
     * this list, and deleteItem removes by the adapter's position, so the two orders must match.
     */
    List<Uri> pictureList = new ArrayList<>();
    /**
     * Server name for the uploaded photos, sent as the image parameter; empty when no photos are
     * attached.
     */
    private String fileName = "";
    /**
     * Chosen refund reason; empty until the pop-up reports a choice, and the submit check treats
     * empty as not chosen.
     */
    private String reasonString = "";
    /**
     * Reason options handed to the pop-up; stays empty while the fetch runs or if it fails, so the
     * pop-up then receives an empty list.
     */
    List<String> dataArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        ButterKnife.bind(this);
        // Four photo thumbnails per row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(this,4);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new PhotoItemAdapter(this);
        recyclerView.setAdapter(adapter);
        // The adapter reports two events: a tap on its add cell, and a delete of the photo at a
        // position.
        adapter.setListener(new PhotoItemAdapter.onListener() {
            @Override
            public void onListener() {
                //获取权限
                if (getPermission()){
                    // Opens the picker only when both permissions are already held; otherwise
                    // getPermission has just started a request and returned false.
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

        // Loads the reasons up front so they are ready before the user opens the reason pop-up.
        getNetwork();
    }
    /**
     * Fetches the reason options with no parameters behind a loading indicator that any response
     * dismisses. A transport status other than 200 leaves dataArray unchanged with no message; a
     * body status other than "200" shows the server's msg.
     */
    private void getNetwork(){
        Map<String, String> map = new HashMap<>();
        MBProgressHUD.getInstance().showLoading(this,"加载中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.reasonList, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String data, int status) {
                MBProgressHUD.getInstance().dismissLoading();
                if (status == 200){
                    BaseListModel model = JSON.toJavaObject(JSON.parseObject(data),BaseListModel.class);
                    if (model.status.equals("200")){
                        dataArray = model.data;
                    }else {
                        MBProgressHUD.getInstance().MBHUDShow(ApplyRefundActivity.this,model.msg);
                    }
                }
            }
        });
    }
    @OnClick({R.id.saveButton, R.id.down_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.down_layout:
                // A fresh pop-up per tap; its Click callback reads the selection from
                // MWDataSource, so the pop-up must store the chosen reason there before calling
                // Click.
                PopUpBox popUpBox = new PopUpBox();
                popUpBox.applyRefundShow(this,dataArray);
                popUpBox.setCustomOnClickListener(new PopUpBox.ClickListener() {
                    @Override
                    public void Click(View view) {
                        reasonString = MWDataSource.getInstance().reasonString;
                        reason_textView.setText(reasonString);
                    }
                });
                break;
            // Checks the reason first, then the description; the first failing check shows its
            // message and nothing is sent. Photos are optional.
            case R.id.saveButton:
                if (reasonString.length() == 0){
                    MBProgressHUD.getInstance().MBHUDShow(this,"请选择退款原因");
                }else if (feedback_editText.getText().toString().length() == 0){
                    MBProgressHUD.getInstance().MBHUDShow(this,"请填入你的体验感受");
                }else {
                    // The indicator stays up across the upload and the save; whichever callback
                    // ends the chain dismisses it.
                    MBProgressHUD.getInstance().showLoading(this,"提交中,请稍后...");
                    if (pictureList.size() == 0){
                        // Clears a name left by an earlier upload, so a submit after all photos
                        // were deleted sends an empty image value.
                        fileName = "";
                        saveNetwork();
                    }else {
                        uploadNetwork();
                    }
                }
                break;
        }
    }
    /**
     * Resolves each picked URI to a file path and uploads all of them in one request. On server
     * success the returned finalName becomes fileName and saveNetwork follows; on any failure the
     * indicator is dismissed and no refund is posted, with the server's msg shown only when the
     * transport status was 200.
     */
    private void uploadNetwork(){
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
                        MBProgressHUD.getInstance().MBHUDShow(ApplyRefundActivity.this,model.msg);
                    }
                }else {
                    MBProgressHUD.getInstance().dismissLoading();
                }

            }
        });
    }
    /**
     * Posts the user id from MWDataSource, the reason, the uploaded file name, the orderId extra
     * this screen was started with, and the description text.
     */
    private void saveNetwork(){
        Map<String, String> map = new HashMap<>();
        map.put("userId",MWDataSource.getInstance().userid);
        map.put("reason",reasonString);
        map.put("image",fileName);
        map.put("indentId",getIntent().getStringExtra("orderId"));
        map.put("illustrate",feedback_editText.getText().toString());
        MWNetworking.getInstance().networking(ApiConstants.addRefund, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String data, int status) {
                MBProgressHUD.getInstance().dismissLoading();
                if (status == 200){
                    BaseModel model = JSON.toJavaObject(JSON.parseObject(data),BaseModel.class);
                    if (model.status.equals("200")){
                        MBProgressHUD.getInstance().MBHUDShow(ApplyRefundActivity.this,"提交成功!");
                        // Both broadcasts carry the same refresh extra, letting listeners for the
                        // order list and order detail actions reload after the refund.
                        Intent intent = new Intent(KeyConstants.refreshOrder);
                        intent.putExtra("refresh","refresh");
                        sendBroadcast(intent);
                        Intent intent1 = new Intent(KeyConstants.refreshOrderDetail);
                        intent1.putExtra("refresh","refresh");
                        sendBroadcast(intent1);
                        finish();
                    }else {
                        MBProgressHUD.getInstance().MBHUDShow(ApplyRefundActivity.this,model.msg);
                    }
                }
            }
        });
    }
    /**
     * Opens the Matisse picker for images only, with numbered selection, at most six per pick and
     * a camera option using the given capture strategy; the result returns to onActivityResult
     * under REQUEST_CODE_SELECT.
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
    /**
     * Request code that ties the picker result to this screen's handler.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    List<Uri> mSelected = new ArrayList<>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks are appended to earlier ones. With four photos held and three new picks, the
        // loop adds two, reaches six and stops, dropping the third; with six already held the
        // result is ignored.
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
     * Returns true only when camera and storage write are both granted. Otherwise it starts a
     * runtime request with request code 1 and a rationale message and returns false, so the caller
     * skips the picker this time.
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
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Also called when only some were granted; the picker needs both.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            chooseImage();
        }
    }

    /**
     * Tells the user the photo feature needs the requested permissions.
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this,"请同意相关权限，否则功能无法使用",Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards the system permission result to EasyPermissions with this activity as the receiver.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
