package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.Model;

/**
 * Itinerary saved on this device only: it links an event to the invitation it was saved from.
 */
public class Itinerary extends Model {
    private String id;
    private String invitationId;
    private String eventId;
    /**
     * Not stored by DBHelper, so every saved itinerary reads back with this default. Only the
     * adapter's placeholder row sets it to "empty".
     */
    private String status = "saved";

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Id of the saved row; the link itself is held in invitationId and eventId.
     */
    public String getID() {
        return id;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * A value set here is not saved, because DBHelper does not store status; after a read it is
     * "saved" again.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
