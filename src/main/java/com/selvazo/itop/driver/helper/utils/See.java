package com.selvazo.itop.driver.helper.utils;

import android.util.Log;

public class See {

    public static void log(String message) {
        Log.d(Cons.TAG, message);
    }

    public static void log(String label, String message) {
        Log.d(Cons.TAG, label + ": " + message);
    }

    /**
     * Marks the start of an API call, so each request's own logs read under its name.
     */
    public static void logApi(String name) {
        Log.d(Cons.TAG, "api -> " + name);
    }
}
