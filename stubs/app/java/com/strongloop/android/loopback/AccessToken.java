/*
 * Stand-in for the LoopBack Android SDK's AccessToken: the answer of a login, whose id is the
 * token itself.
 */
package com.strongloop.android.loopback;

public class AccessToken extends Model {
    // Filled from the login answer's "userId" (there is no setter, so the field is set directly).
    private Object userId;

    public Object getUserId() {
        return userId;
    }
}
