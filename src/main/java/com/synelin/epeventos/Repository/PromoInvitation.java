package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.Model;

import java.util.Date;

/**
 * Invitation of a user to a promotion; the field names mirror the JSON property names.
 */
public class PromoInvitation extends Model {
    private String id;
    private String siteId;
    private String userId;
    /**
     * The id of the Promotion this invitation is for.
     */
    private String promotionId;
    private String status;
    private String notes;
    /**
     * Creation time as the text the server sends; this is what DBHelper stores.
     */
    private String created;
    /**
     * The same time as a Date, filled by DBHelper from created through StringParser.
     */
    private Date datecreated;

    public void setId(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCreated() {
        return created;
    }

    /**
     * Does not touch datecreated. Set both, or let DBHelper rebuild datecreated from this text.
     */
    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Null until DBHelper fills it from created.
     */
    public Date getDatecreated() {
        return datecreated;
    }

    /**
     * Only created is stored, so a Date set here alone is lost on the next read.
     */
    public void setDatecreated(Date datecreated) {
        this.datecreated = datecreated;
    }
}
