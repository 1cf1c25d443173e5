/*
 * Declares the driver app's HTTP endpoints as a Retrofit interface. RestClient.getClient() turns
 * it into a working implementation, and each method returns an unexecuted Call whose body arrives
 * as raw ResponseBody for the caller to parse. Plain values travel as URL query parameters, even
 * on POST requests, while photos travel either as form fields or as multipart parts. Several
 * endpoints have two overloads on the same path, one form-encoded taking strings and one multipart
 * taking MultipartBody.Part, so the caller picks the encoding by the argument types it passes.
 */
package com.selvazo.itop.driver.api;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APIInterface {
    @POST("login_driver")
    Call<ResponseBody> login(@Query("email") String email, @Query("password") String password, @Query("regid") String regid);

    /**
     * In the multipart variant the STNK and SIM images are sent as file parts while every text
     * value still rides in the URL; unlike the form variant it takes no photo argument.
     */
    @Multipart
    @POST("register_driver")
    Call<ResponseBody> register(@Query("name") String name, @Query("gender") String gender, @Query("email") String email,
                                @Query("password") String password, @Query("phone") String phone, @Query("job") String job,
                                @Query("vehicle_category") String vc, @Query("vehicle_type") String vt, @Query("plate_number") String pn,
                                @Query("vehicle_brand") String vb, @Query("vehicle_year") String vy, @Query("vehicle_color") String vc2,
                                @Query("city") String city, @Query("area") String area, @Query("account_bank") String accBank,
                                @Query("account_name") String accName, @Query("account_number") String accNum, @Part MultipartBody.Part stnk,
                                @Part MultipartBody.Part sim);


    /**
     * In the form-encoded variant of the same endpoint, photo, photo_stnk and photo_sim are sent
     * as string fields in the body, so the caller must already hold the images as text.
     */
    @FormUrlEncoded
    @POST("register_driver")
    Call<ResponseBody> register(@Query("name") String name, @Query("gender") String gender, @Field("photo") String photo, @Query("email") String email,
                                @Query("password") String password, @Query("phone") String phone, @Query("job") String job,
                                @Query("vehicle_category") String vc, @Query("vehicle_type") String vt, @Query("plate_number") String pn,
                                @Query("vehicle_brand") String vb, @Query("vehicle_year") String vy, @Query("vehicle_color") String vc2,
                                @Query("city") String city, @Query("area") String area, @Query("account_bank") String accBank,
                                @Query("account_name") String accName, @Query("account_number") String accNum, @Field("photo_stnk") String stnk,
                                @Field("photo_sim") String sim);

    @POST("forgot_password_driver")
    Call<ResponseBody> forgotPassword(@Query("email") String email);

    /**
     * This POST sends no body fields; the driver id in the query is its only input.
     */
    @POST("home")
    Call<ResponseBody> home(@Query("id") Integer id);

    /**
     * Logout is a GET keyed by the campaign-driver id, not by the driver id that home and profile
     * use.
     */
    @GET("logout_driver")
    Call<ResponseBody> logout(@Query("id_campaign_driver") Integer id);

    @GET("detail_profile_driver")
    Call<ResponseBody> profile(@Query("id") Integer id);

    @FormUrlEncoded
    @POST("update_photo_driver")
    Call<ResponseBody> updateFotoDriver(@Query("id") Integer id, @Field("photo") String photo);

    /**
     * Uses the same path as the form variant above, but this overload sends the image as a single
     * multipart part.
     */
    @Multipart
    @POST("update_photo_driver")
    Call<ResponseBody> updateFotoDriver(@Query("id") Integer id, @Part MultipartBody.Part photo);

    /**
     * Vehicle and bank values are query parameters while the two document photos are form fields;
     * the multipart overload below differs only in sending those photos as parts.
     */
    @FormUrlEncoded
    @POST("update_profile_driver")
    Call<ResponseBody> updateProfile(@Query("id") Integer id, @Query("vehicle_category") String vc, @Query("vehicle_type") String vt,
                                     @Query("plate_number") String pn, @Query("vehicle_brand") String vb, @Query("vehicle_year") String vy,
                                     @Query("vehicle_color") String vc2, @Query("account_bank") String accBank, @Query("account_name") String accName,
                                     @Query("account_number") String accNum, @Field("photo_stnk") String stnk, @Field("photo_sim") String sim);

    @Multipart
    @POST("update_profile_driver")
    Call<ResponseBody> updateProfile(@Query("id") Integer id, @Query("vehicle_category") String vc, @Query("vehicle_type") String vt,
                                     @Query("plate_number") String pn, @Query("vehicle_brand") String vb, @Query("vehicle_year") String vy,
                                     @Query("vehicle_color") String vc2, @Query("account_bank") String accBank, @Query("account_name") String accName,
                                     @Query("account_number") String accNum, @Part MultipartBody.Part stnk, @Part MultipartBody.Part sim);

    @POST("update_password_driver")
    Call<ResponseBody> updatePassword(@Query("id") Integer id, @Query("password") String pass);

    @POST("submit_contact_us")
    Call<ResponseBody> contactUs(@Query("name") String name, @Query("email") String email,
                                 @Query("topic") String topic, @Query("message") String message);

    @GET("legal_information")
    Call<ResponseBody> legalInformation();

    /**
     * Takes six photos, four vehicle sides plus seal and odometer, as form fields; km_driven stays
     * a string query value and the two ids pick the driver and schedule.
     */
    @FormUrlEncoded
    @POST("submit_evaluasi")
    Call<ResponseBody> submitEvaluasi(@Query("id_driver") Integer idDriver, @Query("id_campaign_schedule") Integer idCampaignSchedule,
                                      @Query("km_driven") String kmDriven, @Field("photo_left") String photoLeft, @Field("photo_right") String photoRight,
                                      @Field("photo_back") String photoBack, @Field("photo_front") String photoFront, @Field("photo_seal") String photoSeal,
                                      @Field("photo_odometer") String photoOdometer
    );

    /**
     * Multipart twin of the overload above, with the same query values and the six photos sent as
     * parts.
     */
    @Multipart
    @POST("submit_evaluasi")
    Call<ResponseBody> submitEvaluasi(@Query("id_driver") Integer idDriver, @Query("id_campaign_schedule") Integer idCampaignSchedule,
                                      @Query("km_driven") String kmDriven, @Part MultipartBody.Part photoLeft, @Part MultipartBody.Part photoRight,
                                      @Part MultipartBody.Part photoBack, @Part MultipartBody.Part photoFront, @Part MultipartBody.Part photoSeal,
                                      @Part MultipartBody.Part photoOdometer
    );

    @GET("campaign_schedule")
    Call<ResponseBody> campaignSchedule(@Query("id_campaign") Integer id);

    /**
     * Coordinates and the kilometre count go as query values, tied to the campaign-driver id
     * rather than the driver id.
     */
    @POST("update_driver_location")
    Call<ResponseBody> pingLocation(@Query("latitude") Double lat, @Query("longitude") Double lon,
                                    @Query("km_driven") Integer km, @Query("id_campaign_driver") Integer campDriver);

    @GET("list_brand")
    Call<ResponseBody> listBrand();

    @POST("check_evaluation")
    Call<ResponseBody> checkEvaluation(@Query("id_driver") Integer driverId, @Query("id_campaign_schedule") Integer campSchedule);

    /**
     * limit and offset are passed through unchanged, so the caller pages through the history by
     * moving offset.
     */
    @GET("list_riwayat_evaluation")
    Call<ResponseBody> historyEvaluation(@Query("id_driver") Integer id, @Query("limit") Integer limit, @Query("offset") Integer offset);

    @GET("forum")
    Call<ResponseBody> forum(@Query("id_driver") Integer id, @Query("id_campaign") Integer idCampaign);

    @POST("submit_message_forum")
    Call<ResponseBody> submiForum(@Query("sender_id") Integer senderId, @Query("id_campaign") Integer idCampaign,
                                  @Query("sender_name") String senderName, @Query("message") String message);

    @GET("list_driver_komunitas")
    Call<ResponseBody> listDriver(@Query("id_campaign") Integer id);

    /**
     * Rating, reason and campaign-driver id are query values, while the officer id and the
     * starting odometer amount and photo are form fields in the body.
     */
    @FormUrlEncoded
    @POST("submit_officer_rating")
    Call<ResponseBody> submitRating(@Query("rating") Integer rating, @Query("reason") String reason,
                                    @Query("id_campaign_driver") Integer idCampaignDriver, @Field("id_officer") Integer idOfficer,
                                    @Field("odometer_awal_amount") String odometerAwalAmount, @Field("odometer_awal_photo") String odometerAwalPhoto);

    /**
     * Only details goes in the body; the driver and campaign ids go in the query.
     */
    @FormUrlEncoded
    @POST("submit_damage_report")
    Call<ResponseBody> submitDamage(@Query("id_driver") Integer idDriver,
                                      @Query("id_campaign") Integer idCampaign, @Field("details") String details
    );
}
