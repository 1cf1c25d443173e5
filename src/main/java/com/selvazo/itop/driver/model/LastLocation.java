/*
 * Realm record of the latest known position, latitude and longitude, together with a whole-number
 * distance value.
 */
package com.selvazo.itop.driver.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LastLocation extends RealmObject {

    // one row only: every new point replaces the previous one
    @PrimaryKey
    private Integer id;
    private Double latitude;
    private Double longitude;
    private Integer lastDistance;

    public LastLocation() {
    }

    /**
     * Realm needs the empty constructor above; this one fixes the key at 1, which is how the
     * single-row rule is kept.
     */
    public LastLocation(Double latitude, Double longitude, Integer lastDistance) {
        this.id = 1;
        this.latitude = latitude;
        this.longitude = longitude;
        this.lastDistance = lastDistance;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getLastDistance() {
        return lastDistance;
    }
}
