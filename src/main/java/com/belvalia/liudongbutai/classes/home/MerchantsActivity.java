/*
 * Collects a merchant application and submits it to the server. onCreate first builds three nested
 * city picker lists from the province.json asset, then fetches the product classes, whose
 * className values fill dataArray for the type popup. The form is filled one click at a time: the
 * city picker sets provincesString, and the map screen returns an address and coordinates through
 * the shared MWDataSource. Each image view sets the chooseImage tag before opening the picker, and
 * the upload callback stores the server file name in the field that tag selects. Submit checks the
 * required fields in a fixed order, posts them together and opens the audit screen when the status
 * is 200.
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
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.controls.PopUpBox;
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
 * Also acts as the EasyPermissions callback target, so the answer to the request made in
 * getPermission comes back into onPermissionsGranted or onPermissionsDenied.
 */
public class MerchantsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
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
    //上传图片tag
    int chooseImage = 0;
    //记录图片名称
    private String shopFileName = "";
    /**
     * Like shopFileName, these hold the finalName that the upload returned, and empty means
     * nothing has been uploaded yet. Submit requires the shop and code names but sends
     * proveFileName even when it is empty.
     */
    private String codeFileName = "";
    private String proveFileName = "";
    //市区
    private String provincesString = "";
    //商户地址ID
    private String addressId = "";
    //选择地址
    private String chooseAddressString = "";
    //经纬度
    private String jingdu = "";
    /**
     * Longitude and latitude as text, produced by String.valueOf on the map location; both stay
     * empty until the map screen returns RESULT_OK.
     */
    private String weidu = "";

    /**
     * Set only from the type popup; while it is empty, submission stops with a prompt.
     */
    private String typeString = "";//产品类型
    /**
     * Holds the class names in server order. The type popup refuses to open while this list is
     * empty, which is the case before the request returns or when it failed.
     */
    private List<String> dataArray = new ArrayList<>();

    //城市选择器
    private List<JsonBean> options1Items = new ArrayList<>();
    /**
     * Indexed in parallel with options1Items: options2Items.get(p) lists the city names of
     * province p, and options3Items.get(p).get(c) lists the areas of city c. This lets the
     * picker's three indexes address all three lists consistently.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * onActivityResult uses these codes to tell the image picker result apart from the map result.
     */
    static final int REQUEST_CODE_SELECT = 100;
    static final int REQUEST_CODE_MAP = 200;
    /**
     * Uris from the latest picker result. The upload callback reads element 0 again to show the
     * preview, so a later pick replaces it.
     */
    List<Uri> mSelected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants);
        // Binding has to follow setContentView, because the annotated fields are looked up in this
        // layout.
        ButterKnife.bind(this);

        //加载城市数据
        initJsonData();
        // initJsonData runs synchronously first, so the city lists are complete before any click.
        // The class request then finishes asynchronously.
        gateNetWork();
    }

    //数据请求
    private void gateNetWork() {
        // The map stays empty because the class list request takes no arguments.
        HashMap<String, String> maps = new HashMap<>();
        MBProgressHUD.getInstance().showLoading(this, "查询中,请稍后...");
        // The callback dismisses the loading HUD in every case. A key other than 200 leaves
        // dataArray empty and shows no message.
        MWNetworking.getInstance().networking(ApiConstants.classifyAllList, maps, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String str, int key) {
                MBProgressHUD.getInstance().dismissLoading();
                if (key == 200) {
                    BaseListModel baseModel = JSON.toJavaObject(JSON.parseObject(str), BaseListModel.class);
                    if (baseModel.status.equals("200")) {
                        // The response is parsed again to read the data array as LeaveOneModel
                        // items, since BaseListModel is used here only for status and msg. Each
                        // className is appended in order.
                        List<LeaveOneModel> array = JSON.parseArray(JSON.parseObject(str).getJSONArray("data").toJSONString(), LeaveOneModel.class);
                        for (int i = 0; i < array.size(); i++) {
                            dataArray.add(array.get(i).className);
                        }
                    } else {
                        //请求失败
                        MBProgressHUD.getInstance().MBHUDShow(MerchantsActivity.this, baseModel.msg);
                    }
                }
            }
        });
    }

    @OnClick({R.id.code_imageView, R.id.prove_imageView, R.id.shop_imageView, R.id.submit_textView, R.id.city_layout, R.id.choose_address_layout, R.id.business_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The tag set before the picker later decides which image view and which file name
            // field the upload result fills: 0 shop, 1 code, 2 prove.
            case R.id.shop_imageView:
                //选择图片-门头照
                chooseImage = 0;
                chooseImage();
                break;
            case R.id.code_imageView:
                //选择图片-营业执照
                chooseImage = 1;
                chooseImage();
                break;
            case R.id.prove_imageView:
                //选择图片-代理证书
                chooseImage = 2;
                chooseImage();
                break;
            case R.id.business_layout:
                if (dataArray.size() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "数据为空");
                    return;
                }
                // A new popup is built on each click. Its listener copies reasonString from the
                // MWDataSource singleton into typeString and the label, so the chosen item reaches
                // this activity through that shared instance.
                PopUpBox popUpBox = new PopUpBox();
                popUpBox.applyRefundShow(this, dataArray);
                popUpBox.setCustomOnClickListener(new PopUpBox.ClickListener() {
                    @Override
                    public void Click(View view) {
                        typeString = MWDataSource.getInstance().reasonString;
                        type_textView.setText(typeString);
                    }
                });
                break;
            case R.id.city_layout:
                //城市选择
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The three indexes come from the picker. Each level is looked up only
                        // when its list is non-empty; otherwise that level stays an empty string.
                        String options1type = "";
                        if (options1Items.size() > 0) {
                            options1type = options1Items.get(options1).getPickerViewText();
                        }

                        String options2type = "";
                        if ((options2Items.size() > 0) && (options2Items.get(options1).size() > 0)) {
                            options2type = options2Items.get(options1).get(options2);
                        }

                        String options3type = "";
                        if ((options2Items.size() > 0) && (options3Items.get(options1).size() > 0) && (options3Items.get(options1).get(options2).size() > 0)) {
                            options3type = options3Items.get(options1).get(options2).get(options3);
                        }
                        // The names are joined with no separator, so province A, city B and area C
                        // give "ABC". This joined text is what submit sends as city.
                        provincesString = options1type + options2type + options3type;
                        address_textView.setText(provincesString);
                    }
                }).setTitleText("城市选择").setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK)
                        .setContentTextSize(20)
                        .build();
                // A new picker is built on each click and receives the lists filled by
                // initJsonData.
                pvOptions.setPicker(options1Items, options2Items, options3Items);
                pvOptions.show();
                break;
            case R.id.choose_address_layout:
                //选择地址
                Intent intent = new Intent(this, MapPointsActivity.class);
                // The result comes back in onActivityResult under REQUEST_CODE_MAP.
                startActivityForResult(intent, REQUEST_CODE_MAP);
                break;
            case R.id.submit_textView: {
                // The checks run in this order and stop at the first failure, so only one prompt
                // shows per tap. The agent image is not among them.
                if (provincesString.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请选择城市");
                    return;
                }
                if (mer_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请输入商家名称");
                    return;
                }
                if (contact_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请输入联系人姓名");
                    return;
                }
                if (tel_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请输入联系人电话");
                    return;
                }
                if (typeString.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请选择产品类型");
                    return;
                }
                if (chooseAddressString.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请选择地址");
                    return;
                }
                if (detail_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请输入详情地址");
                    return;
                }
                if (shopFileName.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请上传门头照片");
                    return;
                }
                if (codeFileName.length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请上传营业执照");
                    return;
                }

                //提交
                Map<String, String> params = new HashMap<>();
                // userId comes from the shared MWDataSource instance, not from this form.
                params.put("userId", MWDataSource.getInstance().userid);
                params.put("businessImage", codeFileName);
                params.put("storefrontImage", shopFileName);
                params.put("agentImage", proveFileName);
                params.put("city", provincesString);
                params.put("linkman", contact_editText.getText().toString());
                params.put("phone", tel_editText.getText().toString());
                params.put("managePoduct", typeString);
                // address joins the map address and the typed detail with no separator, while
                // mapAddress and detailAddress send the two parts separately.
                params.put("address", chooseAddressString + detail_editText.getText().toString());
                params.put("ljingdu", jingdu);
                params.put("lweidu", weidu);

                params.put("name", mer_editText.getText().toString());
                params.put("mapAddress", chooseAddressString);
                params.put("detailAddress", detail_editText.getText().toString());

                MBProgressHUD.getInstance().showLoading(this, "提交中,请稍后...");
                MWNetworking.getInstance().networking(ApiConstants.addMerchant, params, this, new MWNetworking.ValueCallBack() {
                    @Override
                    public void responseObject(String str, int key) {
                        MBProgressHUD.getInstance().dismissLoading();
                        if (key == 200) {
                            BaseModel baseModel = JSON.toJavaObject(JSON.parseObject(str), BaseModel.class);
                            if (baseModel.status.equals("200")) {
                                // On success the audit screen opens, and finish is not called, so
                                // this activity stays on the back stack.
                                Intent intent = new Intent(MerchantsActivity.this, MerchantsAuditActivity.class);
                                startActivity(intent);
                            } else {
                                //请求失败
                                MBProgressHUD.getInstance().MBHUDShow(MerchantsActivity.this, baseModel.msg);
                            }
                        }
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    /**
     * 选择图片
     */
    private void chooseImage() {
        // If a permission is missing, the request runs asynchronously and onPermissionsGranted
        // calls this again once both are granted. The chooseImage tag from the click is still in
        // place then.
        if (getPermission()) {
            // Allows one image and camera capture. CaptureStrategy takes a public-storage flag and
            // the FileProvider authority used to save captured photos.
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(1)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "liudongbutai_image"))
                    .imageEngine(new GlideLoader())
                    .forResult(REQUEST_CODE_SELECT);
        }
    }

    //获取图库图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and is ignored.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainResult(data);
            if (mSelected.size() > 0) {
                MBProgressHUD.getInstance().showLoading(this, "上传中,请稍后...");
                // The content Uri is converted to a file path by Methods.getFilePathForN before
                // upload.
                MWNetworking.getInstance().uploadImage(ApiConstants.uploadImg, Methods.getFilePathForN(this, mSelected.get(0)), this, new MWNetworking.ValueCallBack() {
                    @Override
                    public void responseObject(String str, int key) {
                        MBProgressHUD.getInstance().dismissLoading();
                        if (key == 200) {
                            BaseModel baseModel = JSON.toJavaObject(JSON.parseObject(str), BaseModel.class);
                            if (baseModel.status.equals("200")) {
                                // The tag is read when the upload finishes. The preview loads from
                                // the local Uri, while the stored value is the finalName the
                                // server returned.
                                if (chooseImage == 0) {
                                    Glide.with(MerchantsActivity.this).load(mSelected.get(0)).into(shop_imageView);
                                    shopFileName = (String) baseModel.data.get("finalName");
                                }
                                if (chooseImage == 1) {
                                    Glide.with(MerchantsActivity.this).load(mSelected.get(0)).into(code_imageView);
                                    codeFileName = (String) baseModel.data.get("finalName");
                                }
                                if (chooseImage == 2) {
                                    Glide.with(MerchantsActivity.this).load(mSelected.get(0)).into(prove_imageView);
                                    proveFileName = (String) baseModel.data.get("finalName");
                                }
                            } else {
                                //请求失败
                                MBProgressHUD.getInstance().MBHUDShow(MerchantsActivity.this, baseModel.msg);
                            }
                        }
                    }
                });
            }
        }
        // The map screen passes its pick through MWDataSource.poiInfo rather than through the
        // returned Intent. The address fills both the field and its label.
        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK) {
            chooseAddressString = MWDataSource.getInstance().poiInfo.address;
            choose_address_textView.setText(MWDataSource.getInstance().poiInfo.address);
            jingdu = String.valueOf(MWDataSource.getInstance().poiInfo.location.longitude);
            weidu = String.valueOf(MWDataSource.getInstance().poiInfo.location.latitude);
        }
    }

    //判断权限
    private boolean getPermission() {
        // Both camera and external storage write must be granted. Request code 1 is answered
        // through onRequestPermissionsResult.
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        } else {
            // Returns false at once, because the user's answer arrives later through the
            // EasyPermissions callbacks.
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", 1, perms);
            return false;
        }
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
        // Runs for any denial, including one where only part of the request was refused.
        Toast.makeText(this, "请同意相关权限，否则功能无法使用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what invokes onPermissionsGranted or
        // onPermissionsDenied; without this call neither callback runs.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //城市解析
    private void initJsonData() {//解析数据
        // If the asset cannot be read, getJson returns an empty string, parseData returns an empty
        // list, and all three picker lists stay empty.
        String JsonData = getJson(this, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson转成实体
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();

            // For each city, its name goes to the level-two list and a copy of its area list goes
            // to the level-three list, which keeps both lists at the same index.
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);
                ArrayList<String> city_AreaList = new ArrayList<>();
                city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                provinceAreaList.add(city_AreaList);
            }
            options2Items.add(cityList);
            options3Items.add(provinceAreaList);
        }
    }

    /**
     * Lines are appended without newlines. On an IOException the trace is printed and whatever was
     * read so far is returned.
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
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
     * Gson converts each element of the top-level JSON array to a JsonBean. A parse error ends the
     * loop and returns the beans read so far, or an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
