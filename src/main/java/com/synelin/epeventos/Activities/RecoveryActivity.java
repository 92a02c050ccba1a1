/*
 * Hosts the recovery screen: on creation it places a SendEmailFragment in the recovery frame and
 * logs a screen-view analytics event. It then forwards the send-button click to that fragment. The
 * fragment is created with the activity and kept in a field, so onSendEmailClick reaches the same
 * instance that was handed to the transaction.
 */
package com.synelin.epeventos.Activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.synelin.epeventos.Fragments.SendEmailFragment;
import com.synelin.epeventos.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RecoveryActivity extends AppCompatActivity {

    FragmentTransaction fragmentTransaction;
    SendEmailFragment sendEmailFragment = new SendEmailFragment();
    private static String TAG = RecoveryActivity.class.getName();
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar lets the layout draw behind it.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_recovery);

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace clears anything already in the frame before adding the fragment; commit is
        // asynchronous, so the fragment is not yet attached when onCreate returns.
        fragmentTransaction.replace(R.id.recovery_frame, sendEmailFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

        //-----FIREBASE-----
        firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle firebasebundle = new Bundle();
        firebasebundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "RecoverActivity");
        firebasebundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, firebasebundle);
        //-----FIREBASE-----
    }

    /**
     * Public with a single View parameter, the signature an android:onClick attribute in a layout
     * requires; the actual sending is left to the fragment.
     */
    public void onSendEmailClick(View v) {
        sendEmailFragment.onSendEmail();
    }
}
