package com.ralvelio.models;

import java.util.ArrayList;

/**
 * A Facebook album: its name and its picture URLs. It travels to FacebookAlbumActivity as Gson JSON, so the field names
 * are the JSON keys.
 */
public class FacebookPictureInfo {
    private String albumName;
    private ArrayList<String> pictureUrl;

    public String getAlbumName() {
        return albumName;
    }

    public ArrayList<String> getPictureUrl() {
        return pictureUrl;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setPictureUrl(ArrayList<String> pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
