/*
 * Drives the merchant's add-product form under Robolectric against the test server, then checks
 * what saving wrote to the server's store. The helpers pick, classify and spec each open a child
 * screen from a form (picture picker, category list, spec editor), act on it and come back, so a
 * test can chain them on one form before tapping save. The main test adds a product, finds it in
 * the store and at the top of the management list, puts it on the shelf and finds it through the
 * mall product list. The second test checks the same validation message on the form and on the
 * server endpoint.
 */
package com.belvalia.liudongbutai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.person.business.ProductAddActivity;
import com.belvalia.liudongbutai.classes.person.business.ProductAddClassifyActivity;
import com.belvalia.liudongbutai.classes.person.business.ProductAddSmActivity;
import com.belvalia.liudongbutai.classes.person.business.ProductManagementActivity;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

// B5: add a product with pictures, three-level category and two specs; it lists and, on the shelf,
// shows in the mall.
@RunWith(RobolectricTestRunner.class)
public class ProductAddTest {

    /**
     * The server's data store, shared with the server and read to check what the form saved.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server().store;
        // Camera and storage permissions are granted up front, since pick expects a tap on a
        // picture tile to start the picker at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the add tile of a picture grid and picks one picture in the system picker. */
    static void pick(Activity activity, int grid, int tile) throws Exception {
        // Tapping the add tile is expected to start an activity for result; the shadow hands back
        // that request so a result can be sent to it.
        Merchant.row(activity, grid, tile).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // A temp file with a few bytes stands in for the chosen picture, so the form gets a file
        // Uri that can really be read.
        File picture = File.createTempFile("pick", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Delivers RESULT_OK with the file Uri to the form as the picker's answer.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * Taps a category layout, takes the category list that opens, and taps the row at position
     * row; the always-true waitFor follows the click before the caller reads the chosen level back
     * from the form.
     */
    static void classify(Activity form, int layout, int row) {
        form.findViewById(layout).performClick();
        ProductAddClassifyActivity list = TestSupport.next(form);
        Merchant.row(list, R.id.recyclerView, row).performClick();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Opens the spec editor from the form, fills name, price and stock as text, saves, and waits
     * until the editor is finishing so the spec has been handed back to the form.
     */
    static void spec(Activity form, String name, String price, String number) {
        form.findViewById(R.id.add_textView).performClick();
        ProductAddSmActivity sm = TestSupport.next(form);
        ((EditText) sm.findViewById(R.id.name_editText)).setText(name);
        ((EditText) sm.findViewById(R.id.price_editText)).setText(price);
        ((EditText) sm.findViewById(R.id.number_editText)).setText(number);
        sm.findViewById(R.id.saveButton).performClick();
        TestSupport.waitFor(sm::isFinishing);
    }

    @Test
    public void addAProductAndPutItOnTheShelf() throws Exception {
        // The nanoTime suffix makes the name unique in the shared store, so store.find by
        // productName and the mall search each match only this product.
        String name = "B5脚垫" + System.nanoTime();
        // The management screen is kept open so the new row can be checked there after the form
        // closes.
        ProductManagementActivity management = TestSupport.open(BusinessCenterTest.openCentre(), "商品管理");
        ProductAddActivity form = TestSupport.open(management, "添加");
        // Second and third levels are chosen only after the first level has loaded as 汽车用品;
        // aProductNeedsAName shows the third level is refused while the second is empty.
        TestSupport.waitFor(() -> Merchant.text(form.getWindow().getDecorView(), R.id.one_textView).equals("汽车用品"));

        ((EditText) form.findViewById(R.id.product_editText)).setText(name);
        ((EditText) form.findViewById(R.id.content_editText)).setText("加厚丝圈，防水耐磨");
        // Row 0 of the second level gives 车内饰品 and row 1 of the third gives 脚垫, which the saved
        // classifyIds must record as 78,7801,780102.
        classify(form, R.id.layout3, 0);
        classify(form, R.id.layout4, 1);
        assertEquals("车内饰品", Merchant.text(form.getWindow().getDecorView(), R.id.two_textView));
        assertEquals("脚垫", Merchant.text(form.getWindow().getDecorView(), R.id.three_textView));
        // After one picture is added the add tile is tapped at position 1, so the main grid holds
        // two pictures and proPic must split into two names.
        pick(form, R.id.recyclerview, 0);
        pick(form, R.id.recyclerview, 1);
        pick(form, R.id.detail_recyclerview, 0);
        spec(form, "黑色", "150", "10");
        spec(form, "米色", "160.5", "8");
        // Both specs must be in the form's spec list before saving.
        assertEquals(2, Merchant.laidOut(form.findViewById(R.id.spe_recyclerview)).getAdapter().getItemCount());

        form.findViewById(R.id.saveButton).performClick();
        TestSupport.waitFor(form::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        JSONObject product = store.find("products", "productName", name);
        // classifyIds joins the three level ids with commas, first level first.
        assertEquals("78,7801,780102", product.getString("classifyIds"));
        assertEquals(2, product.getString("proPic").split(",").length);
        assertEquals(2, product.getJSONArray("specList").size());
        // The detail picture must have been uploaded: conPic names a key of store.files.
        assertTrue(store.files.containsKey(product.getString("conPic")));

        // The list reloads in the background, so the wait lasts until the first row of tab 0 is
        // this product.
        TestSupport.waitFor(() -> Merchant.count(management, 0) > 0
                && name.equals(Merchant.text(Merchant.tab(management, 0).getChildAt(0), R.id.product_name_textView)));
        // A new product starts off the shelf, and its price shows as the first spec's 150 with two
        // decimals.
        assertEquals("已下架", Merchant.text(Merchant.tab(management, 0).getChildAt(0), R.id.state_textView));
        assertEquals("￥150.00", Merchant.text(Merchant.tab(management, 0).getChildAt(0), R.id.price_textView));
        // Tapping x puts it on the shelf; the wait polls the record object that store.find
        // returned earlier until isSold is 1.
        Merchant.tab(management, 0).getChildAt(0).findViewById(R.id.x_textView).performClick();
        TestSupport.waitFor(() -> "1".equals(product.getString("isSold")));
        // With blank filters, page 1 of 15 and this unique name, the mall list must return exactly
        // one product.
        assertEquals(1, TestSupport.post(ApiConstants.productList, "productName", name, "classifyId", "", "num", "",
                "pageIndex", "1", "pageSize", "15", "address", "").getJSONObject("data").getJSONArray("list").size());
    }

    @Test
    public void aProductNeedsAName() {
        // Save with an empty name is refused by the form before anything else is checked.
        ProductAddActivity form = TestSupport.open(TestSupport.open(BusinessCenterTest.openCentre(), "商品管理"), "添加");
        form.findViewById(R.id.saveButton).performClick();
        assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());
        // The always-true waitFor separates the first toast from the next tap.
        TestSupport.waitFor(() -> true);
        // Tapping the third level with no second level chosen is refused with its own message.
        form.findViewById(R.id.layout4).performClick();
        assertEquals("请选择二级分类", ShadowToast.getTextOfLatestToast());
        // The server endpoint refuses an empty productName with the same message, even with
        // categories and specs given.
        assertEquals("请输入产品名称", TestSupport.post("/myPro/productAdd", "merchatId", "1", "productName", "",
                "classifyIds", "78,7801,780101", "specification", "[]", "proPic", "").getString("msg"));
    }
}
