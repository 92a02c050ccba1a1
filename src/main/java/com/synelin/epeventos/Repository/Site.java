/*
 * Holds a site's title, color and two image references with plain accessors. Its id lives in a
 * private field read through getID. No getId is declared here, so getId calls, such as the ones
 * DBUtility makes, go to the Model base instead.
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.Model;

public class Site extends Model {
    private String title;
    private String id;
    private String color;
    private String image_bg;
    private String image_cover;

    public void setId(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_bg() {
        return image_bg;
    }

    public void setImage_bg(String image_bg) {
        this.image_bg = image_bg;
    }

    public String getImage_cover() {
        return image_cover;
    }

    public void setImage_cover(String image_cover) {
        this.image_cover = image_cover;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }


}
