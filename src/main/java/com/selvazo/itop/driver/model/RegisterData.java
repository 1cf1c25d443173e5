/*
 * Realm record holding a driver's registration entries: name, gender, photo, email, password,
 * phone, job, vehicle category, type, plate, brand, year and color, city and area, bank account
 * details and two document photos, all as strings with plain get and set pairs. Field names follow
 * the API's snake_case directly and carry no Gson names, so the accessors keep the underscores, as
 * in getPlate_number. There is no constructor, so every field starts null.
 */
package com.selvazo.itop.driver.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RegisterData extends RealmObject {

    /**
     * Only setId writes the key; Realm allows one row per id value, so saving under the same id
     * each time keeps a single row that is replaced when written as an update.
     */
    @PrimaryKey
    private Integer id;
    private String name;
    private String gender;
    private String foto;
    private String email;
    private String password;
    private String phone;
    private String job;
    private String vehicle_category;
    private String vehicle_type;
    private String plate_number;
    private String vehicle_brand;
    /**
     * The year is text, so a value like a four-digit year is stored as typed and any numeric check
     * is left to the caller.
     */
    private String vehicle_year;
    private String vehicle_color;
    private String city;
    private String area;
    private String account_bank;
    private String account_name;
    private String account_number;
    private String photo_stnk;
    private String photo_sim;

    /**
     * Each getter returns null for a field that was never set.
     */
    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getFoto() {
        return foto;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getJob() {
        return job;
    }

    public String getVehicle_category() {
        return vehicle_category;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public String getVehicle_brand() {
        return vehicle_brand;
    }

    public String getVehicle_year() {
        return vehicle_year;
    }

    public String getVehicle_color() {
        return vehicle_color;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAccount_bank() {
        return account_bank;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public String getPhoto_stnk() {
        return photo_stnk;
    }

    public String getPhoto_sim() {
        return photo_sim;
    }

    /**
     * The key has a setter but no getter.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setVehicle_category(String vehicle_category) {
        this.vehicle_category = vehicle_category;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public void setVehicle_brand(String vehicle_brand) {
        this.vehicle_brand = vehicle_brand;
    }

    public void setVehicle_year(String vehicle_year) {
        this.vehicle_year = vehicle_year;
    }

    public void setVehicle_color(String vehicle_color) {
        this.vehicle_color = vehicle_color;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAccount_bank(String account_bank) {
        this.account_bank = account_bank;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public void setPhoto_stnk(String photo_stnk) {
        this.photo_stnk = photo_stnk;
    }

    public void setPhoto_sim(String photo_sim) {
        this.photo_sim = photo_sim;
    }
}
