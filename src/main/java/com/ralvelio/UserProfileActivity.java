/*
 * Shows another user's profile, or the signed-in user's own profile when the CHECK_LOGGED_USER
 * extra is true, and lets the viewer block or report that user. For another user, onCreate parses
 * the user_info_object extra as a MatchedPendingModel or a MessageListModel, depending on a static
 * flag, and paints it through getDefaults; in both cases it then requests fresh details with
 * getOtherUserDetails. Every network call goes through Webservices.APICall with this activity as
 * the callback, so onSuccess tells the replies apart by request name. A GET_DETAILS reply
 * overwrites the shared string fields and repaints, a REPORT_USERS reply shows a confirmation, and
 * a BLOCK_USER reply leaves the screen. The info popup, the block/report sheet, the reason list
 * and the free-text reason dialog open one another in turn and all read the same fields.
 */
package com.ralvelio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvelio.adapters.InterestRecycler;
import com.ralvelio.adapters.UserVerticalScrollPager;
import com.ralvelio.customclass.CustomBoldText;
import com.ralvelio.customclass.CustomLightText;
import com.ralvelio.customclass.CustomMediumText;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.interfaces.RefreshUserDotsInterface;
import com.ralvelio.models.GalleryInfo;
import com.ralvelio.models.MatchedPendingModel;
import com.ralvelio.models.MessageListModel;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.CustomProgressDialog;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.VerticalViewPager;
import com.ralvelio.utilities.Webservices;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callbacks: view clicks, RefreshUserDotsInterface (called by the gallery pager
 * to move the page indicator) and GetResponseInterface (called with every network reply or error).
 */
public class UserProfileActivity extends BaseClassActivity implements OnClickListener,RefreshUserDotsInterface,GetResponseInterface
{
    /**
     * Intent extras; onCreate uses them without a null check, so the launching intent must carry
     * extras.
     */
    Bundle extras;
    Gson gson;
    CustomProgressDialog customprogressdial;
    /**
     * True when the profile shown belongs to the signed-in user; then no model is parsed,
     * other_user_id is sent as "0", and the popup hides the distance and block/report controls.
     */
    boolean checkLoggedInUser = false;

    MatchedPendingModel modelInfo;
    MessageListModel messageInfo;

    Context ctx = this;

    AppCompatImageView profilePic_Iv, back_Iv,moreMenu_Iv;
    CustomBoldText username_Tv;
    CustomRegularText country_Tv,name_Tv, matchText_Tv;
    ImageView moreInfo_Iv, chat_Iv, date_Iv, hookUp_Iv;
    LinearLayout bottom_Ll, dotsLinear;
    /**
     * Display fields shared by getDefaults, showPopDialog and morePopup; they are first filled
     * from the intent model and then overwritten by the GET_DETAILS reply. Each IoI string is
     * compared with "0", "1" and "2" to choose an icon, and any other value leaves the layout's
     * default image.
     */
    String chatIoI = "",dateIoI = "",hookUpIoI = "", name = "", age = "", profileImage = "", state = "", country = "", interests = "", checkCollegeUni = "", about = "", currentWork = "";
    /**
     * Replaced by the model's list on the matches path, then cleared and refilled in place by each
     * successful GET_DETAILS reply; each entry becomes one pager page and one indicator dot.
     */
    public ArrayList<GalleryInfo> userGalleryArrayList = new ArrayList<GalleryInfo>();
    /**
     * One indicator view per gallery image, rebuilt by setUiPageViewController, which also resets
     * dotsCount to the gallery size; the initial 4 is overwritten whenever a gallery is bound.
     */
    private ImageView[] dots;
    private int dotsCount = 4;
    VerticalViewPager pagerVertical;
    /**
     * Toggled by onResume to pick the transition animation; it starts false, so the first resume
     * uses the push-down pair.
     */
    boolean isbackpressed = false;
    ProgressBar progress_bar_profilepic;
    /**
     * recieverId is sent as other_user_id and as to_id for blocking. distance comes only from
     * GET_DETAILS and stays empty until that reply arrives. livesStatus "0" hides the location
     * line.
     */
    String recieverId = "",distance ="",livesStatus = "";
    /**
     * Value 1 disables the report entry in morePopup; it comes from the model and is set to 1
     * locally once a report succeeds, so reopening the sheet shows REPORTED without a reload.
     */
    int isReported;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        extras = getIntent().getExtras();
        gson = new Gson();
        customprogressdial = new CustomProgressDialog(ctx, "", true);

        // Defaults to false, so an intent without the flag is treated as another user's profile
        // and must then carry user_info_object.
        checkLoggedInUser = extras.getBoolean(Constants.CHECK_LOGGED_USER, false);

        String objectJson = extras.getString("user_info_object", "");
        
        // The own-profile path skips parsing entirely, so every field stays empty until the
        // GET_DETAILS reply arrives.
        if(!checkLoggedInUser){

            // The same extra holds one of two JSON shapes, and this static flag, set elsewhere,
            // picks which model to parse. The flag must match the JSON, because fields left null
            // by a mismatched parse would throw at the replace calls below.
            if(RevealApplication.isFromMatches){
                // The anonymous TypeToken subclass captures the model type for Gson; for a
                // non-generic class this works the same as passing the class itself.
                Type collectionType = new TypeToken<MatchedPendingModel>(){}.getType();
                modelInfo = gson.fromJson(extras.getString("user_info_object", ""), collectionType);

                recieverId = modelInfo.getUser_id();
                chatIoI = modelInfo.getChat_ioi();
                dateIoI = modelInfo.getDate_ioi();
                hookUpIoI = modelInfo.getHookup_ioi();
                name = modelInfo.getName();
                age = modelInfo.getAge();
                profileImage = modelInfo.getProfile_image();
                state = modelInfo.getState();
                country = modelInfo.getCountry();
                userGalleryArrayList = modelInfo.getUserGalleryArrayList();
                interests = modelInfo.getInterests();
                // Literal "****^" sequences become commas, e.g. "A****^B" becomes "A,B"; this call
                // throws if the model field is null.
                checkCollegeUni = modelInfo.getCheck_college_uni().replace("****^", ",");
                currentWork = modelInfo.getCurrent_work().replace("****^", ",");
                about = modelInfo.getAbout();
                livesStatus = modelInfo.getLives_status();
                // is_report is read as a public field, not through a getter like the fields above.
                isReported = modelInfo.is_report;
            }else{
                // Message-list entries carry fewer fields: age, location and interests are set to
                // empty, while college, work, about and the gallery keep their initial empty
                // values until the details reply fills them.
                Type collectionType = new TypeToken<MessageListModel>(){}.getType();
                messageInfo = gson.fromJson(extras.getString("user_info_object", ""), collectionType);

                recieverId = messageInfo.getUser_id();
                chatIoI = messageInfo.getChat_ioi();
                dateIoI = messageInfo.getDate_ioi();
                hookUpIoI = messageInfo.getHookup_ioi();
                name = messageInfo.getName();
                livesStatus = messageInfo.getLives_status();
                isReported = messageInfo.is_report;
                age = "";
                profileImage = messageInfo.getProfile_image();
                state = "";
                country = "";
                interests = "";
            }

        }


        // Views are looked up only after this call, so getDefaults, which writes to them, must not
        // run earlier in onCreate.
        setContentView(R.layout.activity_user_profile);
        progress_bar_profilepic = (ProgressBar) findViewById(R.id.progress_bar_profilepic);

        profilePic_Iv = (AppCompatImageView) findViewById(R.id.iv_profilepic);
        back_Iv = (AppCompatImageView) findViewById(R.id.iv_back);
        back_Iv.setOnClickListener(this);
        moreMenu_Iv = (AppCompatImageView) findViewById(R.id.iv_moremenu);
        // The overflow icon is hidden; block and report are reached through the report entry of
        // the info popup instead.
        moreMenu_Iv.setVisibility(View.GONE);


        name_Tv = (CustomRegularText) findViewById(R.id.tv_name);
        
        bottom_Ll = (LinearLayout) findViewById(R.id.ll_bottom);
        // The bottom bar starts hidden, and each way of closing the info popup hides it again.
        bottom_Ll.setVisibility(View.GONE);
        dotsLinear = (LinearLayout) findViewById(R.id.dotsLinear);
        username_Tv = (CustomBoldText) findViewById(R.id.tv_username);
        country_Tv = (CustomRegularText) findViewById(R.id.tv_country);
        
        moreInfo_Iv = (ImageView) findViewById(R.id.iv_moreinfo);
        // Only the back and more-info views are wired to onClick; this class sets no click
        // listener on the chat, date or hookup icons.
        moreInfo_Iv.setOnClickListener(this);
        chat_Iv = (ImageView) findViewById(R.id.iv_chat);
        date_Iv = (ImageView) findViewById(R.id.iv_date);
        hookUp_Iv = (ImageView) findViewById(R.id.iv_hookup);

        
        pagerVertical = (VerticalViewPager) findViewById(R.id.pagervertical);

        // Both branches fetch details; only the other-user branch paints from the intent data
        // first, so that screen has content before the reply, while the own-profile screen stays
        // empty until it arrives.
        if (checkLoggedInUser)
        {
            getOtherUserDetails();
        }else{
            getDefaults();
            getOtherUserDetails();
        }
    }

    @Override
    protected void onResume() {
        // overridePendingTransition here sets the animation for the transition into this resume.
        // Successive resumes alternate: the first uses the push-down pair and sets the flag, and
        // the next uses the slide pair and clears it.
        super.onResume();

        if(isbackpressed){
            overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
            isbackpressed = false;
        }else{
            if(!isbackpressed){
                overridePendingTransition(R.anim.push_down_in,R.anim.push_down_out);
                isbackpressed = true;
            }
        }
    }



    //Function to get user details
    private void getOtherUserDetails()
    {

        // Without connectivity a toast is shown and no request is made, so onSuccess never runs
        // and the screen keeps whatever the intent supplied.
        if (Utility.hasInternetConection(ctx))
        {

            Map<String, String> params = new HashMap<>();
            // Credentials come from the app's shared preferences; if a key is absent, the empty
            // default is sent as it is.
            params.put("user_id", RevealApplication.shared().getString("id", ""));
            params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            if (checkLoggedInUser)
            {
                // The other_user_id "0" requests the caller's own details; otherwise the id taken
                // from the intent model is sent.
                params.put("other_user_id", "0");
            }
            else
            {
                params.put("other_user_id",recieverId);
            }
            // The stored coordinates are sent with the request; the distance field of the reply is
            // later shown in the info popup.
            params.put("lat", RevealApplication.shared().getString("reveal_latitudes", ""));
            params.put("longt", RevealApplication.shared().getString("reveal_longitude", ""));

            // The reply comes back to onSuccess under the request name GET_DETAILS; no progress
            // dialog is shown for this call.
            Webservices.APICall(ctx, Constants.GET_DETAILS, this, params);

        }
        else
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }


    //Function to get default values
    private void getDefaults()
    {
        // Paints the current field values onto the main screen; it runs from onCreate and again
        // after each successful GET_DETAILS reply. Because the outer catch covers everything, an
        // exception at any step (such as a null string field) silently skips all later steps.
        try
        {

            // Icon selection has its own try, so a null IoI string skips only the icons while the
            // name, image and location are still set.
            try{
                //Function to set chat colors
                if (chatIoI.equalsIgnoreCase("0"))
                {
                    chat_Iv.setImageResource(R.mipmap.chatting_ico_clr);
                }
                else if (chatIoI.equalsIgnoreCase("1"))
                {
                    chat_Iv.setImageResource(R.mipmap.chatting_ico_matched);
                }
                else if (chatIoI.equalsIgnoreCase("2"))
                {
                    chat_Iv.setImageResource(R.mipmap.chatting_ico_flat);
                }

                //function to set date colors
                if (dateIoI.equalsIgnoreCase("0"))
                {
                    date_Iv.setImageResource(R.mipmap.date_ico_clr);
                }
                else if (dateIoI.equalsIgnoreCase("1"))
                {
                    date_Iv.setImageResource(R.mipmap.date_ico_clr);
                }
                else if (dateIoI.equalsIgnoreCase("2"))
                {
                    date_Iv.setImageResource(R.mipmap.date_ico_flat);
                }
               //function to set hookup colors
                if (hookUpIoI.equalsIgnoreCase("0"))
                {
                    hookUp_Iv.setImageResource(R.mipmap.hookup_ico_clr);
                }
                else if (hookUpIoI.equalsIgnoreCase("1"))
                {
                    hookUp_Iv.setImageResource(R.mipmap.hookup_ico_clr);
                }
                else if (hookUpIoI.equalsIgnoreCase("2"))
                {
                    hookUp_Iv.setImageResource(R.mipmap.hookup_ico_flat);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }

            // Text is "name, age"; on the message path, where age is empty, it ends in a trailing
            // comma and space until the details reply fills age.
            username_Tv.setText(name + ", " + age);
            name_Tv.setText(name);
            // The spinner is made visible before the load starts and is passed to the image helper
            // together with the malethumb placeholder.
            progress_bar_profilepic.setVisibility(View.VISIBLE);
            ImageUtilities.CircularImageUsingGlideSmall(ctx, profilePic_Iv, profileImage, R.drawable.malethumb,progress_bar_profilepic);


            // The location line shows the country alone, the state alone, nothing when both are
            // empty, or "state, country" otherwise, e.g. state "Goa" and country "India" give
            // "Goa, India". The last branch is reached only when both values are non-empty.
            if(state.equalsIgnoreCase("") && !country.equalsIgnoreCase("")){
                country_Tv.setText(country);
                country_Tv.setVisibility(View.VISIBLE);
            }else if(!state.equalsIgnoreCase("") && country.equalsIgnoreCase("")){
                country_Tv.setText(state);
                country_Tv.setVisibility(View.VISIBLE);
            }else if(state.equalsIgnoreCase("") && country.equalsIgnoreCase("")){
                country_Tv.setText("");
                country_Tv.setVisibility(View.GONE);
            }else if(!state.equalsIgnoreCase("") || !country.equalsIgnoreCase("")){
                country_Tv.setText(state+", "+country);
                country_Tv.setVisibility(View.VISIBLE);
            }

            // livesStatus overrides the visibility just set: "0" hides the line, and any other
            // value shows it, even when the text was set to empty.
            if(livesStatus.equalsIgnoreCase("0")){
                country_Tv.setVisibility(View.GONE);
            }else{
                country_Tv.setVisibility(View.VISIBLE);
            }

            // With an empty gallery the pager and dots are left untouched, so a reply with no
            // images keeps any adapter bound earlier.
            if (!userGalleryArrayList.isEmpty())
            {
                pagerVertical.setCurrentItem(0);
                // The image URLs are copied into a separate list and passed along with the full
                // GalleryInfo list.
                ArrayList<String> userProfileGallery = new ArrayList<String>();
                for (int i = 0; i < userGalleryArrayList.size(); i++)
                {
                    userProfileGallery.add(userGalleryArrayList.get(i).getGallery_url());
                }

                // Passing this registers the activity as the RefreshUserDotsInterface, so the
                // pager reports page changes to refershDots.
                UserVerticalScrollPager verticalPagerAdapter = new UserVerticalScrollPager(ctx, userGalleryArrayList, userProfileGallery, pagerVertical, this);

                pagerVertical.setAdapter(verticalPagerAdapter);
                // The dots are rebuilt from the same list so their count matches the adapter's
                // pages.
                setUiPageViewController(userGalleryArrayList);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    //Function to set pageview controller
    private void setUiPageViewController(ArrayList userPhotos)
    {

        // Rebuilds the indicator: one unselected dot per photo with 4 px top and bottom margins,
        // then marks the first dot as selected to match page 0. The caller must pass a non-empty
        // list, because dots[0] is used unconditionally.
        dotsCount = userPhotos.size();
        // Clearing first keeps dots from piling up when a later details reply binds the gallery
        // again.
        dotsLinear.removeAllViews();
        dots = new ImageView[dotsCount];


        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(ctx);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 4, 0, 4);

            dotsLinear.addView(dots[i], params);
        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));

    }


    @Override
    public void onClick(View v)
    {
        // Only the back and more-info views use this listener; ids without a case do nothing.
        switch (v.getId())
        {
            case R.id.iv_back:
            {
                onBackPressed();
                break;
            }

            case R.id.iv_moreinfo:
            {
                showPopDialog();
                break;
            }


        }

    }


    // Minimum vertical swipe distance that dismisses the popup
    static final int MIN_DISTANCE = 40;
    

    //Function to show pop up up dialog
    private void showPopDialog()
    {
        // Builds the bottom sheet with the full profile details. The anonymous Dialog subclass
        // overrides onTouchEvent, which a Dialog receives for touches that no view inside it
        // consumed.
        final Dialog premium_dialog = new Dialog(ctx)
        {
            PointF DownPT  = new PointF(); // Record Mouse Position When Pressed Down
            
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                int eventaction = event.getAction();
                switch (eventaction) {

                    case MotionEvent.ACTION_DOWN:
                        // Signifies the beginning of a touch event
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        // Any press on an area that no view consumes closes the popup at once and
                        // hides the bottom bar.
                        dismiss();
                        bottom_Ll.setVisibility(View.GONE);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Signifies that the object is moving in
                        // the screen

                        PointF mv = new PointF(DownPT.x - event.getX(), DownPT.y - event.getY());
                        float dX = mv.x;
                        float dY = mv.y;

                        // dY is the start position minus the current one, so a downward drag gives
                        // a negative value: pressed at y=100 and now at y=150 gives dY=-50, which
                        // is past the 40-pixel threshold, so the popup closes; upward drags of any
                        // length are ignored.
                        if(Math.abs(dY) > MIN_DISTANCE){
                            if (dY < 0) {
                                dismiss();
                                bottom_Ll.setVisibility(View.GONE);
                            }
                        }
                        
                        break;

                    case MotionEvent.ACTION_UP:
                        // Signifies the end of a touch event
                        break;
                }
                // Returning true marks every event as handled, so the default Dialog touch
                // handling is never invoked.
                return true;
            }
        };


        premium_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Hides the bottom bar again once the window is actually shown.
                bottom_Ll.setVisibility(View.GONE);
            }
        });
        // The window feature must be requested before setContentView, because Android refuses
        // feature requests after content is added.
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premium_dialog.setContentView(R.layout.profile_info_popup);

        // These are the popup's own views; within this method they hide the activity fields with
        // the same names.
        CustomMediumText name_Tv = (CustomMediumText) premium_dialog.findViewById(R.id.tv_name);
        CustomRegularText country_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_country);
        CustomRegularText collegeName_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_collegename);
        CustomRegularText work_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_work);
        CustomRegularText distance_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_distance);
        CustomBoldText about_HeaderTv = (CustomBoldText) premium_dialog.findViewById(R.id.tv_abouttext);
        CustomRegularText about_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_description);
        CustomBoldText interest_HeaderTv = (CustomBoldText) premium_dialog.findViewById(R.id.tv_interest);

        CustomMediumText report_Tv = (CustomMediumText) premium_dialog.findViewById(R.id.tv_block_report);

        name_Tv.setText(name + ", " + age);
        // Same location and livesStatus rules as in getDefaults, applied to the popup's copy of
        // the line.
        if(state.equalsIgnoreCase("") && !country.equalsIgnoreCase("")){
            country_Tv.setText(country);
            country_Tv.setVisibility(View.VISIBLE);
        }else if(!state.equalsIgnoreCase("") && country.equalsIgnoreCase("")){
            country_Tv.setText(state);
            country_Tv.setVisibility(View.VISIBLE);
        }else if(state.equalsIgnoreCase("") && country.equalsIgnoreCase("")){
            country_Tv.setText("");
            country_Tv.setVisibility(View.GONE);
        }else if(!state.equalsIgnoreCase("") || !country.equalsIgnoreCase("")){
            country_Tv.setText(state+", "+country);
            country_Tv.setVisibility(View.VISIBLE);
        }

        if(livesStatus.equalsIgnoreCase("0")){
            country_Tv.setVisibility(View.GONE);
        }else{
            country_Tv.setVisibility(View.VISIBLE);
        }

        // The separators are replaced again here: values from the intent had them replaced in
        // onCreate, but values from the details reply arrive unchanged.
        if (checkCollegeUni.equalsIgnoreCase(""))
        {
            collegeName_Tv.setVisibility(View.GONE);
        }
        else
        {
            collegeName_Tv.setVisibility(View.VISIBLE);
            collegeName_Tv.setText(checkCollegeUni.replace("****^", ","));
        }

        if (currentWork.equalsIgnoreCase(""))
        {
            work_Tv.setVisibility(View.GONE);
        }

        else
        {
            work_Tv.setVisibility(View.VISIBLE);
            work_Tv.setText(currentWork.replace("****^", ","));
        }

        // For the own profile, the distance view is made invisible (it keeps its space) and the
        // block/report entry is removed.
        if(checkLoggedInUser){
            distance_Tv.setVisibility(View.INVISIBLE);
            report_Tv.setVisibility(View.GONE);
        }else{
            try
            {
                // A value below 1 shows a fixed phrase, exactly "1" uses the singular form, and
                // anything else is the raw string plus " km away", e.g. "12.5" gives "12.5 km
                // away" and "1.0" gives "1.0 km away". An empty or non-numeric distance throws
                // NumberFormatException, which is caught below, leaving the layout's text.
                if(Float.valueOf(distance)<1){
                    distance_Tv.setText("Less than a km");
                }else if(distance.equals("1")){
                    distance_Tv.setText("1 km away");
                }else{
                    distance_Tv.setText(distance+" km away");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // With an empty about text, both the header and the body are removed; otherwise the header
        // reads "About " followed by the first name.
        if (about.equalsIgnoreCase(""))
        {
            about_HeaderTv.setVisibility(View.GONE);
            about_Tv.setVisibility(View.GONE);
        }
        else
        {
            about_HeaderTv.setVisibility(View.VISIBLE);
            about_Tv.setVisibility(View.VISIBLE);
            about_HeaderTv.setText("About " + name);
            about_Tv.setText(about);

        }

        // In this method bt_test and bt_test1 only close the popup; bt_test1 is also handed to the
        // interest adapter.
        RecyclerView interest_Rv = (RecyclerView) premium_dialog.findViewById(R.id.rv_interest);
        NestedScrollView sv_main = (NestedScrollView) premium_dialog.findViewById(R.id.sv_main);
        Button bt_test = (Button) premium_dialog.findViewById(R.id.bt_test);
        final Button bt_test1 = (Button) premium_dialog.findViewById(R.id.bt_test1);

        // Matches the dialog's own touch handler except in one case: an upward drag past
        // MIN_DISTANCE returns false instead of true.
        bt_test.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT // Record Mouse Position When Pressed Down
                    = new PointF();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventaction = event.getAction();
                switch (eventaction) {

                    case MotionEvent.ACTION_DOWN:
                        // Signifies the beginning of a touch event
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        premium_dialog.dismiss();
                        bottom_Ll.setVisibility(View.GONE);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Signifies that the object is moving in
                        // the screen

                        PointF mv = new PointF(DownPT.x - event.getX(), DownPT.y - event.getY());
                        float dX = mv.x;
                        float dY = mv.y;

                        if(Math.abs(dY) > MIN_DISTANCE){
                            if (dY < 0) {
                                premium_dialog.dismiss();
                                bottom_Ll.setVisibility(View.GONE);

                            }else{
                                // Reached for an upward drag, e.g. pressed at y=150 and now at
                                // y=100 gives dY=50; returning false reports the event as not
                                // consumed by this listener.
                                return false;
                            }
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        // Signifies the end of a touch event
                        break;
                }
                return true;
            }
         });

        report_Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the block/report sheet opens, and that sheet receives
                // the id and first name held in the fields.
                premium_dialog.dismiss();
                morePopup(recieverId,name);
            }
        });

        // A click on the scroll container closes the popup and hides the bottom bar, the same as
        // bt_test1.
        sv_main.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.dismiss();
                bottom_Ll.setVisibility(View.GONE);
            }
        });
       
        bt_test1.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               premium_dialog.dismiss();
               bottom_Ll.setVisibility(View.GONE);
            }
        });

        // The comma-separated interests become one row each, e.g. "music,travel" gives two rows.
        // An empty string never reaches split, which would otherwise return one blank entry; in
        // that case the header is hidden instead.
        if (!interests.equalsIgnoreCase(""))
        {
            ArrayList<String> interestArray = new ArrayList<>();
            interestArray = new ArrayList<String>(Arrays.asList(interests.split(",")));
            interest_HeaderTv.setVisibility(View.VISIBLE);
            LinearLayoutManager mLayoutManager_status = new LinearLayoutManager(ctx);
            interest_Rv.setHasFixedSize(true);
            interest_Rv.setLayoutManager(mLayoutManager_status);
            // The adapter receives the dialog and bt_test1, which gives it a way to close the
            // popup.
            interest_Rv.setAdapter(new InterestRecycler(ctx, interestArray,premium_dialog,bt_test1));
        }
        else
        {
            interest_HeaderTv.setVisibility(View.GONE);

        }

        premium_dialog.setCancelable(true);
        // Window settings come after setContentView: full width, wrapped height, anchored at the
        // bottom, with the slide animation style applied before show.
        premium_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        premium_dialog.getWindow().setGravity(Gravity.BOTTOM);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();
    }


    /**
     * Action sheet for the other user: block goes straight to the network call, and report opens
     * the reason list; both close this sheet first with cancel.
     */
    private void morePopup(final String userId, final String receiverName)
    {
        final Dialog premium_dialog = new Dialog(ctx);
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premium_dialog.setContentView(R.layout.report_popup);

        LinearLayout ll_items = (LinearLayout) premium_dialog.findViewById(R.id.ll_items);
        CustomRegularText cancel_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_cancel);
        CustomRegularText block_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_reporttext);
        // receiverName must be non-null because toUpperCase is called on it directly; the label
        // becomes "BLOCK " plus the upper-cased name.
        block_Tv.setText("BLOCK " + receiverName.toUpperCase());
        final CustomRegularText reportUser_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_unmatch);


        cancel_Tv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                premium_dialog.cancel();
            }
        });

        // A prior report disables and dims the entry; isReported comes from the model or is set to
        // 1 by reportSubmittedPopup.
        if(isReported==1){
            reportUser_Tv.setEnabled(false);
            reportUser_Tv.setAlpha(0.5f);
            reportUser_Tv.setText("REPORTED");
        }else{
            reportUser_Tv.setAlpha(1f);
            reportUser_Tv.setEnabled(true);
            reportUser_Tv.setText("REPORT "+receiverName.toUpperCase());
        }



        block_Tv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                premium_dialog.cancel();
                // Blocking uses the recieverId field rather than the userId parameter; in the
                // shown calls both hold the same value.
                blockUser();
            }
        });

        reportUser_Tv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                premium_dialog.cancel();
                reportPopup(userId);
            }
        });

        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        premium_dialog.getWindow().setGravity(Gravity.BOTTOM);
        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();
    }



    //Function to block user
    private void blockUser()
    {

        // Shows the progress dialog before the request; onSuccess or onError hides it. Without
        // connectivity only a toast appears.
        if (Utility.hasInternetConection(ctx))
        {
            customprogressdial.showDialog();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", RevealApplication.shared().getString("id", ""));
            params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            params.put("to_id", recieverId);
            // The reply is handled in onSuccess under the request name BLOCK_USER.
            Webservices.APICall(ctx, Constants.BLOCK_USER, this, params);

        }
        else
        {
            Toast.makeText(ctx, getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Reason list: each predefined row sends its own visible text, trimmed, as the report message,
     * so those label strings are exactly what the server receives. The Other row opens the
     * free-text dialog instead.
     */
    private void reportPopup(final String userId)
    {
        final Dialog reportPop_dialog = new Dialog(ctx);
        reportPop_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportPop_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        reportPop_dialog.setContentView(R.layout.report_user_popup);

        ImageView crossImage_Iv = (ImageView) reportPop_dialog.findViewById(R.id.iv_cross);
        crossImage_Iv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reportPop_dialog.cancel();
            }
        });

        final CustomRegularText iapproMessage_Tv = (CustomRegularText) reportPop_dialog.findViewById(R.id.tv_inapp_message);
        LinearLayout ll_iapproMessage = (LinearLayout) reportPop_dialog.findViewById(R.id.ll_inapp_message);
        final CustomRegularText iapproPhotos_Tv = (CustomRegularText) reportPop_dialog.findViewById(R.id.tv_inapp_photos);
        LinearLayout ll_iapproPhotos = (LinearLayout) reportPop_dialog.findViewById(R.id.ll_inapp_photos);
        final CustomRegularText badBehavior_Tv = (CustomRegularText) reportPop_dialog.findViewById(R.id.tv_bad_behavior);
        LinearLayout ll_badBehavior = (LinearLayout) reportPop_dialog.findViewById(R.id.ll_bad_behavior);
        final CustomRegularText spam_Tv = (CustomRegularText) reportPop_dialog.findViewById(R.id.tv_spam);
        LinearLayout ll_spam = (LinearLayout) reportPop_dialog.findViewById(R.id.ll_spam);
        final CustomRegularText other_Tv = (CustomRegularText) reportPop_dialog.findViewById(R.id.tv_other);
        LinearLayout ll_other = (LinearLayout) reportPop_dialog.findViewById(R.id.ll_other);
        final AppCompatImageView other_Iv = (AppCompatImageView) reportPop_dialog.findViewById(R.id.iv_other);


        ll_iapproMessage.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The request goes out before the dialog closes; the reply comes back through
                // onSuccess as REPORT_USERS.
                reportUsers(iapproMessage_Tv.getText().toString().trim(),userId);
                reportPop_dialog.cancel();

            }
        });

        ll_iapproPhotos.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reportUsers(iapproPhotos_Tv.getText().toString().trim(),userId);
                reportPop_dialog.cancel();
            }
        });

        ll_badBehavior.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reportUsers(badBehavior_Tv.getText().toString().trim(),userId);
                reportPop_dialog.cancel();
            }
        });

        ll_spam.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reportUsers(spam_Tv.getText().toString().trim(),userId);
                reportPop_dialog.cancel();
            }
        });

        ll_other.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                other_Iv.setImageResource(R.drawable.ic_alert);
                reportPop_dialog.cancel();
                // Opens the free-text dialog with the same user id; its back arrow calls
                // reportPopup again to rebuild this list.
                reportOtherPopup(userId);
            }
        });

        // The later setCancelable(true) is the call that takes effect, so back or an outside touch
        // can close this dialog.
        reportPop_dialog.setCancelable(false);
        reportPop_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        reportPop_dialog.getWindow().setGravity(Gravity.CENTER);
        reportPop_dialog.setCancelable(true);
        reportPop_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        reportPop_dialog.show();

    }


    //Function to show pop up up dialog for other option
    private void reportOtherPopup(final String userId)
    {
        // Free-text reason dialog. The back arrow reopens a fresh reason list, the cross just
        // cancels, and tapping the outer layout hides the keyboard.
        final Dialog reportPop_dialog = new Dialog(ctx);
        reportPop_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportPop_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        reportPop_dialog.setContentView(R.layout.report_other_popup);

        RelativeLayout rl_outer = (RelativeLayout) reportPop_dialog.findViewById(R.id.rl_outer);
        ImageView crossImage_Iv = (ImageView) reportPop_dialog.findViewById(R.id.iv_cross);
        crossImage_Iv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reportPop_dialog.cancel();
            }
        });

        CustomRegularText submitReport_Tv = (CustomRegularText) reportPop_dialog.findViewById(R.id.tv_submitreport);
        ImageView back_Iv = (ImageView) reportPop_dialog.findViewById(R.id.iv_back);

        rl_outer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The tapped view's window token identifies which window's keyboard to hide.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        back_Iv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reportPop_dialog.cancel();
                reportPopup(userId);
            }
        });

        final EditText reason_Et = (EditText) reportPop_dialog.findViewById(R.id.et_reason);

        submitReport_Tv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Whitespace-only input counts as empty and shows the reason_report message
                // instead of sending anything; this dialog stays open for another attempt.
                if (!reason_Et.getText().toString().trim().equalsIgnoreCase(""))
                {
                    reportUsers(reason_Et.getText().toString().trim(),userId);
                    reportPop_dialog.cancel();
                }
                else
                {
                    Utility.generalPopup(ctx, getResources().getString(R.string.reason_report));
                }
            }
        });

        reportPop_dialog.setCancelable(false);
        reportPop_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        reportPop_dialog.getWindow().setGravity(Gravity.CENTER);
        reportPop_dialog.setCancelable(true);
        reportPop_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        reportPop_dialog.show();

    }


    //function to show report submitted
    private void reportSubmittedPopup()
    {
        // Marks the user as reported locally before the confirmation appears, so a later morePopup
        // shows the disabled REPORTED entry.
        isReported = 1;
        final Dialog report_dialog = new Dialog(ctx);
        report_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        report_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        report_dialog.setContentView(R.layout.report_submitted_popup);


        ImageView crossImage_Iv = (ImageView) report_dialog.findViewById(R.id.iv_cross);

        crossImage_Iv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                report_dialog.cancel();
            }
        });

        report_dialog.setCancelable(false);
        report_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        report_dialog.getWindow().setGravity(Gravity.CENTER);
        // cancel also triggers dismissal, so the global flag is set however the dialog closes,
        // whether through the cross, back or an outside touch.
        report_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RevealApplication.isMessageSend = true;
            }
        });
        report_dialog.setCancelable(true);
        report_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        report_dialog.show();
    }


    //Function to report users
    private void reportUsers(String reason,String userId)
    {

        // The reason goes in the message parameter with no length check; the free-text path only
        // guarantees it is non-empty.
        if (Utility.hasInternetConection(ctx))
        {
            customprogressdial.showDialog();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", RevealApplication.shared().getString("id", ""));
            params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            params.put("to_id", userId);
            params.put("message", reason);
            Webservices.APICall(ctx, Constants.REPORT_USERS, this, params);

        }
        else
        {
            Toast.makeText(ctx, getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void refershDots(int currentPos) {

        // Called by the gallery pager with the visible page index, which must be below dotsCount.
        // It shows the dot row, resets every dot to unselected, then highlights the current one.
        dotsLinear.setVisibility(View.VISIBLE);
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected_dot));
        }
        dots[currentPos].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));

    }

    
    


    /**
     * One callback serves all three requests, told apart by request_name. The progress dialog is
     * hidden first if it is showing; GET_DETAILS never shows it, so for that reply the check does
     * nothing.
     */
    @Override
    public void onSuccess(String response, String request_name)
    {

        if(customprogressdial.isShowing())
        {
            customprogressdial.hideDialog();
        }

        if (request_name.equalsIgnoreCase(Constants.GET_DETAILS))
        {
            try
            {
                JSONObject jobj = new JSONObject(response);
                // Optional flags are read in their own try, so a reply without them still
                // proceeds; is_deleted=1 logs out, and processing of the reply still continues
                // afterwards.
                try {
                    if (jobj.getInt("is_deleted") == 1) {
                        RevealApplication.logout(this, ctx);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                try {
                    if (jobj.getInt("is_blocked") == 1) {
                        // The message popup's OK button leaves this screen and finishes
                        // MessageActivity when its static reference is set.
                        generalPopup("You are blocked by this user");
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                // getBoolean throws if status is missing; the outer JSONException handler catches
                // it and nothing else from the reply is applied.
                if (jobj.getBoolean("status"))
                {
                    JSONObject userObj = jobj.getJSONObject("user_details");


                    try{
                        // These four keys are read in order inside one try, so a missing key
                        // leaves that field and all later ones at their old values, e.g. without
                        // chat_ioi none of the four change.
                        chatIoI = userObj.getString("chat_ioi");
                        dateIoI = userObj.getString("date_ioi");
                        hookUpIoI = userObj.getString("hookup_ioi");
                        distance = userObj.getString("distance");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    // Only the text before the first space is kept, e.g. "first last" becomes
                    // "first"; a name without a space is used unchanged.
                    name = userObj.getString("name");
                    if(userObj.getString("name").contains(" "))
                        name = userObj.getString("name").split(" ",2)[0];
                    // Unlike the four keys above, these are required: a missing one throws
                    // JSONException, which skips the rest of this block, including the repaint.
                    livesStatus = userObj.getString("lives_status");
                    country = userObj.getString("country");
                    state = userObj.getString("state");
                    profileImage = userObj.getString("profile_image").replace("https:/s", "https://s");
                    about = userObj.getString("about");
                    interests = userObj.getString("check_interests");
                    checkCollegeUni = userObj.getString("check_college_uni");
                    currentWork = userObj.getString("check_current_work");
                    age = userObj.getString("age");

                    try
                    {
                        // The list is cleared before parsing, so a failure partway through keeps
                        // the images parsed so far and drops the rest, and a missing
                        // gallery_images key leaves the list empty.
                        userGalleryArrayList.clear();
                        JSONArray userGallernyArr = userObj.getJSONArray("gallery_images");
                        for (int i = 0; i < userGallernyArr.length(); i++)
                        {
                            JSONObject singleGalleryObj = userGallernyArr.getJSONObject(i);
                            GalleryInfo galleryInfo = new GalleryInfo();
                            galleryInfo.setGallery_id(singleGalleryObj.getString("gallery_id"));
                            galleryInfo.setGallery_url(singleGalleryObj.getString("gallery_url").replace("https:/s", "https://s"));
                            galleryInfo.setGallery_thumb_url(singleGalleryObj.getString("gallery_thumb_url").replace("https:/s", "https://s"));
                            // The position is the index in the reply array, starting at 0.
                            galleryInfo.setGallery_position(i);

                            userGalleryArrayList.add(galleryInfo);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                    // Repaints with the new values; the gallery pager and dots are rebuilt only if
                    // the list is non-empty.
                    getDefaults();

                }
                else
                {
                    // The server's failure message is shown only while the logged-in preference is
                    // true.
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false))
                    {
                        Toast.makeText(getApplicationContext(), jobj.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }else if (request_name.equalsIgnoreCase(Constants.REPORT_USERS))
        {
            try
            {
                JSONObject jobj = new JSONObject(response);
                try {
                    if (jobj.getInt("is_deleted") == 1) {
                        RevealApplication.logout(this, ctx);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                if (jobj.getBoolean("status"))
                {
                    try{
                        // The umatch key is optional; a value of 1 sets the global flag before the
                        // confirmation appears.
                        if(jobj.getInt("umatch")==1){
                            RevealApplication.isMessageSend = true;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // Shows the confirmation and marks the user as reported for this screen.
                    reportSubmittedPopup();
                }
                else
                {
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false))
                    {
                        Toast.makeText(ctx, jobj.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (request_name.equalsIgnoreCase(Constants.BLOCK_USER))
        {
            try
            {
                JSONObject jobj = new JSONObject(response);
                try {
                    if (jobj.getInt("is_deleted") == 1) {
                        RevealApplication.logout(this, ctx);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                if (jobj.getBoolean("status"))
                {
                    // On success the flag is set and a toast appears, then this screen closes and
                    // the static MessageActivity reference is finished; if that reference is null,
                    // the exception is caught after onBackPressed has already run.
                    RevealApplication.isMessageSend = true;
                    Toast.makeText(ctx, jobj.getString("message"), Toast.LENGTH_LONG).show();
                    try{
                        onBackPressed();
                        (MessageActivity.activity).finish();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
                else
                {
                    // On failure the server's message appears only while the logged-in preference
                    // is true, and the screen stays open.
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false))
                    {
                        Toast.makeText(ctx, jobj.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(VolleyError error)
    {
        // Only hides the progress dialog; no message is shown, and the screen keeps its current
        // data.
        if (customprogressdial.isShowing())
        {
            customprogressdial.hideDialog();
        }

    }


    public void generalPopup(String msg)
    {
        // Message dialog used when the reply says the viewer is blocked. Its OK button sets the
        // global flag, leaves this screen and finishes MessageActivity when the static reference
        // is non-null.
        final Dialog premium_dialog = new Dialog(ctx);
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premium_dialog.setContentView(R.layout.generalpopup);

        CustomLightText message_Tv = (CustomLightText) premium_dialog.findViewById(R.id.tv_message);
        CustomRegularText ok_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_ok);

        message_Tv.setText(msg);

        ok_Tv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                premium_dialog.cancel();
                RevealApplication.isMessageSend = true;
                onBackPressed();
                if (MessageActivity.activity != null) (MessageActivity.activity).finish();
            }
        });

        // The later setCancelable(true) is the call in effect, so back also closes the dialog, and
        // in that case OK's navigation does not run.
        premium_dialog.setCancelable(false);
        premium_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        premium_dialog.getWindow().setGravity(Gravity.CENTER);
        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();
    }
}
