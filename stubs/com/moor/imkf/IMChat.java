// Stand-in for the 7moor chat SDK's com.moor.imkf.IMChat. The customer-service server can't be had: a message is
// kept in the session's history on this device and reported sent; no agent answers.
package com.moor.imkf;

import android.os.Handler;
import android.os.Looper;

import com.moor.imkf.model.entity.FromToMessage;

public class IMChat {
    private static final IMChat INSTANCE = new IMChat();

    public static IMChat getInstance() {
        return INSTANCE;
    }

    public void sendMessage(FromToMessage message, final ChatListener listener) {
        final boolean inSession = IMChatManager.getInstance().add(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (inSession) listener.onSuccess();
                else listener.onFailed();
            }
        });
    }
}
