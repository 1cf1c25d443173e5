// Stand-in for Firebase's RemoteMessage (its push service cannot be reached here): a message
// built from a Bundle, whose string values other than Firebase's own keys are the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")) data.put(key, (String) value);
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
