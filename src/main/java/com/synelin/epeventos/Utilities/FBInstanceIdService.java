/*
 * Handles Firebase instance-ID token refreshes by fetching the current token and writing it to the
 * debug log under the "UPDATE TOKEN" tag.
 */
package com.synelin.epeventos.Utilities;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FBInstanceIdService extends FirebaseInstanceIdService {
    String userId;
    String notification_key;

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("UPDATE TOKEN", "TOKEN ["+token+"]");

    }

}
