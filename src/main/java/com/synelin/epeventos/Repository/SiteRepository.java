/*
 * Binds the Site model to the LoopBack class name "site" and the REST path "sites".
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.ModelRepository;

public class SiteRepository extends ModelRepository<Site> {
    /**
     * Constructor with default collection name.
     */
    public SiteRepository() {
        super("site", "sites", Site.class);
    }
}
