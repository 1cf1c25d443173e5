/*
 * Realm-only record with no Gson names, holding the sender, text and time of a forum message as
 * strings. Every field is set through setters. The id given to setId is the primary key, so
 * reusing an id either clashes with the earlier row or replaces it when written as an update.
 */
package com.selvazo.itop.driver.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ForumMessageNotif extends RealmObject {

    @PrimaryKey
    private Integer id;
    private String senderName;
    private String message;
    private String createdAt;

    public String getSenderName() {
        return senderName;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
