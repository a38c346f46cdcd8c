package com.renrenex.florist.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.constant.Constants;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import server.FloristServer;

/** What the order, after-sale and evaluation tests share: rows of lists, the server's orders, a photo from the camera. */
public abstract class OrdersTestBase extends AppTestBase {

    /** FileProvider keeps the storage roots of the first test, whose directories Robolectric has replaced since. */
    @Before
    public void forgetFileRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Logged in as the seed's florist, on the main screen's mine tab. */
    protected MainActivity mineTab() {
        MainActivity main = login(FLORIST_PHONE);
        main.findViewById(R.id.bottom_title_bar_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The row of an adapter view at a data position (past a list's header), as the adapter binds it. */
    protected static View row(AdapterView<?> list, int position) {
        int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getAdapter().getView(header + position, null, list);
    }

    protected static View row(Activity a, int listId, int position) {
        return row((AdapterView<?>) a.findViewById(listId), position);
    }

    /** The text of each data row, one line a row. */
    protected static String rows(Activity a, int listId) {
        AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
        int extra = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - extra; i++)
            sb.append(texts(row(list, i)).replace('\n', ' ').trim()).append('\n');
        return sb.toString();
    }

    protected static JsonObject state() {
        return JsonParser.parseString(FloristServer.state()).getAsJsonObject();
    }

    protected static JsonObject order(int id) {
        for (JsonElement o : state().getAsJsonArray("orders"))
            if (o.getAsJsonObject().get("orderId").getAsInt() == id) return o.getAsJsonObject();
        throw new AssertionError("no order " + id);
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Answers the camera that the activity has just started with a small picture where it asked for it. */
    protected static void photo(Activity a) throws IOException {
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(Constants.getPathFilePhoto())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
