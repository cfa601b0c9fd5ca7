/*
 * Shows the stored Reveal Plus subscription: its length, derived from the saved subscription_type,
 * and the end of its cycle, passed through Utility from the saved expiry value. Everything is read
 * from shared preferences once, in onCreate. Only the back icon reacts to taps, and every way of
 * leaving through onBackPressed clears RevealApplication.isFromProfile first.
 */
package com.ralvelio;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.ralvelio.utilities.Utility;

public class ManageSubscriptionActivity extends BaseClassActivity implements View.OnClickListener {
    Context ctx = this;
    TextView doneTA, activityName, expiryDate_Tv, period_Tv;
    AppCompatImageView backTA;
    /**
     * Toggles between the push-down entry on the first resume and the slide transition on the
     * next, as onResume shows.
     */
    boolean isbackpressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_subscription);
        initViews();
        setListeners();
    }

    private void initViews() {
        doneTA = (TextView) findViewById(R.id.doneTA);
        // Hidden, so back is the only toolbar action this screen wires up.
        doneTA.setVisibility(View.GONE);
        backTA = (AppCompatImageView) findViewById(R.id.backTA);
        activityName = (TextView) findViewById(R.id.activityName);
        activityName.setText("Manage Subscription");
        expiryDate_Tv = (TextView) findViewById(R.id.tvExpiryDate);
        period_Tv = (TextView) findViewById(R.id.tvPeriod);
        // Map the stored subscription type to its length in months
        String month = "";
        if (RevealApplication.shared().getString("subscription_type", "").equalsIgnoreCase("1"))
            month = "1";
        else if (RevealApplication.shared().getString("subscription_type", "").equalsIgnoreCase("2"))
            month = "3";
        else if (RevealApplication.shared().getString("subscription_type", "").equalsIgnoreCase("3"))
            month = "6";

        // For example, type "2" gives "3 Months Reveal Plus Subscription.". Any other or missing
        // type leaves month empty, so the number before " Months" is blank.
        period_Tv.setText(month + " Months Reveal Plus Subscription.");
        // The expiry is read when the screen is created, so a value saved later appears only after
        // the next onCreate.
        expiryDate_Tv.setText("Cycle ends " + Utility.Convert_UTC_To_Local_Date_String_Format(RevealApplication.shared().getString("subscription_expiry_date", "")) + ".");
    }

    private void setListeners() {
        backTA.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isbackpressed) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            isbackpressed = false;
        } else if (isbackpressed == false) {
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            isbackpressed = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backTA:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Cleared before super.onBackPressed, so the flag already holds false when the previous
        // screen resumes. The back icon also comes through here.
        RevealApplication.isFromProfile = false;
        super.onBackPressed();
    }
}
