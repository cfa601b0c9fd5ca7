package com.ralvelio.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.error.VolleyError;
import com.ralvelio.RevealApplication;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.Webservices;

import java.util.HashMap;
import java.util.Map;

/**
 * Records that a link in a broadcast message was tapped. The message id is read from
 * RevealApplication.MESSAGE_ID, set just before the start. The service stops once the server has
 * answered.
 */
public class LinkClickedService extends Service implements GetResponseInterface {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Utility.hasInternetConection(this)) {
            Map<String, String> sendHashMap = new HashMap<String, String>();
            sendHashMap.put("user_id", RevealApplication.shared().getString("id", ""));
            sendHashMap.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            sendHashMap.put("msg_id", RevealApplication.MESSAGE_ID);
            Webservices.APICall(this, Constants.LINK_CLICKED, this, sendHashMap);
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onSuccess(String result, String responseName) {
        stopSelf();
    }

    @Override
    public void onError(VolleyError error) {
        stopSelf();
    }
}
