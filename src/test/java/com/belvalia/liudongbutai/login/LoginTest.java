/*
 * Drives the login, registration and password-reset screens through Robolectric against the
 * ApiServer from TestSupport.server(), checking toasts, the session in MWDataSource and the
 * server's store. Each test reaches the login screen with openLogin, fills fields with type and
 * presses views with click. sendCode presses an SMS-code button and waits for its countdown. Only
 * after that wait does server.lastCode have the code to type. Tests that need an account create it
 * with register(newPhone(), ""), so every run works on a fresh phone number.
 */
package com.belvalia.liudongbutai.login;

import static com.belvalia.liudongbutai.TestSupport.PASSWORD;
import static com.belvalia.liudongbutai.TestSupport.newPhone;
import static com.belvalia.liudongbutai.TestSupport.next;
import static com.belvalia.liudongbutai.TestSupport.open;
import static com.belvalia.liudongbutai.TestSupport.post;
import static com.belvalia.liudongbutai.TestSupport.register;
import static com.belvalia.liudongbutai.TestSupport.server;
import static com.belvalia.liudongbutai.TestSupport.startApp;
import static com.belvalia.liudongbutai.TestSupport.text;
import static com.belvalia.liudongbutai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.login.ForgetPasswordActivity;
import com.belvalia.liudongbutai.classes.login.LoginActivity;
import com.belvalia.liudongbutai.classes.login.RegistedActivity;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// L1-L4: log in by password or SMS code, register, reset a forgotten password.
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Set anew before each test; the tests read server.lastCode and server.store from it.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** The app started, the Me tab's 登录/注册 tapped: the login screen. */
    static LoginActivity openLogin() {
        MainActivity main = startApp();
        // The login entry sits on the Me tab, so that tab ("我的") must be tapped before open can
        // find and tap "登录/注册" and return the activity it starts.
        TestSupport.click(text(main.getWindow().getDecorView(), "我的"));
        return open(main, "登录/注册");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        TestSupport.click(a.findViewById(id));
    }

    /**
     * The button is looked up before the click so the wait reads the same view. The wait ends once
     * the button is disabled. Its text ending in "s" shows a seconds countdown, not the idle
     * label.
     */
    static void sendCode(Activity a, int buttonId) {
        TextView button = a.findViewById(buttonId);
        click(a, buttonId);
        waitFor(() -> !button.isEnabled());
        assertTrue(button.getText().toString().endsWith("s"));
    }

    @Test
    public void L1_passwordLogin() {
        LoginActivity login = openLogin();
        // Ten digits, one short of the expected length, so the screen rejects it with a toast and
        // stays open.
        type(login, R.id.tel_editText, "1380000000");
        type(login, R.id.password_editText, PASSWORD);
        click(login, R.id.login_textView);
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());

        // Only the phone is retyped; the password typed above stays in its field.
        type(login, R.id.tel_editText, TestSupport.USER_PHONE);
        click(login, R.id.login_textView);
        // The screen finishing marks a successful login; the session should then hold user id "2"
        // and this phone.
        waitFor(login::isFinishing);
        assertEquals("2", MWDataSource.getInstance().userid);
        assertEquals(TestSupport.USER_PHONE, MWDataSource.getInstance().model.phone);
    }

    @Test
    public void L2_codeLogin() {
        String phone = register(newPhone(), "");
        LoginActivity login = openLogin();
        // code_textView switches modes, and after switching to code login its label offers the way
        // back, "密码登录".
        click(login, R.id.code_textView);
        assertEquals("密码登录", ((TextView) login.findViewById(R.id.code_textView)).getText().toString());
        type(login, R.id.tel_editText, phone);
        sendCode(login, R.id.code_button_textView);
        // The code can be read only here, after sendCode has waited for the server to issue it.
        type(login, R.id.code_editText, server.lastCode(phone));
        click(login, R.id.login_textView);
        waitFor(login::isFinishing);
        assertEquals(phone, MWDataSource.getInstance().model.phone);
    }

    @Test
    public void L3_registerThenLogIn() {
        // An existing account's phone is entered as the referrer in rec_editText; the new user's
        // "precom" field must equal it.
        String referrer = register(newPhone(), "");
        String phone = newPhone();
        LoginActivity start = openLogin();
        click(start, R.id.registered_textView);
        RegistedActivity reg = next(start);
        type(reg, R.id.telNumber, phone);
        sendCode(reg, R.id.code_button);
        type(reg, R.id.codeNumber, server.lastCode(phone));
        type(reg, R.id.newNumber, "abc123");
        type(reg, R.id.againNumber, "abc124");
        type(reg, R.id.rec_editText, referrer);
        // The first save is made with the agreement unticked and mismatched passwords; the privacy
        // toast shows the agreement is checked first.
        click(reg, R.id.saveButton);
        assertEquals("请仔细阅读并同意《隐私协议》", ShadowToast.getTextOfLatestToast());
        // Ticks the agreement, so the next save gets as far as the password comparison.
        click(reg, R.id.choose_imageView);
        click(reg, R.id.saveButton);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.againNumber, "abc123");
        click(reg, R.id.saveButton);
        waitFor(reg::isFinishing);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(referrer, server.store.find("users", "phone", phone).getString("precom"));

        // The original login screen is still open below registration, so the new account logs in
        // from it with "abc123".
        type(start, R.id.tel_editText, phone);
        type(start, R.id.password_editText, "abc123");
        click(start, R.id.login_textView);
        waitFor(start::isFinishing);
        assertEquals(phone, MWDataSource.getInstance().model.phone);
    }

    @Test
    public void L4_resetForgottenPassword() {
        String phone = register(newPhone(), "");
        LoginActivity login = openLogin();
        click(login, R.id.forget_textView);
        ForgetPasswordActivity forget = next(login);
        type(forget, R.id.telNumber, phone);
        sendCode(forget, R.id.code_button);
        type(forget, R.id.codeNumber, server.lastCode(phone));
        type(forget, R.id.newNumber, "new456");
        type(forget, R.id.againNumber, "new456");
        click(forget, R.id.saveButton);
        waitFor(forget::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());

        // The reset is verified by posting to the login API directly: the new password gives
        // status "200", the old PASSWORD gets the wrong-credentials message.
        assertEquals("200", post(ApiConstants.login, "phone", phone, "pwd", "new456").getString("status"));
        assertEquals("手机号或密码错误", post(ApiConstants.login, "phone", phone, "pwd", PASSWORD).getString("msg"));
        // Only the forgot-password screen finished; the login screen beneath it stays open.
        assertFalse(login.isFinishing());
    }
}
