/*
 * Binds the Invitation model to the LoopBack class name "invitation" and the REST path
 * "invitations".
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.ModelRepository;

public class InvitationRepository extends ModelRepository<Invitation> {
    /**
     * Constructor with default collection name.
     */
    public InvitationRepository() {
        super("invitation", "invitations", Invitation.class);
    }
}
