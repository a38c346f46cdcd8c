package com.renrenex.florist.imkfsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.imkfsdk.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Customer-service chat: the service groups of the chat SDK's stand-in, the chosen one's chat, messages sent in it. */
public class ChatTest extends AppTestBase {

    @Test
    public void chosenGroupsChatKeepsWhatIsSent() {
        System.setProperty("florist.kf.peers", "11:华南区,12:西南区");
        try {
            shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            Activity entry = start(MainActivity.class);
            entry.findViewById(R.id.button).performClick();
            await("the groups", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog groups = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(2, groups.getListView().getCount());
            shadowOf(groups).clickOnItem(1);
            Intent chosen = shadowOf(entry).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName() + " 12", chosen.getComponent().getClassName() + " " + chosen.getStringExtra("PeerId"));

            Activity chat = start(ChatActivity.class, chosen);
            ListView messages = chat.findViewById(R.id.chat_list);
            for (String text : new String[]{"你好", "玫瑰什么时候到货"}) {
                ((EditText) chat.findViewById(R.id.chat_input)).setText(text);
                chat.findViewById(R.id.chat_send).performClick();
            }
            await("the messages", () -> messages.getAdapter().getCount() == 2);
            assertEquals("你好\n玫瑰什么时候到货\n", texts(messages.getAdapter().getView(0, null, messages))
                    + texts(messages.getAdapter().getView(1, null, messages)));
            // Nothing typed: nothing sent.
            chat.findViewById(R.id.chat_send).performClick();
            assertEquals(2, messages.getAdapter().getCount());
        } finally {
            System.clearProperty("florist.kf.peers");
        }
    }
}
