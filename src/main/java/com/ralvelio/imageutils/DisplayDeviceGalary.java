/*
 * Lets the user pick an image, sends it to CropActivity, and returns the cropped path to whoever
 * started this screen. initListeners picks one of three modes from the launch extras and
 * RevealApplication.isForGallery. The modes are a four-column grid of strings decoded from the
 * "facebook_item" JSON extra, a grid of device images read from MediaStore, or an immediate camera
 * capture. ImagesAdapter reports taps through position, which opens EditProfileActivity in
 * facebook mode and otherwise starts cropping the tapped image. onActivityResult handles every
 * sub-activity result: a crop result is relayed through finishAct, and any result other than
 * RESULT_OK closes the screen.
 */
package com.ralvelio.imageutils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvelio.EditProfileActivity;
import com.ralvelio.R;
import com.ralvelio.RevealApplication;
import com.ralvelio.utilities.Constants;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Implements ImagesAdapter.SendPosition so the grid adapter can report taps and deselection back
 * through position.
 */
public class DisplayDeviceGalary extends AppCompatActivity implements View.OnClickListener, ImagesAdapter.SendPosition {

    /**
     * Request code whose result onActivityResult sends to onSelectFromGalleryResult.
     */
    private static final int SELECT_FILE = 2;
    /**
     * Set by getTempFile to the path of the capture URI and read by onCaptureImageResult to get
     * the file name; while it is null, the newest MediaStore image is used instead.
     */
    String selectedImagePath;
    Uri muri;
    private static final int REQUEST_CAMERA = 1;
    /**
     * Shared by checkPermission's request and the rationale dialog's re-request, so both end up in
     * the same branch of onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    private static final int CROP_REQUEST_CODE = 1001;
    RecyclerView recycler;
    GridLayoutManager manager;
    ImagesAdapter mAdapter;
    ImageView all_ok, back;
    TextView skipClose, tvAddImage, doneTA;
    ImageView camera;
    FrameLayout frame;
    Gson gson;
    Bundle extras;

    /**
     * 1 selects MediaStore media_type 1 (images) in getAllShownImagesPath; any other value selects
     * media_type 3 (video).
     */
    private int data_type = 1;

    String user_image = "";
    private boolean isImageChanged = false;
    private int current_screen = 1;
    /**
     * Filled in place by getAllShownImagesPath, newest first; pos indexes into it.
     */
    ArrayList<String> listOfAllImages = new ArrayList<>();
    public Context ctx;
    /**
     * Index of the tapped grid cell, or -1 while nothing is selected.
     */
    int pos = -1;

    /**
     * Resolved against the external storage root by getOutputMediaFile.
     */
    public static final String DIRECTORY_PROFILE_VIDEO = "MySay/video/";
    final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 2002;
    /**
     * Sent as IMAGE_PARENT with every CropActivity launch.
     */
    public String parent = "2";
    private Uri fileUri;
    private String image_name;
    String encodedImage;

    ArrayList<String> facebookList = new ArrayList<>();
    /**
     * Flipped on each onResume so that successive resumes alternate between two transition pairs.
     */
    boolean isbackpressed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_display);
        gson = new Gson();
        extras = getIntent().getExtras();
        // Reset on every creation, so the device grid always lists images rather than video.
        data_type = 1;
        ctx = this;
        initViews();
    }

    public void initViews() {
        back = (ImageView) findViewById(R.id.backTA);
        camera = (AppCompatImageView) findViewById(R.id.cameraTA);
        // Stays hidden until position reports a deselection.
        camera.setVisibility(View.GONE);
        doneTA = (TextView) findViewById(R.id.doneTA);
        recycler = (RecyclerView) findViewById(R.id.recycler1);
        initListeners();
    }

    public void initListeners() {
        back.setOnClickListener(this);
        camera.setOnClickListener(this);
        doneTA.setOnClickListener(this);
        // Looked up again because initListeners also runs from onRequestPermissionsResult after
        // permissions are granted, not only from initViews.
        recycler = (RecyclerView) findViewById(R.id.recycler1);
        // Four cells per grid row.
        manager = new GridLayoutManager(this, 4);
        recycler.setLayoutManager(manager);
        // Facebook mode takes priority over RevealApplication.isForGallery when both are set.
        if (extras.getBoolean("isfacebook", false)) {
            String jsonString = extras.getString("facebook_item", "");
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            // The extra is a JSON array of strings; it also becomes facebookList, which position
            // reads by index.
            facebookList = gson.fromJson(jsonString, type);
            mAdapter = new ImagesAdapter(this, facebookList, this, pos);
            recycler.setAdapter(mAdapter);
        } else if (RevealApplication.isForGallery) {/*show images from the devices*/
            // The adapter is given the list while it is still empty; getAllShownImagesPath refills
            // the same list object and then notifies the adapter.
            mAdapter = new ImagesAdapter(this, listOfAllImages, this, pos);
            recycler.setAdapter(mAdapter);
            // Runtime permission checks only apply from API 23 (M); older devices get permissions
            // at install time, so the query runs directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPermission()) {
                    getAllShownImagesPath();
                } else {
                    requestPermission();
                }
            } else {
                getAllShownImagesPath();
            }
        } else {
            // Camera-only mode: without every permission it only asks for them, and the capture
            // starts once onRequestPermissionsResult calls initListeners again.
            if (!checkPermission()) {
                requestPermission();
            } else {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT tells the camera app where to write; getTempFile also stores the
                // matching selectedImagePath used when the result comes back.
                i.putExtra(MediaStore.EXTRA_OUTPUT, getTempFile());
                i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                i.putExtra("return-data", true);
                i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                startActivityForResult(i, REQUEST_CAMERA);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the flag is false, so push_down is used and the flag becomes true;
        // the next resume uses slide_left/slide_right and sets it back to false, and so on.
        if (isbackpressed) {
            /*initializing animation for activity*/
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            isbackpressed = false;
        } else if (!isbackpressed) {
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            isbackpressed = true;
        }
    }

    private void getAllShownImagesPath() {

        final String[] columns = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE};
        final String orderBy = MediaStore.Files.FileColumns.DATE_ADDED;
        // With data_type 1 the selection is "media_type=1"; with, say, 2 it becomes
        // "media_type=3".
        final String mime_type = data_type == 1 ? "media_type=1" : "media_type=3";
        Uri uri = MediaStore.Files.getContentUri("external");

        // Sorting DATE_ADDED descending puts the most recently added files at index 0 of the grid.
        Cursor cursor = getContentResolver().query(uri, columns, mime_type, null,
                orderBy + " DESC");

        // The DATA column holds the absolute file path, which is the string stored for each cell
        // and later sent to CropActivity.
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // Clearing first keeps a second run, for example after a permission grant, from adding
        // every path twice.
        listOfAllImages.clear();
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);

            listOfAllImages.add(absolutePathOfImage);
        }
        cursor.close();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTA:
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                finish();
                break;
            case R.id.cameraTA:
                // The camera icon needs the same six permissions as checkPermission; without them
                // it only shows the request dialog.
                if (!checkPermission()) {
                    requestPermission();
                } else {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, getTempFile());
                    i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    i.putExtra("return-data", true);
                    i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                    startActivityForResult(i, REQUEST_CAMERA);
                }
                break;
            case R.id.doneTA:
                // Nothing is picked until a cell is tapped, and the facebook mode never sets pos.
                if (pos == -1) {
                    break;
                }
                // Gallery picks send the full path in IMAGE_PATH_CROP and an empty IMAGE_NAME,
                // while camera captures send the directory and name separately.
                Intent i1 = new Intent(DisplayDeviceGalary.this, CropActivity.class);
                i1.putExtra(Constants.IMAGE_PATH_CROP, listOfAllImages.get(pos));
                i1.putExtra(Constants.IMAGE_PARENT, parent);
                i1.putExtra(Constants.IMAGE_NAME, "");
                startActivityForResult(i1, CROP_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the capture target Reveal/of_<currentTimeMillis>.jpeg on external storage. It is
     * exposed through the "com.ralvelio.provider" FileProvider so the camera app may write to it. It
     * returns null if the directory cannot be created.
     */
    private Uri getTempFile() {
        Calendar date = Calendar.getInstance();
        int myYear = date.get(Calendar.YEAR);
        int myMonth = date.get(Calendar.MONTH);
        int myDay = date.get(Calendar.DAY_OF_MONTH);
        int myHour = date.get(Calendar.HOUR_OF_DAY);
        int myMin = date.get(Calendar.MINUTE);

        // The millisecond timestamp keeps successive captures from overwriting each other, e.g.
        // "of_1712.jpeg" then "of_1713.jpeg".
        image_name = "of_" + System.currentTimeMillis() + ".jpeg";

        File image_file_dir = new File(Environment.getExternalStorageDirectory(), "Reveal/");

        // Create the storage directory if it does not exist
        if (!image_file_dir.exists() && !image_file_dir.mkdirs()) {
            Toast.makeText(this, "Failed to create directory MyCameraVideo.", Toast.LENGTH_LONG).show();
            return null;
        }

        File image_file;
        image_file = new File(Environment.getExternalStorageDirectory() + "/Reveal/", image_name);

        muri = FileProvider.getUriForFile(
                ctx, "com.ralvelio.provider", image_file);
        // This is the path of the content URI, not of the file, but its last segment is still the
        // file name that onCaptureImageResult extracts.
        selectedImagePath = muri.getPath();

        return muri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed sub-activity, including a cancelled crop or camera capture,
        // closes this screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                try {
                    onSelectFromGalleryResult(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CAMERA) {
                // Photo and video capture results both go through the same image crop path.
                onCaptureImageResult(data);
            } else if(requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
                onCaptureImageResult(data);
            } else if (requestCode == CROP_REQUEST_CODE) {
                // CropActivity returns the cropped file's path in the "CROP_IMAGE" extra, which is
                // passed straight on to this screen's caller.
                finishAct(data.getStringExtra("CROP_IMAGE"));
            }
        } else {
            finish();
        }
    }

    /**
     * Relays the cropped path to the caller under the same "CROP_IMAGE" key with RESULT_OK, then
     * closes.
     */
    private void finishAct(String path) {
        Intent i = new Intent();
        i.putExtra("CROP_IMAGE", path);
        setResult(RESULT_OK, i);
        finish();
    }

    private void onCaptureImageResult(Intent data) {
        // Also rejects the literal string "null", which appears when a null value has been turned
        // into text by string concatenation.
        if (selectedImagePath != null && !selectedImagePath.equals("null")) {
            Log.v("GOT RESULT", "CAMERA FILE" + selectedImagePath);

            // Keeps only the text after the last slash, e.g. ".../Reveal/of_42.jpeg" gives
            // "of_42.jpeg".
            String imageName = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1, selectedImagePath.length());
            // CropActivity is given the Reveal directory and the file name separately, marked with
            // IMAGE_TYPE "local".
            String image_path = Environment.getExternalStorageDirectory() + "/Reveal/";
            Intent i = new Intent(DisplayDeviceGalary.this, CropActivity.class);
            i.putExtra(Constants.IMAGE_NAME, imageName);
            i.putExtra(Constants.IMAGE_PATH_CROP, image_path);
            i.putExtra(Constants.IMAGE_PARENT, parent);
            i.putExtra(Constants.IMAGE_TYPE, "local");
            startActivityForResult(i, CROP_REQUEST_CODE);
        } else {
            // no known capture path: fall back to the most recently taken image
            String mPath = "";

            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.Media.MIME_TYPE};
            String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";

            // Sorting by DATE_TAKEN descending makes the first row the newest photo in shared
            // storage.
            Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);

            if (cursor.moveToFirst()) {
                // Column 1 of the projection is DATA, the file path.
                mPath = cursor.getString(1);
                selectedImagePath = mPath;
            }
            String imageName = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1, selectedImagePath.length());
            String image_path = Environment.getExternalStorageDirectory() + "/Reveal/";
            Intent i = new Intent(DisplayDeviceGalary.this, CropActivity.class);
            i.putExtra(Constants.IMAGE_NAME, imageName);
            i.putExtra(Constants.IMAGE_PATH_CROP, image_path);
            i.putExtra(Constants.IMAGE_PARENT, parent);
            i.putExtra(Constants.IMAGE_TYPE, "local");
            startActivityForResult(i, CROP_REQUEST_CODE);
        }
    }

    /**
     * Marks the image as changed only when user_image names a file that exists on disk.
     */
    public void setImage() {
        try {
            File f = new File(user_image);
            if (f.exists()) {
                isImageChanged = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns a picked content URI into a file path through GetImagesPaths.getPath and records it in
     * user_image; a null path or any exception only shows a toast.
     */
    private void onSelectFromGalleryResult(Intent data) throws IOException {
        Uri selectedImageUri = data.getData();
        String[] projection = {MediaStore.Images.Media.DATA};
        try {
            String tempPath = GetImagesPaths.getPath(DisplayDeviceGalary.this, selectedImageUri);
            if (tempPath != null) {
                user_image = "" + tempPath;
                setImage();
            } else {
                Toast.makeText(this, "There seems to be an error", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "There is some error. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when all six permissions are granted; one missing permission makes every caller
     * request the whole set again.
     */
    private boolean checkPermission() {
        int result = ActivityCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        int result1 = ActivityCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int result2 = ActivityCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int result3 = ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        int result4 = ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_COARSE_LOCATION);
        int result5 = ActivityCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED &&
                result3 == PackageManager.PERMISSION_GRANTED &&
                result4 == PackageManager.PERMISSION_GRANTED &&
                result5 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // The order of this array fixes the indexes read from grantResults in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // Indexes 0 to 5 follow the order of the request array: camera, read, write,
                    // fine location, coarse location, audio.
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readStorageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStorageAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean fine_location = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean coarse_location = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                    boolean record_audio_access = grantResults[5] == PackageManager.PERMISSION_GRANTED;

                    // Only the first five grants are required here; the audio result does not
                    // affect this branch.
                    if (cameraAccepted && readStorageAccepted && writeStorageAccepted && fine_location && coarse_location) {
                        Toast.makeText(getApplicationContext(), "Permission Granted, now app can access Storage, Camera and Location.", Toast.LENGTH_LONG).show();
                        // Re-runs the mode setup, so the gallery query or the camera launch
                        // happens now that access is granted.
                        initListeners();

                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Denied, application might not work as desired.", Toast.LENGTH_LONG).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The rationale dialog depends only on the camera permission; when the
                            // system will not show a rationale, only the denial toast appears.
                            if (shouldShowRequestPermissionRationale(CAMERA)) {
                                showMessageOKCancel("You need to allow access to all the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                    }


                }


                break;
        }
    }

    /**
     * OK runs the given listener, while Cancel has no listener and only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(DisplayDeviceGalary.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void position(int position, boolean animFlag) {
        // In facebook mode a tap opens EditProfileActivity with the tapped facebookList entry and
        // leaves pos unchanged.
        if (extras.getBoolean("isfacebook", false)) {
            Intent intent = new Intent(ctx, EditProfileActivity.class);
            intent.putExtra(Constants.CROP_IMAGE, facebookList.get(position));
            intent.putExtra("isfacebook", true);
            // CLEAR_TOP with SINGLE_TOP reuses an EditProfileActivity already in the task and
            // closes the activities above it, this one included, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (animFlag) {
            pos = position;
            Intent i = new Intent(DisplayDeviceGalary.this, CropActivity.class);
            i.putExtra(Constants.IMAGE_PATH_CROP, listOfAllImages.get(pos));
            i.putExtra(Constants.IMAGE_PARENT, parent);
            i.putExtra(Constants.IMAGE_NAME, "");
            startActivityForResult(i, CROP_REQUEST_CODE);
        } else {
            // Deselection clears pos, so the done action stops doing anything, and swaps the done
            // button for the camera icon.
            pos = -1;
            doneTA.setVisibility(View.GONE);
            camera.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creating file uri to store image/video
     */
    private Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * returning a video file, or null for any other type
     */
    private File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), DIRECTORY_PROFILE_VIDEO);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Toast.makeText(this, "Failed to create directory MyCameraVideo.", Toast.LENGTH_LONG).show();
            Log.d("MyCameraVideo", "Failed to create directory MyCameraVideo.");
            return null;
        }

        // Create a media file name
        Date date = new Date();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date.getTime());
        File mediaFile;
        // MEDIA_TYPE_VIDEO is 3; only that type gets a file, named VID_<yyyyMMdd_HHmmss>.mp4 in
        // the profile video folder.
        if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }
}
