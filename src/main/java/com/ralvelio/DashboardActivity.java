package com.ralvelio;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.ralvelio.Enums.Action;
import com.ralvelio.Enums.ModeTypes;
import com.ralvelio.adapters.InterestRecycler;
import com.ralvelio.adapters.VerticalGalleryPager;
import com.ralvelio.customclass.CustomBoldText;
import com.ralvelio.customclass.CustomLightText;
import com.ralvelio.customclass.CustomMediumText;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.interfaces.NetworkConnectivityInterface;
import com.ralvelio.interfaces.OpenPopupToSendMessageInterface;
import com.ralvelio.interfaces.RefreshDotsInterface;
import com.ralvelio.interfaces.RemoveUserInteface;
import com.ralvelio.interfaces.ShowPopupInterface;
import com.ralvelio.interfaces.UpdateDotsImages;
import com.ralvelio.models.GalleryInfo;
import com.ralvelio.models.ProfileInfo;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.CustomProgressDialog;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.VerticalViewPager;
import com.ralvelio.utilities.Webservices;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends Fragment implements View.OnClickListener, RemoveUserInteface, OpenPopupToSendMessageInterface, RefreshDotsInterface, GetResponseInterface, NetworkConnectivityInterface, UpdateDotsImages, ShowPopupInterface {
    private ImageView[] dots;
    private int dotsCount = 4;
    RelativeLayout mainUser_Rl, noAroundYouLayout_Rl, addLayout_Rl, popupHookUpVisible_Rl, users_Rl, rlTopMain;
    ArrayList<ArrayList> UserInfoList = new ArrayList<>();
    CustomProgressDialog customprogressdial, customprogressdialDiscovery, customprogressdialHookUp;
    int page = 1, pageSize = 20, totalPages = 0, is_search = 0, isReported = 0;
    BroadCastRecieverSwipe rReciever;

    TextView tvWantToMeet, CheckInNowTv;

    boolean isLastItem = false;
    int p = 0;
    TextView hookUp_tab, discovery_tab, reveals_tab, creditCount_Tv;

    String viewCount = "0";
    ProgressBar progress_bar;

    ArrayList<String> gifArray = new ArrayList<>();
    String messageToBeSend = "";

    static final int MIN_DISTANCE = 40;
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        customprogressdial = new CustomProgressDialog(getActivity(), "", true);
        customprogressdialDiscovery = new CustomProgressDialog(getActivity(), "", true);
        customprogressdialHookUp = new CustomProgressDialog(getActivity(), "", true);

        View v = inflater.inflate(R.layout.activity_dashboard, null);
        rReciever = new BroadCastRecieverSwipe();
        addData(v);
        return v;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RevealApplication.shared().getInt("mode", 0) == ModeTypes.ANONYOMOUS_MODE)
                        userImage_Iv.setImageResource(R.drawable.ic_launcher_reveal);
                    else
                        ImageUtilities.CircularImageUsingGlideMedium(getActivity(), userImage_Iv, RevealApplication.shared().getString("profile_image", ""), R.drawable.malethumb, progress_bar);

                    if (!RevealApplication.isMessageSend) {
                        if (isRevealTabSelected) {
                            RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DASHBOARD);
                            getUserDetails();
                        } else if (isHookUpTabSelected) {
                            hookUpProfileImages.clear();
                            hookUpUserIdArray.clear();
                            noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                            users_Rl.setVisibility(View.GONE);
                            popupHookUpVisible_Rl.setVisibility(View.GONE);
                            RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);
                            getHookUpUsers();
                        } else {
                            if (discoveryProfileImages.size() > 0) {
                                RevealApplication.profileImageUrls.clear();
                                RevealApplication.userIdArray.clear();
                                RevealApplication.profileImageUrls.addAll(discoveryProfileImages);
                                RevealApplication.userIdArray.addAll(discoveryUserIdArray);
                                makeDynamicView();
                            } else {
                                discoveryProfileImages.clear();
                                discoveryUserIdArray.clear();
                                noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                                users_Rl.setVisibility(View.GONE);
                                popupHookUpVisible_Rl.setVisibility(View.GONE);
                                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);
                                getDiscoveryUsers();
                            }
                        }
                    }
                }
            }, 2000);

        }
    }


    public void addData(View view) {

        userImage_Iv = (ImageView) view.findViewById(R.id.user_image);
        mainCard_Cv = (CardView) view.findViewById(R.id.cv_maincard);
        mainUser_Rl = (RelativeLayout) view.findViewById(R.id.rl_mainuser);
        mPoints = (LinearLayout) view.findViewById(R.id.dotsLinear);
        name_Tv = (CustomBoldText) view.findViewById(R.id.tv_name);
        country_Tv = (CustomRegularText) view.findViewById(R.id.tv_country);
        moreInfo_Iv = (ImageView) view.findViewById(R.id.iv_moreinfo);
        moreInfo_Iv.setOnClickListener(this);
        addLayout_Rl = (RelativeLayout) view.findViewById(R.id.rl_addlayout);


        ivMessageIcon = (ImageView) view.findViewById(R.id.ivMessageIcon);
        ivMessageIcon.setOnClickListener(this);

        tvMessagetext = (TextView) view.findViewById(R.id.tvMessagetext);
        tvMessagetext.setVisibility(View.GONE);

        tvWantToMeet = (TextView) view.findViewById(R.id.tvWantToMeet);
        rlTopMain = (RelativeLayout) view.findViewById(R.id.rlTopMain);

        noAroundYouLayout_Rl = (RelativeLayout) view.findViewById(R.id.no_around_you_layout);
        users_Rl = (RelativeLayout) view.findViewById(R.id.rl_users);
        noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
        users_Rl.setVisibility(View.GONE);

        popupHookUpVisible_Rl = (RelativeLayout) view.findViewById(R.id.rl_popupHookUpVisible);
        popupHookUpVisible_Rl.setVisibility(View.GONE);

        hookUp_tab = (TextView) view.findViewById(R.id.hookup_tab);
        hookUp_tab.setTypeface(RevealApplication.light);
        hookUp_tab.setOnClickListener(this);

        unReaddotLogoTA_Iv = (ImageView) view.findViewById(R.id.iv_unreaddotlogoTA);
        unReaddotLogoTA_Iv.setVisibility(View.GONE);

        discovery_tab = (TextView) view.findViewById(R.id.discovery_tab);
        discovery_tab.setTypeface(RevealApplication.light);
        discovery_tab.setOnClickListener(this);

        reveals_tab = (TextView) view.findViewById(R.id.reveals_tab);
        reveals_tab.setTypeface(RevealApplication.bold);
        reveals_tab.setOnClickListener(this);

        creditCount_Tv = (TextView) view.findViewById(R.id.tv_creditcount);
        creditCount_Tv.setOnClickListener(this);

        CheckInNowTv = (TextView) view.findViewById(R.id.tv_CheckInNow);
        CheckInNowTv.setOnClickListener(this);

        noAround_Tv = (CustomLightText) view.findViewById(R.id.tv_no_around);

        pulsator = (RippleBackground) view.findViewById(R.id.pulsator);
        pulsator.startRippleAnimation();
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);

        if (RevealApplication.shared().getInt("mode", 0) == ModeTypes.ANONYOMOUS_MODE)
            userImage_Iv.setImageResource(R.drawable.ic_launcher_reveal);
        else
            ImageUtilities.CircularImageUsingGlideMedium(getActivity(), userImage_Iv, RevealApplication.shared().getString("profile_image", ""), R.drawable.malethumb, progress_bar);


        RevealApplication.profileImageUrls.clear();
        RevealApplication.userIdArray.clear();

        discoveryTab();
    }

    boolean isRevealTabSelected = true, isHookUpTabSelected = false, isNewRevealGot = false;
    boolean donShow = false;




    public void hookUpTab() {
        isRevealTabSelected = false;
        isHookUpTabSelected = true;

        tvWantToMeet.setVisibility(View.VISIBLE);
        rlTopMain.setVisibility(View.VISIBLE);
        creditCount_Tv.setText("" + RevealApplication.shared().getInt("creditCount", 0));

        tabSelection(hookUp_tab, discovery_tab, reveals_tab);

        noAround_Tv.setText(getActivity().getResources().getString(R.string.no_one_around_discovery));
        RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DASHBOARD);
        RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);

        if (hookUpProfileImages.size() > 0) {
            RevealApplication.profileImageUrls.clear();
            RevealApplication.userIdArray.clear();
            RevealApplication.profileImageUrls.addAll(hookUpProfileImages);
            RevealApplication.userIdArray.addAll(hookUpUserIdArray);
            makeDynamicView();
            if (isNewRevealGot) {
                isNewRevealGot = false;
                hookUpPage = 1;
                hookUpProfileImages.clear();
                hookUpUserIdArray.clear();
                noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                users_Rl.setVisibility(View.GONE);
                popupHookUpVisible_Rl.setVisibility(View.GONE);
                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);
                getHookUpUsers();
            }
        } else {

            noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
            users_Rl.setVisibility(View.GONE);
            popupHookUpVisible_Rl.setVisibility(View.GONE);
            getHookUpUsers();
        }


    }


    public void discoveryTab() {
        isRevealTabSelected = false;
        isHookUpTabSelected = false;

        tvWantToMeet.setVisibility(View.GONE);
        rlTopMain.setVisibility(View.VISIBLE);

        creditCount_Tv.setText("" + RevealApplication.shared().getInt("creditCount", 0));
        tabSelection(discovery_tab, reveals_tab, hookUp_tab);
        noAround_Tv.setText(getActivity().getResources().getString(R.string.no_one_around_discovery));
        RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DASHBOARD);
        RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);

        if (discoveryProfileImages.size() > 0) {
            RevealApplication.profileImageUrls.clear();
            RevealApplication.userIdArray.clear();
            RevealApplication.profileImageUrls.addAll(discoveryProfileImages);
            RevealApplication.userIdArray.addAll(discoveryUserIdArray);
            makeDynamicView();
            if (isNewRevealGot) {
                isNewRevealGot = false;
                discoveryPage = 1;
                discoveryProfileImages.clear();
                discoveryUserIdArray.clear();
                noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                users_Rl.setVisibility(View.GONE);
                popupHookUpVisible_Rl.setVisibility(View.GONE);
                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);
                getDiscoveryUsers();
            }
        } else {

            noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
            users_Rl.setVisibility(View.GONE);
            popupHookUpVisible_Rl.setVisibility(View.GONE);
            getDiscoveryUsers();
        }


    }

    public void revealsTab() {
        isRevealTabSelected = true;
        isHookUpTabSelected = false;
        tvWantToMeet.setVisibility(View.GONE);
        rlTopMain.setVisibility(View.GONE);
        unReaddotLogoTA_Iv.setVisibility(View.GONE);

        tabSelection(reveals_tab, hookUp_tab, discovery_tab);

        if (RevealApplication.shared().getInt("mode", 0) == ModeTypes.ANONYOMOUS_MODE)
            noAround_Tv.setText(getActivity().getResources().getString(R.string.We_currently_putting_your_as_soon_as_you_get_a_reveal));
        else
            noAround_Tv.setText(getActivity().getResources().getString(R.string.We_currently_putting_your_profile_out_there_We_notify_you_as_soon_as_you_get_areveal));
        RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);
        RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);

        if (revealProfileImages.size() > 0) {

            RevealApplication.profileImageUrls.clear();
            RevealApplication.userIdArray.clear();


            RevealApplication.profileImageUrls.addAll(revealProfileImages);
            RevealApplication.userIdArray.addAll(revealUserIdArray);
            makeDynamicView();
        } else {
            noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
            users_Rl.setVisibility(View.GONE);
            popupHookUpVisible_Rl.setVisibility(View.GONE);
            getUserDetails();
        }

    }


    public void tabSelection(TextView tab1, TextView tab2, TextView tab3) {
        tab1.setBackground(getResources().getDrawable(R.drawable.setting_toggle_white));
        tab1.setTextColor(getResources().getColor(R.color.setting_toggle_grey));
        tab1.setTypeface(RevealApplication.bold);
        tab2.setBackground(getResources().getDrawable(R.drawable.setting_toggle));
        tab2.setTextColor(getResources().getColor(R.color.white));
        tab2.setTypeface(RevealApplication.light);
        tab3.setBackground(getResources().getDrawable(R.drawable.setting_toggle));
        tab3.setTextColor(getResources().getColor(R.color.white));
        tab3.setTypeface(RevealApplication.light);

    }

    ArrayList<ProfileInfo> hookUpProfileImages = new ArrayList<>();
    ArrayList<String> hookUpUserIdArray = new ArrayList<>();
    int selectedHookUpPosition = 0, hookUpPage = 1, totalPagesHookUp=0,

    hookUpPageSize = 20;
    boolean isHookUpLoading = false;

    public void getHookUpUsers() {
        if (RevealApplication.shared().getInt("hookup_notification", 0) == 1) {
            popupHookUpVisible_Rl.setVisibility(View.GONE);
            if (Utility.hasInternetConection(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", RevealApplication.shared().getString("id", ""));
                params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
                params.put("min_age", RevealApplication.shared().getString("min_age", ""));
                params.put("max_age", RevealApplication.shared().getString("max_age", ""));
                params.put("min_dist", RevealApplication.shared().getString("min_dist", ""));
                params.put("max_dist", RevealApplication.shared().getString("max_dist", ""));
                params.put("lat", RevealApplication.shared().getString("reveal_latitudes", ""));
                params.put("longt", RevealApplication.shared().getString("reveal_longitude", ""));
                params.put("age", RevealApplication.shared().getString("age", ""));
                params.put("page", "" + hookUpPage);//(start from 1)
                params.put("page_size", "" + hookUpPageSize);
                params.put("olduser_ids", hookUpUserIdArray.size() > 0 ? hookUpUserIdArray.toString().replace("[", "").replace("]", "") : "");
                Webservices.APICall(getActivity(), Constants.GET_HOOKUP, this, params);
            } else {
                Utility.generalNetworkPopup(getActivity(), getActivity().getResources().getString(R.string.network_disconnected_msg), this, Constants.GET_HOOKUP);
            }

        } else {
            noAroundYouLayout_Rl.setVisibility(View.GONE);
            users_Rl.setVisibility(View.GONE);
            popupHookUpVisible_Rl.setVisibility(View.VISIBLE);
        }
    }


    ArrayList<ProfileInfo> revealProfileImages = new ArrayList<>();
    ArrayList<String> revealUserIdArray = new ArrayList<>();

    ArrayList<ProfileInfo> discoveryProfileImages = new ArrayList<>();
    ArrayList<String> discoveryUserIdArray = new ArrayList<>();

    int selectedDiscoveryPosition = 0, discoveryPage = 1, totalPagesDiscovery = 0,

    discoveryPageSize = 20;
    boolean isDiscoveryLoading = false;

    public void getDiscoveryUsers() {
        if (Utility.hasInternetConection(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", RevealApplication.shared().getString("id", ""));
            params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            params.put("min_age", RevealApplication.shared().getString("min_age", ""));
            params.put("max_age", RevealApplication.shared().getString("max_age", ""));
            params.put("min_dist", RevealApplication.shared().getString("min_dist", ""));
            params.put("max_dist", RevealApplication.shared().getString("max_dist", ""));
            params.put("lat", RevealApplication.shared().getString("reveal_latitudes", ""));
            params.put("longt", RevealApplication.shared().getString("reveal_longitude", ""));
            params.put("age", RevealApplication.shared().getString("age", ""));
            params.put("page", "" + discoveryPage);//(start from 1)
            params.put("page_size", "" + discoveryPageSize);
            params.put("olduser_ids", discoveryUserIdArray.size() > 0 ? discoveryUserIdArray.toString().replace("[", "").replace("]", "") : "");
            Webservices.APICall(getActivity(), Constants.GET_DISCOVERY, this, params);
        } else {
            try {
                Utility.generalNetworkPopup(getActivity(), getActivity().getResources().getString(R.string.network_disconnected_msg), this, Constants.GET_DISCOVERY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getUserDetails() {
        if (RevealApplication.shared().getInt("mode", 0) == ModeTypes.ANONYOMOUS_MODE)
            noAround_Tv.setText(getActivity().getResources().getString(R.string.We_currently_putting_your_as_soon_as_you_get_a_reveal));
        else
            noAround_Tv.setText(getActivity().getResources().getString(R.string.We_currently_putting_your_profile_out_there_We_notify_you_as_soon_as_you_get_areveal));

        if (Utility.hasInternetConection(getActivity())) {

            if (RevealApplication.isDashboardClicked) {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", RevealApplication.shared().getString("id", ""));
                params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
                params.put("min_age", RevealApplication.shared().getString("min_age", ""));
                params.put("max_age", RevealApplication.shared().getString("max_age", ""));
                params.put("min_dist", RevealApplication.shared().getString("min_dist", ""));
                params.put("max_dist", RevealApplication.shared().getString("max_dist", ""));
                params.put("lat", RevealApplication.shared().getString("reveal_latitudes", ""));
                params.put("longt", RevealApplication.shared().getString("reveal_longitude", ""));
                params.put("gender", "" + (RevealApplication.shared().getString("gender", "").toLowerCase().equalsIgnoreCase("male") ? 1 : 0));
                params.put("is_search", "" + is_search);
                params.put("page", "" + page);//(start from 1)
                params.put("page_size", "" + pageSize);
                params.put("time_zone", RevealApplication.timeZoneName);
                params.put("age", RevealApplication.shared().getString("age", ""));
                Webservices.APICall(getActivity(), Constants.GET_DASHBOARD, this, params);
            }
        } else {
            Utility.generalNetworkPopup(getActivity(), getActivity().getResources().getString(R.string.network_disconnected_msg), this, Constants.GET_DASHBOARD);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (RevealApplication.isMessageSend) {
            if (isRevealTabSelected) {

                page = 1;
                totalPages = 0;
                UserInfoList.clear();
                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DASHBOARD);
                getUserDetails();

            } else if (isHookUpTabSelected) {

                hookUpPage = 1;
                totalPagesHookUp = 0;

                UserInfoList.clear();
                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);
                getHookUpUsers();
            } else {
                if (discoveryProfileImages.size() > 0) {
                    RevealApplication.profileImageUrls.clear();
                    RevealApplication.userIdArray.clear();
                    RevealApplication.profileImageUrls.addAll(discoveryProfileImages);
                    RevealApplication.userIdArray.addAll(discoveryUserIdArray);
                    makeDynamicView();
                } else {

                    discoveryPage = 1;
                    totalPagesDiscovery = 0;

                    UserInfoList.clear();
                    RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);
                    getDiscoveryUsers();
                }
            }
        }

        IntentFilter infilter = new IntentFilter(Constants.UPADTE_LOGO_REDDOT);
        getActivity().registerReceiver(rReciever, infilter);

        IntentFilter infilterSwipeLeft = new IntentFilter(Constants.SEND_BROADCAST_FOR_SWIPE_RIGHT_GIRLS);
        infilterSwipeLeft.addAction(Constants.SEND_BROADCAST_FOR_STOPPING_SWIPE_RIGHT_GIRLS);
        infilterSwipeLeft.addAction(Constants.REFRESH_MESSAGES);
        infilterSwipeLeft.addAction(Constants.HIT_API_DASHBOARD);
        infilterSwipeLeft.addAction(Constants.UPDATE_CREDIT_COUNT);

        getActivity().registerReceiver(rReciever, infilterSwipeLeft);
        if (RevealApplication.shared().getInt("mode", 0) == ModeTypes.ANONYOMOUS_MODE)
            userImage_Iv.setImageResource(R.drawable.ic_launcher_reveal);
        else
            ImageUtilities.CircularImageUsingGlideMedium(getActivity(), userImage_Iv, RevealApplication.shared().getString("profile_image", ""), R.drawable.malethumb, progress_bar);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(rReciever);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    public void updateScreensFromBroadCast(boolean flag) {
        if (RevealApplication.shared().getInt("mode", 0) == ModeTypes.ANONYOMOUS_MODE)
            userImage_Iv.setImageResource(R.drawable.ic_launcher_reveal);
        else
            ImageUtilities.CircularImageUsingGlideMedium(getActivity(), userImage_Iv, RevealApplication.shared().getString("profile_image", ""), R.drawable.malethumb, progress_bar);

        if (isRevealTabSelected) {
            unReaddotLogoTA_Iv.setVisibility(View.GONE);
            if (flag)
                isNewRevealGot = true;
            page = 1;
            RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DASHBOARD);
            getUserDetails();
        } else if (isHookUpTabSelected) {
            if (flag)
                unReaddotLogoTA_Iv.setVisibility(View.VISIBLE);
            hookUpPage = 1;
            RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);
            if (RevealApplication.shared().getInt("hookup_notification", 0) == 1) {
                getHookUpUsers();

            } else {
                noAroundYouLayout_Rl.setVisibility(View.GONE);
                users_Rl.setVisibility(View.GONE);
                popupHookUpVisible_Rl.setVisibility(View.VISIBLE);
            }

        } else {
            if (flag)
                unReaddotLogoTA_Iv.setVisibility(View.VISIBLE);
            discoveryPage = 1;
            RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);
            getDiscoveryUsers();
        }
    }

    @Override
    public void removeAcceptUser() {
        if (isRevealTabSelected) {
            aceeptDeclineUser(Action.ACCEPT);
        } else {
            if (CreditCount == 0) {

                BaseClassActivity activity = (BaseClassActivity) getActivity();
                BaseClassActivity.creditPopup(getActivity(), true);
                makeDynamicView();
            } else {
                aceeptDeclineUser(Action.ACCEPT);
            }
        }

    }

    @Override
    public void removeDeclineUser() {
        aceeptDeclineUser(Action.REJECT);

    }

    public void removeUserFromLocal(String status) {
        RevealApplication.profileImageUrls.remove(RevealApplication.profileImageUrls.size() - 1);
        RevealApplication.userIdArray.remove(RevealApplication.userIdArray.size() - 1);

        if (isRevealTabSelected) {
            if (status.equalsIgnoreCase(Action.ACCEPT)) {
                for (int i = 0; i < discoveryProfileImages.size(); i++) {
                    if (discoveryProfileImages.get(i).getId().equalsIgnoreCase(revealProfileImages.get(revealProfileImages.size() - 1).getId())) {
                        discoveryProfileImages.remove(i);
                        discoveryUserIdArray.remove(i);
                    }
                }

                for (int i = 0; i < hookUpProfileImages.size(); i++) {
                    if (hookUpProfileImages.get(i).getId().equalsIgnoreCase(revealProfileImages.get(revealProfileImages.size() - 1).getId())) {
                        hookUpProfileImages.remove(i);
                        hookUpUserIdArray.remove(i);
                    }
                }

            }
            revealProfileImages.remove(revealProfileImages.size() - 1);
            revealUserIdArray.remove(revealUserIdArray.size() - 1);
        } else if (isHookUpTabSelected) {


            if (status.equalsIgnoreCase(Action.ACCEPT)) {
                CreditCount = CreditCount - 1;
                RevealApplication.editor().putInt("creditCount", CreditCount).commit();
                creditCount_Tv.setText("" + RevealApplication.shared().getInt("creditCount", 0));
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(Constants.REFRESH_PROFILE);
                getActivity().sendBroadcast(broadcastIntent);
                for (int i = 0; i < discoveryProfileImages.size(); i++) {
                    if (discoveryProfileImages.get(i).getId().equalsIgnoreCase(hookUpProfileImages.get(hookUpProfileImages.size() - 1).getId())) {
                        discoveryProfileImages.remove(i);
                        discoveryUserIdArray.remove(i);
                    }
                }

            }
            hookUpProfileImages.remove(hookUpProfileImages.size() - 1);
            hookUpUserIdArray.remove(hookUpUserIdArray.size() - 1);

            if (RevealApplication.profileImageUrls.size() > 0) {
                if (CreditCount == 0 && status.equalsIgnoreCase(Action.ACCEPT)) {

                    BaseClassActivity activity = (BaseClassActivity) getActivity();
                    BaseClassActivity.creditPopup(getActivity(), true);
                }

                makeDynamicView();
            } else {
                hookUpPage = 1;
                RevealApplication.hasProfiles = false;
                noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                users_Rl.setVisibility(View.GONE);
                popupHookUpVisible_Rl.setVisibility(View.GONE);
                isLastItem = true;
                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);
                getHookUpUsers();
            }
        } else {

            if (status.equalsIgnoreCase(Action.ACCEPT)) {
                CreditCount = CreditCount - 1;
                RevealApplication.editor().putInt("creditCount", CreditCount).commit();
                creditCount_Tv.setText("" + RevealApplication.shared().getInt("creditCount", 0));
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(Constants.REFRESH_PROFILE);
                getActivity().sendBroadcast(broadcastIntent);

                for (int i = 0; i < hookUpProfileImages.size(); i++) {
                    if (hookUpProfileImages.get(i).getId().equalsIgnoreCase(discoveryProfileImages.get(discoveryProfileImages.size() - 1).getId())) {
                        hookUpProfileImages.remove(i);
                        hookUpUserIdArray.remove(i);
                    }
                }

            }
            discoveryProfileImages.remove(discoveryProfileImages.size() - 1);
            discoveryUserIdArray.remove(discoveryUserIdArray.size() - 1);

            if (RevealApplication.profileImageUrls.size() > 0) {

                if (CreditCount == 0 && status.equalsIgnoreCase(Action.ACCEPT)) {

                    BaseClassActivity activity = (BaseClassActivity) getActivity();
                    BaseClassActivity.creditPopup(getActivity(), true);
                }

                makeDynamicView();
            } else {
                discoveryPage = 1;
                RevealApplication.hasProfiles = false;
                noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                users_Rl.setVisibility(View.GONE);
                popupHookUpVisible_Rl.setVisibility(View.GONE);
                isLastItem = true;
                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);
                getDiscoveryUsers();
            }
        }
    }


    private void aceeptDeclineUser(String status) {
        if (isRevealTabSelected) {
            if (Utility.hasInternetConection(getActivity())) {
                mainUser_Rl.setVisibility(View.GONE);
                Map<String, String> params = new HashMap<>();
                params.put("user_id", RevealApplication.shared().getString("id", ""));
                params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
                params.put("to_id", RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getId());
                params.put("chat_ioi", "1");
                params.put("date_ioi", "2");
                params.put("hookup_ioi", "2");
                params.put("action", status);
                params.put("time_zone", RevealApplication.timeZoneName);
                params.put("message", RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getMessage());
                params.put("message_type", RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getMsg_type());
                params.put("msg_time", "");

                ProfileInfo answered = RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1);
                RevealApplication.isMatched = status.equalsIgnoreCase(Action.ACCEPT);
                startActivity(new Intent(getActivity(), MatchUnMatchActivity.class).putExtra("name", answered.getName())
                        .putExtra("other_userid", answered.getId()).putExtra("other_profilepic", answered.profile_image)
                        .putExtra("chat_io", 1).putExtra("date_io", 2).putExtra("hookup_io", 2));
                messageToBeSend = "";
                ivMessageIcon.setImageResource(R.drawable.ic_white_msg);
                Webservices.APICall(getActivity(), Constants.REQUEST_ACCEPT_DECLINE, this, params);
                isLastItem = true;
                removeUserFromLocal(status);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
            }

        } else {
            if (status.equalsIgnoreCase(Action.ACCEPT)) {
                if (Utility.hasInternetConection(getActivity())) {
                    mainUser_Rl.setVisibility(View.GONE);
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", RevealApplication.shared().getString("id", ""));
                    params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
                    params.put("to_id", RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getId());
                    params.put("chat_ioi", "1");
                    params.put("date_ioi", "2");
                    params.put("hookup_ioi", "2");
                    params.put("message", messageToBeSend);

                    params.put("type", "0");
                    params.put("time_zone", RevealApplication.timeZoneName);

                    messageToBeSend = "";
                    ivMessageIcon.setImageResource(R.drawable.ic_white_msg);
                    Webservices.APICall(getActivity(), Constants.REQUEST_CHAT_USER, this, params);
                    removeUserFromLocal(status);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
                }

            } else {
                messageToBeSend = "";
                ivMessageIcon.setImageResource(R.drawable.ic_white_msg);
                removeUserFromLocal(status);
            }
        }
    }

    public void makeDynamicView() {
        noAroundYouLayout_Rl.setVisibility(View.GONE);
        users_Rl.setVisibility(View.VISIBLE);
        popupHookUpVisible_Rl.setVisibility(View.GONE);
        addLayout_Rl.removeAllViews();
        UserInfoList.clear();
        if (isRevealTabSelected) {
            makeBlackProfile(false);
            ivMessageIcon.setVisibility(View.GONE);
            if (!RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getMessage().equalsIgnoreCase("") && !RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getMessage().equalsIgnoreCase("null")) {
                tvMessagetext.setVisibility(View.VISIBLE);
                tvMessagetext.setText(RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getMessage());
            } else {
                tvMessagetext.setVisibility(View.GONE);
            }

        } else {

            RevealApplication.isHavingEnvelopeRecords = true;

            if (RevealApplication.shared().getBoolean("show_popup_first_time_dashboard", false)) {
                if (!RevealApplication.shared().getBoolean("show_popup_first_time_envolpe", false))
                    ((BaseActivity) getActivity()).displayPopupWindowForEnvolpe();
            }


            if (RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getMode().equalsIgnoreCase("1"))
                makeBlackProfile(false);
            else
                makeBlackProfile(true);
            ivMessageIcon.setImageResource(R.drawable.ic_white_msg);
            ivMessageIcon.setVisibility(View.VISIBLE);
            tvMessagetext.setVisibility(View.GONE);
        }

        p = 0;
        // only the last three profiles are stacked into the layout
        if (RevealApplication.profileImageUrls.size() > 3) {
            for (int i = RevealApplication.profileImageUrls.size() - 3; i < RevealApplication.profileImageUrls.size(); i++) {

                final ProfileInfo info = RevealApplication.profileImageUrls.get(i);

                ArrayList<String> tempUserInfoList = new ArrayList<>();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = inflater.inflate(R.layout.vertical_viewpager_item, null);
                final VerticalViewPager verticalViewPager = (VerticalViewPager) view.findViewById(R.id.pagervertical);
                verticalViewPager.setCurrentItem(0, true);
                for (int j = 0; j < info.getUserGalleryArrayList().size(); j++) {
                    tempUserInfoList.add(info.getUserGalleryArrayList().get(j).gallery_url);
                }
                UserInfoList.add(tempUserInfoList);
                VerticalGalleryPager pager = new VerticalGalleryPager(getActivity(), UserInfoList.get(p), info.getName(), verticalViewPager, this, this, this,
                        this, mainUser_Rl, isRevealTabSelected, isHookUpTabSelected, info.getMode());
                verticalViewPager.setAdapter(pager);
                addLayout_Rl.addView(view);
                RevealApplication.hasProfiles = true;
                System.gc();
                setUiPageViewController(UserInfoList.get(p), mPoints);

                p++;
            }
        } else {
            for (int i = 0; i < RevealApplication.profileImageUrls.size(); i++) {

                final ProfileInfo info = RevealApplication.profileImageUrls.get(i);

                ArrayList<String> tempUserInfoList = new ArrayList<>();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = inflater.inflate(R.layout.vertical_viewpager_item, null);
                final VerticalViewPager verticalViewPager = (VerticalViewPager) view.findViewById(R.id.pagervertical);
                verticalViewPager.setCurrentItem(0, true);

                for (int j = 0; j < info.getUserGalleryArrayList().size(); j++) {
                    tempUserInfoList.add(info.getUserGalleryArrayList().get(j).gallery_url);
                }
                UserInfoList.add(tempUserInfoList);

                VerticalGalleryPager pager = new VerticalGalleryPager(getActivity(), UserInfoList.get(i), info.getName(), verticalViewPager, this, this, this,
                        this, mainUser_Rl, isRevealTabSelected, isHookUpTabSelected, info.getMode());
                verticalViewPager.setAdapter(pager);

                addLayout_Rl.addView(view);
                RevealApplication.hasProfiles = true;
                System.gc();
                setUiPageViewController(UserInfoList.get(i), mPoints);
            }
        }
        if (!RevealApplication.shared().getBoolean("dontshow", false) && RevealApplication.profileImageUrls.size() > 0) {
            showDontPopup();
        }
    }

    public void makeBlackProfile(boolean anonymous) {

        if (anonymous) {
            name_Tv.setText("Anonymous, " + RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getAge());
        } else {
            name_Tv.setText(RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getName() + ", " + RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getAge());
        }
        if (RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getState().equalsIgnoreCase("") && !RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getCountry().equalsIgnoreCase("")) {
            country_Tv.setText(RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getCountry());
            country_Tv.setVisibility(View.VISIBLE);
        } else if (!RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getState().equalsIgnoreCase("") && RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getCountry().equalsIgnoreCase("")) {
            country_Tv.setText(RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getState());
            country_Tv.setVisibility(View.VISIBLE);
        } else if (RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getState().equalsIgnoreCase("") && RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getCountry().equalsIgnoreCase("")) {
            country_Tv.setText("");
            country_Tv.setVisibility(View.INVISIBLE);
        } else if (!RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getState().equalsIgnoreCase("") || !RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getCountry().equalsIgnoreCase("")) {
            country_Tv.setText(RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getState() + ", " + RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getCountry());
            country_Tv.setVisibility(View.VISIBLE);
        }
        if (RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getLives_status().equalsIgnoreCase("0"))
            country_Tv.setVisibility(View.INVISIBLE);
        else
            country_Tv.setVisibility(View.VISIBLE);
    }

    public void showDontPopup() {
        if (donShow && RevealApplication.isDashboardClicked) {
            if (isRevealTabSelected) {
                donShow = false;
                dontShowPopup(getActivity());
            }
        }
    }

    @Override
    public void refershDots(int currentPage) {
        try {
            mPoints.setVisibility(View.VISIBLE);

            for (int i = 0; i < dotsCount; i++) {
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected_dot));
            }
            dots[currentPage].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    int swipeCounter = 0;

    @Override
    public void onSuccess(String response, String requestTag) {
        if (customprogressdial.isShowing())
            customprogressdial.hideDialog();
        if (requestTag.equalsIgnoreCase(Constants.GET_DASHBOARD)) {

            try {
                JSONObject result = new JSONObject(response);
                try {
                    if (result.getInt("is_deleted") == 1) {
                        RevealApplication.logout(getActivity(), getActivity());
                    }
                    viewCount = result.getString("view_count").equalsIgnoreCase("null") ? "0" : result.getString("view_count");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result.getInt("is_badged_read") == 1) {
                    RevealApplication.editor().putBoolean("show_red_dot", true).commit();
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(Constants.UPADTE_REDDOT);
                    getActivity().sendBroadcast(broadcastIntent);

                } else {
                    RevealApplication.editor().putBoolean("show_red_dot", false).commit();
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(Constants.UPADTE_REDDOT);
                    getActivity().sendBroadcast(broadcastIntent);
                }
                if (result.getBoolean("status")) {
                    try {
                        JSONObject jsonObject = result.getJSONObject("personal_details");
                        RevealApplication.editor().putString("min_dist", jsonObject.getString("min_dist")).commit();
                        RevealApplication.editor().putString("max_dist", jsonObject.getString("max_dist")).commit();
                        RevealApplication.editor().putString("min_age", jsonObject.getString("min_age")).commit();
                        RevealApplication.editor().putString("max_age", jsonObject.getString("max_age")).commit();
                        RevealApplication.editor().putInt("push_notification_update", jsonObject.getInt("push_notification")).commit();
                        RevealApplication.editor().putInt("email_notification", jsonObject.getInt("email_notification")).commit();
                        RevealApplication.editor().putInt("hookup_notification", jsonObject.getInt("checkin_status")).commit();
                        RevealApplication.editor().putString("interestedIn", jsonObject.getString("interested_in")).commit();
                        RevealApplication.editor().putString("last_swap_time", jsonObject.getString("last_swap_time")).commit();
                        try {
                            RevealApplication.editor().putInt("ispaid", jsonObject.getInt("is_paid")).commit();
                            RevealApplication.editor().putInt("swipeCount", jsonObject.getInt("swap_count")).commit();
                            swipeCounter = jsonObject.getInt("swap_count");
                            RevealApplication.editor().putInt("mode", jsonObject.getInt("mode")).commit();

                            RevealApplication.editor().putInt("creditCount", jsonObject.getInt("credit_count")).commit();
                            CreditCount = jsonObject.getInt("credit_count");

                            try {
                                JSONObject subscription = jsonObject.getJSONObject("user_subscription");
                                RevealApplication.editor().putString("subscription_expiry_date", subscription.getString("expire_date")).commit();
                                RevealApplication.editor().putString("subscription_type", subscription.getString("subscription_type")).commit();
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            RevealApplication.editor().putInt("ispaid", 0).commit();
                            RevealApplication.editor().putInt("swipeCount", 0).commit();
                            RevealApplication.editor().putInt("mode", 1).commit();
                            RevealApplication.editor().putInt("creditCount", 0).commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONArray jsonArray = result.getJSONArray("user_details");
                    if (jsonArray.length() > 0) {

                        totalPages = result.getInt("total_pages");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ProfileInfo info = new ProfileInfo();
                            JSONObject innerElement = jsonArray.getJSONObject(i);
                            info.setId(innerElement.getString("id"));
                            info.setSocial_id(innerElement.getString("social_id"));
                            info.setSocial_type(innerElement.getString("social_type"));
                            // only the first name is shown
                            String mName = innerElement.getString("name");
                            if (innerElement.getString("name").contains(" "))
                                mName = innerElement.getString("name").split(" ", 2)[0];
                            info.setName(mName);
                            info.setEmail(innerElement.getString("email"));

                            if (!innerElement.getString("message").equalsIgnoreCase("") && !innerElement.getString("message").equalsIgnoreCase("null")) {
                                info.setMessage("" + innerElement.getString("message"));
                            } else {
                                info.setMessage("");
                            }

                            if (!innerElement.getString("msg_type").equalsIgnoreCase("") && !innerElement.getString("msg_type").equalsIgnoreCase("null")) {
                                info.setMsg_type("" + innerElement.getString("msg_type"));
                            } else {
                                info.setMsg_type("");
                            }


                            info.setGender(innerElement.getString("gender"));
                            info.setDate_of_birth(innerElement.getString("date_of_birth"));

                            info.setCountry(innerElement.getString("country"));
                            info.setState(innerElement.getString("state"));
                            info.setProfile_image(innerElement.getString("profile_image").replace("https:/s", "https://s"));
                            info.setCity(innerElement.getString("city"));
                            info.setStatus(innerElement.getString("status"));
                            info.setAbout(innerElement.getString("about"));
                            info.setInterests(innerElement.getString("interests"));
                            info.setCurrent_work(innerElement.getString("check_current_work"));
                            info.setCollege_uni(innerElement.getString("college_uni"));
                            info.setCheck_college_uni(innerElement.getString("check_college_uni"));
                            info.setAge(innerElement.getString("age"));
                            info.setLives_status(innerElement.getString("lives_status"));
                            info.setIs_report(innerElement.getInt("is_report"));
                            info.setDistance(innerElement.getString("distance"));
                            info.setMode(innerElement.getString("mode"));
                            ArrayList<GalleryInfo> galleryArraylist = new ArrayList<>();
                            try {
                                JSONArray array = innerElement.getJSONArray("gallery_images");
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject j_obj = array.getJSONObject(j);
                                    GalleryInfo galleryInfo = new GalleryInfo();
                                    galleryInfo.setGallery_id(j_obj.getString("gallery_id"));
                                    galleryInfo.setGallery_url(j_obj.getString("gallery_url").replace("https:/s", "https://s"));
                                    galleryInfo.setGallery_thumb_url(j_obj.getString("gallery_thumb_url").replace("https:/s", "https://s"));
                                    galleryInfo.setGallery_position(j);
                                    galleryArraylist.add(galleryInfo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            info.setUserGalleryArrayList(galleryArraylist);

                            if (!revealUserIdArray.contains(info.getId())) {
                                revealUserIdArray.add(info.getId());
                                revealProfileImages.add(0, info);
                            }
                        }

                        RevealApplication.profileImageUrls.clear();
                        RevealApplication.userIdArray.clear();

                        RevealApplication.profileImageUrls.addAll(revealProfileImages);
                        RevealApplication.userIdArray.addAll(revealUserIdArray);

                        makeDynamicView();

                    } else {
                        if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
                            noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                            users_Rl.setVisibility(View.GONE);
                            popupHookUpVisible_Rl.setVisibility(View.GONE);
                            if (isRevealTabSelected) {
                                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DASHBOARD);
                                getUserDetails();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestTag.equalsIgnoreCase(Constants.GET_DISCOVERY)) {
            try {
                customprogressdialDiscovery.hideDialog();
                isDiscoveryLoading = false;
                JSONObject result = new JSONObject(response);
                if (result.getBoolean("status")) {
                    try {
                        JSONObject jsonObject = result.getJSONObject("personal_details");
                        RevealApplication.editor().putString("min_dist", jsonObject.getString("min_dist")).commit();
                        RevealApplication.editor().putString("max_dist", jsonObject.getString("max_dist")).commit();
                        RevealApplication.editor().putString("min_age", jsonObject.getString("min_age")).commit();
                        RevealApplication.editor().putString("max_age", jsonObject.getString("max_age")).commit();
                        RevealApplication.editor().putInt("push_notification_update", jsonObject.getInt("push_notification")).commit();
                        RevealApplication.editor().putInt("email_notification", jsonObject.getInt("email_notification")).commit();
                        RevealApplication.editor().putInt("hookup_notification", jsonObject.getInt("checkin_status")).commit();
                        RevealApplication.editor().putString("interestedIn", jsonObject.getString("interested_in")).commit();
                        RevealApplication.editor().putString("last_swap_time", jsonObject.getString("last_swap_time")).commit();
                        try {
                            RevealApplication.editor().putInt("ispaid", jsonObject.getInt("is_paid")).commit();
                            RevealApplication.editor().putInt("swipeCount", jsonObject.getInt("swap_count")).commit();
                            swipeCounter = jsonObject.getInt("swap_count");
                            RevealApplication.editor().putInt("mode", jsonObject.getInt("mode")).commit();

                            RevealApplication.editor().putInt("creditCount", jsonObject.getInt("credit")).commit();
                            CreditCount = jsonObject.getInt("credit");

                            try {
                                JSONObject subscription = jsonObject.getJSONObject("user_subscription");
                                RevealApplication.editor().putString("subscription_expiry_date", subscription.getString("expire_date")).commit();
                                RevealApplication.editor().putString("subscription_type", subscription.getString("subscription_type")).commit();
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            RevealApplication.editor().putInt("ispaid", 0).commit();
                            RevealApplication.editor().putInt("swipeCount", 0).commit();
                            RevealApplication.editor().putInt("mode", 1).commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONArray jsonArray = result.getJSONArray("user_details");
                    if (jsonArray.length() > 0) {
                        totalPagesDiscovery = result.getInt("total_pages");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ProfileInfo info = new ProfileInfo();
                            JSONObject innerElement = jsonArray.getJSONObject(i);
                            info.setId(innerElement.getString("id"));
                            info.setSocial_id(innerElement.getString("social_id"));
                            info.setSocial_type(innerElement.getString("social_type"));
                            String mName = innerElement.getString("name");
                            if (innerElement.getString("name").contains(" "))
                                mName = innerElement.getString("name").split(" ", 2)[0];
                            info.setName(mName);
                            info.setEmail(innerElement.getString("email"));
                            info.setGender(innerElement.getString("gender"));
                            info.setDate_of_birth(innerElement.getString("date_of_birth"));
                            info.setCountry(innerElement.getString("country"));
                            info.setState(innerElement.getString("state"));
                            info.setProfile_image(innerElement.getString("profile_image").replace("https:/s", "https://s"));
                            info.setCity(innerElement.getString("city"));
                            info.setStatus(innerElement.getString("status"));
                            info.setMode(innerElement.getString("mode"));
                            info.setAbout(innerElement.getString("about"));
                            info.setInterests(innerElement.getString("interests"));
                            info.setCurrent_work(innerElement.getString("check_current_work"));
                            info.setCollege_uni(innerElement.getString("college_uni"));
                            info.setCheck_college_uni(innerElement.getString("check_college_uni"));
                            info.setAge(innerElement.getString("age"));
                            info.setLives_status(innerElement.getString("lives_status"));
                            info.setIs_report(innerElement.getInt("is_report"));
                            info.setDistance(innerElement.getString("distance"));

                            ArrayList<GalleryInfo> galleryArraylist = new ArrayList<>();
                            try {
                                JSONArray array = innerElement.getJSONArray("gallery_images");
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject j_obj = array.getJSONObject(j);
                                    GalleryInfo galleryInfo = new GalleryInfo();
                                    galleryInfo.setGallery_id(j_obj.getString("gallery_id"));
                                    galleryInfo.setGallery_url(j_obj.getString("gallery_url").replace("https:/s", "https://s"));
                                    galleryInfo.setGallery_thumb_url(j_obj.getString("gallery_thumb_url").replace("https:/s", "https://s"));
                                    galleryInfo.setGallery_position(j);
                                    galleryArraylist.add(galleryInfo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            info.setUserGalleryArrayList(galleryArraylist);

                            if (!discoveryUserIdArray.contains(info.getId())) {
                                discoveryUserIdArray.add(info.getId());
                                discoveryProfileImages.add(0, info);

                            }
                        }

                        RevealApplication.profileImageUrls.clear();
                        RevealApplication.userIdArray.clear();

                        RevealApplication.profileImageUrls.addAll(discoveryProfileImages);
                        RevealApplication.userIdArray.addAll(discoveryUserIdArray);
                        makeDynamicView();
                    }
                } else {
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
                        noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                        users_Rl.setVisibility(View.GONE);
                        popupHookUpVisible_Rl.setVisibility(View.GONE);
                    }
                }
                if (RevealApplication.profileImageUrls.size() <= 0) {

                    discoveryPage = 1;
                    RevealApplication.hasProfiles = false;
                    noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                    users_Rl.setVisibility(View.GONE);
                    popupHookUpVisible_Rl.setVisibility(View.GONE);
                    if (!isRevealTabSelected && !isHookUpTabSelected) {
                        RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);
                        getDiscoveryUsers();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestTag.equalsIgnoreCase(Constants.GET_HOOKUP)) {
            try {
                customprogressdialHookUp.hideDialog();
                isHookUpLoading = false;
                JSONObject result = new JSONObject(response);

                if (result.getBoolean("status")) {
                    try {
                        JSONObject jsonObject = result.getJSONObject("personal_details");
                        RevealApplication.editor().putString("min_dist", jsonObject.getString("min_dist")).commit();
                        RevealApplication.editor().putString("max_dist", jsonObject.getString("max_dist")).commit();
                        RevealApplication.editor().putString("min_age", jsonObject.getString("min_age")).commit();
                        RevealApplication.editor().putString("max_age", jsonObject.getString("max_age")).commit();
                        RevealApplication.editor().putInt("push_notification_update", jsonObject.getInt("push_notification")).commit();
                        RevealApplication.editor().putInt("email_notification", jsonObject.getInt("email_notification")).commit();
                        RevealApplication.editor().putInt("hookup_notification", jsonObject.getInt("checkin_status")).commit();
                        RevealApplication.editor().putString("interestedIn", jsonObject.getString("interested_in")).commit();
                        RevealApplication.editor().putString("last_swap_time", jsonObject.getString("last_swap_time")).commit();

                        try {
                            RevealApplication.editor().putInt("ispaid", jsonObject.getInt("is_paid")).commit();
                            RevealApplication.editor().putInt("swipeCount", jsonObject.getInt("swap_count")).commit();
                            swipeCounter = jsonObject.getInt("swap_count");
                            RevealApplication.editor().putInt("mode", jsonObject.getInt("mode")).commit();
                            RevealApplication.editor().putInt("creditCount", jsonObject.getInt("credit")).commit();
                            CreditCount = jsonObject.getInt("credit");

                            try {
                                JSONObject subscription = jsonObject.getJSONObject("user_subscription");
                                RevealApplication.editor().putString("subscription_expiry_date", subscription.getString("expire_date")).commit();
                                RevealApplication.editor().putString("subscription_type", subscription.getString("subscription_type")).commit();
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            RevealApplication.editor().putInt("ispaid", 0).commit();
                            RevealApplication.editor().putInt("swipeCount", 0).commit();
                            RevealApplication.editor().putInt("mode", 1).commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONArray jsonArray = result.getJSONArray("user_details");
                    if (jsonArray.length() > 0) {
                        totalPagesHookUp = result.getInt("total_pages");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ProfileInfo info = new ProfileInfo();
                            JSONObject innerElement = jsonArray.getJSONObject(i);
                            info.setId(innerElement.getString("id"));
                            info.setSocial_id(innerElement.getString("social_id"));
                            info.setSocial_type(innerElement.getString("social_type"));
                            String mName = innerElement.getString("name");

                            if (innerElement.getString("name").contains(" "))
                                mName = innerElement.getString("name").split(" ", 2)[0];
                            info.setName(mName);
                            info.setEmail(innerElement.getString("email"));
                            info.setGender(innerElement.getString("gender"));
                            info.setDate_of_birth(innerElement.getString("date_of_birth"));
                            info.setCountry(innerElement.getString("country"));
                            info.setState(innerElement.getString("state"));
                            info.setProfile_image(innerElement.getString("profile_image").replace("https:/s", "https://s"));
                            info.setCity(innerElement.getString("city"));
                            info.setStatus(innerElement.getString("status"));
                            info.setMode(innerElement.getString("mode"));
                            info.setAbout(innerElement.getString("about"));
                            info.setInterests(innerElement.getString("interests"));
                            info.setCurrent_work(innerElement.getString("check_current_work"));
                            info.setCollege_uni(innerElement.getString("college_uni"));
                            info.setCheck_college_uni(innerElement.getString("check_college_uni"));
                            info.setAge(innerElement.getString("age"));
                            info.setLives_status(innerElement.getString("lives_status"));
                            info.setIs_report(innerElement.getInt("is_report"));
                            info.setDistance(innerElement.getString("distance"));

                            ArrayList<GalleryInfo> galleryArraylist = new ArrayList<>();
                            try {
                                JSONArray array = innerElement.getJSONArray("gallery_images");
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject j_obj = array.getJSONObject(j);
                                    GalleryInfo galleryInfo = new GalleryInfo();
                                    galleryInfo.setGallery_id(j_obj.getString("gallery_id"));
                                    galleryInfo.setGallery_url(j_obj.getString("gallery_url").replace("https:/s", "https://s"));
                                    galleryInfo.setGallery_thumb_url(j_obj.getString("gallery_thumb_url").replace("https:/s", "https://s"));
                                    galleryInfo.setGallery_position(j);
                                    galleryArraylist.add(galleryInfo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            info.setUserGalleryArrayList(galleryArraylist);

                            if (!hookUpUserIdArray.contains(info.getId())) {
                                hookUpUserIdArray.add(info.getId());
                                hookUpProfileImages.add(0, info);
                            }
                        }

                        RevealApplication.profileImageUrls.clear();
                        RevealApplication.userIdArray.clear();

                        RevealApplication.profileImageUrls.addAll(hookUpProfileImages);
                        RevealApplication.userIdArray.addAll(hookUpUserIdArray);
                        makeDynamicView();
                    }

                } else {
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {

                        noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                        users_Rl.setVisibility(View.GONE);
                        popupHookUpVisible_Rl.setVisibility(View.GONE);
                    }
                }
                if (RevealApplication.profileImageUrls.size() <= 0) {
                    hookUpPage = 1;
                    RevealApplication.hasProfiles = false;
                    noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                    users_Rl.setVisibility(View.GONE);
                    popupHookUpVisible_Rl.setVisibility(View.GONE);

                    if (isHookUpTabSelected) {
                        RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);
                        getHookUpUsers();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestTag.equalsIgnoreCase(Constants.REQUEST_ACCEPT_DECLINE)) {
            RevealApplication.editor().putBoolean("show_new_red_dot", false).commit();
            Intent broadcastIntentt = new Intent();
            broadcastIntentt.setAction(Constants.UPADTE_LOGO_REDDOT);
            getActivity().sendBroadcast(broadcastIntentt);

            Intent broadcastRefreshMessages = new Intent();
            broadcastRefreshMessages.setAction(Constants.REFRESH_MESSAGES);
            getActivity().sendBroadcast(broadcastRefreshMessages);
            mainUser_Rl.setVisibility(View.VISIBLE);
            try {
                JSONObject result = new JSONObject(response);
                try {
                    if (result.getInt("is_deleted") == 1) {
                        RevealApplication.logout(getActivity(), getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result.getBoolean("status")) {
                    JSONObject jsonObject = result.getJSONObject("details");
                    RevealApplication.editor().putInt("ispaid", jsonObject.getInt("is_paid")).commit();
                    RevealApplication.editor().putInt("swipeCount", jsonObject.getInt("swap_count")).commit();
                    swipeCounter = jsonObject.getInt("swap_count");
                    RevealApplication.editor().putInt("mode", jsonObject.getInt("mode")).commit();

                    int swapcounter = RevealApplication.shared().getInt("swipeCount", 0) + RevealApplication.profileImageUrls.size();
                    if (RevealApplication.shared().getInt("ispaid", 0) == 1) {
                        if (swapcounter >= 100)
                            RevealApplication.SWIPE_LIMIT = 100;
                        else
                            RevealApplication.SWIPE_LIMIT = swapcounter;
                    } else {
                        if (swapcounter >= 10)
                            RevealApplication.SWIPE_LIMIT = 10;
                        else
                            RevealApplication.SWIPE_LIMIT = swapcounter;
                    }

                    if (isLastItem) {
                        isLastItem = false;
                        RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DASHBOARD);
                        getUserDetails();
                    }
                } else {
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
                        Toast.makeText(getActivity(), result.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestTag.equalsIgnoreCase(Constants.REQUEST_CHAT_USER)) {
            mainUser_Rl.setVisibility(View.VISIBLE);
            try {
                JSONObject result = new JSONObject(response);
                try {
                    if (result.getInt("is_deleted") == 1) {
                        RevealApplication.logout(getActivity(), getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result.getBoolean("status")) {
                    Intent intent = new Intent();
                    intent.setAction(Constants.REFRESH_MATCHES_PENDING);
                    getActivity().sendBroadcast(intent);

                    JSONObject jsonObject = result.getJSONObject("detail");
                    RevealApplication.editor().putInt("ispaid", jsonObject.getInt("is_paid")).commit();
                    RevealApplication.editor().putInt("swipeCount", jsonObject.getInt("swap_count")).commit();
                    swipeCounter = jsonObject.getInt("swap_count");
                    RevealApplication.editor().putInt("mode", jsonObject.getInt("mode")).commit();
                    RevealApplication.editor().putString("last_swap_time", jsonObject.getString("last_swap_time")).commit();

                    int swapcounter = RevealApplication.shared().getInt("swipeCount", 0) + RevealApplication.profileImageUrls.size();
                    if (RevealApplication.shared().getInt("ispaid", 0) == 1) {
                        if (swapcounter >= 100)
                            RevealApplication.SWIPE_LIMIT = 100;
                        else
                            RevealApplication.SWIPE_LIMIT = swapcounter;
                    } else {
                        if (swapcounter >= 10)
                            RevealApplication.SWIPE_LIMIT = 10;
                        else
                            RevealApplication.SWIPE_LIMIT = swapcounter;
                    }
                    if (RevealApplication.profileImageUrls.size() <= 0) {
                        RevealApplication.hasProfiles = false;
                        noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                        users_Rl.setVisibility(View.GONE);
                        popupHookUpVisible_Rl.setVisibility(View.GONE);
                        if (isHookUpTabSelected) {
                            hookUpPage = 1;
                            hookUpUserIdArray.clear();
                            hookUpProfileImages.clear();
                            RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);
                            getHookUpUsers();
                        } else if (!isRevealTabSelected) {
                            discoveryPage = 1;
                            discoveryUserIdArray.clear();
                            discoveryProfileImages.clear();
                            RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);
                            getDiscoveryUsers();
                        }

                    }
                } else {
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
                        Toast.makeText(getActivity(), result.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestTag.equalsIgnoreCase(Constants.REPORT_USERS)) {
            try {
                JSONObject result = new JSONObject(response);
                try {
                    if (result.getInt("is_deleted") == 1) {
                        RevealApplication.logout(getActivity(), getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result.getBoolean("status")) {
                    try {
                        if (result.getInt("umatch") == 1) {
                            RevealApplication.isMessageSend = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    reportSubmittedPopup();
                } else {
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
                        Toast.makeText(getActivity(), result.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestTag.equalsIgnoreCase(Constants.BLOCK_USER)) {
            try {
                JSONObject result = new JSONObject(response);
                try {
                    if (result.getInt("is_deleted") == 1) {
                        RevealApplication.logout(getActivity(), getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result.getBoolean("status")) {
                    Toast.makeText(getActivity(), result.getString("message"), Toast.LENGTH_LONG).show();
                    RevealApplication.profileImageUrls.remove(RevealApplication.profileImageUrls.size() - 1);
                    RevealApplication.userIdArray.remove(RevealApplication.userIdArray.size() - 1);
                    if (isRevealTabSelected) {
                        revealProfileImages.remove(revealProfileImages.size() - 1);
                        revealUserIdArray.remove(revealUserIdArray.size() - 1);
                    } else if (isHookUpTabSelected) {
                        hookUpProfileImages.remove(hookUpProfileImages.size() - 1);
                        hookUpUserIdArray.remove(hookUpUserIdArray.size() - 1);
                    } else {
                        discoveryProfileImages.remove(discoveryProfileImages.size() - 1);
                        discoveryUserIdArray.remove(discoveryUserIdArray.size() - 1);
                    }
                    if (RevealApplication.profileImageUrls.size() > 0) {
                        if (RevealApplication.profileImageUrls.size() == 0) {
                            if (isRevealTabSelected) {
                                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DASHBOARD);
                                getUserDetails();
                            } else if (isHookUpTabSelected) {
                                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);
                                getHookUpUsers();
                            } else {
                                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);
                                getDiscoveryUsers();
                            }
                        }
                        makeDynamicView();
                    } else {
                        if (isRevealTabSelected) {

                            if (totalPages > page) {
                                page++;
                                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DASHBOARD);
                                getUserDetails();
                            } else {
                                page = 1;
                                RevealApplication.hasProfiles = false;
                                noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                                users_Rl.setVisibility(View.GONE);
                                popupHookUpVisible_Rl.setVisibility(View.GONE);
                                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DASHBOARD);
                                getUserDetails();
                            }
                        } else if (isHookUpTabSelected) {
                            if (totalPagesHookUp > hookUpPage) {
                                hookUpPage++;
                                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);
                                getHookUpUsers();
                            } else {
                                hookUpPage = 1;
                                RevealApplication.hasProfiles = false;
                                noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                                users_Rl.setVisibility(View.GONE);
                                popupHookUpVisible_Rl.setVisibility(View.GONE);
                                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);
                                getHookUpUsers();
                            }

                        } else {
                            if (totalPagesDiscovery > discoveryPage) {
                                discoveryPage++;
                                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);
                                getDiscoveryUsers();
                            } else {
                                discoveryPage = 1;
                                RevealApplication.hasProfiles = false;
                                noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                                users_Rl.setVisibility(View.GONE);
                                popupHookUpVisible_Rl.setVisibility(View.GONE);
                                RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);
                                getDiscoveryUsers();
                            }

                        }
                    }
                } else {
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
                        Toast.makeText(getActivity(), result.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestTag.equalsIgnoreCase(Constants.IN_APP_PURCHASE)) {
            try {
                JSONObject result = new JSONObject(response);
                try {
                    if (result.getInt("is_deleted") == 1) {
                        RevealApplication.logout(getActivity(), getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Webservices.checkTypeOfUpdate(result.getString("update_type"), getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result.getBoolean("status")) {
                    RevealApplication.editor().putInt("ispaid", result.getInt("is_paid")).commit();
                    RevealApplication.editor().putInt("mode", result.getInt("mode")).commit();
                    if (RevealApplication.shared().getInt("mode", 0) == ModeTypes.ANONYOMOUS_MODE)
                        userImage_Iv.setImageResource(R.drawable.ic_launcher_reveal);
                    else
                        ImageUtilities.CircularImageUsingGlideMedium(getActivity(), userImage_Iv, RevealApplication.shared().getString("profile_image", ""), R.drawable.malethumb, progress_bar);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestTag.equalsIgnoreCase(Constants.CHECK_IN_CHECKOUT)) {

            try {
                JSONObject result = new JSONObject(response);
                try {
                    if (result.getInt("is_deleted") == 1) {
                        RevealApplication.logout(getActivity(), getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Webservices.checkTypeOfUpdate(result.getString("update_type"), getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result.getBoolean("status")) {

                    RevealApplication.editor.putInt("hookup_notification", 1).commit();
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(Constants.REFRESH_PROFILE);
                    getActivity().sendBroadcast(broadcastIntent);


                    hookUpProfileImages.clear();
                    hookUpUserIdArray.clear();
                    noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                    users_Rl.setVisibility(View.GONE);
                    popupHookUpVisible_Rl.setVisibility(View.GONE);
                    RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);
                    getHookUpUsers();

                    if (!RevealApplication.shared().getBoolean("dontshowHookUp", false)) {
                        dontShowHookUpPopup(getActivity());
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        mainUser_Rl.setVisibility(View.VISIBLE);
        try {
            if (customprogressdial.isShowing())
                customprogressdial.hideDialog();
            if (customprogressdialDiscovery.isShowing())
                customprogressdialDiscovery.hideDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkConnectivityChild(String requestTag) {
        if (requestTag.equalsIgnoreCase(Constants.GET_DASHBOARD)) {
            RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DASHBOARD);
            RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);
            getUserDetails();
        } else if (requestTag.equalsIgnoreCase(Constants.GET_HOOKUP)) {
            RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DASHBOARD);
            RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);
            getHookUpUsers();
        } else if (requestTag.equalsIgnoreCase(Constants.GET_DISCOVERY)) {
            RevealApplication.getInstance().cancelPendingRequests(Constants.GET_DISCOVERY);
            RevealApplication.getInstance().cancelPendingRequests(Constants.GET_HOOKUP);
            getDiscoveryUsers();
        }
    }

    @Override
    public void refreshDotsOnImages(ArrayList userInfoList, LinearLayout mPoints) {
        setUiPageViewController(userInfoList, mPoints);
    }

    CardView mainCard_Cv;


    LinearLayout mPoints;
    ImageView userImage_Iv, moreInfo_Iv, ivMessageIcon;
    ImageView unReaddotLogoTA_Iv;
    CustomRegularText country_Tv;
    CustomBoldText name_Tv;
    CustomLightText noAround_Tv;

    TextView tvMessagetext;
    RippleBackground pulsator;
    int CreditCount = 0;

    @Override
    public void showPopup() {
        try {
            if (RevealApplication.profileImageUrls.size() > 0)
                showPopDialog(RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUiPageViewController(ArrayList<String> userInfoList, LinearLayout mPoints) {

        dotsCount = userInfoList.size();
        mPoints.removeAllViews();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 4, 0, 4);
            mPoints.addView(dots[i], params);
        }

        try {
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopDialog(final ProfileInfo info) {
        // a downward swipe closes the dialog
        final Dialog premium_dialog = new Dialog(getActivity()) {
            @Override
            public boolean onTouchEvent(MotionEvent touchEvent) {
                switch (touchEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = touchEvent.getX();
                        DownPT.y = touchEvent.getY();
                        dismiss();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        PointF mv = new PointF(DownPT.x - touchEvent.getX(), DownPT.y
                                - touchEvent.getY());

                        if (Math.abs(mv.y) > MIN_DISTANCE && mv.y < 0) {
                            dismiss();
                            return true;
                        }
                        break;
                }
                return true;
            }

            PointF DownPT = new PointF(); // Record Mouse Position When Pressed
        };


        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        premium_dialog.setContentView(R.layout.profile_info_popup);


        CustomMediumText name_main_Tv = (CustomMediumText) premium_dialog.findViewById(R.id.tv_name);
        CustomRegularText tv_description;
        final CustomRegularText tv_country = (CustomRegularText) premium_dialog.findViewById(R.id.tv_country);
        CustomRegularText tv_collegename = (CustomRegularText) premium_dialog.findViewById(R.id.tv_collegename);
        CustomRegularText tv_work = (CustomRegularText) premium_dialog.findViewById(R.id.tv_work);
        CustomRegularText tv_distance = (CustomRegularText) premium_dialog.findViewById(R.id.tv_distance);
        CustomBoldText tv_abouttext = (CustomBoldText) premium_dialog.findViewById(R.id.tv_abouttext);
        tv_description = (CustomRegularText) premium_dialog.findViewById(R.id.tv_description);

        CustomBoldText tv_interest = (CustomBoldText) premium_dialog.findViewById(R.id.tv_interest);
        CustomMediumText tv_block_report = (CustomMediumText) premium_dialog.findViewById(R.id.tv_block_report);
        isReported = info.getIs_report();

        if (isRevealTabSelected)
            name_main_Tv.setText(info.getName() + ", " + info.getAge());
        else {
            if (info.getMode().equalsIgnoreCase("1"))
                name_main_Tv.setText(info.getName() + ", " + info.getAge());
            else
                name_main_Tv.setText("Anonymous, " + info.getAge());
        }

        if (info.getState().equalsIgnoreCase("") && !info.getCountry().equalsIgnoreCase("")) {
            tv_country.setText(info.getCountry());
            tv_country.setVisibility(View.VISIBLE);
        } else if (!info.getState().equalsIgnoreCase("") && info.getCountry().equalsIgnoreCase("")) {
            tv_country.setText(info.getState());
            tv_country.setVisibility(View.VISIBLE);
        } else if (info.getState().equalsIgnoreCase("") && info.getCountry().equalsIgnoreCase("")) {
            tv_country.setText("");
            tv_country.setVisibility(View.GONE);
        } else if (!info.getState().equalsIgnoreCase("") || !info.getCountry().equalsIgnoreCase("")) {
            tv_country.setText(info.getState() + ", " + info.getCountry());
            tv_country.setVisibility(View.VISIBLE);
        }
        if (info.getLives_status().equalsIgnoreCase("0"))
            tv_country.setVisibility(View.GONE);
        else
            tv_country.setVisibility(View.VISIBLE);

        if (info.getCheck_college_uni().equalsIgnoreCase(""))
            tv_collegename.setVisibility(View.GONE);
        else {
            tv_collegename.setVisibility(View.VISIBLE);
            tv_collegename.setText(info.getCheck_college_uni().replace("****^", ","));
        }
        if (info.getCurrent_work().equalsIgnoreCase(""))
            tv_work.setVisibility(View.GONE);
        else {
            tv_work.setVisibility(View.VISIBLE);
            tv_work.setText(info.getCurrent_work().replace("****^", ","));
        }

        try {
            if (Float.valueOf(info.getDistance()) < 1)
                tv_distance.setText("Less than a km");
            else if (info.getDistance().equals("1"))
                tv_distance.setText("1 km away");
            else
                tv_distance.setText(info.getDistance() + " km away");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (info.getAbout().equalsIgnoreCase("")) {
            tv_abouttext.setVisibility(View.GONE);
            tv_description.setVisibility(View.GONE);
        } else {
            tv_abouttext.setVisibility(View.VISIBLE);
            tv_description.setVisibility(View.VISIBLE);
            if (isRevealTabSelected)
                tv_abouttext.setText("About " + info.getName());
            else {
                if (info.getMode().equalsIgnoreCase("1"))
                    tv_abouttext.setText("About " + info.getName());
                else
                    tv_abouttext.setText("About Anonymous");
            }
            tv_description.setText(info.getAbout());
        }

        final RecyclerView my_recycler_view;
        NestedScrollView scrollview_main;
        Button button_test = (Button) premium_dialog.findViewById(R.id.bt_test);
        Button cross_Bt = (Button) premium_dialog.findViewById(R.id.bt_test1);
        my_recycler_view = (RecyclerView) premium_dialog.findViewById(R.id.rv_interest);
        scrollview_main = (NestedScrollView) premium_dialog.findViewById(R.id.sv_main);

        button_test.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed

            @Override
            public boolean onTouch(View v, MotionEvent touchEvent) {
                switch (touchEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = touchEvent.getX();
                        DownPT.y = touchEvent.getY();
                        premium_dialog.dismiss();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        PointF mv = new PointF(DownPT.x - touchEvent.getX(), DownPT.y
                                - touchEvent.getY());

                        if (Math.abs(mv.y) > MIN_DISTANCE) {
                            if (mv.y < 0) {
                                premium_dialog.dismiss();
                                return true;
                            } else
                                return false;
                        }
                        break;
                }
                return true;
            }
        });
        tv_block_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                premium_dialog.dismiss();
                morePopup(info.getId(), info.getName());
            }
        });

        scrollview_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                premium_dialog.dismiss();
            }
        });
        cross_Bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.dismiss();
            }
        });

        if (!info.getInterests().equalsIgnoreCase("")) {


            ArrayList<String> interestList = new ArrayList<>();
            String arrString[] = info.getInterests().split(",");
            interestList = new ArrayList<>(Arrays.asList(arrString));

            tv_interest.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager layoutManagerHookUp = new LinearLayoutManager(getActivity());
            my_recycler_view.setHasFixedSize(true);
            my_recycler_view.setLayoutManager(layoutManagerHookUp);

            InterestRecycler interestRecyclerAdapter = new InterestRecycler(getActivity(), interestList, premium_dialog, cross_Bt);
            my_recycler_view.setAdapter(interestRecyclerAdapter);
        } else {
            tv_interest.setVisibility(View.GONE);
        }

        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        premium_dialog.getWindow().setGravity(Gravity.BOTTOM);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();
    }


    @Override
    public void sendMessagePopup(int discoveryClickCounter) {
        selectedDiscoveryPosition = discoveryClickCounter;
        showMessagePopup(getActivity());
    }

    @Override
    public void viewUserProfile(int discoveryClickCounter) {
        try {
            if (discoveryProfileImages.size() > 0) {
                selectedDiscoveryPosition = discoveryClickCounter;
                showPopDialog(discoveryProfileImages.get(discoveryClickCounter));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dontShowPopup(Context mCtx) {
        final Dialog premium_dialog_Donshow = new Dialog(mCtx);
        premium_dialog_Donshow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog_Donshow.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        premium_dialog_Donshow.setContentView(R.layout.dashboard_donot_show_popup);
        TextView message_Tv = (TextView) premium_dialog_Donshow.findViewById(R.id.tv_messagetext);
        message_Tv.setVisibility(View.GONE);
        TextView gotit_Tv = (TextView) premium_dialog_Donshow.findViewById(R.id.tv_gotit);
        final AppCompatCheckBox donot_show_Cb = (AppCompatCheckBox) premium_dialog_Donshow.findViewById(R.id.cb_donotshow);
        gotit_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                premium_dialog_Donshow.dismiss();
                if (donot_show_Cb.isChecked()) {
                    RevealApplication.editor().putBoolean("dontshow", true).commit();
                }
            }
        });

        premium_dialog_Donshow.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        premium_dialog_Donshow.getWindow().setGravity(Gravity.CENTER);
        premium_dialog_Donshow.setCancelable(false);
        premium_dialog_Donshow.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog_Donshow.show();
    }


    public void dontShowHookUpPopup(Context mCtx) {
        final Dialog premium_dialog_Donshow = new Dialog(mCtx);
        premium_dialog_Donshow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog_Donshow.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        premium_dialog_Donshow.setContentView(R.layout.hookup_donot_show_popup);
        TextView gotit_Tv = (TextView) premium_dialog_Donshow.findViewById(R.id.tv_gotit);
        final AppCompatCheckBox donot_show_Cb = (AppCompatCheckBox) premium_dialog_Donshow.findViewById(R.id.cb_donotshow);
        gotit_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                premium_dialog_Donshow.dismiss();
                if (donot_show_Cb.isChecked()) {
                    RevealApplication.editor().putBoolean("dontshowHookUp", true).commit();
                }
            }
        });

        premium_dialog_Donshow.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        premium_dialog_Donshow.getWindow().setGravity(Gravity.CENTER);
        premium_dialog_Donshow.setCancelable(false);
        premium_dialog_Donshow.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog_Donshow.show();
    }

    public void showMessagePopup(final Context mCtx) {
        final Dialog premium_dialog = new Dialog(mCtx);
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        premium_dialog.setContentView(R.layout.dashboard_send_message_popup);
        final EditText message_Et = (EditText) premium_dialog.findViewById(R.id.et_message);
        final ImageView sendMessage_Iv = (ImageView) premium_dialog.findViewById(R.id.iv_sendmessage);
        premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        message_Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (message_Et.getText().toString().trim().length() > 0)
                    sendMessage_Iv.setImageResource(R.mipmap.msg_purple_sent);
                else
                    sendMessage_Iv.setImageResource(R.mipmap.msg_grey_not_sent);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        message_Et.setText(messageToBeSend);
        sendMessage_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.dismiss();
                if (message_Et.getText().toString().trim().equalsIgnoreCase("")) {
                    ivMessageIcon.setImageResource(R.drawable.ic_white_msg);
                    messageToBeSend = "";
                } else {
                    ivMessageIcon.setImageResource(R.drawable.ic_color_msg);
                    messageToBeSend = message_Et.getText().toString().trim();
                }
            }
        });
        premium_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Utility.hideKeyboardOnButtonHit(mCtx, message_Et);
            }
        });
        premium_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Utility.hideKeyboardOnButtonHit(mCtx, message_Et);
            }
        });
        premium_dialog.getWindow().setGravity(Gravity.BOTTOM);
        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();
    }

    private void morePopup(final String id, final String name) {

        final Dialog premium_dialog_more = new Dialog(getActivity());
        premium_dialog_more.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog_more.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        premium_dialog_more.setContentView(R.layout.report_popup);

        LinearLayout items_Ll = (LinearLayout) premium_dialog_more.findViewById(R.id.ll_items);
        CustomRegularText cancel_Tv = (CustomRegularText) premium_dialog_more.findViewById(R.id.tv_cancel);
        CustomRegularText block_Tv = (CustomRegularText) premium_dialog_more.findViewById(R.id.tv_reporttext);
        block_Tv.setText("BLOCK " + name.toUpperCase());
        CustomRegularText unmatch_Tv = (CustomRegularText) premium_dialog_more.findViewById(R.id.tv_unmatch);
        cancel_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog_more.cancel();
            }
        });
        if (isReported == 1) {
            unmatch_Tv.setEnabled(false);
            unmatch_Tv.setAlpha(0.5f);
            unmatch_Tv.setText("REPORTED");
        } else {
            unmatch_Tv.setAlpha(1.0f);
            unmatch_Tv.setEnabled(true);
            unmatch_Tv.setText("REPORT " + name.toUpperCase());
        }
        block_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog_more.cancel();
                blockUser(id);
            }
        });
        unmatch_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog_more.cancel();
                reportPopup(id);
            }
        });

        premium_dialog_more.setCancelable(true);
        premium_dialog_more.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        premium_dialog_more.getWindow().setGravity(Gravity.BOTTOM);
        premium_dialog_more.setCancelable(true);
        premium_dialog_more.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog_more.show();
    }

    private void blockUser(String id) {
        if (Utility.hasInternetConection(getActivity())) {
            customprogressdial.showDialog();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", RevealApplication.shared().getString("id", ""));
            params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            params.put("to_id", id);
            Webservices.APICall(getActivity(), Constants.BLOCK_USER, this, params);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }

    }

    private void reportPopup(final String id) {
        final Dialog premium_dialog = new Dialog(getActivity());
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        premium_dialog.setContentView(R.layout.report_user_popup);
        ImageView cross_Bt = (ImageView) premium_dialog.findViewById(R.id.iv_cross);
        cross_Bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.cancel();
            }
        });
        final CustomRegularText inapp_message_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_inapp_message);
        LinearLayout inapp_message_Ll = (LinearLayout) premium_dialog.findViewById(R.id.ll_inapp_message);
        inapp_message_Ll.setVisibility(View.GONE);
        final CustomRegularText inapp_photos_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_inapp_photos);
        LinearLayout inapp_photos_Ll = (LinearLayout) premium_dialog.findViewById(R.id.ll_inapp_photos);

        final CustomRegularText bad_behaviour_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_bad_behavior);
        LinearLayout bad_behaviour_Ll = (LinearLayout) premium_dialog.findViewById(R.id.ll_bad_behavior);
        bad_behaviour_Ll.setVisibility(View.GONE);
        final CustomRegularText spam_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_spam);
        LinearLayout spam_Ll = (LinearLayout) premium_dialog.findViewById(R.id.ll_spam);
        final CustomRegularText other_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_other);
        LinearLayout ll_other = (LinearLayout) premium_dialog.findViewById(R.id.ll_other);
        final AppCompatImageView other_Iv = (AppCompatImageView) premium_dialog.findViewById(R.id.iv_other);

        inapp_message_Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportUsers(inapp_message_Tv.getText().toString().trim(), id);
                premium_dialog.cancel();

            }
        });
        inapp_photos_Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportUsers(inapp_photos_Tv.getText().toString().trim(), id);
                premium_dialog.cancel();


            }
        });
        bad_behaviour_Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportUsers(bad_behaviour_Tv.getText().toString().trim(), id);

                premium_dialog.cancel();
            }
        });

        spam_Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportUsers(spam_Tv.getText().toString().trim(), id);

                premium_dialog.cancel();

            }
        });
        ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                other_Iv.setImageResource(R.drawable.ic_alert);
                premium_dialog.cancel();
                reportOtherPopup(id);

            }
        });


        premium_dialog.setCancelable(false);
        premium_dialog.getWindow().setLayout(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        premium_dialog.getWindow().setGravity(Gravity.CENTER);
        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();


    }

    private void reportOtherPopup(final String id) {
        final Dialog premium_dialog = new Dialog(getActivity());
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        premium_dialog.setContentView(R.layout.report_other_popup);
        final RelativeLayout outer_Rl = (RelativeLayout) premium_dialog.findViewById(R.id.rl_outer);
        ImageView cross_Bt = (ImageView) premium_dialog.findViewById(R.id.iv_cross);
        cross_Bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.cancel();
            }
        });
        final CustomRegularText submitreport_Tv = (CustomRegularText) premium_dialog.findViewById(R.id.tv_submitreport);
        final EditText reason_Et = (EditText) premium_dialog.findViewById(R.id.et_reason);
        final ImageView back_Iv = (ImageView) premium_dialog.findViewById(R.id.iv_back);


        outer_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        back_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.cancel();
                reportPopup(id);
            }
        });


        submitreport_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!(reason_Et.getText().toString().trim().equalsIgnoreCase(""))) {
                    reportUsers(reason_Et.getText().toString().trim(), id);
                    premium_dialog.cancel();
                } else {
                    Utility.generalPopup(getActivity(), getResources().getString(R.string.reason_report));
                }


            }
        });

        premium_dialog.setCancelable(false);
        premium_dialog.getWindow().setLayout(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        premium_dialog.getWindow().setGravity(Gravity.CENTER);
        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();
    }

    private void reportSubmittedPopup() {
        isReported = 1;
        RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).setIs_report(isReported);
        final Dialog premium_dialog = new Dialog(getActivity());
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        premium_dialog.setContentView(R.layout.report_submitted_popup);
        ImageView cross_Bt = (ImageView) premium_dialog.findViewById(R.id.iv_cross);

        cross_Bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.cancel();
            }
        });

        premium_dialog.setCancelable(false);
        premium_dialog.getWindow().setLayout(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        premium_dialog.getWindow().setGravity(Gravity.CENTER);
        premium_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                RevealApplication.isMessageSend = true;
            }
        });
        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();


    }

    private void reportUsers(String reason, String id) {
        if (Utility.hasInternetConection(getActivity())) {
            customprogressdial.showDialog();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", RevealApplication.shared().getString("id", ""));
            params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            params.put("to_id", id);
            params.put("message", reason);
            Webservices.APICall(getActivity(), Constants.REPORT_USERS, this, params);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }

    }


    public class BroadCastRecieverSwipe extends BroadcastReceiver {

        public BroadCastRecieverSwipe() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Constants.SEND_BROADCAST_FOR_SWIPE_RIGHT_GIRLS)) {
                try {
                    updateToPaidUser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equalsIgnoreCase(Constants.UPADTE_LOGO_REDDOT)) {
                if (RevealApplication.shared().getBoolean("show_new_red_dot", false)) {
                    updateScreensFromBroadCast(true);
                } else {
                    unReaddotLogoTA_Iv.setVisibility(View.GONE);
                }
            } else if (intent.getAction().equalsIgnoreCase(Constants.HIT_API_DASHBOARD)) {
                revealProfileImages.clear();
                revealUserIdArray.clear();
                discoveryProfileImages.clear();
                discoveryUserIdArray.clear();
                hookUpProfileImages.clear();
                hookUpUserIdArray.clear();
                noAroundYouLayout_Rl.setVisibility(View.VISIBLE);
                users_Rl.setVisibility(View.GONE);
                popupHookUpVisible_Rl.setVisibility(View.GONE);
                updateScreensFromBroadCast(false);
            } else if (intent.getAction().equalsIgnoreCase(Constants.REFRESH_MESSAGES)) {
                if (RevealApplication.shared().getBoolean("show_new_red_dot", false)) {
                    updateScreensFromBroadCast(true);
                } else {
                    unReaddotLogoTA_Iv.setVisibility(View.GONE);
                }
            } else if (intent.getAction().equalsIgnoreCase(Constants.UPDATE_CREDIT_COUNT)) {
                CreditCount = RevealApplication.shared().getInt("creditCount", 0);
                creditCount_Tv.setText("" + RevealApplication.shared().getInt("creditCount", 0));

            }

        }

    }

    public class PointF {
        public PointF() {
            x = 0;
            y = 0;
        }

        public PointF(float fx, float fy) {
            x = fx;
            y = fy;
        }

        public float x;
        public float y;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hookup_tab:
                hookUpTab();
                break;
            case R.id.discovery_tab:
                discoveryTab();
                break;
            case R.id.reveals_tab:
                revealsTab();
                break;
            case R.id.iv_moreinfo:
                try {
                    if (RevealApplication.profileImageUrls.size() > 0)
                        showPopDialog(RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ivMessageIcon:
                sendMessagePopup(discoveryProfileImages.size() - 1);
                break;
            case R.id.tv_creditcount:
                if (CreditCount == 0) {

                    BaseClassActivity activity = (BaseClassActivity) getActivity();
                    BaseClassActivity.creditPopup(getActivity(), true);
                } else {
                    BaseClassActivity activity = (BaseClassActivity) getActivity();
                    BaseClassActivity.creditPopup(getActivity(), false);
                }
                break;
            case R.id.tv_CheckInNow:
                enableCheckInAPI();
                break;


        }
    }

    private void enableCheckInAPI() {
        if (Utility.hasInternetConection(getActivity())) {
            customprogressdial.showDialog();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", RevealApplication.shared().getString("id", ""));
            params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            params.put("action", "1");
            Webservices.APICall(getActivity(), Constants.CHECK_IN_CHECKOUT, this, params);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }

    }

    public void updateToPaidUser() {
        if (Utility.hasInternetConection(getActivity())) {
            customprogressdial.showDialog();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", RevealApplication.shared().getString("id", ""));
            params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            params.put("is_paid", "1");
            Webservices.APICall(getActivity(), Constants.IN_APP_PURCHASE, this, params);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }

    }
}
