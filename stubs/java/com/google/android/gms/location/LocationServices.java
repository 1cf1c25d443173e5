// Stand-in for Play services' LocationServices, which needs the Play services app: the fused
// client here hands on to Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static final Object API = new Object();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
