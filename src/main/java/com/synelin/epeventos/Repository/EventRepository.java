/*
 * Binds the Event model to the LoopBack class name "event" and the REST path "events".
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.ModelRepository;

public class EventRepository extends ModelRepository<Event> {
    /**
     * Constructor with default collection name.
     */
    public EventRepository() {
        super("event", "events", Event.class);
    }
}
