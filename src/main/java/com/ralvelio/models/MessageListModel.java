/*
 * Mixes public fields (type, message, created_at, is_broadcast_type, is_report) with private ones
 * behind accessors; the public ones also have setters that write the same field. sender_id,
 * receiver_id, thumb_url, login_status, read_status and discovery_status have setters but no
 * getters. Every value is a String except the boolean and the int, which default to false and 0
 * when unset or absent from the JSON.
 */
package com.ralvelio.models;

/**
 * One row of the chat list: a conversation with another user, or the app's broadcast row. It
 * travels between screens as Gson JSON, so the field names are the JSON keys.
 */
public class MessageListModel {
    /**
     * sender_id and receiver_id can only be set here; user_id, a separate field, is the one with a
     * getter.
     */
    private String sender_id;
    private String receiver_id;
    private String user_id;
    private String name;
    private String profile_image;
    private String thumb_url;
    private String login_status;
    private String msg_id;
    /**
     * Public with a setter as well; both reach the same field, so either one changes the JSON.
     */
    public String type;
    public String message;
    private String lives_status;
    private String read_status;
    private String discovery_status;
    /**
     * A String, so a count must be parsed before any arithmetic; it is null if never set.
     */
    private String unread;
    private String chat_ioi;
    private String date_ioi;
    private String hookup_ioi;
    /**
     * Public and a raw String; nothing here parses it or orders rows by it.
     */
    public String created_at;
    /**
     * Settable only through setIs_broadcast_type or the field itself; this class has no getter for
     * it.
     */
    public boolean is_broadcast_type;
    public int is_report;

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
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

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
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

    public String getLives_status() {
        return lives_status;
    }

    public void setLives_status(String lives_status) {
        this.lives_status = lives_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public void setDiscovery_status(String discovery_status) {
        this.discovery_status = discovery_status;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setIs_broadcast_type(boolean is_broadcast_type) {
        this.is_broadcast_type = is_broadcast_type;
    }

    /**
     * Named setIsReport, not setIs_report as in MatchedPendingModel and ProfileInfo; Gson ignores
     * setters, so the JSON key stays is_report.
     */
    public void setIsReport(int is_report) {
        this.is_report = is_report;
    }
}
