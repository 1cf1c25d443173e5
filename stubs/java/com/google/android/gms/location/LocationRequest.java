// Stand-in for Play services' LocationRequest (the Play services app is not here): the settings
// that FusedLocationProviderClient passes on to Android's LocationManager.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 3600000;
    int priority = 102;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** LocationManager's providers take only a minimum time (the interval), no fastest rate. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Updates are delivered one by one, so no batch ever waits. */
    public LocationRequest setMaxWaitTime(long millis) {
        return this;
    }
}
