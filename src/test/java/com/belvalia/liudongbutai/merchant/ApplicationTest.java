/*
 * Robolectric tests for the merchant and store application flows: filling the forms opened from
 * the home and Me tabs, submitting them, and checking the audit screen, the server's check state
 * and the stored rows. Each test starts the app with a fresh or logged-in user. The state that
 * merChecks or storeChecks returns decides which screen a tile opens, and a submission moves it to
 * "1", which the audit screen shows as 审核中. Helpers fill fields, tap dialog options, answer the
 * photo picker with a cache file and follow started intents. submitted skips the intents that
 * earlier pickers left behind, so it reaches the audit screen.
 */
package com.belvalia.liudongbutai.merchant;

import static com.belvalia.liudongbutai.TestSupport.post;
import static com.belvalia.liudongbutai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.home.MerchantsActivity;
import com.belvalia.liudongbutai.classes.home.MerchantsAuditActivity;
import com.belvalia.liudongbutai.classes.person.IntegralMerchantsActivity;
import com.belvalia.liudongbutai.map.MapPointsTest;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

// M1-M3: merchant and store applications; the home tile 商家入驻, the Me rows 商家中心 and 店铺入驻 open these
// screens from merChecks / storeChecks.
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    /**
     * Kept so tests can read rows and uploaded files from server.store directly, besides going
     * through the app.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Camera and storage are granted for the photo pickers;
        // photoWithStorageDeniedForGoodAsksOnce withdraws storage again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String state(String path, String userid) {
        // Reads data.state from the server's reply; a reply without data would throw
        // NullPointerException here.
        return post(path, "userid", userid).getJSONObject("data").getString("state");
    }

    private static void waitLoading() {
        // The latest dialog is captured once, so a dialog opened later is not waited on; the wait
        // passes at once if there is no dialog or it has already closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> loading == null || !loading.isShowing());
    }

    /** Taps the first view in the latest dialog showing this text. */
    private static void tapInDialog(String text) {
        // Idling the main looper lets the dialog finish showing, so its views carry their text
        // before the search.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string; get(0) throws if
        // nothing matches.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** A photo through the picker, uploaded. */
    private static void pickPhoto(Activity form, int id) throws IOException {
        click(form, id);
        // The form is expected to start the picker for a result; the recorded request is answered
        // below with its own intent.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The view id in the file name gives each picker its own file, so three photos in one form
        // do not overwrite each other.
        File photo = new File(form.getCacheDir(), "photo" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The picked image comes back as a file URI with RESULT_OK; the form then uploads it
        // behind a loading dialog.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitLoading();
    }

    private static void click(Activity a, int id) {
        TestSupport.click(a.findViewById(id));
    }

    /**
     * On the tab (首页, 我的) taps the tile or row showing this text, once shown; the app asks the stand-in where it
     * leads, then opens that screen, answered here.
     */
    public static <T extends Activity> T openChecked(MainActivity main, String tab, String text) {
        // The tab is tapped first, so the tile or row text is on screen when open searches for it.
        TestSupport.click(TestSupport.text(main.getWindow().getDecorView(), tab));
        return TestSupport.open(main, text);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MerchantsAuditActivity submitted(Activity form) {
        click(form, R.id.submit_textView);
        waitLoading();
        Intent next = shadowOf(form).getNextStartedActivity();
        // Skips intents without a component and MapPointsActivity launches queued by the point
        // picker, leaving the first real screen the form started.
        while (next != null && (next.getComponent() == null || next.getComponent().getClassName().endsWith("MapPointsActivity"))) {
            next = shadowOf(form).getNextStartedActivity(); // the pickers opened before
        }
        // The latest toast is the failure message, so a blocked submit reports its validation text
        // instead of a bare mismatch.
        assertEquals(ShadowToast.getTextOfLatestToast(), MerchantsAuditActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        return Robolectric.buildActivity(MerchantsAuditActivity.class, next).setup().get();
    }

    @Test
    public void applyAsMerchantThenUnderReview() throws IOException {
        MainActivity main = TestSupport.startApp();
        String userid = TestSupport.newUser();
        // A fresh user's merChecks state is "4", and with it the tile opens the application form.
        assertEquals("4", state(ApiConstants.merChecks, userid));
        MerchantsActivity form = openChecked(main, "首页", "商家入驻");
        waitLoading();

        click(form, R.id.city_layout);
        // Confirming the city dialog without a choice fills the address with 山东省临沂市兰山区.
        tapInDialog("确定");
        assertEquals("山东省临沂市兰山区", text(form, R.id.address_textView));
        // Submitting with no name stops at the name check before any request.
        click(form, R.id.submit_textView);
        assertEquals("请输入商家名称", ShadowToast.getTextOfLatestToast());

        pickPhoto(form, R.id.shop_imageView);
        pickPhoto(form, R.id.code_imageView);
        pickPhoto(form, R.id.prove_imageView);
        type(form, R.id.mer_editText, "安达汽配");
        type(form, R.id.contact_editText, "刘经理");
        type(form, R.id.tel_editText, "13912345678");
        click(form, R.id.business_layout);
        tapInDialog("汽保工具");
        assertEquals("汽保工具", text(form, R.id.type_textView));
        // Picks the first point on the map picker; its latitude shows up later as lweidu 35.05.
        MapPointsTest.choosePoint(form, 0);
        type(form, R.id.detail_editText, "88号");

        MerchantsAuditActivity audit = submitted(form);
        assertEquals("审核中", text(audit, R.id.state_textView));
        assertEquals("1", state(ApiConstants.merChecks, userid));
        JSONObject row = server.store.find("merchants", "userId", userid);
        assertEquals("安达汽配", row.getString("name"));
        assertEquals("汽保工具", row.getString("manage_poduct"));
        // The stored address is the region text and the detail joined with no separator: 山东省临沂市兰山区
        // + 88号.
        assertEquals("山东省临沂市兰山区88号", row.getString("address"));
        assertEquals("35.05", row.getString("lweidu"));
        // The image fields hold keys into the server's files map, which shows that each upload
        // reached the server.
        assertTrue(server.store.files.containsKey(row.getString("storefront_image")));
        assertTrue(server.store.files.containsKey(row.getString("agent_image")));
    }

    @Test
    public void photoWithStorageDeniedForGoodAsksOnce() {
        MainActivity main = TestSupport.startApp();
        TestSupport.newUser();
        // Storage is denied before the form opens, so the photo tap has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MerchantsActivity form = openChecked(main, "首页", "商家入驻");
        waitLoading();
        click(form, R.id.shop_imageView);
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        // camera granted, storage denied for good: the system answers at once
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The same request object is still the last one, so the form did not ask again and only
        // showed the toast.
        assertSame(asked, shadowOf(form).getLastRequestedPermission());
        assertEquals("请同意相关权限，否则功能无法使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stateOfTheApplicationDecidesWhereTheTileGoes() {
        MainActivity main = TestSupport.startApp();
        TestSupport.login(TestSupport.MERCHANT_PHONE);
        // The merchant account reads state "3" from the server and flag "3" in the local model; a
        // new user below gets flag "0".
        assertEquals("3", state(ApiConstants.merChecks, MWDataSource.getInstance().userid));
        assertEquals("3", MWDataSource.getInstance().model.flag);

        String userid = TestSupport.newUser();
        assertEquals("0", MWDataSource.getInstance().model.flag);
        // Posting addMerchant directly creates the application row, so the tile now leads to the
        // audit screen instead of the form.
        post(ApiConstants.addMerchant, "userId", userid, "name", "小李修车", "storefrontImage", "a.png", "businessImage", "b.png");
        MerchantsAuditActivity audit = openChecked(main, "首页", "商家入驻");
        assertEquals("审核中", text(audit, R.id.state_textView));
        click(audit, R.id.submit_textView);
        assertEquals(MainActivity.class.getName(), shadowOf(audit).getNextStartedActivity().getComponent().getClassName());

        // Editing the stored row to "2" changes what the next check returns: the audit screen
        // shows 已驳回 and offers resubmission.
        server.store.find("merchants", "userId", userid).put("state", "2");
        audit = openChecked(main, "我的", "商家中心");
        assertEquals("已驳回", text(audit, R.id.state_textView));
        assertEquals("重新提交", text(audit, R.id.submit_textView));
        click(audit, R.id.submit_textView);
        assertEquals(MerchantsActivity.class.getName(), shadowOf(audit).getNextStartedActivity().getComponent().getClassName());
        // resubmitting puts it under review again
        post(ApiConstants.addMerchant, "userId", userid, "name", "小李修车", "storefrontImage", "a.png", "businessImage", "b.png");
        assertEquals("1", state(ApiConstants.merChecks, userid));
    }

    @Test
    public void applyToOpenStoreThenUnderReview() throws IOException {
        MainActivity main = TestSupport.startApp();
        String userid = TestSupport.newUser();
        // storeChecks is tracked apart from merChecks; a fresh user also starts at "4" here.
        assertEquals("4", state(ApiConstants.storeChecks, userid));
        IntegralMerchantsActivity form = openChecked(main, "我的", "店铺入驻");
        click(form, R.id.city_layout);
        tapInDialog("确定");
        type(form, R.id.store_editText, "快捷补胎");
        type(form, R.id.contact_editText, "周师傅");
        type(form, R.id.tel_editText, "13987654321");
        type(form, R.id.detail_editText, "9号");
        pickPhoto(form, R.id.shop_imageView);
        pickPhoto(form, R.id.code_imageView);
        click(form, R.id.submit_textView);
        // Every field but the area is filled, so the toast names the missing area.
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());

        click(form, R.id.choose_area_layout);
        tapInDialog("流动补胎");
        MapPointsTest.choosePoint(form, 0);
        MerchantsAuditActivity audit = submitted(form);
        assertEquals("审核中", text(audit, R.id.state_textView));
        assertEquals("1", state(ApiConstants.storeChecks, userid));
        // Choosing 流动补胎 in the area dialog is stored as position "5" on the store row.
        assertEquals("5", server.store.find("stores", "userId", userid).getString("position"));
    }
}
