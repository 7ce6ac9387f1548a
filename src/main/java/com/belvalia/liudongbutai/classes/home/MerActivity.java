/*
 * Edits a merchant's registration details. On create it builds a three-level province, city and
 * district list from a bundled JSON asset, then fills the form from the merchant record held in
 * MWDataSource. Tapping one of the three images records which slot is being filled, checks camera
 * and storage permission, and opens a single-image picker. The chosen image is uploaded and the
 * server's returned file name is kept for that slot. The city picker and a map screen set the
 * region, the map address and the coordinates. Submit checks the required fields in a fixed order
 * and posts every value, broadcasting a refresh and closing when the server accepts.
 */
package com.belvalia.liudongbutai.classes.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseListModel;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.LeaveOneModel;
import com.belvalia.liudongbutai.model.MerchantsInfoModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.GlideLoader;
import com.belvalia.liudongbutai.untils.tool.JsonBean;
import com.belvalia.liudongbutai.untils.tool.Methods;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so EasyPermissions can report grant and denial back here after
 * onRequestPermissionsResult forwards the result.
 */
public class MerActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    @BindView(R.id.shop_imageView)
    ImageView shop_imageView;
    @BindView(R.id.code_imageView)
    ImageView code_imageView;
    @BindView(R.id.prove_imageView)
    ImageView prove_imageView;
    @BindView(R.id.address_textView)
    TextView address_textView;
    @BindView(R.id.mer_editText)
    EditText mer_editText;
    @BindView(R.id.contact_editText)
    EditText contact_editText;
    @BindView(R.id.tel_editText)
    EditText tel_editText;
    @BindView(R.id.type_textView)
    TextView type_textView;
    @BindView(R.id.choose_address_textView)
    TextView choose_address_textView;
    @BindView(R.id.detail_editText)
    EditText detail_editText;
    @BindView(R.id.submit_textView)
    TextView submit_textView;
    /**
     * Image slot being filled: 0 is the storefront (shop_imageView, shopFileName), 1 is
     * code_imageView/codeFileName, 2 is prove_imageView/proveFileName. It is set on tap and read
     * again only when the upload response arrives, so another tap before that response redirects
     * the result to the new slot.
     */
    int chooseImage = 0;
    /**
     * Server file names from the upload's "finalName". An empty string means nothing is stored for
     * that slot; submit refuses to send while the shop or code name is empty, but it does not
     * check the prove name.
     */
    private String shopFileName = "";
    private String codeFileName = "";
    private String proveFileName = "";
    /**
     * Picker selection joined with no separator, for example province "A", city "B", district "C"
     * gives "ABC". Submit requires it to be non-empty.
     */
    private String provincesString = "";
    private String addressId = "";
    private String chooseAddressString = "";
    /**
     * Longitude (jingdu) and latitude (weidu) kept as strings. They come from the map point or
     * from the stored merchant record and are sent as ljingdu and lweidu.
     */
    private String jingdu = "";
    private String weidu = "";
    /**
     * Product type, filled only from merModel.manage_poduct in initJsonData; submit rejects an
     * empty value.
     */
    private String typeString = "";
    /**
     * Appended to by gateNetWork, one entry per className in the server's list, and never cleared.
     */
    private List<String> dataArray = new ArrayList<>();
    //options1Items 为省份选项的list集合,options2Items为城市选项的list集合
    // options3Items为区县选项的list集合；
    private List<JsonBean> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: index i in all three lists refers to the same province.
     * options2Items[i][c] is a city name and options3Items[i][c] is that city's district list.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants);
        // Binding must come before initJsonData, which writes into the bound views.
        ButterKnife.bind(this);
        submit_textView.setText("提交");
        initJsonData();
    }
    /**
     * Shows a loading HUD and requests the classification list with empty params. The callback
     * always dismisses the HUD, then only acts when the transport code is 200. Calling this twice
     * appends the names twice.
     */
    private void gateNetWork() {
        HashMap<String, String> params = new HashMap<>();
        MBProgressHUD.getInstance().showLoading(this, "查询中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.classifyAllList, params, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String string, int success) {
                MBProgressHUD.getInstance().dismissLoading();
                if (success == 200) {
                    // Two-level check: success is the transport result, while status is the
                    // server's own code compared as the string "200"; any other status shows the
                    // server's msg.
                    BaseListModel baseModel = JSON.toJavaObject(JSON.parseObject(string), BaseListModel.class);
                    if (baseModel.status.equals("200")) {
                        List<LeaveOneModel> list = JSON.parseArray(JSON.parseObject(string).getJSONArray("data").toJSONString(), LeaveOneModel.class);
                        for (int i=0; i<list.size(); i++) {
                            dataArray.add(list.get(i).className);
                        }
                    } else{
                        MBProgressHUD.getInstance().MBHUDShow(MerActivity.this, baseModel.msg);
                    }
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected Uri is used; the picker is limited to one image. Its file path
        // is resolved with Methods.getFilePathForN before upload.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainResult(data);
            if (mSelected.size() > 0) {
                MBProgressHUD.getInstance().showLoading(this, "上传中,请稍后...");
                MWNetworking.getInstance().uploadImage(ApiConstants.uploadImg, Methods.getFilePathForN(MerActivity.this, mSelected.get(0)), this, new MWNetworking.ValueCallBack() {
                    @Override
                    public void responseObject(String string, int success) {
                        MBProgressHUD.getInstance().dismissLoading();
                        if (success == 200) {
                            BaseModel baseModel = JSON.toJavaObject(JSON.parseObject(string), BaseModel.class);
                            if (baseModel.status.equals("200")) {
                                // The slot is chosen from chooseImage as it stands when the
                                // response arrives. The preview loads the local Uri, while the
                                // field keeps the server's finalName for submit.
                                if (chooseImage == 0) {
                                    Glide.with(MerActivity.this).load(mSelected.get(0)).into(shop_imageView);
                                    shopFileName = (String) baseModel.data.get("finalName");
                                }
                                if (chooseImage == 1) {
                                    Glide.with(MerActivity.this).load(mSelected.get(0)).into(code_imageView);
                                    codeFileName = (String) baseModel.data.get("finalName");
                                }
                                if (chooseImage == 2) {
                                    Glide.with(MerActivity.this).load(mSelected.get(0)).into(prove_imageView);
                                    proveFileName = (String) baseModel.data.get("finalName");
                                }
                            } else{
                                MBProgressHUD.getInstance().MBHUDShow(MerActivity.this, baseModel.msg);
                            }
                        }
                    }
                });
            }
        }
        // The point is read from MWDataSource.poiInfo, not from the result Intent, so it must
        // already be stored there when RESULT_OK arrives. The address string becomes both the
        // visible text and the mapAddress sent on submit.
        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK) {
            chooseAddressString = MWDataSource.getInstance().poiInfo.address;
            choose_address_textView.setText(MWDataSource.getInstance().poiInfo.address);
            jingdu = String.valueOf(MWDataSource.getInstance().poiInfo.location.longitude);
            weidu = String.valueOf(MWDataSource.getInstance().poiInfo.location.latitude);
        }
    }
    /**
     * One handler for every clickable view, dispatched by id.
     */
    @OnClick({R.id.submit_textView, R.id.shop_imageView, R.id.code_imageView, R.id.prove_imageView, R.id.city_layout, R.id.choose_address_layout, R.id.business_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit_textView:
                // Checks run in a fixed order, and only the first missing value is reported before
                // returning, so nothing is sent until all of them pass.
                if (provincesString.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(MerActivity.this, "请选择城市");
                    return;
                }
                if (mer_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(MerActivity.this, "请输入商家名称");
                    return;
                }
                if (contact_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(MerActivity.this, "请输入联系人姓名");
                    return;
                }
                if (tel_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(MerActivity.this, "请输入联系人电话");
                    return;
                }
                if (typeString.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(MerActivity.this, "请选择产品类型");
                    return;
                }
                if (chooseAddressString.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(MerActivity.this, "请选择地址");
                    return;
                }
                if (detail_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(MerActivity.this, "请输入详情地址");
                    return;
                }
                if (shopFileName.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(MerActivity.this, "请上传门头照片");
                    return;
                }
                if (codeFileName.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(MerActivity.this, "请上传营业执照");
                    return;
                }
                // address is the map address plus the detail text with no separator, for example
                // "X Road" + "Room 3" gives "X RoadRoom 3". Both parts are also sent separately as
                // mapAddress and detailAddress.
                Map<String, String> params = new HashMap<>();
                params.put("userId", MWDataSource.getInstance().userid);
                params.put("businessImage", codeFileName);
                params.put("storefrontImage", shopFileName);
                params.put("agentImage", proveFileName);
                params.put("city", provincesString);
                params.put("linkman", contact_editText.getText().toString());
                params.put("phone", tel_editText.getText().toString());
                params.put("managePoduct", typeString);
                params.put("address", chooseAddressString + detail_editText.getText().toString());
                params.put("ljingdu", jingdu);
                params.put("lweidu", weidu);
                params.put("name", mer_editText.getText().toString());
                params.put("mapAddress", chooseAddressString);
                params.put("detailAddress", detail_editText.getText().toString());
                MBProgressHUD.getInstance().showLoading(this, "提交中,请稍后...");
                // The HUD stays up until the callback, which always dismisses it; a non-200
                // transport code ends there with no message.
                MWNetworking.getInstance().networking(ApiConstants.addMerchant, params, this, new MWNetworking.ValueCallBack() {
                    @Override
                    public void responseObject(String string, int success) {
                        MBProgressHUD.getInstance().dismissLoading();
                        if (success == 200) {
                            BaseModel baseModel = JSON.toJavaObject(JSON.parseObject(string), BaseModel.class);
                            if (baseModel.status.equals("200")) {
                                // Broadcasts the refreshmw action so receivers can reload, then
                                // closes this screen.
                                Intent intentrefresh = new Intent(KeyConstants.refreshmw);
                                MerActivity.this.sendBroadcast(intentrefresh);
                                MBProgressHUD.getInstance().MBHUDShow(MerActivity.this, "修改成功!");
                                finish();
                            } else{
                                MBProgressHUD.getInstance().MBHUDShow(MerActivity.this, baseModel.msg);
                            }
                        }
                    }
                });
                break;
            case R.id.shop_imageView:
                // The slot index must be set before chooseImage, because the upload response reads
                // it to decide which image and file name to update.
                chooseImage = 0;
                chooseImage();
                break;
            case R.id.code_imageView:
                chooseImage = 1;
                chooseImage();
                break;
            case R.id.prove_imageView:
                chooseImage = 2;
                chooseImage();
                break;
            case R.id.city_layout:
                //条件选择器
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = (options1Items.size() > 0 ?
                                options1Items.get(options1).getPickerViewText() : "")
                                +
                                (options2Items.size() > 0
                                        && options2Items.get(options1).size() > 0 ?
                                        options2Items.get(options1).get(options2) : "") +
                                (options2Items.size() > 0
                                        && options3Items.get(options1).size() > 0 &&
                                        options3Items.get(options1).get(options2).size() > 0 ?
                                        options3Items.get(options1).get(options2).get(options3) : "");
                        provincesString = tx;
                        address_textView.setText(provincesString);
                    }
                })
                        .setTitleText("城市选择")
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .build();
                // The three lists must stay index-aligned, since the picker shows
                // options2Items[options1] and options3Items[options1][options2] for the current
                // choices.
                pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
                pvOptions.show();
                break;
            case R.id.choose_address_layout:
                // The result comes back through onActivityResult under REQUEST_CODE_MAP.
                startActivityForResult(new Intent(MerActivity.this, MapPointsActivity.class), REQUEST_CODE_MAP);
                break;
            case R.id.business_layout:
                break;
        }
    }
    /**
     * Replaced by Matisse.obtainResult on each picker result and read again in the upload
     * callback.
     */
    List<Uri> mSelected = new ArrayList();
    /**
     * The request codes let onActivityResult tell the picker result from the map result.
     */
    static final int REQUEST_CODE_SELECT = 100;
    static final int REQUEST_CODE_MAP = 200;
    private void chooseImage() {
        // If permission is missing, this returns false after starting the request.
        // onPermissionsGranted then calls chooseImage again, so the picker opens once the user
        // grants both.
        if (getPermission()) {
            // Starts the picker for images only, with in-picker camera capture stored under the
            // given directory name. The result arrives under REQUEST_CODE_SELECT.
            Matisse.from(MerActivity.this)
                    .choose(MimeType.ofImage()) //全部图片,如果是视频则是ofVideo
                    .countable(true) //显示选中的数字,或者对号
                    .maxSelectable(1) //最大个数
                    .capture(true) // 选择照片时，是否显示拍照
                    .captureStrategy(
                            new CaptureStrategy(true, "liudongbutai_image"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录
                    .imageEngine(new GlideLoader())
                    .forResult(REQUEST_CODE_SELECT);//请求码
        }
    }
    /**
     * Returns true only when both camera and storage permission are held. Otherwise it starts a
     * request with request code 1 and returns false, and the answer arrives later through the
     * PermissionCallbacks methods.
     */
    private boolean getPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 检查是否获得了权限
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 有权限，开始选择图片
            return true;
        } else {
            // 没有权限，申请权限。
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", 1, perms);

        }
        return false;
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only a grant of both opens the picker. A partial grant ends with the denied message
        // instead of asking again, which a permanently denied permission would answer at once.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            chooseImage();
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shown for any denial, including a partial grant from the request in getPermission.
        Toast.makeText(this, "请同意相关权限，否则功能无法使用" , Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without forwarding, EasyPermissions would never call onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Builds the picker lists first, then copies the stored merchant record into the fields and
     * views. A missing or unparsable asset leaves all three lists empty, and the picker then shows
     * nothing.
     */
    private void initJsonData() {//解析数据
        String JsonData = getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // Example: a province with two cities having 3 and 1 districts adds a 2-name list to
        // options2Items and [[3 names],[1 name]] to options3Items, keeping the indexes aligned.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据

            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }




        // Reads the record already held in MWDataSource. Every shown field and state value is
        // filled from it, so an untouched form can be submitted as it stands.
        MerchantsInfoModel merModel = MWDataSource.getInstance().merModel;
        provincesString = merModel.city;
        address_textView.setText(provincesString);
        chooseAddressString = merModel.mapAddress;
        choose_address_textView.setText(chooseAddressString);
        detail_editText.setText(merModel.detailAddress);
        mer_editText.setText(merModel.name);
        typeString = merModel.manage_poduct;
        type_textView.setText(typeString);
        contact_editText.setText(merModel.linkman);
        tel_editText.setText(merModel.phone);
        jingdu = merModel.ljingdu;
        weidu = merModel.lweidu;
        // Stored file names are reused so submit passes without uploading again. The *_images
        // values are the display sources, loaded only when non-empty, with a placeholder until
        // Glide finishes.
        shopFileName = merModel.storefront_image;
        codeFileName = merModel.business_image;
        proveFileName = merModel.agent_image;
        if (merModel.storefront_images.length() > 0) {
            Glide.with(MerActivity.this).load(merModel.storefront_images).placeholder(R.drawable.product).into(shop_imageView);
        }
        if (merModel.business_images.length() > 0) {
            Glide.with(MerActivity.this).load(merModel.business_images).placeholder(R.drawable.product).into(code_imageView);
        }
        if (merModel.agent_images.length() > 0) {
            Glide.with(MerActivity.this).load(merModel.agent_images).placeholder(R.drawable.product).into(prove_imageView);
        }
    }


    /**
     * Reads the asset line by line and joins the lines with no newline. On IOException it prints
     * the trace and returns whatever was read, which may be empty.
     */
    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * Expects a top-level JSON array and maps each element to a JsonBean with Gson. Any exception
     * ends parsing and returns the beans built so far; an empty input yields an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for a non-object element, so toString throws and the
                // loop ends there through the catch.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
