/*
 * Restarts background location tracking after the device boots, but only when a user is logged in.
 * On BOOT_COMPLETED it builds a GoogleApiClient for the location API, prepares a high-accuracy
 * LocationRequest and connects. The connection callback then asks the fused location provider to
 * deliver fixes to LocationUpdatesReceiver through a PendingIntent, and records in DBS whether
 * that request went through.
 */
package com.selvazo.itop.driver.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.helper.utils.See;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class BootReceiver extends BroadcastReceiver implements GoogleApiClient.ConnectionCallbacks {

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Context context;

    public BootReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because requestLocationUpdates and getPendingIntent run later, from the
        // connection callback, and read it from here.
        this.context = context;
        // Any exception, including one from a null action, is printed here instead of being thrown
        // out of onReceive.
        try {
            if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                if(DB.init().isLogin())
                setupLocWatcher(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupLocWatcher(Context context) {

        See.log("device restarted");

        if (mGoogleApiClient != null) return;

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();

        // The request must exist before connect(), because the connection callback passes it to
        // the provider.
        createLocationRequest();

        mGoogleApiClient.connect();

        See.log("device restarted end");
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Cons supplies the timings. setMaxWaitTime lets the provider hold several fixes and
        // deliver them in one batch, and LocationUpdatesReceiver uses only the newest of each
        // batch.
        mLocationRequest.setInterval(Cons.UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(Cons.FASTEST_UPDATE_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setMaxWaitTime(Cons.MAX_WAIT_TIME);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        requestLocationUpdates();
        // The updates go to a PendingIntent, so the client is not kept once they are asked for.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(context, LocationUpdatesReceiver.class);
        intent.setAction("com.locwatcher.action.PROCESS_UPDATES");
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent identity every
        // time, so a repeated request replaces the earlier subscription rather than adding a
        // second one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void requestLocationUpdates() {
        try {
            See.log("Starting location updates");
            // Set to true before the request and reset to false if a SecurityException shows the
            // location permission is missing.
            DBS.with(context).reqloc(true);
            FusedLocationProviderClient locationProviderClient = LocationServices.getFusedLocationProviderClient(context);
            locationProviderClient.requestLocationUpdates(mLocationRequest, getPendingIntent());
        } catch (SecurityException e) {
            DBS.with(context).reqloc(false);
            e.printStackTrace();
        }
    }
}
