/*
 * Realm record of a notification built through setters, keyed by id, with title, content, creation
 * time and type as strings and a read flag.
 */
package com.selvazo.itop.driver.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Notification extends RealmObject {

    @PrimaryKey
    private Integer id;
    private String title;
    private String content;
    private String createdAt;
    private String type;
    private boolean isRead;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getType() {
        return type;
    }

    /**
     * A notification given an id already stored takes that row's place when written as an update,
     * and clashes with it on a plain insert.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The setter is named setRead; the flag starts false for every new object.
     */
    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }
}
