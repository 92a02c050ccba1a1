/*
 * Binds the Notification model to the LoopBack class name "notification" and the REST path
 * "notifications".
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.ModelRepository;

public class NotificationRepository extends ModelRepository<Notification> {
    /**
     * Constructor with default collection name.
     */
    public NotificationRepository() {
        super("notification", "notifications", Notification.class);
    }
}
