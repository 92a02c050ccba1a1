/*
 * Binds the Promotion model to the LoopBack class name "promotion" and the REST path "promotions".
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.ModelRepository;

public class PromotionRepository extends ModelRepository<Promotion> {
    /**
     * Constructor with default collection name.
     */
    public PromotionRepository() {
        super("promotion", "promotions", Promotion.class);
    }
}
