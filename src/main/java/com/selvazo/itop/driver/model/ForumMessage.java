/*
 * Realm record of one forum message, keyed by id. Gson fills it from sender_id, sender_name,
 * message, created_at and owner, and the setters let a message be built by hand in the same shape.
 * created_at stays the string as sent, and owner is a primitive boolean that reads as false when
 * absent.
 */
package com.selvazo.itop.driver.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ForumMessage extends RealmObject {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;
    @SerializedName("sender_id")
    private Integer senderId;
    @SerializedName("sender_name")
    private String senderName;
    @SerializedName("message")
    private String message;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("owner")
    private boolean owner;

    public Integer getId() {
        return id;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isOwner() {
        return owner;
    }

    /**
     * Realm allows one row per id, so a message built with an id already stored clashes on a plain
     * insert and replaces that row when written as an update.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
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

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
