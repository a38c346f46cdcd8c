package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.constant.Constants;


import server.FloristServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The personal centre's screens as the mine tab opens them, for the mine jobs' tests. */
public abstract class MineScreens extends AppTestBase {

    /** Logs the seed's florist in and shows the mine tab with the server's summary. */
    protected MainActivity mineTab() {
        return mineTab(FLORIST_PHONE, "花语小店");
    }

    /** Logs a user in (a new phone registers) and shows the mine tab with the user's name. */
    protected MainActivity mineTab(String phone, String name) {
        MainActivity main = login(phone);
        main.findViewById(R.id.bottom_title_bar_mine).performClick();
        await("the mine tab's data", () -> texts(main.findViewById(R.id.fl_main)).contains(name));
        return main;
    }

    /** Taps an entry of a screen and builds the screen it opens. */
    protected Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return next(from);
    }

    /** The server's state, or one user's part of it. */
    protected static JsonObject state() {
        return JsonParser.parseString(FloristServer.state()).getAsJsonObject();
    }

    protected static JsonObject user() {
        return state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** A list's own rows (without the headers a pull-to-refresh list adds); null before it has any. */
    protected static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Takes a picture with the camera that the screen's picture pop-up asked for: taps the pop-up's camera entry, the
     * "camera" writes a small PNG where the screen asked, and the screen gets RESULT_OK.
     */
    protected void takePhoto(Activity screen) throws IOException {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(Constants.getPathFilePhoto());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
