// Stand-in for the 7moor chat SDK's com.moor.imkf.InitListener: the outcome of IMChatManager.init.
package com.moor.imkf;

public interface InitListener {
    void oninitSuccess();

    void onInitFailed();
}
