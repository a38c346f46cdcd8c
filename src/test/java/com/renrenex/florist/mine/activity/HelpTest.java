package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.imkfsdk.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Feedback kept by the server; help: its questions and answers, the service phone, the online service. */
public class HelpTest extends MineScreens {

    @Test
    public void feedbackIsKeptByTheServer() {
        Activity feedback = open(mineTab(), R.id.rl_mineFragment_feedback);
        ((Spinner) feedback.findViewById(R.id.sp_feedbackActivity)).setSelection(2);
        ((EditText) feedback.findViewById(R.id.et_feedbackActivity_content)).setText("到货的玫瑰有几枝弯头");
        assertEquals("10/200", ((TextView) feedback.findViewById(R.id.et_feedback_count)).getText().toString());
        feedback.findViewById(R.id.bt_submit).performClick();
        assertEquals("请填写您的联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedbackActivity_contact)).setText("13800138000");
        feedback.findViewById(R.id.bt_submit).performClick();
        await("the feedback sent", feedback::isFinishing);
        JsonObject kept = state().getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals("10001 服务/商品质量 到货的玫瑰有几枝弯头 13800138000", kept.get("userId") + " " + kept.get("type").getAsString() + " "
                + kept.get("description").getAsString() + " " + kept.get("contactWay").getAsString());
    }

    @Test
    public void helpAnswersServicePhoneAndOnlineService() {
        MainActivity main = mineTab();
        Activity help = open(main, R.id.rl_mineFragment_chat);
        ListView questions = help.findViewById(R.id.shopping_help_lv);
        await("the questions", () -> questions.getAdapter() != null);
        assertEquals("如何下单\n配送时间\n", texts(questions.getAdapter().getView(0, null, questions))
                + texts(questions.getAdapter().getView(1, null, questions)));
        help.findViewById(R.id.help_ll_aftersale_question).performClick();
        questions.getAdapter().getView(1, null, questions).findViewById(R.id.help_item_rl).performClick();
        Activity answer = next(help);
        assertEquals("退款多久到账", ((TextView) answer.findViewById(R.id.help_detail_question)).getText().toString());
        assertEquals(HttpCoreUrl.WEBIP + "/v1/renrenex/help/refund.html", shadowOf((WebView) answer.findViewById(R.id.help_detail_wv)).getLastLoadedUrl());

        // The phone of the florist's province, in the dialer.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        while (shadowOf(help).getNextStartedActivity() != null) ; // those the start left
        help.findViewById(R.id.mine_faver_phone_layout).performClick();
        await("the dialer", () -> shadowOf(help).peekNextStartedActivity() != null);
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:087165550000", dial.getAction() + " " + dial.getData());

        // The online service: with one service group, its chat opens at once.
        System.setProperty("florist.kf.peers", "12:西南区");
        try {
            help.findViewById(R.id.mine_faver_im_layout).performClick();
            await("the chat", () -> shadowOf(help).peekNextStartedActivity() != null);
            Intent chat = shadowOf(help).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName() + " 12", chat.getComponent().getClassName() + " " + chat.getStringExtra("PeerId"));
        } finally {
            System.clearProperty("florist.kf.peers");
        }
    }
}
