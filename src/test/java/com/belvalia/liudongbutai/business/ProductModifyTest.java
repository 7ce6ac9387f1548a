/*
 * Tests the edit-product form opened from a row of the management list: it loads the product and
 * its category, and changes to the name, one spec's price and one picture are saved to the store
 * and shown in the mall list and the management row. Seeding and opening reuse
 * ProductManagementTest.product and search, and the picture is chosen with ProductAddTest.pick. A
 * second test checks that when the category load fails offline a toast shows and the loading
 * dialog is gone.
 */
package com.belvalia.liudongbutai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.person.business.ProductAddSmActivity;
import com.belvalia.liudongbutai.classes.person.business.ProductManagementActivity;
import com.belvalia.liudongbutai.classes.person.business.ProductModifyActivity;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// B6: edit a product (name, a spec, a picture); the mall shows the change.
@RunWith(RobolectricTestRunner.class)
public class ProductModifyTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server().store;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void editNameSpecAndPicture() throws Exception {
        String name = "B6座垫" + System.nanoTime();
        String id = ProductManagementTest.product(store, name);
        // The first spec's id is kept to check that editing that spec keeps its id.
        String specId = store.find("products", "productId", id).getJSONArray("specList").getJSONObject(0).getString("specId");
        ProductManagementActivity management = ProductManagementTest.search(name);
        Merchant.tab(management, 0).getChildAt(0).findViewById(R.id.m_textView).performClick();
        ProductModifyActivity form = TestSupport.next(management);
        // The form fills from the server after it opens, so the wait lasts until the name appears.
        TestSupport.waitFor(() -> name.equals(((EditText) form.findViewById(R.id.product_editText)).getText().toString()));
        // The seeded third-level category 780101 must show as 座垫座套.
        assertEquals("座垫座套", Merchant.text(form.getWindow().getDecorView(), R.id.three_textView));

        ((EditText) form.findViewById(R.id.product_editText)).setText(name + "新款");
        // m on spec row 0 opens the spec editor filled with that spec, price 20.
        Merchant.row(form, R.id.spe_recyclerview, 0).findViewById(R.id.m_textView).performClick();
        ProductAddSmActivity sm = TestSupport.next(form);
        assertEquals("20", ((EditText) sm.findViewById(R.id.price_editText)).getText().toString());
        ((EditText) sm.findViewById(R.id.price_editText)).setText("18");
        sm.findViewById(R.id.saveButton).performClick();
        TestSupport.waitFor(sm::isFinishing);
        // Still two specs: the edited spec replaces the old one rather than being added.
        assertEquals(2, Merchant.laidOut(form.findViewById(R.id.spe_recyclerview)).getAdapter().getItemCount());
        // Deleting picture 0 and picking at position 0 replaces the seeded main picture with an
        // uploaded file.
        Merchant.row(form, R.id.recyclerview, 0).findViewById(R.id.delete_imageView).performClick();
        TestSupport.waitFor(() -> true);
        ProductAddTest.pick(form, R.id.recyclerview, 0);

        form.findViewById(R.id.saveButton).performClick();
        TestSupport.waitFor(form::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        JSONObject product = store.find("products", "productId", id);
        assertEquals(name + "新款", product.getString("productName"));
        assertEquals(2, product.getJSONArray("specList").size());
        // The edited spec is expected at index 1 of the saved list, still with its original
        // specId.
        JSONObject spec = product.getJSONArray("specList").getJSONObject(1);
        assertEquals(specId, spec.getString("specId"));
        assertEquals("18", spec.getString("specPrice"));
        assertNotEquals("seed-p1a.png", product.getString("proPic"));
        assertTrue(store.files.containsKey(product.getString("proPic")));

        JSONObject mall = TestSupport.post(ApiConstants.productList, "productName", name + "新款", "classifyId", "", "num", "",
                "pageIndex", "1", "pageSize", "15", "address", "").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        // The mall price is 18.00, the lower of the two spec prices 18 and 30, not the 30 spec now
        // at index 0.
        assertEquals("18.00", mall.getString("price"));
        // The management list refreshes to show the new name in its first row.
        TestSupport.waitFor(() -> (name + "新款").equals(Merchant.text(Merchant.tab(management, 0).getChildAt(0), R.id.product_name_textView)));
    }

    @Test
    public void aFailedCategoryLoadTakesTheSpinnerDown() {
        String name = "B6脚垫" + System.nanoTime();
        ProductManagementTest.product(store, name);
        ProductManagementActivity management = ProductManagementTest.search(name);
        Merchant.tab(management, 0).getChildAt(0).findViewById(R.id.m_textView).performClick();
        // The toast count taken before going offline lets the wait spot the new toast from the
        // failed load.
        int toasts = ShadowToast.shownToastCount();
        TestSupport.offline(() -> {
            TestSupport.next(management);
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        });
        // The latest dialog is the form's loading dialog, which must have been closed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
