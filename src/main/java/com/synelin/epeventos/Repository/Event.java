/*
 * Carries one event as plain text fields, plus two fields typed Object for structured JSON values,
 * each behind a getter and setter pair. It extends the LoopBack Model base and holds no logic.
 * Every setter stores its argument as given, null included, and every getter hands it back
 * unchanged, so nothing here validates, parses or converts a value.
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.Model;

/**
 * Event model; the snake_case field names mirror the JSON property names.
 */
public class Event extends Model {
    /**
     * Own id field, declared here. It is written through setId and read through getID, whose names
     * differ in case.
     */
    private String id;
    private String title;
    private String description;
    /**
     * Start and end times stay as the text passed in. Nothing here parses or compares them, so any
     * format or order check falls to the callers.
     */
    private String start_time;
    private String end_time;
    private String event_type;
    private String url;
    private String phone_number;
    private String address;
    private String location;
    private String image_cover;
    private String image_logo;
    /**
     * The JSON object {lat, lng} as received. DBHelper stores its toString() text and
     * StringParser reads lat and lng back from it.
     */
    private Object coordinates;
    private String siteId;
    /**
     * The JSON array of speaker ids, kept the same way as coordinates.
     */
    private Object speakers;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Capital ID in the name: callers must use getID to read back the field that setId wrote.
     */
    public String getID() {
        return id;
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

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    /**
     * Returns the value as stored, typed Object, so a caller has to cast it or use its text form.
     */
    public Object getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Object coordinates) {
        this.coordinates = coordinates;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public Object getSpeakers() {
        return speakers;
    }

    public void setSpeakers(Object speakers) {
        this.speakers = speakers;
    }
}
