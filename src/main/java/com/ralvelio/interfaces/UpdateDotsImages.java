/*
 * One callback taking a raw ArrayList, so implementers cast its elements.
 */
package com.ralvelio.interfaces;

import android.widget.LinearLayout;

import java.util.ArrayList;

public interface UpdateDotsImages {
    void refreshDotsOnImages(ArrayList userInfoList, LinearLayout mPoints);
}
