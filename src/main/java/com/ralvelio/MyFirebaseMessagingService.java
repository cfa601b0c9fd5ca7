/*
 * Handles Firebase pushes for a signed-in user: stores the badge count, then turns the data
 * payload into a system notification, an in-app alert broadcast, or only a refresh broadcast.
 * onMessageReceived reads body, type, user_id and badge_count from the data map.
 * sendNotification_sprlike maps the type to the screen a tap opens, builds the notification, and
 * picks how to deliver it from the saved push_notification_update and is_activity_opened settings.
 * onNewToken only stores the refreshed token in shared preferences.
 */
package com.ralvelio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvelio.Enums.NotificationType;
import com.ralvelio.utilities.Constants;

import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    Context ctx = this;
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String token) {
        // Sign-in and sign-up send this token as device_id, so the backend can push to it.
        RevealApplication.editor().putString(Constants.FCM_TOKEN, token).commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Pushes that arrive while logged out are dropped completely, with no badge and no
        // broadcast. badge_count is stored as the raw string and also parsed as an int, so the
        // payload has to carry it as digits.
        if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
            RevealApplication.editor().putString(Constants.BADGE_COUNT, remoteMessage.getData().get("badge_count")).commit();
            sendNotification_sprlike(remoteMessage.getData().get("body"), remoteMessage.getData().get("type"), remoteMessage.getData().get("user_id"), Integer.parseInt(remoteMessage.getData().get("badge_count")));
        }
    }

    /**
     * msgBody is the notification text and sttype picks the target screen. Chat screens receive
     * user_id as message_user_id, and badge_count reaches the launcher icon only when a system
     * notification is posted.
     */
    private void sendNotification_sprlike(String msgBody, String sttype, String user_id, int badge_count) {
        Intent intent;

        // Types are compared case-insensitively. The red-dot flag is saved with commit before the
        // broadcast goes out, so a receiver that reads it on arrival already sees true.
        if (sttype.equalsIgnoreCase(NotificationType.SEND_REQUEST)) {
            RevealApplication.editor().putBoolean("show_new_red_dot", true).commit();
            Intent alert = new Intent();
            alert.setAction(Constants.UPADTE_LOGO_REDDOT);
            sendBroadcast(alert);

            intent = new Intent(this, BaseActivity.class);
            Bundle b = new Bundle();
            b.putInt("is_open_profile", 1);
            intent.putExtras(b);

        } else if (sttype.equalsIgnoreCase(NotificationType.ACCEPT_REQUEST)) {
            // This type and the six after it all open MessageActivity with only message_user_id
            // set, so the sender's id is the only thing that tells that screen which conversation
            // to show.
            intent = new Intent(this, MessageActivity.class);
            Bundle b = new Bundle();
            b.putString("message_user_id", user_id);
            intent.putExtras(b);

        } else if (sttype.equalsIgnoreCase(NotificationType.SIMPLE_MESSAGE)) {
            intent = new Intent(this, MessageActivity.class);
            Bundle b = new Bundle();
            b.putString("message_user_id", user_id);
            intent.putExtras(b);

        } else if (sttype.equalsIgnoreCase(NotificationType.GIF_MESSAGE)) {
            intent = new Intent(this, MessageActivity.class);
            Bundle b = new Bundle();
            b.putString("message_user_id", user_id);
            intent.putExtras(b);

        } else if (sttype.equalsIgnoreCase(NotificationType.MATCH_DATE_IO)) {
            intent = new Intent(this, MessageActivity.class);
            Bundle b = new Bundle();
            b.putString("message_user_id", user_id);
            intent.putExtras(b);

        } else if (sttype.equalsIgnoreCase(NotificationType.MATCH_HOOKUP_IO)) {
            intent = new Intent(this, MessageActivity.class);
            Bundle b = new Bundle();
            b.putString("message_user_id", user_id);
            intent.putExtras(b);

        } else if (sttype.equalsIgnoreCase(NotificationType.MATCH_CHAT_IO)) {
            intent = new Intent(this, MessageActivity.class);
            Bundle b = new Bundle();
            b.putString("message_user_id", user_id);
            intent.putExtras(b);

        } else if (sttype.equalsIgnoreCase(NotificationType.AGAIN_SEND_REQUEST)) {
            intent = new Intent(this, MessageActivity.class);
            Bundle b = new Bundle();
            b.putString("message_user_id", user_id);
            intent.putExtras(b);

        } else if (sttype.equalsIgnoreCase(NotificationType.BROADCAST_MESSAGE)) {
            // Broadcast messages open RevealMessageActivity with no extras.
            intent = new Intent(this, RevealMessageActivity.class);

        } else {
            // Any other type, including one not listed above, opens Splash.
            intent = new Intent(this, Splash.class);
        }

        // CLEAR_TOP brings an existing instance of the target activity forward and removes the
        // activities above it, instead of starting another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Ids range from 1 to 999, so separate pushes usually show separately; two pushes that draw
        // the same id replace each other. Each id is also its intent's request code, so every
        // notification keeps its own extras, and FLAG_UPDATE_CURRENT gives a replacing one the
        // newer extras; FLAG_ONE_SHOT lets the intent be sent only once.
        int notificationId = new Random().nextInt(999) + 1;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        String NOTIFICATION_CHANNEL_ID = ctx.getResources().getString(R.string.default_notification_channel_id);
        CharSequence channelName = getString(R.string.app_name);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating a channel with an id that is already
        // registered adds no duplicate, so this can run on every push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // setChannelId is ignored before API 26 and required from 26 on, so this one builder
        // serves both.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle("Reveal")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msgBody))
                .setContentText(msgBody)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        // When push_notification_update is not 1, only REFRESH_MESSAGES is sent: the notification
        // built above is never posted and the badge is not updated.
        if (RevealApplication.shared().getInt("push_notification_update", 0) == 1) {
            // With an activity open, let it show an in-app alert instead of a notification
            if (RevealApplication.shared().getBoolean("is_activity_opened", false)) {
                // The alert's text, type and sender are passed through static fields of
                // RevealApplication, set before the broadcast so its receiver can read them. No
                // notification or badge is posted on this path.
                RevealApplication.NOTIFICATION_BODY = msgBody;
                RevealApplication.NOTIFICATION_TYPE = sttype;
                RevealApplication.MESSAGE_USER_ID = user_id;

                Intent refresh = new Intent();
                refresh.setAction(Constants.SEND_BROADCAST_FOR_ALERT);
                sendBroadcast(refresh);

            } else {
                Intent refresh = new Intent();
                refresh.setAction(Constants.REFRESH_MESSAGES);
                sendBroadcast(refresh);

                // The random id from above lets several pushes show at the same time. The launcher
                // badge is then set to the pushed count, which replaces the old number rather than
                // adding to it.
                notificationManager.notify(notificationId, notificationBuilder.build());

                ShortcutBadger.applyCount(ctx, badge_count);
            }
        } else {
            Intent refresh = new Intent();
            refresh.setAction(Constants.REFRESH_MESSAGES);
            sendBroadcast(refresh);
        }
    }
}
