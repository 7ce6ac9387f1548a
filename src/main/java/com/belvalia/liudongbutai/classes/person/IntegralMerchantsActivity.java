/*
 * Collects a merchant's store application and submits it to the addStore endpoint. The city comes
 * from a three-level picker built from an asset JSON file, and the service category comes from a
 * popup. The map location comes back from MapPointsActivity, and up to three photos are uploaded
 * one at a time as they are picked. The string fields are the form's shared state: uploaded server
 * file names, the chosen city, address, coordinates and category code. Submit validates them in
 * order, then posts them all. Map and category choices arrive through the MWDataSource singleton
 * rather than through intent extras, and chooseImage records which photo slot the next upload
 * result fills.
 */
package com.belvalia.liudongbutai.classes.person;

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
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.classes.home.MapPointsActivity;
import com.belvalia.liudongbutai.classes.home.MerchantsAuditActivity;
import com.belvalia.liudongbutai.model.BaseModel;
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

public class IntegralMerchantsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the Matisse picker; onActivityResult matches it to start the upload of the
     * picked image.
     */
    static final int REQUEST_CODE_SELECT = 100;//用于区分回调

    /**
     * Request code for the map screen; the chosen point is read from MWDataSource.poiInfo, not
     * from the returned Intent.
     */
    static final int REQUEST_CODE_MAP = 200;//用于区分回调

    /**
     * The slot is read when the upload response arrives, not when the picker opens, so it must be
     * set before chooseImage() is called.
     */
    int chooseImage = 0;// 0:门头照片, 1:营业执照, 2: 代理商协议

    /**
     * Server-side file name ("finalName") for the storefront photo. It stays empty until an upload
     * succeeds, and submit refuses to proceed while it is empty.
     */
    private String shopFileName = "";

    /**
     * Server-side file name for the business licence photo, sent as "businessImage"; submit also
     * requires it.
     */
    private String codeFileName = "";

    /**
     * Server-side file name for the agent agreement photo; submit does not check it, so it may be
     * posted empty.
     */
    private String proveFileName = "";

    /**
     * Province, city and area names from the picker, concatenated with no separator.
     */
    private String provincesString = "";

    /**
     * Map address of the chosen point; submit prefixes it to the detail text to form "address".
     */
    private String chooseAddressString = "";

    private String areaString = "";

    /**
     * Longitude and latitude of the map point, stored as strings for the ljingdu and lweidu
     * parameters.
     */
    private String jingdu = "";

    private String weidu = "";

    /**
     * 1-based index of the chosen category in dataArray, sent as "position"; for example "大车维修"
     * sits at index 2 and gives "3".
     */
    private String postion = "";

    /**
     * Three parallel levels for the picker: options2Items.get(p) holds the cities of province p,
     * and options3Items.get(p).get(c) holds the areas of city c.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Category labels; their order defines the numeric codes sent as "position".
     */
    private List<String> dataArray = new ArrayList<>();

    @BindView(R.id.shop_imageView)
    ImageView shop_imageView;

    @BindView(R.id.code_imageView)
    ImageView code_imageView;

    @BindView(R.id.prove_imageView)
    ImageView prove_imageView;

    @BindView(R.id.address_textView)
    TextView address_textView;

    @BindView(R.id.contact_editText)
    EditText contact_editText;

    @BindView(R.id.tel_editText)
    EditText tel_editText;

    @BindView(R.id.store_editText)
    EditText store_editText;

    @BindView(R.id.choose_area_textView)
    TextView choose_area_textView;

    @BindView(R.id.choose_address_textView)
    TextView choose_address_textView;

    @BindView(R.id.detail_editText)
    EditText detail_editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integral_merchants);

        ButterKnife.bind(this);

        // The insertion order must match the server's position codes listed at submit (1 to 5).
        dataArray.add("轿车维修");
        dataArray.add("救援车");
        dataArray.add("大车维修");
        dataArray.add("特殊车辆");
        dataArray.add("流动补胎");

        // Parses the province asset synchronously before any picker can open; if the asset is
        // missing or malformed, the three lists stay empty.
        initJsonData();
    }

    @OnClick({R.id.choose_address_layout, R.id.choose_area_layout, R.id.city_layout, R.id.code_imageView, R.id.prove_imageView, R.id.shop_imageView, R.id.submit_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_address_layout: {

                Intent intent = new Intent(IntegralMerchantsActivity.this, MapPointsActivity.class);

                startActivityForResult(intent, REQUEST_CODE_MAP);

            }
            break;
            case R.id.choose_area_layout: {

                PopUpBox popUpBox = new PopUpBox();

                popUpBox.applyRefundShow(this, dataArray);

                popUpBox.setCustomOnClickListener(new PopUpBox.ClickListener() {
                    @Override
                    public void Click(View v) {

                        // The chosen label is read from the shared MWDataSource.reasonString, not
                        // from the clicked view.
                        areaString = MWDataSource.getInstance().reasonString;

                        // A linear search maps the label to its 1-based code; if nothing matches,
                        // postion keeps its previous value.
                        for (int i = 0; i < dataArray.size(); i++) {

                            if (areaString.equals(dataArray.get(i))) {

                                postion = String.valueOf(i + 1);

                            }

                        }

                        choose_area_textView.setText(areaString);

                    }
                });

            }
            break;
            case R.id.city_layout: {

                OptionsPickerView cityPickerView = new OptionsPickerBuilder(IntegralMerchantsActivity.this, new OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置

                        String tx = (options1Items.size() > 0 ?
                                options1Items.get(options1).getPickerViewText() : "") +
                                (options2Items.size() > 0 && options2Items.get(options1).size() > 0 ?
                                        options2Items.get(options1).get(options2) : "") +
                                (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0 ?
                                        options3Items.get(options1).get(options2).get(options3) : "");


                        // Each level whose list is empty contributes an empty string, so a
                        // province with no cities yields just the province name.
                        provincesString = tx;

                        address_textView.setText(provincesString);

                    }

                }).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();


                // The picker indexes the three lists by position, so they must keep the alignment
                // that initJsonData builds.
                cityPickerView.setPicker(options1Items, options2Items, options3Items);

                cityPickerView.show();
            }
            break;
            case R.id.code_imageView: {

                // The slot must be set before chooseImage(), because a permission prompt may delay
                // the picker and the upload callback reads the slot later.
                chooseImage = 1;

                chooseImage();

            }
            break;
            case R.id.prove_imageView: {

                chooseImage = 2;

                chooseImage();

            }
            break;
            case R.id.shop_imageView: {

                chooseImage = 0;

                chooseImage();

            }
            break;
            case R.id.submit_textView: {

                // Checks run in a fixed order and stop at the first missing field with its own
                // message; the agent agreement photo is never checked.
                if (provincesString.length() == 0) {

                    MBProgressHUD.getInstance().MBHUDShow(IntegralMerchantsActivity.this, "请选择城市");

                    return;
                }

                if (store_editText.getText().toString().length() == 0) {

                    MBProgressHUD.getInstance().MBHUDShow(IntegralMerchantsActivity.this, "请输入店铺名称");

                    return;
                }

                if (contact_editText.getText().toString().length() == 0) {

                    MBProgressHUD.getInstance().MBHUDShow(IntegralMerchantsActivity.this, "请输入联系人姓名");

                    return;
                }

                if (tel_editText.getText().toString().length() == 0) {

                    MBProgressHUD.getInstance().MBHUDShow(IntegralMerchantsActivity.this, "请输入联系人电话");

                    return;
                }

                if (detail_editText.getText().toString().length() == 0) {

                    MBProgressHUD.getInstance().MBHUDShow(IntegralMerchantsActivity.this, "请输入详情地址");

                    return;
                }

                if (shopFileName.length() == 0) {

                    MBProgressHUD.getInstance().MBHUDShow(IntegralMerchantsActivity.this, "请上传门头照片");

                    return;
                }

                if (codeFileName.length() == 0) {

                    MBProgressHUD.getInstance().MBHUDShow(IntegralMerchantsActivity.this, "请上传营业执照");

                    return;
                }

                if (areaString.length() == 0) {

                    MBProgressHUD.getInstance().MBHUDShow(IntegralMerchantsActivity.this, "请选择区域");

                    return;
                }

                if (chooseAddressString.length() == 0) {

                    MBProgressHUD.getInstance().MBHUDShow(IntegralMerchantsActivity.this, "请选择地址");

                    return;
                }

                // The payload is built only after every check above passes.
                Map<String, String> params = new HashMap<String, String>();

                params.put("userId", MWDataSource.getInstance().userid);

                params.put("businessImage", codeFileName);

                params.put("storefrontImage", shopFileName);

                params.put("agentImage", proveFileName);

                params.put("city", provincesString);

                params.put("linkman", contact_editText.getText().toString());

                params.put("phone", tel_editText.getText().toString());

                params.put("name", store_editText.getText().toString());

                // The map address and the typed detail are joined directly with no separator.
                params.put("address", chooseAddressString + detail_editText.getText().toString());

                //位置【1:轿车维修,2:救援车,3大车维修,4特殊车辆；5:流动补胎】
                params.put("position", postion);

                params.put("ljingdu", jingdu);

                params.put("lweidu", weidu);

                // The loading indicator is dismissed first thing in the callback, whatever the
                // outcome.
                MBProgressHUD.getInstance().showLoading(IntegralMerchantsActivity.this, "提交中,请稍后...");

                MWNetworking.getInstance().networking(ApiConstants.addStore, params, IntegralMerchantsActivity.this, new MWNetworking.ValueCallBack() {
                    @Override
                    public void responseObject(String datas, int statusCode) {

                        MBProgressHUD.getInstance().dismissLoading();

                        // A non-200 HTTP status ends with no message after the loading indicator
                        // closes; the body's own status string "200" is checked separately.
                        if (statusCode == 200) {

                            JSONObject jsonObject = JSON.parseObject(datas);

                            BaseModel baseModel = JSON.toJavaObject(jsonObject, BaseModel.class);

                            if (baseModel.status.equals("200")) {

                                // On success the audit screen opens with isStore "yes"; this
                                // activity is not finished, so it stays on the back stack.
                                Intent intent = new Intent(IntegralMerchantsActivity.this, MerchantsAuditActivity.class);

                                intent.putExtra("isStore", "yes");

                                startActivity(intent);

                            } else {

                                MBProgressHUD.getInstance().MBHUDShow(IntegralMerchantsActivity.this, baseModel.msg);
                            }

                        }

                    }
                });

            }
            break;

        }
    }

    /**
     * Last picker result; the upload callback reads its first Uri to show a preview from the local
     * image.
     */
    List<Uri> mSelected = new ArrayList<>();

    /**
     * Without both permissions, this only starts a request and returns. Once both are granted,
     * onPermissionsGranted calls it again, keeping the slot from the original tap. "liudongbutai_image" is
     * Matisse's FileProvider authority for camera capture, so it must match the provider declared
     * for the app.
     */
    private void chooseImage() {

        if (getPermission()) {

            Matisse.from(IntegralMerchantsActivity.this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(1)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "liudongbutai_image"))
                    .imageEngine(new GlideLoader())
                    .forResult(REQUEST_CODE_SELECT);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The two branches use distinct request codes, so at most one runs per result.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {

            // maxSelectable(1) limits the picker to one image, so only the first Uri is used.
            mSelected = Matisse.obtainResult(data);

            if (mSelected.size() > 0) {

                MBProgressHUD.getInstance().showLoading(IntegralMerchantsActivity.this, "上传中,请稍后...");

                // Uploads the first selected image from a file path derived from its Uri; the
                // response's data.finalName becomes the value that submit sends.
                MWNetworking.getInstance().uploadImage(ApiConstants.uploadImg, Methods.getFilePathForN(IntegralMerchantsActivity.this, mSelected.get(0)), IntegralMerchantsActivity.this, new MWNetworking.ValueCallBack() {
                    @Override
                    public void responseObject(String datas, int statusCode) {

                        MBProgressHUD.getInstance().dismissLoading();

                        if (statusCode == 200) {

                            JSONObject jsonObject = JSON.parseObject(datas);

                            BaseModel baseModel = JSON.toJavaObject(jsonObject, BaseModel.class);

                            if (baseModel.status.equals("200")) {


                                // The slot is chosen by chooseImage as it stands when the response
                                // arrives; the preview loads from the local Uri, not from the
                                // server.
                                if (chooseImage == 0) {

                                    Glide.with(IntegralMerchantsActivity.this).load(mSelected.get(0)).into(shop_imageView);

                                    shopFileName = (String) baseModel.data.get("finalName");

                                }

                                if (chooseImage == 1) {

                                    Glide.with(IntegralMerchantsActivity.this).load(mSelected.get(0)).into(code_imageView);

                                    codeFileName = (String) baseModel.data.get("finalName");

                                }

                                if (chooseImage == 2) {

                                    Glide.with(IntegralMerchantsActivity.this).load(mSelected.get(0)).into(prove_imageView);

                                    proveFileName = (String) baseModel.data.get("finalName");

                                }


                            } else {

                                MBProgressHUD.getInstance().MBHUDShow(IntegralMerchantsActivity.this, baseModel.msg);
                            }

                        }

                    }
                });

            }

        }

        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK) {

            // Address and coordinates are taken from the shared MWDataSource.poiInfo; the result
            // Intent is ignored.
            chooseAddressString = MWDataSource.getInstance().poiInfo.address;

            choose_address_textView.setText(MWDataSource.getInstance().poiInfo.address);

            jingdu = String.valueOf(MWDataSource.getInstance().poiInfo.location.longitude);

            weidu = String.valueOf(MWDataSource.getInstance().poiInfo.location.latitude);

        }

    }

    private boolean getPermission() {

        // Both permissions are required, and if either is missing both are requested together.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(this, perms)) {
            // 有权限

            return true;

        } else {

            // Request code 1; the answer comes back through onRequestPermissionsResult, which
            // forwards it to EasyPermissions and from there to onPermissionsGranted or
            // onPermissionsDenied.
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
        // Shown for any denial; nothing retries the request.
        Toast.makeText(this, "请同意相关权限，否则功能无法使用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, EasyPermissions never calls onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Builds the picker's levels so index i matches across all three lists; for example, a
     * province with 2 cities gets a city list of size 2 and 2 area lists.
     */
    private void initJsonData() {//解析数据
        String JsonData = getJson(IntegralMerchantsActivity.this, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）


            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市

                String CityName = jsonBean.get(i).getCityList().get(c).getName();

                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // Each city gets its own new list holding the JsonBean's area names.
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

			/*
             * 添加城市数据
			 */
            options2Items.add(CityList);

			/*
             * 添加地区数据
			 */
            options3Items.add(Province_AreaList);
        }

    }

    /**
     * Reads an asset line by line and joins the lines with no newline, which leaves JSON content
     * intact. On IOException it returns whatever was read so far, possibly an empty string.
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
     * Each array element is converted to a JsonBean through Gson. Any exception stops parsing and
     * returns the entries parsed so far, so an empty string gives an empty list.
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
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

}
