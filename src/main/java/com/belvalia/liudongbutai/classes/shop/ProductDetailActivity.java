package com.belvalia.liudongbutai.classes.shop;

import com.belvalia.liudongbutai.base.BaseActivity;

/**
 * Placeholder so issue H/I compile before issue G's product page is merged: take G's file.
 */
public class ProductDetailActivity extends BaseActivity {
}
