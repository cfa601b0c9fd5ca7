/*
 * Runs a one-to-one chat between the signed-in user and one other user, whose profile JSON arrives
 * in the intent extras and is read as a MatchedPendingModel or a MessageListModel according to the
 * static RevealApplication.isFromMatches flag. Each server call is a map of string fields sent
 * through Webservices.APICall with this activity as callback, and onSuccess picks its handling
 * branch by endpoint url. History loads page by page into chatList, with older pages inserted at
 * the top on swipe refresh. Newer messages are appended after a msg_id cursor following each
 * successful send and each REFRESH_MESSAGES broadcast received in the foreground. Dialogs cover
 * GIFs, date and hook-up choices, block, report and unmatch.
 */
package com.ralvelio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvelio.adapters.ChatMessageRecycler;
import com.ralvelio.customclass.CustomLightText;
import com.ralvelio.customclass.CustomMediumText;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.interfaces.NetworkConnectivityInterface;
import com.ralvelio.models.ChatMessageModel;
import com.ralvelio.models.MatchedPendingModel;
import com.ralvelio.models.MessageListModel;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.CustomProgressDialog;
import com.ralvelio.utilities.KeyboardUtils;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.Webservices;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the callbacks this screen relies on: onClick for its own views, onSuccess and onError
 * for every Webservices.APICall made here, and checkConnectivityChild, which reruns setDefaults
 * when it receives the "setDefaults" tag that getMessages hands to the network popup.
 */
public class MessageActivity extends BaseClassActivity implements View.OnClickListener, GetResponseInterface, NetworkConnectivityInterface
{
	/**
	 * Static handle to the most recently created chat screen, set in onCreate and cleared in
	 * onDestroy only while it still points at that instance.
	 */
	static Activity activity;
	ProgressBar progress_bar_profilemainpic;
	RelativeLayout footer_Rl;
	AppCompatImageView moreMenu_Iv;
	Bundle extras;
	/**
	 * Filled in onCreate only when RevealApplication.isFromMatches is true and otherwise left
	 * null, so each use is guarded by the same flag or wrapped in try/catch.
	 */
	MatchedPendingModel modelInfo;
	/**
	 * The other profile source: filled from the extras when the flag is false, or created empty by
	 * the fallback in setDefaults. GET_MESSAGE responses then overwrite its name, picture, report
	 * state and ioi values.
	 */
	MessageListModel messageInfo;
	ProgressBar progress_bar_profilepic;
	RecyclerView mesage_Rv;
	CustomProgressDialog customprogressdial;
	LinearLayoutManager mManager;
	AppCompatImageView profilePic_Iv;
	CustomRegularText matchDate_Tv;
	CustomRegularText matchText_Tv;
	CustomRegularText name_Tv;
	Context ctx = this;
	SwipeRefreshLayout swipeContainer;
	/**
	 * Messages in display order, oldest at index 0 and newest at the end. Paged loads insert at
	 * index 0 and latest loads append. The adapters built in setDefaults and onSuccess are given
	 * this same list, and notifyDataSetChanged is called after it changes.
	 */
	ArrayList<ChatMessageModel> chatList = new ArrayList<ChatMessageModel>();
	AppCompatImageView back_Iv;
	RelativeLayout profilePicHeader_Rl;
	RelativeLayout profilePicMain_Rl;
	ChatMessageRecycler rcAdapter;
	ImageView profilePicMain_Iv;
	Gson gson;
	ImageView chat_Iv;
	ImageView date_Iv;
	CustomRegularText gifBtn_Tv;
	ImageView hookUp_Iv;
	EditText message_Et;
	/**
	 * Chooses the transition in onResume and flips each time: false picks push_down and sets it
	 * true, true picks the slide pair and sets it false. onBackPressed sets it to true before
	 * leaving for the dashboard.
	 */
	boolean isbackpressed = false;
	/**
	 * True while the GIF strip is shown. The GIF button toggles it, and a GIF tap or the keyboard
	 * opening resets it to false.
	 */
	boolean isShowing = false;
	ImageView sendMessage_Iv;
	/**
	 * page is 1-based and grows through swipe refresh; a failed pull takes its step back. pageSize
	 * rows are asked per request. totalPages comes from the server and is only updated when a page
	 * holds rows.
	 */
	int page = 1;
	int pageSize = 8;
	int totalPages = 0;
	LinearLayout intents_Ll;
	LinearLayout messagePresent_Ll;
	LinearLayout noMessage_Ll;
	BroadCastMessageRefresh rReciever;
	/**
	 * Cursor for GET_LATEST_MESSAGE. It stays 0 until the first page with rows arrives, takes the
	 * id of the lowest row of that page, and then moves to the last row of each latest batch.
	 */
	int msg_id = 0;
	CustomRegularText noMessageDate_Tv;
	String url1;
	/**
	 * Id of the other user, sent as receiver_id or to_id by every request here. It comes from the
	 * model's user_id, or from the "message_user_id" extra on the fallback path.
	 */
	String recieverId = "";
	/**
	 * GIF urls from the last GET_GIFDATA response, cleared before each refill. The url itself is
	 * the message text when a GIF is sent.
	 */
	ArrayList<String> gifArray = new ArrayList<String>();
	/**
	 * False until the first page with rows arrives. While it is false, getMessages shows the
	 * progress dialog and the page handler records msg_id and scrolls to the bottom. Afterwards,
	 * pages scroll to the top instead.
	 */
	boolean isFirstTimeLoadChat = false;
	/**
	 * Set to 1 when the server reports is_report 1 or a report succeeds. morePopup then disables
	 * the report entry.
	 */
	int isReported = 0;
	HorizontalScrollView gifs_Hsv;
	LinearLayout gifs_Ll;
	LinearLayout outer_Ll;
	/**
	 * Lets the keyboard listener act once per opening instead of on every visible callback.
	 */
	boolean isKeyboardVisible = false;
	/**
	 * Coach-mark popup from displayPopupWindow. It stays null until the first call, and each call
	 * dismisses the previous popup before building a new one.
	 */
	PopupWindow popup;
	/**
	 * Serialized current profile model, handed to ChatMessageRecycler and to UserProfileActivity
	 * as "user_info_object". It is rebuilt before each of those uses so it carries the latest
	 * server data.
	 */
	String json = "";
	/**
	 * Server value from is_credit, sent back with each message. When it is 1, the unmatch entry
	 * reads REMOVE and confirming calls blackListUser instead of unMatchUsers.
	 */
	int isCredit = 0;
	/**
	 * Sent with each message. It starts at "0" and takes the discovery_status of the last row
	 * parsed from any page or latest response.
	 */
	String discovery_status = "0";
	TextView noDiscovery_Tv;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = this;

		setContentView(R.layout.activity_message);
		// Built once and shared by every request that blocks the screen; onSuccess and onError
		// close it.
		customprogressdial = new CustomProgressDialog(ctx, "", false);

		extras = getIntent().getExtras();

		// Created once, so the same instance is registered in onResume and unregistered in onPause
		// across every resume.
		rReciever = new BroadCastMessageRefresh();

		// One Gson instance parses the extras and serializes the model for the adapter and the
		// profile screen.
		gson = new Gson();

		// Parses "user_info_object" as whichever model the static flag selects. If the extras are
		// absent or the JSON cannot be parsed, the exception is printed and the model stays null,
		// which sends setDefaults into its fallback branch.
		try {
			if (RevealApplication.isFromMatches) {
				Type type = new TypeToken<MatchedPendingModel>() {}.getType();

				modelInfo = gson.fromJson(extras.getString("user_info_object", ""), type);
			} else {
				Type type = new TypeToken<MessageListModel>() {}.getType();

				messageInfo = gson.fromJson(extras.getString("user_info_object", ""), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
		swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
		        android.R.color.holo_green_light, android.R.color.holo_orange_light,
		        android.R.color.holo_red_light);
		noMessageDate_Tv = (CustomRegularText) findViewById(R.id.tv_nomessagedate);

		profilePic_Iv = (AppCompatImageView) findViewById(R.id.iv_profilepic);

		profilePicHeader_Rl = (RelativeLayout) findViewById(R.id.rl_profilepicheader);
		profilePicHeader_Rl.setOnClickListener(this);

		profilePicMain_Iv = (ImageView) findViewById(R.id.iv_profilepicmain);

		profilePicMain_Rl = (RelativeLayout) findViewById(R.id.rl_profilepicmain);
		profilePicMain_Rl.setOnClickListener(this);

		back_Iv = (AppCompatImageView) findViewById(R.id.iv_back);
		back_Iv.setOnClickListener(this);

		moreMenu_Iv = (AppCompatImageView) findViewById(R.id.iv_moremenu);
		moreMenu_Iv.setOnClickListener(this);

		name_Tv = (CustomRegularText) findViewById(R.id.tv_name);

		matchText_Tv = (CustomRegularText) findViewById(R.id.tv_matchtext);

		chat_Iv = (ImageView) findViewById(R.id.iv_chat);
		chat_Iv.setOnClickListener(this);

		date_Iv = (ImageView) findViewById(R.id.iv_date);
		date_Iv.setOnClickListener(this);

		hookUp_Iv = (ImageView) findViewById(R.id.iv_hookup);
		hookUp_Iv.setOnClickListener(this);

		matchDate_Tv = (CustomRegularText) findViewById(R.id.tv_matchdate);

		mesage_Rv = (RecyclerView) findViewById(R.id.rv_mesage);
		mManager = new LinearLayoutManager(ctx);
		mesage_Rv.setHasFixedSize(true);
		mesage_Rv.setLayoutManager(mManager);

		gifBtn_Tv = (CustomRegularText) findViewById(R.id.tv_gifbtn);
		gifBtn_Tv.setOnClickListener(this);
		message_Et = (EditText) findViewById(R.id.et_message);
		sendMessage_Iv = (ImageView) findViewById(R.id.iv_sendmessage);
		sendMessage_Iv.setOnClickListener(this);

		intents_Ll = (LinearLayout) findViewById(R.id.ll_intents);
		intents_Ll.setVisibility(View.GONE);

		messagePresent_Ll = (LinearLayout) findViewById(R.id.ll_messagespresent);
		noMessage_Ll = (LinearLayout) findViewById(R.id.ll_nomessages);

		progress_bar_profilemainpic = (ProgressBar) findViewById(R.id.progress_bar_profilemainpic);
		progress_bar_profilepic = (ProgressBar) findViewById(R.id.progress_bar_profilepic);
		footer_Rl = (RelativeLayout) findViewById(R.id.rl_footer);

		// Until a page with rows arrives, the empty-chat panel is shown instead of the message
		// list.
		messagePresent_Ll.setVisibility(View.GONE);
		noMessage_Ll.setVisibility(View.VISIBLE);
		gifs_Hsv = (HorizontalScrollView) findViewById(R.id.hsv_gifs);
		gifs_Ll = (LinearLayout) findViewById(R.id.ll_gifs);
		outer_Ll = (LinearLayout) findViewById(R.id.ll_outer);
		outer_Ll.setOnClickListener(this);

		noDiscovery_Tv = (TextView) findViewById(R.id.tv_no_discovery);
		noDiscovery_Tv.setVisibility(View.GONE);

		// Runs the header setup and the first GET_MESSAGE request. checkConnectivityChild may run
		// it again after the network popup.
		setDefaults();
	}

	@Override
	public void checkConnectivityChild(String tag)
	{
		// Retry hook for the offline popup opened by getMessages with the tag "setDefaults". The
		// tag is compared case-insensitively, and any other tag is ignored.
		if (tag.equalsIgnoreCase("setDefaults")) {
			setDefaults();
		}
	}

	/**
	 * Set icons of intents, fill the header from the matched or chat list user and load the messages
	 */
	private void setDefaults()
	{
		// Icon setup is isolated, so a null model or a missing ioi value is only printed and the
		// header code below still runs.
		try {
			setIntents();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any exception in this block sends control to the fallback in the catch below. The most
		// common cause is a null model because the extras did not parse.
		try {
			// setDefaults from matched screen
			if (RevealApplication.isFromMatches) {
				name_Tv.setText(modelInfo.getName());

				progress_bar_profilepic.setVisibility(View.VISIBLE);
				progress_bar_profilemainpic.setVisibility(View.VISIBLE);
				ImageUtilities.CircularImageUsingGlideSmall(ctx, profilePic_Iv,
				        modelInfo.getProfile_image(), R.drawable.malethumb, progress_bar_profilepic);

				ImageUtilities.CircularImageUsingGlideMedium(ctx, profilePicMain_Iv,
				        modelInfo.getProfile_image(), R.drawable.malethumb,
				        progress_bar_profilemainpic);

				matchText_Tv.setText(Html
				        .fromHtml("<font color='#333333'>You matched with </font>"
				                + "<font color='#8d1171'>" + modelInfo.getName() + "</font>"));

				recieverId = modelInfo.getUser_id();
			} else { // setDefaults as a normal chat view from top tabs
				name_Tv.setText(messageInfo.getName());

				progress_bar_profilepic.setVisibility(View.VISIBLE);
				progress_bar_profilemainpic.setVisibility(View.VISIBLE);
				ImageUtilities.CircularImageUsingGlideSmall(ctx, profilePic_Iv,
				        messageInfo.getProfile_image(), R.drawable.malethumb,
				        progress_bar_profilepic);

				ImageUtilities.CircularImageUsingGlideMedium(ctx, profilePicMain_Iv,
				        messageInfo.getProfile_image(), R.drawable.malethumb,
				        progress_bar_profilemainpic);
				matchText_Tv.setText(Html
				        .fromHtml("<font color='#333333'>You matched with </font>"
				                + "<font color='#8d1171'>" + messageInfo.getName() + "</font>"));

				recieverId = messageInfo.getUser_id();
			}

			// Serializes the active model for the adapter. For a MessageListModel the user id is
			// written back first, the same way it is done before opening the profile screen.
			if (RevealApplication.isFromMatches) {
				json = gson.toJson(modelInfo);
			} else {
				messageInfo.setUser_id(recieverId);

				json = gson.toJson(messageInfo);
			}
			// The adapter is created before the request, so the list exists while empty. onSuccess
			// replaces it after each successful page with one built from the refreshed json.
			rcAdapter = new ChatMessageRecycler(ctx, chatList, json);
			mesage_Rv.setAdapter(rcAdapter);

			getMessages();

			// Focusing the input jumps to the newest message. With an empty list the target is -1,
			// and any exception from that is caught and printed.
			message_Et.setOnFocusChangeListener(new OnFocusChangeListener()
			{
				public void onFocusChange(View v, boolean hasFocus)
				{
					try {
						mManager.scrollToPosition(chatList.size() - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// When the keyboard opens, the GIF strip closes so the two don't share the space, and
			// the list scrolls to the newest message. The closing callback only clears the flag.
			KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener()
			{
				@Override
				public void onToggleSoftKeyboard(boolean isVisible)
				{
					if (isVisible) {
						try {
							if (!isKeyboardVisible) {
								gifs_Hsv.setVisibility(View.GONE);
								isShowing = false;
								isKeyboardVisible = true;
								mManager.scrollToPosition(chatList.size() - 1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						isKeyboardVisible = false; // just closed
					}
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();

			// Fallback for a missing or unreadable profile. The screen switches to chat-list mode
			// and takes the receiver id straight from "message_user_id". It also marks back as
			// leading to the dashboard and starts with an empty MessageListModel, which the
			// GET_MESSAGE handler fills with a name and picture.
			try {
				RevealApplication.isFromMatches = false;

				recieverId = extras.getString("message_user_id", "");
				RevealApplication.isBackPressedToDashboard = true;

				messageInfo = new MessageListModel();

				getMessages();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Installed on both paths, so a chat opened from a push can page back too.
		swipeContainer
		        .setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener()
		        {
			        @Override
			        public void onRefresh()
			        {
				        // Pages are fetched only while more remain. With totalPages 3 and page 1,
				        // two pulls load pages 2 and 3, and a third pull only stops the spinner.
				        // Before any rows arrive totalPages is 0, so pulls do nothing.
				        if (totalPages > page) {
					        page++;
					        getMessages();
				        } else {
					        if (swipeContainer != null)
						        swipeContainer.setRefreshing(false);
				        }
			        }
		        });
	}

	/**
	 * Set icons of intents(online status, date status & hookup status)
	 */
	private void setIntents()
	{
		// Maps each ioi string to an icon for the model the static flag selects. The chat icon is
		// the same for "0", "1" and "2", while date and hook-up use the matched-screen, clr and
		// flat icons for "0", "1" and "2". Any other value keeps the current icon. A null value
		// throws to the caller, and both callers catch it.
		if (RevealApplication.isFromMatches) {
			if (modelInfo.getChat_ioi().equalsIgnoreCase("0")) {
				chat_Iv.setImageResource(R.mipmap.chatting_ico_matched);
			} else if (modelInfo.getChat_ioi().equalsIgnoreCase("1")) {
				chat_Iv.setImageResource(R.mipmap.chatting_ico_matched);
			} else if (modelInfo.getChat_ioi().equalsIgnoreCase("2")) {
				chat_Iv.setImageResource(R.mipmap.chatting_ico_matched);
			}

			if (modelInfo.getDate_ioi().equalsIgnoreCase("0")) {
				date_Iv.setImageResource(R.mipmap.date_ico_matchedscreen);
			} else if (modelInfo.getDate_ioi().equalsIgnoreCase("1")) {
				date_Iv.setImageResource(R.mipmap.date_ico_clr);
			} else if (modelInfo.getDate_ioi().equalsIgnoreCase("2")) {
				date_Iv.setImageResource(R.mipmap.date_ico_flat);
			}

			if (modelInfo.getHookup_ioi().equalsIgnoreCase("0")) {
				hookUp_Iv.setImageResource(R.mipmap.hookup_ico_matchedscreen);
			} else if (modelInfo.getHookup_ioi().equalsIgnoreCase("1")) {
				hookUp_Iv.setImageResource(R.mipmap.hookup_ico_clr);
			} else if (modelInfo.getHookup_ioi().equalsIgnoreCase("2")) {
				hookUp_Iv.setImageResource(R.mipmap.hookup_ico_flat);
			}
		} else {
			if (messageInfo.getChat_ioi().equalsIgnoreCase("0")) {
				chat_Iv.setImageResource(R.mipmap.chatting_ico_matched);
			} else if (messageInfo.getChat_ioi().equalsIgnoreCase("1")) {
				chat_Iv.setImageResource(R.mipmap.chatting_ico_matched);
			} else if (messageInfo.getChat_ioi().equalsIgnoreCase("2")) {
				chat_Iv.setImageResource(R.mipmap.chatting_ico_matched);
			}

			if (messageInfo.getDate_ioi().equalsIgnoreCase("0")) {
				date_Iv.setImageResource(R.mipmap.date_ico_matchedscreen);
			} else if (messageInfo.getDate_ioi().equalsIgnoreCase("1")) {
				date_Iv.setImageResource(R.mipmap.date_ico_clr);
			} else if (messageInfo.getDate_ioi().equalsIgnoreCase("2")) {
				date_Iv.setImageResource(R.mipmap.date_ico_flat);
			}

			if (messageInfo.getHookup_ioi().equalsIgnoreCase("0")) {
				hookUp_Iv.setImageResource(R.mipmap.hookup_ico_matchedscreen);
			} else if (messageInfo.getHookup_ioi().equalsIgnoreCase("1")) {
				hookUp_Iv.setImageResource(R.mipmap.hookup_ico_clr);
			} else if (messageInfo.getHookup_ioi().equalsIgnoreCase("2")) {
				hookUp_Iv.setImageResource(R.mipmap.hookup_ico_flat);
			}
		}
	}

	/**
	 * Get all the messages of a particular chat both send message & recieve message
	 */
	private void getMessages()
	{
		// Requests page number page, asking for pageSize rows; the response returns to onSuccess
		// under GET_MESSAGE. Offline, nothing is sent and the network popup opens with the
		// "setDefaults" tag, so a retry through checkConnectivityChild reruns the whole setup, not
		// just this call.
		if (Utility.hasInternetConection(ctx)) {
			// Only the first load shows the blocking dialog; later pages rely on the swipe
			// spinner.
			if (!isFirstTimeLoadChat) {
				customprogressdial.showDialog();
			}

			Map<String, String> params = new HashMap<String, String>();

			Map<String, String> nameValuePairs = new HashMap<String, String>();
			nameValuePairs.put("user_id", RevealApplication.shared().getString("id", ""));
			nameValuePairs.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
			nameValuePairs.put("receiver_id", recieverId);
			nameValuePairs.put("page", page + "");
			nameValuePairs.put("page_size", pageSize + "");
			// Records the current receiver in an app-wide static before the request goes out.
			RevealApplication.RECIEVER_MESSAGE_USER_ID = recieverId;
			Webservices.APICall(ctx, Constants.GET_MESSAGE, this, nameValuePairs);
		} else {
			Utility.generalNetworkPopup(ctx,
			        ctx.getResources().getString(R.string.network_disconnected_msg), this,
			        "setDefaults");
		}
	}

	private void getLatestMessages()
	{
		// Sends the msg_id cursor for the same receiver without a progress dialog. The
		// GET_LATEST_MESSAGE branch of onSuccess appends the returned rows and moves the cursor.
		// Offline, only a toast is shown.
		if (Utility.hasInternetConection(ctx)) {
			Map<String, String> params = new HashMap<String, String>();

			Map<String, String> nameValuePairs = new HashMap<String, String>();
			nameValuePairs.put("user_id", RevealApplication.shared().getString("id", ""));
			nameValuePairs.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
			nameValuePairs.put("receiver_id", recieverId);
			nameValuePairs.put("msg_id", msg_id + "");
			Webservices.APICall(ctx, Constants.GET_LATEST_MESSAGE, this, nameValuePairs);
		} else {
			Toast.makeText(ctx, getResources().getString(R.string.connectivity_error),
			        Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Get available Gifs
	 */
	private void getGifData()
	{
		// Loads the GIF list for the strip, and onSuccess stores the urls in gifArray. It runs
		// after every successful page load, so the list is refreshed with each one.
		if (Utility.hasInternetConection(ctx)) {
			Map<String, String> params = new HashMap<String, String>();

			Map<String, String> nameValuePairs = new HashMap<String, String>();
			nameValuePairs.put("user_id", RevealApplication.shared().getString("id", ""));
			nameValuePairs.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
			Webservices.APICall(ctx, Constants.GET_GIFDATA, this, nameValuePairs);
		} else {
			Toast.makeText(ctx, getResources().getString(R.string.connectivity_error),
			        Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Marks the chat as open in shared preferences, then applies the transition chosen by
		// isbackpressed.
		RevealApplication.editor().putBoolean("is_message_opened", true).commit();
		if (isbackpressed) {
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			isbackpressed = false;
		} else if (!isbackpressed) {
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			isbackpressed = true;
		}
		// The refresh receiver is registered here and unregistered in onPause, so broadcasts are
		// handled only while the screen is in the foreground.
		IntentFilter intentFilter = new IntentFilter(Constants.REFRESH_MESSAGES);
		registerReceiver(rReciever, intentFilter);
	}

	@Override
	protected void onPause()
	{
		// Clears the open flag, then removes the receiver. Unregistering must pair with the
		// register in onResume, because unregistering a receiver that is not registered throws.
		RevealApplication.editor().putBoolean("is_message_opened", false).commit();
		super.onPause();
		unregisterReceiver(rReciever);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops the static reference to this finished screen, unless a newer chat has taken it.
		if (activity == this) {
			activity = null;
		}
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches on the clicked view's id; every listener set in onCreate points here.
		switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.iv_moremenu:
				morePopup();
				break;
			// Both profile headers open UserProfileActivity the same way. App-wide flags are
			// reset, and the current model is serialized again so it carries what the last page
			// load added. CHECK_LOGGED_USER false marks the profile as another user's.
			case R.id.rl_profilepicheader:
				RevealApplication.hasProfiles = false;
				RevealApplication.isbackpressed = true;
				RevealApplication.isRegisterpressed = false;
				Intent toProfile = new Intent(ctx, UserProfileActivity.class);
				if (RevealApplication.isFromMatches) {
					json = gson.toJson(modelInfo);
				} else {
					messageInfo.setUser_id(recieverId);

					json = gson.toJson(messageInfo);
				}

				Bundle userPhoneBundle = new Bundle();
				userPhoneBundle.putString("user_info_object", json);
				userPhoneBundle.putBoolean(Constants.CHECK_LOGGED_USER, false);
				toProfile.putExtras(userPhoneBundle);
				ctx.startActivity(toProfile);
				break;
			case R.id.rl_profilepicmain:
				RevealApplication.hasProfiles = false;
				RevealApplication.isbackpressed = true;
				RevealApplication.isRegisterpressed = false;
				toProfile = new Intent(ctx, UserProfileActivity.class);
				if (RevealApplication.isFromMatches) {
					json = gson.toJson(modelInfo);
				} else {
					messageInfo.setUser_id(recieverId);
					json = gson.toJson(messageInfo);
				}

				userPhoneBundle = new Bundle();
				userPhoneBundle.putString("user_info_object", json);
				userPhoneBundle.putBoolean(Constants.CHECK_LOGGED_USER, false);
				toProfile.putExtras(userPhoneBundle);
				ctx.startActivity(toProfile);
				break;
			// Toggles the GIF strip. Opening it hides the keyboard first and rebuilds the strip
			// from gifArray as it is now, which is empty if no GET_GIFDATA response has arrived
			// yet.
			case R.id.tv_gifbtn:
				if (isShowing) {
					gifs_Hsv.setVisibility(View.GONE);
					isShowing = false;
				} else {
					isShowing = true;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(message_Et.getWindowToken(), 0);

					makeDynamicViewForGifs();
				}
				break;
			// Shows the date coach popup until the user has closed it once, and on the same tap
			// sends the date choice. A date ioi of "2" sends is_select "1", "0" sends is_select
			// "0", and "1" sends nothing.
			case R.id.iv_date:
				if (RevealApplication.isFromMatches) {
					json = gson.toJson(modelInfo);

					if (RevealApplication.shared().getBoolean(
					        "show_popup_first_time_date_message", false) == false) {
						displayPopupWindow(date_Iv, 0, modelInfo.getName(), date_Iv, true);
					}
				} else {
					messageInfo.setUser_id(recieverId);
					json = gson.toJson(messageInfo);

					if (RevealApplication.shared().getBoolean(
					        "show_popup_first_time_date_message", false) == false) {
						displayPopupWindow(date_Iv, 0, messageInfo.getName(), date_Iv, true);
					}
				}

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if (RevealApplication.isFromMatches) {
					if (modelInfo.getDate_ioi().equalsIgnoreCase("2")) {
						sendmessage("", "2", "1");
					} else {
						if (modelInfo.getDate_ioi().equalsIgnoreCase("0")) {
							sendmessage("", "2", "0");
						}
					}

				} else {
					if (messageInfo.getDate_ioi().equalsIgnoreCase("2")) {
						sendmessage("", "2", "1");
					} else {
						if (messageInfo.getDate_ioi().equalsIgnoreCase("0")) {
							sendmessage("", "2", "0");
						}
					}
				}
				break;
			// Same flow as the date icon, using the hook-up coach popup, the hook-up ioi and
			// message type "3".
			case R.id.iv_hookup:
				if (RevealApplication.isFromMatches) {
					json = gson.toJson(modelInfo);

					if (RevealApplication.shared().getBoolean(
					        "show_popup_first_time_hookup_message", false) == false) {
						displayPopupWindow(hookUp_Iv, 1, modelInfo.getName(), hookUp_Iv, true);
					}
				} else {
					messageInfo.setUser_id(recieverId);
					json = gson.toJson(messageInfo);

					if (RevealApplication.shared().getBoolean(
					        "show_popup_first_time_hookup_message", false) == false) {
						displayPopupWindow(hookUp_Iv, 1, messageInfo.getName(), hookUp_Iv, true);
					}
				}

				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if (RevealApplication.isFromMatches) {

					if (modelInfo.getHookup_ioi().equalsIgnoreCase("2")) {
						sendmessage("", "3", "1");
					} else {
						if (modelInfo.getHookup_ioi().equalsIgnoreCase("0")) {
							sendmessage("", "3", "0");
						}
					}
				} else {
					if (messageInfo.getHookup_ioi().equalsIgnoreCase("2")) {
						sendmessage("", "3", "1");
					} else {
						if (messageInfo.getHookup_ioi().equalsIgnoreCase("0")) {
							sendmessage("", "3", "0");
						}
					}
				}
				break;
			case R.id.iv_sendmessage:
				// Trimmed text is sent as type "0" without is_select. Blank or whitespace-only
				// input shows a popup and sends nothing.
				if (message_Et.getText().toString().trim().equalsIgnoreCase("") == true) {
					Utility.generalPopup(ctx, getResources().getString(R.string.message_text));
				} else {
					sendmessage(message_Et.getText().toString().trim(), "0", "");
				}
				break;
			// A tap on the outer layout only dismisses the keyboard.
			case R.id.ll_outer:
				InputMethodManager immm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				immm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
			default:
				break;
		}
	}

	/**
	 * back button pressed from chat view
	 */

	@Override
	public void onBackPressed()
	{
		// This flag is set by the fallback in setDefaults. Instead of returning to whatever
		// started the chat, a fresh BaseActivity task replaces the stack with is_open_profile 1,
		// and the flag is cleared so later chats go back normally. Several response handlers and
		// generalPopup also leave the screen through this method.
		if (RevealApplication.isBackPressedToDashboard) {
			isbackpressed = true;
			Intent intent = new Intent(ctx, BaseActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			Bundle mBundle = new Bundle();
			mBundle.putInt("is_open_profile", 1);
			intent.putExtras(mBundle);
			startActivity(intent);
			RevealApplication.isBackPressedToDashboard = false;
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Show gif popup
	 */
	public void makeDynamicViewForGifs()
	{
		// Rebuilds the whole strip on each call, so repeated opens don't stack duplicate cards.
		// Each card is a square a quarter of RevealApplication.width wide: with a width of 1080 it
		// is 270 by 270 pixels, plus margins.
		gifs_Hsv.setVisibility(View.VISIBLE);
		gifs_Ll.removeAllViews();
		for (int i = 0; i < gifArray.size(); i++) {
			// Final copy of the index for the click listener, which reads the url from gifArray
			// when tapped, not when built.
			final int f = i;
			CardView cv = new CardView(ctx);
			cv.setCardElevation(5);
			cv.setCardBackgroundColor(getResources().getColor(R.color.white));
			cv.setRadius(2);

			LinearLayout.LayoutParams cLayout = new LinearLayout.LayoutParams(
			        (RevealApplication.width / 4), (RevealApplication.width / 4));
			cLayout.setMargins(5, 10, 5, 5);
			cv.setLayoutParams(cLayout);

			ImageView iv = new ImageView(ctx);
			FrameLayout.LayoutParams fLayout = new FrameLayout.LayoutParams(
			        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

			iv.setAdjustViewBounds(true);
			iv.setLayoutParams(fLayout);
			iv.setScaleType(ScaleType.CENTER_CROP);
			// Glide loads the url as an animated GIF and shows the loader drawable until it
			// arrives.
			Glide.with(ctx).load(gifArray.get(i)).asGif().placeholder(R.drawable.loader)
			        .into(iv);
			cv.addView(iv);
			gifs_Ll.addView(cv);
			// A tap closes the strip and sends the url as a type "4" message.
			iv.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					gifs_Hsv.setVisibility(View.GONE);
					isShowing = false;
					sendmessage(gifArray.get(f), "4", "");
				}

			});
		}

		// Scrolls to the newest message so the strip opens with the latest chat in view.
		mManager.scrollToPosition(chatList.size() - 1);
	}

	/**
	 * Send a message to other user, type 0: text, 2: date, 3: hook up, 4: GIF
	 */
	private void sendmessage(String message, String type, String isSelect)
	{
		// Once connected, the input is cleared and the date and hook-up icons are disabled before
		// the request, so a second tap cannot send twice. They are re-enabled when a SEND_MESSAGE
		// or GET_LATEST_MESSAGE response arrives, or when the request fails. Offline, the typed
		// text stays.
		if (Utility.hasInternetConection(ctx)) {
			message_Et.setText("");
			date_Iv.setClickable(false);
			hookUp_Iv.setClickable(false);
			Map<String, String> params = new HashMap<String, String>();

			Map<String, String> nameValuePairs = new HashMap<String, String>();
			nameValuePairs.put("user_id", RevealApplication.shared().getString("id", ""));
			nameValuePairs.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
			nameValuePairs.put("to_id", recieverId);
			nameValuePairs.put("message", message);
			nameValuePairs.put("type", type);
			// is_credit and discovery_status echo the last server values held by this screen.
			nameValuePairs.put("is_credit", isCredit + "");
			nameValuePairs.put("discovery_status", discovery_status);
			nameValuePairs.put("time_zone", RevealApplication.timeZoneName);
			
			// Only date and hook-up taps pass "0" or "1" here. Text and GIF sends pass an empty
			// string, so is_select is left out of the request.
			if (!isSelect.equalsIgnoreCase("")) {
				nameValuePairs.put("is_select", isSelect);
			}

			Webservices.APICall(ctx, Constants.SEND_MESSAGE, this, nameValuePairs);
		} else {
			Toast.makeText(ctx, getResources().getString(R.string.connectivity_error),
			        Toast.LENGTH_LONG).show();
		}
		// A second, separate request asks for a notification of the same type to the receiver, and
		// it checks connectivity again on its own. onSuccess has no branch for SEND_NOTIFICATION,
		// so its response only closes any open progress dialog.
		if (Utility.hasInternetConection(ctx)) {
			Map<String, String> params = new HashMap<String, String>();

			Map<String, String> nameValuePairs = new HashMap<String, String>();
			nameValuePairs.put("user_id", RevealApplication.shared().getString("id", ""));
			nameValuePairs.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
			nameValuePairs.put("type", type);
			nameValuePairs.put("to_id", recieverId);
			Webservices.APICall(ctx, Constants.SEND_NOTIFICATION, this, nameValuePairs);
		} else {
			Toast.makeText(ctx, getResources().getString(R.string.connectivity_error),
			        Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Show report & unmatch options here
	 */
	private void morePopup()
	{
		// Bottom sheet with block, report and unmatch entries, labelled with the header name in
		// upper case. Each entry closes the sheet before starting its own dialog or request, so
		// only one of them is on screen at a time.
		final Dialog premium_dialog = new Dialog(this);
		premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		premium_dialog.setContentView(R.layout.report_popup);

		LinearLayout items = (LinearLayout) premium_dialog.findViewById(R.id.ll_items);

		CustomRegularText cancel_Tv = (CustomRegularText) premium_dialog
		        .findViewById(R.id.tv_cancel);
		CustomRegularText report_Tv = (CustomRegularText) premium_dialog
		        .findViewById(R.id.tv_reporttext);
		CustomRegularText blockuser_Tv = (CustomRegularText) premium_dialog
		        .findViewById(R.id.tv_blocktext);
		blockuser_Tv.setVisibility(View.VISIBLE);
		premium_dialog.findViewById(R.id.viewblock).setVisibility(View.VISIBLE);
		CustomRegularText unmatch_Tv = (CustomRegularText) premium_dialog
		        .findViewById(R.id.tv_unmatch);

		cancel_Tv.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				premium_dialog.cancel();

			}
		});
		blockuser_Tv.setText("BLOCK " + name_Tv.getText().toString().trim().toUpperCase());

		// When isCredit is 1 the entry is relabelled REMOVE, and unMatchPopup then calls the
		// blacklist endpoint.
		if (isCredit == 1) {
			unmatch_Tv.setText("REMOVE");
		} else {
			unmatch_Tv.setText("UNMATCH");
		}

		// Once the user is reported, the entry is dimmed to half opacity, disabled and relabelled,
		// so a second report cannot be started from here.
		if (isReported == 1) {
			report_Tv.setEnabled(false);
			report_Tv.setAlpha(0.5f);
			report_Tv.setText("REPORTED");
		} else {
			report_Tv.setAlpha(1f);
			report_Tv.setEnabled(true);
			report_Tv.setText("REPORT " + name_Tv.getText().toString().trim().toUpperCase());
		}

		blockuser_Tv.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				premium_dialog.cancel();
				blockUser();
			}
		});
		report_Tv.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				premium_dialog.cancel();
				reportPopup();
			}
		});
		unmatch_Tv.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				premium_dialog.cancel();
				unMatchPopup();
			}
		});
		premium_dialog.setCancelable(true);
		premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
		        LayoutParams.WRAP_CONTENT);
		premium_dialog.getWindow().setGravity(Gravity.BOTTOM);
		premium_dialog.setCancelable(true);
		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}

	// / call blockuser web api
	private void blockUser()
	{
		// Blocks the receiver. On success, the BLOCK_USER branch in onSuccess toasts the server
		// message and leaves the screen.
		if (Utility.hasInternetConection(ctx)) {
			customprogressdial.showDialog();
			Map<String, String> params = new HashMap<String, String>();

			Map<String, String> nameValuePairs = new HashMap<String, String>();
			nameValuePairs.put("user_id", RevealApplication.shared().getString("id", ""));
			nameValuePairs.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
			nameValuePairs.put("to_id", recieverId);
			Webservices.APICall(ctx, Constants.BLOCK_USER, this, nameValuePairs);
		} else {
			Toast.makeText(ctx, getResources().getString(R.string.connectivity_error),
			        Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Show report an user popup with the available reasons
	 */
	private void reportPopup()
	{
		// Each of the four fixed reasons sends its own trimmed label text as the report message
		// and closes the dialog. "Other" switches its icon to the alert drawable, closes this
		// dialog and opens a free-text form.
		final Dialog premium_dialog = new Dialog(this);
		premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		premium_dialog.setContentView(R.layout.report_user_popup);
		ImageView cross_Iv = (ImageView) premium_dialog.findViewById(R.id.iv_cross);
		cross_Iv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				premium_dialog.cancel();
			}
		});

		final CustomRegularText iapproMessage_Tv = (CustomRegularText) premium_dialog
		        .findViewById(R.id.tv_inapp_message);

		LinearLayout inappMessage_Ll = (LinearLayout) premium_dialog
		        .findViewById(R.id.ll_inapp_message);
		final CustomRegularText iapproPhotos_Tv = (CustomRegularText) premium_dialog
		        .findViewById(R.id.tv_inapp_photos);
		LinearLayout inappPhotos_Ll = (LinearLayout) premium_dialog
		        .findViewById(R.id.ll_inapp_photos);
		final CustomRegularText badBehavior_Tv = (CustomRegularText) premium_dialog
		        .findViewById(R.id.tv_bad_behavior);
		LinearLayout badBehavior_Ll = (LinearLayout) premium_dialog
		        .findViewById(R.id.ll_bad_behavior);
		final CustomRegularText spam_Tv = (CustomRegularText) premium_dialog
		        .findViewById(R.id.tv_spam);
		LinearLayout spam_Ll = (LinearLayout) premium_dialog.findViewById(R.id.ll_spam);
		final CustomRegularText other_Tv = (CustomRegularText) premium_dialog
		        .findViewById(R.id.tv_other);
		LinearLayout other_Ll = (LinearLayout) premium_dialog.findViewById(R.id.ll_other);
		final AppCompatImageView other_Iv = (AppCompatImageView) premium_dialog
		        .findViewById(R.id.iv_other);

		inappMessage_Ll.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				reportUsers(iapproMessage_Tv.getText().toString().trim());
				premium_dialog.cancel();
			}
		});

		inappPhotos_Ll.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				reportUsers(iapproPhotos_Tv.getText().toString().trim());
				premium_dialog.cancel();
			}
		});
		badBehavior_Ll.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				reportUsers(badBehavior_Tv.getText().toString().trim());
				premium_dialog.cancel();
			}
		});
		spam_Ll.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				reportUsers(spam_Tv.getText().toString().trim());
				premium_dialog.cancel();
			}
		});
		other_Ll.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				other_Iv.setImageResource(R.drawable.ic_alert);
				premium_dialog.cancel();
				reportOtherPopup();
			}
		});
		premium_dialog.setCancelable(false);
		premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
		        LayoutParams.WRAP_CONTENT);
		premium_dialog.getWindow().setGravity(Gravity.CENTER);
		premium_dialog.setCancelable(true);

		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}

	/**
	 * Fire this popup when other option selected in report an user
	 */
	private void reportOtherPopup()
	{
		// Free-text report form. Its back arrow returns to reportPopup, and a blank reason shows a
		// popup and keeps the form open. Any other reason is trimmed and sent through reportUsers.
		// Tapping the outer layout hides the keyboard.
		final Dialog premium_dialog = new Dialog(this);
		premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		premium_dialog.setContentView(R.layout.report_other_popup);

		RelativeLayout outerWindow = (RelativeLayout) premium_dialog.findViewById(R.id.rl_outer);
		ImageView cross_Iv = (ImageView) premium_dialog.findViewById(R.id.iv_cross);
		cross_Iv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				premium_dialog.cancel();
			}
		});

		CustomRegularText update_Tv = (CustomRegularText) premium_dialog
		        .findViewById(R.id.tv_submitreport);
		ImageView back_Iv = (ImageView) premium_dialog.findViewById(R.id.iv_back);
		outerWindow.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		back_Iv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				premium_dialog.cancel();
				reportPopup();
			}
		});

		final EditText reason_Et = (EditText) premium_dialog.findViewById(R.id.et_reason);
		update_Tv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (reason_Et.getText().toString().trim().equalsIgnoreCase("")) {
					Utility.generalPopup(ctx, getResources().getString(R.string.reason_report));
				} else {
					reportUsers(reason_Et.getText().toString().trim());
					premium_dialog.cancel();
				}
			}
		});
		premium_dialog.setCancelable(false);
		premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
		        LayoutParams.WRAP_CONTENT);
		premium_dialog.getWindow().setGravity(Gravity.CENTER);
		premium_dialog.setCancelable(true);

		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}

	/**
	 * Report submitted popup, Show this popup when the report has been submitted
	 */
	private void reportSubmittedPopup()
	{
		// Runs after a successful REPORT_USERS response and marks both models reported. Only one
		// model exists, so the setter call on the null one throws and is caught. Closing the popup
		// sets RevealApplication.isMessageSend.
		isReported = 1;
		try {
			messageInfo.setIsReport(isReported);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			modelInfo.setIs_report(isReported);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Dialog premium_dialog = new Dialog(this);
		premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		premium_dialog.setContentView(R.layout.report_submitted_popup);

		ImageView cross_Iv = (ImageView) premium_dialog.findViewById(R.id.iv_cross);
		cross_Iv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				premium_dialog.cancel();
			}
		});

		premium_dialog.setCancelable(false);
		premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
		        LayoutParams.WRAP_CONTENT);
		premium_dialog.getWindow().setGravity(Gravity.CENTER);

		premium_dialog.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				RevealApplication.isMessageSend = true;
			}
		});
		premium_dialog.setCancelable(true);
		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}

	/**
	 * Popup for unMatch , Show this popup when a user wants to break mutually matched with us
	 */
	private void unMatchPopup()
	{
		// Asks for confirmation. With isCredit 1, the text names the user from whichever model is
		// active, the buttons read Cancel and Confirm, and confirming calls blackListUser.
		// Otherwise the layout's own text stays and confirming calls unMatchUsers.
		final Dialog premium_dialog = new Dialog(this);
		premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		premium_dialog.setContentView(R.layout.unmatch_popup);

		TextView iapproMessage_Tv = (TextView) premium_dialog.findViewById(R.id.tv_inapp_message);
		final CustomRegularText cancel_Tv = (CustomRegularText) premium_dialog
		        .findViewById(R.id.tv_no);
		final CustomRegularText confirm_Tv = (CustomRegularText) premium_dialog
		        .findViewById(R.id.tv_yes);

		if (isCredit == 1) {
			iapproMessage_Tv
			        .setText("Please confirm you want to remove "
			                + (RevealApplication.isFromMatches ? modelInfo.getName()
			                        : messageInfo.getName())
			                + ". If so, you will not be able to connect with each other again.");
			cancel_Tv.setText("Cancel");
			confirm_Tv.setText("Confirm");
		}

		cancel_Tv.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				premium_dialog.cancel();
			}
		});

		confirm_Tv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (isCredit == 1) {
					blackListUser();
				} else {
					unMatchUsers();
				}

				premium_dialog.cancel();
			}
		});
		premium_dialog.setCancelable(false);
		premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
		        LayoutParams.WRAP_CONTENT);
		premium_dialog.getWindow().setGravity(Gravity.CENTER);
		premium_dialog.setCancelable(true);

		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}

	/**
	 * Submit reported user on server
	 */
	private void reportUsers(String reason)
	{
		// Sends the reason text with the receiver id; on success, onSuccess opens
		// reportSubmittedPopup.
		if (Utility.hasInternetConection(ctx)) {
			customprogressdial.showDialog();
			Map<String, String> params = new HashMap<String, String>();

			Map<String, String> nameValuePairs = new HashMap<String, String>();
			nameValuePairs.put("user_id", RevealApplication.shared().getString("id", ""));
			nameValuePairs.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
			nameValuePairs.put("to_id", recieverId);
			nameValuePairs.put("message", reason);

			Webservices.APICall(ctx, Constants.REPORT_USERS, this, nameValuePairs);
		} else {
			Toast.makeText(ctx, getResources().getString(R.string.connectivity_error),
			        Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * unmatch user
	 */

	private void unMatchUsers()
	{
		// On success, the UNMATCH_USER branch of onSuccess leaves the screen.
		if (Utility.hasInternetConection(ctx)) {
			customprogressdial.showDialog();
			Map<String, String> params = new HashMap<String, String>();

			Map<String, String> nameValuePairs = new HashMap<String, String>();
			nameValuePairs.put("user_id", RevealApplication.shared().getString("id", ""));
			nameValuePairs.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
			nameValuePairs.put("to_id", recieverId);
			Webservices.APICall(ctx, Constants.UNMATCH_USER, this, nameValuePairs);
		} else {
			Toast.makeText(ctx, getResources().getString(R.string.connectivity_error),
			        Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * block list user
	 */

	private void blackListUser()
	{
		// Used instead of unMatchUsers when isCredit is 1; on success it also leaves the screen.
		if (Utility.hasInternetConection(ctx)) {
			customprogressdial.showDialog();

			Map<String, String> params = new HashMap<String, String>();

			Map<String, String> nameValuePairs = new HashMap<String, String>();
			nameValuePairs.put("user_id", RevealApplication.shared().getString("id", ""));
			nameValuePairs.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
			nameValuePairs.put("to_id", recieverId);
			Webservices.APICall(ctx, Constants.BLACKLIST_USER, this, nameValuePairs);
		} else {
			Toast.makeText(ctx, getResources().getString(R.string.connectivity_error),
			        Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Single handler for every endpoint called here. The progress dialog closes first, whichever
	 * request finished, and the url chooses one branch. Optional flags are read in their own try
	 * blocks because JSONObject.getInt throws when a key is missing, so an absent flag is printed
	 * and skipped without aborting the rest of the branch.
	 */
	@Override
	public void onSuccess(String result, String url)
	{
		if (customprogressdial.isShowing()) {
			customprogressdial.hideDialog();
		}

		// GET MESSAGES CALL ON SUCCESS
		if (url.equalsIgnoreCase(Constants.GET_MESSAGE)) {
			// Page load: refreshes the header and ioi values, rebuilds the adapter from the
			// updated model, and inserts the rows above the existing ones. It then fetches GIFs
			// and redraws the icons.
			try {
				if (swipeContainer != null) {
					swipeContainer.setRefreshing(false);
				}

				JSONObject data = new JSONObject(result);
				
				try {
					// A deleted account triggers logout, and the handler still goes on with the
					// rest of the response.
					if (data.getInt("is_deleted") == 1) {
						RevealApplication.logout(this, ctx);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// Blocked and unmatched notices use generalPopup, whose OK button leaves the
					// chat.
					if (data.getInt("is_blocked") == 1) {
						RevealApplication.isMessageSend = true;

						generalPopup("You are blocked by this user");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (data.getInt("umatch") == 1) {
						RevealApplication.isMessageSend = true;

						generalPopup("You have been unmatched.");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The credit count is saved in shared preferences under "creditCount".
					RevealApplication.editor()
					        .putInt("creditCount", data.getInt("credit_count")).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					isCredit = data.getInt("is_credit");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// With status false, all parsing is skipped. The server message is toasted only
				// while the IS_USER_LOGGED preference is set.
				if (data.getBoolean("status") == true) {
					isReported = data.getInt("is_report");

					// An empty match_date leaves both date labels unchanged.
					if (!data.getString("match_date").equalsIgnoreCase("")) {
						matchDate_Tv.setText("You matched on "
						        + (Utility
						                .Convert_UTC_To_Local_FormatSimple(data
						                        .getString("match_date"))));

						noMessageDate_Tv.setText(" on "
						        + (Utility
						                .Convert_UTC_To_Local_FormatSimple(data
						                        .getString("match_date"))));
					}

					// This details object holds the other user's name and pictures, chat_data with
					// the three ioi values, and the rows array, which is also named details.
					JSONObject messageObject = data.getJSONObject("details");
					JSONObject statusObject = messageObject.getJSONObject("chat_data");
					// Only the chat-list model redraws the header here, because that path may have
					// had no name or picture before this response, for example the fallback's
					// empty model.
					if (RevealApplication.isFromMatches) {
						modelInfo.setIs_report(isReported);
						modelInfo.setChat_ioi(statusObject.getString("chat_ioi"));
						modelInfo.setDate_ioi(statusObject.getString("date_ioi"));
						modelInfo.setHookup_ioi(statusObject.getString("hookup_ioi"));
						modelInfo.setName(messageObject.getString("name"));
						modelInfo.setProfile_image(messageObject.getString("profile_image"));
					} else {
						messageInfo.setIsReport(isReported);
						messageInfo.setChat_ioi(statusObject.getString("chat_ioi"));
						messageInfo.setDate_ioi(statusObject.getString("date_ioi"));
						messageInfo.setHookup_ioi(statusObject.getString("hookup_ioi"));
						messageInfo.setName(messageObject.getString("name"));
						messageInfo.setProfile_image(messageObject.getString("profile_image"));

						name_Tv.setText(messageInfo.getName());
						matchText_Tv.setText(Html
						        .fromHtml("<font color='#333333'>You matched with </font>"
						                + "<font color='#8d1171'>"
						                + messageInfo.getName()
						                + "</font>"));

						progress_bar_profilepic.setVisibility(View.VISIBLE);
						progress_bar_profilemainpic.setVisibility(View.VISIBLE);
						ImageUtilities.CircularImageUsingGlideSmall(ctx, profilePic_Iv,
						        messageInfo.getProfile_image(), R.drawable.malethumb,
						        progress_bar_profilepic);

						ImageUtilities.CircularImageUsingGlideMedium(ctx, profilePicMain_Iv,
						        messageInfo.getProfile_image(), R.drawable.malethumb,
						        progress_bar_profilemainpic);
					}

					// A new adapter is attached with the re-serialized model over the same
					// chatList, so the rows shown use the refreshed profile data.
					try {
						if (RevealApplication.isFromMatches) {
							json = gson.toJson(modelInfo);

							if (RevealApplication.shared().getBoolean(
							        "show_popup_first_time_message", false) == false) {

							}
						} else {
							messageInfo.setUser_id(recieverId);
							json = gson.toJson(messageInfo);

							if (RevealApplication.shared().getBoolean(
							        "show_popup_first_time_message", false) == false) {

							}
						}
						rcAdapter = new ChatMessageRecycler(ctx, chatList, json);
						mesage_Rv.setAdapter(rcAdapter);

					} catch (Exception e) {
						e.printStackTrace();
					}

					JSONArray array = messageObject.getJSONArray("details");

					// An empty page leaves the list unchanged, and total_pages is read only when
					// rows exist, so totalPages keeps its old value.
					if (array.length() > 0) {
						totalPages = data.getInt("total_pages");
						// The server rows go into the top of the list in reverse order. Rows A, B,
						// C, each inserted at index 0, give C, B, A above the older content, so
						// row 0 sits lowest. On the first load that row is the bottom of the chat,
						// which is why its msg_id becomes the latest-message cursor.
						for (int i = 0; i < array.length(); i++) {
							JSONObject jobj = array.getJSONObject(i);
							ChatMessageModel chat = new ChatMessageModel();
							chat.setFrom_id(jobj.getString("from_id"));
							chat.setTo_id(jobj.getString("to_id"));
							chat.setName(messageObject.getString("name"));
							chat.setProfile_image(messageObject.getString("profile_image"));
							chat.setThumb_url(messageObject.getString("thumb_url"));
							chat.setLogin_status(jobj.getString("login_status"));
							chat.setMsg_id(jobj.getString("msg_id"));
							chat.setType(jobj.getString("type"));
							chat.setMessage(jobj.getString("message"));
							chat.setRead_status(jobj.getString("read_status"));
							chat.setChat_ioi(statusObject.getString("chat_ioi"));
							chat.setDate_ioi(statusObject.getString("date_ioi"));
							chat.setHookup_ioi(statusObject.getString("hookup_ioi"));
							chat.setCreated_at(jobj.getString("created_at"));
							discovery_status = jobj.getString("discovery_status");
							if (!isFirstTimeLoadChat) {
								if (i == 0) {
									msg_id = jobj.getInt("msg_id");
								}
								chatList.add(0, chat);
							} else {
								chatList.add(0, chat);
							}
						}
						rcAdapter.notifyDataSetChanged();
						// The first load scrolls to the bottom. Older pages scroll to the top,
						// where the rows just inserted are.
						if (!isFirstTimeLoadChat) {
							isFirstTimeLoadChat = true;
							mManager.scrollToPosition(chatList.size() - 1);
						} else {
							mManager.scrollToPosition(0);
						}

						// Clears the input and swaps the empty-chat panel for the message list.
						message_Et.setText("");
						messagePresent_Ll.setVisibility(View.VISIBLE);
						noMessage_Ll.setVisibility(View.GONE);
					}

					// GIFs are requested again after each successful page, and the icons are
					// redrawn from the updated ioi values.
					getGifData();

					setIntents();
				} else {
					if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
						Toast.makeText(getApplicationContext(), data.getString("message"),
						        Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
		// SEND MESSAGES CALL ON SUCCESS
		if (url.equalsIgnoreCase(Constants.SEND_MESSAGE)) {
			try {
				// The date and hook-up icons become clickable again before the body is parsed, so
				// a malformed response doesn't leave them disabled. On status true the message is
				// not added locally; getLatestMessages fetches it from the server and appends it.
				date_Iv.setClickable(true);
				hookUp_Iv.setClickable(true);
				JSONObject data = new JSONObject(result);
				
				try {
					if (data.getInt("is_deleted") == 1) {
						RevealApplication.logout(this, ctx);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (data.getInt("umatch") == 1) {
						RevealApplication.isMessageSend = true;

						generalPopup("You have been unmatched.");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					RevealApplication.editor()
					        .putInt("creditCount", data.getInt("credit_count")).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					isCredit = data.getInt("is_credit");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (data.getInt("is_blocked") == 1) {
						RevealApplication.isMessageSend = true;

						generalPopup("You are blocked by this user");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (data.getBoolean("status") == true) {
					RevealApplication.isMessageSend = true;
					getLatestMessages();
				} else {
					if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
						Toast.makeText(getApplicationContext(), data.getString("message"),
						        Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
		// REPORT USERS CALL ON SUCCESS
		if (url.equalsIgnoreCase(Constants.REPORT_USERS)) {
			try {
				JSONObject data = new JSONObject(result);
				
				try {
					if (data.getInt("is_deleted") == 1) {
						RevealApplication.logout(this, ctx);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (data.getInt("umatch") == 1) {
						RevealApplication.isMessageSend = true;

						generalPopup("You have been unmatched.");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (data.getInt("is_blocked") == 1) {
						RevealApplication.isMessageSend = true;

						generalPopup("You are blocked by this user");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// On status true, the confirmation popup opens and marks the user reported.
				if (data.getBoolean("status") == true) {
					reportSubmittedPopup();
				} else {
					if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
						Toast.makeText(getApplicationContext(), data.getString("message"),
						        Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else
		// UNMATCH USER CALL ON SUCCESS
		if (url.equalsIgnoreCase(Constants.UNMATCH_USER)) {
			try {
				JSONObject data = new JSONObject(result);
				
				try {
					if (data.getInt("is_deleted") == 1) {
						RevealApplication.logout(this, ctx);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// On success, the screen is left through onBackPressed, which also applies the
				// dashboard flag.
				if (data.getBoolean("status") == true) {
					RevealApplication.isMessageSend = true;

					onBackPressed();

				} else {
					if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
						Toast.makeText(getApplicationContext(), data.getString("message"),
						        Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else
		// BLACKLIST USER CALL ON SUCCESS
		if (url.equalsIgnoreCase(Constants.BLACKLIST_USER)) {
			try {
				JSONObject data = new JSONObject(result);

				// On success, the screen is left the same way as after an unmatch.
				if (data.getBoolean("status") == true) {
					RevealApplication.isMessageSend = true;

					onBackPressed();

				} else {
					if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
						Toast.makeText(getApplicationContext(), data.getString("message"),
						        Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else
		// GET GIF DATA CALL ON SUCCESS
		if (url.equalsIgnoreCase(Constants.GET_GIFDATA)) {
			try {
				JSONObject data = new JSONObject(result);
				
				try {
					if (data.getInt("is_deleted") == 1) {
						RevealApplication.logout(this, ctx);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The list is cleared before the status check, so a failed response leaves the GIF
				// strip empty until the next success.
				gifArray.clear();
				if (data.getBoolean("status") == true) {
					JSONArray array = data.getJSONArray("details");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jobj = array.getJSONObject(i);
						gifArray.add(jobj.getString("image_name"));
					}
				} else {
					if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
						Toast.makeText(getApplicationContext(), data.getString("message"),
						        Toast.LENGTH_LONG).show();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else
		// GET LATEST MESSAGE CALL ON SUCCESS
		if (url.equalsIgnoreCase(Constants.GET_LATEST_MESSAGE)) {
			try {
				// Latest messages: updates the match date labels and ioi values, appends rows
				// after the existing ones, and makes the date and hook-up icons clickable again.
				if (swipeContainer != null)
					swipeContainer.setRefreshing(false);
				JSONObject data = new JSONObject(result);
				try {
					if (data.getInt("is_deleted") == 1) {
						RevealApplication.logout(this, ctx);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (data.getInt("umatch") == 1) {
						RevealApplication.isMessageSend = true;

						generalPopup("You have been unmatched.");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					RevealApplication.editor()
					        .putInt("creditCount", data.getInt("credit_count")).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					isCredit = data.getInt("is_credit");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (data.getInt("is_blocked") == 1) {
						RevealApplication.isMessageSend = true;

						generalPopup("You are blocked by this user");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (data.getBoolean("status") == true) {

					matchDate_Tv.setText("You matched on "
					        + (Utility.Convert_UTC_To_Local_FormatSimple((data
					                .getString("match_date")))));

					noMessageDate_Tv.setText(" on "
					        + (Utility.Convert_UTC_To_Local_FormatSimple((data
					                .getString("match_date")))));

					JSONObject messageObject = data.getJSONObject("details");
					JSONObject statusObject = messageObject.getJSONObject("chat_data");
					if (RevealApplication.isFromMatches) {
						modelInfo.setChat_ioi(statusObject.getString("chat_ioi"));
						modelInfo.setDate_ioi(statusObject.getString("date_ioi"));
						modelInfo.setHookup_ioi(statusObject.getString("hookup_ioi"));
					} else {
						messageInfo.setChat_ioi(statusObject.getString("chat_ioi"));
						messageInfo.setDate_ioi(statusObject.getString("date_ioi"));
						messageInfo.setHookup_ioi(statusObject.getString("hookup_ioi"));
					}
					try {
						JSONArray array = messageObject.getJSONArray("details");
						// An empty batch leaves the list, msg_id and the input field as they were.
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject jobj = array.getJSONObject(i);
								ChatMessageModel chat = new ChatMessageModel();
								chat.setFrom_id(jobj.getString("from_id"));
								chat.setTo_id(jobj.getString("to_id"));
								chat.setName(messageObject.getString("name"));
								chat.setProfile_image(messageObject.getString("profile_image"));
								chat.setThumb_url(messageObject.getString("thumb_url"));
								chat.setLogin_status(jobj.getString("login_status"));
								chat.setMsg_id(jobj.getString("msg_id"));
								chat.setType(jobj.getString("type"));
								chat.setMessage(jobj.getString("message"));
								chat.setRead_status(jobj.getString("read_status"));
								chat.setChat_ioi(statusObject.getString("chat_ioi"));
								chat.setDate_ioi(statusObject.getString("date_ioi"));
								chat.setHookup_ioi(statusObject.getString("hookup_ioi"));
								chat.setCreated_at(jobj.getString("created_at"));
								discovery_status = jobj.getString("discovery_status");
								
								if (i == array.length() - 1) {
									msg_id = jobj.getInt("msg_id");
								}
								// Latest messages are appended in server order (oldest first),
								// unlike the paged load. msg_id moves to the last, newest row of
								// this batch, which becomes the cursor for the next
								// REFRESH_MESSAGES broadcast.
								chatList.add(chatList.size(), chat);
							}

							RevealApplication.isMessageSend = true;
							rcAdapter.notifyDataSetChanged();
							mManager.scrollToPosition(chatList.size() - 1);

							message_Et.setText("");
							messagePresent_Ll.setVisibility(View.VISIBLE);
							noMessage_Ll.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					date_Iv.setClickable(true);
					hookUp_Iv.setClickable(true);

					setIntents();
				} else {
					if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
						Toast.makeText(getApplicationContext(), data.getString("message"),
						        Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
		// BLOCK USER CALL ON SUCCESS
		if (url.equalsIgnoreCase(Constants.BLOCK_USER)) {
			try {
				JSONObject data = new JSONObject(result);
				try {
					if (data.getInt("is_deleted") == 1) {
						RevealApplication.logout(this, ctx);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// On success, the server message is toasted and the screen is left. The back
				// navigation is wrapped, so an exception there is only printed.
				if (data.getBoolean("status") == true) {
					RevealApplication.isMessageSend = true;
					Toast.makeText(ctx, data.getString("message"), Toast.LENGTH_LONG).show();
					try {
						onBackPressed();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
						Toast.makeText(ctx, data.getString("message"), Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Failed requests close the progress dialog and make the date and hook-up icons clickable
	 * again. A failed pull for an older page also stops the spinner and takes back its page, so
	 * the next pull asks for it again. Nothing is retried.
	 */
	@Override
	public void onError(VolleyError volleyError)
	{
		if (customprogressdial.isShowing()) {
			customprogressdial.hideDialog();
		}
		date_Iv.setClickable(true);
		hookUp_Iv.setClickable(true);
		if (swipeContainer != null && swipeContainer.isRefreshing()) {
			swipeContainer.setRefreshing(false);
			page--;
		}
	}

	/**
	 * general popup for intents Date And HookUp
	 * 
	 * @param isdate
	 */
	@SuppressLint("InflateParams")
	private void generalPopupIOIS(final boolean isdate)
	{
		final Dialog premium_dialog = new Dialog(ctx);
		premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		premium_dialog.setContentView(R.layout.swipe_message_dialog);
		premium_dialog.setCancelable(false);
		CustomLightText message_Tv = (CustomLightText) premium_dialog.findViewById(R.id.tv_swipetext);
		if (isdate) {
			message_Tv.setText(Html
			        .fromHtml("<font color='#333333'>You want to go on a date with </font>"
			                + "<font color='#8d1171' ><b> "
			                + name_Tv.getText().toString().trim()
			                + "</b></font>"
			                + "<font color='#333333'>. This will only be revealed if they do too.</font>"));
		} else {
			message_Tv.setText(Html
			        .fromHtml("<font color='#333333'>You want to hook up with </font>"
			                + "<font color='#8d1171'><b> "
			                + name_Tv.getText().toString().trim()
			                + "</b></font>"
			                + "<font color='#333333'>. This will only be revealed if they do too.</font>"));
		}

		CustomMediumText not_Tv = (CustomMediumText) premium_dialog.findViewById(R.id.tv_cancel);
		CustomMediumText interested_Tv = (CustomMediumText) premium_dialog
		        .findViewById(R.id.tv_n_interested);
		interested_Tv.setText("Continue");
		not_Tv.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				premium_dialog.cancel();

			}
		});
		interested_Tv.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				premium_dialog.cancel();
				if (isdate) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					if (RevealApplication.isFromMatches) {
						if (modelInfo.getDate_ioi().equalsIgnoreCase("2")) {
							sendmessage("", "2", "1");
						} else {
							if (modelInfo.getDate_ioi().equalsIgnoreCase("0")) {
								sendmessage("", "2", "0");
							}
						}
					} else {
						if (messageInfo.getDate_ioi().equalsIgnoreCase("2")) {
							sendmessage("", "2", "1");
						} else {
							if (messageInfo.getDate_ioi().equalsIgnoreCase("0")) {
								sendmessage("", "2", "0");
							}
						}
					}
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					if (RevealApplication.isFromMatches) {

						if (modelInfo.getHookup_ioi().equalsIgnoreCase("2")) {
							sendmessage("", "3", "1");
						} else {
							if (modelInfo.getHookup_ioi().equalsIgnoreCase("0")) {
								sendmessage("", "3", "0");
							}
						}
					} else {
						if (messageInfo.getHookup_ioi().equalsIgnoreCase("2")) {
							sendmessage("", "3", "1");
						} else {
							if (messageInfo.getHookup_ioi().equalsIgnoreCase("0")) {
								sendmessage("", "3", "0");
							}
						}
					}
				}

			}
		});

		premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
		        LayoutParams.WRAP_CONTENT);
		premium_dialog.getWindow().setGravity(Gravity.CENTER);

		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}

	public void generalPopup(String msg)
	{
		// Notice with a single OK button that sets isMessageSend and leaves the chat through
		// onBackPressed. The dialog is cancelable, so the back key closes it without leaving the
		// chat.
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
			public void onClick(View arg0)
			{
				premium_dialog.cancel();
				RevealApplication.isMessageSend = true;
				onBackPressed();

			}
		});

		premium_dialog.setCancelable(false);
		premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
		        LayoutParams.WRAP_CONTENT);
		premium_dialog.getWindow().setGravity(Gravity.CENTER);
		premium_dialog.setCancelable(true);

		premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
		premium_dialog.show();
	}

	/**
	 * Broadcast listener
	 * 
	 */

	private class BroadCastMessageRefresh extends BroadcastReceiver
	{
		public BroadCastMessageRefresh() {}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only a REFRESH_MESSAGES broadcast triggers getLatestMessages, which then appends
			// whatever the server returns for the current msg_id.
			if (intent.getAction().equalsIgnoreCase(Constants.REFRESH_MESSAGES)) {
				getLatestMessages();
			}
		}

	}

	/**
	 * display popup in message
	 * 
	 * @param v
	 * @param position
	 * @param name
	 * @param anchor
	 * @param isFirstClick
	 */
	public void displayPopupWindow(View v, final int position, final String name,
	        final ImageView anchor, final boolean isFirstClick)
	{
		// Dismisses any previous coach popup first. On the first call popup is still null, so the
		// check throws and the exception is only printed.
		try {
			if (popup.isShowing()) {
				popup.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		popup = new PopupWindow(ctx);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.first_time_chat_popup, null);

		AppCompatImageView arrow_Iv = (AppCompatImageView) layout.findViewById(R.id.iv_arrowleft);
		AppCompatImageView arrowRight_Iv = (AppCompatImageView) layout
		        .findViewById(R.id.iv_arrowright);
		TextView popup_Tv = (TextView) layout.findViewById(R.id.tv_popuptext);
		RelativeLayout cross_Rl = (RelativeLayout) layout.findViewById(R.id.rl_cross);

		// Position 0 is the date tip with the left arrow, 1 is the hook-up tip with the right
		// arrow, and 2 is the closing tip with both arrows invisible. The stored "gender"
		// preference picks "she" or "he" in the first two texts.
		if (position == 0) { // for date
			setArrow(arrow_Iv, arrowRight_Iv);
			if (RevealApplication.shared().getString("gender", "").equalsIgnoreCase("male")) {
				popup_Tv.setText("Select this icon if you want to go on a date with " + name
				        + ". This will only be revealed if she does too.");
			} else {
				popup_Tv.setText("Select this icon if you want to go on a date with " + name
				        + ". This will only be revealed if he does too.");
			}
		} else if (position == 1) { // for hook up
			setArrow(arrowRight_Iv, arrow_Iv);
			if (RevealApplication.shared().getString("gender", "").equalsIgnoreCase("male")) {
				popup_Tv.setText("Select this icon if you want to hook-up with " + name
				        + ". This will only be revealed if she does too.");
			} else {
				popup_Tv.setText("Select this icon if you want to hook-up with " + name
				        + ". This will only be revealed if he does too.");
			}
		} else if (position == 2) { // tick or cross
			setArrowGone(arrowRight_Iv, arrow_Iv);
			if (RevealApplication.shared().getString("gender", "").equalsIgnoreCase("male")) {
				popup_Tv.setText(Html
				        .fromHtml("<font color='#ffffff'>Until mutually matched you can select and deselect the icons as you please.</font>"));
			} else {
				popup_Tv.setText(Html
				        .fromHtml("<font color='#ffffff'>Until mutually matched you can select and deselect the icons as you please.</font>"));
			}
		}

		// Closing a tip chains to the next one. With isFirstClick true, as the onClick callers
		// pass, closing the date or hook-up tip stores its shown preference and opens tip 2, and
		// closing tip 2 ends the chain. With false, the chain runs 0, 1, 2, and closing tip 2
		// stores "show_popup_first_time_message".
		cross_Rl.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				popup.dismiss();
				if (isFirstClick) {
					if (position == 0) { // for date
						RevealApplication.editor()
						        .putBoolean("show_popup_first_time_date_message", true).commit();
						displayPopupWindow(anchor, 2, name, anchor, isFirstClick); // show last popup
					} else if (position == 1) { // for hook up
						RevealApplication.editor()
						        .putBoolean("show_popup_first_time_hookup_message", true)
						        .commit();
						displayPopupWindow(anchor, 2, name, anchor, isFirstClick); // show last popup
					}
				} else {
					if (position == 0) { // for date
						displayPopupWindow(anchor, 1, name, anchor, isFirstClick); // show next popup
																				   // i.e.
																				   // hook up
					} else if (position == 1) { // for hook up
						displayPopupWindow(anchor, 2, name, anchor, isFirstClick); // show last popup
					} else { // for tick or cross
						RevealApplication.editor().putBoolean("show_popup_first_time_message", true)
						        .commit();
					}
				}
			}
		});

		popup.setContentView(layout);
		// set height and width of poup
		popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// The popup fills the window over a dimmed background and takes neither outside touches
		// nor focus; its cross is how the chain moves on.
		popup.setOutsideTouchable(false);
		popup.setFocusable(false);
		// set background drawable to the popup
		popup.setBackgroundDrawable(new ColorDrawable(
		        getResources().getColor(R.color.transparent_black_center)));

		// get the view to which popup anchored
		popup.showAtLocation(v, Gravity.TOP, 0, 0);
	}

	/**
	 * Shows the first arrow and hides the second with GONE; callers swap the arguments to pick the
	 * side.
	 */
	public void setArrow(AppCompatImageView arrow_Iv, AppCompatImageView arrowRight_Iv)
	{
		arrow_Iv.setVisibility(View.VISIBLE);
		arrowRight_Iv.setVisibility(View.GONE);
	}

	/**
	 * Uses INVISIBLE rather than GONE, so both arrows keep their space and the text does not shift
	 * for the closing tip.
	 */
	public void setArrowGone(AppCompatImageView arrow_Iv, AppCompatImageView arrowRight_Iv)
	{
		arrow_Iv.setVisibility(View.INVISIBLE);
		arrowRight_Iv.setVisibility(View.INVISIBLE);
	}
}
