package com.renrenex.florist.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;

import org.junit.Test;

public class MineFragmentTest extends AppTestBase {

    @Test
    public void explore() {
        MainActivity main = login(FLORIST_PHONE);
        main.findViewById(R.id.bottom_title_bar_mine).performClick();
        await("mine", () -> ((TextView) main.findViewById(R.id.mine_emoney_price)).getText().toString().contains("500"));
        System.out.println("TEXTS\n" + texts(main.getWindow().getDecorView()));
    }
}
