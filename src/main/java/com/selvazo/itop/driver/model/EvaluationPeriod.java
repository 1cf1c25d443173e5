/*
 * Realm record of a date range, keyed by id and read by Gson from from_date, until_date, enable
 * and done. The two flags are primitive booleans, so they read as false when the API leaves them
 * out. They are the only fields with setters, and setting them on an instance Realm manages must
 * happen inside a write transaction.
 */
package com.selvazo.itop.driver.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EvaluationPeriod extends RealmObject {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;
    @SerializedName("from_date")
    private String fromDate;
    @SerializedName("until_date")
    private String untilDate;
    @SerializedName("enable")
    private boolean enable;
    @SerializedName("done")
    private boolean done;

    public Integer getId() {
        return id;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getUntilDate() {
        return untilDate;
    }

    public boolean getEnable() {
        return enable;
    }

    public boolean getDone() {
        return done;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
