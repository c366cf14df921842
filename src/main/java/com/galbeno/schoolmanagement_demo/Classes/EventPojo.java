/*
 * Holds one school event's fields as strings, filled through setters and read back through getters
 * with no checks or conversions.
 */
package com.galbeno.schoolmanagement_demo.Classes;

/**
 * Fields are package-private, so classes in this package can also read or write them without the
 * accessors; each one is null until set.
 */
public class EventPojo {
    String event_id;
    String event_title;
    String event_desc;
    /**
     * Kept as text; no date format is enforced here.
     */
    String event_date;
    String image;
    String image_name_one;
    String image_name_two;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getEvent_desc() {
        return event_desc;
    }

    public void setEvent_desc(String event_desc) {
        this.event_desc = event_desc;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_name_one() {
        return image_name_one;
    }

    public void setImage_name_one(String image_name_one) {
        this.image_name_one = image_name_one;
    }

    public String getImage_name_two() {
        return image_name_two;
    }

    public void setImage_name_two(String image_name_two) {
        this.image_name_two = image_name_two;
    }
}
