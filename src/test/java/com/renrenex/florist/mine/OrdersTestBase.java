package com.renrenex.florist.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.mine.activity.OrderfromListActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import server.FloristServer;

/** What the order, after-sale, evaluation and wallet tests share. */
public abstract class OrdersTestBase extends AppTestBase {

    protected static final int ORDERS = R.id.lv_fragment_allorderfrom;

    /** FileProvider keeps the first test's storage roots, which Robolectric has replaced since. */
    @Before
    public void forgetFileRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Logged in, on the mine tab. */
    protected MainActivity mineTab() {
        MainActivity main = login(FLORIST_PHONE);
        main.findViewById(R.id.bottom_title_bar_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) ; // what the start and login opened
        return main;
    }

    /** My orders on the tab of a Tag as the mine tab sends it. */
    protected OrderfromListActivity orders(String tag) {
        OrderfromListActivity list = start(OrderfromListActivity.class, new Intent(app(), OrderfromListActivity.class).putExtra("Tag", tag));
        await("the orders", () -> !rows(list, ORDERS).isEmpty() || list.findViewById(R.id.net_data_).isShown());
        while (shadowOf(list).getNextStartedActivity() != null) ; // what earlier screens opened
        return list;
    }

    protected <T extends Activity> T start(Class<T> type, String key, String value) {
        return start(type, new Intent(app(), type).putExtra(key, value));
    }

    /** Views' texts ("-" for one not shown), space-separated. */
    protected static String text(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            TextView v = a.findViewById(id);
            sb.append(sb.length() > 0 ? " " : "").append(v.isShown() ? v.getText() : "-");
        }
        return sb.toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A data row (past a list's header) as the adapter binds it. */
    protected static View row(AdapterView<?> list, int position) {
        int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getAdapter().getView(header + position, null, list);
    }

    protected static View row(Activity a, int listId, int position) {
        return row((AdapterView<?>) a.findViewById(listId), position);
    }

    protected static void click(Activity a, int listId, int position, int id) {
        row(a, listId, position).findViewById(id).performClick();
    }

    /** Each data row's text, a line a row. */
    protected static String rows(Activity a, int listId) {
        AdapterView<?> list = a.findViewById(listId);
        int extra = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - extra; i++)
            sb.append(texts(row(list, i)).replace('\n', ' ').trim()).append('\n');
        return sb.toString();
    }

    /** Presses a button of the dialog fragment shown under a tag. */
    protected static void dialog(Activity a, String tag, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(button).performClick();
    }

    protected static JsonObject state() {
        return JsonParser.parseString(FloristServer.state()).getAsJsonObject();
    }

    protected static JsonObject order(int id) {
        for (JsonElement o : state().getAsJsonArray("orders"))
            if (o.getAsJsonObject().get("orderId").getAsInt() == id) return o.getAsJsonObject();
        throw new AssertionError("no order " + id);
    }

    /** A server object's values, space-separated. */
    protected static String fields(JsonObject o, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(sb.length() > 0 ? " " : "").append(o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k));
        return sb.toString();
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Answers the camera the activity has just started with a picture where it asked for one. */
    protected static void photo(Activity a) throws IOException {
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(Constants.getPathFilePhoto())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
