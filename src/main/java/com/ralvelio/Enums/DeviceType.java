package com.ralvelio.Enums;

/**
 * This class is used for identify the type of Device
 */

public class DeviceType {
    /**
     * Device types are numeric codes stored as strings, not ints.
     */
    public static String IOS = "1";
    public static String ANDROID = "2";
}
