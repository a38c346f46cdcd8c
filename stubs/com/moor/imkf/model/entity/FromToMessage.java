// Stand-in for the 7moor chat SDK's message entity: the text and who wrote it ("0" the user, "1" the agent).
package com.moor.imkf.model.entity;

public class FromToMessage {
    public String message;
    public String userType;
}
