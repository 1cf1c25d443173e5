/*
 * Sets up app-wide services once, when the process starts: the default Calligraphy font, the
 * default Realm configuration and the Fresco image pipeline, so later code can use them without
 * setting them up again.
 */
package com.selvazo.itop.driver;

import android.support.multidex.MultiDexApplication;

import com.selvazo.itop.driver.db.Migration;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CoreApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/ProximaNovaRegular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // init realm
        Realm.init(this);
        // Schema version 3 has to match the last step in Migration, which upgrades older on-device
        // data when the default Realm is first opened.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name(Realm.DEFAULT_REALM_NAME)
                .schemaVersion(3L)
                .migration(new Migration())
                .build()
        );
        //---- end realm

        Fresco.initialize(this);
    }
}
