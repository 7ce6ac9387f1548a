package com.belvalia.liudongbutai.classes.person;

import com.belvalia.liudongbutai.base.BaseActivity;

// Placeholder so the points screens compile; issue H's ShippingAddressActivity replaces this file.
public class ShippingAddressActivity extends BaseActivity {
}
