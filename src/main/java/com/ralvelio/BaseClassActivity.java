/*
 * Gives logged-in screens two purchase popups and a server-side mode switch. creditPopup and
 * unLockAnanymousPopup each build a styled dialog that the user can cancel, and their buy buttons
 * go through purchase, which either broadcasts a completed purchase or shows a toast. changeMode
 * remembers the requested mode and posts it, with the stored user id and key, through
 * Webservices.APICallBaseClass, with this activity as the listener. onSuccessBase stores the mode
 * only when the reply's status is true. Both reply handlers broadcast REFRESH_PROFILE, so
 * receivers redraw from whatever mode is stored.
 */
package com.ralvelio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.ralvelio.Enums.ModeTypes;
import com.ralvelio.interfaces.GetResponseInBaseClassInterface;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.Webservices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import billing.StoreBilling;

/**
 * Parent of the logged-in screens. It holds the purchase popups (message credits and the
 * anonymous-mode upgrade) and the visible / anonymous mode change.
 */
public class BaseClassActivity extends AppCompatActivity implements GetResponseInBaseClassInterface {

    /**
     * Holds the mode of the latest changeMode request until its reply arrives. It is written to
     * preferences under "mode" only when that reply reports success.
     */
    int requestedMode = ModeTypes.VISIBLE_MODE;

    /**
     * Shows the message credits left and offers more. noCredits tells the user they have run out.
     */
    public static void creditPopup(final Context ctx, boolean noCredits) {
        // Static and built on the given Context, so any screen can open this popup, not only
        // subclasses of this activity.
        final Dialog premium_dialog = new Dialog(ctx);
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premium_dialog.setContentView(R.layout.credit_popup);

        TextView message_Tv = (TextView) premium_dialog.findViewById(R.id.tv_message);
        TextView creditCount_Tv = (TextView) premium_dialog.findViewById(R.id.tv_creditcount);
        TextView buy_Tv = (TextView) premium_dialog.findViewById(R.id.tv_buy);
        TextView cancel_Tv = (TextView) premium_dialog.findViewById(R.id.tv_cancel);

        message_Tv.setText(noCredits ? R.string.no_credits_left : R.string.credits_info);
        // The "" prefix turns the count into text. Passing the bare int would make setText look it
        // up as a string resource id. Zero is shown when no count is stored.
        creditCount_Tv.setText("" + RevealApplication.shared().getInt("creditCount", 0));
        buy_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.dismiss();
                purchase(ctx, StoreBilling.MESSAGE_CREDITS);
            }
        });
        cancel_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.cancel();
            }
        });

        premium_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        premium_dialog.getWindow().setGravity(Gravity.CENTER);
        premium_dialog.setCancelable(true);
        // The animation style is set on the window attributes before show(), so it applies to this
        // dialog's entry and exit.
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();
    }

    /**
     * Only a paid answer from the store tells the dashboard, which then records the upgrade on the
     * server. Otherwise the user is told that nothing was bought.
     */
    static void purchase(Context ctx, String product) {
        // The boolean returned by StoreBilling.purchase is the only result checked. Any false
        // answer leads to the toast.
        if (StoreBilling.purchase(product)) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction(Constants.SEND_BROADCAST_FOR_SWIPE_RIGHT_GIRLS);
            // The broadcast carries no extras, so receivers see only the action.
            ctx.sendBroadcast(broadcastIntent);
        } else {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.purchase_not_completed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Anonymous mode needs the upgrade. The mode itself does not change here, so the visible mode
     * is ticked again; once upgraded, the user can switch to anonymous.
     */
    public void unLockAnanymousPopup(final RadioButton visibleMode_Rb, Dialog parentDialog) {
        final Dialog premium_dialog = new Dialog(this);
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premium_dialog.setContentView(R.layout.unlock_anonymous_popup);

        TextView upgrade_Tv = (TextView) premium_dialog.findViewById(R.id.tv_upgrade);
        TextView cancel_Tv = (TextView) premium_dialog.findViewById(R.id.tv_cancel);
        upgrade_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener set below. That is why the visible
                // button is ticked again explicitly after the purchase, whatever its outcome.
                premium_dialog.dismiss();
                purchase(BaseClassActivity.this, StoreBilling.ANONYMOUS_UPGRADE);
                visibleMode_Rb.setChecked(true);
            }
        });
        cancel_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_dialog.cancel();
            }
        });
        // Cancelling covers the Cancel button, the back key and a touch outside the dialog,
        // because the dialog is cancelable. Each of these leaves visible mode ticked.
        premium_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                visibleMode_Rb.setChecked(true);
            }
        });

        premium_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        premium_dialog.getWindow().setGravity(Gravity.CENTER);
        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();
    }

    /**
     * Asks the server to switch to ModeTypes.VISIBLE_MODE or ModeTypes.ANONYOMOUS_MODE.
     */
    public void changeMode(int mode) {
        // When offline, requestedMode keeps its old value and no request is sent.
        if (Utility.hasInternetConection(this)) {
            requestedMode = mode;
            Map<String, String> params = new HashMap<>();
            params.put("user_id", RevealApplication.shared().getString("id", ""));
            params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            // The int is sent as its decimal text, so mode 2 becomes "2".
            params.put("mode", "" + mode);
            Webservices.APICallBaseClass(this, Constants.CHANGE_MODE, this, params);
        } else {
            Toast.makeText(this, getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccessBase(String response, String requestTag) {
        if (requestTag.equalsIgnoreCase(Constants.CHANGE_MODE)) {
            try {
                JSONObject result = new JSONObject(response);
                // A reply without is_deleted throws here and is ignored, so the status check below
                // still runs. It also still runs after logout.
                try {
                    if (result.getInt("is_deleted") == 1) {
                        RevealApplication.logout(this, this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing status throws JSONException, which skips both the save and the toast.
                // The refresh broadcast below is still sent.
                if (result.getBoolean("status")) {
                    RevealApplication.editor().putInt("mode", requestedMode).commit();
                } else {
                    Toast.makeText(this, result.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // the settings screen redraws its mode buttons from the stored mode
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction(Constants.REFRESH_PROFILE);
            sendBroadcast(broadcastIntent);
        }
    }

    @Override
    public void onErrorBase(VolleyError error) {
        // A failed request stores nothing, so this refresh makes the screen show the previously
        // stored mode again instead of the requested one.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(Constants.REFRESH_PROFILE);
        sendBroadcast(broadcastIntent);
    }
}
