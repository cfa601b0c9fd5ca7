/*
 * Collects a feedback subject and message, checks that neither is blank, and posts them with the
 * stored user id and secure key through Webservices.APICall under the FEEDBACK request type. The
 * activity passes itself as the response callback, so the progress dialog shown before the call is
 * hidden again in onSuccess or onError. A successful reply opens a confirmation popup. A reply
 * with is_deleted set to 1 triggers RevealApplication.logout. The back icon goes through
 * onBackPressed, so the shared isFromProfile flag is cleared on both ways out.
 */
package com.ralvelio;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class FeedbackActivity extends BaseClassActivity implements View.OnClickListener,GetResponseInterface {

    EditText tv_subject,tv_message;
    TextView tv_send,doneTA,activityName;
    AppCompatImageView backTA;
    LinearLayout outer_Ll;
    Context ctx = this ;
    CustomProgressDialog customprogressdial;
    /**
     * Toggled on each resume to pick the transition. On the first resume it is false, so the
     * push-down animation runs and the flag flips to true. The next resume, after returning from
     * another screen, uses the slide animation and flips it back to false.
     */
    boolean isbackpressed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once and reused for every send; it must exist before any click can reach
        // showDialog.
        customprogressdial = new CustomProgressDialog(ctx,"",false);
        setContentView(R.layout.feedback_activity);
        // initViews must follow setContentView so findViewById can find the layout's views, and
        // setListeners must follow initViews because it attaches to the views initViews looks up.
        initViews();
        setListeners();

    }
    private void initViews()
    {
        doneTA         = (TextView) findViewById(R.id.doneTA);
        doneTA.setVisibility(View.GONE);
        backTA         = (AppCompatImageView) findViewById(R.id.backTA);
        activityName   = (TextView) findViewById(R.id.activityName);
        activityName.setText("Feedback");
        tv_send        =(TextView)findViewById(R.id.tv_send);
        tv_subject     =(EditText)findViewById(R.id.tv_subject);
        tv_subject.setTypeface(RevealApplication.regular);
        tv_message     =(EditText)findViewById(R.id.tv_message);
        tv_message.setTypeface(RevealApplication.regular);
        outer_Ll       = (LinearLayout)findViewById(R.id.ll_outer);
    }

    /*
    * Set Listeners
    * */
    private void setListeners()
    {
        backTA.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        outer_Ll.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isbackpressed){
            overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
            isbackpressed = false;
        }
        else if(!isbackpressed){
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            isbackpressed = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Cleared before super.onBackPressed finishes the activity; GeneralInformationActivity
        // sets this flag to true when it sends a returning user to BaseActivity.
        RevealApplication.isFromProfile = false;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backTA:
                onBackPressed();
                break;
            case R.id.tv_send:

                // The subject is checked before the message, so only the first blank field is
                // reported. Because the text is trimmed first, input made only of spaces counts as
                // empty.
                if(tv_subject.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.empty_subject), Toast.LENGTH_LONG).show();
                }
                else if(tv_message.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.empty_message), Toast.LENGTH_LONG).show();
                }
                else{
                    // The keyboard is dismissed whether or not the device turns out to be online.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if(Utility.hasInternetConection(ctx)){
                        customprogressdial.showDialog();
                        Map<String, Object> post_array = new HashMap<>();
                        Map<String,String> hash_main = new HashMap<>();
                        // These values come from preferences written at sign-up; when a key is
                        // absent, an empty string is sent instead.
                        hash_main.put("user_id", RevealApplication.shared().getString("id", ""));
                        hash_main.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
                        hash_main.put("subject", tv_subject.getText().toString().trim());
                        hash_main.put("message", tv_message.getText().toString().trim());
                        Webservices.APICall(ctx, Constants.FEEDBACK,  FeedbackActivity.this, hash_main);
                    }
                    else{
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_outer:
                // Tapping the outer layout, outside the two fields, only dismisses the keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    @Override
    public void onSuccess(String resultx,String requesttype) {
        // The dialog is hidden before the request type is checked, so it closes for any response.
        if (customprogressdial.isShowing())
            customprogressdial.hideDialog();
        if (requesttype.equalsIgnoreCase(Constants.FEEDBACK)) {

            try {
                JSONObject result = new JSONObject(resultx);
                try {
                    // A missing or non-integer is_deleted throws inside this inner try and is only
                    // logged. When the value is 1 the logout runs but nothing returns, so the
                    // status check below still executes.
                    if(result.getInt("is_deleted")==1){

                        RevealApplication.logout(this,ctx);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (result.getBoolean("status") == true){
                    Utility.generalPopupBackPress(ctx,getResources().getString(R.string.feedback_popup_message));
                }
                else {
                    // The server's failure message is shown only while IS_USER_LOGGED is true;
                    // otherwise a false status passes without feedback.
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED,false))
                    Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing status key lands here and is only logged; the user
                // sees no message.
                e.printStackTrace();
            }
        }

    }
    @Override
    public void onError(VolleyError error) {
        // An error only closes the dialog and shows nothing, so the user can press send again.
        if (customprogressdial.isShowing())
            customprogressdial.hideDialog();
    }
}
