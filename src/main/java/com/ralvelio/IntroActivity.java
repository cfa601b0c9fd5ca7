/*
 * Runs the intro and sign-in screen: a ViewPager of intro pages with a six-dot indicator, two
 * login buttons, and links to the policy screen. On each resume it checks location permission,
 * builds a fresh Google API client, location request and settings request, in that order, and
 * connects; the fixes it receives are saved as strings in shared preferences, and the login
 * buttons refuse to continue until a latitude is stored. The Facebook button's result is read in
 * onActivityResult, age-checked, and sent by facebookSignUp to SIGNIN_UP. onSuccess then copies
 * the returned user_details into preferences and opens either the profile editor or the main
 * screen.
 */
package com.ralvelio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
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
import com.ralvelio.Enums.SocialType;
import com.ralvelio.customclass.CustomLightText;
import com.ralvelio.customclass.CustomMediumText;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.introscreens.IntroAdapter;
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
 * The activity is its own listener for clicks, Google API connection callbacks, fused location
 * updates, settings-check results and web-service responses, so all of these callbacks land on
 * this one instance and share its fields.
 */
public class IntroActivity extends FragmentActivity implements OnClickListener,ConnectionCallbacks, OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult>,GetResponseInterface{
	
	/**
	 * Always this activity, so it can serve as a dialog context and be cast to Activity in
	 * onResult.
	 */
	Context ctx = IntroActivity.this; 
	
	ViewPager pager; 
	LinearLayout mPoints; 
	TextView login_button,login_phone;
	
	/**
	 * Sets the size of the dots array; onPageScrolled indexes dots[position], so every page
	 * position must be below 6.
	 */
	private final int dotsCount = 6;
	CustomRegularText intro_Tv;
	private ImageView[] dots;
	/**
	 * Picks the transition played in onResume; click handlers set it to true before starting
	 * another screen.
	 */
	boolean isbackpressed = false;
	
	/**
	 * Request code that marks the FacebookSharingActivity result in onActivityResult.
	 */
	private int FACEBOOK_REQUEST = 1001 ;

	private static final String TAG = "IntroActivity";
	/**
	 * Used when opening the system location settings; onActivityResult handles this code whatever
	 * resultCode comes back.
	 */
	private static final int REQUEST_CHECK_GPS = 12345;
	/**
	 * Passed to startResolutionForResult when the settings check reports RESOLUTION_REQUIRED.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 101;
	/**
	 * Must match the case in onRequestPermissionsResult so the grant results are recognised.
	 */
	private static final int PERMISSION_REQUEST_CODE = 200;

	/**
	 * Null until a fix arrives; onConnected uses this to choose between reading the last known
	 * location and starting updates.
	 */
	Location mCurrentLocation;
	protected LocationRequest mLocationRequest;
	protected LocationSettingsRequest mLocationSettingsRequest;
	protected GoogleApiClient mGoogleApiClient;
	/**
	 * Desired update period of 10 seconds; updates may arrive as often as every 5 seconds (the
	 * fastest interval below).
	 */
	private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
	private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

	LocationManager manager;

	/**
	 * Only showSettingsAlert uses this field, so a later GPS alert can dismiss the previous one;
	 * the other popups use their own locals of the same name.
	 */
	Dialog premium_dialog;
	CustomProgressDialog customprogressdial;
	
	/**
	 * The fields from here to ImageUrl are filled from the Facebook result in onActivityResult and
	 * sent by facebookSignUp; gender_category starts at "male" and falls back to it.
	 */
	private String facebook_id = "";
	String username = "";
	private String full_name = "";
	private String gender_category = "male";
	private String selected_date = "";
	private String emailid = "";
	private String addressFb = "";
	private String aboutFb = "";
	String ImageUrl = "";
	boolean isLocationAvailable = false;
	Gson gson;
	CustomRegularText privacyText_Tv,termsText_Tv;
	/**
	 * Location parts from the Facebook result, sent with the sign-up request.
	 */
	String country = "";
	String city = "";
	String state = "";
	/**
	 * Views are found before listeners are attached and before the dot indicator is built, because
	 * both read the fields that initViews sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		customprogressdial = new CustomProgressDialog(ctx, "", false);
		gson = new Gson();
		setContentView(R.layout.intro_screens);
		initViews();
		setListeners();
		IntroAdapter adapter = new IntroAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		setUiPageViewController();
		
		pager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// All dots are reset and then the dot at position is marked, so only one dot shows
				// as selected; while dragging, position is the leftmost visible page.
				mPoints.setVisibility(View.VISIBLE);
				for (int i = 0; i < dotsCount; i++) {
					dots[i].setImageDrawable(getResources().getDrawable(
							R.drawable.unselected_dot));
				}
				dots[position].setImageDrawable(getResources().getDrawable(
						R.drawable.selected_dot));

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		// The update notice keeps appearing until IS_UPDATE_NEW_APP is true; either the notice's
		// OK button or a successful sign-in sets it.
		if(!RevealApplication.shared().getBoolean(Constants.IS_UPDATE_NEW_APP,false)){
			generalPopup("Thanks for using Reveal. We are constantly working to improve the user experience and have implemented a few new updates. Please re-login to get the new updates.");
		}
		
	}
	
	/**
	 * Shown instead of sign-up when the computed age is under 18; it cannot be cancelled, so the
	 * OK text is the only way to close it, and no request is sent.
	 */
	public void generalAgePopup() {
		final Dialog premium_dialog = new Dialog(ctx);
		premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		premium_dialog.setContentView(R.layout.age_popup);
		
		CustomRegularText okText = (CustomRegularText)premium_dialog.findViewById(R.id.tv_ok);
		
		okText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				premium_dialog.cancel();
			}
		});
		
		premium_dialog.setCancelable(false);
		premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		premium_dialog.getWindow().setGravity(Gravity.CENTER);
		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}
	
	/**
	 * Pressing OK records that the notice was seen, so it does not return on the next launch, and
	 * clears IS_USER_LOGGED, so the user has to sign in again.
	 */
	public void generalPopup(String msg){
		final Dialog premium_dialog = new Dialog(ctx);
		premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		premium_dialog.setContentView(R.layout.generalpopup);
		
		CustomLightText heading = (CustomLightText)premium_dialog.findViewById(R.id.tv_message);
		CustomRegularText okText = (CustomRegularText)premium_dialog.findViewById(R.id.tv_ok);
		
		heading.setText(msg);
		okText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				premium_dialog.cancel();
				RevealApplication.editor().putBoolean(Constants.IS_UPDATE_NEW_APP, true).commit();
				RevealApplication.editor().putBoolean(Constants.IS_USER_LOGGED,false).commit();
			}
		});
		premium_dialog.setCancelable(false);
		premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		premium_dialog.getWindow().setGravity(Gravity.CENTER);
		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}

	private void initViews() {
		pager = (ViewPager) findViewById(R.id.view_pager);
		mPoints = (LinearLayout) findViewById(R.id.dotsLinear);
		login_button = (TextView) findViewById(R.id.login_button);
		login_phone = (TextView) findViewById(R.id.login_phone);
		intro_Tv = (CustomRegularText)findViewById(R.id.intro_text);
		
		privacyText_Tv = (CustomRegularText)findViewById(R.id.tv_privacytext);
		// The privacy and terms texts are separate views so each can have its own click target in
		// onClick.
		String visitcltxt = "<font>By signing in, you agree to our </font>"+ 
                "<font><u>Privacy Policy &" + "</u></font>";
		privacyText_Tv.setText(Html.fromHtml(visitcltxt));
		termsText_Tv = (CustomRegularText)findViewById(R.id.tv_termstext);
		String fbrequesttxt = "<font><u>Terms and Conditions" + "</u></font>";
		termsText_Tv.setText(Html.fromHtml(fbrequesttxt));
	}

	private void setListeners(){
		login_button.setOnClickListener(this);
		login_phone.setOnClickListener(this);
		privacyText_Tv.setOnClickListener(this);
		termsText_Tv.setOnClickListener(this);
	}
	
	/**
	 * Builds the indicator from code, not from the layout: dotsCount image views are added to
	 * mPoints, and the first is marked selected to match page 0.
	 */
	private void setUiPageViewController() {
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(IntroActivity.this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // setMargins takes pixels, so the gap is 4 px on each side whatever the screen
            // density.
            params.setMargins(4, 0, 4, 0);

            mPoints.addView(dots[i], params);

        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
    }

	private void facebookSignUp(){
		// Offline, only a toast is shown and no request goes out; online, the progress dialog
		// stays up until onSuccess or onError hides it.
		if (Utility.hasInternetConection(ctx)) {
			customprogressdial.showDialog();
			Map<String, String> inputMap = new HashMap<String, String>();
			inputMap.put("social_id", facebook_id);
			inputMap.put("social_type", SocialType.FACEBOOK);
			inputMap.put("name", username);
			inputMap.put("email", emailid);
			// onActivityResult capitalises the gender, for example "female" to "Female", and this
			// line lowercases it back to "female" for the server.
			inputMap.put("gender", gender_category.toLowerCase());
			inputMap.put("date_of_birth", selected_date);
			inputMap.put("country", country);
			inputMap.put("city", city);
			inputMap.put("state", state);
			inputMap.put("profile_image", ImageUrl);
			inputMap.put("interests", "");
			inputMap.put("current_work", "");
			inputMap.put("college_uni", "");
			inputMap.put("device_id", RevealApplication.shared().getString(Constants.FCM_TOKEN, ""));
			inputMap.put("device_type", DeviceType.ANDROID);
			// Coordinates come from the strings that updateLocationUI saved; acceptDeclinePopup
			// has already checked that a latitude is present.
			inputMap.put("lat", RevealApplication.shared().getString("reveal_latitudes", ""));
			inputMap.put("longt", RevealApplication.shared().getString("reveal_longitude", ""));
			// The response comes back to onSuccess tagged with SIGNIN_UP.
			Webservices.APICall(ctx, Constants.SIGNIN_UP, this, inputMap);
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Both login buttons need fine and coarse location first. Without them, only the permission
	 * request runs, and the user must tap again after granting to see the terms popup. The two
	 * policy links open the same screen and differ only in the isTermsConditionPressed flag: false
	 * for privacy, true for terms.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.login_button :
			isbackpressed = true;
			RevealApplication.isUpdatePopupShowing =false;
			if (!checkPermission()) {
				requestPermission();
			}else{
				acceptDeclinePopup(true);
			}
			break;
		case R.id.login_phone :
			isbackpressed = true;
			RevealApplication.isUpdatePopupShowing =false;
			if (!checkPermission()) {
				requestPermission();
			}else{
				acceptDeclinePopup(false);
			}
			break;
		case R.id.tv_privacytext :
			isbackpressed = true;
			RevealApplication.isTermsConditionPressed =false;
			startActivity(new Intent(ctx,PrivacyPolicyActivity.class));
			break;
		case R.id.tv_termstext :
			isbackpressed = true;
			RevealApplication.isTermsConditionPressed =true;
			startActivity(new Intent(ctx,PrivacyPolicyActivity.class));
			break;
		}
	}
	/**
	 * Location setup runs on every resume, so returning from the settings screen or a permission
	 * dialog reconnects. The transition flag toggles: a resume after a tap (true) plays the slide
	 * and resets it to false; a resume with false plays push-down and sets it to true.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getLocations();
		
		if(isbackpressed){
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			isbackpressed=false;
		}else if(!isbackpressed){
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			isbackpressed=true;
		}
	}
	/**
	 * Pairs with onResume: each resume creates a new client, so the one from this cycle is handed
	 * to Utility for release here.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// onResume builds and connects a new client each time, so this one is released here.
		Utility.releaseLocationClient(mGoogleApiClient, this);
	}
	/**
	 * The order matters: the settings request wraps mLocationRequest, so createLocationRequest
	 * must come before buildLocationSettingsRequest, and both come before connect. onConnected is
	 * only reached through connect.
	 */
	public void getLocations(){
		if (!checkPermission()) {
			requestPermission();
		}else{
			buildGoogleApiClient();
			createLocationRequest();
			buildLocationSettingsRequest();
			mGoogleApiClient.connect();
		}
	}

	/**
	 * Returns true only when both fine and coarse location are granted; a single grant still
	 * counts as missing.
	 */
	private boolean checkPermission() {
		 
	    int result = ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);
	    int result1 = ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
	 
	    return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
	}
	
	private void requestPermission() {
	    // Five permissions are asked for in one dialog. onRequestPermissionsResult reads
	    // grantResults by index in this same order: camera, fine, coarse, read, write.
	    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
	    		android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
	}

	/**
	 * Handles only PERMISSION_REQUEST_CODE; an empty grantResults array, as from a cancelled
	 * dialog, changes nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case PERMISSION_REQUEST_CODE:
	            if (grantResults.length > 0) {
 
	                boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
	                boolean fineLocationPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
	                boolean coarseLocationPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
	                boolean readPermission = grantResults[3] == PackageManager.PERMISSION_GRANTED;
	                boolean writePermission = grantResults[4] == PackageManager.PERMISSION_GRANTED;
	                // Location setup proceeds only if all five permissions are granted; a denial
	                // of camera or storage alone also takes the denied branch.
	                if (cameraPermission && fineLocationPermission && coarseLocationPermission && readPermission && writePermission) {
	                    Toast.makeText(getApplicationContext(), "Permission Granted, now app can access Camera, Location and Storage.", Toast.LENGTH_LONG).show();
	                    buildGoogleApiClient();
	            	    createLocationRequest();
	            	    buildLocationSettingsRequest();
	            	    // With GPS off, the full-screen settings alert appears; the client still
	            	    // connects either way.
	            	    if(isGPSOn()){
	            	    	checkLocationSettings();
	            	    }else{
	            	    	showSettingsAlert("GPS");
	            	    }
	            	    mGoogleApiClient.connect();
	                }
	                else {
	 
	                    Toast.makeText(getApplicationContext(), "Permission Denied, application might not work as desired.", Toast.LENGTH_LONG).show();
	 
	                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                        // On Android 6.0 and later, the explanation dialog appears only when
	                        // the system says a rationale is due for the camera permission; its OK
	                        // button repeats the same five-permission request with the same code,
	                        // so the answer returns here.
	                        if (shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
	                            showMessageOKCancel("You need to allow access to all the permissions",
	                                    new DialogInterface.OnClickListener() {
	                                        @Override
	                                        public void onClick(DialogInterface dialog, int which) {
	                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                                                requestPermissions(new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
	                    	                    	    		android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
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

	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
	    // The Cancel button has no listener, so it only dismisses the dialog.
	    new AlertDialog.Builder(ctx)
	            .setMessage(message)
	            .setPositiveButton("OK", okListener)
	            .setNegativeButton("Cancel", null)
	            .create()
	            .show();
	}

	/**
	 * Called for every result this activity started; FACEBOOK_REQUEST and REQUEST_CHECK_GPS are
	 * the only codes acted on.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and the return from the location settings screen,
		// which never sends one; any other result is ignored.
		if (resultCode == RESULT_OK || requestCode == REQUEST_CHECK_GPS) {
			if (requestCode == FACEBOOK_REQUEST) {
				data.getStringExtra(Constants.FACEBOOK_ACCESS_TOKEN);
				try {
					// Each extra is read in its own try so that one failure resets only that
					// field; getStringExtra returns null for a missing key rather than throwing.
					facebook_id = data.getStringExtra(Constants.FACEBOOK_ID);
				} catch (Exception e) {
					facebook_id = "";
					e.printStackTrace();
				}

				try {
					// Only the first word of the name is kept, for example "Ana Maria Lopez"
					// becomes "Ana"; a missing name makes contains throw, and username becomes "".
					username = data.getStringExtra(Constants.FACEBOOK_NAME);
					if(data.getStringExtra(Constants.FACEBOOK_NAME).contains(" ")){
						username = data.getStringExtra(Constants.FACEBOOK_NAME).split(" ", 2)[0];
					}
				} catch (Exception e) {
					username = "";
					e.printStackTrace();
				}
				
				try {
					full_name = data.getStringExtra(Constants.FACEBOOK_FIRSTNAME) + " " +  data.getStringExtra(Constants.FACEBOOK_LASTNAME);
				} catch (Exception e) {
					full_name = "";
					e.printStackTrace();
				}

				try {
					emailid = data.getStringExtra(Constants.FACEBOOK_EMAIL);
				} catch (Exception e) {
					emailid = "";
					e.printStackTrace();
				}

				try {
					// Upper-cases the first letter: "female" becomes "Female". A missing or empty
					// gender throws, and the field falls back to "male".
					gender_category = data.getStringExtra(Constants.FACEBOOK_GENDER).substring(0, 1).toUpperCase() + data.getStringExtra(Constants.FACEBOOK_GENDER).substring(1);
				} catch (Exception e) {
					gender_category = "male";
					e.printStackTrace();
				}

				try {
					selected_date = data.getStringExtra(Constants.FACEBOOK_DOB);
				} catch (Exception e) {
					e.printStackTrace();
					selected_date = "";
				}

				try {
					ImageUrl = data.getStringExtra(Constants.FACEBOOK_IMAGE_URL);
				} catch (Exception e) {
					ImageUrl = "";
					e.printStackTrace();
				}

				try {
					addressFb = data.getStringExtra(Constants.FACEBOOK_ADDRESS);
				} catch (Exception e) {
					addressFb = "";
					e.printStackTrace();
				}
				try {
					country = data.getStringExtra(Constants.FACEBOOK_COUNTRY);
				} catch (Exception e) {
					country = "";
					e.printStackTrace();
				}
				try {
					city = data.getStringExtra(Constants.FACEBOOK_CITY);
				} catch (Exception e) {
					city = "";
					e.printStackTrace();
				}
				try {
					state = data.getStringExtra(Constants.FACEBOOK_STATE);
				} catch (Exception e) {
					state = "";
					e.printStackTrace();
				}
				
				if(selected_date.split("/").length == 3) {
					// Facebook gives the date of birth as month/day/year
					String userDatee[]= selected_date.split("/");
					// Utility.getAge takes year, 0-based month, day. For example, "12/25/2000"
					// becomes getAge(2000, 11, 25).
					int date1 = Integer.parseInt(userDatee[1]);
					// The first field is the month, taken here; the day was taken above from the
					// second field and the year comes from the third.
					int month1 = Integer.parseInt(userDatee[0]);
					int year1 = Integer.parseInt(userDatee[2]);
					String age1 = Utility.getAge(year1, month1 - 1, date1);
					// Utility.getAge returns the age as text, so it is parsed back to an int for
					// the 18-year threshold.
					int age = Integer.parseInt(age1);
					// An age of exactly 18 is allowed to sign up.
					if(age >= 18){
						facebookSignUp();
					}else{
						generalAgePopup();
					}
				} else {
					// With no full date of birth (Facebook may give only MM/DD or YYYY), sign-up
					// proceeds without an age check.
					facebookSignUp();
				}
			} else if (requestCode == REQUEST_CHECK_GPS) {
                // Returning from the settings screen re-checks GPS; if it is still off, the alert
                // appears again, so the user stays in this loop until GPS is enabled.
                if(isGPSOn()){
            	    checkLocationSettings();
                }else{
                	showSettingsAlert("GPS");
                }
            }
		}
		// Always forwarded, including results this method handled, so the framework and any
		// fragments still receive them.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each call replaces mGoogleApiClient with a new, unconnected client whose callbacks are this
	 * activity.
	 */
	protected synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
	}

	protected void createLocationRequest() {
		mLocationRequest = new LocationRequest();

		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

		mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

		// High accuracy, combined with the 10 s and 5 s intervals above, is what the settings
		// check tests the device against.
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	}

	protected void buildLocationSettingsRequest() {
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

		builder.addLocationRequest(mLocationRequest);

		// The built request holds the current mLocationRequest; a later createLocationRequest does
		// not update it until this runs again.
		mLocationSettingsRequest = builder.build();

	}

	protected void checkLocationSettings() {
		// The check is asynchronous; its answer reaches this class's onResult through the callback
		// set on the next line.
		PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);

		result.setResultCallback(this);

	}

	/**
	 * A failed connection stores nothing; coordinates saved in preferences on an earlier run stay
	 * in place.
	 */
	@Override
	public void onConnectionFailed(@NonNull ConnectionResult arg0) {

	}

	/**
	 * Runs after mGoogleApiClient.connect() succeeds, which is the only point where the fused
	 * location calls below may be used.
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {
		// On the first connection the last known fix is used; when there is none, periodic updates
		// start to obtain one. Later connections, once a fix exists, start periodic updates.
		if (mCurrentLocation == null) {
			// Leaves only when both location permissions are missing; a single grant is enough to
			// go on.
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

				return;
			}
			// Returns null when the device has no cached fix; updateLocationUI then writes
			// nothing.
			mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

			updateLocationUI();
			if (mCurrentLocation == null) {
				startLocationUpdates();
			}

		} else {
			startLocationUpdates();
		}
	}

	/**
	 * A suspended connection is not handled here; the next onResume builds and connects a new
	 * client.
	 */
	@Override
	public void onConnectionSuspended(int i) {

	}

	/**
	 * Result of checkLocationSettings. SUCCESS starts updates, which run their own settings check
	 * again. RESOLUTION_REQUIRED opens the system dialog, and a failure to open it is ignored.
	 * SETTINGS_CHANGE_UNAVAILABLE does nothing.
	 */
	@Override
	public void onResult(@NonNull LocationSettingsResult result) {
		final Status status = result.getStatus();

		switch (status.getStatusCode()) {
		case LocationSettingsStatusCodes.SUCCESS:

			startLocationUpdates();

			break;

		case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

			try {

				// The cast works because ctx is this activity.
				status.startResolutionForResult((Activity)ctx, REQUEST_CHECK_SETTINGS);

			} catch (SendIntentException e) {

			}

			break;

		case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

			break;
		}

	}

	/**
	 * Each update overwrites the stored coordinates, so preferences always hold the latest fix.
	 */
	@Override
	public void onLocationChanged(Location location) {
		mCurrentLocation = location;
		updateLocationUI();
	}

	private void updateLocationUI() {
		if (mCurrentLocation != null) {
			
			// Doubles are turned into text by concatenation, for example 12.5 becomes "12.5"; an
			// empty reveal_latitudes is what acceptDeclinePopup reads as no location yet.
			RevealApplication.editor().putString("reveal_latitudes", "" + mCurrentLocation.getLatitude()).commit();
			RevealApplication.editor().putString("reveal_longitude", "" + mCurrentLocation.getLongitude()).commit();
			
			isLocationAvailable = true;
		}

	}

	public void showSettingsAlert(String provider) {
		try{
			// The first call finds the field null; the try/catch absorbs that, and a new alert is
			// created either way.
			if(premium_dialog.isShowing()){
				premium_dialog.dismiss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		premium_dialog = new Dialog(ctx);
		premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		premium_dialog.setContentView(R.layout.gps_popup);
		CustomRegularText yes = (CustomRegularText)premium_dialog.findViewById(R.id.tv_ok);
		yes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				premium_dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// The settings screen is started for a result so that onActivityResult can
				// re-check GPS under REQUEST_CHECK_GPS.
				startActivityForResult(intent, REQUEST_CHECK_GPS);
			}
		});
	
		premium_dialog.setCancelable(false);
		// The alert fills the screen and cannot be cancelled, so its button is the only way
		// forward.
		premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}
	
	public boolean isGPSOn(){
		manager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE );

		// Only the GPS provider is checked; a device with network location alone counts as off
		// here.
		if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Repeats the settings check before asking for updates. On SUCCESS, with permission, updates
	 * go to onLocationChanged at the rates set in createLocationRequest.
	 */
	protected void startLocationUpdates() {
		PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);

		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
			@Override
			public void onResult(LocationSettingsResult locationSettingsResult) {

				final Status status = locationSettingsResult.getStatus();

				switch (status.getStatusCode()) {
				case LocationSettingsStatusCodes.SUCCESS:

					// As in onConnected, the callback leaves only when both permissions are
					// missing; this return also skips updateLocationUI below.
					if (ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(IntroActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

						return;
					}
					
					LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, IntroActivity.this);

					break;

				case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

					try {

						// Uses the same request code as onResult, so both resolution paths report
						// back in the same way.
						status.startResolutionForResult(IntroActivity.this, REQUEST_CHECK_SETTINGS);

					} catch (SendIntentException e) {

					}

					break;

				case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

					Toast.makeText(ctx, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.", Toast.LENGTH_LONG).show();
				}
				// Reached for every status except the permission return above; it saves
				// mCurrentLocation if one is already known.
				updateLocationUI();
			}

		});
	}

	/**
	 * Hides the progress dialog first, for every keyword, then branches on which request produced
	 * the response.
	 */
	@Override
	public void onSuccess(String response, String keyword) {
		if (customprogressdial.isShowing()) {
			customprogressdial.hideDialog();
		}
		if(keyword.equalsIgnoreCase(Constants.SIGNIN_UP)) {
		try {
			JSONObject json = new JSONObject(response);
			// A false status shows the server's message and saves nothing.
			if (json.getBoolean("status")) {
				try{
					// A missing is_blocked throws and is caught here, so the account is treated as
					// not blocked.
					int is_blocked = json.getInt("is_blocked");
					if (is_blocked == 1) {
						// A blocked account gets the unlock popup, and the return skips all of the
						// storing and navigation below.
						generalDeactivatedPopup(ctx,json.getString("message"),json.getString("user_id"));
						return;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// Every getString and getInt in this block throws JSONException on a missing key,
				// which jumps to the outer catch. Values already written stay saved, and the later
				// keys and the navigation are skipped.
				JSONObject user_details = json.getJSONObject("user_details");
				RevealApplication.editor().putString("id", user_details.getString("id")).commit();
				RevealApplication.editor().putString("social_id", user_details.getString("social_id")).commit();
				RevealApplication.editor().putString("social_type", user_details.getString("social_type")).commit();
				String names = user_details.getString("name");
				RevealApplication.editor().putString("name", names).commit();
				RevealApplication.editor().putString("instagram_user", user_details.getString("instagram_user")).commit();
				RevealApplication.editor().putString("email", user_details.getString("email")).commit();
				RevealApplication.editor().putString("gender", user_details.getString("gender")).commit();
				RevealApplication.editor().putString("date_of_birth", user_details.getString("date_of_birth")).commit();
				RevealApplication.editor().putString("country", user_details.getString("country")).commit();
				RevealApplication.editor().putString("full_address", user_details.getString("full_address")).commit();
				RevealApplication.editor().putString("interestedIn", user_details.getString("interested_in")).commit();
				RevealApplication.editor().putString("state", user_details.getString("state")).commit();
				// repair image URLs whose "//" arrives collapsed
				RevealApplication.editor().putString("profile_image", user_details.getString("profile_image").replace("https:/s","https://s")).commit();
				RevealApplication.editor().putString("profile_edit", user_details.getString("profile_edit")).commit();
				RevealApplication.editor().putString("city", user_details.getString("city")).commit();
				RevealApplication.editor().putString("status", user_details.getString("status")).commit();
				RevealApplication.editor().putString("about", user_details.getString("about")).commit();
				RevealApplication.editor().putString("interests", user_details.getString("interests")).commit();
				RevealApplication.editor().putString("check_interests",user_details.getString("check_interests")).commit();
				RevealApplication.editor().putString("current_work", user_details.getString("current_work")).commit();
				RevealApplication.editor().putString("check_current_work",user_details.getString("check_current_work")).commit();
				// The server key "college/uni" is stored under "college_uni", the same name
				// facebookSignUp sends.
				RevealApplication.editor().putString("college_uni", user_details.getString("college/uni")).commit();
				RevealApplication.editor().putString("check_college_uni",user_details.getString("check_college_uni")).commit();
				RevealApplication.editor().putString("device_id",user_details.getString("device_id")).commit();
				RevealApplication.editor().putString("device_type",user_details.getString("device_type")).commit();
				RevealApplication.editor().putString("secure_key",user_details.getString("secure_key")).commit();
				RevealApplication.editor().putString("min_dist", user_details.getString("min_dist")).commit();
				RevealApplication.editor().putString("max_dist", user_details.getString("max_dist")).commit();
				// These four counters share one try. If any of them is missing, all four are
				// overwritten with defaults: ispaid 0, swipeCount 0, mode 1, creditCount 0, even
				// those already saved.
				try{
					RevealApplication.editor().putInt("ispaid", user_details.getInt("is_paid")).commit();
					RevealApplication.editor().putInt("swipeCount", user_details.getInt("swap_count")).commit();
					RevealApplication.editor().putInt("mode", user_details.getInt("mode")).commit();
					RevealApplication.editor().putInt("creditCount", user_details.getInt("credit")).commit();
				}catch(Exception e){
					e.printStackTrace();
					RevealApplication.editor().putInt("ispaid", 0).commit();
					RevealApplication.editor().putInt("swipeCount", 0).commit();
					RevealApplication.editor().putInt("mode", 1).commit();
					RevealApplication.editor().putInt("creditCount", 0).commit();
				}
				
				RevealApplication.editor().putString("min_age", user_details.getString("min_age")).commit();
				RevealApplication.editor().putString("max_age", user_details.getString("max_age")).commit();
				RevealApplication.editor().putInt("push_notification_update",user_details.getInt("push_notification")).commit();
				RevealApplication.editor().putInt("email_notification",user_details.getInt("email_notification")).commit();
				// The server's checkin_status is stored as hookup_notification.
				RevealApplication.editor().putInt("hookup_notification",user_details.getInt("checkin_status")).commit();
				RevealApplication.editor().putString("created_at", user_details.getString("created_at")).commit();
				RevealApplication.editor().putString("updated_at",user_details.getString("updated_at")).commit();
				RevealApplication.editor().putString("age",user_details.getString("age")).commit();
				RevealApplication.editor().putString("lives_status",user_details.getString("lives_status")).commit();
				RevealApplication.editor().putString("thumb_profile_image",user_details.getString("thumb_profile_image")).commit();
				// A successful sign-in also counts as seeing the update notice, so generalPopup
				// does not appear on the next launch.
				RevealApplication.editor().putBoolean(Constants.IS_UPDATE_NEW_APP, true).commit();

				// The gallery is parsed in its own try, so a bad entry here does not stop
				// navigation. The list is written only after the loop finishes, so a failure
				// partway through leaves the previous gallery_images value unchanged.
				ArrayList<GalleryInfo> myList = new ArrayList<GalleryInfo>();
				try{
				JSONArray images_gallery  = user_details.getJSONArray("gallery_images");
				for(int i=0;i<images_gallery.length();i++){
					JSONObject json1 = images_gallery.getJSONObject(i);
					GalleryInfo galleryInfo = new GalleryInfo();
					galleryInfo.setGallery_id(json1.getString("gallery_id"));
					galleryInfo.setGallery_url(json1.getString("gallery_url").replace("https:/s", "https://s"));
					galleryInfo.setGallery_thumb_url(json1.getString("gallery_thumb_url").replace("https:/s", "https://s"));
					// Each image's position is its index in the server array, for example the
					// third image gets position 2.
					galleryInfo.setGallery_position(i);
					myList.add(galleryInfo);
				}
				// The whole list is saved as a single Gson JSON string under one preference key.
				String getDetailsArray = gson.toJson(myList);	
				RevealApplication.editor().putString("gallery_images",getDetailsArray).commit();
				}catch(Exception e){
					e.printStackTrace();
				}

				String check_user = user_details.getString("check_user");
				// "0" sends the user to EditProfileActivity without setting IS_USER_LOGGED; any
				// other value marks the user logged in and opens BaseActivity.
				if (check_user.equalsIgnoreCase("0")) {
					isbackpressed = true;
					RevealApplication.isFromProfile =false;
					RevealApplication.isUpdatePopupShowing =false;
					startActivity(new Intent(this,EditProfileActivity.class));
				} else {
					isbackpressed = true;
					RevealApplication.editor().putBoolean(Constants.IS_USER_LOGGED,true).commit();
					RevealApplication.isFromProfile =true;
					RevealApplication.isUpdatePopupShowing =false;
					Intent intent = new Intent(this, BaseActivity.class);
					// NEW_TASK together with CLEAR_TASK removes this activity from the back stack,
					// so Back from the main screen does not return to the intro.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					Bundle bundle = new Bundle();
					// is_open_profile is set to 1 in the extras passed to BaseActivity.
					bundle.putInt("is_open_profile", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						json.getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}else if(keyword.equalsIgnoreCase(Constants.REACTIVE_MAIL)) {
			// The reactivation request's response is only shown as a toast with the server's
			// message.
			try {
				JSONObject json = new JSONObject(response);
				Toast.makeText(getApplicationContext(),
						json.getString("message"), Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A failed request only hides the progress dialog; no message is shown and no state changes.
	 */
	@Override
	public void onError(VolleyError error) {
		try {
			if (customprogressdial.isShowing()) {
				customprogressdial.hideDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reuses the general popup layout with the button relabelled. Unlike the other popups it can
	 * be cancelled, and its button sends the unlock request for the userId taken from the sign-in
	 * response.
	 */
	public void generalDeactivatedPopup(final Context ctx,String str,final String userId) {
		final Dialog premium_dialog = new Dialog(ctx);
		premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		premium_dialog.setContentView(R.layout.generalpopup);
		
		CustomLightText heading = (CustomLightText)premium_dialog.findViewById(R.id.tv_message);
		CustomRegularText okText = (CustomRegularText)premium_dialog.findViewById(R.id.tv_ok);
		
		heading.setText(str);
		okText.setText("Request To Unlock");
		okText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				premium_dialog.cancel();
				reActiveMail(userId);
			}
		});
		
		premium_dialog.setCancelable(true);
		premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		premium_dialog.getWindow().setGravity(Gravity.CENTER);
		premium_dialog.setCancelable(true);
		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}
	public void reActiveMail(String userId){
		// Offline, a toast replaces the request; online, the answer returns to onSuccess under
		// REACTIVE_MAIL.
		if (Utility.hasInternetConection(ctx)) {
			customprogressdial.showDialog();
			Map<String, String> inputMap = new HashMap<String, String>();
			inputMap = new HashMap<String, String>();
			inputMap.put("user_id", userId);
			Webservices.APICall(ctx, Constants.REACTIVE_MAIL, this, inputMap);
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
		}
	}
	
	private void acceptDeclinePopup(final boolean isfacebookClicked){
		// A new dialog on each tap of a login button; Decline only closes it.
		final Dialog premium_dialog = new Dialog(ctx);
		premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		premium_dialog.setContentView(R.layout.swipe_message_dialog);
		premium_dialog.setCancelable(false);
		CustomLightText msgText = (CustomLightText)premium_dialog.findViewById(R.id.tv_swipetext);
		msgText.setText(Html.fromHtml("<font color='#333333'>By signing in you agree to our Terms and Privacy Policy</font>"));
		CustomMediumText declieText = (CustomMediumText)premium_dialog.findViewById(R.id.tv_cancel);
		CustomMediumText acceptText = (CustomMediumText)premium_dialog.findViewById(R.id.tv_n_interested);
		declieText.setText("Decline");
		acceptText.setText("Accept");
		declieText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				premium_dialog.cancel();
			}
		});
		acceptText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				premium_dialog.cancel();
				// Accept continues only when the device is online and updateLocationUI has already
				// saved a latitude; otherwise the matching toast is shown and the user must tap
				// login again.
				if (Utility.hasInternetConection(ctx)) {
					if(!RevealApplication.shared().getString("reveal_latitudes", "").equalsIgnoreCase("")){
						if(isfacebookClicked){
							Intent intent = new Intent(ctx, FacebookSharingActivity.class);
							// Started for a result with FACEBOOK_REQUEST, so the returned profile
							// data reaches onActivityResult.
							startActivityForResult(intent, FACEBOOK_REQUEST);
						}else{
							// The phone login is a plain start; this activity handles no result
							// from it.
							startActivity(new Intent(ctx,LoginPhoneActivity.class));
						}
					}else{
						Toast.makeText(ctx,getResources().getString(R.string.location_updating), Toast.LENGTH_LONG).show();
					}
					
				} else {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
				}
			}
		});
		premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		premium_dialog.getWindow().setGravity(Gravity.CENTER);
		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}

}
