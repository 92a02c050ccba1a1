package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.ModelRepository;

/**
 * The className argument is ignored; the names are fixed to "itinerary" and "itinerarys".
 */
public class ItineraryRepository extends ModelRepository<Itinerary> {
    /**
     * Constructor with default collection name.
     *
     * @param className This parameter is not used.
     */
    public ItineraryRepository(String className) {
        super("itinerary", "itinerarys", Itinerary.class);
    }
}
