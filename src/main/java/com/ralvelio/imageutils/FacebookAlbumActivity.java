/*
 * Shows Facebook albums in a vertical list. onCreate decodes the "facebook_info" extra from JSON
 * into FacebookPictureInfo objects and gives them to AlbumRecycler. In the top bar the camera icon
 * is hidden and the back icon acts like the system back button. onResume alternates between two
 * enter transitions on successive resumes.
 */
package com.ralvelio.imageutils;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvelio.R;
import com.ralvelio.adapters.AlbumRecycler;
import com.ralvelio.customclass.CustomMediumText;
import com.ralvelio.models.FacebookPictureInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FacebookAlbumActivity extends AppCompatActivity implements View.OnClickListener {
    AppCompatImageView cameraTA_Iv, backTA_Iv;
    RecyclerView recycler;
    Bundle extras;
    Gson gson;
    CustomMediumText activityName_Tv;
    LinearLayoutManager mManager;
    AlbumRecycler mAdapter;
    Context ctx = this;
    /**
     * Toggled by onResume: false picks push_down and sets it true, true picks the slide pair and
     * sets it false.
     */
    boolean isbackpressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        gson = new Gson();
        setContentView(R.layout.activity_facebook_album);
        backTA_Iv = (AppCompatImageView) findViewById(R.id.backTA);
        backTA_Iv.setOnClickListener(this);
        cameraTA_Iv = (AppCompatImageView) findViewById(R.id.cameraTA);
        // INVISIBLE rather than GONE, so the icon's space in the top bar layout is kept.
        cameraTA_Iv.setVisibility(View.INVISIBLE);
        activityName_Tv = (CustomMediumText) findViewById(R.id.activityName);
        activityName_Tv.setText("Albums");
        recycler = (RecyclerView) findViewById(R.id.recycler1);

        String jsonString = extras.getString("facebook_info", "");
        // A TypeToken keeps the generic element type, so Gson builds FacebookPictureInfo objects
        // rather than untyped maps.
        Type type = new TypeToken<ArrayList<FacebookPictureInfo>>() {
        }.getType();
        ArrayList<FacebookPictureInfo> list = gson.fromJson(jsonString, type);
        mManager = new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(mManager);
        mAdapter = new AlbumRecycler(ctx, list);
        recycler.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backTA) {
            // Goes through onBackPressed so the back icon behaves like the system back key.
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isbackpressed) {
            /*initializing animation for activity*/
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            isbackpressed = false;
        } else if (!isbackpressed) {
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            isbackpressed = true;
        }
    }
}
