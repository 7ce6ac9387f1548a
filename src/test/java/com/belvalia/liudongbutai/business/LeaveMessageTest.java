/*
 * Robolectric test of the merchant answering a user's question and of the user then reading the
 * answer. The question is inserted straight into the messages table in the shape the product
 * page's request leaves it, for a freshly registered user. The merchant opens it from 留言管理, is
 * refused an empty reply, attaches a photo through a faked picker result and sends text. The user
 * then logs in and sees the reply text and one image in their inbox.
 */
package com.belvalia.liudongbutai.business;

import static com.belvalia.liudongbutai.TestSupport.click;
import static com.belvalia.liudongbutai.TestSupport.login;
import static com.belvalia.liudongbutai.TestSupport.newPhone;
import static com.belvalia.liudongbutai.TestSupport.next;
import static com.belvalia.liudongbutai.TestSupport.open;
import static com.belvalia.liudongbutai.TestSupport.register;
import static com.belvalia.liudongbutai.TestSupport.server;
import static com.belvalia.liudongbutai.TestSupport.startApp;
import static com.belvalia.liudongbutai.TestSupport.text;
import static com.belvalia.liudongbutai.TestSupport.waitFor;
import static com.belvalia.liudongbutai.business.BusinessCenterTest.openCentre;
import static com.belvalia.liudongbutai.business.MoneyTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.person.MessageActivity;
import com.belvalia.liudongbutai.classes.person.MessageDetailActivity;
import com.belvalia.liudongbutai.classes.person.business.LeaveMessageActivity;
import com.belvalia.liudongbutai.classes.person.business.LeaveMessageDetailActivity;
import com.belvalia.liudongbutai.server.Store;
import com.belvalia.liudongbutai.untils.controls.MultiImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

// B10 a user's question lists; the merchant replies with text and a photo; the user sees it.
@RunWith(RobolectricTestRunner.class)
public class LeaveMessageTest {

    @Before
    public void setUp() {
        server();
    }

    @Test
    public void leavingLetsGoOfTheReceiver() {
        TestSupport.letsGoOfReceivers(TestSupport.open(openCentre(), "留言管理"), LeaveMessageActivity.class, 1);
    }

    @Test
    public void replyToAUsersQuestion() throws Exception {
        // The question, as the product page's /usermsg/addMsg leaves it.
        String phone = register(newPhone(), "");
        String userId = server().store.find("users", "phone", phone).getString("userId");
        // fastjson's ordered constructor keeps fields in the order they are put.
        JSONObject msg = new JSONObject(true);
        // nextId gives the message an id no other row in the store uses.
        msg.put("msgId", server().store.nextId());
        msg.put("userId", userId);
        msg.put("merId", "1");
        msg.put("productId", "1");
        msg.put("content", "请问支持到店安装吗?");
        // The empty pics, reply and replyPics mark the question as unanswered, which is why the
        // list tag reads 回复.
        msg.put("pics", "");
        msg.put("reply", "");
        msg.put("replyPics", "");
        msg.put("createTime", Store.now());
        msg.put("updateTime", Store.now());
        // Inserted directly, so the merchant list shows it on its first load without any request
        // from the user side.
        server().store.insert("messages", msg);

        LeaveMessageActivity page = open(openCentre(), "留言管理");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("请问支持到店安装吗?", text(list, 0, R.id.content_textView));
        assertEquals("真皮四季通用座垫", text(list, 0, R.id.name_textView));
        assertEquals("回复", text(list, 0, R.id.tag_textView));

        click(list.getChildAt(0));
        LeaveMessageDetailActivity reply = next(page);
        waitFor(() -> ((TextView) reply.findViewById(R.id.content_textView)).getText().length() > 0);
        // The detail shows product 1's price with ¥ and two decimals.
        assertEquals("¥299.00", ((TextView) reply.findViewById(R.id.price_textView)).getText().toString());
        reply.findViewById(R.id.saveButton).performClick();
        // An empty reply is refused before any request is made.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // A photo from the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = File.createTempFile("reply", ".png");
        // A tiny file whose first bytes are a PNG header is enough to stand as the picked image.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        RecyclerView photos = reply.findViewById(R.id.recyclerview);
        // The first cell of the photo grid starts the picker for a result.
        photos.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(reply).getNextStartedActivityForResult();
        // Hands the picker's request a result carrying the file's URI, as if the photo had been
        // chosen.
        shadowOf(reply).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(reply.getMainLooper()).idle();
        // Two items: the picked photo plus the cell that opens the picker.
        assertEquals(2, photos.getAdapter().getItemCount());

        ((EditText) reply.findViewById(R.id.content_editText)).setText("支持，欢迎到店");
        reply.findViewById(R.id.saveButton).performClick();
        waitFor(reply::isFinishing);
        assertEquals("回复成功!", ShadowToast.getTextOfLatestToast());
        // msg is the inserted object itself, so this reads the server's in-place update.
        assertEquals("支持，欢迎到店", msg.getString("reply"));
        // The list hears refreshOrder: the message is answered.
        waitFor(() -> text(list, 0, R.id.tag_textView).equals("已回复"));

        // The user reads the answer in their messages.
        MainActivity main = startApp();
        // The user logs in after the app has started, then reaches the inbox through the Me tab.
        login(phone);
        click(text(main.getWindow().getDecorView(), "我的"));
        MessageActivity inbox = open(main, "消息");
        RecyclerView mine = inbox.findViewById(R.id.recyclerView);
        waitFor(() -> mine.getChildCount() > 0);
        assertEquals("已回复", text(mine, 0, R.id.tag_textView));
        click(mine.getChildAt(0));
        MessageDetailActivity detail = next(inbox);
        waitFor(() -> ((TextView) detail.findViewById(R.id.reply_content_textView)).getText().toString().equals("支持，欢迎到店"));
        // The one attached photo appears as the single image of the reply.
        assertEquals(1, ((MultiImageView) detail.findViewById(R.id.reply_multiImageView)).getChildCount());
    }
}
