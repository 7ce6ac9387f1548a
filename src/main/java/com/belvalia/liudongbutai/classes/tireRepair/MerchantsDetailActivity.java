/*
 * Displays a shop's storefront picture, name, address, contact person and phone, taken from the
 * shared shopModel. Tapping call opens the phone dialer with that number already entered.
 */
package com.belvalia.liudongbutai.classes.tireRepair;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.ShopModel;
import com.belvalia.liudongbutai.networking.MWDataSource;

///----   商家详情 -- MWDataSource.shopModel
public class MerchantsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_detail);
        // shopModel must be set before this screen opens, and it is read only once here. The
        // dialer lambda captures this same model, so the number it dials matches the number shown.
        ShopModel model = MWDataSource.getInstance().shopModel;
        findViewById(R.id.back_imageView).setOnClickListener(v -> finish());
        // The product drawable stands in while the storefront picture loads.
        Glide.with(this).load(model.storefrontImage).placeholder(R.drawable.product).into((ImageView) findViewById(R.id.product_imageView));
        ((TextView) findViewById(R.id.name_textView)).setText(model.name);
        ((TextView) findViewById(R.id.address_textView)).setText(model.address);
        ((TextView) findViewById(R.id.linkman_textView)).setText(model.linkman);
        ((TextView) findViewById(R.id.tel_textView)).setText(model.phone);
        //拨打电话
        findViewById(R.id.call_textView).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.phone))));
    }
}
