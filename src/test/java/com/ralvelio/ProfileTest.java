/*
 * Drives the profile editor through Robolectric against the backend behind AppTest's server. It
 * checks what the screen saves in the app's shared preferences and in the server's Store user.
 * Helpers set up a logged-in user without photos, open EditProfileActivity with the isFromProfile
 * flag set first, and act for the user in the date picker and the photo-source dialog. The photo
 * tests build each started-for-result target by hand and pass every result back by hand, through
 * the gallery or camera screen and CropActivity, to the editor. Assertions read the returned
 * Store.User directly, and it shows what the app's calls saved.
 */
package com.ralvelio;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvelio.imageutils.CropActivity;
import com.ralvelio.imageutils.DisplayDeviceGalary;
import com.ralvelio.imageutils.FacebookAlbumActivity;
import com.ralvelio.utilities.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    /** The device's media store, holding the one picture a test put there. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric creates reads the value a test set
         * before registering it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the uri, projection or selection, the answer is one row with only the DATA
            // column, holding path; with path unset that row holds null.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not kept: insert gives null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A logged-in user with no photos, the prefs stored as a login stores them. */
    private Store.User user(String name, String gender, String dob) {
        // A server user is created with a photo (removedImageLeavesItsSlot relies on it), so the
        // list and the profile id are emptied to start with free slots.
        Store.User user = server.addUser(name, gender, dob, 51.5, -0.12);
        user.images.clear();
        user.profileImageId = "";
        logIn(user);
        // The prefs mirror the emptied server record; commit writes them synchronously, so the
        // activity built next reads them.
        RevealApplication.editor().putString("date_of_birth", dob).putString("gallery_images", "[]").commit();
        return user;
    }

    private ActivityController<EditProfileActivity> openEditProfile(boolean isFromProfile) {
        // The flag is static and set before setup(), so the screen built there sees it; with false
        // the first test finds no Back control.
        RevealApplication.isFromProfile = isFromProfile;
        return Robolectric.buildActivity(EditProfileActivity.class).setup();
    }

    private View slot(Activity edit, int id, int child) {
        // Every slot holds children with the same ids, so the child is looked up inside its own
        // slot; an unknown slot id makes the first lookup null and this line throw.
        return edit.findViewById(id).findViewById(child);
    }

    /** DisplayDeviceGalary asks for all six before it lists or captures. */
    private void grantPickerPermissions() {
        // Granted on the application shadow, so when the picker checks these permissions,
        // Robolectric reports all of them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO);
    }

    /** Sets the date of birth through the picker, the given years back from today. */
    private void pickBirthday(Activity edit, int yearsAgo) {
        edit.findViewById(R.id.tv_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar dob = Calendar.getInstance();
        // Keeps today's month and day, so the date is exactly yearsAgo years back: 25 gives an age
        // of 25 today, and 17 is refused as under age.
        picker.updateDate(dob.get(Calendar.YEAR) - yearsAgo, dob.get(Calendar.MONTH), dob.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button's click left queued on the main looper, so the screen and stored
        // values are current for the caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an empty photo slot and picks a source from the dialog. */
    private ShadowActivity.IntentForResult pickSource(Activity edit, int slotId, int source) {
        slot(edit, slotId, R.id.iv_image).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position and id are both the source index: 0 chooses the gallery and 1 the camera, as
        // the two photo tests show.
        dialog.getListView().performItemClick(null, source, source);
        // Robolectric records the launch without starting it, so the caller builds the target
        // activity from this intent.
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    /**
     * The new-user path: not logged in and not opened from the profile, so Done saves the whole
     * profile and then logs the user in.
     */
    @Test
    public void newUserSavesProfileAndIsLoggedIn() {
        // Empty name and gender and the placeholder date that the server's dob() gives when a date
        // can't be read.
        Store.User user = user("", "", "0000-00-00");
        RevealApplication.editor().putBoolean(Constants.IS_USER_LOGGED, false).commit();
        EditProfileActivity edit = openEditProfile(false).get();
        assertEquals(View.GONE, edit.findViewById(R.id.backTA).getVisibility());
        // Besides the hidden Back control, no text on the screen reads Back.
        assertFalse(texts(edit.getWindow().getDecorView()).contains("Back"));
        ((EditText) edit.findViewById(R.id.et_name)).setText("Robin");
        pickBirthday(edit, 25);
        edit.findViewById(R.id.rb_female).performClick();
        ((EditText) edit.findViewById(R.id.et_interests)).setText("Hiking\nRock, pop\n");
        ((EditText) edit.findViewById(R.id.et_work)).setText("Nurse, Leeds");
        edit.findViewById(R.id.cb_location).performClick();
        edit.findViewById(R.id.doneTA).performClick();

        assertEquals(1, waitForStart(BaseActivity.class).getIntExtra("is_open_profile", 0));
        assertTrue(RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false));
        assertEquals("25", RevealApplication.shared().getString("age", ""));
        // Lines become comma-separated entries and the trailing empty line is dropped; a comma
        // typed inside an entry is stored as ****^, so "Rock, pop" becomes Rock****^ pop.
        assertEquals("Hiking,Rock****^ pop", user.interests);
        // Work is a single entry, so its comma is escaped the same way and no separator is added.
        assertEquals("Nurse****^ Leeds", user.currentWork);
        assertEquals("female", user.gender);
        // The screen offered no choice of interest, yet the saved interestedIn is male, the other
        // gender to the female chosen.
        assertEquals("male", user.interestedIn);
        // One tap on cb_location leads to lives_status 0 on the server.
        assertEquals("0", user.livesStatus);
        // complete() is what the server's check_user reports, so this profile now counts as
        // finished.
        assertTrue(user.complete());
    }

    /**
     * Opened from the profile with a stored birth date; both refusals are toasts, and neither
     * leads to a new screen or a changed date on the server.
     */
    @Test
    public void emptyNameAndUnderAgeAreRefused() {
        Store.User user = user("Sam", "male", "1990-05-01");
        EditProfileActivity edit = openEditProfile(true).get();
        // The stored yyyy-MM-dd date is shown as dd-MM-yyyy.
        assertEquals("01-05-1990", ((android.widget.TextView) edit.findViewById(R.id.tv_dob)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText(" ");
        // A name of only a space counts as empty.
        edit.findViewById(R.id.doneTA).performClick();
        assertEquals(edit.getString(R.string.profile_empty_name), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Sam");
        pickBirthday(edit, 17);
        edit.findViewById(R.id.doneTA).performClick();
        assertEquals(edit.getString(R.string.profile_under_age), ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        // Neither refused save started an activity.
        assertNull(nextStarted());
        // The server still holds the original date, so the 17-year date was not saved there.
        assertEquals("1990-05-01", user.dob);
    }

    @Test
    public void galleryImageIsCroppedAndUploaded() throws Exception {
        Store.User user = user("Sam", "male", "1990-05-01");
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.jpg");
        picture.getParentFile().mkdirs();
        // Writes a 460 by 460 JPEG under the device's DCIM folder; the media query set up below
        // returns its path.
        ImageIO.write(new BufferedImage(460, 460, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Media.path = picture.getPath();
        // Registered under the media store's authority, so the gallery's MediaStore query is
        // answered by Media and lists this one file.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        grantPickerPermissions();
        EditProfileActivity edit = openEditProfile(true).get();

        // Slot 2 with source 0, the gallery; the picture still lands in slot 1 below.
        ShadowActivity.IntentForResult toGallery = pickSource(edit, R.id.image_slot2, 0);
        assertTrue(RevealApplication.isForGallery);
        DisplayDeviceGalary gallery = Robolectric.buildActivity(DisplayDeviceGalary.class, toGallery.intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler1);
        // A RecyclerView creates and binds its child views only during layout; without measure and
        // layout, getChildAt(0) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 480);
        gallery.findViewById(R.id.doneTA).performClick();
        // Child 0 is the one picture the Media cursor listed.
        grid.getChildAt(0).performClick();

        ShadowActivity.IntentForResult toCrop = shadowOf(gallery).getNextStartedActivityForResult();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop.intent).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) crop.findViewById(R.id.iv_crop)).getDrawable();
        assertEquals(460, shown.getBitmap().getWidth());
        // The crop view keeps width 460 and takes the height that calculateRatios derives from it,
        // not the picture's own height.
        assertEquals(RevealApplication.calculateRatios(460), shown.getBitmap().getHeight());
        crop.findViewById(R.id.doneTA).performClick();
        // Done writes the crop to a file and returns that file's path in the CROP_IMAGE extra.
        assertTrue(new File(shadowOf(crop).getResultIntent().getStringExtra("CROP_IMAGE")).exists());

        // Results between activities built one by one are not delivered automatically, so each
        // result intent is passed back by hand: first crop to gallery, then gallery to editor.
        shadowOf(gallery).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        shadowOf(edit).receiveResult(toGallery.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        // The upload runs asynchronously; slot 1's Remove control showing means the screen has the
        // server's answer. The image fills the first free slot even though slot 2 was tapped.
        waitFor(() -> slot(edit, R.id.image_slot1, R.id.ll_remove).getVisibility() == View.VISIBLE);
        String url = user.images.get(0).url;
        assertTrue(RevealApplication.shared().getString("gallery_images", "").contains(url));
        // With no profile picture set, the first photo uploaded becomes the profile image.
        assertEquals(url, RevealApplication.shared().getString("profile_image", ""));
        // Slot 2, the one tapped, is still empty and shows its upload prompt.
        assertEquals(View.VISIBLE, slot(edit, R.id.image_slot2, R.id.iv_upload).getVisibility());
    }

    /**
     * In camera mode the picker asks another app for a photo written to a uri of the app's own
     * provider, then sends it to crop.
     */
    @Test
    public void cameraPhotoGoesToCrop() throws Exception {
        user("Sam", "male", "1990-05-01");
        grantPickerPermissions();
        EditProfileActivity edit = openEditProfile(true).get();
        ShadowActivity.IntentForResult toCamera = pickSource(edit, R.id.image_slot1, 1);
        assertFalse(RevealApplication.isForGallery);
        DisplayDeviceGalary camera = Robolectric.buildActivity(DisplayDeviceGalary.class, toCamera.intent).setup().get();
        // Set up in camera mode, the picker starts the capture itself.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri target = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.ralvelio.provider", target.getAuthority());
        // The camera app writes the photo where it was asked to.
        File photo = new File(Environment.getExternalStorageDirectory(), "Reveal/" + target.getLastPathSegment());
        // Portrait, 300 by 600, so the crop's height below can be told apart from the photo's.
        ImageIO.write(new BufferedImage(300, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The photo was already written to EXTRA_OUTPUT, so an empty intent with RESULT_OK is
        // enough.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                shadowOf(camera).getNextStartedActivityForResult().intent).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) crop.findViewById(R.id.iv_crop)).getDrawable();
        assertEquals(300, shown.getBitmap().getWidth());
        // The height comes from calculateRatios(300), not from the photo's 600.
        assertEquals(RevealApplication.calculateRatios(300), shown.getBitmap().getHeight());
    }

    /**
     * Facebook path: album list, then the album's pictures, then back to the editor, which uploads
     * the chosen url.
     */
    @Test
    public void facebookAlbumPictureIsUploaded() {
        Store.User user = user("Sam", "male", "1990-05-01");
        // Kept as a controller so that newIntent can deliver the editor's restart to this same
        // instance.
        ActivityController<EditProfileActivity> edit = openEditProfile(true);
        String url = "https://scontent.example.net/p1.jpg";
        // facebook_info is a JSON array of albums, each with a name and its picture urls; here one
        // album holds one picture.
        Intent albums = new Intent(edit.get(), FacebookAlbumActivity.class)
                .putExtra("facebook_info", "[{\"albumName\":\"Holiday\",\"pictureUrl\":[\"" + url + "\"]}]");
        FacebookAlbumActivity album = Robolectric.buildActivity(FacebookAlbumActivity.class, albums).setup().get();
        RecyclerView rows = album.findViewById(R.id.recycler1);
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 480);
        rows.getChildAt(0).performClick();

        // Tapping the album row starts DisplayDeviceGalary, and waitForStart hands back the intent
        // that started it.
        DisplayDeviceGalary pictures = Robolectric.buildActivity(DisplayDeviceGalary.class,
                waitForStart(DisplayDeviceGalary.class)).setup().get();
        RecyclerView grid = pictures.findViewById(R.id.recycler1);
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 480);
        grid.getChildAt(0).performClick();
        // Picking a picture starts EditProfileActivity again; the test delivers that intent to the
        // editor already open instead of building a new one.
        edit.newIntent(waitForStart(EditProfileActivity.class));
        waitFor(() -> slot(edit.get(), R.id.image_slot1, R.id.ll_remove).getVisibility() == View.VISIBLE);
        // The server keeps the url exactly as the album gave it.
        assertEquals(url, user.images.get(0).url);
        assertEquals(url, RevealApplication.shared().getString("profile_image", ""));
    }

    @Test
    public void removedImageLeavesItsSlot() {
        // Created without user(), so Sam keeps the photo that addUser gives.
        Store.User user = server.addUser("Sam", "male", "1990-05-01", 51.5, -0.12);
        logIn(user);
        Store.Image image = user.images.get(0);
        // The prefs list the same gallery_id and url as the server; the screen shows this entry in
        // slot 1, and removing it must empty the server's list.
        RevealApplication.editor().putString("gallery_images", "[{\"gallery_id\":\"" + image.id
                + "\",\"gallery_url\":\"" + image.url + "\"}]").commit();
        EditProfileActivity edit = openEditProfile(true).get();
        View remove = slot(edit, R.id.image_slot1, R.id.ll_remove);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // The control hides once the removal has gone through.
        waitFor(() -> remove.getVisibility() == View.GONE);
        assertTrue(user.images.isEmpty());
        assertEquals(View.VISIBLE, slot(edit, R.id.image_slot1, R.id.iv_upload).getVisibility());
        // The default x makes this fail if the key was removed rather than set to empty.
        assertEquals("", RevealApplication.shared().getString("profile_image", "x"));
        assertFalse(RevealApplication.shared().getString("gallery_images", "").contains(image.url));
    }
}
