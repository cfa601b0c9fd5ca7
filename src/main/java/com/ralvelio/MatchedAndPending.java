/*
 * Shows the signed-in user's matched users, pending users and message threads on one screen, each
 * list loaded page by page from the server and filled through the shared onSuccess callback.
 * onCreateView builds the views and then chains addData, setListener, setMatchedRecycler,
 * setPendingRecycler and setMessageRecycler, which attach one adapter to each RecyclerView.
 * onResume reloads the selected tab, and it also reloads the messages when
 * RevealApplication.isMessageSend is set. Scroll listeners fetch the next page once the last
 * visible row passes a moving threshold, and per-list loading flags block a second page request
 * while one is pending. Typing in the search field or pressing Done replaces the lists with search
 * results, and a broadcast receiver reloads everything while the fragment is resumed.
 */
package com.ralvelio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.ralvelio.adapters.MatchedAdapter;
import com.ralvelio.adapters.MessagesAdapter;
import com.ralvelio.adapters.PendingAdapter;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.models.GalleryInfo;
import com.ralvelio.models.MatchedPendingModel;
import com.ralvelio.models.MessageListModel;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.CustomProgressDialog;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.Webservices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener, web-call callback and text watcher, so the tab containers, the
 * search field and the list requests all report back into this instance and share the fields
 * below.
 */
public class MatchedAndPending extends Fragment implements View.OnClickListener, GetResponseInterface , TextWatcher{

    RecyclerView matchedRecycler, pendingRecycler, messageRecycler;
    LinearLayoutManager mManagerMatched, mManagerPending, messManager;
    /**
     * Four tab header views, inflated once in addData. matchedTab and pendingTab move them into
     * matchedCont and pendingCont to show which tab is selected.
     */
    View matched_sel, pending_sel, matched_unsel, pending_unsel;
    LinearLayout pendingCont, matchedCont, mainMatches_Ll;
    MatchedAdapter matchedAdapter;
    PendingAdapter pendingAdapter;
    LayoutInflater inflater;
    /**
     * Backing list for MatchedAdapter. The adapter is built on this same instance, so the list is
     * cleared and refilled in place and each change is followed by notifyDataSetChanged rather
     * than a new list.
     */
    ArrayList<MatchedPendingModel> matchedUsersList = new ArrayList<MatchedPendingModel>();
    /**
     * Backing list for PendingAdapter, handled in place the same way as matchedUsersList.
     */
    ArrayList<MatchedPendingModel> pendingUsersList = new ArrayList<MatchedPendingModel>();
    /**
     * Rows for MessagesAdapter: chat rows plus at most one row per broadcast id. The list is
     * re-sorted newest first after each message or search response.
     */
    ArrayList<MessageListModel> messagesList = new ArrayList<MessageListModel>();
    /**
     * Chooses which list a MATCH_USER_LIST or SEARCH_LIST response fills: true means matched users
     * and false means pending users. answerTo sets it to the kind of request being answered just
     * before onSuccess runs.
     */
    boolean isMatched = true;
    /**
     * Rows requested per page. It is also the distance between successive load thresholds in the
     * scroll listeners.
     */
    int page_size = 20;
    /**
     * Row index that the last visible item must reach before the second page is fetched, and each
     * later page moves the threshold by page_size. With 16 and 20, page 2 loads when index 16 is
     * visible, page 3 at index 36 and page 4 at index 56.
     */
    int Intialcount = 16;
    /**
     * Message paging state. messagePageNo is the page last requested. message_total_pages comes
     * from the server and stays 0 until a non-empty page arrives. messageCounter counts extra
     * pages and sets the threshold. isMessageLoading blocks another fetch until onSuccess clears
     * it.
     */
    int messagePageNo = 1;
    int message_total_pages = 0;
    private int messageCounter = 0;
    private boolean isMessageLoading = false;
    /**
     * Page count from the latest non-empty matched or pending response, shared by both tabs. Each
     * tab switch and each search resets it to 0, so no scroll paging happens until the next list
     * response arrives.
     */
    int total_pages = 0;
    /**
     * Matched-tab paging: page last requested, extra pages loaded (this sets the scroll threshold)
     * and the in-flight guard.
     */
    int matchPageNo = 1;
    private int matchCounter = 0;
    private boolean isMatchLoading = false;
    /**
     * Pending-tab paging, with the same roles as the matched fields.
     */
    int pendingPageNo = 1;
    private int pendingCounter = 0;
    private boolean isPendingLoading = false;
    CustomProgressDialog customprogressdial;
    /**
     * The tab the user has selected. onResume, the search triggers and the refresh receiver read
     * it to choose what to reload or search. isMatched, by contrast, follows the response being
     * handled.
     */
    boolean isMatchSelected = true;
    /**
     * msg_ids already in messagesList. A chat row whose msg_id is listed here is skipped, so
     * overlapping pages or repeated search results do not duplicate rows.
     */
    ArrayList<String> messageChatIdArray = new ArrayList<>();
    /**
     * Broadcast ids already in messagesList, so the broadcast object repeated in every message
     * response adds a single row.
     */
    ArrayList<String> broadcastIdArray = new ArrayList<>();
    /**
     * User ids already in matchedUsersList or pendingUsersList, one set for both lists. Each tab
     * switch and each search clears it together with the list being reloaded.
     */
    ArrayList<String> userIdArray = new ArrayList<>();
    CustomRegularText messageMessage_Tv, pendingMatches_Tv;
    /**
     * Registered for both refresh actions in onResume and unregistered in onPause.
     */
    BroadCastRecieverRefersh rReciever;
    AppCompatImageView searchIcon;
    CoordinatorLayout main_content;
    NestedScrollView message_NSV;
    EditText search_text;

    /**
     * Creates the progress dialog and the receiver before addData wires the views. It then sets
     * RevealApplication.isMessageSend so that the first onResume also loads the messages, not only
     * the selected tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        customprogressdial = new CustomProgressDialog(getActivity(), "", true);
        rReciever = new BroadCastRecieverRefersh();
        // Inflated without a parent; the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.messages_list, null);
        addData(view);
        RevealApplication.isMessageSend = true;
        return view;
    }

    /**
     * Looks up the views and prepares the tab headers, then calls setListener, which continues the
     * setup chain down to setMessageRecycler. The recyclers and the scroll view must be found here
     * before that chain attaches adapters and listeners to them.
     */
    private void addData(View view) {
        inflater = getActivity().getLayoutInflater();
        // Header views are inflated without a parent so that matchedTab and pendingTab can add
        // them to and remove them from the tab containers.
        matched_sel = inflater.inflate(R.layout.matched_selected, null);
        pending_unsel = inflater.inflate(R.layout.pending_unselected, null);
        matched_unsel = inflater.inflate(R.layout.matched_unselected, null);
        pending_sel = inflater.inflate(R.layout.pending_selected, null);
        searchIcon = (AppCompatImageView) view.findViewById(R.id.searchIcon);
        pendingCont = (LinearLayout) view.findViewById(R.id.pendingCont);
        message_NSV = (NestedScrollView) view.findViewById(R.id.nsv_message);

        if (RevealApplication.shared().getString("gender", "").equalsIgnoreCase("male")) {
            pendingCont.setVisibility(View.GONE);
        } else {
            pendingCont.setVisibility(View.GONE);
        }

        messageMessage_Tv = (CustomRegularText) view.findViewById(R.id.tv_message_message);
        pendingMatches_Tv = (CustomRegularText) view.findViewById(R.id.tv_match_pending_message);
        matchedCont = (LinearLayout) view.findViewById(R.id.matchedCont);
        search_text = (EditText) view.findViewById(R.id.search_text);
        search_text.setTypeface(RevealApplication.light);
        messageRecycler = view.findViewById(R.id.messageRecycler);
        matchedRecycler = view.findViewById(R.id.matchedRecycler);
        pendingRecycler = view.findViewById(R.id.pendingRecycler);
        // Labels the keyboard action "Done" so that the listener below receives IME_ACTION_DONE.
        search_text.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
        // Pressing Done sends the search again for the selected tab. Before that it asks
        // RevealApplication to cancel pending SEARCH_LIST requests, so an earlier search should
        // not overwrite the results of the new one.
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isMatchLoading == false || isPendingLoading == false) {
                        if (isMatchSelected) {
                            RevealApplication.getInstance().cancelPendingRequests(Constants.SEARCH_LIST);
                            // Type "0" searches matched users and "1" searches pending users, the
                            // same codes that the list requests send.
                            getSearchText("0");
                        } else {
                            RevealApplication.getInstance().cancelPendingRequests(Constants.SEARCH_LIST);
                            getSearchText("1");
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default Done
                // handling still runs.
                return false;
            }
        });

        mainMatches_Ll = (LinearLayout) view.findViewById(R.id.ll_main_matches);
        main_content = (CoordinatorLayout) view.findViewById(R.id.main_content);
        setListener();
    }

    /**
     * Sends clicks from the tab containers, the search icon and the two background layouts to
     * onClick, then continues setup with setMatchedRecycler.
     */
    private void setListener() {
        searchIcon.setOnClickListener(this);
        pendingCont.setOnClickListener(this);
        matchedCont.setOnClickListener(this);
        mainMatches_Ll.setOnClickListener(this);
        main_content.setOnClickListener(this);
        setMatchedRecycler();
    }

    /**
     * Horizontal list of matched users. Its scroll listener fetches the next page when more pages
     * remain and the last visible position reaches the threshold. Setup then continues with
     * setPendingRecycler.
     */
    private void setMatchedRecycler() {
        mManagerMatched = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        matchedRecycler.setLayoutManager(mManagerMatched);
        matchedAdapter = new MatchedAdapter(getActivity(), matchedUsersList);
        matchedRecycler.setAdapter(matchedAdapter);
        try {
            matchedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();

                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // total_pages is shared with the pending tab and set to 0 by every tab switch,
                    // so this check fails until the first response after a switch arrives.
                    if (total_pages > matchPageNo) {
                        if (recyclerView.getAdapter() == null)
                            return;

                        if (recyclerView.getAdapter().getItemCount() == 0)
                            return;

                        // Threshold is Intialcount + matchCounter * page_size. When matchCounter
                        // is 0, seeing position 16 requests page 2. The counter then becomes 1, so
                        // page 3 waits for position 36, just past the 20 rows that page 2 adds.
                        if (lastVisibleItem >= (Intialcount + (matchCounter * page_size))) {

                            // While a page request is unanswered, further scroll events return
                            // here, so page numbers are not skipped.
                            if (isMatchLoading) {
                                return;
                            }
                            // Page number, counter and flag change before the request is sent.
                            // onSuccess clears isMatchLoading once the page is parsed. onError
                            // leaves the flag set, and it is cleared again by matchedTab or by a
                            // search response.
                            matchPageNo = matchPageNo + 1;
                            matchCounter += 1;
                            isMatchLoading = true;
                            getMatchedUser();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        setPendingRecycler();


    }

    /**
     * Pending-user counterpart of setMatchedRecycler, using pendingPageNo, pendingCounter and
     * isPendingLoading. It then continues setup with setMessageRecycler.
     */
    private void setPendingRecycler() {
        mManagerPending = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        pendingRecycler.setLayoutManager(mManagerPending);
        pendingAdapter = new PendingAdapter(getActivity(), pendingUsersList);
        pendingRecycler.setAdapter(pendingAdapter);
        try {
            pendingRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Errors inside the handler, such as a layout manager that is not a
                    // LinearLayoutManager, are caught and printed instead of ending the scroll
                    // event with an exception.
                    try {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                                .getLayoutManager();

                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                        // Shares total_pages with the matched tab, and pendingTab resets it to 0
                        // until the first pending response arrives.
                        if (total_pages > pendingPageNo) {
                            if (recyclerView.getAdapter() == null)
                                return;

                            if (recyclerView.getAdapter().getItemCount() == 0)
                                return;

                            // Same threshold arithmetic as the matched list, with pendingCounter:
                            // positions 16, 36, 56 request pages 2, 3, 4.
                            if (lastVisibleItem >= (Intialcount + (pendingCounter * page_size))) {

                                if (isPendingLoading) {
                                    return;
                                }
                                // Advanced before the request is sent. The pending branch of
                                // onSuccess clears isPendingLoading once the page is parsed.
                                pendingPageNo = pendingPageNo + 1;
                                pendingCounter += 1;
                                isPendingLoading = true;
                                getPendingUsers();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        setMessageRecycler();
    }

    /**
     * Vertical message list inside message_NSV. Two listeners can request the next page: one on
     * the enclosing NestedScrollView and one on the RecyclerView. They share messagePageNo,
     * messageCounter and isMessageLoading, so whichever fires first sends the request and the
     * other returns on the loading flag.
     */
    private void setMessageRecycler() {
        messManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        messageRecycler.setLayoutManager(messManager);
        // Tells the RecyclerView that adapter changes do not change its own size, so content
        // updates need no relayout of the view itself.
        messageRecycler.setHasFixedSize(true);
        messagesAdapter = new MessagesAdapter(getActivity(), messagesList);
        messageRecycler.setAdapter(messagesAdapter);
        try {
            message_NSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (message_total_pages > messagePageNo) {
                        // when scrolled down to the bottom, load the next page of messages
                        View view = v.getChildAt(v.getChildCount() - 1);
                        if (view != null) {
                            // diff is how far the content can scroll: child height minus viewport
                            // height. For a 3000 px child in a 1000 px viewport, diff is 2000, and
                            // scrollY reaching 2000 means the bottom is on screen.
                            int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());
                            // scrollY > oldScrollY restricts this to downward scrolls, so
                            // scrolling back up from the bottom does not request a page.
                            if (scrollY >= diff && scrollY > oldScrollY) {
                                // Reads the position from messManager directly, because this
                                // listener receives the scroll view and not the RecyclerView.
                                int lastVisibleItem = messManager.findLastVisibleItemPosition();
                                // Same threshold as the other lists: with messageCounter 0,
                                // position 16 must be laid out before page 2 is fetched.
                                if (lastVisibleItem >= (Intialcount + (messageCounter * page_size))) {

                                    if (isMessageLoading) {
                                        return;
                                    }
                                    // Advanced before the request is sent. The MATCH_CHAT_LIST
                                    // branch of onSuccess clears isMessageLoading after the page
                                    // is added.
                                    messagePageNo = messagePageNo + 1;
                                    messageCounter += 1;
                                    isMessageLoading = true;
                                    setMessagesData();

                                }
                            }
                        }
                    }
                }
            });


            messageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();

                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // message_total_pages stays 0 until a non-empty page arrives, and a search
                    // resets it to 0, so this blocks paging in both cases.
                    if (message_total_pages > messagePageNo) {
                        if (recyclerView.getAdapter() == null)
                            return;

                        if (recyclerView.getAdapter().getItemCount() == 0)
                            return;

                        // Same check as the scroll-view path, so both listeners agree on when page
                        // messagePageNo + 1 is due.
                        if (lastVisibleItem >= (Intialcount + (messageCounter * page_size))) {

                            if (isMessageLoading) {
                                return;
                            }
                            messagePageNo = messagePageNo + 1;
                            messageCounter += 1;
                            isMessageLoading = true;
                            setMessagesData();

                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the receiver and reloads the selected tab from page 1. It reloads the messages
     * only when isMessageSend is set, for example by onCreateView for a new view or by onPause
     * when a search had been typed.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter iff = new IntentFilter(Constants.REFRESH_MESSAGES);
        // Registering here and unregistering in onPause means refresh broadcasts reach this
        // fragment only while it is resumed.
        getActivity().registerReceiver(rReciever, iff);
        IntentFilter iff1 = new IntentFilter(Constants.REFRESH_MATCHES_PENDING);
        getActivity().registerReceiver(rReciever, iff1);
        try {
            if (isMatchSelected) {
                matchedTab();
            } else {
                pendingTab();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (RevealApplication.isMessageSend) {
                RevealApplication.isMessageSend = false;
                setMessagesRefresh();
            }
        }

    }

    /**
     * A search left in the field means the lists hold search results, so isMessageSend is set to
     * reload the full message list on the next onResume. The check has to come before the field is
     * cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(!search_text.getText().toString().equalsIgnoreCase(""))
            RevealApplication.isMessageSend = true;
        search_text.setText("");
        // Pairs with the registration in onResume.
        getActivity().unregisterReceiver(rReciever);
    }

    /**
     * Resets message paging to page 1 and empties the list and both id sets before fetching.
     * Without clearing the sets, the dedup checks in onSuccess would drop every row of the
     * reloaded first page.
     */
    private void setMessagesRefresh() {
        messagePageNo = 1;
        message_total_pages = 0;
        messageCounter = 0;
        isMessageLoading = false;
        messagesList.clear();
        messageChatIdArray.clear();
        broadcastIdArray.clear();
        try {
            // Notifying before the fetch shows an empty list while page 1 loads. A failure here is
            // printed and does not stop the fetch.
            messagesAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setMessagesData();
    }

    /**
     * Requests page messagePageNo of MATCH_CHAT_LIST with this fragment as the callback, and
     * onSuccess picks the reply out by that name. Without a connection it shows a toast and leaves
     * isMessageLoading as the caller set it.
     */
    private void setMessagesData() {
        if (Utility.hasInternetConection(getActivity())) {
            if (!RevealApplication.isDashboardClicked) {
                // The progress dialog is skipped while RevealApplication.isDashboardClicked is
                // set. onSuccess and onError hide it whenever it is showing.
                customprogressdial.showDialog();
            }
            HashMap<String, String> params = new HashMap<String, String>();
            Map<String, String> sendHashMap = new HashMap<String, String>();
            // Credentials are read from shared preferences, and an empty string is sent when a key
            // is absent.
            sendHashMap.put("user_id", RevealApplication.shared().getString("id", ""));
            sendHashMap.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            sendHashMap.put("page", "" + messagePageNo);
            sendHashMap.put("page_size", "" + page_size);
            Webservices.APICall(getActivity(), Constants.MATCH_CHAT_LIST, this, sendHashMap);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The tab containers switch tabs. A tap on either background layout hides the soft keyboard
     * using the tapped view's window token. Other ids, such as the search icon, match no case and
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pendingCont:
                pendingTab();
                break;

            case R.id.matchedCont:
                matchedTab();
                break;

            case R.id.ll_main_matches:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;

            case R.id.main_content:
                InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Marks the matched header as selected and shows the matched recycler. It resets matched
     * paging, the shared total_pages and userIdArray, then requests page 1. The reset must come
     * before the request, or userIdArray would make onSuccess skip users loaded earlier.
     */
    public void matchedTab() {
        pendingCont.removeAllViews();
        pendingCont.addView(pending_unsel);
        matchedCont.removeAllViews();
        matchedCont.addView(matched_sel);
        matchedRecycler.setVisibility(View.VISIBLE);
        pendingRecycler.setVisibility(View.GONE);
        total_pages = 0;
        matchPageNo = 1;
        matchCounter = 0;
        isMatchLoading = false;
        matchedUsersList.clear();
        userIdArray.clear();
        try {
            matchedAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before the request so that searches and refreshes started during the load target the
        // matched list.
        isMatchSelected = true;
        getMatchedUser();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the token of the header just attached to the window.
        imm.hideSoftInputFromWindow(matched_sel.getWindowToken(), 0);
    }

    /**
     * Sends page matchPageNo of MATCH_USER_LIST with type "0". The reply goes through
     * answerTo(true), so it fills matchedUsersList whichever tab is shown when it arrives.
     */
    private void getMatchedUser() {
        if (Utility.hasInternetConection(getActivity())) {
            if (!RevealApplication.isDashboardClicked) {
                customprogressdial.showDialog();
            }
            HashMap<String, String> params = new HashMap<String, String>();
            Map<String, String> sendHashMap = new HashMap<String, String>();
            isMatched = true;
            sendHashMap.put("user_id", RevealApplication.shared().getString("id", ""));
            sendHashMap.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            // type "0" asks the list endpoint for matches and "1" for pending users. Both requests
            // share MATCH_USER_LIST; answerTo sets isMatched to the kind each response answers.
            sendHashMap.put("type", "0");
            sendHashMap.put("page", "" + matchPageNo);
            sendHashMap.put("page_size", "" + page_size);
            // user_type is 1 when the stored gender equals "male" ignoring case, and 0 for any
            // other value, including a missing one.
            sendHashMap.put("user_type", "" + (RevealApplication.shared().getString("gender", "").toLowerCase().equalsIgnoreCase("male") ? 1 : 0));
            // Both list requests use MATCH_USER_LIST as their response name, and only the answerTo
            // wrapper tells their replies apart.
            Webservices.APICall(getActivity(), Constants.MATCH_USER_LIST, answerTo(true), sendHashMap);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pending-tab counterpart of matchedTab: swaps the headers, shows the pending recycler, resets
     * pending paging, total_pages and userIdArray, then requests page 1.
     */
    public void pendingTab() {
        pendingCont.removeAllViews();
        pendingCont.addView(pending_sel);
        matchedCont.removeAllViews();
        matchedCont.addView(matched_unsel);
        matchedRecycler.setVisibility(View.GONE);
        pendingRecycler.setVisibility(View.VISIBLE);
        total_pages = 0;
        pendingPageNo = 1;
        pendingCounter = 0;
        isPendingLoading = false;
        // Set before the request so that searches and refreshes target the pending list from now
        // on.
        isMatchSelected = false;
        pendingUsersList.clear();
        userIdArray.clear();
        try {
            pendingAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getPendingUsers();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(matched_unsel.getWindowToken(), 0);
    }

    /**
     * Sends page pendingPageNo of MATCH_USER_LIST with type "1". The reply goes through
     * answerTo(false), so it lands in pendingUsersList.
     */
    private void getPendingUsers() {
        if (Utility.hasInternetConection(getActivity())) {
            if (!RevealApplication.isDashboardClicked) {
                customprogressdial.showDialog();
            }
            HashMap<String, String> params = new HashMap<String, String>();
            Map<String, String> sendHashMap = new HashMap<String, String>();
            isMatched = false;
            sendHashMap.put("user_id", RevealApplication.shared().getString("id", ""));
            sendHashMap.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            sendHashMap.put("type", "1");
            sendHashMap.put("page", "" + pendingPageNo);
            sendHashMap.put("page_size", "" + page_size);
            sendHashMap.put("user_type", "" + (RevealApplication.shared().getString("gender", "").toLowerCase().equalsIgnoreCase("male") ? 1 : 0));
            Webservices.APICall(getActivity(), Constants.MATCH_USER_LIST, answerTo(false), sendHashMap);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sends the trimmed search text as a SEARCH_LIST query for users of type tpe, and also
     * receives matching messages. answerTo(tpe.equals("0")) sends the user hits to the matched
     * list for "0" and to the pending list for anything else. No progress dialog is shown and no
     * page is sent; onSuccess resets all paging state, so scrolling loads nothing more after a
     * search.
     */
    private void getSearchText(String tpe) {
        if (Utility.hasInternetConection(getActivity())) {
            HashMap<String, String> params = new HashMap<String, String>();
            Map<String, String> sendHashMap = new HashMap<String, String>();
            sendHashMap.put("user_id", RevealApplication.shared().getString("id", ""));
            sendHashMap.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            sendHashMap.put("type", tpe);
            sendHashMap.put("search_text", search_text.getText().toString().trim());
            sendHashMap.put("user_type", "" + (RevealApplication.shared().getString("gender", "").toLowerCase().equalsIgnoreCase("male") ? 1 : 0));
            Webservices.APICall(getActivity(), Constants.SEARCH_LIST, answerTo(tpe.equals("0")), sendHashMap);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles replies by responseName. MATCH_USER_LIST appends a page of users, MATCH_CHAT_LIST
     * appends a page of messages, and SEARCH_LIST replaces users and messages with the hits. Each
     * branch first checks is_deleted, then stores is_badged_read as show_red_dot and broadcasts
     * UPADTE_REDDOT before reading status. Parse errors are caught and printed, which leaves the
     * loading flags unchanged.
     */
    @Override
    public void onSuccess(String result, String responseName) {
        // Hidden before parsing, so a reply that fails to parse still removes the dialog.
        if (customprogressdial.isShowing()) {
            customprogressdial.hideDialog();
        }
        if (responseName.equalsIgnoreCase(Constants.MATCH_USER_LIST)) {
            try {
                JSONObject json = new JSONObject(result);
                try {
                    // Read in its own try, so a reply without is_deleted still proceeds. After
                    // logout is called, parsing of this reply continues.
                    if(json.getInt("is_deleted") == 1){
                        RevealApplication.logout(getActivity(), getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both outcomes broadcast UPADTE_REDDOT so receivers re-read show_red_dot. A
                // missing is_badged_read throws and skips the rest of this branch.
                if (json.getInt("is_badged_read") == 1) {
                    RevealApplication.editor().putBoolean("show_red_dot", true).commit();
                    Intent i = new Intent();
                    i.setAction(Constants.UPADTE_REDDOT);
                    getActivity().sendBroadcast(i);
                } else {
                    RevealApplication.editor().putBoolean("show_red_dot", false).commit();
                    Intent i = new Intent();
                    i.setAction(Constants.UPADTE_REDDOT);
                    getActivity().sendBroadcast(i);
                }
                // status true means user_details is present. For false, only the server message is
                // shown.
                if (json.getBoolean("status")) {
                    JSONArray array = json.getJSONArray("user_details");
                    if (array.length() > 0) {
                        pendingMatches_Tv.setVisibility(View.GONE);
                        // total_pages changes only on non-empty pages, so an empty later page
                        // keeps the previous count.
                        total_pages = json.getInt("total_pages");
                        for (int i = 0; i < array.length(); i++) {
                            MatchedPendingModel upm = new MatchedPendingModel();
                            JSONObject jsonobject = array.getJSONObject(i);
                            upm.setUser_id(jsonobject.getString("id"));
                            upm.setSocial_id(jsonobject.getString("social_id"));
                            upm.setSocial_type(jsonobject.getString("social_type"));
                            String name = jsonobject.getString("name");
                            // Keeps the first word of the name: "first middle last" becomes
                            // "first", and a name without a space is kept whole.
                            if (jsonobject.getString("name").contains(" ")) {
                                name = jsonobject.getString("name").split(" ", 2)[0];
                            }
                            upm.setName(name);
                            upm.setEmail(jsonobject.getString("email"));
                            upm.setGender(jsonobject.getString("gender"));
                            upm.setDate_of_birth(jsonobject.getString("date_of_birth"));
                            upm.setIs_viewed(jsonobject.getString("is_viewed"));
                            upm.setCountry(jsonobject.getString("country"));
                            upm.setState(jsonobject.getString("state"));
                            upm.setProfile_image(jsonobject.getString("profile_image").replace("https:/s", "https://s"));
                            upm.setCity(jsonobject.getString("city"));
                            upm.setStatus(jsonobject.getString("status"));
                            upm.setAbout(jsonobject.getString("about"));
                            upm.setInterests(jsonobject.getString("interests"));
                            upm.setCurrent_work(jsonobject.getString("check_current_work"));
                            upm.setCollege_uni(jsonobject.getString("college_uni"));
                            upm.setCheck_college_uni(jsonobject.getString("check_college_uni"));
                            upm.setAge(jsonobject.getString("age"));
                            upm.setLives_status(jsonobject.getString("lives_status"));
                            upm.setChat_ioi(jsonobject.getString("chat_ioi"));
                            upm.setDate_ioi(jsonobject.getString("date_ioi"));
                            upm.setHookup_ioi(jsonobject.getString("hookup_ioi"));
                            // is_report is read with getInt outside any inner try, so a user
                            // without it throws and stops the rest of this page from being added.
                            upm.setIs_report(jsonobject.getInt("is_report"));
                            ArrayList<GalleryInfo> nestedArray = new ArrayList<>();
                            // gallery_images has its own try. A user without it keeps an empty
                            // gallery instead of failing the page, and a bad entry keeps the
                            // gallery entries added before it.
                            try {
                                JSONArray nestedjsonArray = jsonobject.getJSONArray("gallery_images");
                                for (int j = 0; j < nestedjsonArray.length(); j++) {

                                    JSONObject nestedobj = nestedjsonArray.getJSONObject(j);
                                    GalleryInfo gi = new GalleryInfo();
                                    gi.setGallery_id(nestedobj.getString("gallery_id"));
                                    gi.setGallery_url(nestedobj.getString("gallery_url").replace("https:/s", "https://s"));
                                    gi.setGallery_thumb_url(nestedobj.getString("gallery_thumb_url").replace("https:/s", "https://s"));
                                    // Position is the entry's index in the server array, starting
                                    // at 0.
                                    gi.setGallery_position(j);
                                    nestedArray.add(gi);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            upm.setUserGalleryArrayList(nestedArray);
                            // isMatched is the kind of request this response answers (set by
                            // answerTo), so results go to the list that request targeted even if
                            // the other tab was chosen since.
                            if (isMatched) {
                                // Users already in userIdArray are skipped, so a user returned on
                                // two pages appears once.
                                if (!userIdArray.contains(upm.getUser_id())) {
                                    userIdArray.add(jsonobject.getString("id"));
                                    matchedUsersList.add(upm);
                                }
                            } else {
                                try {
                                    if (!userIdArray.contains(upm.getUser_id())) {
                                        userIdArray.add(jsonobject.getString("id"));
                                        pendingUsersList.add(upm);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        // Notifies the adapter of whichever list this reply filled, decided by
                        // isMatched rather than by the visible tab.
                        try {
                            if (isMatched) {
                                matchedAdapter.notifyDataSetChanged();
                            } else {
                                pendingAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // An empty page shows the empty-state text for the kind that was requested
                        // and refreshes that adapter.
                        pendingMatches_Tv.setVisibility(View.VISIBLE);
                        if (isMatched) {
                            pendingMatches_Tv.setText("No new matches.");
                            matchedAdapter.notifyDataSetChanged();
                        } else {
                            pendingMatches_Tv.setText("No Pending matches.");
                            pendingAdapter.notifyDataSetChanged();
                        }

                    }
                    // Clears the loading flag for the kind answered, which lets scrolling request
                    // the next page.
                    if (isMatched) {
                        isMatchLoading = false;
                    } else {
                        isPendingLoading = false;
                    }
                } else {
                    // The server's message is shown only while IS_USER_LOGGED is true in
                    // preferences.
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED,false))
                    {
                        Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Attaches the text watcher after each MATCH_USER_LIST reply, whether parsing
                // succeeded or not. Typing starts sending searches only once the first list reply
                // has been handled.
                setSearch();
            }
        } else if (responseName.equalsIgnoreCase(Constants.MATCH_CHAT_LIST))

        {
            try {
                JSONObject json = new JSONObject(result);

                try {
                    if(json.getInt("is_deleted") == 1){
                        RevealApplication.logout(getActivity(), getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (json.getInt("is_badged_read") == 1) {
                    RevealApplication.editor().putBoolean("show_red_dot", true).commit();
                    Intent i = new Intent();
                    i.setAction(Constants.UPADTE_REDDOT);
                    getActivity().sendBroadcast(i);
                } else {
                    RevealApplication.editor().putBoolean("show_red_dot", false).commit();
                    Intent i = new Intent();
                    i.setAction(Constants.UPADTE_REDDOT);
                    getActivity().sendBroadcast(i);
                }
                if (json.getBoolean("status")) {
                    try {
                        // The broadcast object has its own try, so a reply without it still loads
                        // the chat rows. Its subject is shown when non-empty, and otherwise its
                        // message is shown.
                        JSONObject nesteobject = json.getJSONObject("broadcast");
                        MessageListModel mlm = new MessageListModel();
                        if (nesteobject.getString("subject").equalsIgnoreCase("")) {
                            mlm.setMessage(nesteobject.getString("message"));
                        } else {
                            mlm.setMessage(nesteobject.getString("subject"));
                        }

                        mlm.setUnread(nesteobject.getString("unread"));
                        mlm.setCreated_at(nesteobject.getString("created_at"));
                        mlm.setIs_broadcast_type(true);
                        // The same broadcast comes back on every page, and the id check keeps it
                        // to one row.
                        if (!broadcastIdArray.contains(nesteobject.getString("id"))) {
                            broadcastIdArray.add(nesteobject.getString("id"));
                            messagesList.add(mlm);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A missing details array throws here and skips the sort, the notify and the
                    // clearing of isMessageLoading.
                    JSONArray array = json.getJSONArray("details");


                    if (array.length() > 0) {
                        messageMessage_Tv.setVisibility(View.GONE);
                        // message_total_pages is set only from non-empty pages, which is what
                        // enables the message scroll listeners.
                        message_total_pages = json.getInt("total_pages");
                        for (int i = 0; i < array.length(); i++) {
                            MessageListModel mlm = new MessageListModel();

                            JSONObject jsonobject = array.getJSONObject(i);
                            mlm.setSender_id(jsonobject.getString("sender_id"));
                            mlm.setReceiver_id(jsonobject.getString("receiver_id"));
                            mlm.setUser_id(jsonobject.getString("user_id"));
                            String name = jsonobject.getString("name");
                            if (jsonobject.getString("name").contains(" ")) {
                                name = jsonobject.getString("name").split(" ", 2)[0];
                            }
                            mlm.setName(name);
                            mlm.setProfile_image(jsonobject.getString("profile_image").replace("https:/s", "https://s"));
                            mlm.setThumb_url(jsonobject.getString("thumb_url").replace("https:/s", "https://s"));
                            mlm.setLogin_status(jsonobject.getString("login_status"));
                            mlm.setMsg_id(jsonobject.getString("msg_id"));
                            mlm.setType(jsonobject.getString("type"));
                            mlm.setMessage(jsonobject.getString("message"));
                            mlm.setLives_status(jsonobject.getString("lives_status"));
                            mlm.setRead_status(jsonobject.getString("read_status"));
                            mlm.setDiscovery_status(jsonobject.getString("discovery_status"));
                            mlm.setUnread(jsonobject.getString("unread"));
                            // chat_data is optional. When it is absent, the three ioi fields stay
                            // unset and the row is still added.
                            try {
                                JSONObject nesteobject = jsonobject.getJSONObject("chat_data");
                                mlm.setChat_ioi(nesteobject.getString("chat_ioi"));
                                mlm.setDate_ioi(nesteobject.getString("date_ioi"));
                                mlm.setHookup_ioi(nesteobject.getString("hookup_ioi"));
                            } catch (Exception e) {

                            }
                            mlm.setCreated_at(jsonobject.getString("created_at"));
                            mlm.setIs_broadcast_type(false);
                            // Rows whose msg_id is already in the list are skipped, so the same
                            // chat returned on two pages appears once.
                            if (!messageChatIdArray.contains(mlm.getMsg_id())) {
                                messageChatIdArray.add(mlm.getMsg_id());
                                messagesList.add(mlm);
                            }

                        }
                    } else {
                        messageMessage_Tv.setVisibility(View.GONE);
                    }
                    // Sorts newest first by comparing created_at as strings, with the broadcast
                    // row placed by its own created_at. This matches time order when every value
                    // uses the same fixed-width timestamp format.
                    Collections.sort(messagesList, new Comparator<MessageListModel>() {
                        @Override
                        public int compare(MessageListModel o1, MessageListModel o2) {
                            return o2.getCreated_at().compareTo(o1.getCreated_at());
                        }
                    });
                    messagesAdapter.notifyDataSetChanged();
                    // Cleared after the notify, which allows the next scroll to request
                    // messagePageNo + 1.
                    isMessageLoading = false;
                } else {
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED,false))
                    {
                        Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (responseName.equalsIgnoreCase(Constants.SEARCH_LIST)) {
            try {
                JSONObject json = new JSONObject(result);
                try {
                    if(json.getInt("is_deleted") == 1){
                        RevealApplication.logout(getActivity(), getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (json.getInt("is_badged_read") == 1) {
                    RevealApplication.editor().putBoolean("show_red_dot", true).commit();
                    Intent i = new Intent();
                    i.setAction(Constants.UPADTE_REDDOT);
                    getActivity().sendBroadcast(i);
                } else {
                    RevealApplication.editor().putBoolean("show_red_dot", false).commit();
                    Intent i = new Intent();
                    i.setAction(Constants.UPADTE_REDDOT);
                    getActivity().sendBroadcast(i);
                }
                // A successful search replaces everything. The matched, pending and message lists,
                // their id sets and all page counters are reset before the hits are added. With
                // total_pages and message_total_pages at 0, no scroll paging follows until a tab
                // switch, refresh or resume reload.
                if (json.getBoolean("status")) {
                    //matched and pending
                    matchedUsersList.clear();
                    userIdArray.clear();
                    try {
                        matchedAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pendingUsersList.clear();
                    //msg
                    messagesList.clear();
                    messageChatIdArray.clear();
                    broadcastIdArray.clear();
                    try {
                        messagesAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    messagePageNo = 1;
                    message_total_pages = 0;
                    messageCounter = 0;
                    //matched and pending
                    total_pages = 0;
                    matchPageNo = 1;
                    matchCounter = 0;
                    pendingPageNo = 1;
                    pendingCounter = 0;
                    // A missing user_details array throws here and leaves the cleared lists empty.
                    JSONArray array = json.getJSONArray("user_details");
                    if (array.length() > 0) {
                        pendingMatches_Tv.setVisibility(View.GONE);
                        for (int i = 0; i < array.length(); i++) {
                            MatchedPendingModel upm = new MatchedPendingModel();
                            JSONObject jsonobject = array.getJSONObject(i);
                            // Search hits carry the user id under user_id, while list pages use
                            // id.
                            upm.setUser_id(jsonobject.getString("user_id"));
                            upm.setSocial_id(jsonobject.getString("social_id"));
                            upm.setSocial_type(jsonobject.getString("social_type"));
                            String name = jsonobject.getString("name");
                            if (jsonobject.getString("name").contains(" ")) {
                                name = jsonobject.getString("name").split(" ", 2)[0];
                            }
                            upm.setName(name);
                            upm.setEmail(jsonobject.getString("email"));
                            upm.setGender(jsonobject.getString("gender"));
                            upm.setDate_of_birth(jsonobject.getString("date_of_birth"));
                            upm.setIs_viewed(jsonobject.getString("is_viewed"));
                            upm.setCountry(jsonobject.getString("country"));
                            upm.setState(jsonobject.getString("state"));
                            upm.setProfile_image(jsonobject.getString("profile_image").replace("https:/s", "https://s"));
                            upm.setCity(jsonobject.getString("city"));
                            upm.setStatus(jsonobject.getString("status"));
                            upm.setAbout(jsonobject.getString("about"));
                            upm.setInterests(jsonobject.getString("interests"));
                            upm.setCurrent_work(jsonobject.getString("current_work"));
                            upm.setCollege_uni(jsonobject.getString("college_uni"));
                            upm.setCheck_college_uni(jsonobject.getString("check_college_uni"));
                            upm.setAge(jsonobject.getString("age"));
                            upm.setLives_status(jsonobject.getString("lives_status"));
                            upm.setChat_ioi(jsonobject.getString("chat_ioi"));
                            upm.setDate_ioi(jsonobject.getString("date_ioi"));
                            upm.setHookup_ioi(jsonobject.getString("hookup_ioi"));
                            upm.setIs_report(jsonobject.getInt("is_report"));
                            ArrayList<GalleryInfo> nestedArray = new ArrayList<>();
                            try {
                                JSONArray nestedjsonArray = jsonobject.getJSONArray("gallery_images");
                                for (int j = 0; j < nestedjsonArray.length(); j++) {

                                    JSONObject nestedobj = nestedjsonArray.getJSONObject(j);
                                    GalleryInfo gi = new GalleryInfo();
                                    gi.setGallery_id(nestedobj.getString("gallery_id"));
                                    gi.setGallery_url(nestedobj.getString("gallery_url").replace("https:/s", "https://s"));
                                    gi.setGallery_thumb_url(nestedobj.getString("gallery_thumb_url").replace("https:/s", "https://s"));
                                    gi.setGallery_position(j);
                                    nestedArray.add(gi);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            upm.setUserGalleryArrayList(nestedArray);
                            // As in the list response, isMatched is the type this search asked
                            // for (from isMatchSelected when sent), and decides which list
                            // receives the search hits.
                            if (isMatched) {
                                if (!userIdArray.contains(upm.getUser_id())) {
                                    userIdArray.add(jsonobject.getString("user_id"));
                                    matchedUsersList.add(upm);
                                }
                            } else {
                                if (!userIdArray.contains(upm.getUser_id())) {
                                    userIdArray.add(jsonobject.getString("user_id"));
                                    pendingUsersList.add(upm);
                                }

                            }

                        }

                    } else {
                        // No user hits shows the empty-state text for the searched kind, while the
                        // message part below is still processed.
                        pendingMatches_Tv.setVisibility(View.VISIBLE);

                        if (isMatched) {
                            pendingMatches_Tv.setText("No new matches.");
                        } else {
                            pendingMatches_Tv.setText("No Pending matches.");
                        }

                    }
                    // Clears the loading flag and refreshes the adapter of the list that received
                    // the hits.
                    if (isMatched) {
                        isMatchLoading = false;
                        matchedAdapter.notifyDataSetChanged();
                    } else {
                        isPendingLoading = false;
                        pendingAdapter.notifyDataSetChanged();
                    }
                    // messages
                    try {
                        // The broadcast row is rebuilt after messagesList was cleared, so it
                        // reappears at the top of the search results when its created_at is the
                        // newest.
                        JSONObject nesteobject = json.getJSONObject("broadcast");
                        MessageListModel mlm = new MessageListModel();
                        if (nesteobject.getString("subject").equalsIgnoreCase("")) {
                            mlm.setMessage(nesteobject.getString("message"));
                        } else {
                            mlm.setMessage(nesteobject.getString("subject"));
                        }

                        mlm.setUnread(nesteobject.getString("unread"));
                        mlm.setCreated_at(nesteobject.getString("created_at"));
                        mlm.setIs_broadcast_type(true);
                        if (!broadcastIdArray.contains(nesteobject.getString("id"))) {
                            broadcastIdArray.add(nesteobject.getString("id"));
                            messagesList.add(mlm);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Message hits arrive under message_details, not under details as in
                    // MATCH_CHAT_LIST.
                    JSONArray array1 = json.getJSONArray("message_details");

                    if (array1.length() > 0) {
                        messageMessage_Tv.setVisibility(View.GONE);
                        for (int i = 0; i < array1.length(); i++) {
                            MessageListModel mlm = new MessageListModel();

                            JSONObject jsonobject = array1.getJSONObject(i);
                            mlm.setSender_id(jsonobject.getString("sender_id"));
                            mlm.setReceiver_id(jsonobject.getString("receiver_id"));
                            mlm.setUser_id(jsonobject.getString("user_id"));
                            String name = jsonobject.getString("name");
                            if (jsonobject.getString("name").contains(" ")) {
                                name = jsonobject.getString("name").split(" ", 2)[0];
                            }
                            mlm.setName(name);
                            mlm.setProfile_image(jsonobject.getString("profile_image").replace("https:/s", "https://s"));
                            mlm.setThumb_url(jsonobject.getString("thumb_url").replace("https:/s", "https://s"));
                            mlm.setLogin_status(jsonobject.getString("login_status"));
                            mlm.setMsg_id(jsonobject.getString("msg_id"));
                            mlm.setType(jsonobject.getString("type"));
                            mlm.setMessage(jsonobject.getString("message"));
                            mlm.setLives_status(jsonobject.getString("lives_status"));
                            mlm.setRead_status(jsonobject.getString("read_status"));
                            mlm.setDiscovery_status(jsonobject.getString("discovery_status"));
                            mlm.setUnread(jsonobject.getString("unread"));
                            try {
                                JSONObject nesteobjectChat = jsonobject.getJSONObject("chat_data");
                                mlm.setChat_ioi(nesteobjectChat.getString("chat_ioi"));
                                mlm.setDate_ioi(nesteobjectChat.getString("date_ioi"));
                                mlm.setHookup_ioi(nesteobjectChat.getString("hookup_ioi"));
                            } catch (Exception e) {

                            }
                            mlm.setCreated_at(jsonobject.getString("created_at"));
                            // Deduplicated through messageChatIdArray, which was cleared above for
                            // this search.
                            if (!messageChatIdArray.contains(mlm.getMsg_id())) {
                                messageChatIdArray.add(mlm.getMsg_id());
                                messagesList.add(mlm);
                            }

                        }
                    } else {
                        messageMessage_Tv.setVisibility(View.GONE);
                    }
                    // Same newest-first string ordering on created_at as the message page branch.
                    Collections.sort(messagesList, new Comparator<MessageListModel>() {
                        @Override
                        public int compare(MessageListModel o1, MessageListModel o2) {
                            return o2.getCreated_at().compareTo(o1.getCreated_at());
                        }
                    });
                    // Cleared so that a later message reload is not blocked, although paging stays
                    // off while message_total_pages is 0.
                    isMessageLoading = false;
                    messagesAdapter.notifyDataSetChanged();
                } else {
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED,false))
                    {
                        Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the progress dialog on a failed request. The lists and the loading flags stay as they
     * were.
     */
    @Override
    public void onError(VolleyError error) {
        if (customprogressdial.isShowing()) {
            customprogressdial.hideDialog();
        }
    }

    /**
     * Answers a matched (true) or pending (false) request: sets isMatched to that kind before the
     * response is handled, so it lands in the list that asked for it.
     */
    private GetResponseInterface answerTo(final boolean matched) {
        return new GetResponseInterface() {
            @Override
            public void onSuccess(String response, String apiName) {
                // Volley delivers replies on the main thread, so the value set here is the one
                // onSuccess reads while handling this reply.
                isMatched = matched;
                MatchedAndPending.this.onSuccess(response, apiName);
            }

            @Override
            public void onError(VolleyError error) {
                MatchedAndPending.this.onError(error);
            }
        };
    }

    /**
     * Attaches this fragment as the search field's text watcher. It is called from the finally
     * block of the MATCH_USER_LIST branch.
     */
    private void setSearch() {
        search_text.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onPause clears the field after the fragment stops being resumed; that sends no search.
        if (!isResumed()) {
            return;
        }
        // Each text change cancels pending SEARCH_LIST requests and searches the selected tab with
        // the field's current text. An emptied field is sent as an empty search as well.
        if (isMatchSelected) {
            RevealApplication.getInstance().cancelPendingRequests(Constants.SEARCH_LIST);
            getSearchText("0");
        } else {
            RevealApplication.getInstance().cancelPendingRequests(Constants.SEARCH_LIST);
            getSearchText("1");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Adapter over messagesList, created in setMessageRecycler. It is null before that point,
     * which is why the notify calls on it sit in try blocks.
     */
    MessagesAdapter messagesAdapter;

    /**
     * REFRESH_MESSAGES and REFRESH_MATCHES_PENDING both reload the selected tab and the messages
     * from page 1. The first action wraps the work in a try, so an exception there is printed
     * instead of thrown.
     */
    public class BroadCastRecieverRefersh extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string is compared ignoring case against the two actions this receiver
            // was registered for in onResume.
            if (intent.getAction().equalsIgnoreCase(Constants.REFRESH_MESSAGES)) {
                try {
                    if (isMatchSelected) {
                        matchedTab();
                    } else {
                        pendingTab();
                    }
                    setMessagesRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equalsIgnoreCase(Constants.REFRESH_MATCHES_PENDING)) {
                // Runs the same reload as REFRESH_MESSAGES but without a try, so an exception here
                // reaches the caller of onReceive.
                if (isMatchSelected) {
                    matchedTab();
                } else {
                    pendingTab();
                }
                setMessagesRefresh();
            }
        }
    }


}
