/*
 * A value object for one promotion invitation: the invitation and promotion ids, title and
 * description, image references, a status and a creation Date. Only status has a setter. The
 * fields are package-private, so other classes in this package can also read or write them
 * directly.
 */
package com.synelin.epeventos.Utilities;

import java.util.Date;

public class PromotionHolder {
    String promoInvitationId;
    String promoId;
    String title;
    String description;
    String imageLogo;
    String imageCover;
    String status;
    Date created;

    /**
     * Every argument is stored as given, nulls included.
     */
    public PromotionHolder(String promoInvitationId, String promoId, String title, String description, String imageLogo, String imageCover, String status, Date created) {
        this.promoInvitationId = promoInvitationId;
        this.promoId = promoId;
        this.title = title;
        this.description = description;
        this.imageLogo = imageLogo;
        this.imageCover = imageCover;
        this.status = status;
        this.created = created;
    }

    /**
     * Leaves every field null; setStatus is the only setter, so the other fields stay null.
     */
    public PromotionHolder() {
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPromoInvitationId() {
        return promoInvitationId;
    }

    public String getPromoId() {
        return promoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageLogo() {
        return imageLogo;
    }

    public String getImageCover() {
        return imageCover;
    }

    public String getStatus() {
        return status;
    }

    public Date getCreated() {
        return created;
    }
}
