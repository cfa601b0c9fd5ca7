/*
 * Saves the install broadcast's "referrer" extra under friends_referrrer_code in shared
 * preferences, replacing any earlier value.
 */
package com.ralvelio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stores the referral code delivered with the install broadcast.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referralString = intent.getStringExtra("referrer");
        RevealApplication.editor().putString("friends_referrrer_code",referralString).commit();
    }
}
