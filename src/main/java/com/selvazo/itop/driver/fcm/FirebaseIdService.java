/*
 * When the messaging token is refreshed, this reads the current token, logs it, and stores it
 * through DBS using the application context.
 */
package com.selvazo.itop.driver.fcm;

import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.helper.utils.See;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIdService extends FirebaseInstanceIdService {
    
    @Override
    public void onTokenRefresh() {
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        
        See.log("fcm token", fcmToken);

        DBS.with(getApplicationContext()).saveFcmId(fcmToken);
    }
}
