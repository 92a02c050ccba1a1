/*
 * Fetches the process's device token and clears the Robolectric log. It then creates and starts
 * FBInstanceIdService, whose start reports a token change through onTokenRefresh. Finally it
 * requires some message under the "UPDATE TOKEN" tag to contain that token.
 */
package com.synelin.epeventos;

import com.google.firebase.iid.FirebaseInstanceId;
import com.synelin.epeventos.Utilities.FBInstanceIdService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Starting the token service reports a token change, and the service logs the device token. */
public class TokenRefreshTest extends AppTestBase {

    @Test
    public void startingTheServiceLogsTheToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        // Clearing first keeps logs from earlier tests from satisfying the check.
        ShadowLog.clear();
        Robolectric.buildService(FBInstanceIdService.class).create().startCommand(0, 0);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UPDATE TOKEN");
        assertTrue("a log under UPDATE TOKEN", logs.size() > 0);
        boolean found = false;
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.contains(token)) {
                found = true;
            }
        }
        assertTrue("the log holds the token " + token + ": " + logs.get(0).msg, found);
    }
}
