/*
 * Lets the user edit an existing product. On create it loads the full category tree and takes the
 * level-one entry whose name matches the merchant's manage_poduct. It then loads the product named
 * by the "proId" extra and fills the form, both picture grids and the spec list. Level-two and
 * level-three choices and the spec list come from other screens through the shared MWDataSource
 * singleton, and a refreshadd broadcast makes this screen read that state again. Saving runs three
 * steps in a chain: upload new carousel pictures, upload new detail pictures, then send the edit
 * request. Each step calls the next only on success.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.PhotoMItemAdapter;
import com.belvalia.liudongbutai.adapter.ProductAddSpeAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.GeneralModel;
import com.belvalia.liudongbutai.model.LeaveOneModel;
import com.belvalia.liudongbutai.model.LeaveTwoModel;
import com.belvalia.liudongbutai.model.ProductModifyModel;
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

/**
 * Holds the editing state as fields: the category ids and names, the two picture lists, the
 * uploaded file-name strings and selType. The network callbacks fill and read these fields in a
 * fixed order.
 */
public class ProductModifyActivity extends BaseActivity {

    @BindView(R.id.product_editText)
    EditText product_editText;

    @BindView(R.id.one_textView)
    TextView one_textView;
    @BindView(R.id.two_textView)
    TextView two_textView;
    @BindView(R.id.three_textView)
    TextView three_textView;

    @BindView(R.id.content_editText)
    EditText content_editText;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Shows pictureList. Its add tile calls onListener and its delete control calls deleteItem,
     * both set up in onCreate.
     */
    PhotoMItemAdapter adapter;

    @BindView(R.id.detail_recyclerview)
    RecyclerView detail_recyclerview;
    /**
     * Shows detail_pictureList and is wired the same way as adapter, except that it sets selType
     * to 1.
     */
    PhotoMItemAdapter detail_adapter;


    @BindView(R.id.spe_recyclerview)
    RecyclerView spe_recyclerview;
    ProductAddSpeAdapter spe_adapter;

    /**
     * An entry loaded from the server has url and fileName set. A new pick from the picker has
     * only uri set. The upload methods treat an empty fileName as a new picture that still has to
     * be uploaded.
     */
    List<GeneralModel> pictureList = new ArrayList<>();
    List<GeneralModel> detail_pictureList = new ArrayList<>();

    /**
     * Passed to Matisse as the request code and checked in onActivityResult, so other results are
     * ignored.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * 0 means the carousel grid opened the picker and 1 means the detail grid did. It is set
     * before the permission check and read when the picker result comes back, so a grant that
     * arrives later still fills the right list.
     */
    private int selType = 0;

    /**
     * Each category level keeps an id and a name. The ids are joined into classifyIds on save. The
     * level-two and level-three names are the ones checked before saving.
     */
    private String oneName = "";
    private String oneId = "";

    private String twoName = "";
    private String twoId = "";

    private String threeName = "";
    private String threeId = "";

    /**
     * Comma-separated server file names for the carousel pictures (fileName) and the detail
     * pictures (cFileName). Each upload method clears its own string first, so a second save
     * attempt does not repeat names.
     */
    private String fileName = "";
    private String cFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add);
        ButterKnife.bind(this);
        TextView title_nav = findViewById(R.id.title_nav);
        title_nav.setText("修改产品");

        // Resets the shared singleton so state left by another add or edit screen does not carry
        // over. refresh depends on twoModel and threeModel starting null, which stops it from
        // overwriting levels the user has not picked here.
        MWDataSource.getInstance().classifyArray = new ArrayList<>();
        MWDataSource.getInstance().threeClassifyArray = new ArrayList<>();
        MWDataSource.getInstance().dataArray = new ArrayList<>();
        MWDataSource.getInstance().twoModel = null;
        MWDataSource.getInstance().threeModel = null;
        MWDataSource.getInstance().specidString = "";

        // Four columns with scrolling turned off in both directions, so the picture grid never
        // scrolls by itself.
        GridLayoutManager manager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new PhotoMItemAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PhotoMItemAdapter.onListener() {
            @Override
            public void onListener() {
                // If permission has to be requested first, getPermission returns false and
                // onPermissionsGranted opens the picker later. selType is set here so that later
                // result still goes to the carousel list.
                selType = 0;
                if (getPermission()) {
                    chooseImage();
                }

            }

            @Override
            public void deleteItem(int position) {
                // Removes by adapter position, so adapter positions must match pictureList
                // indexes. Passing the same list back to the adapter redraws the grid.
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
        detailManager.setOrientation(GridLayoutManager.VERTICAL);
        detail_recyclerview.setLayoutManager(detailManager);
        detail_adapter = new PhotoMItemAdapter(this);
        detail_recyclerview.setAdapter(detail_adapter);
        detail_adapter.setListener(new PhotoMItemAdapter.onListener() {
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

        // The spec list is a single non-scrolling column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        spe_recyclerview.setLayoutManager(layoutManager);
        spe_adapter = new ProductAddSpeAdapter(this);
        spe_recyclerview.setAdapter(spe_adapter);

        // Starts the load chain: gateNetWork gets the category tree and then calls gateProNetWork
        // for the product details.
        gateNetWork();

        // Registered here and unregistered in onDestroy, so the receiver stays live while the
        // category and spec screens are open on top of this one.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KeyConstants.refreshadd);
        registerReceiver(mBroadcastReceiver,intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only the refreshadd action is handled.
            if(action.equals(KeyConstants.refreshadd)){
               refresh();
            }
        }
    };

    /**
     * Overwrites level two or three only when the singleton holds a model for it, so a level the
     * user has not re-picked keeps the value loaded from the details. The spec list is always
     * redrawn from dataArray.
     */
    private void refresh(){
        if(MWDataSource.getInstance().twoModel != null){
            twoName = MWDataSource.getInstance().twoModel.className;
            twoId = MWDataSource.getInstance().twoModel.classId;
            two_textView.setText(twoName);
        }

        if(MWDataSource.getInstance().threeModel != null){
            threeName = MWDataSource.getInstance().threeModel.className;
            threeId = MWDataSource.getInstance().threeModel.classId;
            three_textView.setText(threeName);
        }

        spe_adapter.setDataArray(MWDataSource.getInstance().dataArray);
    }

    private void gateNetWork(){
        Map<String, String> map = new HashMap<String, String>();
        // This loading is dismissed in gateProNetWork, or here when the request or its status fails.
        MBProgressHUD.getInstance().showLoading(this,"查询中,请稍后...");

        // Sends an empty parameter map. On a successful status the loading indicator stays up for
        // gateProNetWork.
        MWNetworking.getInstance().networking(ApiConstants.classifyAllList, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseData, int stateCode) {

                if(stateCode == 200){
                    JSONObject dictionary = JSON.parseObject(responseData);
                    BaseListModel baseModel = JSON.toJavaObject(dictionary, BaseListModel.class);
                    if(baseModel.status.equals("200")){

                        // The "data" array is reparsed from the raw response into level-one
                        // entries, each holding its level-two children in list.
                        List<LeaveOneModel> dataList = JSON.parseArray(JSON.parseObject(responseData).getJSONArray("data").toJSONString(),LeaveOneModel.class);
                        for (int i = 0; i < dataList.size(); i++) {
                            // Keeps the entry whose className equals the merchant's manage_poduct,
                            // and its children become classifyArray. If nothing matches, oneName
                            // and oneId stay empty and classifyArray stays the empty list set in
                            // onCreate. If several entries match, the last one wins.
                            if(dataList.get(i).className.equals(MWDataSource.getInstance().merModel.manage_poduct)){
                                LeaveOneModel tempModel = dataList.get(i);
                                oneName = tempModel.className;
                                one_textView.setText(oneName);
                                oneId = tempModel.classId;
                                MWDataSource.getInstance().classifyArray = tempModel.list;
                            }
                        }
                        // The details are requested only after the tree is loaded, because
                        // gateProNetWork searches classifyArray to find threeClassifyArray.
                        gateProNetWork();
                    }else{
                        MBProgressHUD.getInstance().dismissLoading();
                        MBProgressHUD.getInstance().MBHUDShow(ProductModifyActivity.this,baseModel.msg);
                    }
                }else{
                    MBProgressHUD.getInstance().dismissLoading();
                }
            }
        });
    }

    private void gateProNetWork(){
        Map<String, String> map = new HashMap<String, String>();
        // The same proId extra is sent again as productId when saving.
        map.put("proId",getIntent().getStringExtra("proId"));
        MWNetworking.getInstance().networking(ApiConstants.productDetail, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseData, int stateCode) {

                // Dismissed before anything else, so the loading indicator from gateNetWork ends
                // on every outcome of this request.
                MBProgressHUD.getInstance().dismissLoading();
                if(stateCode == 200){
                    JSONObject dictionary = JSON.parseObject(responseData);
                    BaseModel baseModel = JSON.toJavaObject(dictionary, BaseModel.class);
                    if(baseModel.status.equals("200")){
                        ProductModifyModel tempModel = JSON.toJavaObject(JSON.parseObject(dictionary.getString("data")), ProductModifyModel.class);
                        // These values replace the level-one name and id taken from the category
                        // match in gateNetWork.
                        oneName = tempModel.typeOneName;
                        twoName = tempModel.typeTwoName;
                        threeName = tempModel.typeThreeName;

                        oneId = tempModel.typeOne;
                        twoId = tempModel.typeTwo;
                        threeId = tempModel.typeThree;

                        one_textView.setText(oneName);
                        two_textView.setText(twoName);
                        three_textView.setText(threeName);

                        product_editText.setText(tempModel.name);
                        content_editText.setText(tempModel.content);

                        // The server's spec list becomes the shared dataArray, so the spec
                        // screens, refresh and saveNetwork all work on the same list object.
                        MWDataSource.getInstance().dataArray = tempModel.specList;

                        // Finds the level-two entry whose classId equals the product's twoId and
                        // uses its children as threeClassifyArray. For example, twoId "12" selects
                        // the entry with classId "12". The lookup is skipped when twoId is empty.
                        if(twoId.length() > 0){
                            for (LeaveTwoModel lTModel : MWDataSource.getInstance().classifyArray){
                                if(twoId.equals(lTModel.classId)){
                                    MWDataSource.getInstance().threeClassifyArray = lTModel.list;
                                }
                            }
                        }

                        // proPic holds display URLs and proPicList holds the matching server file
                        // names at the same index, so proPicList needs at least as many entries as
                        // proPic. conPic and conPicList below are paired the same way.
                        for (int i = 0; i < tempModel.proPic.size();i++){
                            GeneralModel model = new GeneralModel();
                            model.url = tempModel.proPic.get(i);
                            model.fileName = tempModel.proPicList.get(i);
                            pictureList.add(model);
                        }

                        for (int i = 0; i < tempModel.conPic.size();i++){
                            GeneralModel model = new GeneralModel();
                            model.url = tempModel.conPic.get(i);
                            model.fileName = tempModel.conPicList.get(i);
                            detail_pictureList.add(model);
                        }

                        // The adapters are filled only after both lists are built, so each grid
                        // redraws once with all loaded pictures.
                        adapter.setDataArray(pictureList);
                        detail_adapter.setDataArray(detail_pictureList);
                        spe_adapter.setDataArray(MWDataSource.getInstance().dataArray);

                    }else{
                        MBProgressHUD.getInstance().MBHUDShow(ProductModifyActivity.this,baseModel.msg);
                    }
                }
            }
        });
    }

    @OnClick({R.id.layout3, R.id.layout4, R.id.add_textView, R.id.saveButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout3:
                // The key extra "two" selects level two in the classify screen. refresh later
                // reads any choice from MWDataSource.twoModel.
                Intent intent = new Intent(this, ProductAddClassifyActivity.class);
                intent.putExtra("key","two");
                startActivity(intent);
                break;
            case R.id.layout4:
                // Level three is refused until a level-two name exists, whether it was loaded or
                // picked.
                if(twoName.length() == 0){
                    MBProgressHUD.getInstance().MBHUDShow(this,"请选择二级分类");
                    return;
                }
                Intent threeIntent = new Intent(this, ProductAddClassifyActivity.class);
                threeIntent.putExtra("key","three");
                startActivity(threeIntent);
                break;
            case R.id.add_textView:

                // The spec screen works on MWDataSource.dataArray, which refresh redraws when
                // refreshadd arrives.
                Intent specIntent = new Intent(this, ProductAddSmActivity.class);
                startActivity(specIntent);
                break;
            case R.id.saveButton:
                // Checks run in order, and the first failure shows its message and stops the save.
                // Category levels are checked by name, not by id.
                if(product_editText.getText().toString().length() == 0){
                    MBProgressHUD.getInstance().MBHUDShow(this,"请输入产品名称");
                    return;
                }else if(twoName.length() == 0){
                    MBProgressHUD.getInstance().MBHUDShow(this,"请选择二级分类");
                    return;
                }else if(threeName.length() == 0){
                    MBProgressHUD.getInstance().MBHUDShow(this,"请选择三级分类");
                    return;
                }
                else if(pictureList.size() == 0){
                    MBProgressHUD.getInstance().MBHUDShow(this,"请上传产品轮播图");
                    return;
                }
                else if(detail_pictureList.size() == 0){
                    MBProgressHUD.getInstance().MBHUDShow(this,"请上传产品详情图");
                    return;
                }
                else if(MWDataSource.getInstance().dataArray.size() == 0){
                    MBProgressHUD.getInstance().MBHUDShow(this,"请添加产品规格");
                    return;
                }
                // Shown here and dismissed by whichever step of uploadNetwork, detailUploadNetwork
                // or saveNetwork ends the chain.
                MBProgressHUD.getInstance().showLoading(this,"提交中,请稍后...");
                uploadNetwork();
                break;
            default:
                break;
        }
    }


    /**
     * Splits the carousel list. Pictures that already have a fileName are joined into fileName,
     * and new pictures are turned into file paths to upload. For example, [a.jpg, new, b.jpg]
     * gives fileName "a.jpg,b.jpg" and one path. The uploaded names are appended after the kept
     * ones, so new pictures end up last whatever their place in the grid.
     */
    private void uploadNetwork(){
        List<String> imageList = new ArrayList<>();
        fileName = "";
        for (GeneralModel model : pictureList){

            if(model.fileName.length() == 0){
                imageList.add(Methods.getFilePathForN(this,model.uri));
            }else{
                if(fileName.length() == 0){
                    fileName = model.fileName;
                }else{
                    fileName = fileName + "," + model.fileName;
                }
            }
        }

        // With nothing new to upload, the request is skipped and the chain moves straight to the
        // detail pictures.
        if(imageList.size() == 0){
            detailUploadNetwork();
            return;
        }

        MWNetworking.getInstance().uploadMultipleImage(ApiConstants.uploadMore, imageList, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseData, int stateCode) {

                if(stateCode == 200){
                    JSONObject dictionary = JSON.parseObject(responseData);
                    BaseModel baseModel = JSON.toJavaObject(dictionary, BaseModel.class);
                    if(baseModel.status.equals("200")){
                        // The returned finalName is appended after the kept names. For example,
                        // "a.jpg" plus finalName "c.jpg" becomes "a.jpg,c.jpg". With no kept names
                        // it is used alone.
                        if(fileName.length() > 0){
                            fileName = fileName + "," + baseModel.data.get("finalName");
                        }else{
                            fileName = (String)baseModel.data.get("finalName");
                        }
                        detailUploadNetwork();
                    }else{
                        MBProgressHUD.getInstance().dismissLoading();
                        MBProgressHUD.getInstance().MBHUDShow(ProductModifyActivity.this,baseModel.msg);
                    }
                }else{
                    MBProgressHUD.getInstance().dismissLoading();
                }
            }
        });

    }

    /**
     * Repeats uploadNetwork's split for detail_pictureList, building cFileName, and moves on to
     * saveNetwork instead.
     */
    private void detailUploadNetwork(){
        List<String> imageList = new ArrayList<>();
        cFileName = "";
        for (GeneralModel model : detail_pictureList){

            if(model.fileName.length() == 0){
                imageList.add(Methods.getFilePathForN(this,model.uri));
            }else{
                if(cFileName.length() == 0){
                    cFileName = model.fileName;
                }else{
                    cFileName = cFileName + "," + model.fileName;
                }
            }
        }

        // With no new detail pictures, the edit request is sent directly.
        if(imageList.size() == 0){
            saveNetwork();
            return;
        }

        MWNetworking.getInstance().uploadMultipleImage(ApiConstants.uploadMore, imageList, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseData, int stateCode) {

                if(stateCode == 200){
                    JSONObject dictionary = JSON.parseObject(responseData);
                    BaseModel baseModel = JSON.toJavaObject(dictionary, BaseModel.class);
                    if(baseModel.status.equals("200")){
                        // Appends the uploaded finalName to the kept detail names in the same way
                        // as for the carousel list.
                        if(cFileName.length() > 0){
                            cFileName = cFileName + "," + baseModel.data.get("finalName");
                        }else{
                            cFileName = (String)baseModel.data.get("finalName");
                        }
                        saveNetwork();
                    }else{
                        MBProgressHUD.getInstance().dismissLoading();
                        MBProgressHUD.getInstance().MBHUDShow(ProductModifyActivity.this,baseModel.msg);
                    }
                }else{
                    MBProgressHUD.getInstance().dismissLoading();
                }
            }
        });
    }

    /**
     * Runs only after both file-name strings are complete, because it sends fileName and cFileName
     * as proPic and conPic.
     */
    private void saveNetwork(){

        // Each spec becomes a map of strings. specId is added only when it is non-empty, so a spec
        // added in this session is sent without one. For example, {specName:"L", specPrice:"9",
        // specNum:"5", costPrice:"6"} has no specId.
        List<Map<String,String>> specList = new ArrayList();
        for (ProductSpecModel model : MWDataSource.getInstance().dataArray){
            Map<String, String> smap = new HashMap<String, String>();
            smap.put("specName",model.specName);
            smap.put("specPrice",model.specPrice);
            smap.put("specNum",model.specNum);
            smap.put("costPrice",model.costPrice);
            if(model.specId.length() > 0){
                smap.put("specId",model.specId);
            }
            specList.add(smap);
        }
        Map<String, String> map = new HashMap<String, String>();
        // Sends the merchant's merId from the singleton together with the product id taken from
        // the launching intent.
        map.put("productId",getIntent().getStringExtra("proId"));
        map.put("merchatId",MWDataSource.getInstance().merModel.merId);
        map.put("productName",product_editText.getText().toString());
        // For example, ids "1", "12" and "30" become "1,12,30". An empty level leaves an empty
        // slot between the commas.
        map.put("classifyIds",oneId + "," + twoId + "," + threeId);
        map.put("content",content_editText.getText().toString());
        // The spec maps are sent as a single JSON array string, not as separate form fields.
        map.put("specification",JSON.toJSONString(specList));
        map.put("proPic",String.valueOf(fileName));
        map.put("conPic",String.valueOf(cFileName));
        // specidString was reset to an empty string in onCreate and is sent as ids.
        map.put("ids",MWDataSource.getInstance().specidString);

        MWNetworking.getInstance().networking(ApiConstants.productEdit, map, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseData, int stateCode) {

                // Dismissed first, so the loading indicator ends whatever the response is.
                MBProgressHUD.getInstance().dismissLoading();
                if(stateCode == 200){
                    JSONObject dictionary = JSON.parseObject(responseData);
                    BaseModel baseModel = JSON.toJavaObject(dictionary, BaseModel.class);
                    if(baseModel.status.equals("200")){
                        // After a successful save it broadcasts refreshOrder, shows a message and
                        // closes this screen. On failure the screen stays open with its data.
                        Intent intent = new Intent(KeyConstants.refreshOrder);
                        sendBroadcast(intent);
                        MBProgressHUD.getInstance().MBHUDShow(ProductModifyActivity.this,"提交成功!");
                        finish();
                    }else{
                        MBProgressHUD.getInstance().MBHUDShow(ProductModifyActivity.this,baseModel.msg);
                    }
                }
            }
        });
    }



    /**
     * Lets the user pick up to six images per pick, with camera capture enabled. The
     * CaptureStrategy string is passed as the file-provider authority for captured photos. Results
     * come back to onActivityResult under REQUEST_CODE_SELECT.
     */
    private void chooseImage() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(6)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "liudongbutai_image"))
                .imageEngine(new GlideLoader())
                .forResult(REQUEST_CODE_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are used only when the user confirmed the pick and the request code
        // matches.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
            if(selType == 0){
                // Each list holds at most six pictures. A full list ignores the pick, and
                // otherwise picks are added until the list reaches six. For example, with 4
                // pictures and 3 picked, only the first 2 are added.
                if(pictureList.size() >= 6){
                    return;
                }

                List<Uri> mSelected = Matisse.obtainResult(data);
                for (Uri uri : mSelected){
                    GeneralModel model = new GeneralModel();
                    model.uri = uri;
                    pictureList.add(model);
                    if(pictureList.size() >= 6){
                        break;
                    }
                }
                adapter.setDataArray(pictureList);
            }

            // This is a separate if rather than an else, but selType has only one value per
            // result, so only one list changes.
            if(selType == 1){
                if(detail_pictureList.size() >= 6){
                    return;
                }
                List<Uri> mSelected = Matisse.obtainResult(data);
                for (Uri uri : mSelected){
                    GeneralModel model = new GeneralModel();
                    model.uri = uri;
                    detail_pictureList.add(model);
                    if(detail_pictureList.size() >= 6){
                        break;
                    }
                }
                detail_adapter.setDataArray(detail_pictureList);
            }
        }
    }

    /**
     * Returns true only when both camera and storage permissions are granted. Otherwise it
     * requests both with request code 1 and returns false, so the caller does not open the picker
     * now.
     */
    private boolean getPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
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
     * Any denial, including a partial one, shows a toast and the picker does not open.
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "请同意相关权限，否则功能无法使用", Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes the system result to EasyPermissions for dispatch to onPermissionsGranted and
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
