/*
 * Verifies a four-digit one-time code sent to the number passed in the launching intent's
 * "mobile_no" extra, and gathers the device location for sign-up. Digits typed into a hidden
 * field, or taken from an incoming SMS by the inner receiver, are mirrored into four display
 * boxes, and submit sends the code to the VERIFIED endpoint. Webservices.APICall reports every
 * reply to onSuccess, which branches on the API name and chains to MOBILE_SIGNUP when the server
 * answers user_exist 1, then saves the returned profile in shared preferences and opens the next
 * screen. Alongside this, permission, GPS and Play services settings checks lead to fused location
 * updates, whose latest coordinates go to preferences, where the sign-up request reads them back.
 */
package com.ralvelio;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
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
import com.ralvelio.Enums.DeviceType;
import com.ralvelio.customclass.CustomLightText;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.models.GalleryInfo;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.CustomProgressDialog;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.Webservices;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for every interface it implements, so each callback tells its
 * sources apart by switching on the view id or on the API name passed back by Webservices.
 */
public class OTPActivity extends AppCompatActivity implements View.OnKeyListener, View.OnFocusChangeListener,
        TextWatcher, View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        ResultCallback<LocationSettingsResult>, GetResponseInterface, View.OnScrollChangeListener {

    TextView resend_Tv, submitOtp_Tv;
    /**
     * The four numbered boxes only display digits; hidden_Et holds the real code, afterTextChanged
     * copies from it, and submit reads it.
     */
    EditText otp1_Et, otp2_Et, otp3_Et, otp4_Et, hidden_Et;
    ScrollView main_Sv;
    /**
     * Registered in onResume and unregistered in onPause, so incoming SMS are read only while this
     * screen is in the foreground.
     */
    SmsReceiver receiver;
    IntentFilter ifilter;
    /**
     * onResume flips this to choose its enter animation, and the success handlers set it true
     * before they launch the next screen.
     */
    boolean isbackpressed = false;
    Bundle extra;
    CustomProgressDialog customprogressdial;
    Gson gson;
    /**
     * Set true by updateLocationUI once a coordinate pair has been written to preferences.
     */
    boolean isLocationAvailable = false;
    /**
     * Empty when the extra is absent; sent as mobile_number by the send, verify and sign-up
     * requests.
     */
    String mobileNo = "";
    /**
     * Held in a field so showSettingsAlert can dismiss an earlier GPS popup before it builds a new
     * one.
     */
    Dialog premium_dialog;
    LocationManager manager;
    /**
     * Request code for the system location settings screen; it differs from REQUEST_CHECK_SETTINGS
     * so onActivityResult can tell the two returns apart.
     */
    private static final int REQUEST_CHECK_GPS = 12345;

    /**
     * Static so the static setFocus can reach a context; onCreate sets it to the current activity.
     */
    static Context ctx;
    /**
     * Limits the API 23+ scroll listener to one automatic scroll to the bottom.
     */
    boolean isFirstTime = true;

    /*******************************
     * Google Location Variables
     ******************************/
    private static final int REQUEST_CHECK_SETTINGS = 101;

    /**
     * Provides the entry point to Google Play services.
     */
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    protected LocationRequest mLocationRequest;

    /**
     * Represents a geographical location.
     */
    Location mCurrentLocation;
    /**
     * 10 000 ms between desired updates; the fastest interval below halves it to 5 000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /*******************
     * -------------------Permission-----------------
     ******************/

    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Builds the SMS receiver and its filter without registering them, because registration
     * belongs to onResume. findViews then chains into setListeners, setDefaults and getLocations,
     * so the whole screen setup runs from here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // ctx must be set before the progress dialog is built and before any later call passes it
        // to Utility.
        ctx = OTPActivity.this;

        receiver = new SmsReceiver();
        ifilter = new IntentFilter();
        // Filter priority only orders this receiver among receivers of the same broadcast.
        ifilter.setPriority(1000);
        ifilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // One shared progress dialog: each network call shows it, and both onSuccess and onError
        // hide it.
        customprogressdial = new CustomProgressDialog(ctx, "", false);
        gson = new Gson();
        findViews();
    }


    private void findViews() {
        otp1_Et = (EditText) findViewById(R.id.et_otp1);
        otp2_Et = (EditText) findViewById(R.id.et_otp2);
        otp3_Et = (EditText) findViewById(R.id.et_otp3);
        otp4_Et = (EditText) findViewById(R.id.et_otp4);
        hidden_Et = (EditText) findViewById(R.id.et_hidden);
        submitOtp_Tv = (TextView) findViewById(R.id.tv_submitotp);
        main_Sv = (ScrollView) findViewById(R.id.sv_main);
        resend_Tv = (TextView) findViewById(R.id.tv_resend);

        // setListeners uses every view looked up above, so it runs only after all of them are
        // found.
        setListeners();
    }

    private void setListeners() {
        // Key and text events are watched only on the hidden field; the visible boxes only pass
        // focus to it.
        hidden_Et.setOnKeyListener(this);
        hidden_Et.addTextChangedListener(this);
        otp1_Et.setOnFocusChangeListener(this);
        otp2_Et.setOnFocusChangeListener(this);
        otp3_Et.setOnFocusChangeListener(this);
        otp4_Et.setOnFocusChangeListener(this);
        submitOtp_Tv.setOnClickListener(this);
        resend_Tv.setOnClickListener(this);

        // OnScrollChangeListener exists only from API 23, so older devices get a single posted
        // scroll instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            main_Sv.setOnScrollChangeListener(this);
        } else {
            // Below API 23 there is no scroll listener, so the view scrolls to the bottom after
            // the first layout pass.
            main_Sv.post(new Runnable() {
                @Override
                public void run() {
                    main_Sv.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        setDefaults();
    }

    private void setDefaults() {
        // Precondition: the launching intent must carry extras; a missing mobile_no key then
        // yields an empty string.
        extra = getIntent().getExtras();
        mobileNo = extra.getString("mobile_no", "");
        otp1_Et.setTypeface(RevealApplication.regular);
        otp2_Et.setTypeface(RevealApplication.regular);
        otp3_Et.setTypeface(RevealApplication.regular);
        otp4_Et.setTypeface(RevealApplication.regular);
        // Builds a two-colour prompt with "Resend" underlined; tapping the view calls sendOTP.
        resend_Tv.setText(Html.fromHtml("<font color='#333333'>" + "Didn't receive the code? " + "</font>" + "<font color='#8d1171'>" + "<u>" + "Resend" + "</u>" + "</font>"));

        // Location setup starts as the last step of screen setup.
        getLocations();
    }

    /**
     * Without both location permissions it only asks for them, and onRequestPermissionsResult
     * calls back here after a full grant. With them, it builds the client, the request and the
     * settings request in that order, since each step reads the field the one before it set. With
     * GPS off it shows the settings popup instead of checking settings, and connect comes last so
     * that onConnected fires after everything is in place.
     */
    public void getLocations() {
        if (!checkPermission()) {
            requestPermission();
        } else {
            buildGoogleApiClient();
            createLocationRequest();
            buildLocationSettingsRequest();
            if (isGPSOn()) {
                checkLocationSettings();
            } else {
                showSettingsAlert("GPS");
            }

            // Connecting is asynchronous; onConnected or onConnectionFailed follows later.
            mGoogleApiClient.connect();
        }
    }

    /**
     * Alternates the transition: with the flag false it uses push-down and sets it true, with it
     * true it uses the slide and clears it. Passing BROADCAST_SMS means only senders holding that
     * permission can deliver to the receiver.
     */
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
        registerReceiver(receiver, ifilter, Manifest.permission.BROADCAST_SMS, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is built in onCreate, so this guard matters only if it was never created.
        if (receiver == null)
            return;
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate starts the location client, so it is released here.
        Utility.releaseLocationClient(mGoogleApiClient, this);
    }

    /**
     * Handles delete on the hidden field itself: it clears the display box for the current last
     * digit, then trims one character. Example: with "123" typed, length 3 clears box three and
     * the field becomes "12". Returning true consumes the key so the default delete does not
     * remove a second character.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.et_hidden:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (hidden_Et.getText().length() == 4) {
                            otp4_Et.setText("");
                        } else if (hidden_Et.getText().length() == 3) {
                            otp3_Et.setText("");
                        } else if (hidden_Et.getText().length() == 2) {
                            otp2_Et.setText("");
                        } else if (hidden_Et.getText().length() == 1) {
                            otp1_Et.setText("");
                        }
                        // The length check keeps subSequence from being called with an end of -1
                        // on an empty field; the setText also fires afterTextChanged, which syncs
                        // the boxes again.
                        if (hidden_Et.length() > 0)
                            hidden_Et.setText(hidden_Et.getText().subSequence(0, hidden_Et.length() - 1));
                        return true;
                    }
                    break;
            }
        }
        // Other keys and key-up events fall through to normal handling.
        return false;

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Whichever of the four boxes gains focus hands it straight to the hidden field, so all
        // typing lands in one place.
        switch (view.getId()) {
            case R.id.et_otp1:
                if (hasFocus)
                    setFocus(hidden_Et);
                break;
            case R.id.et_otp2:
                if (hasFocus)
                    setFocus(hidden_Et);
                break;
            case R.id.et_otp3:
                if (hasFocus)
                    setFocus(hidden_Et);
                break;
            case R.id.et_otp4:
                if (hasFocus)
                    setFocus(hidden_Et);
                break;

        }
    }

    //To place the focus on the EdittText
    public static void setFocus(EditText editText) {
        // A null view is ignored.
        if (editText == null)
            return;

        // Makes the field focusable in both modes first, because requestFocus does nothing on a
        // view that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Opens the keyboard through Utility with the static ctx.
        Utility.showKeyboardOnButtonHit(ctx, editText);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Rewrites the boxes from the hidden field's text on each change; for example "47" gives 4, 7,
     * empty, empty. At four characters the keyboard is hidden. Text longer than four matches no
     * branch and leaves the boxes as they were.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() == 0) {
            // Only the first box is cleared here, since the delete handler clears the others one
            // at a time as the text shrinks.
            otp1_Et.setText("");

        } else if (editable.length() == 1) {
            otp1_Et.setText("" + editable.charAt(0));
            otp2_Et.setText("");
            otp3_Et.setText("");
            otp4_Et.setText("");

        } else if (editable.length() == 2) {
            otp1_Et.setText("" + editable.charAt(0));
            otp2_Et.setText("" + editable.charAt(1));
            otp3_Et.setText("");
            otp4_Et.setText("");

        } else if (editable.length() == 3) {
            otp1_Et.setText("" + editable.charAt(0));
            otp2_Et.setText("" + editable.charAt(1));
            otp3_Et.setText("" + editable.charAt(2));
            otp4_Et.setText("");

        } else if (editable.length() == 4) {
            otp1_Et.setText("" + editable.charAt(0));
            otp2_Et.setText("" + editable.charAt(1));
            otp3_Et.setText("" + editable.charAt(2));
            otp4_Et.setText("" + editable.charAt(3));
            Utility.hideKeyboardOnButtonHit(ctx, otp4_Et);
        }
    }

    @Override
    public void onClick(View view) {
        // Submit checks the trimmed hidden text: empty shows one message, any length other than
        // four shows another, and only a four-character code reaches verifyOTP.
        switch (view.getId()) {
            // Resend needs no input check; it reuses the number from the intent.
            case R.id.tv_resend:
                sendOTP();
                break;
            case R.id.tv_submitotp:
                Utility.hideKeyboardOnButtonHit(ctx, submitOtp_Tv);
                if (hidden_Et.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please enter the OTP.", Toast.LENGTH_LONG).show();
                } else if (hidden_Et.getText().toString().trim().length() != 4) {
                    Toast.makeText(getApplicationContext(), "Please enter the valid OTP.", Toast.LENGTH_LONG).show();
                } else {
                    verifyOTP();
                }
                break;
        }

    }

    /**
     * Posts mobile_number to SEND_OTP; onSuccess then shows the server message whatever the
     * status.
     */
    private void sendOTP() {
        if (Utility.hasInternetConection(ctx)) {
            customprogressdial.showDialog();
            HashMap<String, File> mFileMap = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            params.put("mobile_number", mobileNo);
            Webservices.APICall(ctx, Constants.SEND_OTP, this, params);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first scroll event posts a scroll to the bottom. The flag is cleared inside the posted
     * runnable, so events that arrive before it runs can post more scrolls.
     */
    @Override
    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
        if (isFirstTime) {
            main_Sv.post(new Runnable() {
                @Override
                public void run() {
                    isFirstTime = false;
                    main_Sv.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Non-static inner class, so it can call readOtp on the activity. Each PDU in the "pdus" extra
     * becomes a message, which is passed with its sender to readOtp.
     */
    public class SmsReceiver extends BroadcastReceiver {
        private static final String SMS_EXTRA_NAME = ("pdus");

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();

            // Only intents carrying extras are parsed.
            if (extras != null) {
                // Get received SMS array
                Object[] smsExtra = (Object[]) extras.get(SMS_EXTRA_NAME);

                for (int i = 0; i < smsExtra.length; ++i) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) smsExtra[i]);

                    String body = sms.getMessageBody();
                    String address = sms.getOriginatingAddress();

                    readOtp(address, body);
                }
            }
        }
    }

    /**
     * Takes the last four characters of any body that contains the verification phrase; a body
     * ending "... code is 5821" yields "5821". Setting hidden_Et fires afterTextChanged, which
     * fills all four boxes and hides the keyboard, so the user only has to press submit.
     */
    private void readOtp(String address, String body) {
        String otp;
        if (body.contains("Your Reveal verification code is")) {
            otp = body.substring(body.length() - 4, body.length());
            hidden_Et.setText("" + otp);

        }
    }

    //*********** PERMISSION **************//

    //Check the fine and coarse location permissions.
    private boolean checkPermission() {
        // Both fine and coarse location must be granted for this to return true.
        int result = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int result1 = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    //Requesting permission for using Camera, Gps Location and Storage (Read and Write).
    private void requestPermission() {

        // Asks for five permissions in one dialog; their order here fixes the grantResults indexes
        // read in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

    }

    /**
     * Only a grant of all five restarts getLocations. On a denial, API 23+ shows an explanation
     * dialog when the system says a rationale for the camera should be shown, and its OK button
     * asks again with the same request code, so the answer returns here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {

                    // Indexes 0 to 4 follow the order of the permission array sent with the
                    // request.
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean locationAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean coarselocationAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean readPermission = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean writePermission = grantResults[4] == PackageManager.PERMISSION_GRANTED;

                    if (cameraAccepted && locationAccepted && coarselocationAccepted && readPermission && writePermission) {
                        Toast.makeText(getApplicationContext(), "Permission Granted, now app can access Camera, Location and Storage.", Toast.LENGTH_LONG).show();
                        getLocations();
                    } else {

                        Toast.makeText(getApplicationContext(), "Permission Denied, application might not work as desired.", Toast.LENGTH_LONG).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                showMessageOKCancel("You need to allow access to all the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {


                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.CAMERA,
                                                                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            PERMISSION_REQUEST_CODE);
                                                }

                                            }
                                        });

                            }
                        }
                    }
                }

                break;
        }
    }

    /**
     * Cancel has no listener, so it only closes the dialog.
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
     * Registers this activity for connection and failure callbacks, with only the location API
     * added.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Sets up the location request. Android has two location request settings:
     * {@code ACCESS_COARSE_LOCATION} and {@code ACCESS_FINE_LOCATION}. These settings control
     * the accuracy of the current location.
     * <p/>
     * When the ACCESS_FINE_LOCATION setting is specified, combined with a fast update
     * interval (5 seconds), the Fused Location Provider API returns location updates that are
     * accurate to within a few feet.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        // Wraps mLocationRequest, so createLocationRequest must run first; the result is kept for
        // both settings checks.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    protected LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Asks Play services whether device settings satisfy the request; the answer goes to this
     * activity's onResult.
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        result.setResultCallback(this);

    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
        // Provides a simple way of getting a device's location and is well suited for
        // applications that do not require a fine-grained location and that do not need location
        // updates. Gets the best and most recent location currently available, which may be null
        // in rare cases when a location is not available.
        if (mCurrentLocation == null) {

            // Returns without reading a location when neither location permission is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // With no location held yet, it reads the last known fix once instead of starting
            // updates; getLastLocation can return null, which updateLocationUI ignores.
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            updateLocationUI();
        } else {
            // Once a location is held, for example after a reconnect, periodic updates are started
            // instead.
            startLocationUpdates();
        }

    }

    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        // SUCCESS starts updates; RESOLUTION_REQUIRED shows the system dialog, whose answer comes
        // to onActivityResult under REQUEST_CHECK_SETTINGS; any other code is ignored.
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:

                startLocationUpdates();

                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult((Activity) ctx, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    // A resolution that cannot be started is dropped with no message.
                    break;
                }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fused update replaces the held location and writes it to preferences again.
        mCurrentLocation = location;
        updateLocationUI();
    }

    /**
     * Stores latitude and longitude as strings under reveal_latitudes and reveal_longitude, which
     * mobileSignUp reads back. A null location changes nothing, so sign-up then sends whatever was
     * saved before, or empty strings.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            RevealApplication.editor().putString("reveal_latitudes", mCurrentLocation.getLatitude() + "").commit();
            RevealApplication.editor().putString("reveal_longitude", mCurrentLocation.getLongitude() + "").commit();
            isLocationAvailable = true;
        }
    }

    public void showSettingsAlert(String provider) {
        // On the first call premium_dialog is still null, so isShowing throws and the catch lets
        // the method go on to build the popup.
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
        // The full-screen popup cannot be closed by back or an outside tap; its only button opens
        // the system location settings, whose return onActivityResult handles under
        // REQUEST_CHECK_GPS.
        premium_dialog.setContentView(R.layout.gps_popup);
        //Button for Open the setting to Allow Button
        CustomRegularText allow_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_ok);
        allow_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_CHECK_GPS);

            }
        });
        // Showing Alert Message
        premium_dialog.setCancelable(false);
        premium_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide; //style id
        premium_dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The return from the location settings screen checks GPS again; an accepted settings
        // resolution starts the updates.
        if (requestCode == REQUEST_CHECK_GPS) {
            // Repeats until GPS is on: each return with GPS still off shows the popup again.
            if (isGPSOn()) {
                checkLocationSettings();
            } else {
                showSettingsAlert("GPS");
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            startLocationUpdates();
        }
    }

    /**
     * Looks only at the GPS provider; network location being on does not count.
     */
    public boolean isGPSOn() {
        manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Repeats the settings check before subscribing, so updates start only when settings pass.
     * SUCCESS registers this activity as the listener with mLocationRequest; RESOLUTION_REQUIRED
     * goes through onActivityResult, which calls this method again on RESULT_OK.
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
                        // Returns without subscribing, and without the final location save, when
                        // neither location permission is granted.
                        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(OTPActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, OTPActivity.this);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(OTPActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            break;
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // The last case, so it ends the switch without a break.
                        Toast.makeText(ctx, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.", Toast.LENGTH_LONG).show();
                }
                // Runs after every other outcome and saves whatever location is already held.
                updateLocationUI();
            }
        });
    }

//    OTP Verification
    private void verifyOTP() {
        // Sends the number and the trimmed code to VERIFIED; onClick has already checked that it
        // has four characters.
        if (Utility.hasInternetConection(ctx)) {
            customprogressdial.showDialog();
            HashMap<String, File> mFileMap = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            params.put("mobile_number", mobileNo);
            params.put("otp_code", hidden_Et.getText().toString().trim());
            Webservices.APICall(ctx, Constants.VERIFIED, this, params);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called only from the VERIFIED reply when user_exist is 1. Location and the FCM token come
     * from preferences, so a location not stored yet is sent as empty strings, and the profile
     * fields are sent empty.
     */
    private void mobileSignUp() {
        if (Utility.hasInternetConection(ctx)) {
            customprogressdial.showDialog();
            HashMap<String, File> mFileMap = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            params.put("mobile_number", mobileNo);
            params.put("app_version", "");
            // device_id carries the token saved under Constants.FCM_TOKEN.
            params.put("device_id", RevealApplication.shared().getString(Constants.FCM_TOKEN, ""));
            params.put("device_type", DeviceType.ANDROID);
            params.put("lat", RevealApplication.shared().getString("reveal_latitudes", ""));
            params.put("longt", RevealApplication.shared().getString("reveal_longitude", ""));
            params.put("gender", "");
            params.put("name", "");
            params.put("country", "");
            params.put("city", "");

            params.put("state", "");

            Webservices.APICall(ctx, Constants.MOBILE_SIGNUP, this, params);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the shared progress dialog, then branches on which API the reply belongs to. A JSON
     * failure is printed and otherwise ignored, which leaves the user on this screen.
     */
    @Override
    public void onSuccess(String response, String api_name) {

        if (customprogressdial.isShowing())
            customprogressdial.hideDialog();

        // A resend reply shows the server message whether its status is true or false.
        if (api_name.equalsIgnoreCase(Constants.SEND_OTP)) {
            try {
                JSONObject jobj = new JSONObject(response);
                if (jobj.getBoolean("status")) {
                    Toast.makeText(getApplicationContext(), jobj.getString("message"), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getApplicationContext(), jobj.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (api_name.equalsIgnoreCase(Constants.VERIFIED)) {
            try {
                JSONObject jobj = new JSONObject(response);
                if (jobj.getBoolean("status")) {
                    // user_exist 1 goes on to sign-up; any other value sends the number to
                    // GeneralInformationActivity as mobile_no.
                    if (jobj.getInt("user_exist") == 1) {
                        mobileSignUp();

                    } else {
                        isbackpressed = true;

                        Intent intent = new Intent(ctx, GeneralInformationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile_no", mobileNo);
                        intent.putExtras(bundle);
                        // CLEAR_TASK with NEW_TASK empties the back stack, so back from the next
                        // screen cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), jobj.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (api_name.equalsIgnoreCase(Constants.MOBILE_SIGNUP)) {
            try {
                JSONObject jobj = new JSONObject(response);
                if (jobj.getBoolean("status")) {
                    try {
                        // A blocked account shows the unlock popup and returns before anything is
                        // saved. If is_blocked is missing, the inner catch absorbs the error and
                        // login goes on.
                        if (jobj.getInt("is_blocked") == 1) {
                            generalDeactivatedPopup(ctx, jobj.getString("message"), jobj.getString("user_id"));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //user_details
                    JSONObject userdetail = jobj.getJSONObject("user_details");
                    // Each getString throws if its key is missing; the outer catch then handles
                    // it, so keys already committed stay, later ones are not saved, and no screen
                    // opens.
                    RevealApplication.editor().putString("id", userdetail.getString("id")).commit();
                    RevealApplication.editor().putString("social_id", userdetail.getString("social_id")).commit();
                    RevealApplication.editor().putString("social_type", userdetail.getString("social_type")).commit();
                    RevealApplication.editor().putString("name", userdetail.getString("name")).commit();
                    RevealApplication.editor().putString("instagram_user", userdetail.getString("instagram_user")).commit();
                    RevealApplication.editor().putString("email", userdetail.getString("email")).commit();
                    RevealApplication.editor().putString("gender", userdetail.getString("gender")).commit();
                    RevealApplication.editor().putString("date_of_birth", userdetail.getString("date_of_birth")).commit();
                    RevealApplication.editor().putString("country", userdetail.getString("country")).commit();
                    RevealApplication.editor().putString("full_address", userdetail.getString("full_address")).commit();
                    RevealApplication.editor().putString("interestedIn", userdetail.getString("interested_in")).commit();
                    RevealApplication.editor().putString("state", userdetail.getString("state")).commit();
                    RevealApplication.editor().putString("profile_image", userdetail.getString("profile_image").replace("https:/s", "https://s")).commit();
                    RevealApplication.editor().putString("profile_edit", userdetail.getString("profile_edit")).commit();
                    RevealApplication.editor().putString("city", userdetail.getString("city")).commit();
                    RevealApplication.editor().putString("status", userdetail.getString("status")).commit();
                    RevealApplication.editor().putString("about", userdetail.getString("about")).commit();
                    RevealApplication.editor().putString("interests", userdetail.getString("interests")).commit();
                    RevealApplication.editor().putString("check_interests", userdetail.getString("check_interests")).commit();

                    RevealApplication.editor().putString("current_work", userdetail.getString("current_work")).commit();
                    RevealApplication.editor().putString("check_current_work", userdetail.getString("check_current_work")).commit();
                    // The JSON key contains a slash, while the preference key uses an underscore.
                    RevealApplication.editor().putString("college_uni", userdetail.getString("college/uni")).commit();
                    RevealApplication.editor().putString("check_college_uni", userdetail.getString("check_college_uni")).commit();

                    RevealApplication.editor().putString("device_id", userdetail.getString("device_id")).commit();
                    RevealApplication.editor().putString("device_type", userdetail.getString("device_type")).commit();
                    RevealApplication.editor().putString("secure_key", userdetail.getString("secure_key")).commit();
                    RevealApplication.editor().putString("min_dist", userdetail.getString("min_dist")).commit();
                    RevealApplication.editor().putString("max_dist", userdetail.getString("max_dist")).commit();
                    RevealApplication.editor().putString("min_age", userdetail.getString("min_age")).commit();
                    RevealApplication.editor().putString("max_age", userdetail.getString("max_age")).commit();
                    RevealApplication.editor().putInt("push_notification_update", userdetail.getInt("push_notification")).commit();
                    RevealApplication.editor().putInt("email_notification", userdetail.getInt("email_notification")).commit();
                    // The server's checkin_status value is saved as hookup_notification.
                    RevealApplication.editor().putInt("hookup_notification", userdetail.getInt("checkin_status")).commit();
                    RevealApplication.editor().putString("created_at", userdetail.getString("created_at")).commit();
                    RevealApplication.editor().putString("updated_at", userdetail.getString("updated_at")).commit();
                    RevealApplication.editor().putString("age", userdetail.getString("age")).commit();
                    RevealApplication.editor().putString("lives_status", userdetail.getString("lives_status")).commit();
                    RevealApplication.editor().putString("thumb_profile_image", userdetail.getString("thumb_profile_image")).commit();
                    RevealApplication.editor().putBoolean(Constants.IS_UPDATE_NEW_APP, true).commit();
                    // Gallery images are rebuilt with their array index as position and saved as
                    // one Gson JSON string; a failure here is caught, so login goes on without
                    // updating the gallery preference.
                    ArrayList<GalleryInfo> galleryInfos = new ArrayList<>();
                    JSONArray imageArray;
                    try {
                        imageArray = userdetail.getJSONArray("gallery_images");
                        for (int i = 0; i < imageArray.length(); i++) {
                            JSONObject imgObj = imageArray.getJSONObject(i);
                            GalleryInfo imgInfo = new GalleryInfo();
                            imgInfo.setGallery_id(imgObj.getString("gallery_id"));
                            imgInfo.setGallery_url(imgObj.getString("gallery_url").replace("https:/s", "https://s"));
                            imgInfo.setGallery_thumb_url(imgObj.getString("gallery_thumb_url").replace("https:/s", "https://s"));
                            imgInfo.setGallery_position(i);
                            galleryInfos.add(imgInfo);
                        }

                        String jsonFavorites = gson.toJson(galleryInfos);
                        RevealApplication.editor().putString("gallery_images", jsonFavorites).commit();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // check_user "0" opens EditProfileActivity without marking the user logged in;
                    // any other value sets IS_USER_LOGGED and opens BaseActivity with
                    // is_open_profile 1.
                    if (userdetail.getString("check_user").equalsIgnoreCase("0")) {
                        //Show the edit profile screen

                        isbackpressed = true;
                        RevealApplication.isFromProfile = false;
                        RevealApplication.isUpdatePopupShowing = false;
                        Intent intent = new Intent(this, EditProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } else {

                        isbackpressed = true;
                        RevealApplication.editor().putBoolean(Constants.IS_USER_LOGGED, true).commit();
                        RevealApplication.isFromProfile = true;
                        RevealApplication.isUpdatePopupShowing = false;
                        Intent intent = new Intent(this, BaseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putInt("is_open_profile", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), jobj.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (api_name.equalsIgnoreCase(Constants.REACTIVE_MAIL)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only hides the progress dialog; the user sees no message.
     */
    @Override
    public void onError(VolleyError error) {
        if (customprogressdial.isShowing())
            customprogressdial.hideDialog();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Connection failures get no handling, so in that case no location is gathered.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Builds a local dialog, shadowing the field of the same name, with the server message and a
     * Request To Unlock button that closes it and calls reActiveMail with the user id. Unlike the
     * GPS popup it can be cancelled, and it sizes to its content at the centre.
     */
    public void generalDeactivatedPopup(Context context, String tex, String user_id) {
        final Dialog premium_dialog = new Dialog(context);
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premium_dialog.setContentView(R.layout.generalpopup);

        CustomLightText message_Tv = (CustomLightText) premium_dialog.findViewById(R.id.tv_message);
        CustomRegularText allow_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_ok);

        message_Tv.setText(tex);

        allow_Tv.setText("Request To Unlock");
        allow_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.cancel();
                reActiveMail(user_id);
            }
        });
        premium_dialog.setCancelable(true);

        premium_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        premium_dialog.getWindow().setGravity(Gravity.CENTER);
        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide; //style id
        premium_dialog.show();
    }

    /**
     * Posts user_id to REACTIVE_MAIL; onSuccess shows the reply.
     */
    public void reActiveMail(String userId) {
        if (Utility.hasInternetConection(ctx)) {
            customprogressdial.showDialog();
            HashMap<String, File> mFileMap = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            Webservices.APICall(ctx, Constants.REACTIVE_MAIL, this, params);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

}
