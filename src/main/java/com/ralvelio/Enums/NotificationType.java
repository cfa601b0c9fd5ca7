/*
 * String codes for notification kinds, compared as text rather than numbers. The nine values "1"
 * to "9" are all distinct. The fields are static but not final, so any code can reassign them.
 */
package com.ralvelio.Enums;

/**
 * This is used for identify the type of Notification
 */
public class NotificationType {
    public static String SEND_REQUEST = "1";
    public static String ACCEPT_REQUEST = "2";
    public static String SIMPLE_MESSAGE = "3";
    public static String GIF_MESSAGE = "4";
    public static String MATCH_DATE_IO = "5";
    public static String MATCH_HOOKUP_IO = "6";
    public static String MATCH_CHAT_IO = "7";
    public static String AGAIN_SEND_REQUEST = "8";
    public static String BROADCAST_MESSAGE = "9";
}
