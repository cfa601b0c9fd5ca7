package com.ralvelio;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.utilities.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import billing.StoreBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend stand-in on a free port, with Constants.API_URL pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;
    /** The logged-in shell that openTab built. */
    protected ActivityController<BaseActivity> shell;

    @Before
    public void startServer() {
        server = new BackendServer(0).start();
        Constants.API_URL = "http://localhost:" + server.port() + "/";
        Constants.SERVER_URL = Constants.API_URL;
        // Statics outlive a test: every test starts with purchases unpaid.
        StoreBilling.answerPaid = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads), or fails. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached");
    }

    protected void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Drags the dashboard's top card sideways by dx pixels and lets go, as a finger would. */
    protected void swipe(DashboardActivity dash, float dx) {
        idleFor(100);
        RelativeLayout stack = (RelativeLayout) dash.getView().findViewById(R.id.rl_addlayout);
        View card = stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.cv_image);
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50 + dx, 50, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50 + dx, 50, 0));
        idleFor(1000);
    }

    /** Stores a server user in the prefs as a finished login does. */
    protected void logIn(Store.User user) {
        RevealApplication.editor().putString("id", user.id).putString("secure_key", user.secureKey)
                .putString("name", user.name).putString("gender", user.gender)
                .putString("reveal_latitudes", String.valueOf(user.lat))
                .putString("reveal_longitude", String.valueOf(user.lng))
                .putBoolean(Constants.IS_UPDATE_NEW_APP, true)
                .putBoolean(Constants.IS_USER_LOGGED, true).commit();
    }

    /** The next activity the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity (permission requests name none) and checks it is target. */
    protected Intent waitForStart(Class<?> target) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null) started[0] = next;
            return started[0] != null;
        });
        assertEquals(target.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Logs me in and opens the shell on tab is_open_profile, returning that tab once resumed. */
    protected <T extends Fragment> T openTab(Store.User me, int tab, Class<T> type) {
        logIn(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class).putExtra("is_open_profile", tab);
        shell = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        waitFor(() -> tab(type) != null);
        return tab(type);
    }

    /** Logs in and opens the shell on the dashboard tab, with the first-time tour already seen. */
    protected DashboardActivity openDashboard(Store.User me) {
        RevealApplication.editor().putBoolean("show_popup_first_time_dashboard", true)
                .putBoolean("show_popup_first_time_envolpe", true).commit();
        return openTab(me, 1, DashboardActivity.class);
    }

    /** The resumed tab of this type in the shell, or null. */
    protected <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : shell.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Every shown text under a view, joined by newlines. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
