/*
 * Holds one invitation record with plain getter and setter pairs and no validation or conversion
 * in any accessor. It carries ids that link it to an organization, an enterprise, a user and an
 * event. It also stores flight and stop values as strings, ticket and room requests, host check-in
 * and check-out values, and QR and certificate URLs. DBUtility keeps only the invitations whose
 * getUserId equals the current user's id.
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.Model;

public class Invitation extends Model {
    /**
     * Backs setId, getID and the getId override alike, so all three see one value.
     */
    private String id;
    private String organizationId;
    private String requested_comments;
    private String enterpriseId;
    private String flight_start;
    private String stop_1_start;
    private String stop_2_start;
    private String flight_end;
    private String stop_1_end;
    private String stop_2_end;
    private String comments;

    /**
     * Declared above the field it returns, which Java allows because fields are resolved at class
     * level. The result is an Object, so callers must check its runtime type before casting.
     */
    public Object getAvailable_rooms() {
        return available_rooms;
    }

    /**
     * Primitive, so it reads 0 when never set and cannot be told apart from an explicit zero.
     */
    private int requested_tickets;
    /**
     * host_checkin, available_rooms and host_checkout are typed Object, so they can hold any value
     * shape, and readers must check the runtime type before casting.
     */
    private Object host_checkin;
    private Object available_rooms;
    private String eventId;
    private String requested_room;
    private String host_address;
    private String userId;
    /**
     * Also primitive, so an unset confirmation number reads as 0.
     */
    private int confirmation_number;
    private String qr_url;
    private String certificate_url;
    private Object host_checkout;
    private String status;
    private String host_comments;

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    /**
     * Writes only this class's id field, which getID and getId both return.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the same value as getId; the two names differ only in letter case.
     */
    public String getID() {
        return id;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getConfirmation_number() {
        return confirmation_number;
    }

    public void setConfirmation_number(int confirmation_number) {
        this.confirmation_number = confirmation_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getRequested_comments() {
        return requested_comments;
    }

    public void setRequested_comments(String requested_comments) {
        this.requested_comments = requested_comments;
    }

    public int getRequested_tickets() {
        return requested_tickets;
    }

    public void setRequested_tickets(int requested_tickets) {
        this.requested_tickets = requested_tickets;
    }

    public String getRequested_room() {
        return requested_room;
    }

    public void setRequested_room(String requested_room) {
        this.requested_room = requested_room;
    }

    public void setAvailable_rooms(Object available_rooms) {
        this.available_rooms = available_rooms;
    }

    public String getQr_url() {
        return qr_url;
    }

    public void setQr_url(String qr_url) {
        this.qr_url = qr_url;
    }

    public String getCertificate_url() {
        return certificate_url;
    }

    public void setCertificate_url(String certificate_url) {
        this.certificate_url = certificate_url;
    }

    public String getHost_address() {
        return host_address;
    }

    public void setHost_address(String host_address) {
        this.host_address = host_address;
    }

    public String getHost_comments() {
        return host_comments;
    }

    public void setHost_comments(String host_comments) {
        this.host_comments = host_comments;
    }

    public Object getHost_checkin() {
        return host_checkin;
    }

    public void setHost_checkin(Object host_checkin) {
        this.host_checkin = host_checkin;
    }

    public Object getHost_checkout() {
        return host_checkout;
    }

    public void setHost_checkout(Object host_checkout) {
        this.host_checkout = host_checkout;
    }

    /**
     * Overrides the base getId to return this class's own id field, so the base class's stored
     * value is not consulted here.
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * The flight and stop values are plain strings; no format is parsed or checked by any
     * accessor.
     */
    public String getFlight_start() {
        return flight_start;
    }

    public void setFlight_start(String flight_start) {
        this.flight_start = flight_start;
    }

    public String getStop_1_start() {
        return stop_1_start;
    }

    public void setStop_1_start(String stop_1_start) {
        this.stop_1_start = stop_1_start;
    }

    public String getStop_2_start() {
        return stop_2_start;
    }

    public void setStop_2_start(String stop_2_start) {
        this.stop_2_start = stop_2_start;
    }

    public String getFlight_end() {
        return flight_end;
    }

    public void setFlight_end(String flight_end) {
        this.flight_end = flight_end;
    }

    public String getStop_1_end() {
        return stop_1_end;
    }

    public void setStop_1_end(String stop_1_end) {
        this.stop_1_end = stop_1_end;
    }

    public String getStop_2_end() {
        return stop_2_end;
    }

    public void setStop_2_end(String stop_2_end) {
        this.stop_2_end = stop_2_end;
    }
}
