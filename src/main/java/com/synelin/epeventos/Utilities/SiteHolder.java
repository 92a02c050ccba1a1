/*
 * A value object for one site entry: id, menu id, title, color, logo and background references,
 * and a notification count. It has only a constructor and getters, with no setters.
 */
package com.synelin.epeventos.Utilities;

public class SiteHolder {
    String id;
    int menuId;
    String title;
    String color;
    String logo;
    String bg;
    int notifications;

    /**
     * Values are stored unchecked; notifications keeps any int given, negative included.
     */
    public SiteHolder(String id, int menuId, String title, String color, String logo, String bg, int notifications) {
        this.id = id;
        this.menuId = menuId;
        this.title = title;
        this.color = color;
        this.logo = logo;
        this.bg = bg;
        this.notifications = notifications;
    }

    public String getId() {
        return id;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public String getLogo() {
        return logo;
    }

    public String getBg() {
        return bg;
    }

    public int getNotifications() {
        return notifications;
    }
}
