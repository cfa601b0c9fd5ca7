/*
 * onStartCommand fills the params field from RevealApplication's static settings and sends a copy
 * of it. onSuccess reads the same map back, so the preferences receive exactly the values that
 * were sent, even if the statics have changed since. Every outcome ends with stopSelf: accepted,
 * refused, unparsable or a network error.
 */
package com.ralvelio.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.error.VolleyError;
import com.ralvelio.RevealApplication;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.Webservices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the age, distance and notification settings held in RevealApplication (UPDATE_SETTING), stores them in the
 * preferences once the server accepts them, asks the dashboard to reload, and stops.
 */
public class UpdateSettingService extends Service implements GetResponseInterface {

    /**
     * Shared by onStartCommand and onSuccess; it holds the last values sent for as long as this
     * service instance lives.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared before the request, so a change made while it is pending marks the settings again.
        RevealApplication.UpdateSetting = false;
        params.put("user_id", RevealApplication.shared().getString("id", ""));
        params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
        params.put("min_age", String.valueOf(RevealApplication.min_age));
        params.put("max_age", String.valueOf(RevealApplication.max_age));
        params.put("min_dist", String.valueOf(RevealApplication.min_distance));
        params.put("max_dist", String.valueOf(RevealApplication.max_distance));
        // onSuccess runs Integer.parseInt on these three, so they must print as whole numbers such
        // as 0 or 1. Other text throws into the catch after the four range values are already
        // committed and before the broadcast is sent.
        params.put("push_notification", String.valueOf(RevealApplication.isPushNotification));
        params.put("email_notification", String.valueOf(RevealApplication.isEmailNotification));
        params.put("checkin_status", String.valueOf(RevealApplication.isHookUpCheckInStatus));
        // Passes a copy, so the request body is separate from the map that onSuccess later reads.
        Webservices.APICall(this, Constants.UPDATE_SETTING, this, new HashMap<>(params));
        return START_NOT_STICKY;
    }

    @Override
    public void onSuccess(String response, String apiName) {
        try {
            // Discovery reads its range from these preferences.
            if (new JSONObject(response).getBoolean("status")) {
                // Values come from params, not the statics, so they match what the server
                // accepted; the ranges are stored as Strings and the three flags as ints.
                RevealApplication.editor().putString("min_age", params.get("min_age")).commit();
                RevealApplication.editor().putString("max_age", params.get("max_age")).commit();
                RevealApplication.editor().putString("min_dist", params.get("min_dist")).commit();
                RevealApplication.editor().putString("max_dist", params.get("max_dist")).commit();
                RevealApplication.editor().putInt("push_notification_update", Integer.parseInt(params.get("push_notification"))).commit();
                RevealApplication.editor().putInt("email_notification", Integer.parseInt(params.get("email_notification"))).commit();
                RevealApplication.editor().putInt("hookup_notification", Integer.parseInt(params.get("checkin_status"))).commit();
                // The dashboard reloads its cards with the new range.
                sendBroadcast(new Intent(Constants.HIT_API_DASHBOARD));
            }
        } catch (Exception e) {
            // A response that is not JSON, or that has no boolean "status", lands here before
            // anything is saved.
            e.printStackTrace();
        }
        stopSelf();
    }

    @Override
    public void onError(VolleyError error) {
        // Nothing is saved, and UpdateSetting was already cleared at the start, so this failure
        // does not mark the settings again.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
