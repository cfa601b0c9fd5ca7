package com.ralvelio.models;

/**
 * One gallery image of a user. Lists of these are stored as Gson JSON, so the field names are the
 * JSON keys.
 */
public class GalleryInfo {
    private String gallery_id;
    public String gallery_url;
    private String gallery_thumb_url;
    private int gallery_position;

    public String getGallery_id() {
        return gallery_id;
    }

    public void setGallery_id(String gallery_id) {
        this.gallery_id = gallery_id;
    }

    public String getGallery_url() {
        return gallery_url;
    }

    public void setGallery_url(String gallery_url) {
        this.gallery_url = gallery_url;
    }

    public void setGallery_thumb_url(String gallery_thumb_url) {
        this.gallery_thumb_url = gallery_thumb_url;
    }

    public void setGallery_position(int gallery_position) {
        this.gallery_position = gallery_position;
    }
}
