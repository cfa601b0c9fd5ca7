/*
 * Static helpers used across the app: converting server date strings between UTC and the device
 * zone, making relative-time labels, validating input, checking connectivity, toggling the
 * keyboard, showing several dialogs, and running a drag-to-swipe gesture on a RelativeLayout card.
 * The date helpers chain together: getTimeMillisFromDate goes through Convert_UTC_To_Local_Format,
 * and getTimeAgo formats its longer ages through ConverttDate. The swipe code keeps its state in
 * static fields. On press and move, the listener from swipeViews writes DownPT, StartPT, OrginalPT
 * and isFromLeftToRight. On release it either swings the view back or plays a fly-out whose end
 * calls moveBackToSaMePosition, which reads the direction flag. hideThePopup plays the same
 * fly-out and then hides the view, and every swipe view shares the one set of points and flag.
 */
package com.ralvelio.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.ralvelio.R;
import com.ralvelio.RevealApplication;
import com.ralvelio.customclass.CustomLightText;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.interfaces.NetworkConnectivityInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {
    /**
     * Durations in milliseconds for getTimeAgo. WEEK_MILLIS, the largest derived one, is
     * 604,800,000 and still fits in an int, and each is widened when compared with the long diff.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    private static final int WEEK_MILLIS = 7 * DAY_MILLIS;
    private static final int YEAR_MILLIS = 1912602624;
    /**
     * Drag threshold in touch pixels. The finger must move more than 40 from the press point
     * before a horizontal drag moves the view or a vertical drag is logged.
     */
    static final int MIN_DISTANCE = 40;
    /**
     * Reassigned on every swipeViews call, so it holds the detector built for the most recent
     * view.
     */
    public static GestureDetector gestureDetector;
    /**
     * The latest popup from generalNetworkPopup. Each call overwrites it, so it points to the
     * newest popup only.
     */
    public static Dialog premium_dialog;
    /**
     * Swipe state shared by every view passed to swipeViews. DownPT is the press point inside the
     * view, StartPT is the view's position after the last move, and OrginalPT is its position at
     * press time, which release returns to.
     */
    public static PointF DownPT, StartPT, OrginalPT;
    static {
        DownPT = new PointF(); // Record Mouse Position When Pressed Down
        StartPT = new PointF();
        OrginalPT = new PointF();
    }
    /**
     * Set on each qualifying horizontal move: true when the finger went right of the press point,
     * false when it went left. moveBackToSaMePosition reads it to pick the return swing.
     */
    static boolean isFromLeftToRight=false;
    /**
     * Returns an angle in degrees at (x1,y1) formed with the other two points. The numerator is
     * the cross product of the vectors to (x2,y2) and (x3,y3), and the denominator is their
     * negated dot product.
     */
    public static double calculateAngle(
            double x1,
            double y1,
            double x2,
            double y2,
            double x3,
            double y3) {

        // Perpendicular vectors give a zero denominator: (0,0),(1,0),(0,1) gives 1/0, which is
        // infinity, so atan yields 90. With (0,0),(1,0),(1,1) the ratio is 1/-1, atan gives -45,
        // and 135 is returned. A 0/0 ratio gives NaN, which passes through unchanged.
        double angle = Math.atan((y2 * (x1 - x3) + (x3 - x2) * y1 + y3 * (x2 - x1)) /
                ((x2 - x1) * (x1 - x3) + (y2 - y1) * (y1 - y3))) * 180 / Math.PI;

        // atan gives -90 to 90, so adding 180 to negative results keeps every numeric result from
        // 0 up to, but not including, 180.
        if (angle < 0)
            angle += 180;
        return angle;
    }

    /**
     * Releases a screen's location client: stops its updates to listener if it is connected, and
     * disconnects it, a client still connecting too. A null client is left alone.
     */
    public static void releaseLocationClient(GoogleApiClient client, LocationListener listener) {
        if (client != null) {
            if (client.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(client, listener);
            }
            client.disconnect();
        }
    }

    /**
     * Checks Wi-Fi, then mobile, then the active network, and stops at the first that reports
     * connected. A failure in any lookup, such as a null ConnectivityManager, is printed and
     * leaves false.
     */
    public static boolean hasInternetConection(Context c) {
        boolean isAvail = false;
        NetworkInfo a = null;
        try {
            ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
            a = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(a != null && a.isConnected()) {
                isAvail = true;
            }else {
                a = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if(a != null && a.isConnected()) {
                    isAvail = true;
                }else {
                    // Fallback for a network of another type. A null active network counts as
                    // offline.
                    a = cm.getActiveNetworkInfo();
                    isAvail = a != null && a.isConnected();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return isAvail;
    }

    /**
     * Reads the whole stream as text in the platform default charset. readLine drops line
     * terminators, so lines are joined with no separator: "a", a newline, then "b" becomes "ab". A
     * null stream returns "".
     */
    public static String streamToString(InputStream inputStream) throws IOException {
        String bufferedStrChunk = "";
        if (inputStream != null) {
            StringBuilder stringBuilder = new StringBuilder();

            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                // Closing the reader also closes the stream. The finally close still runs when
                // reading throws, and the IOException then reaches the caller.
                bufferedReader.close();
            } finally {
                inputStream.close();
            }
            bufferedStrChunk = stringBuilder.toString();
        }
        return bufferedStrChunk;
    }

    /**
     * This is the only instance method in the class, so callers need a Utility object. A null
     * argument throws NullPointerException from Convert_UTC_To_Local_Format, which the
     * ParseException catch does not handle.
     */
    public long getTimeMillisFromDate(String str_date) {
        long time = 0;
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The local string is parsed back in the default zone, so the result equals the epoch
            // millis of the UTC input. An empty, "null" or unparseable string leaves 0.
            Date date = input.parse(Convert_UTC_To_Local_Format(str_date));
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Reads strDate as UTC yyyy-MM-dd HH:mm:ss and rewrites it in the device zone with the same
     * pattern. "" or "null" in any case returns "", and so does a parse failure. A null
     * argument throws NullPointerException.
     */
    public static String Convert_UTC_To_Local_Format(String strDate) {

        // Both checks ignore case, so "NULL" and "Null" are treated like "null". The formatters
        // are built per call, so no SimpleDateFormat is shared between callers.
        if (!strDate.equalsIgnoreCase("") && !strDate.equalsIgnoreCase("null")) {

            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            input.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            output.setTimeZone(TimeZone.getDefault());
            Date dt = null;
            try {
                // The UTC parser fixes the instant, and the default-zone formatter shifts only the
                // printed fields: 10:00:00 UTC prints as 15:30:00 in a zone 5.5 hours ahead.
                dt = input.parse(strDate);
                strDate = output.format(dt);
            } catch (ParseException e) {
                e.printStackTrace();
                strDate = "";
            }
            return strDate;
        } else {
            return "";
        }
    }

    /**
     * Works like Convert_UTC_To_Local_Format but prints month abbreviation, day and year, with
     * month names in the default locale. There is no check for "" or "null", so those fail to
     * parse and return null, as any unparseable string does.
     */
    public static String Convert_UTC_To_Local_Date_String_Format(String strDate) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat output = new SimpleDateFormat("MMM dd, yyyy");
        output.setTimeZone(TimeZone.getDefault());
        Date dt = null;
        try {
            dt = input.parse(strDate);
            strDate = output.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
            strDate = null;
        }
        return strDate;
    }

    /**
     * A Date is a zoneless instant, so the local view appears only when it is later formatted. A
     * bad string throws ParseException to the caller instead of returning a marker value.
     */
    public static Date Convert_UTC_To_Local_Date_Format(String strDate) throws ParseException {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        output.setTimeZone(TimeZone.getDefault());
        return input.parse(strDate);
    }

    /**
     * Shifts the date by month months, going back when negative, on a default-zone Calendar, then
     * prints the result in UTC. Calendar.add clamps the day when needed, so the 31st plus one
     * month lands on the last day of a 30-day month.
     */
    public static String Convert_Local_To_UTC_Format(Date strDate, int month) {

        Calendar c = Calendar.getInstance();
        c.setTime(strDate);
        c.add(Calendar.MONTH, month);


        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        output.setTimeZone(TimeZone.getTimeZone("UTC"));

        return output.format(c.getTime());
    }

    /**
     * Same contract as Convert_UTC_To_Local_Format, but prints dd/MM/yyyy, and a parse failure
     * returns null.
     */
    public static String Convert_UTC_To_Local_FormatSimple(String strDate) {
        if (!strDate.equalsIgnoreCase("") && !strDate.equalsIgnoreCase("null")) {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            input.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");
            output.setTimeZone(TimeZone.getDefault());
            Date dt = null;
            try {
                dt = input.parse(strDate);
                strDate = output.format(dt);
            } catch (ParseException e) {
                e.printStackTrace();
                strDate = null;
            }
            return strDate;
        } else {
            return "";
        }
    }

    /**
     * time decides the age bucket. date is a yyyy-MM-dd HH:mm:ss string read in the default zone
     * and is used only for the formatted outputs beyond two days. A future or non-positive time
     * returns null.
     */
    public static String getTimeAgo(String date, long time, Context mContext) {
        Calendar cal = Calendar.getInstance();
        // Calendar sizes at the current moment: days in a week, in the current month (28 to 31)
        // and in the current year (365 or 366), used as bucket limits below.
        int daysWeek = cal.getActualMaximum(Calendar.DAY_OF_WEEK);
        int daysMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int daysyears = cal.getActualMaximum(Calendar.DAY_OF_YEAR);
        // Values below 10^12 are taken as seconds: 1,500,000,000 becomes 1,500,000,000,000 ms.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= SECOND_MILLIS;

        }

        long now = System.currentTimeMillis();
        if (time > now || time <= 0) {
            return null;
        }

        // TODO: localize
        final long diff = now - time;
        // Buckets by elapsed time with integer division: 49 minutes gives "49 mins ago", 75
        // minutes "1 hr ago", 5 hours "5 hrs ago" and 30 hours "Yesterday".
        if (diff < MINUTE_MILLIS) {
            if (diff < 2 * SECOND_MILLIS) {
                return "Just now";
            } else {
                return diff / SECOND_MILLIS + " sec ago";
            }

        } else if (diff < 2 * MINUTE_MILLIS) {
            return "1 min ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " mins ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "1 hr ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hrs ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "Yesterday";
        } else if (diff / DAY_MILLIS >= daysyears) {
            // in above year calculation
            if (diff / DAY_MILLIS / daysyears >= 1) {
                // Reached once a full year of days has passed: 400 days in a 365-day year gives a
                // quotient of 1, so the year is printed.
                return ConverttDate(date, "MMM dd, yyyy");
            } else {
                return ConverttDate(date, "MMM dd");
            }
        } else if (diff / DAY_MILLIS >= daysMonth) {
            // in above month calculation

            if (diff / DAY_MILLIS / daysMonth > 1) {
                // Between a month and a year: 70 days in a 30-day month gives 70/30 = 2 and prints
                // "MMM dd", while 45 days gives 1 and prints the month with the time.
                return ConverttDate(date, "MMM dd");
            } else {
                return ConverttDate(date, "MMM 'at' hh:mm a");
            }
        } else if (diff / DAY_MILLIS >= daysWeek) {
            // in above week calculation

            if (diff / DAY_MILLIS / daysWeek > 1) {
                // Between a week and a month: 20 days gives 20/7 = 2 and prints the month with the
                // time, while 10 days gives 1 and prints the weekday with the time.
                return ConverttDate(date, "MMM 'at' hh:mm a");
            } else {
                return ConverttDate(date, "E 'at' hh:mm a");
            }
        } else {
            // Ages of 2 to 6 whole days land here, at least 48 hours but under daysWeek days, and
            // print the full date.
            return ConverttDate(date, "MMM dd, yyyy");
        }
    }

    /**
     * Both formatters use the default zone, so no zone shift happens, and a parse failure returns
     * null. An invalid convertFormat throws IllegalArgumentException from the constructor, which
     * sits outside the try.
     */
    public static String ConverttDate(String strDate, String convertFormat) {

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat(convertFormat);
        Date dt = null;
        try {
            dt = input.parse(strDate);
            strDate = output.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();

            strDate = null;
        }
        return strDate;
    }

    /**
     * Upper-cases only the first character and keeps the rest: "hello world" becomes "Hello
     * world". A null argument throws inside the try, is printed, and null is returned.
     */
    public static String changeToUpper(String str) {

        try {
            if (str.length() == 0) {
                str = "";
            } else if (str.length() == 1) {

                str = str.toUpperCase();
            } else {
                final String substring = str.substring(0, 1);
                return substring.toUpperCase() + str.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Shows the generalpopup layout with message and an OK that cancels it, and
     * setCancelable(true) also lets the back key close it. Any failure while building or showing
     * it, such as a null view lookup, is printed and no dialog appears.
     */
    public static void generalPopup(Context ctx, String message) {
        try {
            final Dialog dialog;
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background leaves only the layout's drawn content visible.
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setContentView(R.layout.generalpopup);

            CustomLightText tv_message = (CustomLightText) dialog.findViewById(R.id.tv_message);
            CustomRegularText tv_ok = (CustomRegularText) dialog.findViewById(R.id.tv_ok);
            tv_message.setText(message);

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setCancelable(true);
            // Full-width window, as tall as its content, centred on screen.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(true);
            // The animation style is set on the window attributes before show(), so it applies to
            // this dialog's entry and exit.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
            dialog.show();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog goes in the static premium_dialog, and the OK handler cancels the popup it
     * belongs to. Only OK calls
     * checkConnectivityChild with methodname, after cancelling. Cancelling with the back key does
     * not call it.
     */
    public static void generalNetworkPopup(Context ctx, String message, final NetworkConnectivityInterface netWorkInterface, final String methodname) {
        try {

            // A popup from an earlier call that is still showing is no longer reachable through
            // the field after this line.
            premium_dialog = new Dialog(ctx);
            premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            premium_dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            premium_dialog.setContentView(R.layout.generalpopup);

            CustomLightText tv_message = (CustomLightText) premium_dialog.findViewById(R.id.tv_message);
            CustomRegularText tv_ok = (CustomRegularText) premium_dialog.findViewById(R.id.tv_ok);
            tv_message.setText(message);
            // The OK listener captures this local copy instead of reading the static field at
            // click time.
            final Dialog dialog = premium_dialog;

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // netWorkInterface is first used here, so a null one fails only when OK is
                    // pressed.
                    netWorkInterface.checkConnectivityChild(methodname);
                }
            });
            premium_dialog.setCancelable(true);
            premium_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            premium_dialog.getWindow().setGravity(Gravity.CENTER);
            premium_dialog.setCancelable(true);
            premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
            premium_dialog.show();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike generalPopup, nothing here is caught, so failures reach the caller.
     */
    public static void generalPopupBackPress(final Context ctx, String message) {
        final Dialog dialog;
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setContentView(R.layout.generalpopup);

        CustomLightText tv_message = (CustomLightText) dialog.findViewById(R.id.tv_message);
        CustomRegularText tv_ok = (CustomRegularText) dialog.findViewById(R.id.tv_ok);
        tv_message.setText(message);

        // OK first forwards a back press to the Activity and then cancels the dialog. A
        // non-Activity ctx throws ClassCastException at click time. The back key only cancels the
        // dialog and does not reach the Activity.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Activity) ctx).onBackPressed();
                dialog.cancel();
            }
        });
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        dialog.show();
    }

    public static boolean isValidEmailAddress(String email) {
        Matcher m = null;
        try {
            Pattern p = Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
            m = p.matcher(email);
        } catch (Exception e) {
        }
        // matches() requires the whole string to fit the pattern, not just a prefix.
        return m.matches();
    }

    /**
     * Rewrites yyyy-MM-dd as dd-MM-yyyy, and a parse failure returns "". The parser is lenient by
     * default, so an out-of-range field rolls over instead of failing, and parse ignores any text
     * after the date.
     */
    public static String changeDateFormat(String strDate) {


        try {
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date date = originalFormat.parse(strDate);
            strDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            strDate = "";
        }

        return strDate;

    }

    /**
     * Reverses changeDateFormat, from dd-MM-yyyy back to yyyy-MM-dd, with the same lenient parsing
     * and "" on failure.
     */
    public static String changeDateFormatForService(String strDate) {

        try {
            DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
            DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = originalFormat.parse(strDate);
            strDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            strDate = "";
        }
        return strDate;
    }

    /**
     * month is zero-based as in Calendar.set, so 0 is January. Age drops by one while today's month
     * and day are before the birth month and day.
     */
    public static String getAge(int year, int month, int day) {


        // Calendar.set leaves the current time of day on dob, and only year, month and day are
        // compared below.
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        // Born in month 5 on day 10, with today being month 5 day 9 thirty years later: the
        // difference of 30 drops to 29 because the birthday has not come yet.
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;

        }

        // Boxed only to call toString. A future birth date gives a negative age.
        Integer ageInt = new Integer(age);

        return ageInt.toString();
    }

    /**
     * Counts emoji only when isEmoji accepts the whole string; any other character, or an empty
     * string, gives 0. A char that matches alone counts once, and otherwise a valid surrogate pair
     * counts once with both halves consumed.
     */
    public static int getEmojiByUnicode(String str) {
        int count = 0;
        int len = str.length();
        if (isEmoji(str)) {
            for (int i = 0; i < len; i++) {
                // Two emoji stored as surrogate pairs make four chars. When a first half does not
                // match alone, the pair check below counts it and skips its partner, giving 2.
                String tmp = "" + str.charAt(i);
                if (isEmoji(tmp)) {
                    count++;
                } else if (i < len - 1) {
                    char left = str.charAt(i);
                    char right = str.charAt(i + 1);
                    if (Character.isSurrogatePair(left, right)) {
                        count++;
                        // Skips the low surrogate so it is not tested as a char of its own.
                        i++;
                    }
                }
            }
            return count;
        } else
            return 0;
    }

    /**
     * True only when the whole message is one or more of the listed sequences, because
     * String.matches anchors both ends. An empty string gives false.
     */
    private static boolean isEmoji(String message) {
        return message.matches("(?:[\ud83c\udf00-\ud83d\uddff]|[\ud83e\udd00-\ud83e\uddff]|[\ud83d\ude00-\ud83d\ude4f]|[\ud83d\ude80-\ud83d\udeff]|[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|[\ud83c\udde6-\ud83c\uddff]{1,2}|[\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c\udd8e\ud83c\udd91-\ud83c\udd9a]\ufe0f?|[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|[\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude32-\ud83c\ude3a\ud83c\ude50\ud83c\ude51]\ufe0f?|[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udc04\ufe0f?|\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?)+");
    }

    /**
     * Hides the soft keyboard for the window holding view, and flags 0 puts no condition on how it
     * was opened.
     */
    public static void hideKeyboardOnButtonHit(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return;
    }


    /**
     * toggleSoftInputFromWindow flips the keyboard's state, so calling this while the keyboard is
     * showing can hide it.
     */
    public static void showKeyboardOnButtonHit(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        return;
    }

    /**
     * Writes the text between the first '(' and the first ')' of the chosen item: "Name (+12)"
     * sets "+12". An item with no ')' throws StringIndexOutOfBoundsException inside the click
     * handler.
     */
    public static void showCountryCodeDialog(Context ctx, final TextView countryCodeTextView) {
        AlertDialog.Builder build = new AlertDialog.Builder(ctx);
        build.setTitle("Select Country Code");
        build.setItems(RevealApplication.countryCodeString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // get the value from the items
                String value = RevealApplication.countryCodeString[which];
                int startindex = value.indexOf("(");
                int endindex = value.indexOf(")");
                String code = value.substring(startindex + 1, endindex);

                // set the value to the text view
                countryCodeTextView.setText(code);
            }
        });
        AlertDialog alert = build.create();
        alert.show();
    }

    /**
     * Uses the same list but keeps everything after the first ')': "(+12) Name" gives " Name",
     * leading space included. With no ')', indexOf returns -1 and the whole item is used.
     */
    public static void showCountryDialog(Context ctx, final TextView countryTextView) {
        AlertDialog.Builder build = new AlertDialog.Builder(ctx);
        build.setTitle("Select Country");
        build.setItems(RevealApplication.countryCodeString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // get the value from the items
                String value = RevealApplication.countryCodeString[which];

                int startindex = value.indexOf(")");
                int endindex = value.length();
                String code = value.substring(startindex + 1, endindex);

                // set the value to the text view
                countryTextView.setText(code);
            }
        });
        AlertDialog alert = build.create();
        alert.show();
    }

    /**
     * Touching rl_main or the cross dismisses the dialog. The first three text rows get the
     * ic_do_donot icon and the last three get ic_cross, each at its intrinsic size on the left.
     */
    public static void infoPopup(final Context ctx) {
        final Dialog dialog;
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setContentView(R.layout.info_popup);
        ImageView iv_cross = (ImageView) dialog.findViewById(R.id.iv_cross);
        RelativeLayout rl_main = dialog.findViewById(R.id.rl_main);
        CardView cv_main = dialog.findViewById(R.id.cv_main);
        TextView tv_text1 = dialog.findViewById(R.id.tv_text1);
        TextView tv_text2 = dialog.findViewById(R.id.tv_text2);
        TextView tv_text3 = dialog.findViewById(R.id.tv_text3);
        TextView tv_text4 = dialog.findViewById(R.id.tv_text4);
        TextView tv_text5 = dialog.findViewById(R.id.tv_text5);
        TextView tv_text6 = dialog.findViewById(R.id.tv_text6);
        rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // consume clicks on the card so they don't reach the dismissing background
        cv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        Drawable img = AppCompatResources.getDrawable(ctx,R.drawable.ic_do_donot);
        tv_text1.setCompoundDrawablesWithIntrinsicBounds (img, null, null, null);
        tv_text2.setCompoundDrawablesWithIntrinsicBounds (img, null, null, null);
        tv_text3.setCompoundDrawablesWithIntrinsicBounds (img, null, null, null);
        img = AppCompatResources.getDrawable(ctx,R.drawable.ic_cross);
        tv_text4.setCompoundDrawablesWithIntrinsicBounds (img, null, null, null);
        tv_text5.setCompoundDrawablesWithIntrinsicBounds (img, null, null, null);
        tv_text6.setCompoundDrawablesWithIntrinsicBounds (img, null, null, null);


        // The window fills the screen in both directions, unlike the wrap-height popups above.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;

        dialog.show();
    }
    /**
     * mContext must be an Activity, because every branch casts it. The listener returns true for
     * every event, so swipeRl consumes the whole gesture and its own onTouchEvent never sees it.
     */
    public static void swipeViews(final RelativeLayout swipeRl, final Context mContext){

        // A one-element array so the anonymous Runnables can write the latest tilt, since captured
        // locals must be final.
        final float[] rotation = new float[1];

        // Replaces any detector built for an earlier view.
        gestureDetector = new GestureDetector(mContext,new SingleTapConfirm());
        swipeRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Event coordinates are relative to swipeRl, while the view's getX and
                        // getY give its position in the parent. StartPT and OrginalPT are fresh
                        // objects, whereas DownPT is updated in place.
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(swipeRl.getX(),swipeRl.getY());
                        OrginalPT = new PointF(swipeRl.getX(),swipeRl.getY());
                        break;


                    // Release picks fly-out right, swing back or fly-out left from the view's X in
                    // its parent, not from how far the finger travelled.
                    case MotionEvent.ACTION_UP:
                        final int imageWidth = swipeRl.getWidth();
                        final int imageHeight = swipeRl.getHeight();
                        // Release thresholds are a quarter of the width, by integer division.
                        // Width 400 gives 100: X above 100 flies out right, X below -100 flies out
                        // left, and anything from -100 to 100 snaps back.
                        if (swipeRl.getX() > imageWidth/4) {

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // calculateAngle returns degrees.
                                    // The value is truncated to int for RotateAnimation, and a NaN
                                    // result becomes 0 under the cast.
                                    double angleInDegrees = calculateAngle(imageWidth,imageHeight,swipeRl.getX(),swipeRl.getY(),swipeRl.getX(),imageHeight);
                                    // this is the angle the view is rotated to
                                    final double newangle = (120);
                                    // Rotates from the computed angle to 120 degrees about the
                                    // point (width, height + X/4) in the view's own pixels: width
                                    // 400, height 300 and X 120 give the pivot (400, 330).
                                    RotateAnimation animation = new RotateAnimation((int) angleInDegrees, (int) newangle, imageWidth, imageHeight + (swipeRl.getX() / 4));

                                    animation.setDuration(100);
                                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                                    // fillAfter keeps the end rotation drawn after the 100 ms run,
                                    // until the delayed return animation replaces it.
                                    animation.setFillAfter(true);
                                    animation.setFillEnabled(true);



                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        // The 500 ms delayed return is scheduled only after the
                                        // fly-out has ended.
                                        public void onAnimationEnd(Animation animation) {
                                            // call function to again bring the view to the same position
                                            // call handler runnable to delay the application
                                            moveBackToSaMePosition(swipeRl);
                                        }
                                    });

                                    swipeRl.startAnimation(animation);
                                    // Position and rotation properties reset at once. The view
                                    // animation only transforms drawing, so the rotation plays
                                    // around the view at its restored position.
                                    swipeRl.setX((int) OrginalPT.x);
                                    swipeRl.setY((int) OrginalPT.y);
                                    StartPT = new PointF(swipeRl.getX(),swipeRl.getY());
                                    swipeRl.setRotation(0);

                                }
                            });
                        }

                        else  if (swipeRl.getX()<=imageWidth/4 &&-swipeRl.getX()<=imageWidth/4) {

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The side of 0 decides the swing. On the right it starts at
                                    // 75 minus the angle about (width, height + X/4); on the left
                                    // it starts at 60 minus the angle from (0, height) about (-10,
                                    // height - X/4). Both end at 0.
                                    if(swipeRl.getX()>=0) {

                                        double angleInDegrees = calculateAngle(imageWidth,imageHeight,swipeRl.getX(),swipeRl.getY(),swipeRl.getX(),imageHeight);
                                        // this is to calculate the newly rotated angle
                                        final double newangle = (75);
                                        // The int casts truncate, so an angle of 30.9 starts the
                                        // swing at 75 - 30 = 45.
                                        RotateAnimation animation = new RotateAnimation((int) newangle - (int) angleInDegrees, 0, imageWidth, imageHeight + (swipeRl.getX() / 4));

                                        animation.setDuration(100);
                                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                                        animation.setFillAfter(true);
                                        animation.setFillEnabled(true);



                                        animation.setAnimationListener(new Animation.AnimationListener() {
                                            public void onAnimationStart(Animation animation) {
                                            }

                                            public void onAnimationRepeat(Animation animation) {
                                            }

                                            public void onAnimationEnd(Animation animation) {
                                            }
                                        });

                                        swipeRl.startAnimation(animation);
                                    }else{
                                        double angleInDegrees = calculateAngle(0,imageHeight,swipeRl.getX(),swipeRl.getY(),swipeRl.getX(),imageHeight);
                                        // this is to calculate the newly rotated angle
                                        final double newangle = (60);
                                        // X is negative here, so height - X/4 puts the pivot below
                                        // the bottom edge: height 300 and X -80 give 320.
                                        RotateAnimation animation = new RotateAnimation((int) -angleInDegrees + (int) newangle, 0, -10, imageHeight - (swipeRl.getX() / 4));



                                        animation.setDuration(100);
                                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                                        animation.setFillAfter(true);
                                        animation.setFillEnabled(true);



                                        animation.setAnimationListener(new Animation.AnimationListener() {
                                            public void onAnimationStart(Animation animation) {
                                            }

                                            public void onAnimationRepeat(Animation animation) {
                                            }

                                            public void onAnimationEnd(Animation animation) {
                                            }
                                        });

                                        swipeRl.startAnimation(animation);

                                    }
                                    // Position and rotation reset once for both sides, right after
                                    // the chosen animation starts.
                                    swipeRl.setX((int) OrginalPT.x);
                                    swipeRl.setY((int) OrginalPT.y);
                                    StartPT = new PointF(swipeRl.getX(),swipeRl.getY());
                                    swipeRl.setRotation(0);

                                }
                            });
                        }
                        else if(-swipeRl.getX()>imageWidth/4){

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Mirrors the right fly-out: the angle is measured from (0,
                                    // height), the start is negated, the end is -120, and the
                                    // pivot sits on the left edge at height - X/4.
                                    double angleInDegrees = calculateAngle(0,imageHeight,swipeRl.getX(),swipeRl.getY(),swipeRl.getX(),imageHeight);
                                    // this is the angle the view is rotated to
                                    final double newangle = (-120);
                                    RotateAnimation animation = new RotateAnimation((int) -angleInDegrees, (int) newangle, 0, imageHeight - (swipeRl.getX() / 4));


                                    animation.setDuration(100);
                                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                                    animation.setFillAfter(true);
                                    animation.setFillEnabled(true);



                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        public void onAnimationEnd(Animation animation) {
                                            // call function to again bring the view to the same position
                                            // call handler runnable to delay the application
                                            moveBackToSaMePosition(swipeRl);
                                        }
                                    });

                                    swipeRl.startAnimation(animation);
                                    swipeRl.setX((int) OrginalPT.x);
                                    swipeRl.setY((int) OrginalPT.y);
                                    StartPT = new PointF(swipeRl.getX(),swipeRl.getY());
                                    swipeRl.setRotation(0);

                                }
                            });
                        }
                        break;


                    case MotionEvent.ACTION_MOVE:


                        // DragPT is the finger minus the press point and DragPTDown is its
                        // negation, so x < 0 means the finger moved right of where it went down.
                        PointF DragPT = new PointF(event.getX()-DownPT.x ,event.getY()-DownPT.y);
                        PointF DragPTDown = new PointF(DownPT.x-event.getX() ,DownPT.y-event.getY());
                        float x = DragPTDown.x;
                        float y = DragPTDown.y;
                        // Horizontal drags take priority when both axes pass the threshold. Drags
                        // that are only vertical are logged and never move the view.
                        if (Math.abs(x) > MIN_DISTANCE) {

                            // The view has already moved with earlier events, so adding the
                            // finger's offset within the view to StartPT keeps the pressed spot
                            // under the finger. With a press at 50 in a view at 0 and the finger
                            // at 130, event X is 130, the offset is 80, and the view moves to 80.
                            final int movePlusX=(int) (StartPT.x + DragPT.x) ;
                            final int movePlusY=(int) (StartPT.y + DragPT.y) ;
                            final int widthImage=swipeRl.getWidth();



                            if (x < 0) {

                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Touch callbacks already run on the UI thread, so
                                        // runOnUiThread runs this at once and the next move reads
                                        // the updated StartPT.
                                        swipeRl.setX(movePlusX);
                                        swipeRl.setY(movePlusY);

                                        StartPT = new PointF(swipeRl.getX(), swipeRl.getY());

                                        // tilt in proportion to the horizontal offset
                                        rotation[0] = ((swipeRl.getX() / widthImage) * 40);
                                        // The tilt is 40 degrees per full view width of X: width
                                        // 400 with X 100 gives 10 degrees, and X -200 gives -20.
                                        swipeRl.setRotation(rotation[0]);
                                        isFromLeftToRight = true;
                                    }
                                });
                            }

                            if (x > 0) {

                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        swipeRl.setX(movePlusX);
                                        swipeRl.setY(movePlusY);

                                        StartPT = new PointF(swipeRl.getX(), swipeRl.getY());

                                        rotation[0] = ((swipeRl.getX() / widthImage) * 40);
                                        // Position and tilt match the rightward case, and only the
                                        // direction flag differs.
                                        swipeRl.setRotation(rotation[0]);

                                        isFromLeftToRight = false;
                                    }
                                });
                            }
                        }
                        else if (Math.abs(y) > MIN_DISTANCE) {
                            if (y < 0) {
                                // Only logs; the view stays where it is.
                                Log.i("Swipe", "Swipe was only " + Math.abs(x) + " Top To Bottom Swipe" + " " + MIN_DISTANCE);

                            }

                            if (y > 0) {
                                Log.i("Swipe", "Swipe was only " + Math.abs(x) + " Bottom To Top Swipe" + " " + MIN_DISTANCE);
                            }
                        }
                        else {
                            // Movement within 40 on both axes is logged and consumed without
                            // moving the view.
                            Log.i("Swipe", "Swipe was only " + Math.abs(x) + " long vertically, need at least " + MIN_DISTANCE);

                            return true;
                        }

                        break;

                }

                // Consuming ACTION_DOWN keeps this listener receiving the rest of the gesture.
                return true;

            }
        });


    }


    /**
     * Plays the return swing 500 ms later on the main thread, then resets position, StartPT and
     * rotation. When called from a fly-out, the view is already back at OrginalPT, so getX() here
     * is the resting X used for the pivot.
     */
    public static void moveBackToSaMePosition(final RelativeLayout swipeRl) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                double angleInDegrees = calculateAngle(swipeRl.getWidth(), swipeRl.getHeight(), swipeRl.getX(), swipeRl.getY(), swipeRl.getX(), swipeRl.getHeight());
                // true, from a rightward drag, uses the right-edge pivot with a 75-degree base.
                // false uses the pivot at -10 with 60 degrees, matching the swing-back branches.
                if (isFromLeftToRight) {
                    final double newangle = (75);
                    RotateAnimation animation = new RotateAnimation((int) newangle - (int) angleInDegrees, 0, swipeRl.getWidth(), swipeRl.getHeight() + (swipeRl.getX() / 4));

                    animation.setDuration(100);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation.setFillAfter(true);
                    animation.setFillEnabled(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                        }
                    });

                    swipeRl.startAnimation(animation);

                } else {

                    double newangle = (60);
                    RotateAnimation animation = new RotateAnimation((int) -angleInDegrees + (int) newangle, 0, -10, swipeRl.getHeight() - (swipeRl.getX() / 4));

                    animation.setDuration(100);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation.setFillAfter(true);
                    animation.setFillEnabled(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                        }
                    });

                    swipeRl.startAnimation(animation);
                }
                // OrginalPT is read when the delay ends, so a new press during the 500 ms changes
                // where the view returns.
                swipeRl.setX((int) OrginalPT.x);
                swipeRl.setY((int) OrginalPT.y);
                StartPT = new PointF(swipeRl.getX(), swipeRl.getY());
                swipeRl.setRotation(0);

            }
        }, 500);  //Delay time

    }
    /**
     * Plays the right fly-out on demand, then hides swipeRl and detaches its touch listener when
     * it ends. mContext must be an Activity.
     */
    public static void hideThePopup(final RelativeLayout swipeRl, final Context mContext) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                double angleInDegrees = calculateAngle(swipeRl.getWidth(), swipeRl.getHeight(), swipeRl.getX(), swipeRl.getY(), swipeRl.getX(), swipeRl.getHeight());
                // this is the angle the view is rotated to


                final double newangle = (120);
                // Uses the same angle, end value and pivot formula as the right fly-out in
                // swipeViews, taken from the view's current size and position.
                RotateAnimation animation = new RotateAnimation((int) angleInDegrees, (int) newangle, swipeRl.getWidth(), swipeRl.getHeight() + (swipeRl.getX() / 4));

                animation.setDuration(100);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setFillAfter(true);
                animation.setFillEnabled(true);



                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // hide the view and stop reacting to touches
                        swipeRl.setVisibility(View.GONE);
                        swipeRl.setOnTouchListener(null);
                    }
                });

                swipeRl.startAnimation(animation);
                // Only the rotation property resets here, and X and Y stay as they are. fillAfter
                // keeps drawing the 120-degree end state until the view is hidden.
                swipeRl.setRotation(0);

            }
        });
    }
}
