package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.constant.Constants;

import org.robolectric.shadows.ShadowToast;

import server.FloristServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The personal centre's screens as the mine tab opens them. */
public abstract class MineScreens extends AppTestBase {

    /** Logs the seed's florist in and shows the mine tab with the server's summary. */
    protected MainActivity mineTab() {
        MainActivity main = login(FLORIST_PHONE);
        click(main, R.id.bottom_title_bar_mine);
        await("the mine tab's data", () -> texts(main.findViewById(R.id.fl_main)).contains("花语小店"));
        return main;
    }

    /** Taps an entry of a screen and builds the screen it opens. */
    protected Activity open(Activity from, int id) {
        click(from, id);
        return next(from);
    }

    /** The profile from the mine tab's header, with its data. */
    protected Activity personInfo(MainActivity main) {
        Activity info = open(main, R.id.mine_rl_entry_info);
        await("the profile", () -> text(info, R.id.tv_personInfo_shopName).length() > 0);
        return info;
    }

    /** Hands what a screen finished with back to the screen that started it for a result. */
    protected static void result(Activity to, Activity from) {
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
    }

    /** A fragment of the host, once its view is made. */
    protected Fragment fragment(Activity host, String name) {
        Fragment[] found = new Fragment[1];
        await(name, () -> {
            for (Fragment f : host.getFragmentManager().getFragments())
                if (f.getClass().getSimpleName().equals(name)) found[0] = f;
            return found[0] != null && found[0].getView() != null;
        });
        return found[0];
    }

    /** The server's state, its first user (the seed's florist), a user's profile. */
    protected static JsonObject state() {
        return JsonParser.parseString(FloristServer.state()).getAsJsonObject();
    }

    protected static JsonObject user() {
        return state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    protected static JsonObject profile(String userId) {
        return state().getAsJsonObject("profiles").getAsJsonObject(userId);
    }

    /** A view of a screen, dialog or view. */
    protected static View find(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    protected static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    protected static void click(Object in, int id) {
        find(in, id).performClick();
    }

    protected static void type(Object in, int id, String text) {
        ((EditText) find(in, id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A list's own rows (without the headers a list may have); null before it has any. */
    protected static ListAdapter rows(AbsListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    protected static View row(AbsListView list, int i) {
        return rows(list).getView(i, null, list);
    }

    /** The text of one view of each row, space-separated. */
    protected static String column(AbsListView list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows(list).getCount(); i++) sb.append(i > 0 ? " " : "").append(text(row(list, i), id));
        return sb.toString();
    }

    /** Taps the pop-up's camera entry; the "camera" writes a small PNG where the screen asked and answers RESULT_OK. */
    protected void takePhoto(Activity screen) throws IOException {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.item_popupwindows_camera);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(Constants.getPathFilePhoto());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
