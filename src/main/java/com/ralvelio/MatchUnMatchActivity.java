/*
 * Shows the result of a reveal between the signed-in user and another profile, choosing the
 * matched or the unmatched layout from RevealApplication.isMatched. Both layouts show two profile
 * pictures: the other user's comes from the intent extras and the user's own from shared
 * preferences, each loaded with its own progress bar. On the matched layout, the message action
 * packs the extras into a MessageListModel, serializes it with Gson, opens MessageActivity and
 * closes this screen. The keep-revealing actions simply go back.
 */
package com.ralvelio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ralvelio.customclass.CustomMediumText;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.models.MessageListModel;

public class MatchUnMatchActivity extends BaseClassActivity implements View.OnClickListener {
    Context ctx = this;
    /**
     * Toggles between the push-down entry on the first resume and the slide transition on the
     * next.
     */
    boolean isbackpressed = false;
    ImageView noMale_Iv, yesMale_Iv, noFemale_Iv, yesFemale_Iv, chat_Iv, date_Iv, hookup_Iv;
    RelativeLayout matchedLayout_Rl, noMatchedLayout_Rl;
    ProgressBar progress_bar_yesfemale, progress_bar_yesmale, progress_bar_nofemale, progress_bar_nomale;
    /**
     * Holds the launching intent's extras, read in onCreate and again in onClick.
     */
    Bundle extras;
    Gson gson;
    CustomMediumText message_Tv, keepRevealing_Tv, noKeepRevealing_Tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_un_match);

        extras = getIntent().getExtras();

        gson = new Gson();

        noMale_Iv = (ImageView) findViewById(R.id.iv_nomale);
        yesMale_Iv = (ImageView) findViewById(R.id.iv_yesmale);
        noFemale_Iv = (ImageView) findViewById(R.id.iv_nofemale);
        yesFemale_Iv = (ImageView) findViewById(R.id.iv_yesfemale);
        progress_bar_nofemale = (ProgressBar) findViewById(R.id.progress_bar_nofemale);
        progress_bar_nomale = (ProgressBar) findViewById(R.id.progress_bar_nomale);
        progress_bar_yesfemale = (ProgressBar) findViewById(R.id.progress_bar_yesfemale);
        progress_bar_yesmale = (ProgressBar) findViewById(R.id.progress_bar_yesmale);

        matchedLayout_Rl = (RelativeLayout) findViewById(R.id.rl_matchlayout);
        noMatchedLayout_Rl = (RelativeLayout) findViewById(R.id.rl_nomatchlayout);

        keepRevealing_Tv = (CustomMediumText) findViewById(R.id.tv_keepreveal);
        message_Tv = (CustomMediumText) findViewById(R.id.tv_message);
        message_Tv.setOnClickListener(this);
        keepRevealing_Tv.setOnClickListener(this);
        noKeepRevealing_Tv = (CustomMediumText) findViewById(R.id.tv_nokeepreveal);
        noKeepRevealing_Tv.setOnClickListener(this);

        chat_Iv = (ImageView) findViewById(R.id.iv_chat);
        date_Iv = (ImageView) findViewById(R.id.iv_date);
        hookup_Iv = (ImageView) findViewById(R.id.iv_hookup);

        // The chat, date and hookup flags work the same way: a value of 1 in the extras loads that
        // icon's highlighted image, and a missing flag reads as 0.
        if (extras.getInt("chat_io", 0) == 1) {
            chat_Iv.setVisibility(View.GONE);
            chat_Iv.setImageResource(R.mipmap.chatting_ico_matched);
        } else {
            chat_Iv.setVisibility(View.GONE);
        }

        if (extras.getInt("date_io", 0) == 1) {
            date_Iv.setVisibility(View.GONE);
            date_Iv.setImageResource(R.mipmap.date_ico_clr);
        } else {
            date_Iv.setVisibility(View.GONE);
        }

        if (extras.getInt("hookup_io", 0) == 1) {
            hookup_Iv.setVisibility(View.GONE);
            hookup_Iv.setImageResource(R.mipmap.hookup_ico_clr);
        } else {
            hookup_Iv.setVisibility(View.GONE);
        }

        // Read only here in onCreate, so changing the flag later does not switch the layout.
        // Exactly one of the two layouts ends up visible.
        if (RevealApplication.isMatched) {
            matchedLayout_Rl.setVisibility(View.VISIBLE);
            noMatchedLayout_Rl.setVisibility(View.GONE);
        } else {
            matchedLayout_Rl.setVisibility(View.GONE);
            noMatchedLayout_Rl.setVisibility(View.VISIBLE);
        }

        // All four bars are made visible before loading starts, and each is passed to the load of
        // its own ImageView.
        progress_bar_yesfemale.setVisibility(View.VISIBLE);
        progress_bar_nofemale.setVisibility(View.VISIBLE);
        progress_bar_nomale.setVisibility(View.VISIBLE);
        progress_bar_yesmale.setVisibility(View.VISIBLE);

        // The female views get the other user's picture and the male views get the user's own. The
        // same malethumb drawable is passed for all four loads.
        ImageUtilities.CircularImageUsingGlideMedium(ctx, yesFemale_Iv, extras.getString("other_profilepic", ""), R.drawable.malethumb, progress_bar_yesfemale);
        ImageUtilities.CircularImageUsingGlideMedium(ctx, noFemale_Iv, extras.getString("other_profilepic", ""), R.drawable.malethumb, progress_bar_nofemale);
        ImageUtilities.CircularImageUsingGlideMedium(ctx, yesMale_Iv, RevealApplication.shared().getString("profile_image", ""), R.drawable.malethumb, progress_bar_yesmale);
        ImageUtilities.CircularImageUsingGlideMedium(ctx, noMale_Iv, RevealApplication.shared().getString("profile_image", ""), R.drawable.malethumb, progress_bar_nomale);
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_message:
                MessageListModel messagemdl = new MessageListModel();
                messagemdl.setName(extras.getString("name", ""));
                messagemdl.setProfile_image(extras.getString("other_profilepic", ""));
                messagemdl.setUser_id(extras.getString("other_userid", ""));
                // Missing flags default to 2 here, not to the 0 used in onCreate, so the model
                // receives "2" when a flag is absent. The model stores each flag as a string.
                messagemdl.setChat_ioi(String.valueOf(extras.getInt("chat_io", 2)));
                messagemdl.setDate_ioi(String.valueOf(extras.getInt("date_io", 2)));
                messagemdl.setHookup_ioi(String.valueOf(extras.getInt("hookup_io", 2)));

                // These shared static flags are set before startActivity, so anything
                // MessageActivity reads from them during its startup sees these values.
                RevealApplication.hasProfiles = false;
                RevealApplication.isbackpressed = true;
                RevealApplication.isRegisterpressed = false;
                RevealApplication.isFromMatches = false;

                // MessageActivity receives the whole model as a single JSON string under
                // user_info_object, not as separate extras.
                String user_info_object = gson.toJson(messagemdl);
                Intent i = new Intent(ctx, MessageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("user_info_object", user_info_object);
                i.putExtras(bundle);

                ctx.startActivity(i);
                // finish removes this screen from the back stack, so pressing back from the chat
                // does not return here.
                finish();

                break;
            // Each layout has its own keep-revealing action, and both behave like the system back
            // key.
            case R.id.tv_keepreveal:
                onBackPressed();
                break;

            case R.id.tv_nokeepreveal:
                onBackPressed();
                break;
        }
    }
}
