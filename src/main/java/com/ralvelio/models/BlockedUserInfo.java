package com.ralvelio.models;

/**
 * A row of the blocked-user list (BLOCK_USER_LIST). to_id is the blocked user's id, which the unblock request sends.
 */
public class BlockedUserInfo {
    private String from_id;
    public String to_id;
    private String name;
    private String pro_url;

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPro_url() {
        return pro_url;
    }

    public void setPro_url(String pro_url) {
        this.pro_url = pro_url;
    }
}
