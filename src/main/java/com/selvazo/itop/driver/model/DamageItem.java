/*
 * Plain holder, not stored in Realm, pairing a photo string with its description; both stay null
 * until set.
 */
package com.selvazo.itop.driver.model;

public class DamageItem {

    private String photo;
    private String description;

    public String getPhoto() {
        return photo;
    }

    public String getDescription() {
        return description;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
