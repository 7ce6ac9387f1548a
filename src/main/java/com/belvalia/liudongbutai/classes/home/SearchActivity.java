/*
 * Product search screen that keeps a history of search terms and runs a one-page product query.
 * Past terms, stored in SharedPreferences as one comma-joined string, are shown as clickable
 * labels when the screen opens. Clicking a label, or the search button with non-empty text, goes
 * through search(), which hides the history area, shows the results grid, and calls searchNetwork.
 * searchNetwork moves the term to the front of the stored history, trims it to 20 entries with
 * listToString, and then requests products matching the name in the current city. The clear button
 * asks for confirmation before wiping both the labels and the stored string.
 */
package com.belvalia.liudongbutai.classes.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.donkingliang.labels.LabelsView;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.ProductAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.ProductModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 */

public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_editText)
    EditText search_editText;
    @BindView(R.id.tag_layout)
    RelativeLayout tag_layout;
    @BindView(R.id.labelsView)
    LabelsView labelsView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    ProductAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setStatusBarColor(true);

        // Two columns of product results.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ProductAdapter(this);
        recyclerView.setAdapter(adapter);
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // The label's data object is the history string that was passed to setLabels.
                String str = (String) data;
                search(str);
            }
        });

        SharedPreferences editor = getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE);
        List<String> recordArray = new ArrayList<>();
        // The length check matters because splitting an empty string gives one empty element,
        // which would show as a blank label.
        if (editor.getString(KeyConstants.historicalRecord, "").length() > 0) {
            String str = editor.getString(KeyConstants.historicalRecord, "");
            // A term that itself contains a comma comes back as several separate labels.
            String[] searchRecord = str.split(",");
            for (String record : searchRecord) {
                recordArray.add(record);
            }
        }
        // The labels are filled only here, so searches made on this screen change the stored
        // history but not the labels already shown.
        labelsView.setLabels(recordArray);

    }

    @OnClick({R.id.back_button, R.id.clear_textView, R.id.search_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.clear_textView:
                new SweetAlertDialog(this, 3)
                        .setTitleText("友情提示")
                        .setContentText("是否清除历史记录?")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // The shown labels and the stored string are cleared together; an
                                // empty string is what the reading code treats as no history.
                                labelsView.setLabels(new ArrayList<>());
                                SharedPreferences editor = getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE);
                                editor.edit().putString(KeyConstants.historicalRecord, "").apply();
                            }
                        })
                        .show();
                break;
            case R.id.search_textView:
                Methods.getInstance().hideKeyBoard(view);
                // Only an empty field is rejected; text made of spaces is still searched.
                if (search_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this, "请填写要搜索的内容");
                } else {
                    search(search_editText.getText().toString());
                }
                break;
        }
    }

    private void search(String str) {
        // The history area is hidden and the results grid shown before the request, so they switch
        // even if the request fails.
        tag_layout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        searchNetwork(str);
    }

    /**
     * 搜索
     */
    private void searchNetwork(String str) {
        // History is reloaded from storage, not from the labels, so the list is rebuilt from the
        // last saved string.
        SharedPreferences editor = getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE);
        List<String> recordArray = new ArrayList<>();
        if (editor.getString(KeyConstants.historicalRecord, "").length() > 0) {
            String string = editor.getString(KeyConstants.historicalRecord, "");
            String[] searchRecord = string.split(",");
            for (String record : searchRecord) {
                recordArray.add(record);
            }
        }
        List<String> array = new ArrayList<>();
        // Earlier copies of the same term are dropped so it appears only once.
        for (int i = 0; i < recordArray.size(); i++) {
            if (!recordArray.get(i).equals(str)) array.add(recordArray.get(i));
        }
        // The newest term goes first, e.g. stored "a,b,c" plus a search for "b" gives "b,a,c".
        array.add(0, str);
        // At most one entry is added per search, so removing index 20 keeps the list at 20 by
        // dropping the oldest term.
        if (array.size() > 20) array.remove(20);
        editor.edit().putString(KeyConstants.historicalRecord, listToString(array)).apply();

        Map<String, String> parameters = new HashMap<>();
        // A single page of up to 500 products is asked for; matches beyond that are not fetched.
        parameters.put("classifyId", "");
        parameters.put("pageIndex", "1");
        parameters.put("pageSize", "500");
        parameters.put("num", "");
        parameters.put("productName", str);
        String city = MWDataSource.getInstance().cityString;
        // Same trimming as elsewhere: the last character is dropped whenever the name contains
        // "市".
        if (city.contains("市")) city = city.substring(0, city.length() - 1);
        parameters.put("address", city);
        MBProgressHUD.getInstance().showLoading(this, "搜索中,请稍后...");
        MWNetworking.getInstance().networking(ApiConstants.productList, parameters, this, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseJSONObject, int status) {
                // The loading indicator is dismissed for every response, before the status is
                // checked.
                MBProgressHUD.getInstance().dismissLoading();
                // On a non-200 HTTP status nothing is shown and the previous results stay in the
                // grid.
                if (status == 200) {
                    JSONObject response = JSON.parseObject(responseJSONObject);
                    BaseModel model = JSON.toJavaObject(response, BaseModel.class);
                    if (model.status.equals("200")) {
                        JSONObject data = JSON.parseObject(response.getString("data"));
                        String arr = data.getJSONArray("list").toJSONString();
                        List<ProductModel> array = JSON.parseArray(arr, ProductModel.class);
                        // Replaces the grid's content; an empty list clears it and also shows the
                        // not-found message.
                        adapter.setDataArray(array);
                        if (array.size() == 0)
                            MBProgressHUD.getInstance().MBHUDShow(SearchActivity.this, "未搜索到相关内容");
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(SearchActivity.this, model.msg);
                    }
                }
            }
        });

    }

    /**
     * Joins the entries with commas and no leading or trailing separator, e.g. ["b","a"] gives
     * "b,a". An empty list gives "" and null gives null.
     */
    public static String listToString(List<String> list) {
        if (list == null) return null;
        StringBuilder sb = new StringBuilder();
        boolean flag = true;
        for (String string : list) {
            if (flag) {
                flag = false;
            } else {
                sb.append(",");
            }
            sb.append(string);
        }
        return sb.toString();
    }
}
