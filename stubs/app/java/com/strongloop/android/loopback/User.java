/*
 * Stand-in for the LoopBack Android SDK's User: the base of the app's user model.
 */
package com.strongloop.android.loopback;

public class User extends Model {
}
