/*
 * Gathers the string keys the app shares: endpoint names, preference keys, broadcast actions and
 * intent extra names. Every field is public static but not final, so any code can reassign one at
 * run time, and none is a compile-time constant, so none can serve as a switch case label. The
 * sender and receiver of a broadcast, or the writer and reader of a preference or extra, must use
 * the same constant, since changing a value on one side alone breaks the match.
 */
package com.ralvelio.utilities;

public class Constants {

    // The backend's base URL; the system property "ralvelio.api.url" points it at another server.
    public static String API_URL = System.getProperty("ralvelio.api.url", "http://localhost:8080/");
    /**
     * Copied once when the class initialises; assigning API_URL later does not change SERVER_URL.
     */
    public static String SERVER_URL = API_URL;
    public static String INVITE_LINK = "invite";
    public static String GOOGLE_API_KEY = "";

    // Endpoints (each the suffix of API_URL).
    public static String SIGNIN_UP = "signin_up";
    /**
     * The services shown pass UPDATE_SETTING, LOGOUT and LINK_CLICKED to Webservices.APICall, so
     * changing a value here changes the name those calls pass.
     */
    public static String SEND_OTP = "send_otp";
    public static String VERIFIED = "verified";
    public static String MOBILE_SIGNUP = "mobile_signup";
    public static String REACTIVE_MAIL = "reactive_mail";
    public static String GET_DETAILS = "get_details";
    public static String IMAGE_UPLOAD = "image_upload";
    public static String REMOVE_IMAGE = "remove_image";
    public static String UPDATE_PROFILE = "update_profile";
    public static String UPDATE_SETTING = "update_setting";
    public static String CHANGE_INTERESTEDIN = "change_interestedin";
    public static String CHANGE_MODE = "change_mode";
    public static String CHECK_IN_CHECKOUT = "check_in_checkout";
    public static String LOGOUT = "logout";
    public static String USER_DELETE = "user_delete";
    public static String GET_DISCOVERY = "get_discovery";
    public static String GET_HOOKUP = "get_hookup";
    public static String GET_DASHBOARD = "get_dashboard";
    public static String REQUEST_CHAT_USER = "request_chat_user";
    public static String REQUEST_ACCEPT_DECLINE = "request_accept_decline";
    public static String IN_APP_PURCHASE = "in_app_purchase";
    public static String MATCH_USER_LIST = "match_user_list";
    public static String MATCH_CHAT_LIST = "match_chat_list";
    public static String SEARCH_LIST = "search_list";
    public static String UNMATCH_USER = "unmatch_user";
    public static String BLACKLIST_USER = "blacklist_user";
    public static String GET_MESSAGE = "get_message";
    public static String GET_LATEST_MESSAGE = "get_latest_message";
    public static String SEND_MESSAGE = "send_message";
    public static String SEND_NOTIFICATION = "send_notification";
    public static String GET_GIFDATA = "get_gifdata";
    public static String BROADCAST_MESSAGES = "broadcast_messages";
    public static String LINK_CLICKED = "link_clicked";
    public static String BLOCK_USER = "block_user";
    public static String UNBLOCK_USER = "unblock_user";
    public static String BLOCK_USER_LIST = "block_user_list";
    public static String REPORT_USERS = "report_users";
    public static String FEEDBACK = "feedback";
    public static String CONTENTS = "contents";

    // Preferences.
    public static String SHARED_PREF = "reveal_pref";
    /**
     * Renaming a preference key leaves any values saved under the old key unread.
     */
    public static String IS_USER_LOGGED = "is_user_logged";
    public static String IS_UPDATE_NEW_APP = "is_update_new_app";
    public static String FCM_TOKEN = "fcm_token";
    public static String BADGE_COUNT = "badge_count";

    // Broadcast actions.
    public static String UPADTE_LOGO_REDDOT = "com.ralvelio.UPADTE_LOGO_REDDOT";
    /**
     * Spelled UPADTE in both name and value; a receiver's filter must use this exact text.
     */
    public static String UPADTE_REDDOT = "com.ralvelio.UPADTE_REDDOT";
    public static String REFRESH_DASHBOARD = "com.ralvelio.REFRESH_DASHBOARD";
    public static String REFRESH_PROFILE = "com.ralvelio.REFRESH_PROFILE";
    public static String REFRESH_MESSAGES = "com.ralvelio.REFRESH_MESSAGES";
    public static String REFRESH_MATCHES_PENDING = "com.ralvelio.REFRESH_MATCHES_PENDING";
    public static String SEND_BROADCAST_FOR_ALERT = "com.ralvelio.SEND_BROADCAST_FOR_ALERT";
    public static String SEND_BROADCAST_FOR_SWIPE_RIGHT_GIRLS = "com.ralvelio.SEND_BROADCAST_FOR_SWIPE_RIGHT_GIRLS";
    public static String SEND_BROADCAST_FOR_STOPPING_SWIPE_RIGHT_GIRLS = "com.ralvelio.SEND_BROADCAST_FOR_STOPPING_SWIPE_RIGHT_GIRLS";
    /**
     * UpdateSettingService sends this after the server accepts new settings.
     */
    public static String HIT_API_DASHBOARD = "com.ralvelio.HIT_API_DASHBOARD";
    public static String UPDATE_CREDIT_COUNT = "com.ralvelio.UPDATE_CREDIT_COUNT";

    // Intent extras.
    public static String CHECK_LOGGED_USER = "check_logged_user";
    /**
     * Upper case, unlike the other extras; extra keys match only by exact, case-sensitive text.
     */
    public static String CROP_IMAGE = "CROP_IMAGE";
    public static String IMAGE_PATH_CROP = "image_path_crop";
    public static String IMAGE_NAME = "image_name";
    public static String IMAGE_PARENT = "image_parent";
    public static String IMAGE_TYPE = "image_type";
    /**
     * Each Facebook value needs its own key, because two extras sharing a key overwrite each other
     * in the Intent.
     */
    public static String FACEBOOK_ACCESS_TOKEN = "facebook_access_token";
    public static String FACEBOOK_ID = "facebook_id";
    public static String FACEBOOK_NAME = "facebook_name";
    public static String FACEBOOK_FIRSTNAME = "facebook_firstname";
    public static String FACEBOOK_LASTNAME = "facebook_lastname";
    public static String FACEBOOK_EMAIL = "facebook_email";
    public static String FACEBOOK_GENDER = "facebook_gender";
    public static String FACEBOOK_DOB = "facebook_dob";
    public static String FACEBOOK_IMAGE_URL = "facebook_image_url";
    public static String FACEBOOK_ADDRESS = "facebook_address";
    public static String FACEBOOK_COUNTRY = "facebook_country";
    public static String FACEBOOK_CITY = "facebook_city";
    public static String FACEBOOK_STATE = "facebook_state";
    public static String FACEBOOK_ABOUT = "facebook_about";
}
