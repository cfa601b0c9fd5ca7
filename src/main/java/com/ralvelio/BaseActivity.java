/*
 * Runs the signed-in user's main screen: a three-page pager behind a top bar of three icons, plus
 * a location flow and a first-run guided tour. The selected tab lives in the static tabNumber and
 * is mirrored into RevealApplication's static flags and shared preferences, which other screens
 * read. onCreate builds the bar and pager and picks the first page from the is_open_profile extra.
 * Each onResume registers the refresh receiver, restarts the location chain (permissions, API
 * client, GPS check, settings check, fused updates), reselects the saved tab and posts a
 * GET_DETAILS request. onSuccess copies the returned profile into preferences and may start the
 * tour.
 */
package com.ralvelio;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.ralvelio.adapters.DashboardPagerAdapter;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.imageutils.NonSwipeableViewPager;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.models.GalleryInfo;
import com.ralvelio.services.UpdateSettingService;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.Webservices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Acts as its own click listener, web-service callback, API-client connection callbacks,
 * fused-location listener and location-settings result callback, so every reply in this class
 * lands back in one of its own methods.
 */
public class BaseActivity extends BaseClassActivity implements   View.OnClickListener,GetResponseInterface,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener, LocationListener,ResultCallback<LocationSettingsResult> {
    /**
     * Visibility comes from the show_red_dot preference, both in onResume and in the receiver's
     * UPADTE_REDDOT branch.
     */
    public AppCompatImageView unReadDotTA_Iv;
    RelativeLayout messageLogo_Rl,revealLogo_Rl;
    AppCompatImageView logoTA,settingTA,homeTA;
    ImageView backToDashboard_Iv;
    CardView mainHeader_Rl;
    /**
     * Always this activity; dialogs are built on it and onResult casts it to Activity, which only
     * works because of this.
     */
    Context ctx = BaseActivity.this;
    NonSwipeableViewPager pager;
    DashboardPagerAdapter pagerAdapter;
    /**
     * 1 means the settings tab (page 0), 2 the logo tab (page 1), 3 the home tab (page 2); -1
     * means none chosen yet, and then updateScreens and the receiver leave the page alone. Being
     * static, it outlives this instance, so a recreated activity reopens the last tab.
     */
    static int tabNumber = -1;
    Gson gson;
    LinearLayout header_Ll;
    /**
     * Never null after onCreate, so the is_open_profile reads in addToolBar need no null check.
     */
    Bundle b;
    BroadCastRecieverRefersh rReciever;
    Dialog premium_dialog;
    PopupWindow popup;
    /**
     * Instance flag set only before the redirect to EditProfileActivity; onResume's transition
     * logic reads the separate static RevealApplication.isbackpressed instead.
     */
    boolean isbackpressed = false;
    // Google Analytics
    Tracker mTracker;
    /**
     * Passed to startResolutionForResult; onActivityResult does not branch on this code, only on
     * REQUEST_CHECK_GPS.
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;
    /**
     * Request code for the system location-settings screen opened from the GPS dialog;
     * onActivityResult rechecks GPS when it sees this code.
     */
    private static final int REQUEST_CHECK_GPS = 12345;
    Location mCurrentLocation;
    /**
     * Preferred gap between fused-location fixes, 10 seconds.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private  static final String TAG = "BaseActivity";
    /**
     * Updates may arrive as often as every 5 seconds when another client asks for faster fixes.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    protected LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Becomes true in updateLocationUI once a non-null fix has been written to preferences.
     */
    boolean isLocationAvailable = false;
    /**
     * Reassigned on every isGPSOn call.
     */
    LocationManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

          // Falls back to an empty bundle so a launch with no extras reads is_open_profile as 0
          // and opens the settings tab.
          b = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        gson=new Gson();
        // Obtain the shared Tracker instance.
        RevealApplication application = (RevealApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // One receiver instance per activity; onResume registers it and onPause unregisters it,
        // and the two calls must stay paired because unregistering a receiver that is not
        // registered throws.
        rReciever=new BroadCastRecieverRefersh();
        // The layout must be set before addToolBar, whose findViewById calls would otherwise
        // return null.
        setContentView(R.layout.base_activity);
        addToolBar();
    }
    /**
     * Binds the top bar's views, attaches this activity as their click listener, sets up the
     * pager, schedules the first tab choice and redirects to profile editing when the stored birth
     * date is unusable.
     */
    private void addToolBar(){
        settingTA=(AppCompatImageView) findViewById(R.id.settingsTA);
        settingTA.setOnClickListener(this);
        homeTA=(AppCompatImageView) findViewById(R.id.homeTA);
        homeTA.setOnClickListener(this);
        logoTA=(AppCompatImageView) findViewById(R.id.logoTA);
        logoTA.setOnClickListener(this);
        backToDashboard_Iv=(ImageView) findViewById(R.id.iv_backtodashboard);
        unReadDotTA_Iv=(AppCompatImageView) findViewById(R.id.iv_unreaddotTA);
        messageLogo_Rl=(RelativeLayout)findViewById(R.id.rl_messagelogo);
        revealLogo_Rl=(RelativeLayout)findViewById(R.id.rl_reveallogo);
        header_Ll=(LinearLayout) findViewById(R.id.ll_header);
        header_Ll.setOnClickListener(this);
        mainHeader_Rl=(CardView) findViewById(R.id.rl_mainheader);
        // Starting icon state shows the logo as active; the posted tab choice below replaces it
        // once it runs.
        logoTA.setImageResource(R.drawable.ic_reveal_active);
        settingTA.setImageResource(R.drawable.ic_setting_inactive);
        homeTA.setImageResource(R.drawable.ic_message_inactive);

        //initialize the ViewPager
        pager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(0);
          // The first tab choice is posted through RevealApplication.handle from a background
          // thread after a 10 ms sleep, so it runs as a separate message and not inside onCreate.
          new Thread() {
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                Looper.prepare();
                try {
                    sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    RevealApplication.handle.post(new Runnable() {
                        @Override
                        public void run() {
                            // Extra mapping: 0 or absent opens settings, 1 opens the logo tab, 2
                            // opens home; any other value leaves the logo icon and the pager's
                            // default page as they are.
                            if (b.getInt("is_open_profile", 0) == 0) {
                                settingTab();
                            } else if (b.getInt("is_open_profile", 0) == 1) {
                                logoTab();
                            } else if (b.getInt("is_open_profile", 0) == 2) {
                                homeTab();
                            }
                        }
                    });
                }
            }
        }.start();

        // A birth date stored as "0000-00-00", or as the text "null" that org.json's getString
        // returns for a JSON null in onSuccess, sends the user to EditProfileActivity; an absent
        // key reads as "" and does not redirect. CLEAR_TASK with NEW_TASK clears the current task,
        // this activity included.
        if(RevealApplication.shared().getString("date_of_birth","").equalsIgnoreCase("0000-00-00") || RevealApplication.shared().getString("date_of_birth","").equalsIgnoreCase("null")) {
            isbackpressed=true;
            RevealApplication.isFromProfile = true;
            RevealApplication.isUpdatePopupShowing = false;
            Intent registerintent = new Intent(this, EditProfileActivity.class);
            registerintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(registerintent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set screen name.
        mTracker.enableAutoActivityTracking(true);
        // Reports one screen view under the name baseActivity on every resume.
        mTracker.setScreenName("baseActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The dot is shown only when show_red_dot is set and the pager is not on page 2, the home
        // page; on page 2 it stays hidden.
        if(RevealApplication.shared().getBoolean("show_red_dot",false)){
            if(pager.getCurrentItem()==2) {
                unReadDotTA_Iv.setVisibility(View.GONE);
            }else{
                unReadDotTA_Iv.setVisibility(View.VISIBLE);
            }
        }else{
            unReadDotTA_Iv.setVisibility(View.GONE);
        }

        // One receiver registered three times with different filters; the single
        // unregisterReceiver in onPause removes all three registrations at once.
        IntentFilter intentFilter = new IntentFilter(Constants.UPADTE_LOGO_REDDOT);
        registerReceiver(rReciever, intentFilter);
        IntentFilter intentFilter1 = new IntentFilter(Constants.REFRESH_DASHBOARD);
        registerReceiver(rReciever, intentFilter1);
        IntentFilter intentFilter2 = new IntentFilter(Constants.UPADTE_REDDOT);
        registerReceiver(rReciever, intentFilter2);
        // Runs on every resume, so a new API client is built each time and replaces the one
        // released in onPause.
        getLocations();
        // When isRegisterpressed is set, the slide-down pair is used; otherwise the static flag
        // flips on each resume, so consecutive resumes alternate between the slide-left pair (flag
        // true, then cleared) and the push-down pair (flag false, then set).
        if(!RevealApplication.isRegisterpressed) {
            if (RevealApplication.isbackpressed) {
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                RevealApplication.isbackpressed = false;
            } else if (!RevealApplication.isbackpressed) {
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                RevealApplication.isbackpressed = true;
            }
        }else{
            overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
        }
        // Cleared on every resume before the pages are reselected.
        RevealApplication.hasProfiles=false;
        // updateScreens restores the tab held in tabNumber; getDetails then fetches fresh profile
        // data whose reply arrives in onSuccess.
        updateScreens();
        getDetails();

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(rReciever);
        // Releases the location client that getLocations built in onResume; the next onResume
        // builds and connects a new one.
        Utility.releaseLocationClient(mGoogleApiClient, this);
    }

    /**
     * Same deferred-post pattern as addToolBar, but the tab comes from the static tabNumber
     * instead of the intent extra; with tabNumber still -1 nothing is selected.
     */
    private void updateScreens(){
        new Thread() {
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                Looper.prepare();
                try {
                    sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    RevealApplication.handle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tabNumber == 1) {
                                settingTab();
                            } else if(tabNumber == 2){
                                logoTab();
                            }else if(tabNumber == 3){
                                homeTab();
                            }
                        }
                    });
                }
            }
        }.start();
    }
    /**
     * Sends the stored id and secure_key with other_user_id "0" and the last coordinates saved by
     * updateLocationUI, which are empty strings before any fix has been stored. This activity is
     * passed as the callback, so the reply comes back to onSuccess or onError, and onSuccess
     * filters on the GET_DETAILS name.
     */
    private void getDetails(){

        if (Utility.hasInternetConection(ctx)){
            Map<String, String> params = new HashMap<String, String>();
            params = new HashMap<String, String>();
            params.put("user_id",RevealApplication.shared().getString("id", ""));
            params.put("secure_key",RevealApplication.shared().getString("secure_key", ""));
            params.put("other_user_id","0");
            params.put("lat",RevealApplication.shared().getString("reveal_latitudes",""));
            params.put("longt",RevealApplication.shared().getString("reveal_longitude",""));
            Webservices.APICall(ctx, Constants.GET_DETAILS, BaseActivity.this, params);
        } else {
            // Offline: only a toast is shown and the preferences keep their previous profile
            // values.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onClick(View v) {
        // All three tab icons hide the keyboard, start UpdateSettingService when
        // RevealApplication.UpdateSetting is set, then switch tab; tapping the header only hides
        // the keyboard.
        switch (v.getId()){
            case R.id.ll_header:
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.settingsTA:
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                updateSettings();
                settingTab();
                break;
            case R.id.logoTA:
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                updateSettings();
                logoTab();
                break;
            case R.id.homeTA: {
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                updateSettings();
                homeTab();
            }
                break;

        }
    }
    /**
     * Selects page 0 and records the choice in static flags, tabNumber and both tab preferences,
     * each put committed on its own.
     */
    private void settingTab(){
        RevealApplication.isDashboardClicked = false;
        RevealApplication.isSettingOpen = true;
        logoTA.setImageResource(R.drawable.ic_reveal_inactive);
        settingTA.setImageResource(R.drawable.ic_setting_active);
        homeTA.setImageResource(R.drawable.ic_message_inactive);
        mainHeader_Rl.setVisibility(View.VISIBLE);
        tabNumber = 1;
        RevealApplication.editor().putBoolean("is_dsahboard_opened",false).commit();
        RevealApplication.editor().putBoolean("is_match_pending_opened",false).commit();
        pager.setCurrentItem(0, true);
        // The back arrow is GONE only while the bar is in its normal layout;
        // startAnimationSettings makes it visible, so a second tap on settings does not slide the
        // icon a second time.
        if(backToDashboard_Iv.getVisibility()==View.GONE) {
            startAnimationSettings();
        }
    }
    /**
     * Selects page 1; unlike the other two tabs it runs no bar animation, and restoring the bar
     * after a slide is left to dashboardOpen plus startAnimationLogo or startAnimationLogo1.
     */
    public void logoTab(){
        RevealApplication.isDashboardClicked =true;
        RevealApplication.isSettingOpen = false;
        logoTA.setImageResource(R.drawable.ic_reveal_active);
        settingTA.setImageResource(R.drawable.ic_setting_inactive);
        homeTA.setImageResource(R.drawable.ic_message_inactive);
        RevealApplication.editor().putBoolean("is_dsahboard_opened",true).commit();
        RevealApplication.editor().putBoolean("is_match_pending_opened",false).commit();
        tabNumber = 2;
        pager.setCurrentItem(1, true);
    }
    /**
     * Selects page 2 with the same bookkeeping as settingTab, marking is_match_pending_opened true
     * instead.
     */
    private void homeTab(){
        RevealApplication.isDashboardClicked = false;
        RevealApplication.isSettingOpen = false;
        logoTA.setImageResource(R.drawable.ic_reveal_inactive);
        settingTA.setImageResource(R.drawable.ic_setting_inactive);
        homeTA.setImageResource(R.drawable.ic_message_active);
        mainHeader_Rl.setVisibility(View.VISIBLE);
        tabNumber = 3;
        RevealApplication.editor().putBoolean("is_dsahboard_opened",false).commit();
        RevealApplication.editor().putBoolean("is_match_pending_opened",true).commit();
        pager.setCurrentItem(2, true);
        // Same guard as in settingTab: the slide runs only from the normal bar layout.
        if(backToDashboard_Iv.getVisibility()==View.GONE) {
            startAnimationHome();
        }
    }

    /**
     * Does nothing unless the shared UpdateSetting flag is set.
     */
    private void updateSettings(){
        if(RevealApplication.UpdateSetting) {
            startService(new Intent(ctx, UpdateSettingService.class));
        }
    }
    @Override
    public void onSuccess(String result, String api_name) {
        // Replies for other API names are ignored here.
        if (api_name.equalsIgnoreCase(Constants.GET_DETAILS)) {
            try {
                JSONObject jb=new JSONObject(result);
                // Wrapped on its own so a reply without is_deleted still goes on to the remaining
                // steps.
                try {
                    if (jb.getInt("is_deleted") == 1) {
                        RevealApplication.logout(BaseActivity.this, ctx);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A value of 1 turns the dot on and broadcasts UPADTE_REDDOT, which this
                // activity's receiver turns into a visible dot; any other value leaves
                // show_red_dot as it was. A missing key throws to the outer catch and skips
                // everything below.
                if(jb.getInt("is_badged_read")==1){
                    RevealApplication.editor().putBoolean("show_red_dot", true).commit();
                    Intent i = new Intent();
                    i.setAction(Constants.UPADTE_REDDOT);
                    sendBroadcast(i);
                }
                // Every getString and getInt on user_details below is required: a missing key
                // throws JSONException to the outer catch, leaving the keys already committed in
                // place and skipping the rest, including the tour check.
                if(jb.getBoolean("status")) {

                    JSONObject jo = jb.getJSONObject("user_details");
                    RevealApplication.editor().putString("id",jo.getString("id")).commit();
                    RevealApplication.editor().putString("social_id", jo.getString("social_id")).commit();
                    RevealApplication.editor().putString("social_type", jo.getString("social_type")).commit();
                    String name=jo.getString("name");
                    // Rewrites both tab preferences from tabNumber so they match the tab currently
                    // on screen.
                    RevealApplication.editor().putBoolean("is_dsahboard_opened", tabNumber == 2).commit();
                    RevealApplication.editor().putBoolean("is_match_pending_opened", tabNumber == 3).commit();
                    RevealApplication.editor().putString("name",name).commit();
                    RevealApplication.editor().putString("instagram_user",jo.getString("instagram_user")).commit();
                    RevealApplication.editor().putString("email",jo.getString("email")).commit();
                    RevealApplication.editor().putString("gender",jo.getString("gender")).commit();
                    RevealApplication.editor().putString("date_of_birth",jo.getString("date_of_birth")).commit();
                    RevealApplication.editor().putString("country",jo.getString("country")).commit();
                    RevealApplication.editor().putString("full_address",jo.getString("full_address")).commit();
                    RevealApplication.editor().putString("interestedIn",jo.getString("interested_in")).commit();
                    RevealApplication.editor().putString("state",jo.getString("state")).commit();
                   RevealApplication.editor().putString("profile_image",jo.getString("profile_image").replace("https:/s","https://s")).commit();
                    RevealApplication.editor().putString("profile_edit",jo.getString("profile_edit")).commit();
                    RevealApplication.editor().putString("city",jo.getString("city")).commit();
                    RevealApplication.editor().putString("status",jo.getString("status")).commit();
                    RevealApplication.editor().putString("about",jo.getString("about")).commit();
                    RevealApplication.editor().putString("interests",jo.getString("interests")).commit();
                    RevealApplication.editor().putString("check_interests",jo.getString("check_interests")).commit();
                    RevealApplication.editor().putString("current_work",jo.getString("current_work")).commit();
                    RevealApplication.editor().putString("check_current_work",jo.getString("check_current_work")).commit();
                    RevealApplication.editor().putString("college_uni",jo.getString("college/uni")).commit();
                    RevealApplication.editor().putString("check_college_uni",jo.getString("check_college_uni")).commit();
                    RevealApplication.editor().putString("device_id",jo.getString("device_id")).commit();
                    RevealApplication.editor().putString("device_type",jo.getString("device_type")).commit();
                    RevealApplication.editor().putString("secure_key",jo.getString("secure_key")).commit();
                    RevealApplication.editor().putString("min_dist",jo.getString("min_dist")).commit();
                    RevealApplication.editor().putString("max_dist",jo.getString("max_dist")).commit();
                    RevealApplication.editor().putString("min_age",jo.getString("min_age")).commit();
                    RevealApplication.editor().putString("max_age",jo.getString("max_age")).commit();
                    RevealApplication.editor().putString("interestedIn",jo.getString("interested_in")).commit();
                    // Payment and swipe fields have their own fallback: if any read fails, all
                    // five are rewritten with defaults (ispaid 0, swipeCount 0, mode 1,
                    // creditCount 0, empty last_swap_time), overwriting values already committed
                    // in this block.
                    try{
                        RevealApplication.editor().putInt("ispaid",jo.getInt("is_paid")).commit();
                        RevealApplication.editor().putInt("swipeCount",jo.getInt("swap_count")).commit();
                        RevealApplication.editor().putInt("mode",jo.getInt("mode")).commit();
                        RevealApplication.editor().putInt("creditCount",jo.getInt("credit")).commit();
                        RevealApplication.editor().putString("last_swap_time",jo.getString("last_swap_time")).commit();

                        // A missing or malformed subscription object is ignored, leaving the
                        // previously stored expiry date and type untouched.
                        try {
                            JSONObject jo_subscription = jo.getJSONObject("user_subscription");
                            RevealApplication.editor().putString("subscription_expiry_date", jo_subscription.getString("expire_date")).commit();
                            RevealApplication.editor().putString("subscription_type", jo_subscription.getString("subscription_type")).commit();
                        }catch (Exception ee){

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        RevealApplication.editor().putInt("ispaid",0).commit();
                        RevealApplication.editor().putInt("swipeCount",0).commit();
                        RevealApplication.editor().putInt("mode",1).commit();
                        RevealApplication.editor().putInt("creditCount",0).commit();
                        RevealApplication.editor().putString("last_swap_time","").commit();
                    }
                    // Sent after both the normal and the fallback path so listeners reread the
                    // credit count.
                    sendBroadcast(new Intent(Constants.UPDATE_CREDIT_COUNT));

                    // Server keys and stored keys differ here: push_notification goes to
                    // push_notification_update and checkin_status goes to hookup_notification.
                    RevealApplication.editor().putInt("push_notification_update",jo.getInt("push_notification")).commit();
                    RevealApplication.editor().putInt("email_notification",jo.getInt("email_notification")).commit();
                    RevealApplication.editor().putInt("hookup_notification",jo.getInt("checkin_status")).commit();
                    RevealApplication.editor().putString("created_at",jo.getString("created_at")).commit();
                    RevealApplication.editor().putString("updated_at",jo.getString("updated_at")).commit();
                    RevealApplication.editor().putString("age",jo.getString("age")).commit();
                    RevealApplication.editor().putString("lives_status",jo.getString("lives_status")).commit();
                    RevealApplication.editor().putString("thumb_profile_image",jo.getString("thumb_profile_image")).commit();

                    // Each image's position is its index in the server array; the list is stored
                    // as one Gson JSON string. Because the put happens after the loop, any failure
                    // keeps the previously stored gallery_images value whole.
                    ArrayList<GalleryInfo> galleryinfo=new ArrayList<>();
                    try{
                        JSONArray ja_for_gallery = jo.getJSONArray("gallery_images");
                        for(int j=0;j<ja_for_gallery.length();j++){
                            JSONObject jo_gallery = ja_for_gallery.getJSONObject(j);
                            GalleryInfo info=new GalleryInfo();
                            info.setGallery_id(jo_gallery.getString("gallery_id"));
                            info.setGallery_url(jo_gallery.getString("gallery_url").replace("https:/s","https://s"));
                            info.setGallery_thumb_url(jo_gallery.getString("gallery_thumb_url").replace("https:/s","https://s"));
                            info.setGallery_position(j);
                            galleryinfo.add(info);
                        }
                        String sModel = gson.toJson(galleryinfo);
                        RevealApplication.editor().putString("gallery_images",sModel).commit();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Lets other screens reload the profile; this activity's receiver does not
                    // listen for REFRESH_PROFILE.
                    Intent i = new Intent();
                    i.setAction(Constants.REFRESH_PROFILE);
                    sendBroadcast(i);
                }else{
                    // A status of false only shows the server message, and only when the user is
                    // marked as logged in.
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)){
                        Toast.makeText(getApplicationContext(), jb.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
                // Runs after every parsed reply, whatever its status, until the tour's last close
                // sets show_popup_first_time_dashboard; the tour starts at step 1 anchored on the
                // logo icon.
                if (!RevealApplication.shared().getBoolean("show_popup_first_time_dashboard", false)){
                    displayPopupWindow(logoTA, 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onError(VolleyError volleyError) {
        // Only logs; a failed request leaves the preferences and the screen as they were.
        try {
            Log.i("errors", volleyError.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // LOCATION CODE STARTED
    public void getLocations() {
        // Without both location permissions it asks for all five and starts no location work now;
        // the system permission dialog pauses this activity, so the following onResume calls this
        // method again.
        if (!checkPermission()) {
            requestPermission();
        } else {
            // Order matters: the settings request is built from mLocationRequest, and
            // checkLocationSettings needs both the client and the settings request.
            buildGoogleApiClient();
            createLocationRequest();
            buildLocationSettingsRequest();

            // With GPS off, the settings check is replaced by the GPS dialog, whose return path in
            // onActivityResult runs the check instead.
            if (isGPSOn()) {
                checkLocationSettings();
            } else {
                showSettingsAlert("GPS");
            }
            // Connects in every branch; onConnected then reads the last known location or starts
            // updates.
            mGoogleApiClient.connect();
        }
    }
    /**
     * Returns true only when fine and coarse location are both granted; losing either one triggers
     * a new request.
     */
    private boolean checkPermission() {
        int result = ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);

        int result1 = ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_COARSE_LOCATION);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;

    }
    private static final int PERMISSION_REQUEST_CODE = 200;

    private void requestPermission() {

        // The array order is relied on by onRequestPermissionsResult, which reads grantResults by
        // index: 0 camera, 1 fine location, 2 coarse location, 3 read storage, 4 write storage.
        ActivityCompat.requestPermissions(this, new String[]{CAMERA,ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION,READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is interrupted, skips all handling.
                if (grantResults.length > 0) {
                    boolean CameraLocation = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean locationAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean locationAccepted1 = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean READExetrnal_Location = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean WRITEExetrnal_Location = grantResults[4] == PackageManager.PERMISSION_GRANTED;

                    if (CameraLocation && locationAccepted && locationAccepted1&&READExetrnal_Location&&WRITEExetrnal_Location) {
                        Toast.makeText(getApplicationContext(), "Permission Granted, now app can access Camera, Location and Storage.", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Denied, application might not work as desired.", Toast.LENGTH_LONG).show();

                        // Only the camera rationale decides whether to offer the OK/Cancel
                        // re-request; when the system reports no rationale for the camera, as
                        // after "don't ask again", only the denial toast appears.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(CAMERA)) {
                                showMessageOKCancel("You need to allow access to all the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{CAMERA,ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION,READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE},
                                                            PERMISSION_REQUEST_CODE);

                                                }
                                            }
                                        });
                                return;
                            }


                        }
                    }
                }
                break;
        }
    }

    /**
     * OK runs the listener passed in, which re-requests the permissions; Cancel just closes the
     * dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * Builds a fresh client on each call, replacing the field, with this activity receiving both
     * connection callbacks.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(BaseActivity.this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * High-accuracy updates at the intervals defined by the constants above.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Wraps the single location request so the settings check can tell whether the device can
     * satisfy it.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * The outcome arrives in this activity's onResult.
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        result.setResultCallback(this);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // With no fix held yet, it only reads the last known location, which may be null and is
        // then ignored by updateLocationUI; continuous updates start through onResult or
        // onActivityResult. A fix kept from an earlier client starts updates right away.
        if (mCurrentLocation == null) {

            // Returns only when both permissions are denied; one granted permission is enough to
            // go on.
            if (ActivityCompat.checkSelfPermission(BaseActivity.this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BaseActivity.this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }

            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            updateLocationUI();
        } else {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Handles the check issued by checkLocationSettings. SUCCESS runs startLocationUpdates, which
     * checks the settings once more before requesting updates. RESOLUTION_REQUIRED opens the
     * system dialog under REQUEST_CHECK_SETTINGS; onActivityResult does not branch on that code,
     * so after the user accepts, updates start on the next pass through getLocations.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:

                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {

                    status.startResolutionForResult((Activity) ctx, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every delivered fix replaces the held one and is written to preferences.
        mCurrentLocation = location;
        updateLocationUI();
    }

    private void updateLocationUI() {
        // Coordinates are stored as strings through concatenation, so a latitude of 12.5 is saved
        // as "12.5"; a null fix writes nothing.
        if (mCurrentLocation != null) {
            RevealApplication.editor().putString("reveal_latitudes", "" + mCurrentLocation.getLatitude()).commit();
            RevealApplication.editor().putString("reveal_longitude", "" + mCurrentLocation.getLongitude()).commit();

            isLocationAvailable = true;
        }

    }

    /**
     * On the first call premium_dialog is still null, and the catch absorbs the resulting
     * exception before a new dialog is built. The dialog fills the screen and cannot be cancelled;
     * its OK button is the only way out and opens the system location settings.
     */
    public void showSettingsAlert(String provider) {
        try {
            if (premium_dialog.isShowing()) {
                premium_dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        premium_dialog = new Dialog(ctx);
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premium_dialog.setContentView(R.layout.gps_popup);
        CustomRegularText ok_Btn = (CustomRegularText) premium_dialog.findViewById(R.id.tv_ok);
        ok_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_CHECK_GPS);
            }
        });
        premium_dialog.setCancelable(false);
        premium_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        premium_dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimationslide;
        premium_dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_GPS) {
            if (isGPSOn()) {
                checkLocationSettings();
            } else {
                showSettingsAlert("GPS");
            }

        }
    }

    /**
     * Checks only the GPS provider, so a device using network location alone counts as off.
     */
    public boolean isGPSOn() {
        manager = (LocationManager) ctx.getSystemService(Activity.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Repeats the settings check before requesting updates so they begin only when the settings
     * are satisfied; fixes then arrive in onLocationChanged.
     */
    protected void startLocationUpdates() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i(TAG, "All location settings are satisfied.");
                        // Same rule as onConnected: it returns only when both permissions are
                        // denied, and that return also skips the updateLocationUI call below.
                        if (ActivityCompat.checkSelfPermission(ctx, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BaseActivity.this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            return;
                        }
                        LocationServices.FusedLocationApi.requestLocationUpdates(
                                mGoogleApiClient, mLocationRequest, BaseActivity.this);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(BaseActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Unlike onResult, this path tells the user the settings cannot be fixed
                        // from the app.
                        Toast.makeText(ctx, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.", Toast.LENGTH_LONG).show();
                        break;
                }
                // Runs for every status except the early return above, storing whatever fix is
                // already held.
                updateLocationUI();
            }
        });
    }

    /**
     * Shows one step of the first-run tour over the whole screen; the anchor view supplies the
     * window for showAtLocation. On the first call popup is still null, and the catch absorbs that
     * before a new window is built.
     */
    public void displayPopupWindow(View view,int position) {
        try {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
         popup = new PopupWindow(ctx);
        LayoutInflater layoutInflater  = (LayoutInflater)ctx.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.first_time_popup, null);
        AppCompatImageView arrowLeft=(AppCompatImageView)popupView.findViewById(R.id.iv_arrowleft);
        AppCompatImageView arrowCenter=(AppCompatImageView)popupView.findViewById(R.id.iv_arrowcenter);
        AppCompatImageView arrowCenterLeft=(AppCompatImageView)popupView.findViewById(R.id.iv_arrowcenterleft);
        AppCompatImageView arrowCenterRight=(AppCompatImageView)popupView.findViewById(R.id.iv_arrowcenterright);
        AppCompatImageView arrowRight=(AppCompatImageView)popupView.findViewById(R.id.iv_arrowright);
        TextView messageTV=(TextView)popupView.findViewById(R.id.tv_popuptext);
        LinearLayout dummyLL=(LinearLayout)popupView.findViewById(R.id.ll_discoverydummy);
        RelativeLayout crossRL=(RelativeLayout)popupView.findViewById(R.id.rl_cross);
        // Each step shows exactly one arrow: step 0 the left one, 1 centre-right, 2 right, 3
        // centre-left, 4 centre.
        if(position==0) {
            messageTV.setBackgroundResource(R.drawable.purple_rectangular);
            crossRL.setBackgroundResource(R.drawable.purple_dark_curve_rectangler);
            dummyLL.setVisibility(View.GONE);
            setArrow(arrowLeft,arrowCenter,arrowRight,arrowCenterLeft,arrowCenterRight);
            messageTV.setText("Update your profile and alter your search settings here.");
        }else if(position==1){
            messageTV.setBackgroundResource(R.drawable.purple_left_curve_rectangular);
            crossRL.setBackgroundResource(R.drawable.purple_dark_curve_rectangler);
            setArrow(arrowCenterRight,arrowCenter,arrowRight,arrowLeft,arrowCenterLeft);
            dummyLL.setVisibility(View.VISIBLE);
            messageTV.setText("Those that reveal to you will appear here. Swipe right to match.");
        }else if(position==2){
            messageTV.setBackgroundResource(R.drawable.purple_left_curve_rectangular);
            crossRL.setBackgroundResource(R.drawable.purple_dark_right_rectangular);
            dummyLL.setVisibility(View.GONE);
            setArrow(arrowRight,arrowLeft,arrowCenter,arrowCenterLeft,arrowCenterRight);
            messageTV.setText("Your matches and messages will appear here.");
        }else if(position==3){
            messageTV.setBackgroundResource(R.drawable.purple_left_curve_rectangular);
            crossRL.setBackgroundResource(R.drawable.purple_dark_curve_rectangler);
            setArrow(arrowCenterLeft,arrowCenterRight,arrowCenter,arrowRight,arrowLeft);
            dummyLL.setVisibility(View.VISIBLE);
            messageTV.setText("Check-In here to let people know you're available to meet today.");
        }else if(position==4){
            messageTV.setBackgroundResource(R.drawable.purple_left_curve_rectangular);
            crossRL.setBackgroundResource(R.drawable.purple_dark_curve_rectangler);
            setArrow(arrowCenter,arrowCenterLeft,arrowCenterRight,arrowRight,arrowLeft);
            dummyLL.setVisibility(View.VISIBLE);
            messageTV.setText("View profiles here and swipe right to reveal your interest.");
        }

        // Closing moves through the steps in the order 1, 4, 3, 0, 2; closing step 2, or any
        // position outside 0 to 4, ends the tour and may show the envelope popup once.
        crossRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if(position==0){
                    displayPopupWindow(homeTA,2);
                }else if(position==4){
                    displayPopupWindow(settingTA,3);
                }else if(position==1){
                    displayPopupWindow(settingTA,4);
                }else if(position==3){
                    displayPopupWindow(settingTA,0);
                }else{
                    // Setting this flag stops onSuccess from starting the tour again.
                    RevealApplication.editor().putBoolean("show_popup_first_time_dashboard", true).commit();
                    // The envelope popup is shown only when envelope records exist and it has not
                    // been closed before.
                    if(RevealApplication.isHavingEnvelopeRecords && !RevealApplication.shared().getBoolean("show_popup_first_time_envolpe", false)) {
                        displayPopupWindowForEnvolpe();
                    }
                }
            }
        });
        popup.setContentView(popupView);
        popup.setHeight(android.view.WindowManager.LayoutParams.MATCH_PARENT);
        popup.setWidth(android.view.WindowManager.LayoutParams.MATCH_PARENT);
        // Not focusable and not closable by outside touches, so the close button is the only way
        // to dismiss it.
        popup.setOutsideTouchable(false);
        popup.setFocusable(false);
        popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_black_center)));
        popup.showAtLocation(view, Gravity.TOP, 0, 0);
    }
    /**
     * Single-step popup shown after the tour; closing it sets show_popup_first_time_envolpe so it
     * is never offered again.
     */
    public void displayPopupWindowForEnvolpe() {
        try {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        popup = new PopupWindow(ctx);
        LayoutInflater layoutInflater  = (LayoutInflater)ctx.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.first_time_email_popup, null);
        RelativeLayout crossRL=(RelativeLayout)popupView.findViewById(R.id.rl_crossEnvelope);
        RelativeLayout rlBottom=(RelativeLayout)popupView.findViewById(R.id.rlBottom);

        crossRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                RevealApplication.editor().putBoolean("show_popup_first_time_envolpe", true).commit();
            }
        });
        popup.setContentView(popupView);
        popup.setHeight(android.view.WindowManager.LayoutParams.MATCH_PARENT);
        popup.setWidth(android.view.WindowManager.LayoutParams.MATCH_PARENT);
        popup.setOutsideTouchable(false);
        popup.setFocusable(false);
        popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_black_center)));
        popup.showAtLocation(rlBottom, Gravity.TOP, 0, 0);
    }
    /**
     * The first argument is made visible and the other four are hidden, so callers choose the
     * arrow through argument order alone.
     */
    public void setArrow(AppCompatImageView ivALeft,AppCompatImageView ivAC,AppCompatImageView ivRight,AppCompatImageView ivLeftCenter,AppCompatImageView ivRightCenter){
        ivALeft.setVisibility(View.VISIBLE);
        ivAC.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        ivLeftCenter.setVisibility(View.GONE);
        ivRightCenter.setVisibility(View.GONE);
    }
    /**
     * Hides the message and logo groups, shows the back arrow turned 180 degrees, and slides the
     * settings icon and arrow right by half the screen minus half the icon. With
     * RevealApplication.width 1080 and a 96-pixel icon, width is 48 and both move 540 - 48 = 492
     * pixels.
     */
    private void startAnimationSettings() {
        RevealApplication.isSettingOpen = true;
        backToDashboard_Iv.setVisibility(View.VISIBLE);
        messageLogo_Rl.setVisibility(View.GONE);
        revealLogo_Rl.setVisibility(View.GONE);
        backToDashboard_Iv.setRotation(180f);
        int width=(settingTA.getWidth()/2);
        ObjectAnimator animator = ObjectAnimator.ofFloat(settingTA, "translationX", 0,RevealApplication.width/2-width);
        animator.setDuration(300);
        animator.start();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(backToDashboard_Iv, "translationX", 0,RevealApplication.width/2-width);
        animator1.setDuration(300);
        animator1.start();
        // The arrow's listener is replaced on each slide, so it returns through the matching
        // reverse animation.
        backToDashboard_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                dashboardOpen();
                startAnimationLogo();
            }
        });
    }
    /**
     * Returns to page 1 while sliding the logo group, settings icon and message group back from
     * half the screen width on the right to 0.
     */
    private void startAnimationLogo(){
        tabNumber = 2;
        logoTA.setImageResource(R.drawable.ic_reveal_active);
        settingTA.setImageResource(R.drawable.ic_setting_inactive);
        homeTA.setImageResource(R.drawable.ic_message_inactive);
        ObjectAnimator animator = ObjectAnimator.ofFloat(revealLogo_Rl, "translationX", RevealApplication.width/2, 0);
        animator.setDuration(300);
        animator.start();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(settingTA, "translationX", RevealApplication.width/2, 0);
        animator1.setDuration(300);
        animator1.start();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(messageLogo_Rl, "translationX", RevealApplication.width/2, 0);
        animator2.setDuration(300);
        animator2.start();
        pager.setCurrentItem(1, true);
    }
    /**
     * Mirror of startAnimationSettings for the home tab: the settings icon and logo group are
     * hidden, the arrow is left unrotated, and the message group and arrow slide left by the same
     * half-width amount, computed from the home icon.
     */
    private void startAnimationHome() {
        settingTA.setVisibility(View.GONE);
        revealLogo_Rl.setVisibility(View.GONE);
        backToDashboard_Iv.setVisibility(View.VISIBLE);
        backToDashboard_Iv.setRotation(0f);
        int width=(homeTA.getWidth()/2);
        ObjectAnimator animator = ObjectAnimator.ofFloat(messageLogo_Rl, "translationX", 0,-(RevealApplication.width/2-width));
        animator.setDuration(300);
        animator.start();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(backToDashboard_Iv, "translationX", 0,-(RevealApplication.width/2-width));
        animator1.setDuration(300);
        animator1.start();
        backToDashboard_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                dashboardOpen();
                startAnimationLogo1();
            }
        });
    }

    /**
     * Restores the bar's normal visibility and hides the back arrow again, which re-arms the
     * slides in settingTab and homeTab; it also records the logo tab as open.
     */
    public void dashboardOpen(){
            settingTA.setVisibility(View.VISIBLE);
            revealLogo_Rl.setVisibility(View.VISIBLE);
            messageLogo_Rl.setVisibility(View.VISIBLE);
            backToDashboard_Iv.setVisibility(View.GONE);
            updateSettings();
            RevealApplication.isDashboardClicked =true;
            RevealApplication.isSettingOpen = false;
            RevealApplication.editor().putBoolean("is_dsahboard_opened",true).commit();
            RevealApplication.editor().putBoolean("is_match_pending_opened",false).commit();
    }
    /**
     * Same as startAnimationLogo, but the three groups slide back from the left, matching the
     * leftward slide of startAnimationHome.
     */
    private void startAnimationLogo1(){
        tabNumber = 2;
        logoTA.setImageResource(R.drawable.ic_reveal_active);
        settingTA.setImageResource(R.drawable.ic_setting_inactive);
        homeTA.setImageResource(R.drawable.ic_message_inactive);
        ObjectAnimator animator = ObjectAnimator.ofFloat(revealLogo_Rl, "translationX", -(RevealApplication.width/2), 0);
        animator.setDuration(300);
        animator.start();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(settingTA, "translationX", -(RevealApplication.width/2), 0);
        animator1.setDuration(300);
        animator1.start();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(messageLogo_Rl, "translationX", -(RevealApplication.width/2), 0);
        animator2.setDuration(300);
        animator2.start();
        pager.setCurrentItem(1, true);
    }
    /**
     * Handles the three actions registered in onResume.
     */
    public class BroadCastRecieverRefersh extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Constants.REFRESH_DASHBOARD)) {
                // A new adapter rebuilds all three pages; the page is then reselected from
                // tabNumber, and with tabNumber at -1 the pager stays on the new adapter's first
                // page.
                pagerAdapter=new DashboardPagerAdapter(getSupportFragmentManager());
                pager.setAdapter(pagerAdapter);
                if (tabNumber == 1) {
                    pager.setCurrentItem(0, true);
                } else if (tabNumber == 2) {
                    pager.setCurrentItem(1, true);
                } else if (tabNumber == 3) {
                    pager.setCurrentItem(2, true);
                }
            }else if (intent.getAction().equalsIgnoreCase(Constants.UPADTE_REDDOT)) {
                // Unlike onResume, this path shows the dot even while page 2 is on screen.
                if(RevealApplication.shared().getBoolean("show_red_dot",false)){
                        unReadDotTA_Iv.setVisibility(View.VISIBLE);
                }else{
                    unReadDotTA_Iv.setVisibility(View.GONE);
                }
            }
            else if (intent.getAction().equalsIgnoreCase(Constants.UPADTE_LOGO_REDDOT)) {

            }

        }
    }
    /**
     * Static helper that removes every notification this app has posted, through the system
     * NotificationManager.
     */
    public  static  void  cancelNotification(Context ctx)
    {

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancelAll();

    }
}
