/*
 * Binds the Team model to the LoopBack class name "team" and the REST path "teams".
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.ModelRepository;

public class TeamRepository extends ModelRepository<Team> {
    /**
     * Constructor with default collection name.
     */
    public TeamRepository() {
        super("team", "teams", Team.class);
    }
}
