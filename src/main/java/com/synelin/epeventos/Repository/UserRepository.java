package com.synelin.epeventos.Repository;

/**
 * Repository for the "user" model and the "users" collection; it logs the user in and out.
 */
public class UserRepository extends com.strongloop.android.loopback.UserRepository<User> {

    /**
     * The base login callback bound to this app's User, so callers can write
     * UserRepository.LoginCallback.
     */
    public interface LoginCallback extends com.strongloop.android.loopback.UserRepository.LoginCallback<User> {
    }

    /**
     * Constructor with default collection name.
     */
    public UserRepository() {
        // "user" is the model name and "users" is the name used in the REST URLs; responses are
        // read into User.class.
        super("user", "users", User.class);
    }
}
