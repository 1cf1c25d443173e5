/*
 * Checks where the splash screen sends the user once its timeout has passed. With nothing stored,
 * it goes to the welcome screen. With a stored user, it goes to the main screen.
 */
package com.selvazo.itop.driver.ui;

import android.os.Looper;

import com.google.gson.Gson;
import com.selvazo.itop.driver.AppTestCase;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.model.User;
import com.selvazo.itop.driver.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestCase {

    /**
     * Runs the clock in two halves. Nothing may start at the halfway point, and the next screen
     * must start once the full timeout has passed.
     */
    private SplashActivity waitOutSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Cons.SPLASH_TIME_OUT / 2));
        // A start at this point would mean the splash left before its timeout.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Cons.SPLASH_TIME_OUT / 2));
        return splash;
    }

    @Test
    public void loggedOutStartLeadsToLogin() {
        assertTrue(waitOutSplash().isFinishing());
        nextStarted(WelcomeActivity.class);
    }

    @Test
    public void storedUserStartLeadsHome() {
        // A stored user is enough to count as logged in here. No password or token is saved.
        DB.init().saveObject(new Gson().fromJson("{\"id\":1,\"name\":\"Budi Santoso\"}", User.class));
        waitOutSplash();
        nextStarted(MainActivity.class);
    }
}
