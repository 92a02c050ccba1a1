/*
 * Binds the Flight model to the LoopBack class name "flight" and the REST path "flights".
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.ModelRepository;

public class FligthRepository extends ModelRepository<Flight> {
    /**
     * Constructor with default collection name.
     */
    public FligthRepository() {
        super("flight", "flights", Flight.class);
    }
}
