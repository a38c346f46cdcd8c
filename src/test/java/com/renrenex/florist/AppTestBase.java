package com.renrenex.florist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.utils.SharedPrefHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.FloristServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the app's own screens under Robolectric against the server stand-in:
 * the application is the manifest's MyApplication; requests go to the loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase extends ServerTestBase {

    /** The device's IMEI, which the app sends as its deviceId. */
    protected static final String DEVICE_ID = "865166020000017";

    /** The florist of the server's seed, who has a shop. */
    protected static final String FLORIST_PHONE = "13800138000";

    @Before
    public void setUpDevice() throws Exception {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        // The app keeps its login and cookies in static fields, which outlive one test's application.
        setStatic(SharedPrefHelper.class, "sharedPrefHelper", null);
        setStatic(Http.class, "urlKey", null);
        ((Map<?, ?>) getStatic(Http.class, "cookieStore")).clear();
        MyApplication.cookieStore = null;
        // FileProvider keeps the first application's directories for its authority.
        ((Map<?, ?>) getStatic(FileProvider.class, "sCache")).clear();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        return field(type, name).get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    /**
     * Logs in through the app's login screen, opened over the main screen as the app opens it, with the SMS
     * code that the server sent to the phone; returns the main screen.
     */
    protected MainActivity login(String phone) {
        MainActivity main = start(MainActivity.class);
        LoginActivityNew login = start(LoginActivityNew.class);
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        login.findViewById(R.id.login_getidentif).performClick();
        await("the SMS code", () -> FloristServer.smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.login_identif_et)).setText(FloristServer.smsCode(phone));
        login.findViewById(R.id.login_btn_txt).performClick();
        await("the login", () -> SharedPrefHelper.getInstance().getNewLoginSuccess());
        return main;
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and its delayed messages) until the condition holds, for up to ten seconds. */
    protected void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The activity that the given one started last, built and shown. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, intent != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** All text that the view tree shows, for checks and for the run's printout. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
