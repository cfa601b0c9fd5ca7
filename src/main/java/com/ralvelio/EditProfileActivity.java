/*
 * Loads the stored profile into the form and six photo slots, then works with the server in three
 * ways: photo upload through Webservices.uploadImage, photo removal through APICallReturnPosition,
 * and the profile save through APICall. Every photo change ends in onImageResponse, which stores
 * the returned user_details and redraws the slots from the stored gallery_images, so the slots
 * always follow preferences rather than the views. selectedSlot carries the target place from the
 * slot tap, through the source chooser, to the upload. The picture comes back through
 * onActivityResult for the device gallery or camera, and through onNewIntent for Facebook.
 * customprogressdial is shown before each request and hidden in each reply and error handler.
 */
package com.ralvelio;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvelio.Enums.ImageType;
import com.ralvelio.Enums.ImageTypeFrom;
import com.ralvelio.imageutils.DisplayDeviceGalary;
import com.ralvelio.imageutils.FacebookAlbumActivity;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.interfaces.GetResponsePositionInterface;
import com.ralvelio.models.FacebookPictureInfo;
import com.ralvelio.models.GalleryInfo;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.CustomProgressDialog;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.Webservices;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes a new user's profile (RevealApplication.isFromProfile false) or edits the profile of
 * a logged-in user (true). The photo slots show the stored gallery_images, the first one being
 * the profile image. A slot tap picks a photo from the device gallery, the camera or a Facebook
 * album and uploads it into that place; Remove deletes it. Save sends the fields to
 * UPDATE_PROFILE, stores the returned user_details and opens BaseActivity logged in.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, GetResponseInterface, GetResponsePositionInterface {

    /**
     * Request code for DisplayDeviceGalary. onActivityResult uploads only results that carry this
     * code together with RESULT_OK.
     */
    private static final int GALLERY_REQUEST = 100;
    /**
     * Each id is an included slot layout whose inner views share the same ids. The index of an id
     * is the slot's place, with 0 being the profile picture, and the four view arrays below are
     * sized from this array and share its index.
     */
    private static final int[] SLOT_IDS = {R.id.image_slot1, R.id.image_slot2, R.id.image_slot3,
            R.id.image_slot4, R.id.image_slot5, R.id.image_slot6};

    ImageView backTA;
    TextView doneTA, activityName, dob_Tv;
    EditText name_Et, about_Et, interests_Et, work_Et, college_Et;
    RadioButton male_Rb, female_Rb;
    Spinner interestedIn_Sp;
    CheckBox location_Cb;
    ImageView[] image_Iv = new ImageView[SLOT_IDS.length];
    ImageView[] upload_Iv = new ImageView[SLOT_IDS.length];
    LinearLayout[] remove_Ll = new LinearLayout[SLOT_IDS.length];
    ProgressBar[] progress_Pb = new ProgressBar[SLOT_IDS.length];
    /**
     * Replaced as a whole by showImages from preferences; it is never edited in place.
     */
    ArrayList<GalleryInfo> galleryList = new ArrayList<>();
    /**
     * Index in galleryList where the photo being picked goes: an occupied index is replaced, the
     * list size appends.
     */
    int selectedSlot = 0;
    Context ctx = this;
    Gson gson;
    CustomProgressDialog customprogressdial;
    /**
     * Created on the first Facebook login and then kept, so the login callback is registered only
     * once.
     */
    CallbackManager callbackManager;
    /**
     * Set true before another screen is launched and toggled by onResume; it decides which
     * transition onResume plays.
     */
    boolean isbackpressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        customprogressdial = new CustomProgressDialog(ctx, "", false);
        gson = new Gson();
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is true, the slide transition plays and the flag resets. Otherwise the
        // push-down transition plays and the flag is set, so the two transitions alternate across
        // resumes.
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
        dob_Tv = (TextView) findViewById(R.id.tv_dob);
        male_Rb = (RadioButton) findViewById(R.id.rb_male);
        female_Rb = (RadioButton) findViewById(R.id.rb_female);
        interestedIn_Sp = (Spinner) findViewById(R.id.sp_interested);
        about_Et = (EditText) findViewById(R.id.et_about);
        interests_Et = (EditText) findViewById(R.id.et_interests);
        work_Et = (EditText) findViewById(R.id.et_work);
        college_Et = (EditText) findViewById(R.id.et_college);
        location_Cb = (CheckBox) findViewById(R.id.cb_location);
        // Each slot's views are looked up under that slot's root, so the shared inner ids resolve
        // to the right views. One listener serves all six slots.
        for (int i = 0; i < SLOT_IDS.length; i++) {
            View slot = findViewById(SLOT_IDS[i]);
            image_Iv[i] = (ImageView) slot.findViewById(R.id.iv_image);
            upload_Iv[i] = (ImageView) slot.findViewById(R.id.iv_upload);
            remove_Ll[i] = (LinearLayout) slot.findViewById(R.id.ll_remove);
            progress_Pb[i] = (ProgressBar) slot.findViewById(R.id.progress_bar_image);
            image_Iv[i].setOnClickListener(this);
            remove_Ll[i].setOnClickListener(this);
        }
        backTA.setOnClickListener(this);
        doneTA.setOnClickListener(this);
        dob_Tv.setOnClickListener(this);
        setDefaults();
    }

    /**
     * Fills the fields from the stored profile. Commas inside an interest, the work or the
     * college are stored as "****^"; interests are shown one per line.
     */
    private void setDefaults() {
        // A new user has nowhere to go back to.
        backTA.setVisibility(RevealApplication.isFromProfile ? View.VISIBLE : View.GONE);
        activityName.setText("Edit Profile");
        doneTA.setText("Save");
        name_Et.setText(RevealApplication.shared().getString("name", ""));
        String dob = RevealApplication.shared().getString("date_of_birth", "");
        // "0000-00-00" and the text "null" both mean no date is stored, and the field is then left
        // empty.
        if (!dob.equalsIgnoreCase("0000-00-00") && !dob.equalsIgnoreCase("null")) {
            dob_Tv.setText(Utility.changeDateFormat(dob));
        }
        String gender = RevealApplication.shared().getString("gender", "");
        // Any other stored gender leaves both buttons unchecked, and updateProfile then sends an
        // empty gender.
        male_Rb.setChecked(gender.equalsIgnoreCase("male"));
        female_Rb.setChecked(gender.equalsIgnoreCase("female"));
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(ctx, R.array.profile_interested_labels, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        interestedIn_Sp.setAdapter(adapter);
        // The labels and values arrays are matched by index: the stored value's index in
        // profile_interested_values selects the label at the same index. An unknown value gives
        // -1, and the spinner keeps its first item.
        int interested = Arrays.asList(getResources().getStringArray(R.array.profile_interested_values))
                .indexOf(RevealApplication.shared().getString("interestedIn", ""));
        if (interested >= 0) {
            interestedIn_Sp.setSelection(interested);
        }
        about_Et.setText(RevealApplication.shared().getString("about", ""));
        // Example: a stored "music,rock****^roll" is shown as "music" and "rock,roll" on two
        // lines. Splitting on "," before restoring the escaped commas keeps those commas from
        // becoming line breaks.
        interests_Et.setText(RevealApplication.shared().getString("interests", "").replace(",", "\n").replace("****^", ","));
        work_Et.setText(RevealApplication.shared().getString("current_work", "").replace("****^", ","));
        college_Et.setText(RevealApplication.shared().getString("college_uni", "").replace("****^", ","));
        // Only "0" clears the box; an empty or missing value leaves it ticked.
        location_Cb.setChecked(!RevealApplication.shared().getString("lives_status", "").equalsIgnoreCase("0"));
        showImages();
    }

    /**
     * Shows the stored gallery_images in the slots; the rest show the add icon.
     */
    private void showImages() {
        // The anonymous TypeToken subclass keeps the ArrayList<GalleryInfo> element type that
        // erasure would otherwise drop, so Gson builds GalleryInfo objects. A missing key parses
        // "[]", which gives an empty list.
        Type type = new TypeToken<ArrayList<GalleryInfo>>() {
        }.getType();
        galleryList = gson.fromJson(RevealApplication.shared().getString("gallery_images", "[]"), type);
        for (int i = 0; i < SLOT_IDS.length; i++) {
            // Only the first six stored images get a slot; any further ones are not shown.
            if (i < galleryList.size()) {
                progress_Pb[i].setVisibility(View.VISIBLE);
                ImageUtilities.ImageUsingGlideAlbum(ctx, image_Iv[i], galleryList.get(i).getGallery_url(), R.drawable.malethumb, progress_Pb[i]);
                upload_Iv[i].setVisibility(View.GONE);
                remove_Ll[i].setVisibility(View.VISIBLE);
            } else {
                // Clearing Glide cancels any load still running for this view, so an image from
                // before a removal cannot land in the now empty slot.
                Glide.clear(image_Iv[i]);
                image_Iv[i].setImageDrawable(null);
                progress_Pb[i].setVisibility(View.GONE);
                upload_Iv[i].setVisibility(View.VISIBLE);
                remove_Ll[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTA:
                onBackPressed();
                break;
            case R.id.doneTA:
                Utility.hideKeyboardOnButtonHit(ctx, doneTA);
                // dob_Tv holds dd-MM-yyyy. The yyyy-MM-dd form produced here is both checked and
                // sent to the server.
                String dob = Utility.changeDateFormatForService(dob_Tv.getText().toString());
                if (name_Et.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.profile_empty_name), Toast.LENGTH_LONG).show();
                } else if (dob.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.profile_empty_dob), Toast.LENGTH_LONG).show();
                } else if (getAge(dob) < 18) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.profile_under_age), Toast.LENGTH_LONG).show();
                } else {
                    updateProfile(dob);
                }
                break;
            case R.id.tv_dob:
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, hence month + 1. Picking 5 March 2000
                        // writes "05-03-2000". The picker opens on today's date 18 years ago.
                        dob_Tv.setText(String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year));
                    }
                }, c.get(Calendar.YEAR) - 18, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.iv_image:
                // A tap past the filled slots targets the next free place. With two images,
                // tapping the fifth slot (index 4) gives min(4, 2) = 2, so the photo is appended
                // instead of leaving a gap.
                selectedSlot = Math.min(Arrays.asList(image_Iv).indexOf(v), galleryList.size());
                choosePhotoSource();
                break;
            case R.id.ll_remove:
                // A remove control is visible only on filled slots, so this index is always within
                // galleryList.
                removeImage(Arrays.asList(remove_Ll).indexOf(v));
                break;
        }
    }

    /**
     * Age in whole years of a yyyy-MM-dd date.
     */
    private int getAge(String dob) {
        String[] parts = dob.split("-");
        // Calendar months are zero-based, so "2000-03-05" becomes Utility.getAge(2000, 2, 5).
        // Utility returns the age as text, which is parsed here.
        return Integer.parseInt(Utility.getAge(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2])));
    }

    private void choosePhotoSource() {
        new AlertDialog.Builder(ctx)
                .setItems(R.array.profile_photo_sources, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The indexes follow the order of profile_photo_sources; 2 is the Facebook
                        // entry.
                        if (which == 2) {
                            getFacebookAlbums();
                        } else {
                            // 0 lists the device images, 1 opens the camera.
                            RevealApplication.isForGallery = which == 0;
                            // Set so that returning to this screen plays the slide transition.
                            isbackpressed = true;
                            Intent intent = new Intent(ctx, DisplayDeviceGalary.class);
                            intent.putExtra("isfacebook", false);
                            // The cropped file path comes back through onActivityResult with
                            // GALLERY_REQUEST.
                            startActivityForResult(intent, GALLERY_REQUEST);
                        }
                    }
                })
                .show();
    }

    /**
     * Reads the user's Facebook albums and lists them in FacebookAlbumActivity. Reading photos
     * needs the user_photos permission, so without it the Facebook login is started first.
     */
    private void getFacebookAlbums() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Either no token or a token without user_photos sends the user to the login.
        if (token == null || !token.getPermissions().contains("user_photos")) {
            if (callbackManager == null) {
                callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // After a successful login this runs again and now finds the token, so the
                        // album fetch continues without another tap.
                        getFacebookAlbums();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_photos"));
            // The album fetch waits for the login callback above.
            return;
        }
        customprogressdial.showDialog();
        GraphRequest request = GraphRequest.newGraphPathRequest(token, "/me/albums", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // The dialog is hidden before the error check, so a failed request also clears it.
                if (customprogressdial.isShowing())
                    customprogressdial.hideDialog();
                if (response.getError() != null) {
                    Toast.makeText(getApplicationContext(), response.getError().getErrorMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                // Each album keeps the largest size of each photo; empty albums are left out.
                ArrayList<FacebookPictureInfo> albums = new ArrayList<>();
                try {
                    // On a parse error, the albums read so far are still passed on and the album
                    // screen still opens, possibly with an empty list.
                    JSONArray data = response.getJSONObject().getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject album = data.getJSONObject(i);
                        // Albums without a photos field are skipped.
                        if (!album.has("photos")) {
                            continue;
                        }
                        JSONArray photos = album.getJSONObject("photos").getJSONArray("data");
                        ArrayList<String> urls = new ArrayList<>();
                        for (int j = 0; j < photos.length(); j++) {
                            urls.add(photos.getJSONObject(j).getJSONArray("images").getJSONObject(0).getString("source"));
                        }
                        if (!urls.isEmpty()) {
                            FacebookPictureInfo info = new FacebookPictureInfo();
                            info.setAlbumName(album.getString("name"));
                            info.setPictureUrl(urls);
                            albums.add(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isbackpressed = true;
                Intent intent = new Intent(ctx, FacebookAlbumActivity.class);
                // The album list travels as JSON text. The chosen picture comes back through
                // onNewIntent.
                intent.putExtra("facebook_info", gson.toJson(albums));
                startActivity(intent);
            }
        });
        Bundle parameters = new Bundle();
        // The fields parameter asks only for each album's name and its photos' image sizes, which
        // is all the code above reads.
        parameters.putString("fields", "name,photos{images}");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login results arrive here too; without this forward the login callback never
        // runs.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Cancelled picks and other request codes are ignored. selectedSlot still holds the tapped
        // place for the next pick.
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            uploadImage(data.getStringExtra("CROP_IMAGE"), ImageTypeFrom.GALLERY);
        }
    }

    /**
     * A picture chosen in a Facebook album comes back here (CLEAR_TOP|SINGLE_TOP) as its URL.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without isfacebook set to true are ignored.
        if (intent.getBooleanExtra("isfacebook", false)) {
            uploadImage(intent.getStringExtra(Constants.CROP_IMAGE), ImageTypeFrom.FACEBOOK);
        }
    }

    /**
     * Uploads a cropped file (type gallery) or a Facebook URL (type facebook) into selectedSlot.
     * The first place holds the profile picture.
     */
    private void uploadImage(String path, String type) {
        if (Utility.hasInternetConection(ctx)) {
            customprogressdial.showDialog();
            // Example: slot 0 uploads as PROFILE_PIC, slot 3 as GALLERY.
            String profilePic = selectedSlot == 0 ? ImageType.PROFILE_PIC : ImageType.GALLERY;
            // An occupied slot sends its gallery_id so that image is replaced; an append, where
            // selectedSlot equals the list size, sends an empty id. With three images, slot 1
            // sends the second image's id and slot 3 sends "".
            String imageId = selectedSlot < galleryList.size() ? galleryList.get(selectedSlot).getGallery_id() : "";
            Webservices.getInstance().uploadImage(ctx, profilePic, type, "", imageId, new File(path),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Upload replies share onImageResponse with removals.
                            onImageResponse(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onError(error);
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Post data:: user_id, secure_key, gallery_id
     */
    private void removeImage(int slot) {
        if (Utility.hasInternetConection(ctx)) {
            customprogressdial.showDialog();
            Map<String, String> hash_main = new HashMap<>();
            hash_main.put("user_id", RevealApplication.shared().getString("id", ""));
            hash_main.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            // The removal is identified by gallery_id. The slot's views and URL go to Webservices
            // and come back in the reply callback.
            hash_main.put("gallery_id", galleryList.get(slot).getGallery_id());
            Webservices.APICallReturnPosition(ctx, Constants.REMOVE_IMAGE, EditProfileActivity.this, hash_main,
                    upload_Iv[slot], image_Iv[slot], remove_Ll[slot], galleryList.get(slot).getGallery_url());
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Post data::
     * user_id, secure_key, name, date_of_birth (yyyy-MM-dd), gender, interested_in, about,
     * interests, current_work, college_uni, lives_status
     */
    private void updateProfile(String dob) {
        if (Utility.hasInternetConection(ctx)) {
            customprogressdial.showDialog();
            StringBuilder interests = new StringBuilder();
            // Each non-blank line becomes one trimmed interest with its commas escaped. For
            // example, "music\n\n rock, roll " is sent as "music,rock****^roll", the form that
            // setDefaults reads back.
            for (String interest : interests_Et.getText().toString().split("\n")) {
                if (!interest.trim().equalsIgnoreCase("")) {
                    interests.append(interests.length() > 0 ? "," : "").append(interest.trim().replace(",", "****^"));
                }
            }
            Map<String, String> hash_main = new HashMap<>();
            hash_main.put("user_id", RevealApplication.shared().getString("id", ""));
            hash_main.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            hash_main.put("name", name_Et.getText().toString().trim());
            hash_main.put("date_of_birth", dob);
            // When neither button is checked, an empty gender is sent.
            hash_main.put("gender", male_Rb.isChecked() ? "male" : female_Rb.isChecked() ? "female" : "");
            // The spinner position indexes the values array, the reverse of the lookup in
            // setDefaults.
            hash_main.put("interested_in", getResources().getStringArray(R.array.profile_interested_values)[interestedIn_Sp.getSelectedItemPosition()]);
            hash_main.put("about", about_Et.getText().toString().trim());
            hash_main.put("interests", interests.toString());
            hash_main.put("current_work", work_Et.getText().toString().trim().replace(",", "****^"));
            hash_main.put("college_uni", college_Et.getText().toString().trim().replace(",", "****^"));
            hash_main.put("lives_status", location_Cb.isChecked() ? "1" : "0");
            // The reply arrives in onSuccess(String, String) tagged UPDATE_PROFILE.
            Webservices.APICall(ctx, Constants.UPDATE_PROFILE, EditProfileActivity.this, hash_main);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess(String response, String apiName) {
        // The dialog is hidden for every reply, including ones for other tags.
        if (customprogressdial.isShowing())
            customprogressdial.hideDialog();
        if (apiName.equalsIgnoreCase(Constants.UPDATE_PROFILE)) {
            try {
                JSONObject result = new JSONObject(response);
                try {
                    // A missing is_deleted throws and is ignored, and after logout the handling
                    // below still continues.
                    if (result.getInt("is_deleted") == 1) {
                        RevealApplication.logout(this, ctx);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result.getBoolean("status")) {
                    // A JSONException from a missing user_details field skips the login flag and
                    // the navigation below, leaving the form open.
                    saveUserDetails(result.getJSONObject("user_details"));
                    // Saving completes a new profile, so the user is logged in from here on.
                    isbackpressed = true;
                    RevealApplication.editor().putBoolean(Constants.IS_USER_LOGGED, true).commit();
                    RevealApplication.isUpdatePopupShowing = false;
                    Intent intent = new Intent(this, BaseActivity.class);
                    // Clearing the task removes this screen and everything below it, so the back
                    // key cannot return to the form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Bundle bundle = new Bundle();
                    // An edited profile opens on the settings page, a new one on the dashboard.
                    bundle.putInt("is_open_profile", RevealApplication.isFromProfile ? 0 : 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replies of REMOVE_IMAGE.
     */
    @Override
    public void onSuccess(String response, String apiName, ImageView imgUpload, ImageView profileImg, LinearLayout removeImg, String imageUrl) {
        // The slot views passed back are not needed, because onImageResponse redraws every slot
        // from the stored data.
        onImageResponse(response);
    }

    /**
     * IMAGE_UPLOAD and REMOVE_IMAGE both answer with the user_details holding the new
     * gallery_images.
     */
    private void onImageResponse(String response) {
        // Hidden first, so every reply clears the dialog, including ones that fail to parse.
        if (customprogressdial.isShowing())
            customprogressdial.hideDialog();
        try {
            JSONObject result = new JSONObject(response);
            try {
                if (result.getInt("is_deleted") == 1) {
                    RevealApplication.logout(this, ctx);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result.getBoolean("status")) {
                saveUserDetails(result.getJSONObject("user_details"));
                // Redrawing after saving makes the slots follow the gallery_images order the
                // server returned, with the first image in the profile slot.
                showImages();
            } else {
                Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Only the dialog is hidden. The user gets no message, and the slots and fields keep their
        // previous state.
        if (customprogressdial.isShowing())
            customprogressdial.hideDialog();
    }

    /**
     * Stores user_details under the same preference names as the login handlers.
     */
    private void saveUserDetails(JSONObject user_details) throws JSONException {
        // Each field is committed separately. JSONObject.getString throws on a missing key, which
        // leaves the fields before it saved and the rest unchanged, and the caller then skips its
        // follow-up steps.
        RevealApplication.editor().putString("id", user_details.getString("id")).commit();
        RevealApplication.editor().putString("social_id", user_details.getString("social_id")).commit();
        RevealApplication.editor().putString("social_type", user_details.getString("social_type")).commit();
        RevealApplication.editor().putString("name", user_details.getString("name")).commit();
        RevealApplication.editor().putString("instagram_user", user_details.getString("instagram_user")).commit();
        RevealApplication.editor().putString("email", user_details.getString("email")).commit();
        RevealApplication.editor().putString("gender", user_details.getString("gender")).commit();
        RevealApplication.editor().putString("date_of_birth", user_details.getString("date_of_birth")).commit();
        RevealApplication.editor().putString("country", user_details.getString("country")).commit();
        RevealApplication.editor().putString("full_address", user_details.getString("full_address")).commit();
        // Some preference names differ from the reply keys: interested_in becomes interestedIn,
        // college/uni becomes college_uni, push_notification becomes push_notification_update, and
        // checkin_status becomes hookup_notification.
        RevealApplication.editor().putString("interestedIn", user_details.getString("interested_in")).commit();
        RevealApplication.editor().putString("state", user_details.getString("state")).commit();
        RevealApplication.editor().putString("profile_image", user_details.getString("profile_image").replace("https:/s", "https://s")).commit();
        RevealApplication.editor().putString("profile_edit", user_details.getString("profile_edit")).commit();
        RevealApplication.editor().putString("city", user_details.getString("city")).commit();
        RevealApplication.editor().putString("status", user_details.getString("status")).commit();
        RevealApplication.editor().putString("about", user_details.getString("about")).commit();
        RevealApplication.editor().putString("interests", user_details.getString("interests")).commit();
        RevealApplication.editor().putString("check_interests", user_details.getString("check_interests")).commit();
        RevealApplication.editor().putString("current_work", user_details.getString("current_work")).commit();
        RevealApplication.editor().putString("check_current_work", user_details.getString("check_current_work")).commit();
        RevealApplication.editor().putString("college_uni", user_details.getString("college/uni")).commit();
        RevealApplication.editor().putString("check_college_uni", user_details.getString("check_college_uni")).commit();
        RevealApplication.editor().putString("device_id", user_details.getString("device_id")).commit();
        RevealApplication.editor().putString("device_type", user_details.getString("device_type")).commit();
        RevealApplication.editor().putString("secure_key", user_details.getString("secure_key")).commit();
        RevealApplication.editor().putString("min_dist", user_details.getString("min_dist")).commit();
        RevealApplication.editor().putString("max_dist", user_details.getString("max_dist")).commit();
        // The four counters are read together. If any of them is missing or not a number, all four
        // fall back to the defaults below, including ones already stored from this reply: is_paid
        // 1 is stored, then a missing swap_count resets ispaid to 0.
        try {
            RevealApplication.editor().putInt("ispaid", user_details.getInt("is_paid")).commit();
            RevealApplication.editor().putInt("swipeCount", user_details.getInt("swap_count")).commit();
            RevealApplication.editor().putInt("mode", user_details.getInt("mode")).commit();
            RevealApplication.editor().putInt("creditCount", user_details.getInt("credit")).commit();
        } catch (Exception e) {
            e.printStackTrace();
            RevealApplication.editor().putInt("ispaid", 0).commit();
            RevealApplication.editor().putInt("swipeCount", 0).commit();
            RevealApplication.editor().putInt("mode", 1).commit();
            RevealApplication.editor().putInt("creditCount", 0).commit();
        }
        RevealApplication.editor().putString("min_age", user_details.getString("min_age")).commit();
        RevealApplication.editor().putString("max_age", user_details.getString("max_age")).commit();
        RevealApplication.editor().putInt("push_notification_update", user_details.getInt("push_notification")).commit();
        RevealApplication.editor().putInt("email_notification", user_details.getInt("email_notification")).commit();
        RevealApplication.editor().putInt("hookup_notification", user_details.getInt("checkin_status")).commit();
        RevealApplication.editor().putString("created_at", user_details.getString("created_at")).commit();
        RevealApplication.editor().putString("updated_at", user_details.getString("updated_at")).commit();
        RevealApplication.editor().putString("age", user_details.getString("age")).commit();
        RevealApplication.editor().putString("lives_status", user_details.getString("lives_status")).commit();
        RevealApplication.editor().putString("thumb_profile_image", user_details.getString("thumb_profile_image")).commit();

        // The gallery is rebuilt in reply order, with each position set to its index. The
        // resulting JSON is what showImages parses.
        ArrayList<GalleryInfo> gallery = new ArrayList<>();
        JSONArray images = user_details.getJSONArray("gallery_images");
        for (int i = 0; i < images.length(); i++) {
            JSONObject image = images.getJSONObject(i);
            GalleryInfo info = new GalleryInfo();
            info.setGallery_id(image.getString("gallery_id"));
            // The same slash repair as for profile_image, applied to both the full and the
            // thumbnail URL.
            info.setGallery_url(image.getString("gallery_url").replace("https:/s", "https://s"));
            info.setGallery_thumb_url(image.getString("gallery_thumb_url").replace("https:/s", "https://s"));
            info.setGallery_position(i);
            gallery.add(info);
        }
        RevealApplication.editor().putString("gallery_images", gson.toJson(gallery)).commit();
    }
}
