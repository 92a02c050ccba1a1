package com.synelin.epeventos;

import android.app.Activity;
import android.content.Intent;

import com.synelin.epeventos.Activities.LoginActivity;
import com.synelin.epeventos.Activities.MainActivity;
import com.synelin.epeventos.Activities.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The splash waits one second (a java.util.Timer), then opens the main screen when a user is
 * stored in the preferences, or the login screen when none is.
 */
public class SplashTest extends AppTestBase {

    /**
     * Set inside the waitUntil lambda, which cannot assign a local variable.
     */
    private Intent started;

    /** Starts the splash and waits for the screen it routes to; gives back the time it took. */
    private long routeFromSplash(Activity[] splash) {
        // The time is taken before start(), so it includes creating the splash.
        long begin = System.currentTimeMillis();
        splash[0] = start(SplashActivity.class, new Intent());
        // Nothing may be started while the splash is being created, only after the timer fires.
        assertNull("nothing is opened before the delay", nextStarted());
        waitUntil(() -> (started = nextStarted()) != null);
        return System.currentTimeMillis() - begin;
    }

    @Test
    public void noStoredUserLeadsToLoginAfterOneSecond() {
        Activity[] splash = new Activity[1];
        long waited = routeFromSplash(splash);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The bound sits 100 ms below the one-second delay to allow for timer and clock slack.
        assertTrue("the splash waits about one second, waited " + waited + " ms", waited >= 900);
        waitUntil(() -> splash[0].isFinishing());
        // The splash finishes after routing and must not open a second screen.
        assertNull("only one screen is opened", nextStarted());
    }

    @Test
    public void storedUserLeadsToMainAfterOneSecond() {
        prefs().edit().putString(app.getUserId_2(), "000000000000000000000001").commit();
        Activity[] splash = new Activity[1];
        long waited = routeFromSplash(splash);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue("the splash waits about one second, waited " + waited + " ms", waited >= 900);
        waitUntil(() -> splash[0].isFinishing());
        assertNull("only one screen is opened", nextStarted());
    }
}
