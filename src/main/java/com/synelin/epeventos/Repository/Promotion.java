/*
 * Holds one promotion for a site: its title, description, two image URLs and a start and end time.
 * Each field sits behind a getter and setter that store and return values unchanged, null
 * included.
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.Model;

/**
 * Promotion model; the snake_case field names mirror the JSON property names.
 */
public class Promotion extends Model {
    private String id;
    private String siteId;
    private String title;
    private String description;
    private String image_cover;
    private String image_logo;
    /**
     * Start and end times stay as text. Unlike Notification there is no Date twin, so comparing
     * them needs parsing by the caller.
     */
    private String start_time;
    private String end_time;

    /**
     * setId and getID differ in case; both work on the id field declared here.
     */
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_cover() {
        return image_cover;
    }

    public void setImage_cover(String image_cover) {
        this.image_cover = image_cover;
    }

    public String getImage_logo() {
        return image_logo;
    }

    public void setImage_logo(String image_logo) {
        this.image_logo = image_logo;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
