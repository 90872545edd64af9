/*
 * Holds a push notification's alert text and posting time and presents them as a NewsItem. The
 * title is the same fixed text for every push, the body is the alert and the date is datePosted,
 * so pushes can be handled like any other NewsItem.
 */
package com.dorsavia.eventcast.model;

import java.io.Serializable;
import java.util.Date;

public class Push implements Serializable, NewsItem {
    private String alert;
    private Date datePosted;

    public String toString() {
        return alert;
    }

    /**
     * Getters / Setters
     */

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public Date getDatePosted() {
        return datePosted;
    }

    public void setDatePosted(Date datePosted) {
        this.datePosted = datePosted;
    }

    @Override
    public String getTitle() {
        return "Push Notification";
    }

    @Override
    public String getBody() {
        return alert;
    }

    @Override
    public Date getDate() {
        return datePosted;
    }

}
