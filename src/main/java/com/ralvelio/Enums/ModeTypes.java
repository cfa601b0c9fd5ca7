package com.ralvelio.Enums;

/**
 * This class is used for identify the type of Profile Mode
 */
public class ModeTypes {
    /**
     * Modes are int codes from 0 to 2, with 0 the default.
     */
    public static int DEFAULT_MODE = 0;
    public static int VISIBLE_MODE = 1;
    public static int ANONYOMOUS_MODE = 2;

}
