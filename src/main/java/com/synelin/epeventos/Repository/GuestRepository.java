/*
 * Binds the Guest model to the server's "user" class and the "users" REST path, not to a
 * guest-named collection.
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.ModelRepository;

public class GuestRepository extends ModelRepository<Guest> {
    /**
     * Constructor with default collection name.
     */
    public GuestRepository() {
        super("user", "users", Guest.class);
    }
}
