/*
 * Realm record of a driver as the API lists it, keyed by id and read by Gson from driver_name and
 * driver_photo.
 */
package com.selvazo.itop.driver.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DriverKomunitas extends RealmObject {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;
    @SerializedName("driver_name")
    private String driverName;
    @SerializedName("driver_photo")
    private String driverPhoto;

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }
}
