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

/**
 * Signs the user out: the server forgets this device (LOGOUT), then the stored session is cleared and the app restarts at
 * IntroActivity. A failed request leaves the user signed in.
 */
public class LogoutService extends Service implements GetResponseInterface {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", RevealApplication.shared().getString("id", ""));
        params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
        Webservices.APICall(this, Constants.LOGOUT, this, params);
        return START_NOT_STICKY;
    }

    @Override
    public void onSuccess(String response, String apiName) {
        // A service has no activity; logout starts IntroActivity from the context it is given.
        RevealApplication.logout(null, this);
        stopSelf();
    }

    @Override
    public void onError(VolleyError error) {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
