/*
 * Shows either the privacy policy or the terms and conditions in a web view and fetches the HTML
 * for it from the server. The choice between them comes from a static flag on the application
 * class. On creation it builds the progress dialog before the layout, then looks up the views and
 * sends the request with the stored user id, secure key and content type. After that it registers
 * the back listener. Replies come back through onSuccess or onError, which both close the dialog,
 * and onSuccess can also sign the user out when the account is reported deleted.
 */
package com.ralvelio;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.webkit.WebView;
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

public class PrivacyPolicyActivity extends BaseClassActivity implements View.OnClickListener,GetResponseInterface{
    TextView doneTA,activityName;
    AppCompatImageView backTA;
    Context ctx = this;
    boolean isbackpressed = false;
    CustomProgressDialog customprogressdial;
    WebView privacyText_Tv;
    /**
     * Sent as content_type in the request: "1" for terms and conditions, "0" for the privacy
     * policy; initViews overwrites it in both cases.
     */
    String content_type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initViews runs, because initViews shows it as soon as a connection is
        // found.
        customprogressdial = new CustomProgressDialog(ctx,"",false);
        setContentView(R.layout.activity_privacy_policy);
        initViews();
        setListeners();
    }

    private void initViews(){
        doneTA = (TextView)findViewById(R.id.doneTA);
        doneTA.setVisibility(View.GONE);
        backTA = (AppCompatImageView) findViewById(R.id.backTA);
        activityName = (TextView)findViewById(R.id.activityName);
        if (RevealApplication.isTermsConditionPressed){
            activityName.setText("Terms and Conditions");
            content_type = "1";
        }
        else {
            activityName.setText("Privacy policy");
            content_type = "0";
        }
        privacyText_Tv = (WebView)findViewById(R.id.tv_privacytext);

        // With no connection no request is sent, so the dialog never opens and the web view stays
        // empty; only a long toast tells the user.
        if (Utility.hasInternetConection(ctx)){
            customprogressdial.showDialog();
            Map<String, String> params = new HashMap<>();
            // Both values fall back to empty strings when nothing is stored, so the request is
            // still sent for a user who is not signed in.
            params.put("user_id", RevealApplication.shared().getString("id", ""));
            params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            params.put("content_type", content_type);
            Webservices.APICall(ctx,Constants.CONTENTS,this,params);
        }
        else {
            final Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG);
            toast.show();
        }
    }
    private void setListeners(){
        backTA.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag alternates on each resume: the first resume plays the push-down animation and
        // sets it true, the next plays the slide animation and clears it, and so on.
        if (isbackpressed) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            isbackpressed = false;
        } else if (!isbackpressed) {
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            isbackpressed = true;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.backTA:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        RevealApplication.isFromProfile = false;
        super.onBackPressed();
    }

    @Override
    public void onSuccess(String response, String responseType) {
        if (customprogressdial.isShowing())
            customprogressdial.hideDialog();
        // Replies of any other type get nothing beyond closing the dialog.
        if (responseType.equalsIgnoreCase(Constants.CONTENTS)){
            try {
                JSONObject obj = new JSONObject(response);
                // Kept in its own try so that a reply without is_deleted still reaches the status
                // check; a deleted account triggers logout, but the rest of the reply is still
                // handled.
                try {
                    if (obj.getInt("is_deleted")==1){
                        RevealApplication.logout(PrivacyPolicyActivity.this,ctx);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(obj.getBoolean("status")) {
                    String content = obj.getString("details");
                    // The details string is rendered as UTF-8 HTML with an empty base URL and an
                    // empty history URL.
                    privacyText_Tv.loadDataWithBaseURL("",content,"text/html", "UTF-8", "");
                }
                else {
                    // Failure messages from the server are shown only to a user marked as signed
                    // in.
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED,false)){
                        final Toast toast = Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG);
                        toast.show();
                    }

                }
            } catch (JSONException e1) {
                // Malformed JSON is only logged, and the web view keeps whatever it showed before.
                e1.printStackTrace();
            }
        }

    }

    @Override
    public void onError(VolleyError error) {
        // A network error shows no message; only the dialog is dismissed.
        if (customprogressdial.isShowing())
            customprogressdial.hideDialog();
    }
}
