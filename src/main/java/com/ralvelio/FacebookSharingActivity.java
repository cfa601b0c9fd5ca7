/*
 * Signs the user in with Facebook, fetches their profile through a Graph "me" request, and returns
 * the fields to the calling activity as Intent extras with RESULT_OK. onCreate starts a login with
 * the read permissions, and onActivityResult forwards the login result to callbackManager.
 * onResume logs out and creates an AccessTokenTracker. When the current token becomes null, the
 * tracker registers the login callback. When it becomes a non-expired token, the tracker fetches
 * the profile. The login callback and the tracker both lead to getFacebookResult, which fills the
 * profile fields and ends in returnProfileData.
 */
package com.ralvelio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ralvelio.utilities.Constants;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookSharingActivity extends Activity
{
	/**
	 * These read permissions are requested at login. The field list in getFacebookResult asks for
	 * the matching profile data.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("email", "user_birthday", "user_gender", "user_hometown", "user_location");
	/**
	 * Every profile field starts empty, so a field Facebook leaves out is returned as an empty
	 * string.
	 */
	String idFb = ""; 
	String nameFb = "", firstName_Fb = "", lastName_Fb = "", emailFb = "", genderFb = "", dobFb = "";
	String ImageUrl = "", aboutFb = "", locationNameFb = "";
	String accessTokenstr = "";
	String country = "", city = "", state = "";

	AccessTokenTracker accessTokenTracker;
	CallbackManager callbackManager;
	AccessToken accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_sharing);

		FacebookSdk.sdkInitialize(getApplicationContext());
		FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);

		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().logInWithReadPermissions(this, PERMISSIONS);

		try
		{
			PackageInfo info = getPackageManager().getPackageInfo("com.ralvelio", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures)
			{
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
			}
		}
		catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e)
		{
		}
	}// end of onCreate method

	@Override
	protected void onResume()
	{
		super.onResume();
		// Any existing session is ended before the tracker is created.
		LoginManager.getInstance().logOut();

		accessTokenTracker = new AccessTokenTracker()
		{
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
			{
				// A null token logs out and registers the login callback. A live token fetches the
				// profile. An expired token does nothing.
				if (currentAccessToken == null)
				{
					LoginManager.getInstance().logOut();
					loginToFacebook();
				}
				else if(!currentAccessToken.isExpired())
				{
					getFacebookResult(currentAccessToken);
				}
			}
		};
	}


	// facebook login
	private void loginToFacebook()
	{
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
		{
			@Override
			public void onSuccess(LoginResult loginResult)
			{
				final AccessToken accessToken = loginResult.getAccessToken();
				getFacebookResult(accessToken);
			}

			@Override
			public void onCancel()
			{
				// Finishing without setResult leaves the caller with the default RESULT_CANCELED.
				finish();
			}

			@Override
			public void onError(FacebookException error)
			{
				// After an error the activity logs out and stays open.
				LoginManager.getInstance().logOut();
			}
		});
	}

	// request the profile fields for the given token
	public void getFacebookResult(AccessToken currentAccessToken)
	{
		accessTokenstr = currentAccessToken.getToken();
		// The token is saved with commit, a synchronous write, before the profile request. It is
		// also returned as an extra.
		RevealApplication.editor().putString(Constants.FACEBOOK_ACCESS_TOKEN, accessTokenstr).commit();
		GraphRequest request = GraphRequest.newMeRequest(currentAccessToken, new GraphRequest.GraphJSONObjectCallback()
		{
			@Override
			public void onCompleted(JSONObject json, GraphResponse response)
			{
				// Each field is read in its own try, so a missing field keeps its empty default
				// and does not stop the rest.
				try
				{
					idFb = json.getString("id");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					nameFb = json.getString("name");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					firstName_Fb = json.getString("first_name");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					lastName_Fb = json.getString("last_name");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					emailFb = json.getString("email");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					genderFb = json.getString("gender");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					dobFb = json.getString("birthday");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					JSONObject picutreObj = json.getJSONObject("picture").getJSONObject("data");
					ImageUrl = picutreObj.getString("url");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					JSONObject locationObj = json.getJSONObject("location");

					// Example: "Austin, Texas, United States" gives city "Austin", state " Texas"
					// and country " United States". The parts are not trimmed, so they keep their
					// leading spaces.
					String arr[] = locationObj.getString("name").split(",");

					if(arr.length == 3)
					{
						city = arr[0];
						state = arr[1];
						country = arr[2];
					}
					else if(arr.length == 2)
					{
						state = arr[0];
						country = arr[1];
					}
					else
					{
						// Covers a single part, and also more than three parts, where only the
						// last part is used as the country.
						country = arr[arr.length - 1];
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					JSONObject locationObj = json.getJSONObject("location");
					// The whole location string is kept separately as the address, whatever the
					// split produced.
					locationNameFb = locationObj.getString("name");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// Reached even when reads failed, because each failure is caught above.
				returnProfileData();
			}
		});

		Bundle parameters = new Bundle();
		// The picture is requested at 400 by 400.
		parameters.putString("fields", "id,name,first_name,location,last_name,email,gender,birthday,picture.width(400).height(400),hometown");
		request.setParameters(parameters);
		request.executeAsync();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the login screen's result so the callback registered with callbackManager is
		// called.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	// return the profile data to the caller
	private void returnProfileData()
	{
		Intent returnIntent = new Intent();
		returnIntent.putExtra(Constants.FACEBOOK_ACCESS_TOKEN, accessTokenstr);
		returnIntent.putExtra(Constants.FACEBOOK_ID, idFb);
		returnIntent.putExtra(Constants.FACEBOOK_NAME, nameFb);
		returnIntent.putExtra(Constants.FACEBOOK_FIRSTNAME, firstName_Fb);
		returnIntent.putExtra(Constants.FACEBOOK_LASTNAME, lastName_Fb);
		returnIntent.putExtra(Constants.FACEBOOK_EMAIL, emailFb);
		returnIntent.putExtra(Constants.FACEBOOK_GENDER, genderFb);
		returnIntent.putExtra(Constants.FACEBOOK_DOB, dobFb);
		returnIntent.putExtra(Constants.FACEBOOK_COUNTRY, country);
		returnIntent.putExtra(Constants.FACEBOOK_CITY, city);
		returnIntent.putExtra(Constants.FACEBOOK_STATE, state);
		returnIntent.putExtra(Constants.FACEBOOK_ABOUT, aboutFb);
		returnIntent.putExtra(Constants.FACEBOOK_ADDRESS, locationNameFb);
		returnIntent.putExtra(Constants.FACEBOOK_IMAGE_URL, ImageUrl);

		// The result is set before finish so the calling activity receives it.
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}

	// stop tracking
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops the tracker created in onResume.
		accessTokenTracker.stopTracking();
	}



}//end of FacebookSharingActivity
