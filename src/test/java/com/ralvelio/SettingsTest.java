/*
 * Exercises the settings tab and the screens it leads to: blocked users, feedback, invites and the
 * subscription. Each test adds users to the server, opens a screen as one of them and acts as a
 * user would. It then waits for the result to show in the shared preferences, in the server's
 * Store or on screen. Robolectric records started services without running them, so
 * runStartedService runs the one a step needs. Two tests point Constants.API_URL at a closed port
 * so that requests fail.
 */
package com.ralvelio;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ralvelio.utilities.Constants;

import io.apptik.widget.MultiSlider1;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    private Settings openSettings(Store.User me) {
        Settings settings = openTab(me, 0, Settings.class);
        // GET_DETAILS has stored the server's settings and refreshed the tab.
        waitFor(() -> "66".equals(RevealApplication.shared().getString("max_age", "")));
        return settings;
    }

    /** A user's tap: onCheckedChanged only acts on pressed buttons. */
    private void tap(View view) {
        view.setPressed(true);
        view.performClick();
        // Unpressed again at once, so any later change the screen makes by itself is not taken as
        // a tap.
        view.setPressed(false);
        waitFor(() -> true);
    }

    private View inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Always the most recent dialog, so after a step opens a second dialog, this lookup finds
        // the new one.
        return dialog.findViewById(id);
    }

    /** Runs the app's latest start of this service, as the device would. */
    private void runStartedService(Class<? extends Service> type) {
        Intent intent;
        // Each call takes one intent off the shadow's list; intents without a component or for
        // another service are skipped and lost. If no matching one is left, getNextStartedService
        // gives null and the loop fails with a NullPointerException.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        // Built here and given one start command, with flags 0 and start id 1.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private static String born(int age) {
        // Ten days past the birthday, so the age is exactly the given one whatever today is:
        // born(35) is 35 years and 10 days back.
        return LocalDate.now().minusYears(age).minusDays(10).toString();
    }

    @Test
    public void narrowerAgeRangeLeavesUserOutOfDiscovery() {
        // Adam, 35 and male, first sees both women; raising his minimum age to 30 leaves out Bella
        // at 25 and keeps Carla at 40.
        Store.User adam = server.addUser("Adam", "male", born(35), 51.5, -0.1);
        server.addUser("Bella", "female", born(25), 51.5, -0.1);
        Store.User carla = server.addUser("Carla", "female", born(40), 51.5, -0.1);
        Settings settings = openSettings(adam);
        DashboardActivity dash = tab(DashboardActivity.class);
        waitFor(() -> dash.discoveryUserIdArray.size() == 2);

        ((MultiSlider1) settings.getView().findViewById(R.id.range_age)).getThumb(0).setValue(30);
        // After the switch to another tab, the test runs the UpdateSettingService that the app
        // started.
        tap(settings.getView().findViewById(R.id.profile_tab));
        runStartedService(com.ralvelio.services.UpdateSettingService.class);

        waitFor(() -> "30".equals(RevealApplication.shared().getString("min_age", "")));
        // server.user reads the Store record, which the settings call changed.
        assertEquals(30, server.user(adam.id).minAge);
        // the open dashboard reloads its cards
        waitFor(() -> dash.discoveryUserIdArray.equals(Arrays.asList(carla.id)));
    }

    @Test
    public void interestedInIsStored() {
        Store.User adam = server.addUser("Adam", "male", born(35), 51.5, -0.1);
        Settings settings = openSettings(adam);
        tap(settings.getView().findViewById(R.id.cbWomen));
        // Checking Women stores female both in the prefs and on the server.
        waitFor(() -> "female".equals(RevealApplication.shared().getString("interestedIn", "")));
        assertEquals("female", server.user(adam.id).interestedIn);
    }

    @Test
    public void anonymousModeIsRefusedForUnpaidAccount() {
        // Bella has not paid, so the server refuses mode 2.
        Store.User bella = server.addUser("Bella", "female", born(25), 51.5, -0.1);
        Settings settings = openSettings(bella);
        tap(settings.getView().findViewById(R.id.rbAnonymous));
        // Proceed opens a second dialog, which inDialog looks up afresh; tapping its upgrade
        // button does not make the account paid.
        inDialog(R.id.tv_proceed).performClick();
        inDialog(R.id.tv_upgrade).performClick();
        waitFor(() -> true);
        // The screen falls back to Visible, and the server keeps mode 1.
        assertTrue(((CompoundButton) settings.getView().findViewById(R.id.rbVisible)).isChecked());
        assertEquals(1, server.user(bella.id).mode);
    }

    @Test
    public void signOutReturnsToIntro() {
        Store.User adam = server.addUser("Adam", "male", born(35), 51.5, -0.1);
        Settings settings = openSettings(adam);
        settings.getView().findViewById(R.id.signout).performClick();
        inDialog(R.id.log_ok).performClick();
        runStartedService(com.ralvelio.services.LogoutService.class);
        // The default true means a missing key does not count as logged out.
        waitFor(() -> !RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, true));
        assertEquals(IntroActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The server's logout empties secure_key, so requests with the old session are refused
        // from then on.
        assertEquals("", server.user(adam.id).secureKey);
    }

    @Test
    public void deleteRemovesAccountOnServer() {
        Store.User adam = server.addUser("Adam", "male", born(35), 51.5, -0.1);
        Settings settings = openSettings(adam);
        settings.getView().findViewById(R.id.delete_account).performClick();
        inDialog(R.id.log_ok).performClick();
        // The account is gone from the Store before the app logs out locally and opens Splash.
        waitFor(() -> server.user(adam.id) == null);
        waitFor(() -> !RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, true));
        assertEquals(Splash.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unblockListsUserAgain() {
        Store.User adam = server.addUser("Adam", "male", born(35), 51.5, -0.1);
        Store.User bella = server.addUser("Bella Jones", "female", born(25), 51.5, -0.1);
        server.block(adam.id, bella.id);
        logIn(adam);
        final Activity list = Robolectric.buildActivity(BlockedUserListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.blockedRecycler);
        waitFor(() -> rows.getChildCount() == 1);
        // The row's text is Bella followed by a line break, without the surname.
        assertTrue(texts(rows).contains("Bella\n"));

        rows.getChildAt(0).findViewById(R.id.tv_unblock).performClick();
        waitFor(() -> list.findViewById(R.id.tv_noblockeduser).getVisibility() == View.VISIBLE);
        // the app reloaded the list from the server, which no longer holds the block
        assertEquals(0, rows.getChildCount());
        DashboardActivity dash = openDashboard(adam);
        // Once unblocked, Bella is back among Adam's discovery cards.
        waitFor(() -> dash.discoveryUserIdArray.contains(bella.id));
    }

    /** Adam with n blocked users opens the blocked list; returns its rows once the first page is shown. */
    private RecyclerView openBlockedList(int n) {
        Store.User adam = server.addUser("Adam", "male", born(35), 51.5, -0.1);
        for (int i = 0; i < n; i++) {
            // Each blocked user is new, female and 25, named User 0, User 1 and so on.
            server.block(adam.id, server.addUser("User " + i, "female", born(25), 51.5, -0.1).id);
        }
        logIn(adam);
        RecyclerView rows = Robolectric.buildActivity(BlockedUserListActivity.class).setup().get().findViewById(R.id.blockedRecycler);
        // The server sends pages of 20 by default, so the first page holds min(n, 20) rows: 25
        // gives 20 and 12 gives 12. A child count above zero shows the rows are laid out.
        waitFor(() -> rows.getAdapter().getItemCount() == Math.min(n, 20) && rows.getChildCount() > 0);
        return rows;
    }

    @Test
    public void aFailedPageLoadsOnTheNextScroll() {
        // 25 blocked users make two pages, of 20 and 5.
        RecyclerView rows = openBlockedList(25);
        Constants.API_URL = "http://localhost:1/"; // nothing listens there: page two fails
        // Scrolling to row 19, the last of page one, makes the list request page two, and that
        // request fails.
        rows.smoothScrollToPosition(19);
        idleFor(2000);
        // The loading dialog has to close after the failure.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Constants.API_URL = Constants.SERVER_URL;
        // With the address restored, the next scroll requests page two again, and this time its 5
        // rows arrive.
        rows.smoothScrollBy(0, -10);
        waitFor(() -> rows.getAdapter().getItemCount() == 25);
    }

    @Test
    public void rowsCanBeScrolledWhileTheListReloadsAfterAnUnblock() {
        // 12 users fit on one page.
        RecyclerView rows = openBlockedList(12);
        // the rows' pictures have arrived, so nothing else lays the list out again
        waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i).findViewById(R.id.progress_bar_block_profile_image).getVisibility() == View.VISIBLE) return false;
            }
            return true;
        });
        rows.getChildAt(0).findViewById(R.id.tv_unblock).performClick();
        // The unblock clears the list and reloads it; that reload fails here, so the adapter stays
        // empty.
        Constants.API_URL = "http://localhost:1/"; // the reload after the unblock does not arrive
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        // Scrolling the empty list must not throw, and no rows come back.
        rows.scrollBy(0, 1000);
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void feedbackNeedsSubjectAndIsStored() {
        Store.User adam = server.addUser("Adam", "male", born(35), 51.5, -0.1);
        logIn(adam);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.tv_message)).setText("The app is fine.");
        // Without a subject the app shows a toast and sends nothing.
        feedback.findViewById(R.id.tv_send).performClick();
        assertEquals(feedback.getString(R.string.empty_subject), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.tv_subject)).setText(" Hello ");
        feedback.findViewById(R.id.tv_send).performClick();
        waitFor(() -> server.feedback().size() == 1);
        // The stored subject is trimmed; entry 1 of a feedback record is the subject, after the
        // user id.
        assertEquals("Hello", server.feedback().get(0)[1]);
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(feedback.getString(R.string.feedback_popup_message)));
    }

    @Test
    public void inviteCarriesTheLink() throws Exception {
        Activity refer = Robolectric.buildActivity(ReferFriendsActivity.class).setup().get();
        refer.findViewById(R.id.tv_invites).performClick();
        // The app shares through a chooser, whose EXTRA_INTENT carries the ACTION_SEND with the
        // text.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.SERVER_URL + Constants.INVITE_LINK));
        // the link opens the backend's invite page
        HttpURLConnection page = (HttpURLConnection) new URL(Constants.SERVER_URL + Constants.INVITE_LINK).openConnection();
        // The invite address is fetched over HTTP from the running backend.
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Reveal"));
    }

    @Test
    public void subscriptionShowsPlanAndCycleEnd() {
        Store.User bella = server.addUser("Bella", "female", born(25), 51.5, -0.1);
        // Set on the Store record before login, so the server's replies include user_subscription
        // with this expiry and type 1.
        bella.isPaid = 1;
        bella.subscriptionExpire = "2030-06-15 12:00:00";
        Settings settings = openSettings(bella);
        settings.getView().findViewById(R.id.manageSubscription).performClick();
        Activity plan = Robolectric.buildActivity(ManageSubscriptionActivity.class, nextStarted()).setup().get();
        String shown = texts(plan.getWindow().getDecorView());
        // The expiry timestamp is shown as month, day and year without its time; on failure the
        // message shows the screen's texts.
        assertTrue(shown, shown.contains("1 Months Reveal Plus Subscription.\nCycle ends Jun 15, 2030."));
    }
}
