/*
 * Realm record keyed by id that groups a description with a list of Evaluation entries, as Gson
 * reads them from the API's id, description and evaluations fields.
 */
package com.selvazo.itop.driver.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EvaluationHistory extends RealmObject {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;
    @SerializedName("description")
    private String description;
    @SerializedName("evaluations")
    private RealmList<Evaluation> evaluations;

    public String getDescription() {
        return description;
    }

    public RealmList<Evaluation> getEvaluations() {
        return evaluations;
    }
}
