/*
 * Shows an invite screen whose only actions are going back, closing the keyboard by tapping the
 * outer layout, and sharing an invitation. Tapping the invites label builds a fixed text message
 * that ends in the app's invite URL and hands it to the system share chooser.
 */
package com.ralvelio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.CustomProgressDialog;

public class ReferFriendsActivity extends BaseClassActivity implements View.OnClickListener{
    TextView doneTA,activityName,invites_Tv;
    AppCompatImageView backTA;
    Context ctx = this;
    CustomProgressDialog customprogressdial;
    boolean isbackpressed = false;
    EditText tv_subject,tv_message;
    TextView tv_send;
    LinearLayout outer_Ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customprogressdial = new CustomProgressDialog(ctx,"",false);
        setContentView(R.layout.activity_refer_friends);
        initViews();
        setListeners();
    }

    private void initViews(){
        doneTA = (TextView)findViewById(R.id.doneTA);
        // The header's done button has no role on this screen, so it is hidden.
        doneTA.setVisibility(View.GONE);
        backTA = (AppCompatImageView) findViewById(R.id.backTA);
        activityName = (TextView)findViewById(R.id.activityName);
        activityName.setText("Invite Friends");
        invites_Tv = (TextView) findViewById(R.id.tv_invites);
        outer_Ll = (LinearLayout)findViewById(R.id.ll_outer);
    }

    private void setListeners(){
        backTA.setOnClickListener(this);
        invites_Tv.setOnClickListener(this);
        // Listening on the outer layout lets a tap outside the text fields close the soft
        // keyboard.
        outer_Ll.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same alternation as the privacy screen: the first resume plays push-down and sets the
        // flag, the next plays the slide and clears it.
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
            case R.id.ll_outer:
                // The tapped view's window token identifies which window's keyboard to close, and
                // a flags value of 0 adds no extra conditions.
                InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // hide the softkeyboard
                inputManager.hideSoftInputFromWindow(v.getWindowToken(),0);
                break;

            case R.id.backTA:
                onBackPressed();
                break;

            case R.id.tv_invites:
                // The server base URL and the invite path are joined directly, with no separator
                // added here.
                String app_url = Constants.SERVER_URL + Constants.INVITE_LINK;
                String shareBody = "Reveal is a uniquely designed dating app where females swipe male profiles anonymously only becoming visible to those they like." +
                        " Guys create a profile and match who takes their fancy. No more auto swiping, genuine matches, female privacy and time efficient.\n\nJoin me on Reveal!\n" + app_url;
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // Asks for the receiving activity to open as a separate document in the recents
                // list.
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                // The text/html type only filters which apps the chooser offers; the body itself
                // goes in EXTRA_TEXT as a plain string.
                emailIntent.setType("text/html");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out this new dating app - Reveal");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        shareBody);
                // createChooser always shows the app picker with this title instead of opening a
                // default app.
                startActivity(Intent.createChooser(emailIntent, "Share by other options..."));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Cleared on every back exit, including the header arrow, which routes through this
        // method.
        RevealApplication.isFromProfile = false;
        super.onBackPressed();
    }
}
