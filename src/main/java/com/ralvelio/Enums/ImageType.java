/*
 * String codes telling a gallery image apart from a profile picture.
 */
package com.ralvelio.Enums;

public class ImageType {
    public static String GALLERY = "0";
    public static String PROFILE_PIC = "1";
}
