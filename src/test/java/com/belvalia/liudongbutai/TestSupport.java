package com.belvalia.liudongbutai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.model.PersonModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.server.ApiServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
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
    private static String serverFor = "";
    private static int phones = 0;
    private static final Map<Activity, ActivityController<?>> opened = new WeakHashMap<>();

    private TestSupport() {
    }

    /** The stand-in of the calling test class (a fresh one for each), the app pointed at it, logged out, clicks enabled. */
    public static synchronized ApiServer server() {
        String testClass = StackWalker.getInstance().walk(frames -> frames.map(StackWalker.StackFrame::getClassName)
                .filter(name -> name.endsWith("Test")).reduce("", (inner, outer) -> outer));
        if (server == null || !testClass.equals(serverFor)) {
            if (server != null) {
                server.stop();
            }
            server = ApiServer.start(0);
            serverFor = testClass;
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
                if (Modifier.isStatic(f.getModifiers()) && v instanceof String && ((String) v).matches("^https?://.*")) {
                    f.set(null, ((String) v).replaceFirst("^https?://[^/]+", baseUrl));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the action with the app's URLs at a closed port, so the requests it starts fail as on a lost network. */
    public static void offline(Runnable action) {
        pointAt("http://127.0.0.1:1");
        try {
            action.run();
        } finally {
            pointAt(server.baseUrl());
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the location permission request at the start opens no screen of the app
        Intent request = shadowOf(main).peekNextStartedActivity();
        if (request != null && request.getComponent() == null) {
            shadowOf(main).getNextStartedActivity();
        }
        return main;
    }

    /** Lets the main looper's clock run past a frame, so lists lay out their rows. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** waitFor with frames drawn while waiting, so lists lay out the rows the condition looks at. */
    public static void until(BooleanSupplier condition) {
        waitFor(() -> {
            frame();
            return condition.getAsBoolean();
        });
    }

    /** Taps a view as a user does: one tap, then a frame (ButterKnife drops a tap until then). */
    public static void click(View view) {
        assertTrue(view.performClick());
        frame();
    }

    /** The first visible TextView below root showing exactly this text, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity that from started last, created as the system would create it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            opened.put(screen.get(), screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The controller of a screen that next or open answered, to recreate or close it as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(T screen) {
        return (ActivityController<T>) opened.get(screen);
    }

    /** How many receivers of this class (its inner classes) are registered. */
    public static long receivers(Class<?> owner) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver().getClass().getName().startsWith(owner.getName() + "$")).count();
    }

    /** The open screen holds this many receivers of owner, and none once the user has left it. */
    public static void letsGoOfReceivers(Activity screen, Class<?> owner, int open) {
        assertEquals(open, receivers(owner));
        controller(screen).pause().stop().destroy();
        assertEquals(0, receivers(owner));
    }

    /** A load more on this layout that fails as on a lost network, then one more, waited until loaded holds. */
    public static void failLoadMore(SmartRefreshLayout layout, BooleanSupplier loaded) {
        int toasts = ShadowToast.shownToastCount();
        offline(() -> {
            assertTrue(layout.autoLoadMore());
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
        });
        layout.autoLoadMore();
        waitFor(loaded);
    }

    /** Taps the view showing this text in from (a row, a tile, a button) and answers the activity it opens. */
    public static <T extends Activity> T open(Activity from, String text) {
        until(() -> text(from.getWindow().getDecorView(), text) != null);
        View clickable = text(from.getWindow().getDecorView(), text);
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        return open(from, clickable);
    }

    /** Taps the view and answers the activity it opens, once the app has opened it (some ask the stand-in first). */
    public static <T extends Activity> T open(Activity from, View view) {
        click(view);
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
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

    /** Logs in as LoginActivity does (userid and model set, and kept in the preferences); answers the userid. */
    public static String login(String phone) {
        JSONObject login = post(ApiConstants.login, "phone", phone, "pwd", PASSWORD, "registrationID", "");
        assertEquals(login.getString("msg"), "200", login.getString("status"));
        String userid = login.getJSONObject("data").getString("userid");
        MWDataSource.getInstance().userid = userid;
        JSONObject user = post(ApiConstants.myUser, "userId", userid).getJSONObject("data");
        MWDataSource.getInstance().model = JSON.parseObject(user.toJSONString(), PersonModel.class);
        RuntimeEnvironment.getApplication().getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE).edit()
                .putString(KeyConstants.userid, userid).putString(KeyConstants.personInfo, user.toJSONString()).commit();
        return userid;
    }

    /** A new registered user, logged in; answers the userid. */
    public static String newUser() {
        return login(register(newPhone(), ""));
    }
}
