/*
 * Wraps Volley requests to the app's backend and to an outside endpoint keyed with
 * Constants.GOOGLE_API_KEY, and turns the server's update_type field into an in-app update prompt.
 * Each backend call sends version_name and request_device headers and makes one 20-second attempt.
 * On success it parses the body, runs checkTypeOfUpdate, then hands the raw response to the
 * caller's callback. checkTypeOfUpdate decides whether an optional or compulsory prompt is due;
 * showUpdatePopup builds it in the shared premium_dialog, and its buttons clear
 * RevealApplication.isUpdatePopupShowing, record the day, or call exitApplication before opening
 * the store listing. uploadImage, an instance method reached through getInstance, sends a
 * multipart upload through RequestManager's queue instead.
 */
package com.ralvelio.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.request.StringRequest;
import com.ralvelio.Enums.ImageTypeFrom;
import com.ralvelio.R;
import com.ralvelio.RevealApplication;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.interfaces.GetResponseInBaseClassInterface;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.interfaces.GetResponsePositionInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Webservices {

    /**
     * Lazily created by getInstance; holds the one instance needed to call uploadImage, the only
     * non-static method here.
     */
    private static Webservices apiRequests = null;
    /**
     * Replaced on every uploadImage call with the queue RequestManager returns; the static API
     * calls go through RevealApplication's queue instead.
     */
    public static RequestQueue mRequestQueue = null;
    /**
     * The single update popup shared by showUpdatePopup, its button handlers and exitApplication.
     * It starts null, so dismiss attempts before the first popup throw and are caught by their
     * callers.
     */
    public static Dialog premium_dialog;
    public static boolean isUpdatedPopupShowing = false;

    /**
     * Posts params as a form to Constants.API_URL + APIName and reports through
     * GetResponseInterface, passing APIName along so one callback can tell replies apart.
     */
    public static void APICall(final Context ctx, final String APIName,
                               final GetResponseInterface callback,
                               final Map<String, String> params) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.API_URL + APIName,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not JSON, or that lacks update_type, throws here. The
                            // catch only prints the error, so the update check is skipped but the
                            // callback below still runs.
                            JSONObject obj = new JSONObject(response);
                            Log.i("getDashboard", APIName + "-->" + response);
                            String updation = obj.getString("update_type");

                            // Runs before the callback, so an update popup may already be posted
                            // by the time the caller handles the response.
                            checkTypeOfUpdate(updation, ctx);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Receives the raw string rather than the parsed object, so callers parse
                        // it again themselves.
                        callback.onSuccess(response, APIName);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts also arrive here, because the retry policy allows no second attempt.
                callback.onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map is returned as is and becomes the form body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // Looked up on every request; an empty string is sent when the package info cannot
                // be read.
                headers.put("version_name", getVersionName(ctx));
                headers.put("request_device", "1");
                return headers;
            }
        };
        // A 20000 ms timeout, 0 retries and a backoff multiplier of 1 give each request exactly
        // one 20-second attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        // APIName also serves as the request's tag in the application queue.
        RevealApplication.getInstance().addToRequestQueue(stringRequest, APIName);
    }

    /**
     * Same request as APICall, but results go to onSuccessBase/onErrorBase and the response is not
     * logged.
     */
    public static void APICallBaseClass(final Context ctx, final String APIName,
                               final GetResponseInBaseClassInterface callback,
                               final Map<String, String> params) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.API_URL + APIName,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String updation = obj.getString("update_type");

                            checkTypeOfUpdate(updation, ctx);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callback.onSuccessBase(response, APIName);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorBase(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("version_name", getVersionName(ctx));
                headers.put("request_device", "1");
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        RevealApplication.getInstance().addToRequestQueue(stringRequest, APIName);
    }


    /**
     * Same POST as APICall. The three views and the image URL play no part in the request and are
     * handed back unchanged with the response, so the callback can update the views that started
     * the call.
     */
    public static void APICallReturnPosition(final Context ctx, final String APIName,
                                             final GetResponsePositionInterface callback,
                                             final Map<String, String> params, final ImageView imgUpload,
                                             final ImageView profileImg, final LinearLayout removeImg,
                                             final String imageUrlimage) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.API_URL + APIName,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String updation = obj.getString("update_type");

                            checkTypeOfUpdate(updation, ctx);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callback.onSuccess(response, APIName, imgUpload, profileImg, removeImg, imageUrlimage);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("version_name", getVersionName(ctx));
                headers.put("request_device", "1");
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        RevealApplication.getInstance().addToRequestQueue(stringRequest, APIName);
    }

    public static void APICallGet(final Context ctx, final String APIName,
                                  final GetResponseInterface callback) {
        // Unlike the POST calls, APIName is the full URL here, with no Constants.API_URL prefix,
        // and no body is sent.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, APIName,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String updation = obj.getString("update_type");

                            checkTypeOfUpdate(updation, ctx);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(response, APIName);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("version_name", getVersionName(ctx));
                headers.put("request_device", "1");
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        RevealApplication.getInstance().addToRequestQueue(stringRequest, APIName);
    }

    public static void APICallGetGoogle(final Context context, final String APIName,
                                        final String text,
                                        final GetResponseInterface callback) {
        // text is concatenated unescaped between APIName and the key parameter, so any URL
        // encoding is the caller's job.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                APIName + text + "&key=" + Constants.GOOGLE_API_KEY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // No update_type check runs for this request, and its headers carry no
                        // version_name or request_device.
                        callback.onSuccess(response, APIName);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        RevealApplication.getInstance().addToRequestQueue(stringRequest, APIName);
    }

    public static void logout(Context ctx) {
        if (!Utility.hasInternetConection(ctx)) {
            return;
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static Webservices getInstance() {
        if (apiRequests == null) {
            apiRequests = new Webservices();
            return apiRequests;

        } else
            return apiRequests;
    }

    /**
     * Builds a multipart POST to Constants.API_URL + Constants.IMAGE_UPLOAD. Success and failure
     * go straight to the supplied listeners, with no update_type check.
     */
    public void uploadImage(final Context context, String profile_pic, String type, String instaID, String idUserImage, File picturePath22,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {

        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST,
                Constants.API_URL + Constants.IMAGE_UPLOAD,
                listener, errorListener);

        mRequestQueue = RequestManager.getnstance(context);
        // Credentials are read from shared preferences; a missing key sends an empty string rather
        // than failing.
        smr.addMultipartParam("user_id", "text", RevealApplication.shared().getString("id", ""));
        smr.addMultipartParam("secure_key", "text", RevealApplication.shared().getString("secure_key", ""));
        smr.addMultipartParam("profile_pic", "text", profile_pic);
        smr.addMultipartParam("type", "text", type);
        // idUserImage must not be null. An empty string leaves out the image_id part, and any
        // other value is sent as image_id.
        if (!idUserImage.equalsIgnoreCase("")) {
            smr.addMultipartParam("image_id", "text", idUserImage);
        }

        // instaID is sent only for Instagram-type uploads and is ignored for every other type.
        if (type.equalsIgnoreCase(ImageTypeFrom.INSTAGRAM)) {
            smr.addMultipartParam("instagram_user", "text", instaID);
        }

        // Social images are sent as URLs, everything else as a local file upload
        if (!type.equalsIgnoreCase(ImageTypeFrom.FACEBOOK) && !type.equalsIgnoreCase(ImageTypeFrom.INSTAGRAM)) {
            smr.addFile("image", picturePath22.getPath());
        } else {
            smr.addMultipartParam("image", "text", picturePath22.getPath().replace("https:/s", "https://s"));
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("version_name", getVersionName(context));
        headers.put("request_device", "1");
        // Carries the same version_name and request_device headers as the form calls, without a
        // Content-Type entry.
        smr.setHeaders(headers);
        smr.setFixedStreamingMode(true);
        // Added to the RequestManager queue with no tag, unlike the APIName-tagged static calls.
        mRequestQueue.add(smr);
    }

    /**
     * Returns the installed app's versionName, or "" when the package lookup throws
     * NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void checkTypeOfUpdate(String update, Context ctx) {
        // showUpdatePopup raises the flag, and in this class only the popup's buttons lower it
        // again. Until then, later responses show no prompt. A reply to a service has no window
        // for the popup, so the next reply to a screen shows it.
        if (!RevealApplication.isUpdatePopupShowing && ctx instanceof Activity) {
            // "1" marks an optional update. Cancel and Update store today's yyyy-MM-dd string
            // under update_prompt_show_date, and the check below compares it with today's. If
            // today's string equals the stored one, no prompt appears; on the next calendar day
            // the strings differ and the prompt returns.
            if (update.equalsIgnoreCase("1")) {
                String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                String showDate = RevealApplication.shared().getString("update_prompt_show_date", "");
                if (!currentDateandTime.equalsIgnoreCase(showDate)) {
                    showUpdatePopup(false, ctx);
                }

            } else if (update.equalsIgnoreCase("2")) {
                // "2" marks a compulsory update and ignores the stored date, so it appears on
                // every qualifying response. Values other than "1" and "2" show nothing.
                showUpdatePopup(true, ctx);
            }
        }
    }

    public static void showUpdatePopup(final boolean isCompulsory, final Context ctx) {
        // The flag is set here, before posting, so responses that arrive before the Runnable runs
        // already see it and queue no second popup.
        RevealApplication.isUpdatePopupShowing = true;
        RevealApplication.handle.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // On the first call premium_dialog is still null; the resulting exception is
                    // caught and building continues.
                    if (premium_dialog.isShowing()) {
                        premium_dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The date is captured once, so Cancel or Update saves the day the popup was
                // built, even if the click comes after midnight.
                final String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                premium_dialog = new Dialog(ctx);
                premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                premium_dialog.setContentView(R.layout.update_version_popup);
                LinearLayout llButtonsRecommend = (LinearLayout) premium_dialog.findViewById(R.id.ll_buttons_recommend);
                final CustomRegularText tvUpdateRequired = (CustomRegularText) premium_dialog.findViewById(R.id.tv_updaterequired);
                // Compulsory mode shows only the required-update text, which acts as the button,
                // and hides the Cancel and Update row, so the user cannot stay in the app.
                if (isCompulsory) {
                    tvUpdateRequired.setVisibility(View.VISIBLE);
                    llButtonsRecommend.setVisibility(View.GONE);
                } else {
                    tvUpdateRequired.setVisibility(View.GONE);
                    llButtonsRecommend.setVisibility(View.VISIBLE);
                }
                CustomRegularText tvCancel = (CustomRegularText) premium_dialog.findViewById(R.id.tv_cancel);
                CustomRegularText tvUpdate = (CustomRegularText) premium_dialog.findViewById(R.id.tv_update);

                tvUpdateRequired.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lowers the flag but stores no date, since compulsory prompts ignore the
                        // date.
                        RevealApplication.isUpdatePopupShowing = false;
                        exitApplication(ctx);
                        try {
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://" + "https://play.google.com/store/apps/details?id=com.ralvelio".replace("https://play.google.com/store/apps/", ""))));
                        } catch (ActivityNotFoundException anfe) {
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.ralvelio")));
                        }
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel is the one button that closes the popup without leaving the app.
                        // Saving the date suppresses optional prompts for the rest of that day.
                        premium_dialog.cancel();
                        RevealApplication.isUpdatePopupShowing = false;

                        RevealApplication.editor().putString("update_prompt_show_date", currentDateandTime).commit();
                    }
                });
                tvUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RevealApplication.isUpdatePopupShowing = false;
                        ((Activity) ctx).finish();
                        exitApplication(ctx);
                        RevealApplication.editor().putString("update_prompt_show_date", currentDateandTime).commit();
                        try {
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://" + "https://play.google.com/store/apps/details?id=com.ralvelio".replace("https://play.google.com/store/apps/", ""))));
                        } catch (ActivityNotFoundException anfe) {
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.ralvelio")));
                        }

                    }
                });
                // Back presses and outside touches cannot close the popup, so one of its buttons
                // is the only way out.
                premium_dialog.setCancelable(false);
                premium_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                premium_dialog.getWindow().setGravity(Gravity.CENTER);
                premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
                premium_dialog.show();
            }
        });
    }

    /**
     * Dismisses the popup if there is one, then starts ExitActivity in a fresh task, leaving it
     * out of recents and showing no transition.
     */
    public static void exitApplication(Context ctx) {

        try {
            premium_dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(ctx, ExitActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK; combined, they remove the app's
        // existing activities from the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                Intent.FLAG_ACTIVITY_NO_ANIMATION |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // After this returns, both update handlers still use the same ctx to start the store
        // intent.
        ctx.startActivity(intent);
    }


}
