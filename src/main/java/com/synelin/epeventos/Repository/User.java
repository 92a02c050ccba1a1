/*
 * Subclasses the LoopBack SDK user model without adding or overriding any member.
 */
package com.synelin.epeventos.Repository;

public class User extends com.strongloop.android.loopback.User {
}
