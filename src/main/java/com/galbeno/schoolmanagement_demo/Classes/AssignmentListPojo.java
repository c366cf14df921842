/*
 * Holds one assignment record as plain strings, filled and read through one setter and one getter
 * per field with no checks or conversion, so every field stays null until set.
 */
package com.galbeno.schoolmanagement_demo.Classes;

public class AssignmentListPojo {
    String assignment_title;

    String assignment_id;
    String standard_id;
    String section_id;
    String section_name;
    String subject_id;
    String subject_name;
    /**
     * assignment_date and assign_date are separate fields with separate accessors, and setting one
     * leaves the other untouched.
     */
    String assignment_date;
    String assignment_detail;
    String assignment_image;
    /**
     * The two extra image names sit beside assignment_image, and each of the three is set and read
     * on its own.
     */
    String assignment_imageOne;
    String assignment_imageTwo;
    String assign_date;

    public String getAssignment_imageOne() {
        return assignment_imageOne;
    }

    public String getAssignment_imageTwo() {
        return assignment_imageTwo;
    }

    public void setAssignment_imageOne(String assignment_imageOne) {
        this.assignment_imageOne = assignment_imageOne;
    }

    public void setAssignment_imageTwo(String assignment_imageTwo) {
        this.assignment_imageTwo = assignment_imageTwo;
    }

    public String getAssign_date() {
        return assign_date;
    }

    public void setAssign_date(String assign_date) {
        this.assign_date = assign_date;
    }

    public String getAssignment_title() {
        return assignment_title;
    }

    public void setAssignment_title(String assignment_title) {
        this.assignment_title = assignment_title;
    }

    /**
     * Reads the field declared further down, which Java allows. standard is a separate value from
     * standard_id, and nothing keeps the two in step.
     */
    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    String standard;

    public String getAssignment_id() {
        return assignment_id;
    }

    public void setAssignment_id(String assignment_id) {
        this.assignment_id = assignment_id;
    }

    /**
     * Where an id has a matching name field (section_id with section_name, subject_id with
     * subject_name), the two are set separately and never checked against each other.
     */
    public String getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(String standard_id) {
        this.standard_id = standard_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getAssignment_date() {
        return assignment_date;
    }

    public void setAssignment_date(String assignment_date) {
        this.assignment_date = assignment_date;
    }

    /**
     * This getter and its setter are split by the image accessors, but both use the same field.
     */
    public String getAssignment_detail() {
        return assignment_detail;
    }

    public String getAssignment_image() {
        return assignment_image;
    }

    public void setAssignment_image(String assignment_image) {
        this.assignment_image = assignment_image;
    }

    public void setAssignment_detail(String assignment_detail) {
        this.assignment_detail = assignment_detail;
    }
}
