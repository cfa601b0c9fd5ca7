/*
 * Tests drive the shell's dashboard tab against the local backend. Each test adds users on the
 * server, opens the app as one of them, and then swipes, taps or works dialogs, while waitFor
 * spins the main looper until HTTP replies land. Assertions check both the screen
 * (DashboardActivity's lists and texts, the latest dialog, toasts) and the server's stored record
 * (credits, swap count, check-in, paid flag). The last two tests drive the carousel adapter,
 * layout manager and the pulsing screen directly, outside the shell.
 */
package com.ralvelio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralvelio.adapters.CarouselRecycler;
import com.ralvelio.carousel.CarouselLayoutManager;
import com.ralvelio.carousel.CarouselZoomPostLayoutListener;
import com.ralvelio.carousel.CenterScrollListener;
import com.ralvelio.interfaces.OpenPopupToSendMessageInterface;
import com.ralvelio.models.ProfileInfo;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.VerticalViewPager;

import backend.Store;
import billing.StoreBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    /**
     * Static fields persist between tests in the same run, so both app-wide flags are put back
     * before every test.
     */
    @Before
    public void resetStatics() {
        RevealApplication.isMessageSend = false;
        RevealApplication.isDashboardClicked = true;
    }

    /**
     * Every user shares birth date and longitude, so latitude alone sets distance: 51.5 against
     * 51.6 is about 11 km, and 41.5 is over 1000 km away.
     */
    private Store.User user(String name, String gender, double lat) {
        return server.addUser(name, gender, "1990-01-01", lat, -0.1);
    }

    /**
     * DashboardActivity is a tab fragment here, so lookups go through its root view.
     */
    private View find(DashboardActivity dash, int id) {
        return dash.getView().findViewById(id);
    }

    /**
     * After the click, a second of looper time lets any dialog it opens or closes settle before
     * the next lookup.
     */
    private void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idleFor(1000);
    }

    /**
     * A fixed phone screen (360 by 640 dp at xxhdpi, 1080 by 1920 px) gives the back-arrow
     * clipping check a known width.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void shellStartsFromSplashOnTheDashboardWithTourAndRedDot() {
        Store.User adam = user("Adam", "male", 51.5);
        Store.User bella = user("Bella", "female", 51.5);
        // Likes in both directions make a match the app has not yet shown, which the red dot below
        // reports.
        server.like(bella.id, adam.id, "");
        server.like(adam.id, bella.id, "");
        logIn(adam);
        // The shell is built from the exact intent Splash started, so it gets whatever extras
        // Splash chose.
        Robolectric.buildActivity(Splash.class).setup();
        shell = Robolectric.buildActivity(BaseActivity.class, nextStarted()).setup();
        BaseActivity base = shell.get();
        // GET_DETAILS reports the unseen match: the messages tab shows its red dot
        waitFor(() -> base.unReadDotTA_Iv.getVisibility() == View.VISIBLE);
        // Page 1 is the dashboard; the asserts below show settingTA leads to page 0 and homeTA to
        // page 2.
        assertEquals(1, base.pager.getCurrentItem());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        base.settingTA.performClick();
        assertEquals(0, base.pager.getCurrentItem());
        backArrowBringsTheDashboard(base);
        base.homeTA.performClick();
        assertEquals(2, base.pager.getCurrentItem());
        backArrowBringsTheDashboard(base);
    }

    /** Once the header has slid, a side tab's back arrow lies within the screen and brings the dashboard back. */
    private void backArrowBringsTheDashboard(BaseActivity base) {
        // The wait lets the header slide finish, because a mid-slide measurement could find the
        // arrow partly off screen.
        idleFor(1000);
        // wholly shown: its visible part, clipped by the screen, is as wide as the arrow
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when nothing of the view is on screen, and equal
        // widths mean no part was clipped.
        assertTrue(base.backToDashboard_Iv.getGlobalVisibleRect(shown));
        assertEquals(base.backToDashboard_Iv.getWidth(), shown.width());
        base.backToDashboard_Iv.performClick();
        assertEquals(1, base.pager.getCurrentItem());
        idleFor(1000);
    }

    @Test
    public void aShellStartedWithoutExtrasOpensSettings() {
        // tabNumber is static, so -1 makes the wait below see the shell's own write rather than a
        // value left by an earlier test.
        BaseActivity.tabNumber = -1;
        logIn(user("Adam", "male", 51.5));
        shell = Robolectric.buildActivity(BaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)).setup();
        waitFor(() -> BaseActivity.tabNumber == 1);
        assertEquals(0, shell.get().pager.getCurrentItem());
    }

    @Test
    public void leavingTheDashboardAtOnceRunsNoLateReload() {
        openDashboard(user("Adam", "male", 51.5));
        // back to the dashboard from settings, then out of the app at once
        shell.get().settingTA.performClick();
        shell.get().logoTA.performClick();
        // The shell is torn down right after returning to the dashboard; the 2500 ms idle covers
        // the two-second delayed reload, and the test fails only if running it throws.
        shell.pause().stop().destroy();
        // the reload that showing the page set for two seconds later must not run on the gone screen
        idleFor(2500);
    }

    @Test
    public void discoveryShowsOnlyUsersInRangeAndALikeSpendsACredit() {
        Store.User adam = user("Adam", "male", 51.5);
        Store.User bella = user("Bella", "female", 51.5);
        user("Carla", "female", 41.5); // about 1100 km away, past the 150 km limit
        // The server's starting count is kept so the end check can compare against it.
        int credits = adam.credit;
        DashboardActivity dash = openDashboard(adam);
        // the counter shows the server's count once GET_DETAILS has stored it
        waitFor(() -> ((TextView) find(dash, R.id.tv_creditcount)).getText().toString().equals("" + credits));
        waitFor(() -> dash.discoveryProfileImages.size() > 0);
        // Only Bella is listed: Carla is out of range and Adam is not shown himself.
        assertEquals(Arrays.asList(bella.id), dash.discoveryUserIdArray);
        assertEquals("Bella, " + bella.age(), ((TextView) find(dash, R.id.tv_name)).getText().toString());
        // a tap opens her photos full screen
        swipe(dash, 0);
        // swipe with dx 0 is a down, a zero move and an up, which the card takes as a tap.
        assertEquals(1, ((VerticalViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.pagervertical)).getAdapter().getCount());
        // the tap's finger movement leaves her card's photos pageable
        RelativeLayout stack = (RelativeLayout) find(dash, R.id.rl_addlayout);
        assertTrue(stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.pagervertical).isEnabled());
        // A 400 px drag to the right is the like gesture in every test here.
        swipe(dash, 400);
        // the first right swipe is explained; "Like" completes it
        clickInDialog(R.id.tv_n_interested);
        // (the app's own count may be overwritten by a discovery reply that the server answered before the like)
        waitFor(() -> server.user(adam.id).credit == credits - 1);
    }

    @Test
    public void aLikeWithAMessageThenTheAcceptMakesAMatch() {
        Store.User adam = user("Adam", "male", 51.5);
        Store.User bella = user("Bella", "female", 51.5);
        DashboardActivity adamDash = openDashboard(adam);
        // The first-right-swipe explanation is marked as seen, so the swipe likes at once.
        RevealApplication.editor().putBoolean("is_not_first_right_swipe", true).commit();
        waitFor(() -> adamDash.discoveryProfileImages.size() == 1);
        // The message is typed and sent before the swipe, so the like carries "Hello Bella".
        find(adamDash, R.id.ivMessageIcon).performClick();
        Dialog envelope = ShadowDialog.getLatestDialog();
        ((EditText) envelope.findViewById(R.id.et_message)).setText("Hello Bella");
        envelope.findViewById(R.id.iv_sendmessage).performClick();
        swipe(adamDash, 400);
        // The server's swapCount rises with the like; the wait makes sure it arrived before Adam's
        // shell is destroyed.
        waitFor(() -> server.user(adam.id).swapCount == 1);
        shell.pause().stop().destroy();

        // openDashboard logs Bella in over Adam's prefs and replaces the shell field with her
        // shell.
        DashboardActivity bellaDash = openDashboard(bella);
        find(bellaDash, R.id.reveals_tab).performClick();
        waitFor(() -> bellaDash.revealProfileImages.size() == 1);
        assertEquals("Hello Bella", ((TextView) find(bellaDash, R.id.tvMessagetext)).getText().toString());
        // the envelope is hidden on the reveals tab, and its word with it
        assertFalse(Arrays.asList(texts(bellaDash.getView()).split("\n")).contains("Message"));
        // Swiping right on a reveal card accepts the like, and the match then shows in the
        // messages tab's list.
        swipe(bellaDash, 400);
        MatchedAndPending messages = tab(MatchedAndPending.class);
        waitFor(() -> messages.matchedUsersList.size() == 1);
        assertEquals(adam.id, messages.matchedUsersList.get(0).getUser_id());
    }

    @Test
    public void aFailedAcceptShowsTheCardAgain() {
        Store.User adam = user("Adam", "male", 51.5);
        Store.User bella = user("Bella", "female", 51.5);
        // The like is seeded on the server, so Bella's reveals tab has a card without a session as
        // Adam.
        server.like(adam.id, bella.id, "Hello Bella");
        DashboardActivity dash = openDashboard(bella);
        RevealApplication.editor().putBoolean("is_not_first_right_swipe", true).commit();
        find(dash, R.id.reveals_tab).performClick();
        waitFor(() -> dash.revealProfileImages.size() == 1);
        // the network fails: nothing answers there
        Constants.API_URL = "http://localhost:1/";
        swipe(dash, 400);
        // The card's layout turning visible again is the sign that the failed accept put the card
        // back.
        waitFor(() -> dash.mainUser_Rl.getVisibility() == View.VISIBLE);
    }

    @Test
    public void checkInThenHookUpCards() {
        Store.User adam = user("Adam", "male", 51.5);
        Store.User bella = user("Bella", "female", 51.5);
        // Only Bella is checked in, so the hook-up list must hold her and leave Carla out.
        bella.checkinStatus = 1;
        user("Carla", "female", 51.5);
        DashboardActivity dash = openDashboard(adam);
        waitFor(() -> dash.discoveryProfileImages.size() == 2);
        find(dash, R.id.hookup_tab).performClick();
        // The hook-up tab first shows a check-in prompt; tapping it stores checkinStatus 1 on the
        // server.
        assertEquals(View.VISIBLE, find(dash, R.id.rl_popupHookUpVisible).getVisibility());
        find(dash, R.id.tv_CheckInNow).performClick();
        waitFor(() -> dash.hookUpUserIdArray.size() > 0);
        assertEquals(Arrays.asList(bella.id), dash.hookUpUserIdArray);
        assertEquals(1, server.user(adam.id).checkinStatus);
    }

    @Test
    public void aBlockRemovesTheCardForGood() {
        Store.User adam = user("Adam", "male", 51.5);
        Store.User bella = user("Bella", "female", 51.5);
        // Carla is 0.1 degree north (about 11 km), so Bella, at Adam's latitude, is nearest and on
        // top.
        Store.User carla = user("Carla", "female", 51.6);
        DashboardActivity dash = openDashboard(adam);
        waitFor(() -> dash.discoveryProfileImages.size() == 2);
        // the nearest user is on top: block Bella from her info sheet
        find(dash, R.id.iv_moreinfo).performClick();
        clickInDialog(R.id.tv_block_report);
        // The block confirmation names the user in capitals.
        assertEquals("BLOCK BELLA", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reporttext)).getText());
        clickInDialog(R.id.tv_reporttext);
        waitFor(() -> dash.discoveryProfileImages.size() == 1);
        assertEquals("Carla, " + carla.age(), ((TextView) find(dash, R.id.tv_name)).getText().toString());
        // a fresh discovery leaves her out
        shell.get().sendBroadcast(new Intent(Constants.HIT_API_DASHBOARD));
        waitFor(() -> dash.discoveryProfileImages.size() == 1);
        assertEquals(Arrays.asList(carla.id), dash.discoveryUserIdArray);

        // Bella opens Adam's profile from a pending row: she is told she is blocked, and OK leaves
        logIn(bella);
        // These statics are set by hand so the profile screen sees the state a pending-row opening
        // would leave.
        RevealApplication.isFromMatches = true;
        MessageActivity.activity = null;
        // The profile JSON holds only the fields the screen reads, with college and work left
        // empty.
        Intent profile = new Intent(RevealApplication.getInstance(), UserProfileActivity.class)
                .putExtra(Constants.CHECK_LOGGED_USER, false).putExtra("user_info_object",
                        "{\"user_id\":\"" + adam.id + "\",\"name\":\"Adam\",\"check_college_uni\":\"\",\"current_work\":\"\"}");
        UserProfileActivity screen = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        // The blocked notice is recognised by its OK button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        clickInDialog(R.id.tv_ok);
        // isFinishing true shows that OK closed the profile screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aReportSendsTheTypedReason() {
        Store.User adam = user("Adam", "male", 51.5);
        user("Bella", "female", 51.5);
        DashboardActivity dash = openDashboard(adam);
        waitFor(() -> dash.discoveryProfileImages.size() == 1);
        find(dash, R.id.iv_moreinfo).performClick();
        clickInDialog(R.id.tv_block_report);
        clickInDialog(R.id.tv_unmatch);
        // The Other option opens the free-text reason dialog.
        clickInDialog(R.id.ll_other);
        // an empty reason is refused
        clickInDialog(R.id.tv_submitreport);
        // The refusal comes as a message dialog holding the reason_report string.
        assertEquals(dash.getString(R.string.reason_report),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissed dialogs stay in the shown list, so the reason dialog is the one just before
        // the message that was closed.
        Dialog other = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        ((EditText) other.findViewById(R.id.et_reason)).setText("Fake photos");
        other.findViewById(R.id.tv_submitreport).performClick();
        // isReported turns 1 once the report goes through, and a closing dialog with a cross
        // follows.
        waitFor(() -> dash.isReported == 1);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_cross));
    }

    @Test
    public void aLikeWithNoCreditsSendsNothing() {
        Store.User adam = user("Adam", "male", 51.5);
        // Zero credits on the server record make the next like unaffordable.
        adam.credit = 0;
        user("Bella", "female", 51.5);
        DashboardActivity dash = openDashboard(adam);
        RevealApplication.editor().putBoolean("is_not_first_right_swipe", true).commit();
        waitFor(() -> dash.discoveryProfileImages.size() == 1);
        swipe(dash, 400);
        // the credit popup opens, and the card stays: no like went out
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy));
        assertEquals(1, dash.discoveryProfileImages.size());
        // A swapCount of 0 on the server proves the like request was never sent.
        assertEquals(0, server.user(adam.id).swapCount);
    }

    @Test
    public void aPurchaseAnswersUnpaidUnlessATestPays() {
        Store.User adam = user("Adam", "male", 51.5);
        DashboardActivity dash = openDashboard(adam);
        // Tapping the credit counter opens the buy popup.
        find(dash, R.id.tv_creditcount).performClick();
        clickInDialog(R.id.tv_buy);
        // AppTest resets answerPaid to false, so the first purchase ends with the not-completed
        // toast.
        assertEquals(dash.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());

        // With answerPaid true, billing reports the purchase as paid.
        StoreBilling.answerPaid = true;
        find(dash, R.id.tv_creditcount).performClick();
        clickInDialog(R.id.tv_buy);
        // the dashboard posts IN_APP_PURCHASE and stores the answer
        waitFor(() -> RevealApplication.shared().getInt("ispaid", 0) == 1);
        // The server stored the paid flag from IN_APP_PURCHASE.
        assertEquals(1, server.user(adam.id).isPaid);
    }

    @Test
    public void theUnstartedScreensWorkWhenUsed() {
        // AnimationPulser: both pairs of images start pulsing, the second 1.5 s after the first
        ActivityController<AnimationPulser> pulser = Robolectric.buildActivity(AnimationPulser.class).setup();
        waitFor(() -> pulser.get().iv_anim1.getVisibility() == View.VISIBLE
                && pulser.get().iv_anim3.getVisibility() == View.VISIBLE);
        // Pausing stops the pulsing; the activity is kept only as a context.
        pulser.pause();

        // CarouselRecycler on a CarouselLayoutManager: the centred card is full size, its neighbour smaller
        ArrayList<ProfileInfo> users = new ArrayList<>();
        for (String name : new String[]{"Bella", "Carla", "Dora"}) {
            ProfileInfo info = new ProfileInfo();
            info.setName(name);
            info.setAge("30");
            info.setState("");
            info.setCountry("UK");
            users.add(info);
        }
        // A one-element array lets the anonymous callback record the position it gets.
        final int[] sent = {-1};
        RecyclerView list = new RecyclerView(pulser.get());
        CarouselLayoutManager carousel = new CarouselLayoutManager(RecyclerView.HORIZONTAL, new CarouselZoomPostLayoutListener());
        list.setLayoutManager(carousel);
        list.addOnScrollListener(new CenterScrollListener());
        list.setAdapter(new CarouselRecycler(pulser.get(), users, new OpenPopupToSendMessageInterface() {
            public void sendMessagePopup(int position) {
                sent[0] = position;
            }

            public void viewUserProfile(int position) {
            }
        }));
        // The list is not attached to a window, so it is measured and laid out by hand at 2000 by
        // 1500 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 1500);
        View first = carousel.findViewByPosition(0);
        assertEquals(1f, first.getScaleX(), 0.01f);
        // Cards off centre are scaled down, here below 0.7.
        assertTrue(carousel.findViewByPosition(1).getScaleX() < 0.7f);
        // a drag that stops a third of a card along is snapped back to the centre
        list.scrollBy(first.getWidth() / 3, 0);
        // The offset is the negative of the scroll: with a 600 px card, scrolling 200 leaves an
        // offset of -200.
        assertEquals(-(first.getWidth() / 3), carousel.getOffsetCenterView());
        // A row's send-message button passes its position, 0 for the first card, to
        // sendMessagePopup.
        first.findViewById(R.id.tvSendMessage).performClick();
        assertEquals(0, sent[0]);
    }

    @Test
    public void aRecycledCarouselRowShowsOnlyItsNewProfilesPhoto() {
        Activity screen = Robolectric.buildActivity(AnimationPulser.class).setup().get();
        ArrayList<ProfileInfo> users = new ArrayList<>();
        for (String name : new String[]{"Bella", "Carla"}) {
            ProfileInfo info = new ProfileInfo();
            info.setName(name);
            info.setAge("30");
            info.setState("");
            info.setCountry("UK");
            // Each profile photo is the image URL of a user on the server.
            info.setProfile_image(user(name, "female", 51.5).profileImage());
            users.add(info);
        }
        // No click runs, so no callback interface is given.
        CarouselRecycler adapter = new CarouselRecycler(screen, users, null);
        // The FrameLayout serves only as a parent for inflation, and view type 0 is passed.
        CarouselRecycler.Holder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        ImageView photo = row.itemView.findViewById(R.id.ivImage);
        adapter.onBindViewHolder(row, 1);
        waitFor(() -> photo.getDrawable() != null);
        Bitmap carla = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // the row is bound to Bella while her photo loads, then back to Carla, whose photo is at hand
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Bella's photo is loaded separately and waited on, which gives the row's own request for
        // her photo time to finish.
        boolean[] bellaLoaded = {false};
        Glide.with(screen).load(users.get(0).profile_image).asBitmap().into(new SimpleTarget<Bitmap>() {
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                bellaLoaded[0] = true;
            }
        });
        waitFor(() -> bellaLoaded[0]);
        // assertSame checks that it is the very bitmap shown for Carla, so even a fresh load of
        // the same image would fail.
        assertSame(carla, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }
}
