/*
 * Carries one school notice's values as strings, set and read through plain accessors with no
 * validation.
 */
package com.galbeno.schoolmanagement_demo.Classes;

public class SchoolNoticePojo {
    /**
     * All ten fields are package-private strings, null until set; a notice keeps its standard both
     * as an id and as a name, two dates (creation and notice date) and three image values.
     */
    String notice_id, title, notice_created_date, standard_id, standard, description, notice_date, notice_image, notice_imageOne, notice_imageTwo;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotice_created_date() {
        return notice_created_date;
    }

    /**
     * Stored as given; no date format is checked or parsed.
     */
    public void setNotice_created_date(String notice_created_date) {
        this.notice_created_date = notice_created_date;
    }

    public String getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(String standard_id) {
        this.standard_id = standard_id;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotice_date() {
        return notice_date;
    }

    public void setNotice_date(String notice_date) {
        this.notice_date = notice_date;
    }

    public String getNotice_image() {
        return notice_image;
    }

    /**
     * Each of the three image setters stores its value independently of the others.
     */
    public void setNotice_image(String notice_image) {
        this.notice_image = notice_image;
    }

    public String getNotice_imageOne() {
        return notice_imageOne;
    }

    public void setNotice_imageOne(String notice_imageOne) {
        this.notice_imageOne = notice_imageOne;
    }

    public String getNotice_imageTwo() {
        return notice_imageTwo;
    }

    public void setNotice_imageTwo(String notice_imageTwo) {
        this.notice_imageTwo = notice_imageTwo;
    }
}
