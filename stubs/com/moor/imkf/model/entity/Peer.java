// Stand-in for the 7moor chat SDK's com.moor.imkf.model.entity.Peer: a customer-service skill group.
package com.moor.imkf.model.entity;

import java.io.Serializable;

public class Peer implements Serializable {
    private String id;
    private String name;
    private String status;

    public Peer(String id, String name, String status) {
        this.id = id;
        this.name = name;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
