/*
 * Lets the user write a consultation message about a product, attach up to six images and submit
 * it. Images are picked through Matisse after a camera and storage permission check, kept in
 * pictureList and shown in a four-column grid by PhotoItemAdapter. On submit, a message without
 * images goes straight to saveNetwork. Otherwise uploadNetwork first sends every image in one
 * request and, on success, passes the server's returned file name to saveNetwork. proId and merId
 * come from the launching intent and are sent with the message.
 */
package com.belvalia.liudongbutai.classes.shop;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.PhotoItemAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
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

public class OnlineConsultingActivity extends BaseActivity {

    @BindView(R.id.feedback_editText)
    EditText feedback_editText;
    PhotoItemAdapter adapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Request code that links the picker opened in chooseImage to the result handled in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Images chosen so far, in display order. onActivityResult keeps it at six entries or fewer,
     * deleteItem removes entries by adapter position, and uploadNetwork converts every entry to a
     * file path.
     */
    List<Uri> pictureList = new ArrayList<>();
    /**
     * Server-side name of the uploaded images, sent as userPic; it is empty when the message has
     * no pictures.
     */
    private String fileName = "";
    String proId = "";
    String merId = "";
    List<Uri> mSelected = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_consulting);
        ButterKnife.bind(this);
        GridLayoutManager mLayoutMgr = new GridLayoutManager(this, 4); //框架提供的GridLayoutManager的第二个参数是列数
        mLayoutMgr.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(mLayoutMgr);
        adapter = new PhotoItemAdapter(this);
        recyclerView.setAdapter(adapter);
        // The adapter's add tile calls onListener, which opens the picker only when permissions
        // are already held; otherwise getPermission starts the request and returns false.
        adapter.setListener(new PhotoItemAdapter.onListener() {
            @Override
            public void onListener() {
                if (getPermission()) {
                    chooseImage();
                }

            }

            @Override
            public void deleteItem(int position) {
                // The position comes from the adapter, so it indexes pictureList directly; the
                // whole list is then handed back so the grid redraws.
                pictureList.remove(position);
                adapter.setDataArray(pictureList);
            }
        });


        // If the intent lacks these extras, getStringExtra returns null, and saveNetwork then
        // sends the text "null" through String.valueOf.
        proId = getIntent().getStringExtra("proId");
        merId = getIntent().getStringExtra("merId");
    }

    @OnClick({R.id.saveButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.saveButton:
                // Empty text blocks submission even when images are attached.
                if (feedback_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请输入您要咨询的内容");
                } else {
                    // The loading indicator stays up across both requests. It is dismissed in
                    // saveNetwork's callback, or in uploadNetwork when the upload fails.
                    MBProgressHUD.getInstance().showLoading(this, "提交中,请稍后...");
                    if (pictureList.size() == 0) {
                        // Cleared so that a name left from an earlier upload is not attached after
                        // every picture has been removed.
                        fileName = "";
                        saveNetwork();
                    } else {
                        uploadNetwork();
                    }

                }


                break;

            default:
                break;
        }

    }

    /**
     * Converts each content Uri to a file path, uploads all the paths in one call, and reads the
     * combined file name from data.finalName before continuing to saveNetwork.
     */
    private void uploadNetwork() {
        List<String> networkList = new ArrayList<>();

        for (Uri uri : pictureList) {
            String fileImagePath = Methods.getFilePathForN(this, uri);
            networkList.add(fileImagePath);
        }
        MWNetworking.getInstance().uploadMultipleImage(ApiConstants.uploadMore, networkList, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String cmd, int code) {
                // code is the transport result and status is the server's own result; both must be
                // 200 to continue. Otherwise the loading indicator is dismissed here, because
                // saveNetwork will not run.
                if (code == 200) {
                    BaseModel baseModel = JSON.toJavaObject(JSON.parseObject(cmd), BaseModel.class);
                    if (baseModel.status.equals("200")) {
                        fileName = (String) baseModel.data.get("finalName");
                        saveNetwork();

                    } else {
                        MBProgressHUD.getInstance().dismissLoading();
                        MBProgressHUD.getInstance().MBHUDShow(OnlineConsultingActivity.this, baseModel.msg);
                    }
                } else {
                    MBProgressHUD.getInstance().dismissLoading();
                }
            }
        });
    }

    /**
     * Posts the user, merchant, product, text and image name. On success it shows a confirmation
     * and closes the screen; on a server error it shows the returned message and keeps the input
     * for a retry.
     */
    private void saveNetwork() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", MWDataSource.getInstance().userid);
        map.put("merId", String.valueOf(merId));
        map.put("proId", String.valueOf(proId));
        map.put("userTxt", String.valueOf(feedback_editText.getText()));
        map.put("userPic", String.valueOf(fileName));

        MWNetworking.getInstance().networking(ApiConstants.addMsg, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String cmd, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                if (code == 200) {
                    BaseModel baseModel = JSON.toJavaObject(JSON.parseObject(cmd), BaseModel.class);
                    if (baseModel.status.equals("200")) {
                        MBProgressHUD.getInstance().MBHUDShow(OnlineConsultingActivity.this, "发送成功!");
                        finish();

                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(OnlineConsultingActivity.this, baseModel.msg);
                    }
                }
            }
        });
    }


    /**
     * Opens the gallery with a camera entry as well. The second CaptureStrategy argument names the
     * authority used for captured photos, and GlideLoader loads the thumbnails.
     */
    private void chooseImage() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)    //true:选中后显示数字;false:选中后显示对号
                .maxSelectable(6)    //最大选择数量为6
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "liudongbutai_image"))
                .imageEngine(new GlideLoader())   //加载方式
                .forResult(REQUEST_CODE_SELECT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each pick can return up to six images, but the running total is capped here. For
        // example, with 4 already chosen and 5 returned, only the first 2 are added and the loop
        // stops at 6.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
            // The list is already full, so the new selection is ignored.
            if (pictureList.size() >= 6) {
                return;
            }
            for (Uri uri : Matisse.obtainResult(data)) {
                pictureList.add(uri);
                if (pictureList.size() >= 6) {
                    break;
                }
            }
            adapter.setDataArray(pictureList);
        } else {
            return;
        }

    }

    /* * 检测权限 */
    private boolean getPermission() {
        /* 1 权限检测*/
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Returns true only when both camera and storage permissions are held. Otherwise it starts
        // the system request with request code 1 and returns false, so the caller does not open
        // the picker yet.
        if (EasyPermissions.hasPermissions(this, perms)) {
            /* 已授权 */
            return true;
        } else {
            /* 未授权 */
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", 1, perms);
            return false;
        }
    }

    /**
     * Opens the picker as soon as the requested permissions are granted, so the user does not have
     * to tap the add tile again.
     */
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been granted
        chooseImage();
    }

    /**
     * Only informs the user; the picker stays closed until a later tap passes getPermission.
     */
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Toast.makeText(OnlineConsultingActivity.this, "请同意相关权限，否则功能无法使用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /* 2 权限申请回调*/
        // 将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, OnlineConsultingActivity.this);
    }


}
