/*
 * Edits one product spec held in the shared MWDataSource list. A non-empty "isM" extra fills the
 * four fields from MWDataSource.productSpecModel and shows the delete text; without it the form
 * starts blank for a new spec. Saving validates the fields, writes a new ProductSpecModel into
 * dataArray, broadcasts refreshadd and finishes. Deleting removes the entry at selSpec, so
 * selSpec, and productSpecModel when editing, must already point at the spec being edited.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.ProductSpecModel;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

public class ProductAddSmActivity extends BaseActivity {

    @BindView(R.id.name_editText)
    EditText name_editText;
    @BindView(R.id.price_editText)
    EditText price_editText;
    @BindView(R.id.cb_price_editText)
    EditText cb_price_editText;
    @BindView(R.id.number_editText)
    EditText number_editText;

    @BindView(R.id.delete_textView)
    TextView delete_textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add_sm);
        ButterKnife.bind(this);

        // Edit mode means any non-empty "isM" value. The same test is repeated at save time, so
        // the two checks must stay in step.
        if (getIntent().getStringExtra("isM") != null&&getIntent().getStringExtra("isM").length()>0){
            delete_textView.setVisibility(View.VISIBLE);
            ProductSpecModel model = MWDataSource.getInstance().productSpecModel;
            name_editText.setText(model.specName);
            price_editText.setText(model.specPrice);
            cb_price_editText.setText(model.costPrice);
            number_editText.setText(model.specNum);
        }else {
            delete_textView.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.delete_textView, R.id.saveButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_textView:

                // Only a spec that already carries an id is queued in specidString, as a
                // comma-separated list. Starting from "", an id 12 gives "12", and a later id 15
                // gives "12,15". A spec without an id is simply dropped from the list.
                if (MWDataSource.getInstance().dataArray.get(MWDataSource.getInstance().selSpec).specId.length()>0){
                    ProductSpecModel model = MWDataSource.getInstance().dataArray.get(MWDataSource.getInstance().selSpec);
                    if (MWDataSource.getInstance().specidString.length()==0){
                        MWDataSource.getInstance().specidString = model.specId;
                    }else {
                        MWDataSource.getInstance().specidString = MWDataSource.getInstance().specidString+","+model.specId;
                    }
                }
                // The removal happens whether or not the spec had an id. It uses selSpec as an
                // index, so selSpec must lie within dataArray's range.
                MWDataSource.getInstance().dataArray.remove(MWDataSource.getInstance().selSpec);
                sendBroadcast(new Intent(KeyConstants.refreshadd));
                finish();

                break;
            case R.id.saveButton:
                // The fields are checked in the order name, price, quantity, so only the first
                // missing one is reported. The cost price may be left empty.
                if (name_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this,"请输入规格名称");
                } else if (price_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this,"请输入规格价格");
                } else if (number_editText.getText().toString().length() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(this,"请输入规格数量");
                } else{
                    ProductSpecModel model = new ProductSpecModel();
                    model.specName = name_editText.getText().toString();
                    model.specPrice = price_editText.getText().toString();
                    model.costPrice = cb_price_editText.getText().toString();
                    model.specNum = number_editText.getText().toString();
                    // In edit mode the old entry at selSpec is replaced by a fresh model that
                    // keeps the existing specId. The new entry is appended, which moves the edited
                    // spec to the end of dataArray.
                    if (getIntent().getStringExtra("isM") != null&&getIntent().getStringExtra("isM").length()>0){
                        if (MWDataSource.getInstance().productSpecModel.specId.length()>0){
                            model.specId = MWDataSource.getInstance().productSpecModel.specId;
                        }
                        MWDataSource.getInstance().dataArray.remove(MWDataSource.getInstance().selSpec);
                    }
                    MWDataSource.getInstance().dataArray.add(model);
                    sendBroadcast(new Intent(KeyConstants.refreshadd));
                    finish();
                }
                break;
        }
    }
}
