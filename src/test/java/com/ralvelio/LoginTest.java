/*
 * Tests walk each sign-in route from the intro, phone or code screen to the screen the app opens
 * next. waitForStart catches and checks each started intent, and the next activity is built by
 * hand from it. Helpers grant location, feed a fix, pick country codes, hand back a Facebook
 * result and read the codes the server issued, so only the flow under test varies. Assertions read
 * the prefs the app writes, the server's user records, toasts and the latest dialog. The update
 * tests reset statics that Webservices and RevealApplication keep between tests before changing
 * the server's version answers.
 */
package com.ralvelio;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.ExitActivity;
import com.ralvelio.utilities.Webservices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in jobs: intro, phone and Facebook login, blocked account, update prompt, referrer. */
public class LoginTest extends AppTest {

    /**
     * Location permissions are granted before the intro is built, so it starts without a
     * permission prompt.
     */
    private IntroActivity intro(boolean located) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RevealApplication.editor().putBoolean(Constants.IS_UPDATE_NEW_APP, true).commit();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // With located false the intro has no fix, which loginButtonsWaitForLocation relies on.
        if (located) {
            locate(intro);
        }
        return intro;
    }

    private static void locate(IntroActivity intro) {
        Location fix = new Location("fused");
        fix.setLatitude(53.8);
        fix.setLongitude(-1.55);
        // The activity's listener is called directly, as if a fix had been delivered; the latitude
        // later appears in prefs as "53.8".
        intro.onLocationChanged(fix);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Picks the CountryCodes entry starting with prefix in the picker the view opens. */
    private static void pickCountry(View picker, String prefix) {
        // The picker is opened first so its list dialog is the latest one.
        picker.performClick();
        String[] codes = RevealApplication.countryCodeString;
        int i = 0;
        while (!codes[i].startsWith(prefix)) i++;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
    }

    @Test
    public void splashLoggedOutShowsIntroLoginButtons() {
        Robolectric.buildActivity(Splash.class).setup();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, waitForStart(IntroActivity.class)).setup().get();
        // Both login buttons show their default labels once Splash leads a logged-out user to the
        // intro.
        assertEquals("Log in with Facebook", ((TextView) intro.findViewById(R.id.login_button)).getText().toString());
        assertEquals("Log in with phone number", ((TextView) intro.findViewById(R.id.login_phone)).getText().toString());
    }

    @Test
    public void introPagesAndTermsLinkShowContents() {
        IntroActivity intro = intro(false);
        // There are six intro pages with one dot for each.
        assertEquals(6, ((ViewPager) intro.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(6, ((LinearLayout) intro.findViewById(R.id.dotsLinear)).getChildCount());
        intro.findViewById(R.id.tv_termstext).performClick();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                waitForStart(PrivacyPolicyActivity.class)).setup().get();
        // The policy text loads asynchronously, so the wait holds until loadDataWithBaseURL has
        // been called.
        waitFor(() -> shadowOf((android.webkit.WebView) policy.findViewById(R.id.tv_privacytext)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((android.webkit.WebView) policy.findViewById(R.id.tv_privacytext))
                .getLastLoadDataWithBaseURL().data.contains("Terms and conditions"));
    }

    @Test
    public void loginButtonsWaitForLocation() {
        IntroActivity intro = intro(false);
        intro.findViewById(R.id.login_phone).performClick();
        // tv_n_interested confirms the dialog that the login button opens.
        click(ShadowDialog.getLatestDialog(), R.id.tv_n_interested);
        assertEquals(intro.getString(R.string.location_updating), ShadowToast.getTextOfLatestToast());
        // Without a fix the app only shows a toast and starts nothing.
        assertNull(nextStarted());
        locate(intro);
        assertEquals("53.8", RevealApplication.shared().getString("reveal_latitudes", ""));
        intro.findViewById(R.id.login_phone).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.tv_n_interested);
        waitForStart(LoginPhoneActivity.class);
    }

    @Test
    public void phoneLoginOfKnownNumberReachesBaseActivity() {
        // Setting mobile on the server record makes this number a known user.
        Store.User user = server.addUser("Sam", "male", "1990-05-01", 51.5, -0.12);
        user.mobile = "+447700900123";
        // The push token is handed to the messaging service first, and the last assert shows the
        // server saved it as deviceId.
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onNewToken("fcm-token-1");
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        pickCountry(phone.findViewById(R.id.tv_countrycode), "(+44)");
        ((EditText) phone.findViewById(R.id.etPhone)).setText("7700900123");
        phone.findViewById(R.id.tv_submitphone).performClick();
        Intent otpIntent = waitForStart(OTPActivity.class);
        // The number sent is the picked code plus the typed digits: "+44" and "7700900123".
        assertEquals("+447700900123", otpIntent.getStringExtra("mobile_no"));

        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, otpIntent).setup().get();
        EditText code = otp.findViewById(R.id.et_hidden);
        // A wrong three-digit code is refused with a toast and the screen stays.
        code.setText("123");
        otp.findViewById(R.id.tv_submitotp).performClick();
        assertEquals("Please enter the valid OTP.", ShadowToast.getTextOfLatestToast());
        // lastOtp returns the code the server last issued for that number.
        code.setText(server.lastOtp("+447700900123"));
        otp.findViewById(R.id.tv_submitotp).performClick();
        // A known user lands on the shell opened on tab 1.
        assertEquals(1, waitForStart(BaseActivity.class).getIntExtra("is_open_profile", 0));
        assertTrue(RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false));
        assertEquals(user.id, RevealApplication.shared().getString("id", ""));
        assertEquals("fcm-token-1", user.deviceId);
    }

    /** Fills the general information for Robin in Leeds, UK, and sends it. */
    private static void signUpAsRobin(GeneralInformationActivity info) {
        ((EditText) info.findViewById(R.id.et_name)).setText("Robin");
        ((EditText) info.findViewById(R.id.et_city)).setText("Leeds");
        // The country is picked by its code prefix, and the stored name is later checked as United
        // Kingdom.
        pickCountry(info.findViewById(R.id.tv_country), "(+44)");
        info.findViewById(R.id.doneTA).performClick();
    }

    /** Opens the code screen for mobile, has a code sent and types it in. */
    private void enterCode(String mobile) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OTPActivity.class).putExtra("mobile_no", mobile);
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, start).setup().get();
        // Resend asks the server for a code; the wait covers its reply before the code is typed.
        otp.findViewById(R.id.tv_resend).performClick();
        waitFor(() -> server.lastOtp(mobile) != null);
        ((EditText) otp.findViewById(R.id.et_hidden)).setText(server.lastOtp(mobile));
        otp.findViewById(R.id.tv_submitotp).performClick();
    }

    @Test
    public void newNumberFilledBySmsGoesThroughGeneralInformation() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OTPActivity.class).putExtra("mobile_no", "+15550100");
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, start).setup().get();
        otp.findViewById(R.id.tv_resend).performClick();
        waitFor(() -> server.lastOtp("+15550100") != null);
        // BROADCAST_SMS is the permission the system holds when it sends SMS_RECEIVED, so it is
        // granted before the broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BROADCAST_SMS);
        // The pdus extra carries one raw PDU per message part; here there is one.
        otp.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsPdu("Your Reveal verification code is " + server.lastOtp("+15550100"))}));
        // The fourth code box holding a digit shows the code was filled in from the SMS.
        waitFor(() -> ((EditText) otp.findViewById(R.id.et_otp4)).getText().length() == 1);
        otp.findViewById(R.id.tv_submitotp).performClick();

        GeneralInformationActivity info = Robolectric.buildActivity(GeneralInformationActivity.class,
                waitForStart(GeneralInformationActivity.class)).setup().get();
        signUpAsRobin(info);
        waitForStart(EditProfileActivity.class);
        assertEquals("Robin", RevealApplication.shared().getString("name", ""));
        assertEquals("United Kingdom", RevealApplication.shared().getString("country", ""));
        // A new number goes on to profile editing and is not yet marked as logged in.
        assertFalse(RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false));
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    private static byte[] smsPdu(String body) {
        // UTF-16BE gives two bytes per character; the fixed text is 33 characters, so 66 bytes
        // plus two for each code digit.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.writeBytes(new byte[]{0, 0x04, 4, (byte) 0x81, 0x21, 0x43, 0, 0x08, 0x42, 0x10, 0x10, 0, 0, 0, 0});
        // write(int) keeps only the low eight bits, so the body must stay within 255 bytes, that
        // is 127 characters.
        pdu.write(text.length);
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }

    @Test
    public void facebookResultOfAnAdultSignsUp() {
        // Turned 18 ten days ago, in Facebook's month/day/year form.
        Calendar dob = Calendar.getInstance();
        // Eighteen years and ten days back keeps the computed age at 18 even near a day boundary.
        dob.add(Calendar.YEAR, -18);
        dob.add(Calendar.DAY_OF_MONTH, -10);
        Intent data = new Intent().putExtra(Constants.FACEBOOK_ACCESS_TOKEN, "token")
                .putExtra(Constants.FACEBOOK_ID, "fb-1001").putExtra(Constants.FACEBOOK_NAME, "Alex Moor")
                .putExtra(Constants.FACEBOOK_FIRSTNAME, "Alex").putExtra(Constants.FACEBOOK_LASTNAME, "Moor")
                .putExtra(Constants.FACEBOOK_EMAIL, "alex@example.com").putExtra(Constants.FACEBOOK_GENDER, "female")
                .putExtra(Constants.FACEBOOK_DOB, new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(dob.getTime()))
                .putExtra(Constants.FACEBOOK_COUNTRY, "United Kingdom").putExtra(Constants.FACEBOOK_CITY, "Leeds")
                .putExtra(Constants.FACEBOOK_STATE, "").putExtra(Constants.FACEBOOK_ADDRESS, "Leeds")
                .putExtra(Constants.FACEBOOK_IMAGE_URL, "");
        signInWithFacebook(data);
        waitForStart(BaseActivity.class);
        assertEquals("Alex", RevealApplication.shared().getString("name", ""));
        // Age is stored as a string.
        assertEquals("18", RevealApplication.shared().getString("age", ""));
        assertTrue(RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false));
    }

    @Test
    public void blockedAccountRequestsUnlock() {
        Store.User user = server.addUser("Kim", "female", "1992-03-04", 51.5, -0.12);
        user.mobile = "+15550111";
        // The deactivated flag makes the server answer this login as blocked.
        user.deactivated = true;
        enterCode("+15550111");
        stopsAtUnlockPopup();
        click(ShadowDialog.getLatestDialog(), R.id.tv_ok);
        // OK in the unlock popup sends the unlock request, and its toast confirms it.
        waitFor(() -> "Your request to unlock your account has been sent".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false));
    }

    /** The unlock popup a blocked sign-in ends on: nothing stored, no screen opened (permission prompts aside). */
    private void stopsAtUnlockPopup() {
        // The popup is found by tv_ok, whose label must read Request To Unlock.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        assertEquals("Request To Unlock", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok)).getText().toString());
        // Every started intent is drained: permission requests carry no component, so any intent
        // with one would mean a screen was opened.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) assertNull(next.getComponent());
        assertEquals("", RevealApplication.shared().getString("id", ""));
        assertFalse(RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false));
    }

    @Test
    public void blockedFacebookAccountStopsAtUnlockPopup() {
        Store.User user = server.addUser("Lee", "male", "1990-01-02", 51.5, -0.12);
        user.socialId = "fb-2002";
        user.socialType = "1";
        user.deactivated = true;
        // The returned Facebook id matches the blocked record's socialId.
        signInWithFacebook(facebook("fb-2002", "Lee", ""));
        stopsAtUnlockPopup();
    }

    @Test
    public void facebookBirthdayWithoutYearSignsUp() {
        // "05/12" gives month and day only, yet sign-up still goes on to profile editing.
        signInWithFacebook(facebook("fb-3003", "Ash", "05/12"));
        waitForStart(EditProfileActivity.class);
        assertEquals("Ash", RevealApplication.shared().getString("name", ""));
    }

    /** Taps the Facebook login on a located intro, confirms, and hands back what FacebookSharingActivity returns. */
    private void signInWithFacebook(Intent result) {
        // A located intro is used so the Facebook button proceeds instead of waiting for a fix.
        IntroActivity intro = intro(true);
        intro.findViewById(R.id.login_button).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.tv_n_interested);
        // receiveResult hands RESULT_OK and the intent to the intro's onActivityResult for the
        // request that started FacebookSharingActivity.
        shadowOf(intro).receiveResult(waitForStart(FacebookSharingActivity.class), Activity.RESULT_OK, result);
    }

    /** What FacebookSharingActivity returns for a user who shares no more than a name and a birthday. */
    private static Intent facebook(String id, String name, String birthday) {
        // Fields the user does not share are empty strings, and no access token or gender is
        // given.
        return new Intent().putExtra(Constants.FACEBOOK_ID, id).putExtra(Constants.FACEBOOK_NAME, name)
                .putExtra(Constants.FACEBOOK_EMAIL, "").putExtra(Constants.FACEBOOK_DOB, birthday).putExtra(Constants.FACEBOOK_COUNTRY, "")
                .putExtra(Constants.FACEBOOK_CITY, "").putExtra(Constants.FACEBOOK_STATE, "").putExtra(Constants.FACEBOOK_IMAGE_URL, "");
    }

    @Test
    public void blockedNewNumberSignUpStopsAtUnlockPopup() {
        enterCode("+15550122");
        GeneralInformationActivity info = Robolectric.buildActivity(GeneralInformationActivity.class,
                waitForStart(GeneralInformationActivity.class)).setup().get();
        // The server blocks the number before the sign-up reaches it.
        Store.User user = server.addUser("Robin", "female", "1991-02-03", 51.5, -0.12);
        user.mobile = "+15550122";
        user.deactivated = true;
        signUpAsRobin(info);
        stopsAtUnlockPopup();
    }

    @Test
    public void otpBuildsLocationClientOnceLocationIsGranted() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OTPActivity.class).putExtra("mobile_no", "+15550144");
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, start).setup().get();
        // The location client is not built until permission is granted.
        assertNull(otp.mGoogleApiClient);
        grantRequested(otp);
        assertNotNull(otp.mGoogleApiClient);
    }

    @Test
    public void introAsksForGpsAgainAfterSettingsLeaveItOff() {
        // With GPS off, the intro asks the user to turn it on.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        RevealApplication.editor().putBoolean(Constants.IS_UPDATE_NEW_APP, true).commit();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        grantRequested(intro);
        Dialog gps = ShadowDialog.getLatestDialog();
        // OK on the GPS dialog opens the location settings screen.
        click(gps, R.id.tv_ok);
        Intent settings = nextStarted();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // A cancelled return leaves GPS off, so a new dialog must show.
        shadowOf(intro).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getLatestDialog() != gps && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The user allows every permission the activity asked for in the system prompt. */
    private static void grantRequested(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // reads as allowed.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /** The server now answers this version of the app with an update prompt. */
    private void olderThan(boolean compulsory) {
        server.latestVersion = "1.1";
        // Only a compulsory prompt also raises minimumVersion.
        if (compulsory) server.minimumVersion = "1.1";
        // Both statics are cleared, so a prompt left by an earlier test cannot stand in the way.
        RevealApplication.isUpdatePopupShowing = false;
        Webservices.premium_dialog = null;
    }

    private LoginPhoneActivity sendOtp(LoginPhoneActivity phone) {
        ((EditText) phone.findViewById(R.id.etPhone)).setText("5550123");
        phone.findViewById(R.id.tv_submitphone).performClick();
        return phone;
    }

    @Test
    public void recommendedUpdateShowsOncePerDay() {
        olderThan(false);
        LoginPhoneActivity phone = sendOtp(Robolectric.buildActivity(LoginPhoneActivity.class).setup().get());
        waitFor(() -> Webservices.premium_dialog != null && Webservices.premium_dialog.isShowing());
        assertEquals(View.VISIBLE, Webservices.premium_dialog.findViewById(R.id.ll_buttons_recommend).getVisibility());
        // Cancel dismisses the recommended prompt and the flow goes on to the code screen.
        click(Webservices.premium_dialog, R.id.tv_cancel);
        Dialog dismissed = Webservices.premium_dialog;
        waitForStart(OTPActivity.class);
        sendOtp(phone);
        waitForStart(OTPActivity.class);
        // The second send reuses the dismissed dialog without showing it again the same day.
        assertTrue(Webservices.premium_dialog == dismissed && !dismissed.isShowing());
    }

    @Test
    public void compulsoryUpdateOnlyLeadsToTheStore() {
        olderThan(true);
        sendOtp(Robolectric.buildActivity(LoginPhoneActivity.class).setup().get());
        waitFor(() -> Webservices.premium_dialog != null && Webservices.premium_dialog.isShowing());
        // A compulsory prompt hides the recommend buttons and cannot be cancelled.
        assertEquals(View.GONE, Webservices.premium_dialog.findViewById(R.id.ll_buttons_recommend).getVisibility());
        assertFalse(shadowOf(Webservices.premium_dialog).isCancelable());
        click(Webservices.premium_dialog, R.id.tv_updaterequired);
        assertEquals("market://details?id=com.ralvelio", nextStarted().getDataString());
        // The update button opens the store link first and then ExitActivity, which only finishes.
        assertEquals(ExitActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void updateAskedForAfterAReplyWithoutOneIsShown() {
        RevealApplication.isUpdatePopupShowing = false;
        Webservices.premium_dialog = null;
        LoginPhoneActivity phone = sendOtp(Robolectric.buildActivity(LoginPhoneActivity.class).setup().get());
        waitForStart(OTPActivity.class);
        // Both versions rise only after a first reply that asked for no update, so a later reply
        // must still bring the prompt.
        server.latestVersion = server.minimumVersion = "1.1";
        sendOtp(phone);
        waitFor(() -> Webservices.premium_dialog != null && Webservices.premium_dialog.isShowing());
    }

    @Test
    public void installReferrerIsStored() {
        // The referrer broadcast is addressed to the app's package, and the code is stored under
        // the prefs key as it is spelled.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage("com.ralvelio").putExtra("referrer", "FRIEND42"));
        waitFor(() -> "FRIEND42".equals(RevealApplication.shared().getString("friends_referrrer_code", null)));
    }
}
