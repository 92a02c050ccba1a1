/*
 * A value object for one notification entry: title, subtitle and message text, a status, a reason
 * and a related id, logo and cover image references, a creation Date and a color string. Every
 * field is fixed by the constructor except status, which setStatus can replace later.
 */
package com.synelin.epeventos.Utilities;

import java.util.Date;

public class NotificationHolder {
    private String id;
    private String title;
    private String subtitle;
    private String message;
    private String status;
    private String reason;
    private String relatedId;
    private String imageLogo;
    private String imageCover;
    private Date created;
    private String color;


    /**
     * Subtitle is the third argument, although fields are assigned in a different order. No
     * argument is checked, so nulls are stored as given.
     */
    public NotificationHolder(String id, String title, String subtitle, String message, String status,
                              String reason, String relatedId, String imageLogo, String imageCover, Date created, String color) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.subtitle = subtitle;
        this.status = status;
        this.reason = reason;
        this.relatedId = relatedId;
        this.imageLogo = imageLogo;
        this.imageCover = imageCover;
        this.created = created;
        this.color = color;
    }

    /**
     * Leaves every field null.
     */
    public NotificationHolder() {

    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getRelatedId() {
        return relatedId;
    }

    public String getImageLogo() {
        return imageLogo;
    }

    public String getImageCover() {
        return imageCover;
    }

    public Date getCreated() {
        return created;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getColor() {
        return color;
    }
}
