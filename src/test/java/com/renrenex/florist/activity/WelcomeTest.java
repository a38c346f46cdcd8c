/*
 * Runs the launcher against a local server whose version answer each test sets through
 * FloristServer.offerVersion, and follows each branch to its end: update dialog and APK download,
 * forced update, version ordering, an error answer, an update folder that cannot be made, the
 * first-run permission dialog and a logged-in start. Most tests call grantAll first so the
 * permission dialog is skipped. The permission tests start without it, answer the dialog through
 * click, then hand the result back by calling onRequestPermissionsResult themselves. await polls
 * until an asynchronous network step has shown its dialog or started an activity.
 */
package com.renrenex.florist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.mine.activity.OrderfromListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.FloristServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The launcher's branches: first-run permissions, a newer version on the server (update dialog, download), a logged-in start. */
public class WelcomeTest extends AppTestBase {

    /** A device with its permissions granted and its storage mounted. */
    private void grantAll() throws Exception {
        // Mounted storage is needed because the update is written under external storage; granting
        // the requested permissions keeps the permission dialog from appearing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @Test
    public void newerVersionShowsItsDescriptionAndDownloadsTheApkWithProgress() throws Exception {
        grantAll();
        // The description holds an escaped newline, which the dialog must show as a real line
        // break.
        FloristServer.offerVersion("{\"version\":\"1.1\",\"description\":\"1. 新增直采订单\\n2. 修复闪退\"}");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        await("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        String shown = texts(update.getWindow().getDecorView());
        assertTrue(shown, shown.contains("发现新版本1.1！") && shown.contains("1. 新增直采订单\n2. 修复闪退"));
        // The answer has no isUpdata, so the update is not forced and the later button's text
        // appears.
        assertTrue("not forced: later is offered", shown.contains("以后再说"));

        update.findViewById(R.id.update_button).performClick();
        // The file name joins a fixed prefix with the offered version, 1.1 here, in a folder under
        // external storage.
        File apk = new File(Environment.getExternalStorageDirectory(), "florist/zhaoxianhua3/zhaoxianhua_huadian1.1.apk");
        // The download counts as done once the progress dialog reaches 100, and the file as
        // written once that dialog closes.
        await("download", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() == 100);
        await("the file", () -> !ShadowDialog.getLatestDialog().isShowing());
        try (ZipFile zip = new ZipFile(apk)) {
            // The served archive's manifest entry holds plain text naming the version, so reading
            // it back proves the whole file arrived.
            assertEquals("version 1.1", new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), "UTF-8"));
        }
        // the archive is not signed like the installed app: no installer opens, the welcome screen stays
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Removes the APK so later tests find no leftover file.
        Files.delete(apk.toPath());
    }

    @Test
    public void aDownloadFromAnotherHostCarriesNoSessionCookie() throws Exception {
        // Logging in first means a session exists whose cookie could be sent along.
        login(FLORIST_PHONE);
        // the same stand-in under another host name, as a download address elsewhere than the app's server
        String elsewhere = System.getProperty("florist.server").replace("127.0.0.1", "localhost") + "/download/zhaoxianhua_huadian.apk";
        // The callback runs off the main thread, so a future carries its outcome back, and the
        // ten-second get bounds the wait.
        CompletableFuture<Response> got = new CompletableFuture<>();
        Http.downloadApk(elsewhere, app().getCacheDir().getPath(), "a.apk", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                got.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                got.complete(response);
            }
        });
        Response response = got.get(10, TimeUnit.SECONDS);
        response.close();
        // networkResponse holds the request as it went over the wire, after interceptors added
        // their headers, so a Cookie there would really have been sent.
        assertNull(response.networkResponse().request().header("Cookie"));
    }

    @Test
    public void forcedUpdateOffersNoLaterAndLaterGoesOnToMain() throws Exception {
        grantAll();
        FloristServer.offerVersion("{\"version\":\"2.0\",\"isUpdata\":true}");
        start(WelcomeActivity.class);
        await("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        // With isUpdata true the later button is hidden.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.update_button_cancel).getVisibility());

        // Clears the recorded dialogs so the await below cannot pick up the first launcher's
        // dialog.
        ShadowDialog.reset();
        // Even with isUpdata false and no version field a dialog appears, and its later button
        // leads on to the main screen.
        FloristServer.offerVersion("{\"isUpdata\":false}");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        await("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_button_cancel).performClick();
        await("main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsComparedPartByPartAsNumbers() throws Exception {
        grantAll();
        // The installed version 1.9 is set against an offered 1.10: as text, or as one decimal
        // number, 1.10 would not be newer, but part by part 10 beats 9, so the dialog must appear.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.9";
        FloristServer.offerVersion("{\"version\":\"1.10\"}");
        start(WelcomeActivity.class);
        await("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本1.10！"));
    }

    @Test
    public void aVersionCheckAnsweredWithAnErrorPageGoesOnToMain() throws Exception {
        grantAll();
        // a version that is no text makes the server fail; it answers its error as plain text, not JSON
        FloristServer.offerVersion("{\"version\":{}}");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // The launcher treats the answer it cannot parse as no update and moves on.
        await("main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUpdateWhoseFolderCannotBeMadeGoesOnToMain() throws Exception {
        grantAll();
        // Write permission is taken back after grantAll, so the update has to ask for storage
        // itself.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FloristServer.offerVersion("{\"version\":\"1.1\"}");
        // a file where the update's folder should be: the folder can't be made, as on a device without storage permission
        File florist = new File(Environment.getExternalStorageDirectory(), "florist");
        // createNewFile returning true confirms that nothing with that name existed before.
        assertTrue(florist.createNewFile());
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Missing write permission brings back the first-run dialog; its positive button starts
        // the permission request.
        click(DialogInterface.BUTTON_POSITIVE);
        // The result of that request is handed back with empty arrays, using the same code the
        // first-run tests answer with.
        welcome.onRequestPermissionsResult(321, new String[0], new int[0]);
        // The version check then asks for storage for the update, under a request code of its own.
        await("storage asked for the update", () -> shadowOf(welcome).getLastRequestedPermission().requestCode == 0x3333);
        while (shadowOf(welcome).getNextStartedActivity() != null) ;
        // Storage is refused, as on a device where the folder cannot be made, and the launcher
        // goes on to the main screen.
        welcome.onRequestPermissionsResult(0x3333, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        await("main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Removes the blocking file so other tests can make the folder.
        Files.delete(florist.toPath());
    }

    @Test
    public void firstRunAsksForPermissionsBeforeTheVersionCheck() {
        // With no permissions granted the launcher opens an explanation dialog, and its negative
        // button finishes the activity.
        WelcomeActivity refused = start(WelcomeActivity.class);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("权限不可用"));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(refused.isFinishing());

        WelcomeActivity welcome = start(WelcomeActivity.class);
        click(DialogInterface.BUTTON_POSITIVE);
        // The positive button asks for more than one permission in a single request.
        assertTrue(shadowOf(welcome).getLastRequestedPermission().requestedPermissions.length > 1);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Both permissions are granted before the result is handed back, so the launcher goes on
        // to the main screen.
        welcome.onRequestPermissionsResult(321, new String[0], new int[0]);
        await("main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
    }

    @Test
    public void refusingThePhoneStateStillGoesOnToMainLogsInAndListsTheOrders() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        click(DialogInterface.BUTTON_POSITIVE);
        // The permission request shows up as a started activity whose action ends in
        // REQUEST_PERMISSIONS; reading it also takes it off the queue, so the main-screen check
        // below sees the next intent.
        assertTrue(shadowOf(welcome).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Write storage alone is granted, and reads from the telephony service are refused.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        welcome.onRequestPermissionsResult(321, new String[0], new int[0]);
        await("main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // After this start, login and the order list still work, so the refused phone state blocks
        // neither.
        login(FLORIST_PHONE);
        OrderfromListActivity orders = start(OrderfromListActivity.class, new Intent(app(), OrderfromListActivity.class).putExtra("Tag", "all"));
        await("the orders", () -> ((ListView) orders.findViewById(R.id.lv_fragment_allorderfrom)).getCount() > 0);
    }

    /**
     * Clicks a button of the latest alert dialog, then idles so whatever the click posted has run
     * before the next check.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loggedInFloristStartsWithCartCountPopUpOnceAndServiceDepartment() throws Exception {
        grantAll();
        // The activities the login started are drained right after it, so the launcher's own
        // intent is the next one read.
        login(FLORIST_PHONE);
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertNull("a florist with a shop is not located", shadowOf(app()).getNextStartedService());
        await("main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        Activity main = next(welcome);
        await("cart count", () -> main.findViewById(R.id.text_nuber_ll_).getVisibility() == View.VISIBLE);
        // The cart badge shows the server's count of 5 for this user.
        assertEquals("5", ((android.widget.TextView) main.findViewById(R.id.text_nuber_ll_)).getText().toString());
        await("pop-up", () -> main.getFragmentManager().findFragmentByTag("SHOPPINGCART_CANT_BUY") != null);
        // The server records this user as having seen the pop-up, which is what limits it to one
        // showing.
        assertTrue("seen once", FloristServer.state().contains("\"user 10001\""));
        // The department name lands in shared preferences once the service-department answer
        // arrives.
        await("service department", () -> "西南区".equals(com.renrenex.florist.utils.SharedPrefHelper.getInstance().getDepartmentName()));
    }
}
