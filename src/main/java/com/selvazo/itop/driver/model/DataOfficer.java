/*
 * Realm record of an officer, keyed by id and filled by Gson from the API's id, name, photo, nik
 * and phone fields; HomeData holds one under data_officer.
 */
package com.selvazo.itop.driver.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DataOfficer extends RealmObject {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("photo")
    private String photo;
    @SerializedName("nik")
    private String nik;
    @SerializedName("phone")
    private String phone;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNik() {
        return nik;
    }
}
