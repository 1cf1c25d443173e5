/*
 * Turns location fixes into distance pings for the server. Fixes arrive in one of two ways: as
 * batched updates from the fused provider (PROCESS_UPDATES), or as the last known location when a
 * PROCESS_FORCE_UPDATES broadcast arrives. calculateKmDriven measures the straight-line distance
 * from the stored LastLocation to the new fix. For a logged-in user it then shows an ongoing
 * notification and calls ping. ping stores the new point only when the server answers api_status
 * 1, so each distance is measured from the last accepted point.
 */
package com.selvazo.itop.driver.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.model.LastLocation;
import com.selvazo.itop.driver.ui.SplashActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationUpdatesReceiver extends BroadcastReceiver {

    /**
     * Assigned only in the force-update branch, where a new client is built for each such
     * broadcast.
     */
    GoogleApiClient googleApiClient;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.locwatcher.action.PROCESS_UPDATES".equals(action)) {

                See.log("location updated triggered");

                // extractResult returns null when the intent carries no location result, and that
                // case is skipped.
                LocationResult result = LocationResult.extractResult(intent);
                if (result != null) {
                    List<Location> locations = result.getLocations();
                    See.log("location updated receiver "+locations.size());
                    // Only the newest fix in a batch is used. For a batch of three locations,
                    // index 2 is passed on and the other two are dropped.
                    if(locations.size() > 0) {
                        calculateKmDriven(context, locations.get(locations.size() - 1));
                    }
                }
            } else if ("com.locwatcher.action.PROCESS_FORCE_UPDATES".equals(action)) {

                See.log("location force updated triggered");

                googleApiClient = new GoogleApiClient.Builder(context)
                        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(@Nullable Bundle bundle) {
                                // Returns without a fix when neither fine nor coarse location is
                                // granted. getLastLocation would otherwise throw a
                                // SecurityException.
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                                    return;
                                }

                                FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);

                                client.getLastLocation()
                                        .addOnSuccessListener(new OnSuccessListener<Location>() {
                                            @Override
                                            public void onSuccess(Location location) {
                                                // getLastLocation can yield null, for example when
                                                // no fix is cached yet, and then nothing is sent.
                                                if (null != location) {
                                                    calculateKmDriven(context, location);
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onConnectionSuspended(int i) {

                            }
                        })
                        .addApi(LocationServices.API)
                        .build();

                googleApiClient.connect();
            }
        }
    }

    private void calculateKmDriven(Context context, Location location) {

        See.log("location calculate km");

        // Stays 0 when no LastLocation is stored, so a ping with no earlier accepted point reports
        // zero distance.
        Integer distanceTravelled = 0;


        if (DB.init().isExist(LastLocation.class)) {
            LastLocation latLngExist = DB.init().find(LastLocation.class);
            Location locationA = new Location("locationA");
            locationA.setLatitude(latLngExist.getLatitude());
            locationA.setLongitude(latLngExist.getLongitude());
            Location locationB = new Location("locationB");
            locationB.setLatitude(location.getLatitude());
            locationB.setLongitude(location.getLongitude());
            // distanceTo returns metres, and the int cast truncates the value, so 1234.9 m is sent
            // as 1234.
            float distance = locationA.distanceTo(locationB);
            distanceTravelled = (int) distance;

        }
        // Not saved here. ping saves it only on a successful reply, so after a failed ping the old
        // point stays stored and the next fix is measured from it.
        LastLocation lastLocation = new LastLocation(location.getLatitude(), location.getLongitude(), distanceTravelled);

        // When logged out, nothing is shown or sent and this fix is dropped without touching
        // LastLocation.
        if(DB.init().isLogin()){
            showNotification(context);
            ping(context, lastLocation);
        }
    }




    private void ping(Context context, LastLocation lastLocation) {

        See.logApi("ping location");


        // Broadcast on every ping, before the request is made and whatever its outcome.
        Intent restartIntent = new Intent("itop.HOMEDATA");
        restartIntent.setAction("itop.HOMEDATA");
        context.sendBroadcast(restartIntent);

        // Falls back to 0 when no HomeData is stored.
        Integer idCampaign = 0;
        if(DB.init().isExist(HomeData.class)){
            HomeData homeData = DB.init().find(HomeData.class);
            idCampaign = homeData.getIdCampaignDriver();
        }


        RestClient.getClient()
                .pingLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getLastDistance(), idCampaign)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                        See.log("status code = " + response.code());

                        // Non-successful HTTP responses are only logged.
                        if (response.isSuccessful()) {
                            try {
                                // If the body cannot be read or the JSON is malformed, the error
                                // is printed and the location is not saved.
                                String res = response.body().string();
                                See.log("response: " + res);

                                JSONObject jsonObject = new JSONObject(res);
                                // getInt and getString throw JSONException when a key is missing,
                                // and the catch below handles it.
                                int status = jsonObject.getInt("api_status");
                                String message = jsonObject.getString("api_message");

                                switch (status) {
                                    // Status 1 makes this point the origin for the next distance.
                                    // Any other status leaves the stored point unchanged.
                                    case 1:
                                        DB.init().saveObject(lastLocation);
                                        break;
                                    default:
                                        See.log("code -> " + status);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            See.log("error");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        See.log("failure: " + t.getLocalizedMessage());
                    }
                });
    }

    private void showNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Itop Driver");

        if(null == notificationManager)
            return;


        Intent intentToRepeat = new Intent(context, SplashActivity.class);
        intentToRepeat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentToRepeat, PendingIntent.FLAG_ONE_SHOT);

        // With ongoing set the user cannot swipe the notification away. Alert-once means that
        // reposting it on later fixes does not alert again.
        notificationBuilder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notif_login))
                .setSmallIcon(R.drawable.ic_notif_driver)
                .setLights(Color.BLUE, 300, 100)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setChannelId("Itop Driver")
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // Channels exist from Android O onward. Once a channel exists, Android keeps its
        // importance and alert settings, so these values only matter when it is first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel("Itop Driver", "Itop Driver", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Itop Driver");
            mChannel.setShowBadge(true);
            mChannel.canShowBadge();
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(false);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(mChannel);
        }
        // The fixed id means each fix replaces the same notification instead of stacking new ones.
        int notificationId = 1;
        notificationManager.notify(notificationId, notificationBuilder.build());
    }





}
