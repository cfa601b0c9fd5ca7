/*
 * Shows the signed-in user's profile summary and preferences (notification toggles, age and
 * distance ranges, interested-in choices, visible or anonymous mode) and handles their edits.
 * Views are filled from RevealApplication.shared() preferences. Most edits are copied into static
 * RevealApplication fields and raise RevealApplication.UpdateSetting, which updateSettings later
 * turns into a start of UpdateSettingService. Interested-in changes and account deletion go
 * through Webservices.APICall with this fragment as the callback, and onSuccess routes each reply
 * by request name. Setup runs in a fixed order: onCreateView, addData, setListener, setDefaults,
 * updateToModes. A receiver registered in onResume and removed in onPause reruns setDefaults when
 * the profile must be reloaded.
 */
package com.ralvelio;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.ralvelio.Enums.DeviceType;
import com.ralvelio.Enums.ModeTypes;
import com.ralvelio.adapters.InterestMyRecycler;
import com.ralvelio.customclass.CustomBoldText;
import com.ralvelio.customclass.CustomMediumText;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.services.LogoutService;
import com.ralvelio.services.UpdateSettingService;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.CustomProgressDialog;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.Webservices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.apptik.widget.MultiSlider;
import io.apptik.widget.MultiSlider1;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the rows, the checked-change listener for the mode radios and
 * interest boxes, and the callback for both web service requests.
 */
public class Settings extends Fragment implements OnClickListener,
		GetResponseInterface, OnCheckedChangeListener {

	LinearLayout setting_cont, setting_profile_cont;
	TextView profile_tab, setting_tab;
	RelativeLayout inviteFriends_Rl, feedback, delete_account, privacy, terms,
			signout, upgrade, manageSubscription, profile_Rl,AnoVisible_Rl,messageCredits_Rl,blockUsers;
	AppCompatImageView edit_profile;
	ImageView profile_pic;
	ImageView infoIcon_Iv;
	TextView distance_range_text, age_range_text;
	CustomMediumText profile_name,unlock_Tv;
	CustomRegularText profile_location, profile_college, profile_edu,
			profile_about,visibleMode_Tv;
	CustomBoldText tv_headingname, interestHeading_Tv;
	/**
	 * The age slider uses MultiSlider1 and the distance slider uses MultiSlider, so each has its
	 * own thumb-listener type.
	 */
	MultiSlider1 range_age;
	MultiSlider range_distance;
	CheckBox notification_toggle, email_toggle, hookup_toggle;
	RecyclerView interest_Rv;
	/**
	 * Shown only by deleteAccount and hidden again in onSuccess or onError.
	 */
	CustomProgressDialog customprogressdial;
	Context context;
	ProgressBar progress_bar_profilepic;
	/**
	 * Created in onCreateView so it exists before onResume registers it.
	 */
	BroadCastRecieverRefersh rReciever;
	RadioButton anonymousMode_Rb, visibleMode_Rb;
	TextView creditCount_Tv;
	/**
	 * cbBoth stands for the "couple" part of the stored interestedIn value, while cbMen and
	 * cbWomen give "male", "female" or "both".
	 */
	AppCompatCheckBox cbMen, cbWomen, cbBoth;
	View viewcredits;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The layout is inflated below, so the value returned by the superclass is not used.
		super.onCreateView(inflater, container, savedInstanceState);
		this.rReciever = new BroadCastRecieverRefersh();
		customprogressdial = new CustomProgressDialog(getActivity(), "", true);
		// Inflating with a null parent means the root's own layout parameters are not resolved
		// against the container.
		View mView = inflater.inflate(R.layout.settings_activity, null);
		// addData binds the views and, through setListener and setDefaults, fills them, so the
		// view is complete before it is returned.
		addData(mView);
		return mView;
	}

	/**
	 * Each time the fragment's menu becomes visible, the credit count and mode radios are
	 * reloaded, because they can change on other screens.
	 */
	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		if (visible) {
			updateToModes();

		}
	}

	/**
	 * Binds every view before setListener runs, because the listeners and setDefaults read these
	 * fields and would throw on any that were still null.
	 */
	private void addData(View v) {
		setting_cont = (LinearLayout) v.findViewById(R.id.setting_cont);
		setting_profile_cont = (LinearLayout) v
				.findViewById(R.id.setting_profile_cont);
		profile_pic = (ImageView) v.findViewById(R.id.profile_pic);
		this.progress_bar_profilepic = (ProgressBar) v
				.findViewById(R.id.progress_bar_profilepic);
		// Stays visible until the image loader, which receives this bar in setDefaults, takes
		// over.
		this.progress_bar_profilepic.setVisibility(View.VISIBLE);
        this.infoIcon_Iv = v.findViewById(R.id.iv_infoicon);
        // Hidden here, although setListener still gives it a click handler.
        infoIcon_Iv.setVisibility(View.GONE);
		profile_Rl = (RelativeLayout) v.findViewById(R.id.rl_profile);
		AnoVisible_Rl = (RelativeLayout) v.findViewById(R.id.rl_AnoVisible);
		edit_profile = (AppCompatImageView) v.findViewById(R.id.edit_profile);
		profile_tab = (TextView) v.findViewById(R.id.profile_tab);
		profile_tab.setTypeface(RevealApplication.light);
		setting_tab = (TextView) v.findViewById(R.id.setting_tab);
		setting_tab.setTypeface(RevealApplication.bold);
		inviteFriends_Rl = (RelativeLayout) v.findViewById(R.id.rl_invitefriends);
		messageCredits_Rl = v.findViewById(R.id.rl_messagecredits);
		viewcredits = v.findViewById(R.id.viewcredits);
		creditCount_Tv = v.findViewById(R.id.tv_creditcount);
		feedback = (RelativeLayout) v.findViewById(R.id.feedback);
		manageSubscription = (RelativeLayout) v
				.findViewById(R.id.manageSubscription);
		blockUsers = (RelativeLayout) v
				.findViewById(R.id.blockusers);
		upgrade = (RelativeLayout) v.findViewById(R.id.upgrade);
		privacy = (RelativeLayout) v.findViewById(R.id.privacy);
		terms = (RelativeLayout) v.findViewById(R.id.terms);
		delete_account = (RelativeLayout) v.findViewById(R.id.delete_account);
		signout = (RelativeLayout) v.findViewById(R.id.signout);
		notification_toggle = (CheckBox) v.findViewById(R.id.notification_toggle);
		email_toggle = (CheckBox) v.findViewById(R.id.email_toggle);
		hookup_toggle = (CheckBox) v.findViewById(R.id.hookup_toggle);
		range_age = (MultiSlider1) v.findViewById(R.id.range_age);
		range_distance = (MultiSlider) v.findViewById(R.id.range_distance);
		distance_range_text = (TextView) v
				.findViewById(R.id.distance_range_text);
		age_range_text = (TextView) v.findViewById(R.id.age_range_text);
		profile_name = (CustomMediumText) v.findViewById(R.id.profile_name);
		unlock_Tv = v.findViewById(R.id.tv_unlock);
		profile_location = (CustomRegularText) v
				.findViewById(R.id.profile_location);
		profile_college = (CustomRegularText) v
				.findViewById(R.id.profile_college);
		profile_edu = (CustomRegularText) v.findViewById(R.id.profile_edu);
		profile_about = (CustomRegularText) v.findViewById(R.id.profile_about);
		tv_headingname = (CustomBoldText) v.findViewById(R.id.tv_headingname);

		interest_Rv = (RecyclerView) v.findViewById(R.id.rv_interest);

		interestHeading_Tv = (CustomBoldText) v
				.findViewById(R.id.tv_interestheading);
		 visibleMode_Tv = v.findViewById(R.id.tv_visiblemode);
		anonymousMode_Rb = (RadioButton) v.findViewById(R.id.rbAnonymous);
		visibleMode_Rb = (RadioButton) v.findViewById(R.id.rbVisible);
		cbMen = (AppCompatCheckBox) v.findViewById(R.id.cbMen);
		cbWomen = (AppCompatCheckBox) v.findViewById(R.id.cbWomen);
		cbBoth = (AppCompatCheckBox) v.findViewById(R.id.cbBoth);

		// Calling this last means the listeners and setDefaults only run once all fields above are
		// bound.
		setListener();

	}

	/**
	 * Loads every stored value into the views and the static RevealApplication fields, then
	 * attaches the listeners that copy user edits back. It runs once from setListener and again
	 * each time REFRESH_PROFILE arrives.
	 */
	private void setDefaults() {

        Drawable drawable = AppCompatResources.getDrawable(getActivity(), R.drawable.ic_info);
        visibleMode_Tv.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable, null);

		ImageUtilities.CircularImageUsingGlideMedium(getActivity(), profile_pic,
				RevealApplication.shared().getString("profile_image", ""),
				R.drawable.malethumb, progress_bar_profilepic);

		// Ranges are stored as strings and parsed here. The defaults apply when a key is missing:
		// 0 to 50 km and 0 to 42 years.
		RevealApplication.min_distance = Integer.parseInt(RevealApplication
				.shared().getString("min_dist", "0"));
		RevealApplication.max_distance = Integer.parseInt(RevealApplication
				.shared().getString("max_dist", "50"));
		RevealApplication.min_age = Integer.parseInt(RevealApplication.shared()
				.getString("min_age", "0"));
		RevealApplication.max_age = Integer.parseInt(RevealApplication.shared()
				.getString("max_age", "42"));
		RevealApplication.isPushNotification = RevealApplication.shared().getInt("push_notification_update", 1);
		// On the first call the state is set before its listener is attached, so loading the
		// stored value does not mark the settings as changed.
		notification_toggle.setChecked(RevealApplication.isPushNotification == 1 ? true
				: false);
		notification_toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// UpdateSetting is raised only while the settings screen is marked open. The flag
				// is what makes updateSettings start the service.
				if(RevealApplication.isSettingOpen) {
					RevealApplication.UpdateSetting = true;
				}
				if (isChecked) {
					RevealApplication.isPushNotification = 1;
				} else {
					RevealApplication.isPushNotification = 0;
				}
			}
		});
		RevealApplication.isEmailNotification = RevealApplication.shared()
				.getInt("email_notification", 1);
		email_toggle
				.setChecked(RevealApplication.isEmailNotification == 1 ? true
						: false);
		email_toggle
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if(RevealApplication.isSettingOpen) {
							RevealApplication.UpdateSetting = true;
						}
						if (isChecked) {
							RevealApplication.isEmailNotification = 1;
						} else {
							RevealApplication.isEmailNotification = 0;
						}
					}
				});

		RevealApplication.isHookUpCheckInStatus = RevealApplication.shared()
				.getInt("hookup_notification", 1);
		hookup_toggle
				.setChecked(RevealApplication.isHookUpCheckInStatus == 1 ? true
						: false);
		hookup_toggle
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if(RevealApplication.isSettingOpen) {
							RevealApplication.UpdateSetting = true;
						}
						if (isChecked) {
							RevealApplication.isHookUpCheckInStatus = 1;
						} else {
							RevealApplication.isHookUpCheckInStatus = 0;
						}
					}
				});

		// The age slider covers 18 to 66, and 66 is displayed as "65+".
		range_age.setMax(66);
		range_age.setMin(18);
		range_age.getThumb(1).setValue(RevealApplication.max_age);
		range_age.getThumb(0).setValue(RevealApplication.min_age);

		range_distance.setMax(150);
		range_distance.setMin(0);
		unlock_Tv.setVisibility(View.GONE);

		range_distance.getThumb(1).setValue(RevealApplication.max_distance);
		range_distance.getThumb(0).setValue(RevealApplication.min_distance);
		// Keeps the age thumbs at least 4 steps apart and the distance thumbs at least 1 step
		// apart.
		range_age.setStepsThumbsApart(4);
		range_distance.setStepsThumbsApart(1);
		// With a stored max_age of 70 the label reads "18-65+" for a min_age of 18. With the
		// default 42 it reads "0-42".
		String max_age_range = RevealApplication.max_age >= 66 ? "65+": String.valueOf(RevealApplication.max_age);
		age_range_text.setText(RevealApplication.min_age + "-" +max_age_range);
		distance_range_text.setText(RevealApplication.min_distance
				+ " Km- " + RevealApplication.max_distance + " Km");

		// Restores whichever tab was last chosen, because profileTab and settingsTab record their
		// choice in isFromProfile.
		if (RevealApplication.isFromProfile)
			profileTab();
		else
			settingsTab();

		profile_name.setText(RevealApplication.shared().getString("name", "")
				+ ", " + RevealApplication.shared().getString("age", ""));
		String city = "";

		// Only city stored gives "city, country", and only state gives "state, country". When both
		// or neither are stored, city stays empty and just the country is shown.
		if (RevealApplication.shared().getString("state", "").equalsIgnoreCase("")
				&& !RevealApplication.shared().getString("city", "").equalsIgnoreCase("")) {
			city = RevealApplication.shared().getString("city", "");
		} else if (!RevealApplication.shared().getString("state", "").equalsIgnoreCase("")
				&& RevealApplication.shared().getString("city", "").equalsIgnoreCase("")) {
			city = RevealApplication.shared().getString("state", "");
		}
		if (!city.equalsIgnoreCase("")) {
			profile_location.setText(city + ", "
					+ RevealApplication.shared().getString("country", ""));
			profile_location.setVisibility(View.VISIBLE);

		} else {
			profile_location.setText(RevealApplication.shared().getString("country", ""));
			profile_location.setVisibility(View.VISIBLE);
		}
		if (!RevealApplication.shared().getString("check_college_uni", "")
				.equalsIgnoreCase("")) {
			profile_college.setVisibility(View.VISIBLE);
			// Each "****^" marker in the stored text is shown as a comma. The work text below is
			// handled the same way.
			profile_college.setText(RevealApplication.shared()
					.getString("check_college_uni", "").replace("****^", ","));
		} else {
			profile_college.setVisibility(View.GONE);
		}

		profile_edu.setText(RevealApplication.shared()
				.getString("check_current_work", "").replace("****^", ","));

		// The About heading and text are shown or hidden together, depending on whether "about" is
		// empty.
		if (!RevealApplication.shared().getString("about", "").equalsIgnoreCase("")) {
			profile_about.setVisibility(View.VISIBLE);
			tv_headingname.setVisibility(View.VISIBLE);
		} else {
			profile_about.setVisibility(View.GONE);
			tv_headingname.setVisibility(View.GONE);
		}

		profile_about.setText(RevealApplication.shared().getString("about", ""));
		tv_headingname.setText("About "
				+ RevealApplication.shared().getString("name", ""));
		LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(getActivity());
		interest_Rv.setHasFixedSize(true);
		interest_Rv.setLayoutManager(linearlayoutmanager);
		// The stored interests form one comma-separated string. For example, "music,travel"
		// becomes two rows.
		if (!RevealApplication.shared().getString("interests", "").equalsIgnoreCase("")) {
			interestHeading_Tv.setVisibility(View.VISIBLE);
			InterestMyRecycler iMR = new InterestMyRecycler(getActivity(),
					new ArrayList<String>(Arrays.asList(RevealApplication.shared().getString("interests", ""
					).split(","))));
			interest_Rv.setAdapter(iMR);

		} else {
			interestHeading_Tv.setVisibility(View.GONE);
		}
		// Thumb 0 is the minimum and thumb 1 the maximum. Each move rewrites the label from the
		// moved value plus the other thumb's current value, and stores only the moved end in
		// RevealApplication.
		range_age
				.setOnThumbValueChangeListener(new MultiSlider1.OnThumbValueChangeListener() {

					@Override
					public void onValueChanged(MultiSlider1 multiSlider,
											   MultiSlider1.Thumb thumb, int thumbIndex, int value) {
						if(RevealApplication.isSettingOpen) {
							RevealApplication.UpdateSetting = true;
						}
						if (thumbIndex == 0) {
							String maxAgeText =  range_age.getThumb(1).getValue() >= 66 ?
									"65+": String.valueOf(range_age.getThumb(1).getValue());
							age_range_text.setText(String.valueOf(value)
									+ "-" + maxAgeText);
							RevealApplication.min_age = value;
						} else {
							// For example, dragging the maximum to 66 with the minimum at 25 shows
							// "25-65+" and stores max_age 66.
							String maxAgeText =  value >= 66 ?
									"65+": String.valueOf(range_age.getThumb(1).getValue());
							age_range_text
									.setText(
											String.valueOf(range_age.getThumb(0)
													.getValue())
													+ "-"
													+ maxAgeText);
							RevealApplication.max_age = value;
						}
					}
				});

		// Works the same way as the age listener but with no "65+" cap, storing min_distance or
		// max_distance in km.
		range_distance
				.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {

					@Override
					public void onValueChanged(MultiSlider multiSlider,
											   MultiSlider.Thumb thumb, int thumbIndex, int value) {
						if(RevealApplication.isSettingOpen) {
							RevealApplication.UpdateSetting = true;
						}
						if (thumbIndex == 0) {
							distance_range_text
									.setText(String.valueOf(value + " Km"
											+ " - "
											+ String
											.valueOf(range_distance
													.getThumb(1)
													.getValue()))
											+ " Km");
							RevealApplication.min_distance = value;

						} else {
							distance_range_text
									.setText(
											String.valueOf(range_distance
													.getThumb(0).getValue())
													+ " Km"
													+ "- " + value + " Km");
							RevealApplication.max_distance = value;
						}
					}
				});
		// Reverses the mapping in hitInterestedAPI so the three boxes match the stored value. Any
		// other stored value, including empty, leaves the boxes as they are. These setChecked
		// calls are not presses, so onCheckedChanged sends no request.
		if (RevealApplication.shared().getString("interestedIn", "").equalsIgnoreCase("both,couple")) {
			cbMen.setChecked(true);
			cbWomen.setChecked(true);
			cbBoth.setChecked(true);
		} else if (RevealApplication.shared().getString("interestedIn", "").equalsIgnoreCase("both")) {
			cbMen.setChecked(true);
			cbWomen.setChecked(true);
			cbBoth.setChecked(false);
		} else if (RevealApplication.shared().getString("interestedIn", "").equalsIgnoreCase("female,couple")) {
			cbMen.setChecked(false);
			cbWomen.setChecked(true);
			cbBoth.setChecked(true);
		} else if (RevealApplication.shared().getString("interestedIn", "").equalsIgnoreCase("male,couple")) {
			cbMen.setChecked(true);
			cbWomen.setChecked(false);
			cbBoth.setChecked(true);
		} else if (RevealApplication.shared().getString("interestedIn", "").equalsIgnoreCase("male")) {
			cbMen.setChecked(true);
			cbWomen.setChecked(false);
			cbBoth.setChecked(false);
		} else if (RevealApplication.shared().getString("interestedIn", "").equalsIgnoreCase("female")) {
			cbMen.setChecked(false);
			cbWomen.setChecked(true);
			cbBoth.setChecked(false);
		} else if (RevealApplication.shared().getString("interestedIn", "").equalsIgnoreCase("couple")) {
			cbMen.setChecked(false);
			cbWomen.setChecked(false);
			cbBoth.setChecked(true);
		}

		// Done last so the mode radios and credit count reflect the preferences after everything
		// else is loaded.
		updateToModes();
	}

	/**
	 * Any stored mode other than ANONYOMOUS_MODE, including the default 0 when the key is missing,
	 * checks the visible radio. The catch also covers calls that arrive before addData has bound
	 * the views, when these fields are still null.
	 */
	public void updateToModes() {
		try {
			creditCount_Tv.setText(RevealApplication.shared().getInt("creditCount", 0) + "");

			if (RevealApplication.shared().getInt("mode", 0) == ModeTypes.ANONYOMOUS_MODE) {
				visibleMode_Rb.setChecked(false);
				anonymousMode_Rb.setChecked(true);
			} else {
				visibleMode_Rb.setChecked(true);
				anonymousMode_Rb.setChecked(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * isPressed separates real taps from setChecked calls made by this class, such as in
	 * setDefaults, updateToModes and the dialog cancel listeners. Those calls therefore never open
	 * a popup or send a request.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

			case R.id.rbAnonymous:
				// A radio fires for both the unchecked and the newly checked button. Requiring
				// isChecked means only the button being selected opens its confirmation popup.
				if (buttonView.isPressed() && isChecked) {
					if (RevealApplication.isSettingOpen) {
						switchAnonymousModePopup(getActivity());
					}
				}
				break;
			case R.id.rbVisible:
				if (buttonView.isPressed() && isChecked) {
					if (RevealApplication.isSettingOpen) {
						becomeVisibleModePopup(getActivity());
					}
				}
				break;
			// The interest boxes react to both checking and unchecking, since either one changes
			// the combination sent to the server.
			case R.id.cbMen:
				if (buttonView.isPressed()) {
					if (RevealApplication.isSettingOpen) {
						hitInterestedAPI();
					}
				}
				break;
			case R.id.cbWomen:
				if (buttonView.isPressed()) {
					if (RevealApplication.isSettingOpen) {
						hitInterestedAPI();
					}
				}
				break;
			case R.id.cbBoth:
				if (buttonView.isPressed()) {
					if (RevealApplication.isSettingOpen) {
						hitInterestedAPI();
					}
				}
				break;

		}
	}

	/**
	 * Builds the interested-in value from the boxes' states after the tap. Men plus women gives
	 * "both", and adding the third box appends ",couple" (for example, all three give
	 * "both,couple"). If no box is checked, none of the branches match and an empty string is
	 * sent.
	 */
	public void hitInterestedAPI() {
		String interestedinStr = "";
		if (cbMen.isChecked() && cbWomen.isChecked() && cbBoth.isChecked()) {
			interestedinStr = "both,couple";
		} else if (cbMen.isChecked() && cbWomen.isChecked()
				&& !cbBoth.isChecked()) {
			interestedinStr = "both";
		} else if (!cbMen.isChecked() && cbWomen.isChecked()
				&& cbBoth.isChecked()) {
			interestedinStr = "female,couple";
		} else if (cbMen.isChecked() && !cbWomen.isChecked()
				&& cbBoth.isChecked()) {
			interestedinStr = "male,couple";
		} else if (cbMen.isChecked() && !cbWomen.isChecked()
				&& !cbBoth.isChecked()) {
			interestedinStr = "male";
		} else if (!cbMen.isChecked() && cbWomen.isChecked()
				&& !cbBoth.isChecked()) {
			interestedinStr = "female";
		} else if (!cbMen.isChecked() && !cbWomen.isChecked()
				&& cbBoth.isChecked()) {
			interestedinStr = "couple";
		}

		interestedAPI(interestedinStr);

	}

	/**
	 * Clicks all go to onClick, while the radios and interest boxes go to onCheckedChanged.
	 * setDefaults runs last, so its setChecked calls on these boxes already reach onCheckedChanged
	 * but are filtered out by the isPressed check.
	 */
	private void setListener() {
		profile_tab.setOnClickListener(this);
		setting_tab.setOnClickListener(this);
		inviteFriends_Rl.setOnClickListener(this);
		messageCredits_Rl.setOnClickListener(this);
		upgrade.setOnClickListener(this);
		manageSubscription.setOnClickListener(this);
		feedback.setOnClickListener(this);
		blockUsers.setOnClickListener(this);
		privacy.setOnClickListener(this);
		delete_account.setOnClickListener(this);
		terms.setOnClickListener(this);
		signout.setOnClickListener(this);
		profile_Rl.setOnClickListener(this);
		edit_profile.setOnClickListener(this);
		unlock_Tv.setOnClickListener(this);
		visibleMode_Tv.setOnClickListener(this);
       infoIcon_Iv.setOnClickListener(this);
		anonymousMode_Rb.setOnCheckedChangeListener(this);
		visibleMode_Rb.setOnCheckedChangeListener(this);
		cbMen.setOnCheckedChangeListener(this);
		cbWomen.setOnCheckedChangeListener(this);
		cbBoth.setOnCheckedChangeListener(this);

		setDefaults();

	}

	/**
	 * Each registration here is matched by the unregistration in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter(
				Constants.REFRESH_PROFILE);
		getActivity().registerReceiver(this.rReciever, intentFilter);

	}

	/**
	 * Before leaving for another screen, most cases reset hasProfiles and isRegisterpressed, set
	 * isbackpressed, and call updateSettings, so pending changes are sent before the fragment
	 * pauses. Switching tabs also sends them.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.blockusers:
				RevealApplication.hasProfiles = false;
				RevealApplication.isRegisterpressed = false;
				RevealApplication.isbackpressed = true;
				updateSettings();
				startActivity(new Intent(getActivity(),
						BlockedUserListActivity.class));
				break;

			case R.id.profile_tab:
				updateSettings();
				profileTab();
				break;
			case R.id.setting_tab:
				updateSettings();
				settingsTab();
				break;
			case R.id.rl_invitefriends:
				RevealApplication.hasProfiles = false;
				RevealApplication.isRegisterpressed = false;
				RevealApplication.isbackpressed = true;
				updateSettings();
				startActivity(new Intent(getActivity(),
						ReferFriendsActivity.class));
				break;
			case R.id.rl_messagecredits:
				((BaseClassActivity) getActivity()).creditPopup(getActivity(), false);
				break;
			case R.id.feedback:
				RevealApplication.hasProfiles = false;
				RevealApplication.isRegisterpressed = false;
				RevealApplication.isbackpressed = true;
				updateSettings();
				startActivity(new Intent(getActivity(), FeedbackActivity.class));
				break;

			case R.id.manageSubscription:
				RevealApplication.hasProfiles = false;
				RevealApplication.isRegisterpressed = false;
				RevealApplication.isbackpressed = true;
				updateSettings();
				startActivity(new Intent(getActivity(),
						ManageSubscriptionActivity.class));
				break;
			// Privacy and terms open the same activity. isTermsConditionPressed tells it which
			// content to show.
			case R.id.privacy:
				RevealApplication.hasProfiles = false;
				RevealApplication.isRegisterpressed = false;
				RevealApplication.isbackpressed = true;
				RevealApplication.isTermsConditionPressed = false;
				updateSettings();
				startActivity(new Intent(getActivity(),
						PrivacyPolicyActivity.class));
				break;
			case R.id.terms:
				RevealApplication.hasProfiles = false;
				RevealApplication.isRegisterpressed = false;
				RevealApplication.isbackpressed = true;
				RevealApplication.isTermsConditionPressed = true;
				updateSettings();
				startActivity(new Intent(getActivity(),
						PrivacyPolicyActivity.class));
				break;
			case R.id.delete_account:
				updateSettings();
				showDeleteAccount();
				break;
			case R.id.signout:
				updateSettings();
				showLogout();
				break;
			case R.id.rl_profile:
				RevealApplication.hasProfiles = false;
				RevealApplication.isRegisterpressed = false;
				RevealApplication.isbackpressed = true;
				// Setting isFromProfile makes the profile tab reopen when this screen's defaults
				// are reloaded.
				RevealApplication.isFromProfile = true;
				updateSettings();
				Intent it = new Intent(getActivity(), UserProfileActivity.class);
				Bundle b = new Bundle();
				// The empty object plus CHECK_LOGGED_USER tells the profile screen to show the
				// signed-in user rather than another profile.
				b.putString("user_info_object", "");
				b.putBoolean(Constants.CHECK_LOGGED_USER, true);
				it.putExtras(b);
				startActivity(it);
				break;
			case R.id.edit_profile:
				RevealApplication.hasProfiles = false;
				RevealApplication.isRegisterpressed = false;
				RevealApplication.isbackpressed = true;
				RevealApplication.isFromProfile = true;
				updateSettings();
				startActivity(new Intent(getActivity(),
						EditProfileActivity.class));
				break;

			case R.id.tv_visiblemode:
			    anonymousVisibleModePopup(getActivity());
				break;
            case R.id.iv_infoicon:
                Utility.infoPopup(getActivity());
                break;
		}
	}

    /**
     * A full-screen info dialog with a transparent background. Tapping either the cross or the
     * background cancels it, and it changes no setting.
     */
    private void anonymousVisibleModePopup(Context context) {
        final Dialog premium_dialog = new Dialog(context);
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        premium_dialog.setContentView(R.layout.settings_an_visible_info_popup);

        RelativeLayout rl_main = premium_dialog.findViewById(R.id.rl_main);
        ImageView iv_cross = premium_dialog.findViewById(R.id.iv_cross);
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                premium_dialog.cancel();
            }
        });

        rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                premium_dialog.cancel();
            }
        });
        premium_dialog
                .getWindow()
                .setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
        premium_dialog.getWindow().setGravity(Gravity.CENTER);
        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();
    }

	/**
	 * Asks the user to confirm the switch to visible mode. Proceeding calls dismiss, which does
	 * not fire the cancel listener, so the radio keeps its new state while BaseClassActivity
	 * changes the mode.
	 */
	public void becomeVisibleModePopup(Context context) {
		final Dialog premium_dialog = new Dialog(context);
		premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		premium_dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		premium_dialog
				.setContentView(R.layout.settings_become_visible_mode_popup);
		TextView tv_proceed = (TextView) premium_dialog
				.findViewById(R.id.tv_proceed);
		tv_proceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				premium_dialog.dismiss();
				((BaseClassActivity) getActivity())
						.changeMode(ModeTypes.VISIBLE_MODE);
			}
		});

		// Dismissing without proceeding restores the previous mode selection
		premium_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				anonymousMode_Rb.setChecked(true);
			}
		});

		// Full width with height wrapped to the content, centered, and cancellable by back or an
		// outside tap, which triggers the revert below.
		premium_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		premium_dialog.getWindow().setGravity(Gravity.CENTER);
		premium_dialog.setCancelable(true);
		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}

	/**
	 * Asks the user to confirm the switch to anonymous mode. Cancelling rechecks the visible
	 * radio. Proceeding changes the mode directly for users whose ispaid is 1; otherwise
	 * BaseClassActivity shows its unlock popup, which receives the radio and this dialog.
	 */
	public void switchAnonymousModePopup(Context context) {
		final Dialog premium_dialog = new Dialog(context);
		premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		premium_dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		premium_dialog.setContentView(R.layout.settings_switch_anonymous_mode_popup);
		TextView tv_proceed = (TextView) premium_dialog.findViewById(R.id.tv_proceed);

		premium_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// setChecked here is not a press, so onCheckedChanged does not reopen a popup.
				visibleMode_Rb.setChecked(true);
			}
		});

		tv_proceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 premium_dialog.dismiss();
				if (RevealApplication.shared().getInt("ispaid", 0)==1){
					((BaseClassActivity) getActivity()).changeMode(ModeTypes.ANONYOMOUS_MODE);
				} else {
					((BaseClassActivity) getActivity()).unLockAnanymousPopup(visibleMode_Rb,premium_dialog);
				}


			}
		});

		premium_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		premium_dialog.getWindow().setGravity(Gravity.CENTER);
		premium_dialog.setCancelable(true);
		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}

	/**
	 * Starts the service only when some listener has raised UpdateSetting. The flag is read here
	 * but not reset.
	 */
	private void updateSettings() {
		if (RevealApplication.UpdateSetting) {
			Intent it = new Intent(getActivity(), UpdateSettingService.class);
			getActivity().startService(it);
		}
	}

	/**
	 * Pending changes are sent before the receiver registered in onResume is removed.
	 */
	@Override
	public void onPause() {
		updateSettings();
		getActivity().unregisterReceiver(this.rReciever);
		super.onPause();
	}

	/**
	 * Shows the profile panel and highlights its tab. Recording the choice in isFromProfile lets
	 * setDefaults restore the same tab later. settingsTab is its mirror.
	 */
	public void profileTab() {
		RevealApplication.isFromProfile = true;
		profile_tab.setBackground(getResources().getDrawable(
				R.drawable.setting_toggle_white));
		profile_tab.setTextColor(getResources().getColor(
				R.color.setting_toggle_grey));
		profile_tab.setTypeface(RevealApplication.bold);
		setting_tab.setBackground(getResources().getDrawable(
				R.drawable.setting_toggle));
		setting_tab.setTextColor(getResources().getColor(R.color.white));
		setting_tab.setTypeface(RevealApplication.light);

		setting_cont.setVisibility(View.GONE);
		setting_profile_cont.setVisibility(View.VISIBLE);

	}

	public void settingsTab() {
		RevealApplication.isFromProfile = false;
		setting_tab.setBackground(getResources().getDrawable(
				R.drawable.setting_toggle_white));
		setting_tab.setTextColor(getResources().getColor(
				R.color.setting_toggle_grey));
		setting_tab.setTypeface(RevealApplication.bold);
		profile_tab.setBackground(getResources().getDrawable(
				R.drawable.setting_toggle));
		profile_tab.setTextColor(getResources().getColor(R.color.white));
		profile_tab.setTypeface(RevealApplication.light);

		setting_cont.setVisibility(View.VISIBLE);
		setting_profile_cont.setVisibility(View.GONE);

	}

	/**
	 * An anonymous ProgressDialog subclass serves as a custom confirmation dialog using the logout
	 * layout. Confirming closes the dialog first, then signs out only if a connection is
	 * available; otherwise it shows a toast.
	 */
	private void showLogout() {
		ProgressDialog dialog = new ProgressDialog(getActivity(),
				R.style.SignoutDialog) {
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				getWindow()
						.setFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow()
						.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				getWindow().setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(
								android.R.color.transparent)));
				setContentView(R.layout.logout);
				TextView logOk = (TextView) findViewById(R.id.log_ok);
				logOk.setText("Sign out");
				TextView log_cancel = (TextView) findViewById(R.id.log_cancel);
				logOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						cancel();
						if (Utility.hasInternetConection(getActivity())) {
							logout();
						} else {
							Toast.makeText(
									getActivity(),
									getResources().getString(
											R.string.connectivity_error),
									Toast.LENGTH_LONG).show();
						}
					}
				});
				log_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						cancel();
					}
				});

			}
		};

		dialog.show();

	}

	/**
	 * Any running LogoutService is stopped before it is started again.
	 */
	private void logout() {
		Intent it = new Intent(getActivity(), LogoutService.class);
		getActivity().stopService(it);
		getActivity().startService(it);
	}

	// ---------------------- Delete
	// account---------------------------------------------------------//
	private void showDeleteAccount() {

		// Reuses the logout layout and changes its message and button labels for deletion.
		ProgressDialog dialog = new ProgressDialog(getActivity(),
				R.style.SignoutDialog) {
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				getWindow()
						.setFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow()
						.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				getWindow().setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(
								android.R.color.transparent)));
				setContentView(R.layout.logout);
				TextView tv_text = (TextView) findViewById(R.id.tv_text);
				tv_text.setText("Are you sure you want to delete your account?");
				TextView logOk = (TextView) findViewById(R.id.log_ok);
				logOk.setText("Yes");
				TextView log_cancel = (TextView) findViewById(R.id.log_cancel);
				log_cancel.setText("No");
				logOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						cancel();

						deleteAccount();

					}
				});
				log_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						cancel();
					}
				});

			}
		};

		dialog.show();
	}

	/**
	 * Sends the delete request with the stored user id, secure key and FCM token. The progress
	 * dialog stays up until onSuccess or onError hides it.
	 */
	private void deleteAccount() {
		if (Utility.hasInternetConection(getActivity())) {
			customprogressdial.showDialog();
			Map<String, String> headers = new HashMap<String, String>();
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id",
					RevealApplication.shared().getString("id", ""));
			params.put("secure_key",
					RevealApplication.shared().getString("secure_key", ""));
			params.put("device_id", RevealApplication.shared()
					.getString(Constants.FCM_TOKEN, ""));
			params.put("device_type", DeviceType.ANDROID);
			Webservices.APICall(getActivity(), Constants.USER_DELETE, this,
					params);
		} else {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.connectivity_error),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends the new interested-in value without a progress dialog. The reply is handled in the
	 * CHANGE_INTERESTEDIN branch of onSuccess.
	 */
	private void interestedAPI(String interestedinStr) {
		if (Utility.hasInternetConection(getActivity())) {

			Map<String, String> params = new HashMap<String, String>();

			params.put("user_id",
					RevealApplication.shared().getString("id", ""));
			params.put("secure_key",
					RevealApplication.shared().getString("secure_key", ""));
			params.put("interested_in", interestedinStr);

			Webservices.APICall(getActivity(),
					Constants.CHANGE_INTERESTEDIN,
					this, params);
		} else {
			Toast.makeText(
					getActivity(),
					getResources().getString(R.string.connectivity_error),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Hides the progress dialog if it is showing, then routes the reply by request name. In both
	 * branches an is_deleted of 1 first calls RevealApplication.logout. A reply without that key
	 * throws inside the inner try and skips only that check.
	 */
	@Override
	public void onSuccess(String response, String requestName) {
		if (customprogressdial.isShowing()) {
			customprogressdial.hideDialog();
		}
		if (requestName.equalsIgnoreCase(Constants.USER_DELETE)) {
			JSONObject mainObject;
			try {
				mainObject = new JSONObject(response);
				try {
					if (mainObject.getInt("is_deleted") == 1) {
						RevealApplication.logout(getActivity(), getActivity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				boolean status = mainObject.getBoolean("status");

				// A true status clears the stored account and restarts at the splash screen.
				// Otherwise the server message is shown, but only while IS_USER_LOGGED is still
				// true.
				if (status) {
					logoutAfterAccountDelete();
				} else {
					if (RevealApplication.shared().getBoolean(
							Constants.IS_USER_LOGGED, false)) {
						Toast.makeText(getActivity(),
								mainObject.getString("message"),
								Toast.LENGTH_LONG).show();

					}

				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else if (requestName.equalsIgnoreCase(Constants.CHANGE_INTERESTEDIN)) {
			JSONObject mainObject;
			try {
				mainObject = new JSONObject(response);
				try {
					if (mainObject.getInt("is_deleted") == 1) {
						RevealApplication.logout(getActivity(), getActivity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				boolean status = mainObject.getBoolean("status");
				// Stores the value echoed by the server so the next setDefaults shows it. A
				// failure shows the message and broadcasts HIT_API_DASHBOARD, while the boxes keep
				// the user's last taps.
				if (status) {
					try {
						RevealApplication
								.editor()
								.putString("interestedIn",
										mainObject.getString("interested_in"))
								.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getActivity(), mainObject.getString("message"), Toast.LENGTH_LONG).show();
					Intent in = new Intent();
					in.setAction(Constants.HIT_API_DASHBOARD);
					getActivity().sendBroadcast(in);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the progress dialog is closed, so a failed interested-in request leaves the boxes as
	 * the user set them.
	 */
	@Override
	public void onError(VolleyError error) {
		if (customprogressdial.isShowing()) {
			customprogressdial.hideDialog();
		}

	}

	/**
	 * Resets every stored profile, session and subscription value to empty or default, with both
	 * notification settings back to 1 and ispaid, mode and creditCount to 0. Each write is
	 * committed separately. It then opens the splash screen, and NEW_TASK plus CLEAR_TASK clears
	 * the existing task so the user cannot return to this screen.
	 */
	public void logoutAfterAccountDelete() {

		RevealApplication.editor()
				.putBoolean(Constants.IS_USER_LOGGED, false).commit();
		RevealApplication.editor().putString("id", "").commit();
		RevealApplication.editor().putString("social_id", "").commit();
		RevealApplication.editor().putString("social_type", "").commit();
		RevealApplication.editor().putString("name", "").commit();
		RevealApplication.editor().putString("instagram_user", "").commit();

		RevealApplication.editor().putString("email", "").commit();
		RevealApplication.editor().putString("gender", "").commit();
		RevealApplication.editor().putString("date_of_birth", "").commit();
		RevealApplication.editor().putString("country", "").commit();
		RevealApplication.editor().putString("full_address", "").commit();
		RevealApplication.editor().putString("interestedIn", "").commit();
		RevealApplication.editor().putString("state", "").commit();
		RevealApplication.editor().putString("profile_image", "").commit();
		RevealApplication.editor().putString("profile_edit", "").commit();
		RevealApplication.editor().putString("city", "").commit();
		RevealApplication.editor().putString("status", "").commit();
		RevealApplication.editor().putString("about", "").commit();
		RevealApplication.editor().putString("interests", "").commit();
		RevealApplication.editor().putString("check_interests", "").commit();

		RevealApplication.editor().putString("current_work", "").commit();
		RevealApplication.editor().putString("check_current_work", "")
				.commit();
		RevealApplication.editor().putString("college_uni", "").commit();
		RevealApplication.editor().putString("check_college_uni", "").commit();
		RevealApplication.editor().putString("device_id", "").commit();
		RevealApplication.editor().putString("device_type", "").commit();
		RevealApplication.editor().putString("secure_key", "").commit();
		RevealApplication.editor().putString("min_dist", "").commit();
		RevealApplication.editor().putString("max_dist", "").commit();
		RevealApplication.editor().putString("min_age", "").commit();
		RevealApplication.editor().putString("max_age", "").commit();
		RevealApplication.editor().putString("interestedIn","").commit();
		RevealApplication.editor().putString("last_swap_time", "").commit();
		RevealApplication.editor().putString("subscription_expiry_date", "")
				.commit();
		RevealApplication.editor().putString("subscription_type", "").commit();
		RevealApplication.editor().putInt("ispaid", 0).commit();
		RevealApplication.editor().putInt("swipeCount", 0).commit();
		RevealApplication.editor().putInt("mode", 0).commit();
		RevealApplication.editor().putInt("creditCount", 0).commit();
		RevealApplication.editor().putInt("push_notification_update", 1)
				.commit();
		RevealApplication.editor().putInt("email_notification", 1).commit();

		RevealApplication.editor().putString("created_at", "").commit();
		RevealApplication.editor().putString("updated_at", "").commit();

		RevealApplication.editor().putString("age", "").commit();
		RevealApplication.editor().putString("lives_status", "").commit();

		RevealApplication.editor().putString("thumb_profile_image", "").commit();
		RevealApplication.editor().putBoolean("show_red_dot", false).commit();
		RevealApplication.editor().putBoolean("show_new_red_dot", false).commit();
		BaseActivity.cancelNotification(getActivity());

		Intent intent = new Intent(getActivity(), Splash.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * Reloads all views from the preferences whenever REFRESH_PROFILE is received, for example
	 * after another screen has saved the profile.
	 */
	public class BroadCastRecieverRefersh extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(Constants.REFRESH_PROFILE)) {
				setDefaults();
			}
		}
	}
}
