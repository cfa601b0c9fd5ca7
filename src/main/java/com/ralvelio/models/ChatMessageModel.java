/*
 * Holds each value as a String, ids and status flags included, so readers parse or compare the
 * text themselves. name, thumb_url, login_status, read_status and the three _ioi fields have
 * setters but no getters in this class. msg_id is public, so it can be read or written without an
 * accessor. Nothing is set by construction, so any field that is never set stays null.
 */
package com.ralvelio.models;

/**
 * One message of a chat, or one broadcast message from the app (which also has a subject).
 */
public class ChatMessageModel {
    private String from_id;
    private String to_id;
    private String name;
    private String profile_image;
    private String thumb_url;
    private String login_status;
    /**
     * Public and also reachable through setMsg_id; both write the same field.
     */
    public String msg_id;
    private String type;
    private String message;
    private String read_status;
    private String chat_ioi;
    private String date_ioi;
    private String hookup_ioi;
    /**
     * Stored as the raw text given; nothing here parses or formats the time.
     */
    private String created_at;
    /**
     * Null unless setSubject runs, so code that shows it should check for null first.
     */
    private String subject;

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setLogin_status(String login_status) {
        this.login_status = login_status;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public void setChat_ioi(String chat_ioi) {
        this.chat_ioi = chat_ioi;
    }

    public void setDate_ioi(String date_ioi) {
        this.date_ioi = date_ioi;
    }

    public void setHookup_ioi(String hookup_ioi) {
        this.hookup_ioi = hookup_ioi;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
