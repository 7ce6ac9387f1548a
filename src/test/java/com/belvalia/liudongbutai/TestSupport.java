package com.belvalia.liudongbutai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.model.PersonModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.server.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The backend stand-in for the tests: up once, ApiConstants pointed at it; waits; users. */
public final class TestSupport {

    public static final String MERCHANT_PHONE = "13800000001";
    public static final String USER_PHONE = "13800000002";
    public static final String PASSWORD = "123456";
    private static ApiServer server;
    private static int phones = 0;

    private TestSupport() {
    }

    /** The running stand-in, with the app pointed at it, logged out, clicks enabled. */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        pointAt(server.baseUrl());
        try {
            Field instance = MWDataSource.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            // ButterKnife re-enables clicks by a main-looper task, which Robolectric drops between tests
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Points ApiConstants' URLs (ApiUrl, uploads, H5 pages) at baseUrl. */
    public static void pointAt(String baseUrl) {
        for (Field f : ApiConstants.class.getFields()) {
            try {
                Object v = f.get(null);
                if (Modifier.isStatic(f.getModifiers()) && v instanceof String && ((String) v).startsWith("http://")) {
                    f.set(null, ((String) v).replaceFirst("^http://[^/]+", baseUrl));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Idles the main looper until the condition holds (OkHttp answers on its own thread). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a form to the stand-in as the app does and answers the envelope. */
    public static JSONObject post(String path, String... keyValues) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(ApiConstants.ApiUrl + path).post(body.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app at MainActivity, the agreement already accepted. */
    public static MainActivity startApp() {
        RuntimeEnvironment.getApplication().getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE)
                .edit().putString(KeyConstants.xieyi, "xieyi").commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A new phone number, unique in this run. */
    public static synchronized String newPhone() {
        return "139" + String.format("%08d", 50000000 + (++phones) * 7 + (int) (System.nanoTime() % 7));
    }

    /** Registers phone through the real SMS and register calls; answers the phone. */
    public static String register(String phone, String referrer) {
        String sessionId = post(ApiConstants.sendtele, "phone", phone, "status", "1").getJSONObject("data").getString("sessionId");
        JSONObject reg = post(ApiConstants.userReg, "phone", phone, "pwd", PASSWORD, "code", server.lastCode(phone),
                "sessionId", sessionId, "precom", referrer);
        assertEquals(reg.getString("msg"), "200", reg.getString("status"));
        return phone;
    }

    /** Logs in as LoginActivity does (userid and model set); answers the userid. */
    public static String login(String phone) {
        JSONObject login = post(ApiConstants.login, "phone", phone, "pwd", PASSWORD, "registrationID", "");
        assertEquals(login.getString("msg"), "200", login.getString("status"));
        String userid = login.getJSONObject("data").getString("userid");
        MWDataSource.getInstance().userid = userid;
        JSONObject user = post(ApiConstants.myUser, "userId", userid).getJSONObject("data");
        MWDataSource.getInstance().model = JSON.parseObject(user.toJSONString(), PersonModel.class);
        return userid;
    }

    /** A new registered user, logged in; answers the userid. */
    public static String newUser() {
        return login(register(newPhone(), ""));
    }
}
