/*
 * Realm record that Gson fills from the data_rating_officer object inside HomeData, keyed by its
 * own id and holding an officer id, a rating, a reason and a campaign-driver id.
 */
package com.selvazo.itop.driver.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DataRatingOfficer extends RealmObject {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("id_officer")
    private Integer idOfficer;
    @SerializedName("rating")
    private Integer rating;
    @SerializedName("reason")
    private String reason;
    @SerializedName("id_campaign_driver")
    private Integer idCampaignDriver;
}
