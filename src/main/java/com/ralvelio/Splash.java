/*
 * Chooses the first screen from the stored login flag, then finishes itself so that back does not
 * return to the splash.
 */
package com.ralvelio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvelio.utilities.Constants;

/**
 * Launcher. A logged-in user goes to BaseActivity on the dashboard tab, anyone else to
 * IntroActivity.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
            intent = new Intent(this, BaseActivity.class);
            Bundle bundle = new Bundle();
            // This extra is read by BaseActivity; the value 1 matches the dashboard's index in
            // DashboardPagerAdapter.
            bundle.putInt("is_open_profile", 1);
            intent.putExtras(bundle);
        } else {
            intent = new Intent(this, IntroActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
