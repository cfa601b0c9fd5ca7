/*
 * Collects a phone number, sends it with the chosen country code to the SEND_OTP web service, and
 * on a successful reply opens OTPActivity with the same combined number. onCreate builds the
 * progress dialog and then chains findView, setListeners and setDefault, so each step can use the
 * views bound by the step before. The activity is also the request's callback. onSuccess and
 * onError both dismiss the dialog that sendOTP showed, and only a SEND_OTP reply whose status is
 * true moves on to the next screen.
 */
package com.ralvelio;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.CustomProgressDialog;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.Webservices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneActivity extends AppCompatActivity implements View.OnClickListener, GetResponseInterface, View.OnScrollChangeListener {
    Context ctx = this;
    ScrollView main_Sv;
    EditText phone_Et;
    TextView submitPhone_Tv, countryCode_Tv;
    /**
     * Chooses the transition in onResume. When false, the next resume plays the push-down pair and
     * sets it to true; when true, the slide pair plays and it goes back to false.
     */
    boolean isbackpressed = false;
    CustomProgressDialog customprogressdial;
    /**
     * Read only on API 23 and up, because only there is this activity registered as the scroll
     * listener.
     */
    boolean isFirstTime = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);

        // Built once and reused for every request: sendOTP shows it and the response callbacks
        // hide it.
        customprogressdial = new CustomProgressDialog(ctx,"",false);

        findView();
    }

    private void findView() {
        phone_Et = (EditText) findViewById(R.id.etPhone);
        submitPhone_Tv = (TextView) findViewById(R.id.tv_submitphone);
        countryCode_Tv = (TextView) findViewById(R.id.tv_countrycode);
        main_Sv = (ScrollView) findViewById(R.id.sv_main);

        setListeners();
    }

    private void setListeners() {
        submitPhone_Tv.setOnClickListener(this);
        countryCode_Tv.setOnClickListener(this);

        setDefault();
    }

    private void setDefault() {
        phone_Et.setTypeface(RevealApplication.regular);

        // From API 23 the scroll to the bottom waits for the first scroll event; older versions
        // scroll down after the first layout pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            main_Sv.setOnScrollChangeListener(this);
        } else {
            main_Sv.post(new Runnable() {
                @Override
                public void run() {
                    main_Sv.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the flag is false, so the screen enters with push-down and the flag
        // becomes true. A later resume, such as returning from OTPActivity after onSuccess set the
        // flag, slides instead.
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
            case R.id.tv_submitphone:
                Utility.hideKeyboardOnButtonHit(ctx, submitPhone_Tv);
                // Only an empty or all-blank entry is rejected here. Any other text, digits or
                // not, is sent to the server as typed.
                if (phone_Et.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please enter the mobile number.", Toast.LENGTH_LONG).show();
                } else {
                    sendOTP();
                }
                break;

            case R.id.tv_countrycode:
                Utility.hideKeyboardOnButtonHit(ctx, countryCode_Tv);
                Utility.showCountryCodeDialog(ctx, countryCode_Tv);
                break;
        }
    }

    private void sendOTP() {
        if (Utility.hasInternetConection(ctx)) {
            customprogressdial.showDialog();
            Map<String, String> params = new HashMap<>();
            // The value is the country code label's text joined directly to the trimmed phone
            // text, e.g. a label "+1" and "5551234" give "+15551234". onSuccess rebuilds the same
            // string for OTPActivity.
            params.put("mobile_number", countryCode_Tv.getText().toString().trim() + phone_Et.getText().toString().trim());
            // This tag comes back with the reply, and onSuccess acts only on replies that carry
            // it.
            Webservices.APICall(ctx, Constants.SEND_OTP, LoginPhoneActivity.this, params);
        } else {
            // When offline no request is made and no dialog is shown, so nothing is left waiting
            // to be hidden.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess(String response, String tag) {
        // The dialog is hidden before the tag check, so a reply with any tag dismisses it.
        if (customprogressdial.isShowing())
            customprogressdial.hideDialog();

        if (tag.equalsIgnoreCase(Constants.SEND_OTP)) {
            JSONObject responseObj = null;
            try {
                responseObj = new JSONObject(response);
                // getBoolean and getString throw JSONException when a key is missing or has the
                // wrong type. The catch only logs the error, so the user stays on this screen with
                // no message.
                if (responseObj.getBoolean("status")) {
                    Toast.makeText(getApplicationContext(), responseObj.getString("message"), Toast.LENGTH_LONG).show();
                    // Set so that the resume after coming back from OTPActivity plays the slide
                    // transition.
                    isbackpressed = true;
                    Intent i = new Intent(ctx, OTPActivity.class);
                    Bundle bun = new Bundle();
                    // Rebuilt from the current field texts, so it matches what sendOTP sent only
                    // if neither field was edited while the request was pending.
                    bun.putString("mobile_no", countryCode_Tv.getText().toString().trim() + phone_Et.getText().toString().trim());
                    i.putExtras(bun);
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), responseObj.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Only the dialog is dismissed and no message is shown. The try stops any failure from the
        // dialog from escaping the callback.
        try {
            if (customprogressdial.isShowing())
                customprogressdial.hideDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scroll to the bottom once, on the first scroll event
        if (isFirstTime) {
            // isFirstTime is cleared inside the runnable, not here, so every scroll event that
            // arrives before the runnable runs posts one more scroll to the bottom.
            main_Sv.post(new Runnable() {
                @Override
                public void run() {
                    isFirstTime = false;
                    main_Sv.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }
}
