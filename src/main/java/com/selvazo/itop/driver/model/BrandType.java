/*
 * Realm-stored type within a brand, read by Gson from id and name; id is its primary key.
 */
package com.selvazo.itop.driver.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BrandType extends RealmObject {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
