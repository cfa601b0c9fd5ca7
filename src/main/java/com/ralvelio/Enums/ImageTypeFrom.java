/*
 * Lowercase names for the source an image was taken from.
 */
package com.ralvelio.Enums;

public class ImageTypeFrom {

    public static String GALLERY = "gallery";
    public static String FACEBOOK = "facebook";
    public static String INSTAGRAM = "instagram";

}
