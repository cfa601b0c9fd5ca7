/*
 * String codes for two social networks: Facebook is "1" and Instagram is "2".
 */
package com.ralvelio.Enums;

public class SocialType {
    public static String FACEBOOK = "1";
    public static String INSTAGRAM = "2";
}
