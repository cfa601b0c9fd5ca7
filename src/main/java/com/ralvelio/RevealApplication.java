/*
 * Holds app-wide shared state in statics: one preferences file and its editor, four Roboto
 * typefaces, the screen size, the device time zone id, country codes, a Gson instance, analytics
 * and a main-thread handler. All of these are set up in onCreate, along with many public flags and
 * lists that screens read and write directly. Activities reach preferences through shared() and
 * editor(), and reach the network through a Volley queue created on first use. logout resets the
 * stored profile and session keys, cancels notifications and restarts the app at the intro screen
 * in a fresh task. Helpers convert dp to pixels, derive a height from a width in a 23:16 ratio and
 * create a directory on external storage.
 */
package com.ralvelio;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.ralvelio.models.ProfileInfo;
import com.ralvelio.utilities.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

public class RevealApplication extends Application{

    public static final String TAG = RevealApplication.class.getSimpleName();
    private RequestQueue mRequestQueue;
    public static String[] countryCodeString;
    /**
     * Assigned in onCreate; getInstance returns null if it is called before that.
     */
    private static RevealApplication mInstance;
    /**
     * Together with ratio_height, the 23:16 width-to-height ratio used by calculateRatios.
     */
    public static final int ratio_width = 23;
    public static final int ratio_height = 16;
    public static int width, height;
    public static Typeface bold, light, regular, medium;
    public static boolean isBackPressedToDashboard = false;
    public static boolean isDashboardClicked = true;
    public static boolean UpdateSetting, isRegisterpressed = false,isForGallery=true,isFromMatches = true,isFromProfile = true;
    public static ArrayList<String> urlsGalleryList = new ArrayList<>();
    public static ArrayList<ProfileInfo> profileImageUrls = new ArrayList<>();
    public static ArrayList<String> userIdArray = new ArrayList<>();
    public static int SWIPE_LIMIT = 10;
    public static int isPushNotification, isEmailNotification, isHookUpCheckInStatus;
    public static int min_age, max_age, min_distance, max_distance;
    public static Dialog premium_dialog;
    private static final String APP_NAMESPACE ="com.ralvelio";
    public static String NOTIFICATION_BODY="",NOTIFICATION_TYPE="",MESSAGE_USER_ID="",RECIEVER_MESSAGE_USER_ID="",MESSAGE_ID="",ACTION="";
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    Context ctx;
    public static Handler handle;
    public static SharedPreferences sharedPref;
    public static SharedPreferences.Editor editor;
    public static Gson gson;
    public static boolean hasProfiles;
    public static boolean isbackpressed;
    public static boolean isSettingOpen;
    public static boolean isFromDashboard;
    public static boolean isUpdatePopupShowing;
    TimeZone tz;
    public static String timeZoneName = "";
    public static boolean isHavingEnvelopeRecords;
    public static boolean isTermsConditionPressed;
    public static boolean isMatched = true;
    public static boolean isMessageSend;


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FacebookSdk.sdkInitialize(getApplicationContext());
        // MODE_PRIVATE limits the file to this app, and the single editor created next is the one
        // every caller of editor() shares.
        sharedPref = this.getSharedPreferences(Constants.SHARED_PREF,MODE_PRIVATE);
        editor = sharedPref.edit();
        // createFromAsset throws when a file is missing, so a missing font stops the app at
        // launch.
        bold = Typeface.createFromAsset(getAssets(), "font/roboto_bold.ttf");
        light = Typeface.createFromAsset(getAssets(), "font/roboto_light.ttf");
        regular = Typeface.createFromAsset(getAssets(), "font/roboto_regular.ttf");
        medium = Typeface.createFromAsset(getAssets(), "font/roboto_medium.ttf");
        tz = TimeZone.getDefault();
        // Only the zone id is kept, for example a name like Europe/London, and the TimeZone object
        // is not read again.
        timeZoneName = tz.getID();
        gson = new Gson();
        ctx = this;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // The pixel size is read once at launch and not refreshed here, so width and height keep
        // the orientation the app started in.
        display.getSize(size);
        width = size.x;
        height = size.y;
        countryCodeString = getResources().getStringArray(R.array.CountryCodes);
        sAnalytics = GoogleAnalytics.getInstance(this);
        // A handler on the main looper lets any thread post work to the UI thread.
        handle = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized so that two threads cannot both see null and each create a tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    public static int calculateRatios(int width) {
        // Multiplies before dividing to keep precision: width 1080 gives 1080*16 = 17280, and
        // 17280/23 = 751 with the remainder dropped.
        return (width * ratio_height) / ratio_width;
    }
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi divided by 160 is pixels per dp: at 480 dpi the factor is 3, so 10 dp becomes
        // 30 px.
        return dp * (metrics.densityDpi / 160f);
    }

    public static RevealApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on first use with the application context, so the queue holds no activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Always uses the class-name tag, so cancelPendingRequests(TAG) also cancels these.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If no request was ever queued, the queue is still null and nothing is cancelled.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public static SharedPreferences shared() {
        return sharedPref;
    }

    public static SharedPreferences.Editor editor() {
        return editor;
    }

    public static boolean createDirIfNotExists(String path) {
        // Returns true when the path already exists or mkdirs creates it along with its parent
        // folders, and false only when creation fails; exists() is also true for a plain file of
        // that name.
        boolean ret = true;

        // The path is taken relative to the external storage root.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                ret = false;
            }
        }
        return ret;
    }
    public static void logout(Activity activity, Context context){
        // Every key is committed at once through the shared editor from onCreate, so each line is
        // its own synchronous disk write.
        editor().putBoolean(Constants.IS_USER_LOGGED, false).commit();
        editor().putString("id", "").commit();
        editor().putString("social_id","").commit();
        editor().putString("social_type","").commit();
        editor().putString("name","").commit();
        editor().putString("instagram_user","").commit();
        editor().putString("email","").commit();
        editor().putString("gender","").commit();
        editor().putString("date_of_birth","").commit();
        editor().putString("country","").commit();
        editor().putString("full_address","").commit();
        editor().putString("interestedIn","").commit();
        editor().putString("state","").commit();
        editor().putString("profile_image","").commit();
        editor().putString("profile_edit","").commit();
        editor().putString("city","").commit();
        editor().putString("status","").commit();
        editor().putString("about","").commit();
        editor().putString("interests","").commit();
        editor().putString("check_interests","").commit();
        editor().putString("current_work","").commit();
        editor().putString("check_current_work","").commit();
        editor().putString("college_uni","").commit();
        editor().putString("check_college_uni","").commit();
        editor().putString("device_id","").commit();
        editor().putString("device_type","").commit();
        editor().putString("secure_key","").commit();
        editor().putString("min_dist","").commit();
        editor().putString("max_dist","").commit();
        editor().putString("min_age","").commit();
        editor().putString("max_age","").commit();
        editor().putString("interestedIn","").commit();
        editor().putString("last_swap_time","").commit();
        editor().putString("subscription_expiry_date","").commit();
        editor().putString("subscription_type","").commit();
        // Number and boolean keys are reset to fixed values rather than emptied: mode and the push
        // and email notification settings go back to 1, and the rest go to 0 or false.
        editor().putInt("ispaid",0).commit();
        editor().putInt("swipeCount",0).commit();
        editor().putInt("mode",1).commit();
        editor().putInt("creditCount",0).commit();
        editor().putInt("push_notification_update",1).commit();
        editor().putInt("email_notification",1).commit();
        editor().putInt("hookup_notification",0).commit();
        editor().putString("created_at","").commit();
        editor().putString("updated_at","").commit();
        editor().putString("age","").commit();
        editor().putString("lives_status","").commit();
        editor().putString("thumb_profile_image","").commit();
        editor().putBoolean("show_red_dot",false).commit();
        editor().putBoolean("show_new_red_dot",false).commit();
        // Notifications are cleared before the intro screen starts.
        BaseActivity.cancelNotification(context);
        Intent intent = new Intent(context, IntroActivity.class);
        // CLEAR_TASK with NEW_TASK finishes every activity in the task, so Back cannot return to a
        // logged-in screen. The intent is started from the context, so a service can sign out too.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
