package com.ralvelio.Enums;

/**
 * This class is used for identify the user action on request
 */
public class Action {
    /**
     * String values sent for accepting or rejecting a request.
     */
    public static String ACCEPT = "accept";
    public static String REJECT = "reject";
}
