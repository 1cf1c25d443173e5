/*
 * Realm-stored vehicle brand, filled by Gson from the API's id, name and brand_type fields, with
 * id as its primary key and its types held as a RealmList of BrandType.
 */
package com.selvazo.itop.driver.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Brand extends RealmObject {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("brand_type")
    private RealmList<BrandType> brandType;

    public String getName() {
        return name;
    }

    public RealmList<BrandType> getBrandType() {
        return brandType;
    }
}
