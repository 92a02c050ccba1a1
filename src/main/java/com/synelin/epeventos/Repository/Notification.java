/*
 * Holds one notification: the site, user, event and promotion it refers to, a status and reason,
 * its title, message and two image URLs, and when it was created. All fields are kept as given,
 * with no checks. The creation time is held twice, as text and as a Date, and the setters do not
 * keep the two in step.
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.Model;

import java.util.Date;

/**
 * Notification model; the snake_case field names mirror the JSON property names.
 */
public class Notification extends Model {
    /**
     * Own id, written by setId and read by getID; the two method names differ in case.
     */
    private String id;
    private String siteId;
    private String userId;
    /**
     * Both an event id and a promotion id are held. Nothing here requires one or the other, so
     * either may be null.
     */
    private String eventId;
    private String promotionId;
    /**
     * Status and reason are free text; no set of allowed values is checked here.
     */
    private String status;
    private String reason;
    private String title;
    private String message;
    private String image_logo;
    private String image_cover;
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

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage_logo() {
        return image_logo;
    }

    public void setImage_logo(String image_logo) {
        this.image_logo = image_logo;
    }

    public String getImage_cover() {
        return image_cover;
    }

    public void setImage_cover(String image_cover) {
        this.image_cover = image_cover;
    }

    public String getCreated() {
        return created;
    }

    /**
     * Changing the text leaves datecreated as it was, so a caller that sets one must also set the
     * other to keep them matching.
     */
    public void setCreated(String created) {
        this.created = created;
    }

    public Date getDatecreated() {
        return datecreated;
    }

    public void setDatecreated(Date datecreated) {
        this.datecreated = datecreated;
    }
}
