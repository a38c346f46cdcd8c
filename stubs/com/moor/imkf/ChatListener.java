// Stand-in for the 7moor chat SDK's send listener (com.moor.imkf.ChatListener).
package com.moor.imkf;

public interface ChatListener {
    void onSuccess();

    void onFailed();
}
