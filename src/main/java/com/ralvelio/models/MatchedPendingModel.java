/*
 * Carries one user's profile as plain fields: every value is a String except is_report, an int,
 * and the gallery list. is_viewed and is_report are public. social_id, social_type, email, gender,
 * date_of_birth, city, status and college_uni have setters only. Gson reads and writes the fields
 * themselves, not the accessors, so renaming a field changes its JSON key and stops older JSON
 * from filling it.
 */
package com.ralvelio.models;

import java.util.ArrayList;

/**
 * A matched or pending user from the match list or search. It travels between screens as Gson
 * JSON, so the field names are the JSON keys.
 */
public class MatchedPendingModel {
    private String user_id;
    private String social_id;
    private String social_type;
    private String name;
    private String email;
    private String gender;
    private String date_of_birth;
    /**
     * Public with a setter too; either path changes what Gson writes.
     */
    public String is_viewed;
    private String country;
    private String state;
    private String profile_image;
    private String city;
    private String status;
    private String about;
    private String interests;
    private String current_work;
    private String college_uni;
    private String check_college_uni;
    /**
     * Kept as a String apart from date_of_birth; nothing here derives one from the other.
     */
    private String age;
    private String lives_status;
    private String chat_ioi;
    private String date_ioi;
    private String hookup_ioi;
    /**
     * An int, so it is 0 until setIs_report runs or when the JSON has no is_report key; with no
     * getter, readers use the field directly.
     */
    public int is_report;
    /**
     * Null until it is set or parsed, since unlike ProfileInfo this list starts with no value, so
     * check it before iterating. Gson fills it with GalleryInfo objects from the field's declared
     * generic type.
     */
    private ArrayList<GalleryInfo> userGalleryArrayList;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public void setIs_viewed(String is_viewed) {
        this.is_viewed = is_viewed;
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

    public String getProfile_image() {
        return profile_image;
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

    public String getChat_ioi() {
        return chat_ioi;
    }

    public void setChat_ioi(String chat_ioi) {
        this.chat_ioi = chat_ioi;
    }

    public String getDate_ioi() {
        return date_ioi;
    }

    public void setDate_ioi(String date_ioi) {
        this.date_ioi = date_ioi;
    }

    public String getHookup_ioi() {
        return hookup_ioi;
    }

    public void setHookup_ioi(String hookup_ioi) {
        this.hookup_ioi = hookup_ioi;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this model.
     */
    public ArrayList<GalleryInfo> getUserGalleryArrayList() {
        return userGalleryArrayList;
    }

    /**
     * Keeps the given reference, not a copy.
     */
    public void setUserGalleryArrayList(ArrayList<GalleryInfo> userGalleryArrayList) {
        this.userGalleryArrayList = userGalleryArrayList;
    }
}
