/*
 * One evaluation entry, read by Gson from from_date, until_date, created_at and km_driven, with
 * the dates kept as the API's strings. It has no primary key, so Realm cannot update it by id; it
 * arrives inside the evaluations list of an EvaluationHistory.
 */
package com.selvazo.itop.driver.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Evaluation extends RealmObject {

    @SerializedName("from_date")
    private String fromDate;
    @SerializedName("until_date")
    private String untilDate;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("km_driven")
    private Double kmDriven;

    public String getFromDate() {
        return fromDate;
    }

    public String getUntilDate() {
        return untilDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Double getKmDriven() {
        return kmDriven;
    }
}
