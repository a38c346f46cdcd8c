// Stand-in for the 7moor chat SDK's session listener (com.moor.imkf.OnSessionBeginListener).
package com.moor.imkf;

public interface OnSessionBeginListener {
    void onSuccess();

    void onFailed();
}
