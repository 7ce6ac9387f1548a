/*
 * Shows one customer message with its product and lets the merchant send a reply with up to 6
 * photos. onCreate sets up the photo grid and calls gateProNetWork, which stores the detail in
 * model and fills the views through refresh(). On save, the text is checked and loading is shown.
 * With no photos saveNetwork runs at once; otherwise uploadNetwork sends the images first and
 * passes the returned name through fileName. Photos come from the picker in chooseImage, gated by
 * getPermission, and collect in pictureList. A successful save broadcasts refreshOrder and closes
 * the screen.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.PhotoItemAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;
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

public class LeaveMessageDetailActivity extends BaseActivity {
    @BindView(R.id.head_imageView)
    RoundImageView head_imageView;
    @BindView(R.id.nickname_textView)
    TextView nickname_textView;
    @BindView(R.id.time_textView)
    TextView time_textView;
    @BindView(R.id.content_textView)
    TextView content_textView;

    @BindView(R.id.product_imageView)
    ImageView product_imageView;
    @BindView(R.id.name_textView)
    TextView name_textView;
    @BindView(R.id.price_textView)
    TextView price_textView;
    @BindView(R.id.content_editText)
    EditText content_editText;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Detail parsed from msgDetail; it stays null until that reply arrives, and refresh() reads
     * it.
     */
    private CouponsModel model;

    PhotoItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message_detail);
        ButterKnife.bind(this);
        head_imageView.mBorderRadius = Methods.dip2px(25);


        // Four columns, with touch scrolling turned off in both directions inside the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止垂直滑动
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;//禁止水平滑动
            }
        };
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoItemAdapter(this);
        recyclerView.setAdapter(adapter);
        // The adapter's onListener opens the picker only if both permissions are held; otherwise
        // getPermission asks for them and returns false.
        adapter.setListener(new PhotoItemAdapter.onListener() {
            @Override
            public void onListener() {
                if (getPermission()) {
                    //选择图片
                    chooseImage();
                }
            }

            @Override
            public void deleteItem(int i) {
                // Removes by the adapter's index and passes the same list back so the grid
                // redraws.
                pictureList.remove(i);
                adapter.setDataArray(pictureList);
            }
        });

        gateProNetWork();
    }

    private void gateProNetWork() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // The message id comes from the launching intent's "id" extra; saveNetwork sends the same
        // id.
        paramMap.put("id", getIntent().getStringExtra("id"));
        MWNetworking.getInstance().networking(ApiConstants.msgDetail, paramMap, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String result, int statusCode) {
                MBProgressHUD.getInstance().dismissLoading();
                if (statusCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        String dataJson = jsonObject.getString("data");
                        // Stored in the field, not the local model, which here is the response
                        // wrapper, before refresh() reads it.
                        LeaveMessageDetailActivity.this.model = JSON.toJavaObject(JSON.parseObject(dataJson), CouponsModel.class);
                        refresh();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(LeaveMessageDetailActivity.this, model.msg);
                    }
                }
            }
        });
    }
    private void refresh() {
        Glide.with(this).load(model.userAva).placeholder(R.drawable.head).into(head_imageView);
        nickname_textView.setText(model.userName);
        time_textView.setText(model.createTime);
        content_textView.setText(model.userTxt);

        Glide.with(this).load(model.proImg).placeholder(R.drawable.product).into(product_imageView);
        name_textView.setText(model.proName);
        price_textView.setText("¥" + model.proMoy);
    }

    @OnClick(R.id.saveButton)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.saveButton) {
            // Empty reply text stops here, before any loading indicator is shown.
            if (content_editText.getText().toString().length() == 0) {
                MBProgressHUD.getInstance().MBHUDShow(this, "请输入内容");
                return;
            }
            MBProgressHUD.getInstance().showLoading(this, "提交中,请稍后...");
            // With no photos the upload is skipped, and fileName is reset so a name left by an
            // earlier upload is not sent as merPic.
            if (pictureList.size() == 0) {
                fileName = "";
                saveNetwork();
                return;
            }
            // With photos, the upload callback calls saveNetwork, so the reply is saved only after
            // the images are accepted.
            uploadNetwork();
        }
    }

    private void uploadNetwork() {
        // Each picked content Uri is turned into a file path for uploadMultipleImage.
        List<String> paths = new ArrayList<String>();
        for (Uri uri : pictureList) {
            String path = Methods.getFilePathForN(this, uri);
            paths.add(path);
        }

        MWNetworking.getInstance().uploadMultipleImage(ApiConstants.uploadMore, paths, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String result, int statusCode) {
                if (statusCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        // The server's finalName becomes merPic in the save request.
                        fileName = (String) model.data.get("finalName");
                        saveNetwork();
                    } else {
                        // saveNetwork, which would otherwise dismiss the loading shown in
                        // onViewClicked, is not reached on failure, so it is dismissed here.
                        MBProgressHUD.getInstance().dismissLoading();
                        MBProgressHUD.getInstance().MBHUDShow(LeaveMessageDetailActivity.this, model.msg);
                    }
                } else {
                    MBProgressHUD.getInstance().dismissLoading();
                }
            }
        });
    }
    /**
     * Name returned by uploadMore for the picked photos, or empty when the reply has none; read by
     * saveNetwork.
     */
    private String fileName = "";
    private void saveNetwork() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", getIntent().getStringExtra("id"));
        paramMap.put("merTxt", content_editText.getText().toString());
        paramMap.put("merPic", String.valueOf(fileName));
        MWNetworking.getInstance().networking(ApiConstants.editMsg, paramMap, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String result, int statusCode) {
                MBProgressHUD.getInstance().dismissLoading();
                if (statusCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        // The list screens registered for refreshOrder reload from page 1, so the
                        // message list reflects the reply.
                        Intent intent = new Intent(KeyConstants.refreshOrder);
                        sendBroadcast(intent);
                        MBProgressHUD.getInstance().MBHUDShow(LeaveMessageDetailActivity.this, "回复成功!");
                        finish();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(LeaveMessageDetailActivity.this, model.msg);
                    }
                }
            }
        });
    }

    //////////// 选择图片 /////////////////////
    List<Uri> pictureList = new ArrayList<Uri>();
    /**
     * onActivityResult accepts a picker result only under this request code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Opens the image picker with camera capture, allowing up to 6 images per pick; the chosen
     * Uris return through onActivityResult.
     */
    private void chooseImage() {
        //打开选择,本次允许选择的数量
        Matisse.from(LeaveMessageDetailActivity.this)
                .choose(MimeType.ofImage()
                ).countable(true)//有序选择图片
                .maxSelectable(6)//最大选择数量为6
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,"liudongbutai_image"))
                .imageEngine(new GlideLoader())
                .forResult(REQUEST_CODE_SELECT);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK){
            // pictureList is capped at 6 in total: a full list ignores the pick, and the loop
            // stops at 6, e.g. 4 held plus 3 picked keeps only the first 2 new ones.
            if(pictureList.size()>=6 ){
                return;
            }
            List<Uri> list = Matisse.obtainResult(data);
            for (Uri uri : list) {
                pictureList.add(uri);
                if (pictureList.size() >= 6 ) {
                    break;
                }
            }
            adapter.setDataArray(pictureList);
        }
    }
    // 获取权限
    private boolean getPermission() {
        // Both camera and storage access are needed. If either is missing, this asks for both with
        // request code 1 and returns false, so the caller does not open the picker yet.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(EasyPermissions.hasPermissions(LeaveMessageDetailActivity.this, perms)){
            return true;
        }else{
            EasyPermissions.requestPermissions(LeaveMessageDetailActivity.this, "需要获取您的相册、照相使用权限", 1, perms);
            return false;
        }
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //选择图片 (also called when only some were granted; the picker needs both)
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            chooseImage();
        }
    }

    /**
     * A denial only shows a toast; the picker stays closed.
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(LeaveMessageDetailActivity.this, "请同意相关权限，否则功能无法使用", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
