/*
 * Covers choosing the delivery region from the home tab as a logged-in florist, end to end. The
 * main screen starts the selector for a result. The test builds the selector from that same intent
 * and waits for the province list to load from the server. It then clicks through province, city
 * and area, and confirms in a dialog. Finally it returns the selector's result to the main screen
 * by hand and checks the saved user, the home title and the stored preferences.
 */
package com.renrenex.florist.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.utils.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import server.FloristServer;

/** Region selection: provinces, cities and areas from the server; the chosen area is saved and shown on the home tab. */
public class PositionSelectTest extends AppTestBase {

    /**
     * Renders row i through the adapter's getView with no recycled view, then trims the joined
     * texts, so it returns what the user would read in that row.
     */
    private static String row(ListView list, int i) {
        return texts(list.getAdapter().getView(i, null, list)).trim();
    }

    /**
     * Clicks the first row whose text equals name exactly, passing i as both position and id so
     * the list's item-click listener runs as for a tap; an AssertionError here usually means the
     * list has not been refilled for the previous choice.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(list, i).equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void floristWithoutShopChoosesAnotherAreaFromTheHomeTab() {
        MainActivity main = login("13912345678");
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        // The starts made by login were drained just above, so the next result request read below
        // is the selector's.
        main.findViewById(R.id.home_title_pos_ll).performClick();
        // Request code 1003 is the one the main screen uses for this selector; the result is
        // matched to it when handed back below.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1003, request.requestCode);
        PositionSelectActivity select = Robolectric.buildActivity(PositionSelectActivity.class, request.intent).setup().get();
        ListView provinces = select.findViewById(R.id.pos_province_lv), cities = select.findViewById(R.id.pos_city_lv),
                areas = select.findViewById(R.id.pos_district_lv);
        // The provinces arrive from the server after setup, so the adapter is null until then.
        await("provinces", () -> provinces.getAdapter() != null);
        assertEquals("云南省 广东省 北京市", row(provinces, 0) + " " + row(provinces, 1) + " " + row(provinces, 2));

        pick(provinces, "广东省");
        assertEquals("广州市 深圳市", row(cities, 0) + " " + row(cities, 1));
        pick(cities, "深圳市");
        // The save button only appears once an area is chosen; a city alone is not enough.
        assertEquals(View.GONE, select.findViewById(R.id.title_right_save).getVisibility());
        pick(areas, "南山区");
        assertEquals("广东省-深圳市-南山区", ((TextView) select.findViewById(R.id.pos_select_str)).getText().toString());
        // another province starts the choice again: no areas, nothing to save
        pick(provinces, "云南省");
        assertEquals(View.GONE, areas.getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.title_right_save).getVisibility());
        pick(provinces, "广东省");
        pick(cities, "深圳市");
        pick(areas, "南山区");

        select.findViewById(R.id.title_right_save).performClick();
        // Runs the posted fragment transaction, without which the confirm dialog cannot yet be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) select.getFragmentManager().findFragmentByTag("POSITION_SELECT");
        assertTrue(texts(confirm.getDialog().getWindow().getDecorView()).contains("您确认南山区为您的收货地区吗？"));
        confirm.getDialog().findViewById(R.id.pop_hint_ok).performClick();
        await("saved", () -> select.isFinishing());
        // (?s) lets .* cross line breaks, while [^}]* keeps phone and regionId inside one user
        // object, so 202 must be this phone's region and not another user's.
        assertTrue(FloristServer.state().matches("(?s).*\"phone\":\"13912345678\"[^}]*\"regionId\":202,.*"));

        // Robolectric does not deliver results between activities, so the selector's result code
        // and intent are passed to the main screen here.
        shadowOf(main).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("南山区", ((TextView) main.findViewById(R.id.home_title_loaction)).getText().toString());
        assertEquals("2", SharedPrefHelper.getInstance().getProvinceId());
        // The service department is looked up after the result arrives, so it is polled rather
        // than read at once.
        await("service department", () -> "华南区".equals(SharedPrefHelper.getInstance().getDepartmentName()));
    }
}
