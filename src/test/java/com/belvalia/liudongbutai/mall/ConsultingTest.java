/*
 * Checks the consult flow from a product page: the form refuses empty text, takes a photo from a
 * picker result and posts one message that the server stores with the product's merchant and
 * product ids. Each test gets a fresh user from newUser, so querying messages by userId finds only
 * this test's message.
 */
package com.belvalia.liudongbutai.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.shop.OnlineConsultingActivity;
import com.belvalia.liudongbutai.classes.shop.ProductDetailActivity;
import com.belvalia.liudongbutai.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

// P5: asking the merchant about a product, with a photo.
@RunWith(RobolectricTestRunner.class)
public class ConsultingTest {

    private ApiServer server;
    private String userId;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Keys the lookup of this test's messages in the store.
        userId = TestSupport.newUser();
    }

    @Test
    public void askTheMerchantWithTextAndAPhoto() throws Exception {
        ProductDetailActivity page = Mall.product("高清夜视行车记录仪");
        TestSupport.click(page.findViewById(R.id.consult_textView));
        OnlineConsultingActivity ask = TestSupport.next(page);

        // The first send has no text, so the form must refuse it with a toast.
        ask.findViewById(R.id.saveButton).performClick();
        assertEquals("请输入您要咨询的内容", ShadowToast.getTextOfLatestToast());

        // Camera and storage are granted before the add-photo row is tapped, as the test then
        // expects a started picker intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = ask.findViewById(R.id.recyclerview);
        // Row 0 is the add-photo cell while no photo has been chosen.
        Mall.row(photos, 0).performClick();
        Intent picker = shadowOf(ask).getNextStartedActivity();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A few bytes that begin like a PNG file; the file only has to exist for its URI to be
            // handed back.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // Returns the file URI as the picker's result; the list then holds 2 items, the chosen
        // photo plus the add cell.
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(2, photos.getAdapter().getItemCount());

        ((EditText) ask.findViewById(R.id.feedback_editText)).setText("这款记录仪支持停车监控吗？");
        ask.findViewById(R.id.saveButton).performClick();
        TestSupport.waitFor(ask::isFinishing);
        assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
        ApiServer s = server;
        // The store is read under its own lock, as the server may write it from another thread.
        synchronized (s.store) {
            List<JSONObject> mine = s.store.where("messages", "userId", userId);
            assertEquals(1, mine.size());
            assertEquals("1", mine.get(0).getString("merId"));
            assertEquals("3", mine.get(0).getString("productId"));
            assertEquals("这款记录仪支持停车监控吗？", mine.get(0).getString("content"));
            // "pics" holds the key under which the uploaded photo was saved in store.files.
            assertTrue(s.store.files.containsKey(mine.get(0).getString("pics")));
        }
    }
}
