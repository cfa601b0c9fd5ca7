/*
 * Robolectric tests drive the messaging screens against the in-process test server inherited from
 * AppTest. Helpers seed users and a match, open the logged-in shell on its messages tab, and tap a
 * row to build the activity that the tap started. Assertions read each activity's public lists and
 * views and check server effects such as pushes, blacklisting and link clicks through the server's
 * query methods. Loads are asynchronous, so every check first waits with waitFor instead of
 * assuming an order. The fields adam, bella and tab are filled by the helpers and read by
 * endMatch, so a test must open its chat through openChat, or set tab itself, before ending a
 * match.
 */
package com.ralvelio;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvelio.models.ChatMessageModel;
import com.ralvelio.services.LinkClickedService;
import com.ralvelio.utilities.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Matches, chat list, chat, broadcasts, profile, match result and push (issue 7). */
public class MessagesTest extends AppTest {

    /**
     * JUnit makes a new instance for each test, so these start null and are set by match() or
     * directly by the test that uses them.
     */
    private Store.User adam, bella;
    /**
     * Set only by openChat and by aFailedSendOrPullLeavesTheChatUsable; endMatch reads it, and
     * tests that declare a local tab shadow this field.
     */
    private MatchedAndPending tab;

    /** Bella reveals herself to Adam with "Hi Adam" (spending a credit) and Adam accepts: a match with a chat. */
    private void match() {
        adam = server.addUser("Adam Smith", "male", "1990-01-01", 51.5, -0.1);
        bella = server.addUser("Bella", "female", "1992-02-02", 51.5, -0.1);
        // The like carries the opening text, which later becomes the chat's first entry and the
        // row text in adam's message list.
        server.like(bella.id, adam.id, "Hi Adam");
        // Passing true accepts the request, which turns it into a match.
        server.answer(adam.id, bella.id, true);
    }

    /** The logged-in shell opened on its messages tab, as a push back from a chat does. */
    private MatchedAndPending openMessagesTab(Store.User me) {
        return openTab(me, 2, MatchedAndPending.class);
    }

    /** Taps row 0 of a list and builds the activity of class type that the tap started. */
    private <T extends Activity> T tapRow(RecyclerView list, Class<T> type) {
        // A row's view holder exists only after the adapter binds loaded data; clicking before
        // that would dereference null.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // start blocks until the click has fired an intent for that class.
        return start(type);
    }

    private <T extends Activity> T start(Class<T> type) {
        // setup runs create, start and resume, so the returned activity has laid out its views
        // before the test touches them.
        return Robolectric.buildActivity(type, waitForStart(type)).setup().get();
    }

    /** Adam opens the chat with Bella from his matches row and waits for its history and GIFs. */
    private MessageActivity openChatAsAdam() {
        match();
        return openChat(adam);
    }

    private MessageActivity openChat(Store.User me) {
        tab = openMessagesTab(me);
        MessageActivity chat = tapRow(tab.matchedRecycler, MessageActivity.class);
        // The one entry is the opening message from match(); a non-empty GIF list shows that the
        // second load has also finished, so tests can tap a GIF right away.
        waitFor(() -> chat.chatList.size() == 1 && !chat.gifArray.isEmpty());
        return chat;
    }

    /** Pulls the chat down for its next older page, as a finger does: the spinner shows, then the listener runs. */
    private static void pull(MessageActivity chat) throws Exception {
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection;
        // getDeclaredField throws NoSuchFieldException if the field is absent.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turning the spinner on before calling the listener matches what a real pull does, so a
        // test can later wait for the chat to turn it off.
        chat.swipeContainer.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(chat.swipeContainer)).onRefresh();
    }

    private static String last(MessageActivity chat) {
        // Throws on an empty list, so callers wait for the size they expect first.
        ChatMessageModel m = chat.chatList.get(chat.chatList.size() - 1);
        // For example, a text message reads "0:Hello Bella" and a date request, which has no text,
        // reads "2:".
        return m.getType() + ":" + m.getMessage();
    }

    @Test
    public void matchShowsInBothListsAndSearchFindsItByName() {
        match();
        MatchedAndPending tab = openMessagesTab(adam);
        // The matched list and the message list come from separate loads, so the test waits until
        // each holds its single entry.
        waitFor(() -> tab.matchedUsersList.size() == 1 && tab.messagesList.size() == 1);
        assertEquals("Bella", tab.matchedUsersList.get(0).getName());
        assertEquals("Hi Adam", tab.messagesList.get(0).getMessage());
        waitFor(() -> tab.messageRecycler.findViewHolderForAdapterPosition(0) != null);
        // A bound row must span the full width of its recycler.
        assertEquals(tab.messageRecycler.getWidth(), tab.messageRecycler.findViewHolderForAdapterPosition(0).itemView.getWidth());

        // The tab searches as the text changes; "zz" matches no name, so the matched list empties
        // and the empty-state text appears.
        tab.search_text.setText("zz");
        waitFor(() -> tab.matchedUsersList.isEmpty() && tab.pendingMatches_Tv.getVisibility() == View.VISIBLE);
        assertEquals("No new matches.", tab.pendingMatches_Tv.getText().toString());
        // Lower-case "bel" still finds "Bella", so the match ignores case.
        tab.search_text.setText("bel");
        waitFor(() -> tab.matchedUsersList.size() == 1 && tab.messagesList.size() == 1);
        assertEquals(bella.id, tab.matchedUsersList.get(0).getUser_id());
    }

    @Test
    public void textSentByOneShowsInTheOthersChatWithAnUnreadDot() {
        MessageActivity chat = openChatAsAdam();
        // Sending with an empty field shows a dialog with the message_text string instead of
        // sending anything.
        chat.findViewById(R.id.iv_sendmessage).performClick();
        TextView refusal = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals(chat.getString(R.string.message_text), refusal.getText().toString());

        ((EditText) chat.findViewById(R.id.et_message)).setText("Hello Bella");
        chat.findViewById(R.id.iv_sendmessage).performClick();
        // The sent text joins the opening message, so the list grows to two.
        waitFor(() -> chat.chatList.size() == 2);
        assertEquals("0:Hello Bella", last(chat));

        // Reading bella's tab checks the receiving side through the server rather than the
        // sender's local list.
        MatchedAndPending tab = openMessagesTab(bella);
        waitFor(() -> tab.messageRecycler.findViewHolderForAdapterPosition(0) != null);
        View row = tab.messageRecycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hello Bella", ((TextView) row.findViewById(R.id.user_message)).getText().toString());
        // The dot shows because bella has not yet opened the chat.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_unreaddot).getVisibility());
        MessageActivity hers = tapRow(tab.messageRecycler, MessageActivity.class);
        waitFor(() -> hers.chatList.size() == 2);
        assertEquals("0:Hello Bella", last(hers));
        // her own row and the one Adam sent both fill the chat's width
        waitFor(() -> hers.mesage_Rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals(hers.mesage_Rv.getWidth(), hers.mesage_Rv.findViewHolderForAdapterPosition(0).itemView.getWidth());
        assertEquals(hers.mesage_Rv.getWidth(), hers.mesage_Rv.findViewHolderForAdapterPosition(1).itemView.getWidth());
    }

    @Test
    public void gifAndDateRequestAreSent() {
        MessageActivity chat = openChatAsAdam();
        chat.findViewById(R.id.tv_gifbtn).performClick();
        ((ViewGroup) chat.gifs_Ll.getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> chat.chatList.size() == 2);
        // The chat records a GIF with type 4 and the GIF's entry as its text.
        assertEquals("4:" + chat.gifArray.get(0), last(chat));

        chat.findViewById(R.id.iv_date).performClick();
        waitFor(() -> chat.chatList.size() == 3);
        assertEquals("2:", last(chat));
        // After the request the chat's model info holds "0" for date_ioi.
        assertEquals("0", chat.modelInfo.getDate_ioi());
        // Pushes are recorded as recipient|type|body; the request notifies bella using adam's full
        // name.
        assertTrue(server.pushes().contains(bella.id + "|2|Adam Smith sent you a message"));
    }

    /** Pauses the tab under the chat, then opens the more menu, checks the label of its last entry and confirms that entry. */
    private void endMatch(MessageActivity chat, String label) {
        // Pausing empties the tab's search field without sending a search, so nothing answers
        // from before the match ends: the tab's first message page still pages when the chat leaves.
        waitFor(() -> tab.message_total_pages == 1);
        shell.pause();
        chat.findViewById(R.id.iv_moremenu).performClick();
        TextView entry = ShadowDialog.getLatestDialog().findViewById(R.id.tv_unmatch);
        assertEquals(label, entry.getText().toString());
        entry.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // Closing follows a server round trip, so the test waits rather than checking at once.
        waitFor(chat::isFinishing);
        assertEquals(1, tab.message_total_pages);
    }

    @Test
    public void unmatchRemovesTheChat() {
        MessageActivity chat = openChatAsAdam();
        // adam accepted the reveal and spent no credit, so his menu offers UNMATCH.
        endMatch(chat, "UNMATCH");

        // Resuming the paused shell reloads the tab, which now finds neither a message nor a
        // match.
        shell.resume();
        waitFor(() -> tab.messagesList.isEmpty() && tab.matchedUsersList.isEmpty()
                && tab.pendingMatches_Tv.getVisibility() == View.VISIBLE);
    }

    @Test
    public void removingAUserWhoCostACreditBlacklistsThem() {
        match();
        // bella spent a credit on the reveal, so her menu offers REMOVE instead.
        endMatch(openChat(bella), "REMOVE");
        // A new like between the pair is refused with this text, which shows the removal
        // blacklisted them.
        assertEquals("This user is not available", server.like(bella.id, adam.id, ""));
    }

    @Test
    public void pendingTabShowsOnlyPendingUsers() {
        match();
        Store.User carla = server.addUser("Carla", "female", "1993-03-03", 51.5, -0.1);
        // An unanswered like from adam leaves carla pending beside the match.
        server.like(adam.id, carla.id, "");
        MatchedAndPending tab = openMessagesTab(adam);
        waitFor(() -> tab.matchedUsersList.size() == 1);

        // switching to pending while the matched list reloads: each answer goes to its own list
        tab.matchedCont.performClick();
        tab.pendingCont.performClick();
        waitFor(() -> tab.matchedUsersList.size() == 1 && tab.pendingUsersList.size() == 1);
        assertEquals(carla.id, tab.pendingUsersList.get(0).getUser_id());

        // switching to pending again takes the shown row away with the list
        waitFor(() -> tab.pendingRecycler.findViewHolderForAdapterPosition(0) != null);
        tab.pendingCont.performClick();
        // The row vanishes at once, before the reload answers.
        assertNull(tab.pendingRecycler.findViewHolderForAdapterPosition(0));
        // The reload then brings back the single pending user.
        waitFor(() -> tab.pendingUsersList.size() == 1);
    }

    @Test
    public void aFailedSendOrPullLeavesTheChatUsable() throws Exception {
        match();
        // Eight more messages on top of the opening one make nine; the first page shows eight, so
        // the opening message sits on the older page.
        for (int i = 1; i <= 8; i++) {
            server.addMessage(bella.id, adam.id, "Message " + i);
        }
        tab = openMessagesTab(adam);
        MessageActivity chat = tapRow(tab.matchedRecycler, MessageActivity.class);
        waitFor(() -> chat.chatList.size() == 8 && !chat.gifArray.isEmpty());

        // the network fails: the date icon works again, and the pull stops and keeps its page
        Constants.API_URL = "http://localhost:1/";
        chat.findViewById(R.id.iv_date).performClick();
        // The icon becoming clickable again shows that the failed request restored it.
        waitFor(() -> chat.findViewById(R.id.iv_date).isClickable());
        pull(chat);
        // The failed pull must clear the spinner; the later pull reaching nine shows the page of
        // eight was kept.
        waitFor(() -> !chat.swipeContainer.isRefreshing());

        // Restoring the server's port lets the retried pull fetch the older page.
        Constants.API_URL = "http://localhost:" + server.port() + "/";
        pull(chat);
        waitFor(() -> chat.chatList.size() == 9);
        // Older messages are inserted at the front, so the opening message comes first.
        assertEquals("Hi Adam", chat.chatList.get(0).getMessage());
    }

    @Test
    public void reportingDisablesTheReportEntryAndBlockingLeavesTheChat() {
        MessageActivity chat = openChatAsAdam();
        chat.findViewById(R.id.iv_moremenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reporttext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_spam).performClick();
        // Picking the spam reason sends the report; the chat then marks isReported as 1.
        waitFor(() -> chat.isReported == 1);

        chat.findViewById(R.id.iv_moremenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Once reported, the report entry is disabled the next time the menu opens.
        assertFalse(menu.findViewById(R.id.tv_reporttext).isEnabled());
        // Blocking closes the chat here without a confirmation tap, unlike ending a match.
        menu.findViewById(R.id.tv_blocktext).performClick();
        waitFor(chat::isFinishing);
        assertEquals("This user is not available", server.like(bella.id, adam.id, ""));
    }

    @Test
    public void broadcastOpensInItsScreenAndALinkClickIsRecorded() {
        adam = server.addUser("Adam", "male", "1990-01-01", 51.5, -0.1);
        // The returned id is used later to look up recorded link clicks; the HTML body becomes
        // text with a clickable span.
        String id = server.addBroadcast("News", "Read <a href=\"http://localhost/news\">this</a>");
        MatchedAndPending tab = openMessagesTab(adam);
        // With no match, the broadcast is row 0 of the message list, and tapping it opens
        // RevealMessageActivity.
        RevealMessageActivity reveal = tapRow(tab.messageRecycler, RevealMessageActivity.class);
        waitFor(() -> reveal.messages_Rv.findViewHolderForAdapterPosition(0) != null);
        View row = reveal.messages_Rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("News", ((TextView) row.findViewById(R.id.tv_subject)).getText().toString());

        TextView message = row.findViewById(R.id.tv_message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        // The click starts an intent whose data is the link's URL.
        assertEquals("http://localhost/news", nextStarted().getDataString());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The click also starts LinkClickedService; Robolectric only records started services, so
        // the test builds the service from that intent and delivers one start command.
        LinkClickedService clicked = Robolectric.buildService(LinkClickedService.class, service).create().startCommand(0, 1).get();
        // The service stops itself once the click is recorded, so the server check below cannot
        // run too early.
        waitFor(() -> shadowOf(clicked).isStoppedBySelf());
        assertTrue(server.linkClicks(id).contains(adam.id));
    }

    @Test
    public void broadcastDatedWithoutATimeListsWithNoTime() {
        adam = server.addUser("Adam", "male", "1990-01-01", 51.5, -0.1);
        // The stored creation value is replaced with a date-only string, and the row must show an
        // empty time for it.
        server.broadcast(server.addBroadcast("News", "Hello")).created = "2024-05-01";
        RevealMessageActivity reveal = tapRow(openMessagesTab(adam).messageRecycler, RevealMessageActivity.class);
        waitFor(() -> reveal.messages_Rv.findViewHolderForAdapterPosition(0) != null);
        View row = reveal.messages_Rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void anotherUsersProfileShowsTheirPhotos() {
        MessageActivity chat = openChatAsAdam();
        chat.findViewById(R.id.rl_profilepicheader).performClick();
        // Tapping the header starts the profile of the other user, bella.
        UserProfileActivity profile = start(UserProfileActivity.class);
        // bella has one photo, so the pager reports one page once its adapter is set.
        waitFor(() -> profile.pagerVertical.getAdapter() != null && profile.pagerVertical.getAdapter().getCount() == 1);
        assertEquals(bella.profileImage(), profile.userGalleryArrayList.get(0).getGallery_url());
    }

    @Test
    public void matchResultScreenLeadsToTheChat() {
        adam = server.addUser("Adam Smith", "male", "1990-01-01", 51.5, -0.1);
        bella = server.addUser("Bella", "female", "1992-02-02", 51.5, -0.1);
        Store.User carla = server.addUser("Carla", "female", "1993-03-03", 51.5, -0.1);
        server.like(bella.id, adam.id, "Hi Adam");
        server.like(carla.id, adam.id, "");
        DashboardActivity dash = openDashboard(adam);
        // Both flags are set before the reveals tab opens, so the swipes below run in the state
        // after the first swipes.
        RevealApplication.editor().putBoolean("is_not_first_right_swipe", true).putBoolean("is_not_first_left_swipe", true).commit();
        dash.getView().findViewById(R.id.reveals_tab).performClick();
        // Two reveals are waiting: bella's and carla's.
        waitFor(() -> dash.revealProfileImages.size() == 2);

        // rejecting Carla shows the no-match screen, and "Keep revealing" goes back
        swipe(dash, -400);
        MatchUnMatchActivity result = start(MatchUnMatchActivity.class);
        assertEquals("Carla", result.getIntent().getStringExtra("name"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.rl_nomatchlayout).getVisibility());
        result.findViewById(R.id.tv_nokeepreveal).performClick();
        assertTrue(result.isFinishing());

        // accepting Bella shows the match, whose "Send a message" opens her chat
        swipe(dash, 400);
        result = start(MatchUnMatchActivity.class);
        assertEquals(bella.id, result.getIntent().getStringExtra("other_userid"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.rl_matchlayout).getVisibility());
        // Accepting bella notifies her under adam's full name.
        waitFor(() -> server.pushes().contains(bella.id + "|2|Adam Smith accepted your request"));
        result.findViewById(R.id.tv_message).performClick();
        assertTrue(result.isFinishing());
        MessageActivity chat = start(MessageActivity.class);
        waitFor(() -> chat.chatList.size() > 0);
        assertEquals("0:Hi Adam", last(chat));
    }

    @Test
    public void pushOfAMessageOpensTheChatWhichPagesBack() throws Exception {
        match();
        for (int i = 1; i <= 8; i++) {
            server.addMessage(bella.id, adam.id, "Message " + i);
        }
        logIn(adam);
        RevealApplication.editor().putInt("push_notification_update", 1).commit();
        // The service is created but never started; onMessageReceived is called directly with
        // hand-built messages.
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        push.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("type", "3").addData("user_id", bella.id)
                .addData("body", "Bella sent you a message").addData("badge_count", "1").build());

        // a second push, unread beside the first, opens its own chat
        push.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("type", "3").addData("user_id", "77")
                .addData("body", "Quinn sent you a message").addData("badge_count", "2").build());

        NotificationManager manager = (NotificationManager) push.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are keyed by their content text; two pushes with the same text would keep
        // only one entry here.
        Map<String, Notification> shown = new HashMap<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            shown.put(shadowOf(n).getContentText().toString(), n);
        }
        // The second push's tap intent carries its own user id, so each notification opens its own
        // chat.
        assertEquals("77", shadowOf(shown.get("Quinn sent you a message").contentIntent).getSavedIntent().getStringExtra("message_user_id"));
        Notification notification = shown.get("Bella sent you a message");
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Building the chat from the saved intent stands for tapping the notification.
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        // Eight of the nine messages fill the first page.
        waitFor(() -> chat.chatList.size() == 8);
        assertEquals("Bella", chat.name_Tv.getText().toString());

        pull(chat);
        waitFor(() -> chat.chatList.size() == 9);
        assertEquals("Hi Adam", chat.chatList.get(0).getMessage());
        chat.onBackPressed();
        // Leaving a chat opened from a push starts the next screen with is_open_profile set to 1.
        assertEquals(1, nextStarted().getIntExtra("is_open_profile", 0));
    }
}
