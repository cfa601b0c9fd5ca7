/*
 * Carries one user for display: all values are Strings except is_report, an int, and the gallery
 * list. Unlike MatchedPendingModel, it calls the user's id field id rather than user_id and starts
 * userGalleryArrayList as an empty list, so code copying between the two must map those
 * differences. social_id, social_type, email, gender, date_of_birth, city, status and college_uni
 * have setters only. profile_image is public with a setter but no getter.
 */
package com.ralvelio.models;

import java.util.ArrayList;

/**
 * A user shown as a dashboard card (discovery, hook-up or reveals).
 */
public class ProfileInfo {
    /**
     * Named id, where MatchedPendingModel uses user_id.
     */
    private String id;
    private String social_id;
    private String social_type;
    private String name;
    private String email;
    /**
     * message and msg_type sit beside the profile fields; both have a getter and a setter and
     * start null.
     */
    private String message;
    private String msg_type;
    private String gender;
    private String date_of_birth;
    private String country;
    private String state;
    /**
     * Public with no getter, so readers use the field; setProfile_image writes the same field.
     */
    public String profile_image;
    private String city;
    private String status;
    private String about;
    private String interests;
    private String current_work;
    private String college_uni;
    private String check_college_uni;
    private String age;
    private String lives_status;
    /**
     * Private here, unlike the public is_report of MatchedPendingModel; it is 0 until setIs_report
     * runs.
     */
    private int is_report;
    /**
     * A String kept as given; nothing here parses it or attaches a unit.
     */
    private String distance;
    private String mode;
    /**
     * Starts empty, so getUserGalleryArrayList returns a list, not null, unless a caller passes
     * null to the setter.
     */
    public ArrayList<GalleryInfo> userGalleryArrayList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSocial_id(String social_id) {
        this.social_id = social_id;
    }

    public void setSocial_type(String social_type) {
        this.social_type = social_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public String getCurrent_work() {
        return current_work;
    }

    public void setCurrent_work(String current_work) {
        this.current_work = current_work;
    }

    public void setCollege_uni(String college_uni) {
        this.college_uni = college_uni;
    }

    public String getCheck_college_uni() {
        return check_college_uni;
    }

    public void setCheck_college_uni(String check_college_uni) {
        this.check_college_uni = check_college_uni;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLives_status() {
        return lives_status;
    }

    public void setLives_status(String lives_status) {
        this.lives_status = lives_status;
    }

    public int getIs_report() {
        return is_report;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Returns the stored list itself; adding to it changes this profile.
     */
    public ArrayList<GalleryInfo> getUserGalleryArrayList() {
        return userGalleryArrayList;
    }

    /**
     * Replaces the reference; the earlier list is no longer attached to this profile.
     */
    public void setUserGalleryArrayList(ArrayList<GalleryInfo> userGalleryArrayList) {
        this.userGalleryArrayList = userGalleryArrayList;
    }
}
