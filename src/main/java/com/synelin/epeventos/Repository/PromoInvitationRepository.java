/*
 * Binds PromoInvitation to the class name "promoinvitation" and the REST path "promoinvitations",
 * both lowercase with no separator.
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.ModelRepository;

public class PromoInvitationRepository extends ModelRepository<PromoInvitation> {
    /**
     * Constructor with default collection name.
     */
    public PromoInvitationRepository() {
        super("promoinvitation", "promoinvitations", PromoInvitation.class);
    }
}
