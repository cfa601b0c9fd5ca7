/*
 * onCreate decodes the path from the extras, crops the bitmap and keeps it in cropped, which
 * onClick writes out on Done. If decoding returns null, the screen ends at once with
 * RESULT_CANCELED. onResume alternates between two transition animations by flipping
 * isbackpressed.
 */
package com.ralvelio.imageutils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelio.R;
import com.ralvelio.RevealApplication;
import com.ralvelio.utilities.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at IMAGE_PATH_CROP + IMAGE_NAME to the card ratio (RevealApplication
 * .calculateRatios), centred, and shows it. Done saves it as a JPEG under Reveal/ on external
 * storage and returns RESULT_OK with the file's path in "CROP_IMAGE"; back returns
 * RESULT_CANCELED.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backTA, crop_Iv;
    TextView doneTA, activityName;
    Context ctx = this;
    Bitmap cropped;
    /**
     * Starts false, so the first onResume plays the push-down transition and sets it true. The
     * next resume plays the slide transition and sets it back to false.
     */
    boolean isbackpressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        backTA = (ImageView) findViewById(R.id.backTA);
        doneTA = (TextView) findViewById(R.id.doneTA);
        activityName = (TextView) findViewById(R.id.activityName);
        crop_Iv = (ImageView) findViewById(R.id.iv_crop);
        activityName.setText("Crop");
        backTA.setOnClickListener(this);
        doneTA.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        // The gallery sends the full path with an empty name; the camera sends the directory and
        // the file name.
        String path = extras.getString(Constants.IMAGE_PATH_CROP, "") + extras.getString(Constants.IMAGE_NAME, "");
        // Decoding is null for a missing or unreadable file, which is handled just below.
        Bitmap source = decode(path);
        if (source == null) {
            Toast.makeText(getApplicationContext(), "This image cannot be opened.", Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropped = cropToRatio(source);
        crop_Iv.setImageBitmap(cropped);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isbackpressed) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            isbackpressed = false;
        } else if (!isbackpressed) {
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            isbackpressed = true;
        }
    }

    /**
     * Decodes the file scaled down by powers of two until it is no wider than twice the screen.
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: a 1080-pixel screen gives a limit of 2160. A 4000-pixel photo fails at sample
        // size 1, then passes at 2 with 2000, so it is decoded at half size.
        while (options.outWidth / options.inSampleSize > RevealApplication.width * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The largest centred part of the bitmap whose height is calculateRatios(width).
     */
    private Bitmap cropToRatio(Bitmap source) {
        int width = source.getWidth();
        // Height is derived from the full width first. If that exceeds the source, the height is
        // capped and the width is worked back from the ratio instead. Example: a derived height of
        // 1200 on a 900-pixel-high source becomes 900, with width 900 * ratio_width /
        // ratio_height.
        int height = RevealApplication.calculateRatios(width);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * RevealApplication.ratio_width / RevealApplication.ratio_height;
        }
        // Half the spare pixels go on each side to centre the crop. Example: cutting 800 from a
        // width of 1000 starts at x 100.
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTA:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.doneTA:
                // The directory must exist before FileOutputStream can open a file inside it.
                RevealApplication.createDirIfNotExists("Reveal");
                // The timestamp gives each save its own file name.
                File file = new File(Environment.getExternalStorageDirectory() + "/Reveal/", "crop_" + System.currentTimeMillis() + ".jpeg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "The cropped image could not be saved.", Toast.LENGTH_LONG).show();
                    // After a failed write no result is set and the screen stays open, so Done can
                    // be tried again.
                    break;
                }
                Intent i = new Intent();
                i.putExtra("CROP_IMAGE", file.getPath());
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }
}
