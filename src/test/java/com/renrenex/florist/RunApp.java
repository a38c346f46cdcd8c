package com.renrenex.florist;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's run command (mvn -B -q test -Dtest=RunApp; not part of the test suite): starts the server stand-in,
 * then the app as Android does - the application, the launcher activity of the manifest, on to the main screen -
 * and prints what the screen shows and saves it as target/main-screen.png once the banner's picture has come.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app()).grantPermissions(info.requestedPermissions);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        Activity launcher = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        System.out.println("== " + launcher.getClass().getSimpleName() + "\n" + texts(launcher.getWindow().getDecorView()));
        await("the next screen", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        Activity main = next(launcher);
        await("the screen's data", () -> texts(main.getWindow().getDecorView()).split("\n").length > 8);
        ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.home_page_banner)).getChildAt(0);
        await("the banner's picture", () -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        View root = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName() + "\n" + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }
}
