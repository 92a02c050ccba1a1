/*
 * Holds one speaker's name, title, description and picture URL, each behind a getter and setter
 * that keep the value as given, null included.
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.Model;

/**
 * Speaker model; the field names mirror the JSON property names.
 */
public class Speaker extends Model {
    private String id;
    /**
     * Spelled firstname and lastname, all lower case, unlike Guest's firstName and lastName;
     * nothing here joins the two.
     */
    private String firstname;
    private String lastname;
    private String title;
    private String description;
    /**
     * URL of the speaker's picture.
     */
    private String photo;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the field set by setId; the method names differ only in case.
     */
    public String getID() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
