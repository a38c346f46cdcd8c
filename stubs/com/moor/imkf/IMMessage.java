// Stand-in for the 7moor chat SDK's message factory (com.moor.imkf.IMMessage): builds a text message sent by the user.
package com.moor.imkf;

import com.moor.imkf.model.entity.FromToMessage;

public class IMMessage {
    public static FromToMessage createTxtMessage(String text) {
        FromToMessage message = new FromToMessage();
        message.message = text;
        message.userType = "0";
        return message;
    }
}
