/*
 * Realm record of the logged-in driver, keyed by id and filled by Gson from the API's profile
 * fields, plus password, which has no @SerializedName so Gson matches it by its field name.
 * hashPassword turns a password into the form the device keeps: PBKDF2 with HMAC-SHA1, 10000
 * rounds and a 256-bit key, salted with the id's text and Base64-encoded on one line.
 */
package com.selvazo.itop.driver.model;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject {

    /**
     * The id is also the salt in hashPassword, so a stored hash matches only when hashed again
     * with the same id.
     */
    @PrimaryKey
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("gender")
    private String gender;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("job")
    private String job;
    @SerializedName("photo")
    private String photo;
    @SerializedName("vehicle_category")
    private String vehicleCategory;
    @SerializedName("vehicle_type")
    private String vehicleType;
    @SerializedName("plate_number")
    private String plateNumber;
    @SerializedName("vehicle_brand")
    private String vehicleBrand;
    @SerializedName("vehicle_year")
    private String vehicleYear;
    @SerializedName("vehicle_color")
    private String vehicleColor;
    @SerializedName("account_bank")
    private String accountBank;
    @SerializedName("account_name")
    private String accountName;
    @SerializedName("account_number")
    private String accountNumber;
    @SerializedName("photo_stnk")
    private String photoStnk;
    @SerializedName("photo_sim")
    private String photoSim;
    private String password;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getJob() {
        return job;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores exactly what it is given; pass the result of hashPassword to keep the form described
     * below.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /** The password as the device keeps it: a PBKDF2 hash salted with the driver's id. */
    public static String hashPassword(String password, Integer id) {
        try {
            // The salt is the id's decimal text, for example id 42 salts with the bytes of "42"; a
            // null id becomes "null", and a null password throws NullPointerException.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), String.valueOf(id).getBytes(), 10000, 256);
            // The 256-bit key is 32 bytes, which Base64 writes as 44 characters.
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm cannot be recovered from here, so it surfaces as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
