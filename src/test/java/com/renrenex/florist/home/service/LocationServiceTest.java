/*
 * Covers the location lookup a guest's launch starts. Each test sets the place in
 * florist.location.* system properties, and an @After method clears them. The launcher starts the
 * location service, which Robolectric only records, so the test builds and runs it itself. For a
 * served place the region is stored and later new accounts are registered in it. For an unserved
 * place the service stops itself and the main screen sends the guest to choose by hand.
 */
package com.renrenex.florist.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.activity.WelcomeActivity;
import com.renrenex.florist.home.activity.PositionSelectActivity;
import com.renrenex.florist.utils.SharedPrefHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.FloristServer;

/** Automatic location: the launcher starts the location service for a guest; the server tells whether the place is served. */
public class LocationServiceTest extends AppTestBase {

    /**
     * Clears the place after every test, so a value set for one test cannot reach the next one in
     * the same JVM.
     */
    @After
    public void forgetLocation() {
        System.clearProperty("florist.location.city");
        System.clearProperty("florist.location.province");
        System.clearProperty("florist.location.district");
    }

    /** The launcher of a guest, with the location service it starts run as Android runs it. */
    private WelcomeActivity launch() throws Exception {
        // Grants every permission the manifest requests, so the launcher goes on to start the
        // service.
        shadowOf(app()).grantPermissions(app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // The launcher's only checked side effect here is the service start, which is read from
        // the application's record.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(LoactionService.class.getName(), service.getComponent().getClassName());
        // Runs create and then onStartCommand with flags 0 and start id 1, as Android would for
        // the first start.
        Robolectric.buildService(LoactionService.class, service).create().startCommand(0, 1);
        // peek leaves the start in place, so next(welcome) can still take the main screen
        // afterwards.
        await("main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        return welcome;
    }

    @Test
    public void guestIsLocatedInAServedCityAndRegistersThere() throws Exception {
        System.setProperty("florist.location.province", "广东省");
        System.setProperty("florist.location.city", "深圳市");
        System.setProperty("florist.location.district", "南山区");
        WelcomeActivity welcome = launch();
        // 202 is the region id the server gives for this place, the same id the manual choice
        // stores in PositionSelectTest.
        await("located", () -> "202".equals(SharedPrefHelper.getInstance().getSelectPositionID()));
        Activity main = next(welcome);
        // After automatic location the home title shows the city, while a manual choice shows the
        // area.
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.home_title_loaction)).getText().toString());
        await("service department", () -> "华南区".equals(SharedPrefHelper.getInstance().getDepartmentName()));

        // the server remembers the place for the session: a new florist registers there
        login("13912345678");
        String state = FloristServer.state();
        // The state is passed as the message; the regex keeps phone and regionId within one user
        // object.
        assertTrue(state, state.matches("(?s).*\"phone\":\"13912345678\"[^}]*\"regionId\":202,.*"));
    }

    @Test
    public void theServiceStopsWhenTheServerDoesNotServeThePlace() throws Exception {
        System.setProperty("florist.location.province", "上海市");
        System.setProperty("florist.location.city", "上海市");
        System.setProperty("florist.location.district", "浦东新区");
        shadowOf(app()).grantPermissions(app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        start(WelcomeActivity.class);
        LoactionService service = Robolectric.buildService(LoactionService.class, shadowOf(app()).getNextStartedService())
                .create().startCommand(0, 1).get();
        // Polls until the service calls stopSelf, which it does once the server has answered that
        // the place is not served.
        await("the service stops", () -> shadowOf(service).isStoppedBySelf());
        // The main screen's static isLBSFinish flag is set true by then.
        assertTrue(MainActivity.isLBSFinish);
    }

    @Test
    public void placeNotServedSendsTheGuestToChooseByHand() throws Exception {
        System.setProperty("florist.location.province", "上海市");
        System.setProperty("florist.location.city", "上海市");
        System.setProperty("florist.location.district", "浦东新区");
        MainActivity main = (MainActivity) next(launch());
        // Nothing is stored when the place is not served.
        assertTrue(TextUtils.isEmpty(SharedPrefHelper.getInstance().getSelectPositionID()));
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(PositionSelectActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("暂时无法获取您的位置，请手动选择", ShadowToast.getTextOfLatestToast());

        // leaving the list without a choice keeps its first area
        PositionSelectActivity select = Robolectric.buildActivity(PositionSelectActivity.class, choose).setup().get();
        await("areas", () -> ((android.widget.ListView) select.findViewById(R.id.pos_province_lv)).getAdapter() != null);
        // Leaving through the title's left button without choosing still stores a region and sets
        // result code 1002.
        select.findViewById(R.id.title_left_shop).performClick();
        await("saved", () -> shadowOf(select).getResultCode() == 1002);
        // The stored region is the first area of the first province and city, 五华区 with id 101.
        assertEquals("五华区", SharedPrefHelper.getInstance().getSelectPosition());
        assertEquals("101", SharedPrefHelper.getInstance().getSelectPositionID());
    }
}
