package com.ralvelio.interfaces;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.error.VolleyError;

/**
 * Receives the replies of Webservices.APICallReturnPosition with the views of the image slot.
 */
public interface GetResponsePositionInterface {
    void onSuccess(String response, String apiName, ImageView imgUpload, ImageView profileImg,
                   LinearLayout removeImg, String imageUrl);

    void onError(VolleyError error);
}
