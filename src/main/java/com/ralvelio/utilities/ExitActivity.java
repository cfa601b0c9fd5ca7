package com.ralvelio.utilities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started with CLEAR_TASK to close the app: it only finishes.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
