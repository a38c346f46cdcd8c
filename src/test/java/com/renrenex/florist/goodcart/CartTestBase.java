package com.renrenex.florist.goodcart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;

import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import server.FloristServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** What the cart, checkout, cashier and failed-payment tests share: the cart tab, rows' views, started screens, the server's state. */
public abstract class CartTestBase extends AppTestBase {

    protected MainActivity main;
    private long lastSeedOrderId;

    @Before
    public void noteLastSeedOrder() {
        for (JsonElement e : JsonParser.parseString(FloristServer.state()).getAsJsonObject().getAsJsonArray("orders"))
            lastSeedOrderId = Math.max(lastSeedOrderId, e.getAsJsonObject().get("orderId").getAsLong());
    }

    /** Logs the seed's florist in (cart: 卡罗拉红玫瑰 x2 in the 满200减20 activity, 尤加利叶 x3, both of 斗南鲜花批发). */
    protected MainActivity loginFlorist() {
        return main = login(FLORIST_PHONE);
    }

    /** The cart tab, once it shows the text. */
    protected View cartTab(String shows) {
        main.findViewById(R.id.bottom_title_bar_goodcart).performClick();
        View cart = main.findViewById(R.id.fl_main);
        await("the cart", () -> texts(cart).contains(shows));
        return cart;
    }

    /** Adds lines to the cart with the app's own request, as the product screens send it. */
    protected void addToCart(String json) {
        boolean[] done = new boolean[1];
        Http.add_GOODCART(HttpCoreUrl.add_GoodCart, json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                done[0] = response.body().string().contains("\"0000\"");
            }
        });
        await("the cart lines added", () -> done[0]);
    }

    /** Takes a next-day line out of the cart as another device of the user would, with the app's own request. */
    protected void deleteElsewhere(String productId, String activityId) throws Exception {
        boolean[] done = new boolean[1];
        Http.Delete_Goodcart_Item(HttpCoreUrl.goodcart_delete_item, new JSONArray("[{\"deliveryDate\":\"次日达\",\"productId\":\""
                + productId + "\",\"activityId\":\"" + activityId + "\"}]"), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                done[0] = response.body().string().contains("\"0000\"");
            }
        });
        await("the line deleted", () -> done[0]);
    }

    /** A presell delivery date, days from today as the server counts them. */
    protected static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    protected void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of an id in a tree, in order (rows of lists included). */
    protected static List<View> all(View v, int id) {
        List<View> l = new ArrayList<>();
        if (v.getId() == id && v.isShown()) l.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(all(((ViewGroup) v).getChildAt(i), id));
        return l;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen of the type that the activity started (waiting for it), built and shown. */
    protected <T extends Activity> T open(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        await(type.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            return found[0] != null;
        });
        return start(type, found[0]);
    }

    protected static String shows(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    // ---------------------------------------------------------------- the server's state

    protected static JsonObject user() {
        JsonObject s = JsonParser.parseString(FloristServer.state()).getAsJsonObject();
        return s.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** The florist's cart lines as "productId x count". */
    protected static List<String> serverCart() {
        List<String> l = new ArrayList<>();
        for (JsonElement e : user().getAsJsonArray("cart"))
            l.add(e.getAsJsonObject().get("productId").getAsString() + " x" + e.getAsJsonObject().get("count").getAsInt());
        return l;
    }

    /** The orders made after the seed's. */
    protected List<JsonObject> newOrders() {
        List<JsonObject> l = new ArrayList<>();
        JsonArray orders = JsonParser.parseString(FloristServer.state()).getAsJsonObject().getAsJsonArray("orders");
        for (JsonElement e : orders) if (e.getAsJsonObject().get("orderId").getAsLong() > lastSeedOrderId) l.add(e.getAsJsonObject());
        return l;
    }
}
