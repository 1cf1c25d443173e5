// Stand-in for Play services' FusedLocationProviderClient, which needs the Play services app:
// it hands on to Android's LocationManager and its providers.
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The newest last known fix of all providers, or null when none has one. */
    public Task<Location> getLastLocation() {
        LocationManager lm = manager();
        Location best = null;
        for (String provider : lm.getAllProviders()) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return new Task<>(best);
    }

    /** Asks every provider that the priority allows (GPS only for high accuracy). */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        LocationManager lm = manager();
        for (String provider : lm.getAllProviders()) {
            if (provider.equals(LocationManager.PASSIVE_PROVIDER)) continue;
            if (provider.equals(LocationManager.GPS_PROVIDER) && request.priority != LocationRequest.PRIORITY_HIGH_ACCURACY) continue;
            lm.requestLocationUpdates(provider, request.interval, 0, callbackIntent);
        }
        return new Task<>(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent callbackIntent) {
        manager().removeUpdates(callbackIntent);
        return new Task<>(null);
    }

    /** As the real client, throws SecurityException without a location permission. */
    private LocationManager manager() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Location permission is not granted");
        }
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
