/*
 * Robolectric tests for the settings screen's nickname, password and phone edits. setUp starts the
 * app, registers a fresh user, taps 我的 then 设置, and builds SettingActivity from the recorded
 * intent into a controller kept in a field. Each test opens an edit screen from settings, saves,
 * waits for that screen to finish, then calls back() so settings shows the new value. Results are
 * checked on screen and also against the server, by posting myUser or login directly.
 */
package com.belvalia.liudongbutai.person;

import static com.belvalia.liudongbutai.TestSupport.PASSWORD;
import static com.belvalia.liudongbutai.TestSupport.newPhone;
import static com.belvalia.liudongbutai.TestSupport.newUser;
import static com.belvalia.liudongbutai.TestSupport.open;
import static com.belvalia.liudongbutai.TestSupport.post;
import static com.belvalia.liudongbutai.TestSupport.server;
import static com.belvalia.liudongbutai.TestSupport.startApp;
import static com.belvalia.liudongbutai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.person.ModifyNickNameActivity;
import com.belvalia.liudongbutai.classes.person.ModifyPasswordActivity;
import com.belvalia.liudongbutai.classes.person.ModifyTelActivity;
import com.belvalia.liudongbutai.classes.person.SettingActivity;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// U2-U4: settings (the Me tab's 设置, logged in): nickname, password, phone.
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private ApiServer server;

    private String userId;
    private ActivityController<SettingActivity> setting;

    @Before
    public void setUp() {
        server = server();
        MainActivity main = startApp();
        userId = newUser();
        TestSupport.click(TestSupport.text(main.getWindow().getDecorView(), "我的"));
        TestSupport.click(TestSupport.text(main.getWindow().getDecorView(), "设置"));
        // kept as a controller: coming back to it resumes it
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its rows are filled
        // before any test reads them.
        setting = Robolectric.buildActivity(SettingActivity.class, intent).setup();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        TestSupport.click(a.findViewById(id));
    }

    /** Back on the settings screen, which reads the model again. */
    void back() {
        // Pausing and resuming the existing instance, instead of rebuilding it, keeps the same
        // views that the tests read afterwards.
        setting.pause().resume();
    }

    @Test
    public void U2_changeNickname() {
        assertEquals(MWDataSource.getInstance().model.name, text(setting.get(), R.id.nickname_textView));
        ModifyNickNameActivity nick = open(setting.get(), "昵称");
        // An empty nickname is rejected on the spot: the toast is checked right after the click,
        // with no wait for a reply.
        type(nick, R.id.nickname_editText, "");
        click(nick, R.id.save_textView);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.nickname_editText, "新昵称");
        click(nick, R.id.save_textView);
        // A successful save goes through the server, so the test waits for the screen to finish
        // before reading the toast.
        waitFor(nick::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        back();
        assertEquals("新昵称", text(setting.get(), R.id.nickname_textView));
        assertEquals("新昵称", post(ApiConstants.myUser, "userId", userId).getJSONObject("data").getString("name"));
    }

    @Test
    public void U3_changePassword() {
        ModifyPasswordActivity pwd = open(setting.get(), "修改密码");
        // The new password fields match, so only the wrong old password can cause the rejection.
        type(pwd, R.id.oldNumber, "wrong1");
        type(pwd, R.id.newNumber, "next789");
        type(pwd, R.id.againNumber, "next789");
        click(pwd, R.id.saveButton);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old password field is retyped; the new fields still hold next789.
        type(pwd, R.id.oldNumber, PASSWORD);
        click(pwd, R.id.saveButton);
        waitFor(pwd::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        String phone = MWDataSource.getInstance().model.phone;
        // The new password logs in as the same user, and the next line shows the old one no longer
        // works.
        assertEquals(userId, post(ApiConstants.login, "phone", phone, "pwd", "next789").getJSONObject("data").getString("userid"));
        assertEquals("手机号或密码错误", post(ApiConstants.login, "phone", phone, "pwd", PASSWORD).getString("msg"));
    }

    /** Taps a send-code button and waits for the reply (the loading box closes). */
    static void sendCode(Activity a, int id) {
        click(a, id);
        // Expects a loading dialog to exist; if none was shown, getLatestDialog() is null and the
        // check throws.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void U4_changePhone() {
        String oldPhone = MWDataSource.getInstance().model.phone;
        String newPhone = newPhone();
        ModifyTelActivity tel = open(setting.get(), "手机号");
        assertEquals(oldPhone, text(tel, R.id.telNumber));
        sendCode(tel, R.id.code_button);
        // The account's own phone entered as the new number draws the 该手机号已注册 reply.
        type(tel, R.id.new_editText, oldPhone);
        sendCode(tel, R.id.code_button1);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        type(tel, R.id.new_editText, newPhone);
        sendCode(tel, R.id.code_button1);
        // lastCode returns the code the server issued to that phone, so the test types the real
        // code for the old phone.
        type(tel, R.id.codeNumber, server.lastCode(oldPhone));
        // a wrong code for the new phone uses up neither code
        String newCode = server.lastCode(newPhone);
        // Swaps the last digit for another one: a code ending in 0 gets 1, any other gets 0, for
        // example 4827 becomes 4820 and 4830 becomes 4831, so the typed code never matches.
        type(tel, R.id.codeNumber1, newCode.endsWith("0") ? newCode.replaceAll(".$", "1") : newCode.replaceAll(".$", "0"));
        click(tel, R.id.sure_textView);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The correct new code is retried with the old code still in place, which only works if
        // the failed try used up neither code.
        type(tel, R.id.codeNumber1, newCode);
        click(tel, R.id.sure_textView);
        waitFor(tel::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        back();
        assertEquals(newPhone, text(setting.get(), R.id.tel_textView));
        assertEquals(userId, post(ApiConstants.login, "phone", newPhone, "pwd", PASSWORD).getJSONObject("data").getString("userid"));
        // After the change, the old phone no longer logs in with the same password.
        assertEquals("手机号或密码错误", post(ApiConstants.login, "phone", oldPhone, "pwd", PASSWORD).getString("msg"));
    }
}
