package com.renrenex.florist.shopmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.FloristServer;

import java.time.Duration;

/** Base of the seller's screens' tests: opening the next screen with its controller, results, list rows, server records. */
public abstract class SellerTestBase extends AppTestBase {

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup shown", p != null && p.isShowing());
        return p;
    }

    public static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /** The last started activity of that type (the main screen may open its place picker meanwhile: others are dropped). */
    public static Intent started(Activity from, Class<?> type) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        return null;
    }

    /** That activity, started by the given one, built and shown, with its controller (to pause and resume it). */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = started(from, type);
        assertTrue("no " + type.getSimpleName() + " started from " + from, intent != null);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** That activity, started by the given one, built and shown. */
    public static <T extends Activity> T show(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    /** Hands the result that the finished screen set back to the one that started it. */
    public static void returnResult(Activity to, Activity from) {
        assertTrue(from + " finished", from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The text of each row that the list's adapter holds (headers included), shown or scrolled away. */
    public static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            sb.append(i).append(": ").append(texts(adapter.getView(i, null, list)).replace('\n', ' ')).append('\n');
        return sb.toString();
    }

    /** Taps the first row whose text holds the given text. */
    public static void clickRow(AdapterView<?> list, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (texts(adapter.getView(i, null, list)).contains(text)) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in\n" + rows(list));
    }

    /** Taps a tab and lets the pager's scroll come to rest (no draw pass drives it here: it is computed twice). */
    public static void tab(Activity a, int strip, int pager, int index) {
        ((ViewGroup) a.findViewById(strip)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 2; i++) a.findViewById(pager).computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the page that a pager of fragments shows (the only page built once its scroll has settled). */
    public static View page(FragmentActivity a) {
        View shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() == null) continue;
            assertTrue("one page at a time", shown == null);
            shown = f.getView();
        }
        return shown;
    }

    /** The first record of a list of the server's state whose key has the value, or null. */
    public static JsonObject record(String list, String key, Object value) {
        for (JsonElement e : JsonParser.parseString(FloristServer.state()).getAsJsonObject().getAsJsonArray(list))
            if (e.getAsJsonObject().get(key).getAsString().equals(String.valueOf(value))) return e.getAsJsonObject();
        return null;
    }
}
