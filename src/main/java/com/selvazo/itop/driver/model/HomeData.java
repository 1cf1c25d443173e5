/*
 * Realm record of the driver's current campaign as Gson reads it: the campaign and campaign-driver
 * ids, name, description, start and end dates, distance driven against a target, the forum block
 * flag and message, and the officer and rating objects nested under data_officer and
 * data_rating_officer. The nested objects are stored as linked Realm records. forumBlocked is the
 * only field with a setter.
 */
package com.selvazo.itop.driver.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HomeData extends RealmObject {

    @SerializedName("id_campaign")
    private Integer idCampaign;
    /**
     * The primary key is id_campaign_driver, not id_campaign, so the same campaign under another
     * campaign-driver id is a separate row.
     */
    @PrimaryKey
    @SerializedName("id_campaign_driver")
    private Integer idCampaignDriver;
    @SerializedName("campaign_name")
    private String campaignName;
    @SerializedName("campaign_description")
    private String campaignDescription;
    @SerializedName("campaign_start_date")
    private String campaignStartDate;
    @SerializedName("campaign_end_date")
    private String campaignEndDate;
    /**
     * Both distances are boxed Doubles and stay null when the API leaves them out, so a progress
     * figure such as 30.0 of 120.0 km (25%) has to check for null first.
     */
    @SerializedName("km_driven")
    private Double kmDriven;
    @SerializedName("campaign_target_km")
    private Double campaignTargetKm;
    @SerializedName("forum_blocked")
    private boolean forumBlocked;
    @SerializedName("forum_blocked_message")
    private String forumBlockedMessage;
    @SerializedName("data_officer")
    private DataOfficer dataOfficer;
    @SerializedName("data_rating_officer")
    private DataRatingOfficer dataRatingOfficer;

    public Integer getIdCampaign() {
        return idCampaign;
    }

    public Integer getIdCampaignDriver() {
        return idCampaignDriver;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCampaignDescription() {
        return campaignDescription;
    }

    public String getCampaignStartDate() {
        return campaignStartDate;
    }

    public String getCampaignEndDate() {
        return campaignEndDate;
    }

    public Double getKmDriven() {
        return kmDriven;
    }

    public Double getCampaignTargetKm() {
        return campaignTargetKm;
    }

    public boolean getForumBlocked() {
        return forumBlocked;
    }

    public String getForumBlockedMessage() {
        return forumBlockedMessage;
    }

    public DataOfficer getDataOfficer() {
        return dataOfficer;
    }

    public DataRatingOfficer getDataRatingOfficer() {
        return dataRatingOfficer;
    }

    public void setForumBlocked(boolean forumBlocked) {
        this.forumBlocked = forumBlocked;
    }
}
