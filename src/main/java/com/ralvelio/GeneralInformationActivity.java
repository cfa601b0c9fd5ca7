/*
 * Completes a mobile sign-up once the user has entered a name and a city and chosen a country. It
 * posts these with the mobile number from the launching intent, the stored push token and the
 * stored location to the MOBILE_SIGNUP endpoint. On a successful reply, user_details are copied
 * field by field into RevealApplication's shared preferences and the gallery is stored as Gson
 * JSON. The task is then cleared and restarted at EditProfileActivity or BaseActivity, depending
 * on check_user. A reply marking the account blocked instead opens a popup whose button sends a
 * REACTIVE_MAIL request, and that reply is handled by the same onSuccess.
 */
package com.ralvelio;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.ralvelio.Enums.DeviceType;
import com.ralvelio.customclass.CustomLightText;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.models.GalleryInfo;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.CustomProgressDialog;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.Webservices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View.OnScrollChangeListener exists only from API 23, and the annotation silences lint for that;
 * setDefaults registers the listener only when the device runs API 23 or later.
 */
@TargetApi(Build.VERSION_CODES.M)
public class GeneralInformationActivity extends AppCompatActivity implements View.OnClickListener, GetResponseInterface, View.OnScrollChangeListener {

    ImageView backTA;
    TextView doneTA;
    TextView activityName;
    EditText name_Et, city_Et;
    ImageView infoIconIv;
    ScrollView main_Sv;
    TextView country_Tv;
    Context ctx = this;
    boolean isbackpressed = false;
    Bundle extra;
    /**
     * Filled in setDefaults from the launching intent's "mobile_no" extra; it stays empty when
     * that extra is absent.
     */
    String mobileNo = "";
    Gson gson;
    CustomProgressDialog customprogressdial;
    /**
     * Ensures the forced scroll-to-top is triggered only by the first scroll events, until the
     * posted runnable clears it.
     */
    boolean isFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_information);
        customprogressdial = new CustomProgressDialog(ctx, "", false);
        gson = new Gson();
        // findView calls setListeners, which calls setDefaults, so this one call binds the views,
        // attaches the listeners and fills the defaults in that order.
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isbackpressed) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            isbackpressed = false;
        } else if (!isbackpressed) {
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            isbackpressed = true;
        }
    }


    private void findView() {
        backTA = (ImageView) findViewById(R.id.backTA);
        doneTA = (TextView) findViewById(R.id.doneTA);
        activityName = (TextView) findViewById(R.id.activityName);
        name_Et = (EditText) findViewById(R.id.et_name);
        city_Et = (EditText) findViewById(R.id.et_city);
        country_Tv = (TextView) findViewById(R.id.tv_country);
        main_Sv = (ScrollView) findViewById(R.id.sv_main);
        infoIconIv = (ImageView) findViewById(R.id.iv_infoicon);
        setListeners();
    }

    private void setListeners() {
        doneTA.setOnClickListener(this);
        infoIconIv.setOnClickListener(this);
        country_Tv.setOnClickListener(this);
        setDefaults();
    }

    private void setDefaults() {
        // getExtras returns null when the intent carries no extras, so the launching intent must
        // include at least one extra for the next line to work.
        extra = getIntent().getExtras();
        mobileNo = extra.getString("mobile_no", "");
        // This screen has no back button; the toolbar's done text becomes "Next" and submits the
        // form.
        backTA.setVisibility(View.GONE);
        doneTA.setText("Next");
        activityName.setText("General Information");
        name_Et.setTypeface(RevealApplication.regular);
        city_Et.setTypeface(RevealApplication.regular);

        // Below API 23 there is no scroll-change listener, so the view is scrolled to the top once
        // here; newer devices do this in onScrollChange on the first scroll event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            main_Sv.setOnScrollChangeListener(this);
        } else {
            main_Sv.fullScroll(View.FOCUS_UP);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.doneTA:
                // The keyboard is hidden before validation, so it closes even when a toast then
                // reports a missing field.
                Utility.hideKeyboardOnButtonHit(ctx, doneTA);
                // Name, city and country are checked in that order, and only the first empty one
                // is reported. The country is read from country_Tv's text, which the country
                // dialog fills instead of typed input.
                if (name_Et.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please enter the name.", Toast.LENGTH_LONG).show();
                } else if (city_Et.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please enter the city.", Toast.LENGTH_LONG).show();
                } else if (country_Tv.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please select the country.", Toast.LENGTH_LONG).show();
                } else {
                    mobileSignUp();
                }
                break;
            case R.id.iv_infoicon:
                String name_info = "This is the name that will display on your profile. Please put both first names if a couple.";
                Utility.generalPopup(ctx, name_info);
                break;
            case R.id.tv_country:
                Utility.hideKeyboardOnButtonHit(ctx, country_Tv);
                Utility.showCountryDialog(ctx, country_Tv);
                break;
        }
    }

    /**
     * For Mobile Sign Up
     * <p>
     * Post data::
     * mobile_number, app_version, device_id, device_type,
     * lat, longt, name, country, city, state
     */
    private void mobileSignUp() {
        // Without connectivity, only a toast appears; no progress dialog is opened and nothing is
        // sent.
        if (Utility.hasInternetConection(ctx)) {
            customprogressdial.showDialog();
            Map<String, Object> post_array = new HashMap<>();
            Map<String, String> hash_main = new HashMap<>();
            hash_main.put("mobile_number", mobileNo);
            // app_version and state are always sent empty. lat and longt are whatever strings were
            // last stored under the reveal_latitudes and reveal_longitude keys, or empty if none
            // were stored.
            hash_main.put("app_version", "");
            // device_id carries the stored FCM token, not a hardware identifier.
            hash_main.put("device_id", RevealApplication.shared().getString(Constants.FCM_TOKEN, ""));
            hash_main.put("device_type", DeviceType.ANDROID);
            hash_main.put("lat", RevealApplication.shared().getString("reveal_latitudes", ""));
            hash_main.put("longt", RevealApplication.shared().getString("reveal_longitude", ""));
            hash_main.put("name", name_Et.getText().toString().trim());
            hash_main.put("country", country_Tv.getText().toString().trim());
            hash_main.put("city", city_Et.getText().toString().trim());
            hash_main.put("state", "");
            Webservices.APICall(ctx, Constants.MOBILE_SIGNUP, GeneralInformationActivity.this, hash_main);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess(String resultx, String requesttype) {
        // Hidden for every response type, including the REACTIVE_MAIL reply.
        if (customprogressdial.isShowing())
            customprogressdial.hideDialog();
        if (requesttype.equalsIgnoreCase(Constants.MOBILE_SIGNUP)) {
            try {
                JSONObject result = new JSONObject(resultx);
                // A false status falls to the else branch below, which shows the server's message.
                // A true status continues into the block check and the profile copy.
                if (result.getBoolean("status")) {
                    try {
                        // A blocked account opens the unlock popup and returns before anything is
                        // stored. If is_blocked is missing, the exception is logged and the normal
                        // path continues.
                        if (result.getInt("is_blocked") == 1) {
                            generalDeactivatedPopup(ctx, result.getString("message"), result.getString("user_id"));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each getString below throws JSONException when its key is missing. The outer
                    // catch only logs it, so the keys committed so far stay stored and the
                    // navigation at the end is skipped.
                    JSONObject js_userdetails = result.getJSONObject("user_details");
                    RevealApplication.editor().putString("id", js_userdetails.getString("id")).commit();
                    RevealApplication.editor().putString("social_id", js_userdetails.getString("social_id")).commit();
                    RevealApplication.editor().putString("social_type", js_userdetails.getString("social_type")).commit();
                    String name = js_userdetails.getString("name");
                    RevealApplication.editor().putString("name", name).commit();
                    RevealApplication.editor().putString("instagram_user", js_userdetails.getString("instagram_user")).commit();
                    RevealApplication.editor().putString("email", js_userdetails.getString("email")).commit();
                    RevealApplication.editor().putString("gender", js_userdetails.getString("gender")).commit();
                    RevealApplication.editor().putString("date_of_birth", js_userdetails.getString("date_of_birth")).commit();
                    RevealApplication.editor().putString("country", js_userdetails.getString("country")).commit();
                    RevealApplication.editor().putString("full_address", js_userdetails.getString("full_address")).commit();
                    // Preference keys do not always match the JSON keys: interested_in is stored
                    // as interestedIn and college/uni as college_uni, so readers must use the
                    // preference name.
                    RevealApplication.editor().putString("interestedIn", js_userdetails.getString("interested_in")).commit();
                    RevealApplication.editor().putString("state", js_userdetails.getString("state")).commit();
                    String profileimage = (js_userdetails.getString("profile_image"));
                    profileimage = profileimage.replace("https:/s", "https://s");
                    RevealApplication.editor().putString("profile_image", profileimage).commit();
                    RevealApplication.editor().putString("profile_edit", js_userdetails.getString("profile_edit")).commit();
                    RevealApplication.editor().putString("city", js_userdetails.getString("city")).commit();
                    RevealApplication.editor().putString("status", js_userdetails.getString("status")).commit();
                    RevealApplication.editor().putString("about", js_userdetails.getString("about")).commit();
                    RevealApplication.editor().putString("interests", js_userdetails.getString("interests")).commit();
                    RevealApplication.editor().putString("check_interests", js_userdetails.getString("check_interests")).commit();
                    RevealApplication.editor().putString("current_work", js_userdetails.getString("current_work")).commit();
                    RevealApplication.editor().putString("check_current_work", js_userdetails.getString("check_current_work")).commit();
                    RevealApplication.editor().putString("college_uni", js_userdetails.getString("college/uni")).commit();
                    RevealApplication.editor().putString("check_college_uni", js_userdetails.getString("check_college_uni")).commit();
                    RevealApplication.editor().putString("device_id", js_userdetails.getString("device_id")).commit();
                    RevealApplication.editor().putString("device_type", js_userdetails.getString("device_type")).commit();
                    RevealApplication.editor().putString("secure_key", js_userdetails.getString("secure_key")).commit();
                    RevealApplication.editor().putString("min_dist", js_userdetails.getString("min_dist")).commit();
                    RevealApplication.editor().putString("max_dist", js_userdetails.getString("max_dist")).commit();
                    RevealApplication.editor().putString("min_age", js_userdetails.getString("min_age")).commit();
                    RevealApplication.editor().putString("max_age", js_userdetails.getString("max_age")).commit();

                    try {
                        // If any of these four ints is missing or not numeric, the catch
                        // overwrites all four with the defaults paid 0, swipes 0, mode 1 and
                        // credit 0, including values already stored from this reply.
                        RevealApplication.editor().putInt("ispaid", js_userdetails.getInt("is_paid")).commit();
                        RevealApplication.editor().putInt("swipeCount", js_userdetails.getInt("swap_count")).commit();
                        RevealApplication.editor().putInt("mode", js_userdetails.getInt("mode")).commit();
                        RevealApplication.editor().putInt("creditCount", js_userdetails.getInt("credit")).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                        RevealApplication.editor().putInt("ispaid", 0).commit();
                        RevealApplication.editor().putInt("swipeCount", 0).commit();
                        RevealApplication.editor().putInt("mode", 1).commit();
                        RevealApplication.editor().putInt("creditCount", 0).commit();
                    }

                    // Unlike the block above, these getInt calls are unguarded, so a missing key
                    // aborts the rest of the copy and the navigation. checkin_status is stored
                    // under hookup_notification.
                    RevealApplication.editor().putInt("push_notification_update", js_userdetails.getInt("push_notification")).commit();
                    RevealApplication.editor().putInt("email_notification", js_userdetails.getInt("email_notification")).commit();
                    RevealApplication.editor().putInt("hookup_notification", js_userdetails.getInt("checkin_status")).commit();
                    RevealApplication.editor().putString("created_at", js_userdetails.getString("created_at")).commit();
                    RevealApplication.editor().putString("updated_at", js_userdetails.getString("updated_at")).commit();
                    RevealApplication.editor().putString("age", js_userdetails.getString("age")).commit();
                    RevealApplication.editor().putString("lives_status", js_userdetails.getString("lives_status")).commit();
                    RevealApplication.editor().putString("thumb_profile_image", js_userdetails.getString("thumb_profile_image")).commit();
                    RevealApplication.editor().putBoolean(Constants.IS_UPDATE_NEW_APP, true).commit();
                    // Each gallery entry's position is its array index, and both of its URLs get
                    // the same slash repair as the profile image. Any failure inside the try drops
                    // the whole gallery update, but sign-up still continues.
                    ArrayList<GalleryInfo> gallery = new ArrayList<>();
                    try {
                        String gallery_url;
                        JSONArray jr_galleryimage = js_userdetails.getJSONArray("gallery_images");
                        for (int i = 0; i < jr_galleryimage.length(); i++) {
                            JSONObject js = jr_galleryimage.getJSONObject(i);
                            GalleryInfo galobj = new GalleryInfo();
                            galobj.setGallery_id(js.getString("gallery_id"));
                            gallery_url = js.getString("gallery_url");
                            gallery_url = gallery_url.replace("https:/s", "https://s");
                            galobj.setGallery_url(gallery_url);
                            gallery_url = js.getString("gallery_thumb_url");
                            gallery_url = gallery_url.replace("https:/s", "https://s");
                            galobj.setGallery_thumb_url(gallery_url);
                            galobj.setGallery_position(i);
                            gallery.add(galobj);
                        }
                        String gallery_profile = gson.toJson(gallery);
                        RevealApplication.editor().putString("gallery_images", gallery_profile).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A check_user of "0" opens EditProfileActivity without setting
                    // IS_USER_LOGGED. Any other value marks the user logged in and opens
                    // BaseActivity with is_open_profile set to 1. Both intents clear the task, so
                    // back cannot return here.
                    if (js_userdetails.getString("check_user").equalsIgnoreCase("0")) {
                        isbackpressed = true;
                        RevealApplication.isFromProfile = false;
                        RevealApplication.isUpdatePopupShowing = false;
                        Intent intent = new Intent(this, EditProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        isbackpressed = true;
                        RevealApplication.editor().putBoolean(Constants.IS_USER_LOGGED, true).commit();
                        RevealApplication.isFromProfile = true;
                        RevealApplication.isUpdatePopupShowing = false;
                        Intent i = new Intent(this, BaseActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putInt("is_open_profile", 1);
                        i.putExtras(bundle);
                        startActivity(i);
                    }

                } else {
                    // If the reply lacks a message key, the JSONException is logged and nothing is
                    // shown.
                    Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requesttype.equalsIgnoreCase(Constants.REACTIVE_MAIL)) {
            try {
                JSONObject result = new JSONObject(resultx);
                // The reactivation reply's message is shown whatever its status value.
                Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_LONG).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Network errors only close the dialog; the user can tap Next again.
        if (customprogressdial.isShowing())
            customprogressdial.hideDialog();
    }

    /**
     * Reuses the generalpopup layout with the server's message and relabels its button "Request To
     * Unlock". Pressing the button cancels the dialog and then calls reActiveMail with the blocked
     * user's id. Dismissing the dialog any other way sends nothing.
     */
    public void generalDeactivatedPopup(Context ctx, String messagetxt, final String user_id) {
        // custom dialog
        final Dialog premium_dialog = new Dialog(ctx);
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premium_dialog.setContentView(R.layout.generalpopup);
        // set the custom dialog components - message text and button
        CustomLightText message = (CustomLightText) premium_dialog.findViewById(R.id.tv_message);
        CustomRegularText ok = (CustomRegularText) premium_dialog.findViewById(R.id.tv_ok);
        message.setText(messagetxt);
        ok.setText("Request To Unlock");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.cancel();
                reActiveMail(user_id);
            }
        });
        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        premium_dialog.getWindow().setGravity(Gravity.CENTER);
        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();
    }

    /**
     * Requests reactivation of a blocked account
     * <p>
     * Post data::
     * user_id
     */
    public void reActiveMail(String user_id) {
        // Uses the same connectivity and dialog pattern as mobileSignUp; the reply arrives in
        // onSuccess's REACTIVE_MAIL branch.
        if (Utility.hasInternetConection(ctx)) {
            customprogressdial.showDialog();
            Map<String, Object> post_array = new HashMap<>();
            Map<String, String> hash_main = new HashMap<>();
            hash_main.put("user_id", user_id);
            Webservices.APICall(ctx, Constants.REACTIVE_MAIL, GeneralInformationActivity.this, hash_main);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Runs on every scroll event until the posted runnable clears the flag, so several events
        // arriving before it runs can queue more than one scroll-to-top.
        if (isFirstTime) {
            main_Sv.post(new Runnable() {

                @Override
                public void run() {
                    isFirstTime = false;
                    // The scroll is queued with post instead of running inside the scroll callback
                    // itself.
                    main_Sv.fullScroll(View.FOCUS_UP);
                }
            });

        }
    }
}
