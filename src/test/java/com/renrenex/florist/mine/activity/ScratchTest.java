package com.renrenex.florist.mine.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.home.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import server.FloristServer;

public class ScratchTest extends AppTestBase {

    View item(Activity a, int list, int pos) { ListView l = (ListView) a.findViewById(list); return l.getAdapter().getView(pos, null, l); }

    @Test
    public void explore() throws Exception {
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = login(FLORIST_PHONE);
        Activity ec = start(EvaluateCenterActivity.class);
        await("ec", () -> texts(ec.getWindow().getDecorView()).contains("找鲜花"));
        System.out.println("EC\n" + texts(ec.getWindow().getDecorView()));
        item(ec, R.id.evaluate_list_lv, 0).findViewById(R.id.evaluate_center_item_btn_evaluate).performClick();
        Activity re = next(ec);
        try { await("re", () -> texts(re.getWindow().getDecorView()).contains("黄金")); } catch (AssertionError e) { ListView l = (ListView) re.findViewById(R.id.evaluate_list_lv); System.out.println("RELV " + l.getAdapter() + " h=" + l.getHeight() + " lp=" + l.getLayoutParams().height + " children=" + l.getChildCount() + " vis=" + l.isShown()); }
        System.out.println("RE\n" + texts(re.getWindow().getDecorView()));
        Activity w = start(FloristWalletActivity.class);
        await("w", () -> texts(w.getWindow().getDecorView()).contains("500"));
        System.out.println("W\n" + texts(w.getWindow().getDecorView()));
        Activity sc = start(SelectCouponActivity.class, new Intent(app(), SelectCouponActivity.class).putExtra("from", 100));
        await("sc", () -> texts(sc.getWindow().getDecorView()).contains("未使用(2"));
        System.out.println("SC\n" + texts(sc.getWindow().getDecorView()));
        Activity dc = start(DiscountCouponActivity.class);
        System.out.println("DC\n" + texts(dc.getWindow().getDecorView()));
        Activity one = start(AfterServiceOneActivity.class, new Intent(app(), AfterServiceOneActivity.class).putExtra("orderId", "1004"));
        await("one", () -> texts(one.getWindow().getDecorView()).contains("黄金"));
        System.out.println("ONE\n" + texts(one.getWindow().getDecorView()));
        Activity cm = start(CommentSystemActivity.class, new Intent(app(), CommentSystemActivity.class).putExtra("orderId", "1004"));
        System.out.println("CM\n" + texts(cm.getWindow().getDecorView()));
    }
}
