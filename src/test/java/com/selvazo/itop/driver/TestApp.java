package com.selvazo.itop.driver;

import com.facebook.soloader.SoLoader;

// Robolectric gives no nativeLibraryDir, so Fresco's SoLoader must be in test mode first.
public class TestApp extends CoreApp {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
