/*
 * Start screen: it clears the app's posted notifications and logs a screen view. After a
 * one-second delay it opens either the main screen or the login screen and finishes itself. The
 * choice rests on whether a user id is stored in the app's shared preferences, read when the delay
 * ends rather than at creation. The delay runs on a java.util.Timer, so the task body runs on that
 * timer's background thread.
 */
package com.synelin.epeventos.Activities;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.synelin.epeventos.R;
import com.synelin.epeventos.Utilities.MyApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds, the unit Timer.schedule expects.
     */
    private static final long SPLASH_SCREEN_DELAY = 1000;
    private static final String TAG = SplashActivity.class.getName();
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Placed before setContentView, because window features must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        //-----FIREBASE-----
        firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        //Cancel all push notifications
        NotificationManager manager;
        manager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        // Removes every notification this app has posted, so none stays visible after launch.
        manager.cancelAll();

        //Wait 1 second, then open the main screen if a user is stored, otherwise the login
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The cast requires MyApp to be the application class declared for the app,
                // otherwise it throws ClassCastException.
                MyApp myApp = ((MyApp) getApplicationContext());
                SharedPreferences sharedPreferences = getSharedPreferences(myApp.getSharedPreferencesFile(), MODE_PRIVATE);
                String userId = sharedPreferences.getString(myApp.getUserId_2(), null);

                // Only the presence of a value matters; any stored id, even an empty string, leads
                // to the main screen.
                if ((userId != null)) {
                    Intent mainInt = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mainInt);
                } else {
                    Intent loginInt = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(loginInt);
                }
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        };
        Bundle firebasebundle = new Bundle();
        firebasebundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SplashActivity");
        firebasebundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, firebasebundle);
        //-----FIREBASE-----

        Timer timer = new Timer();
        // Runs the task once, one second after this call.
        timer.schedule(task, SPLASH_SCREEN_DELAY);
    }
}
