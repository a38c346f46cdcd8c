/*
 * Covers the customer-service chat. The florist.kf.peers property lists the service groups as
 * id:name pairs separated by commas, and a finally block clears it. The entry screen's button
 * shows them in an AlertDialog. Choosing item 1 starts the chat with that group's id as PeerId.
 * Messages typed and sent must appear in order, and a send with nothing typed must not add a row.
 * The click, type and column helpers come from MineScreens.
 */
package com.renrenex.florist.imkfsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.renrenex.florist.R;
import com.renrenex.florist.imkfsdk.chat.ChatActivity;
import com.renrenex.florist.mine.activity.MineScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Customer-service chat: the service groups of the chat SDK's stand-in, the chosen one's chat, messages sent in it. */
public class ChatTest extends MineScreens {

    @Test
    public void chosenGroupsChatKeepsWhatIsSent() {
        // Item 1 of the groups dialog is the second pair, so the chosen PeerId is 12.
        System.setProperty("florist.kf.peers", "11:华南区,12:西南区");
        try {
            shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            Activity entry = start(MainActivity.class);
            click(entry, R.id.button);
            // The groups dialog appears only after the button's work has run, so the latest dialog
            // is polled.
            await("the groups", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog groups = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(groups).clickOnItem(1);
            Intent chosen = shadowOf(entry).getNextStartedActivity();
            // Class name and PeerId are joined so one assertion checks both the screen and the
            // chosen group.
            assertEquals(ChatActivity.class.getName() + " 12", chosen.getComponent().getClassName() + " " + chosen.getStringExtra("PeerId"));

            Activity chat = start(ChatActivity.class, chosen);
            ListView messages = chat.findViewById(R.id.chat_list);
            for (String text : new String[]{"你好", "玫瑰什么时候到货"}) {
                type(chat, R.id.chat_input, text);
                click(chat, R.id.chat_send);
            }
            // Sending completes asynchronously, so the message texts are polled until both appear
            // in the order sent.
            await("the messages", () -> column(messages, R.id.chat_item_txt).equals("你好 玫瑰什么时候到货"));
            // Nothing typed: nothing sent.
            click(chat, R.id.chat_send);
            // The send with an empty input leaves the list at the two messages already sent.
            assertEquals(2, messages.getAdapter().getCount());
        } finally {
            // Runs even if an assertion fails, so other tests do not see the groups.
            System.clearProperty("florist.kf.peers");
        }
    }
}
