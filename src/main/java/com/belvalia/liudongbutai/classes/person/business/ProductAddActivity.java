/*
 * Lets a merchant build a new product from a name, a description, second- and third-level
 * categories, up to six carousel images, up to six detail images and a list of specifications,
 * then submits it. Category choices and specifications are picked on other screens and come back
 * through the shared MWDataSource singleton. onCreate resets that singleton, and a refreshadd
 * broadcast tells this screen to re-read it. Saving runs strictly in sequence: the carousel images
 * upload, then the detail images, then the product itself with both returned file names. Each step
 * starts only from the previous step's success callback.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.PhotoItemAdapter;
import com.belvalia.liudongbutai.adapter.ProductAddSpeAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.LeaveOneModel;
import com.belvalia.liudongbutai.model.ProductSpecModel;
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

public class ProductAddActivity extends BaseActivity {
    
    
    /**
     * Carousel image grid. Its listener shares the image picker with the detail grid, and selType
     * tells the two apart.
     */
    PhotoItemAdapter adapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    PhotoItemAdapter detail_adapter;
    @BindView(R.id.detail_recyclerview)
    RecyclerView detail_recyclerview;
    ProductAddSpeAdapter spe_adapter;
    @BindView(R.id.spe_recyclerview)
    RecyclerView spe_recyclerview;
    /**
     * Selected carousel and detail images, held as content Uris until upload turns them into file
     * paths; onActivityResult keeps each list at six entries or fewer.
     */
    List<Uri> pictureList = new ArrayList<>();
    List<Uri> detail_pictureList = new ArrayList<>();
    
    /**
     * Request code handed to the image picker; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    
    /**
     * Which grid opened the picker: 0 for carousel, 1 for detail. It is set before the permission
     * check, so a picker opened later from onPermissionsGranted still fills the right list.
     */
    private int selType = 0;
    
    @BindView(R.id.one_textView)
    TextView one_textView;
    @BindView(R.id.two_textView)
    TextView two_textView;
    @BindView(R.id.three_textView)
    TextView three_textView;
    @BindView(R.id.product_editText)
    EditText product_editText;
    @BindView(R.id.content_editText)
    EditText content_editText;
    
    /**
     * Names and ids of the chosen category at each level. The names are checked for emptiness
     * before the third-level screen opens and before saving, and the ids are joined into
     * classifyIds.
     */
    private String oneName = "";
    private String oneId = "";
    private String twoName = "";
    private String twoId = "";
    private String threeName = "";
    private String threeId = "";
    /**
     * Upload results read from each upload response's finalName and sent as proPic and conPic.
     */
    private String fileName = "";
    private String cFileName = "";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add);
        ButterKnife.bind(this);

        // Clears shared selection state left by an earlier visit, so refresh and the save checks
        // see only what is chosen on this screen.
        MWDataSource.getInstance().classifyArray = new ArrayList<>();
        MWDataSource.getInstance().threeClassifyArray = new ArrayList<>();
        MWDataSource.getInstance().dataArray = new ArrayList<>();
        MWDataSource.getInstance().twoModel = null;
        MWDataSource.getInstance().threeModel = null;
        
        // Scrolling is disabled in both directions, so the grid itself never scrolls.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PhotoItemAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PhotoItemAdapter.onListener() {
            @Override
            public void onListener() {
                selType = 0;
                if (getPermission()) {
                    chooseImage();
                }
            }
    
            @Override
            public void deleteItem(int position) {
                // Removes the item by adapter position, which relies on the adapter showing
                // pictureList in the same order. The list is then handed back so the grid redraws.
                pictureList.remove(position);
                adapter.setDataArray(pictureList);
            }
        });
    
    
        GridLayoutManager detailManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        detailManager.setOrientation(RecyclerView.VERTICAL);
        detail_recyclerview.setLayoutManager(detailManager);
        detail_adapter = new PhotoItemAdapter(this);
        detail_recyclerview.setAdapter(detail_adapter);
        detail_adapter.setListener(new PhotoItemAdapter.onListener() {
            @Override
            public void onListener() {
                selType = 1;
                if (getPermission()) {
                    chooseImage();
                }
            }
    
            @Override
            public void deleteItem(int position) {
                detail_pictureList.remove(position);
                detail_adapter.setDataArray(detail_pictureList);
            }
        });
        
        //规格
        LinearLayoutManager speLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        spe_recyclerview.setLayoutManager(speLayoutManager);
        spe_adapter = new ProductAddSpeAdapter(this);
        spe_recyclerview.setAdapter(spe_adapter);
        
        // Fetches categories to find the merchant's first-level category; the receiver is
        // registered after this call.
        gateNetWork();
        
        // Listens for refreshadd so that selections made on other screens are pulled in through
        // refresh.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KeyConstants.refreshadd);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }
    
    @Override
    protected void onDestroy() {
        // Paired with registerReceiver in onCreate; without this call the receiver outlives the
        // activity and Android reports it as leaked.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
    
    /**
     * Copies the second- and third-level choices from MWDataSource into the fields and labels,
     * leaving a level untouched while its model is still null. The specifications are pushed to
     * the adapter on every call, so an empty list simply shows no rows.
     */
    private void refresh() {
        if (MWDataSource.getInstance().twoModel != null) {
            twoName = MWDataSource.getInstance().twoModel.className;
            twoId = MWDataSource.getInstance().twoModel.classId;
            two_textView.setText(twoName);
        }
        if (MWDataSource.getInstance().threeModel != null) {
            threeName = MWDataSource.getInstance().threeModel.className;
            threeId = MWDataSource.getInstance().threeModel.classId;
            three_textView.setText(threeName);
        }
        spe_adapter.setDataArray(MWDataSource.getInstance().dataArray);
    }
    
    /**
     * Loads every category with no parameters and keeps the first-level entry whose className
     * equals the merchant's manage_poduct; that entry's children become classifyArray for the
     * second-level picker. The loop does not stop at a match, so with duplicates the last match
     * wins. With no match, oneName and oneId stay empty and classifyArray stays the empty list set
     * in onCreate. A non-200 HTTP code only closes the loading indicator.
     */
    private void gateNetWork() {
        
        Map<String, String> params = new HashMap<>();
        
        MBProgressHUD.getInstance().showLoading(this,"查询中,请稍后...");
        
        MWNetworking.getInstance().networking(ApiConstants.classifyAllList, params, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                if (code == 200) {
                    BaseListModel baseListModel = JSON.toJavaObject(JSON.parseObject(object),BaseListModel.class);
                    if (baseListModel.status.equals("200")) {
                        JSONObject jsonObject = JSON.parseObject(object);
                        String valuedata = jsonObject.getJSONArray("data").toJSONString();
                        List<LeaveOneModel> datalist = JSON.parseArray(valuedata,LeaveOneModel.class);
                        for (int i = 0; i < datalist.size(); i++) {
                            if (datalist.get(i).className.equals(MWDataSource.getInstance().merModel.manage_poduct)) {
                                LeaveOneModel oneModel = datalist.get(i);
                                oneName = oneModel.className;
                                one_textView.setText(oneName);
                                oneId = oneModel.classId;
                                MWDataSource.getInstance().classifyArray = oneModel.list;
                            }
                        }
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(ProductAddActivity.this,baseListModel.msg);
                    }
                }
            }
        });
        
    }
    
    @OnClick({R.id.layout3, R.id.layout4, R.id.add_textView, R.id.saveButton})
    public void onViewClicked(View view) {
        // Routes the four bound click targets by view id.
        switch (view.getId()) {
            case R.id.layout3:
                Intent twoIntent = new Intent(ProductAddActivity.this,ProductAddClassifyActivity.class);
                twoIntent.putExtra("key","two");
                startActivity(twoIntent);
                break;
            case R.id.layout4:
                // The third-level choice depends on the second, so it stays blocked until twoName
                // is set.
                if (twoName.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(ProductAddActivity.this,"请选择二级分类");
                    return;
                }
                
                Intent threeIntent = new Intent(ProductAddActivity.this,ProductAddClassifyActivity.class);
                threeIntent.putExtra("key","three");
                startActivity(threeIntent);
                break;
            case R.id.add_textView:
                Intent intent = new Intent(ProductAddActivity.this,ProductAddSmActivity.class);
                startActivity(intent);
                break;
            case R.id.saveButton:
                
                // Checks run in this order and stop at the first failure, each with its own
                // message. The loading indicator opens only after all of them pass. It stays up
                // through both uploads until saveNetwork's reply or an upload failure closes it.
                if (product_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(ProductAddActivity.this,"请输入产品名称");
                    return;
                }
                if (twoName.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(ProductAddActivity.this,"请选择二级分类");
                    return;
                }
                if (threeName.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(ProductAddActivity.this,"请选择三级分类");
                    return;
                }
                if (pictureList.size() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(ProductAddActivity.this,"请上传产品轮播图");
                    return;
                }
                if (detail_pictureList.size() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(ProductAddActivity.this,"请上传产品详情图");
                    return;
                }
                
                if (MWDataSource.getInstance().dataArray.size() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(ProductAddActivity.this,"请添加产品规格");
                    return;
                }
                
                MBProgressHUD.getInstance().showLoading(this,"提交中,请稍后...");
                uploadNetwork();
                
                break;
        }
    }
    
    //轮播
    private void uploadNetwork() {
        // Converts each carousel Uri to a file path and uploads them all in one request. On status
        // 200 the server's finalName goes into fileName and the detail upload starts. Any failure
        // closes the loading indicator and stops the chain; a status other than 200 also shows the
        // server message.
        List<String> arr = new ArrayList<>();
        for (Uri uri : pictureList) {
            arr.add(Methods.getFilePathForN(this, uri));
        }
    
        MWNetworking.getInstance().uploadMultipleImage(ApiConstants.uploadMore,
                arr,
                this,
                new MWNetworking.ValueCallBack() {
                    @Override
                    public void responseObject(String object, int code) {
                        if (code == 200) {
                            BaseModel baseModel = JSON.toJavaObject(JSON.parseObject(object),BaseModel.class);
                            if (baseModel.status.equals("200")) {
                                fileName = (String) baseModel.data.get("finalName");
                            
                                detailUploadNetwork();
                            } else {
                                MBProgressHUD.getInstance().dismissLoading();
                                MBProgressHUD.getInstance().MBHUDShow(ProductAddActivity.this,baseModel.msg);
                            }
                        } else {
                            MBProgressHUD.getInstance().dismissLoading();
                        }
                    }
                });
    }
    
    //详情
    private void detailUploadNetwork() {
        // Same steps for the detail images. Success stores cFileName and moves on to saveNetwork,
        // so the product is sent only after both uploads have succeeded.
        List<String> arr = new ArrayList<>();
        for (Uri uri : detail_pictureList) {
            arr.add(Methods.getFilePathForN(this, uri));
        }
    
        MWNetworking.getInstance().uploadMultipleImage(ApiConstants.uploadMore,
                arr,
                this,
                new MWNetworking.ValueCallBack() {
                    @Override
                    public void responseObject(String object, int code) {
                        if (code == 200) {
                            BaseModel baseModel = JSON.toJavaObject(JSON.parseObject(object),BaseModel.class);
                            if (baseModel.status.equals("200")) {
                                cFileName = (String) baseModel.data.get("finalName");
                            
                                saveNetwork();
                                
                                
                            } else {
                                MBProgressHUD.getInstance().dismissLoading();
                                MBProgressHUD.getInstance().MBHUDShow(ProductAddActivity.this,baseModel.msg);
                            }
                        } else {
                            MBProgressHUD.getInstance().dismissLoading();
                        }
                    }
                });
    }
    
    private void saveNetwork() {
        
        // Each specification becomes a map of its four string fields, and the whole list is sent
        // as one JSON string in the specification parameter.
        List<Map<String, String>> specification = new ArrayList<>();
        for (ProductSpecModel item : MWDataSource.getInstance().dataArray) {
            Map<String, String> dict = new HashMap<>();
            dict.put("specName",item.specName);
            dict.put("specPrice",item.specPrice);
            dict.put("specNum",item.specNum);
            dict.put("costPrice",item.costPrice);
            specification.add(dict);
        }
        Map<String, String> params = new HashMap<>();
        params.put("merchatId", MWDataSource.getInstance().merModel.merId);
        params.put("productName", product_editText.getText().toString());
        // Ids of all three levels joined with commas; for example, oneId 1, twoId 5 and threeId 9
        // give 1,5,9.
        params.put("classifyIds", oneId + "," + twoId + "," + threeId);
        params.put("content", content_editText.getText().toString());
        params.put("specification", JSON.toJSONString(specification));
        params.put("proPic",String.valueOf(fileName));
        params.put("conPic", String.valueOf(cFileName));
        
        MWNetworking.getInstance().networking(ApiConstants.productAdd, params, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int code) {
                // The loading indicator closes first on every reply. On success, refreshOrder is
                // broadcast for other screens and the activity finishes. On a status other than
                // 200, the server message is shown and the form stays open for another try.
                MBProgressHUD.getInstance().dismissLoading();
                if (code == 200) {
                    BaseModel baseModel = JSON.toJavaObject(JSON.parseObject(object),BaseModel.class);
                    if (baseModel.status.equals("200")) {
                        Intent intent = new Intent(KeyConstants.refreshOrder);
                        sendBroadcast(intent);
                        MBProgressHUD.getInstance().MBHUDShow(ProductAddActivity.this,"提交成功!");
                        finish();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(ProductAddActivity.this,baseModel.msg);
                    }
                }
            }
        });
    }
    
    //选择图片
    private void chooseImage() {
        // Opens the Matisse picker for images only, at most six per session, with a camera option.
        // The CaptureStrategy string is the file-provider authority used for photos taken inside
        // the picker.
        Matisse.from(this)
                .choose(MimeType.ofImage())//图片类型
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .maxSelectable(6)//可选的最大数
                .capture(true)//选择照片时，是否显示拍照
                .captureStrategy(new CaptureStrategy(true, "liudongbutai_image"))
                .imageEngine(new GlideLoader())//图片加载引擎
                .forResult(REQUEST_CODE_SELECT);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked images are appended to the list chosen by selType, with the total capped at six.
        // With four already present and three returned, two are added and the loop breaks,
        // dropping the third. With six already present, the result is ignored.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
            //返回选择的图片集合的uri
            if (selType == 0) {
                if (pictureList.size() >= 6) {
                    return;
                }
    
                List<Uri> list = Matisse.obtainResult(data);
                for (int i = 0; i < list.size(); i++) {
                    pictureList.add(list.get(i));
                    if (pictureList.size() >= 6) {
                        break;
                    }
                }
                adapter.setDataArray(pictureList);
            }
            if (selType == 1) {
                if (detail_pictureList.size() >= 6) {
                    return;
                }
                List<Uri> list = Matisse.obtainResult(data);
                for (int i = 0; i < list.size(); i++) {
                    detail_pictureList.add(list.get(i));
                    if (detail_pictureList.size() >= 6) {
                        break;
                    }
                }
                detail_adapter.setDataArray(detail_pictureList);
            }
            
        }
    }
    
    /**
     * Returns true only when the camera and storage permissions are both held. Otherwise it asks
     * for them under request code 1 and returns false, so the caller does not open the picker yet;
     * onPermissionsGranted opens it once both are granted.
     */
    private boolean getPermission() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(this, permissions)) {
            //执行相应权限动作
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", 1, permissions);
            return false;
        }
    }
    
    // EasyPermissions
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted; the picker needs both.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.chooseImage();
        }
    }
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a toast; selType keeps its value and nothing is picked.
        Toast.makeText(this,"请同意相关权限，否则功能无法使用",Toast.LENGTH_SHORT).show();
    }
    /**
     * Hands the system's permission result to EasyPermissions, through which the grant and denial
     * callbacks above are reached.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    
    /**
     * Calls refresh only for refreshadd, the one action it is registered for in onCreate.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(KeyConstants.refreshadd)) {
                refresh();
            }
        }
    };
}
