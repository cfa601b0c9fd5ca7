/*
 * Adapter for a vertical pager that shows one card per gallery image of a profile and turns
 * sideways drags on that card into accept or decline decisions. instantiateItem inflates a page,
 * fills in the name and location from the last entry of RevealApplication.profileImageUrls, and
 * attaches a touch listener to the card. A tap opens a dialog gallery. A sideways drag moves and
 * tilts the card and shows yes/no indicators. On release past a quarter of the card width, the
 * card either animates away and reports through RemoveUserInteface or, on the first swipe in that
 * direction, shows an explanatory dialog. The drag positions live in the DownPT, StartPT and
 * OrginalPT fields, which all pages share. The dialog gallery keeps its dots in the dots field,
 * which setUiPageViewController must fill before refershDots is called.
 */
package com.ralvelio.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.R;
import com.ralvelio.RevealApplication;
import com.ralvelio.customclass.CustomBoldText;
import com.ralvelio.customclass.CustomLightText;
import com.ralvelio.customclass.CustomMediumText;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.interfaces.RefreshDotsInterface;
import com.ralvelio.interfaces.RemoveUserInteface;
import com.ralvelio.interfaces.ShowPopupInterface;
import com.ralvelio.interfaces.UpdateDotsImages;
import com.ralvelio.models.ProfileInfo;
import com.ralvelio.utilities.SingleTapConfirm;
import com.ralvelio.utilities.TouchImageView;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.VerticalViewPager;

import java.util.ArrayList;

public class VerticalGalleryPager extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;

    RemoveUserInteface callback;
    RefreshDotsInterface refershCallback;
    UpdateDotsImages updateDots;
    ShowPopupInterface showDialog;
    /**
     * Compared case-insensitively with "1": when it matches, or when isRevealTabSelected is true,
     * every image is paged with the real name; otherwise there is a single anonymous page.
     */
    String mode;
    /**
     * Outer pager that owns these pages; it is disabled during card drags and moved to match the
     * page chosen in the dialog gallery.
     */
    VerticalViewPager pagerVertical;
    /**
     * Layout owned by the caller; it is shown while the card is at rest and hidden while a drag
     * shows the page's own mainUser_Rl.
     */
    RelativeLayout mainUserActivity_Rl;
    boolean isRevealTabSelected;
    boolean isHookUpSelected;
    /**
     * Touch point at ACTION_DOWN, in the card's own coordinates, since it comes from
     * MotionEvent.getX/getY of the card's listener.
     */
    PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
    /**
     * Card position that the next drag step is added to; each step overwrites it with the card's
     * new position.
     */
    PointF StartPT = new PointF();//Record Start Position of 'img'
    /**
     * Rest position of the card, captured at ACTION_DOWN and restored after every release, cancel,
     * page scroll or dialog choice.
     */
    PointF OrginalPT = new PointF();
    /**
     * Pixels of touch travel needed before a move counts as a horizontal or vertical swipe.
     */
    static final int MIN_DISTANCE = 40;
    ArrayList<String> urls;
    String name;
    /**
     * Dot views for the dialog gallery, rebuilt by setUiPageViewController each time the dialog
     * opens.
     */
    private ImageView[] dots;
    /**
     * Set true during a rightward drag step and false during a leftward one; leftRightPopup takes
     * its own parameter with the same name, which shadows this field inside it.
     */
    boolean isFromLeftToRight = false;
    /**
     * Last page selected in the outer pager, used as the starting page of the dialog gallery; it
     * stays 0 until onPageSelected first fires.
     */
    int positionGallery = 0;

    private GestureDetector gestureDetector;

    public VerticalGalleryPager(Context context, ArrayList<String> urls, String name, VerticalViewPager pagerVertical, RemoveUserInteface callback,
                                RefreshDotsInterface refreshCallback, UpdateDotsImages updateDots, ShowPopupInterface showDialog, RelativeLayout mainUserActivity_Rl, boolean isRevealTabSelected, boolean isHookUpSelected, String mode) {
        this.mContext = context;
        this.urls = urls;
        this.name = name;
        this.pagerVertical = pagerVertical;
        this.callback = callback;
        this.updateDots = updateDots;
        this.refershCallback = refreshCallback;
        this.showDialog = showDialog;
        this.mainUserActivity_Rl = mainUserActivity_Rl;
        this.isRevealTabSelected = isRevealTabSelected;
        this.isHookUpSelected = isHookUpSelected;
        this.mode = mode;
        // One detector is shared by every page; a true result from onTouchEvent is what the touch
        // listener treats as a tap.
        this.gestureDetector = new GestureDetector(mContext, new SingleTapConfirm());
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // For example, with 5 URLs, mode "0" and the Reveal tab not selected, only one page
        // exists, whatever the size of the list.
        if (isRevealTabSelected) {
            return urls.size();
        } else if (mode.equalsIgnoreCase("1"))
            return urls.size();
        else
            return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their inflated root view, so that root must be a RelativeLayout for
        // this cast and the one in destroyItem to succeed.
        return view == ((RelativeLayout) object);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView;
        // Inflated without attaching, because the view is added to the container explicitly just
        // before it is returned.
        itemView = mLayoutInflater.inflate(R.layout.activity_vertical_gallery_pager, container, false);


        ImageView img = (ImageView) itemView.findViewById(R.id.imageView);
        final CardView image_Cv = (CardView) itemView.findViewById(R.id.cv_image);
        final ImageView yes = (ImageView) itemView.findViewById(R.id.yes);
        final ImageView no = (ImageView) itemView.findViewById(R.id.no);
        final ImageView bgImageView = (ImageView) itemView.findViewById(R.id.iv_bgmain);
        ProgressBar progressBarImageView = (ProgressBar) itemView.findViewById(R.id.progress_bar_imageView);
        // Shown until the image loader is given it; the anonymous branch below hides it, because
        // no image is loaded there.
        progressBarImageView.setVisibility(View.VISIBLE);

        final RelativeLayout mainUser_Rl = (RelativeLayout) itemView.findViewById(R.id.rl_mainuser);
        final CustomBoldText nameText = (CustomBoldText) itemView.findViewById(R.id.tv_name);
        CustomRegularText countryText = (CustomRegularText) itemView.findViewById(R.id.tv_country);
        ImageView infoImage = (ImageView) itemView.findViewById(R.id.iv_moreinfo);
        infoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup itself is supplied by the caller through ShowPopupInterface.
                showDialog.showPopup();
            }
        });


        // The first two branches are identical: the real name is shown and urls.get(position) is
        // loaded with a male thumbnail placeholder. The third shows an anonymous label and a fixed
        // drawable. Profile data always comes from the last element of
        // RevealApplication.profileImageUrls, so that list must be non-empty here.
        if (isRevealTabSelected) {
            setblackProfile(false, RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1), nameText, countryText);
            mainUserActivity_Rl.setVisibility(View.VISIBLE);
            mainUser_Rl.setVisibility(View.GONE);
            mainUserActivity_Rl.setBackgroundColor(Color.TRANSPARENT);
            ImageUtilities.ImageUsingGlide(mContext, img, urls.get(position), R.drawable.malethumb, progressBarImageView, bgImageView);
        } else if (mode.equalsIgnoreCase("1")) {
            setblackProfile(false, RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1), nameText, countryText);
            mainUserActivity_Rl.setVisibility(View.VISIBLE);
            mainUser_Rl.setVisibility(View.GONE);
            mainUserActivity_Rl.setBackgroundColor(Color.TRANSPARENT);
            ImageUtilities.ImageUsingGlide(mContext, img, urls.get(position), R.drawable.malethumb, progressBarImageView, bgImageView);
        } else {
            setblackProfile(true, RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1), nameText, countryText);
            mainUserActivity_Rl.setVisibility(View.VISIBLE);
            mainUser_Rl.setVisibility(View.GONE);
            img.setBackgroundResource(R.drawable.anonymous_user);
            progressBarImageView.setVisibility(View.GONE);
        }


        // Each instantiateItem call installs a new listener on the shared outer pager; its
        // callbacks reference the card and overlays of the page being built in that call.
        pagerVertical.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll snaps this card back to its rest position with no tilt, so a
                // half-dragged card does not carry over to another page, and it passes the new
                // position to refershCallback for the caller's dots.
                image_Cv.setX((int) OrginalPT.x);
                image_Cv.setY((int) OrginalPT.y);
                StartPT = new PointF(image_Cv.getX(), image_Cv.getY());
                image_Cv.setRotation(0);
                refershCallback.refershDots(position);
                mainUserActivity_Rl.setVisibility(View.VISIBLE);
                mainUser_Rl.setVisibility(View.GONE);
            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so a later tap opens the dialog gallery at the same image.
                positionGallery = position;
                mainUserActivity_Rl.setVisibility(View.VISIBLE);
                mainUser_Rl.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mainUserActivity_Rl.setVisibility(View.VISIBLE);
                mainUser_Rl.setVisibility(View.GONE);
            }
        });

        // Before layout, getWidth() returns 0, so these positions only take effect once the card
        // has been measured; every drag step repositions both indicators anyway.
        yes.setX(image_Cv.getWidth() * 2);
        no.setX(image_Cv.getWidth() * -2);
        yes.setVisibility(View.GONE);
        no.setVisibility(View.GONE);

        image_Cv.setOnTouchListener(new OnTouchListener() {
            @SuppressWarnings("deprecation")
            public boolean onTouch(View image, MotionEvent theEvent) {
                // On a tap, urls is copied into RevealApplication.urlsGalleryList, which the
                // dialog adapter reads, and the popup opens. In anonymous mode the tap is consumed
                // and nothing opens.
                if (gestureDetector.onTouchEvent(theEvent)) {
                    // A tap may follow small moves that turned paging off.
                    pagerVertical.setEnabled(true);
                    if (isRevealTabSelected) {
                        RevealApplication.urlsGalleryList.clear();
                        RevealApplication.urlsGalleryList.addAll(urls);
                        RevealApplication.isRegisterpressed = true;
                        RevealApplication.isbackpressed = false;
                        galleryVerticalScrollPopup();
                    } else if (mode.equalsIgnoreCase("1")) {
                        RevealApplication.urlsGalleryList.clear();
                        RevealApplication.urlsGalleryList.addAll(urls);
                        RevealApplication.isRegisterpressed = true;
                        RevealApplication.isbackpressed = false;
                        galleryVerticalScrollPopup();
                    }
                    return true;
                }
                // the event was not a tap
                if (image instanceof TouchImageView) {
                    TouchImageView zoomView = (TouchImageView) image;
                    // Let the zoomable view decide whether it can scroll vertically
                    return zoomView.canScrollVertically((int) -theEvent.getY());

                } else {
                    switch (theEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            DownPT.x = theEvent.getX();
                            DownPT.y = theEvent.getY();
                            // Both points start at the card's current position: StartPT is moved
                            // as the drag goes on, while OrginalPT stays as the place to return
                            // to.
                            StartPT = new PointF(image_Cv.getX(), image_Cv.getY());
                            OrginalPT = new PointF(image_Cv.getX(), image_Cv.getY());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Paging of the outer pager is disabled while a drag is in progress,
                            // so it does not compete with moving the card. A tap, ACTION_UP or
                            // ACTION_CANCEL turns it back on.
                            pagerVertical.setEnabled(false);
                            // mv is finger travel and DeltaPT is its negation, so a negative
                            // moveWidth means the finger moved right. Because the coordinates are
                            // relative to the card, which follows the finger, this is roughly the
                            // travel since the card was last placed.
                            PointF mv = new PointF(theEvent.getX() - DownPT.x, theEvent.getY() - DownPT.y);

                            // A one-element array lets the Runnables below write the angle, since
                            // captured locals must be effectively final.
                            float[] degree = new float[1];
                            PointF DeltaPT = new PointF(DownPT.x - theEvent.getX(), DownPT.y - theEvent.getY());
                            float moveWidth = DeltaPT.x;
                            float moveHeight = DeltaPT.y;

                            // Horizontal travel is checked first and wins. For example, down at
                            // x=100 and now at x=150 gives moveWidth=-50, so the card moves right
                            // by 50 from StartPT.
                            if (Math.abs(moveWidth) > MIN_DISTANCE) {
                                final int yProfile = (int) (StartPT.y + mv.y);
                                final int xProfile = (int) (StartPT.x + mv.x);
                                // Mirror of xProfile around StartPT, used to push the opposite
                                // indicator the other way.
                                final int xProfileClose = (int) (StartPT.x - mv.x);
                                final int width = image_Cv.getWidth();

                                if (moveWidth < 0) {
                                    mainUserActivity_Rl.setVisibility(View.GONE);
                                    mainUser_Rl.setVisibility(View.VISIBLE);
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        public void run() {
                                            image_Cv.setX(xProfile);
                                            image_Cv.setY(yProfile);
                                            yes.setVisibility(View.VISIBLE);
                                            yes.setX(width - xProfile);
                                            no.setX(width / 10 - xProfileClose);
                                            // Alpha depends on how far the card has moved. For
                                            // example, with width 400 and card x 60, 120 < 200, so
                                            // yes gets alpha 120/400/2 = 0.15. The second band
                                            // applies while card x is under 150.
                                            if ((image_Cv.getX() * 2) < (width / 2))
                                                yes.setAlpha((image_Cv.getX() * 2) / width / 2);
                                            else if ((image_Cv.getX() * 2) < ((width * 3) / 4))
                                                yes.setAlpha((width / 2) / 2 * image_Cv.getX());

                                            if ((image_Cv.getX() * 2) < (width / 2))
                                                no.setAlpha((width / 4) / 2 * image_Cv.getX());
                                            else if ((image_Cv.getX() * 2) < ((width * 3) / 4))
                                                no.setAlpha((image_Cv.getX() * 2) / width / 4);
                                            // Storing the new position makes the next move step
                                            // build on this one.
                                            StartPT = new PointF(image_Cv.getX(), image_Cv.getY());
                                            // Tilt grows with offset: card x 100 on a 400-wide
                                            // card gives 100/400*40 = 10 degrees clockwise.
                                            degree[0] = (image_Cv.getX() / (float) width) * 40;
                                            image_Cv.setRotation(degree[0]);
                                            isFromLeftToRight = true;
                                        }
                                    });
                                }
                                // Leftward drag, for example down at 150 and now at 100, giving
                                // moveWidth=50; the "no" indicator is shown instead of "yes".
                                if (moveWidth > 0) {
                                    mainUserActivity_Rl.setVisibility(View.GONE);
                                    mainUser_Rl.setVisibility(View.VISIBLE);
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        public void run() {
                                            image_Cv.setX(xProfile);
                                            image_Cv.setY(yProfile);
                                            no.setVisibility(View.VISIBLE);
                                            yes.setX(width - xProfileClose);
                                            no.setX(width / 10 - xProfile);
                                            if ((image_Cv.getX() * 2) < (width / 2))
                                                yes.setAlpha((image_Cv.getX() * 2) / width / 2 + (float) 0.1);
                                            else if ((image_Cv.getX() * 2) < ((width * 3) / 4))
                                                yes.setAlpha((width / 2) / 2 * image_Cv.getX());

                                            // The negated factors make the products positive,
                                            // because card x is negative when dragged left of its
                                            // start.
                                            if ((image_Cv.getX() * 2) < (width / 2))
                                                no.setAlpha((-(width / 4)) / 2 * image_Cv.getX());
                                            else if ((image_Cv.getX() * 2) < ((width * 3) / 4))
                                                no.setAlpha((image_Cv.getX() * 2) / (-width) / 4);
                                            StartPT = new PointF(image_Cv.getX(), image_Cv.getY());
                                            // Negative card x gives a counter-clockwise tilt: -100
                                            // on a 400-wide card gives -10 degrees.
                                            degree[0] = ((image_Cv.getX() / width) * 40);
                                            image_Cv.setRotation(degree[0]);
                                            isFromLeftToRight = false;
                                        }
                                    });
                                }
                                // Consuming the move keeps the card receiving the rest of the
                                // gesture.
                                return true;
                            } else if (Math.abs(moveHeight) > MIN_DISTANCE) {
                                if (moveHeight < 0) {
                                    Log.i("Swipe", "Swipe was only " + Math.abs(moveWidth) + " Top To Bottom Swipe " + MIN_DISTANCE);
                                } else if (moveHeight > 0) {
                                    Log.i("Swipe", "Swipe was only " + Math.abs(moveWidth) + " Bottom To Top Swipe " + MIN_DISTANCE);
                                }
                                return true;
                            } else {
                                // travel X or Y distance not far enough
                                Log.i("Swipe", "Swipe was only " + Math.abs(moveWidth) + " long vertically, need at least " + MIN_DISTANCE);
                            }
                            // Moves under the threshold in both axes leave the card where it is
                            // and fall through to the final return true.
                            break;

                        case MotionEvent.ACTION_UP:
                            // On release the card's x picks one of three zones. With width 400:
                            // x=150 accepts, x=-50 snaps back, and x=-120 declines. An x of
                            // exactly ±100 matches none of them and only restores the overlays.
                            pagerVertical.setEnabled(true);
                            final int width = image_Cv.getWidth();
                            final int height = image_Cv.getHeight();
                            if (image_Cv.getX() > (width / 4)) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    public void run() {
                                        mainUserActivity_Rl.setVisibility(View.GONE);
                                        mainUser_Rl.setVisibility(View.VISIBLE);
                                        double angle = Utility.calculateAngle(width, height, image_Cv.getX(), image_Cv.getY(), image_Cv.getX(), height);
                                        SharedPreferences pref = RevealApplication.shared();
                                        // False until leftRightPopup stores true, so the first
                                        // right swipe shows an explanation instead of accepting at
                                        // once.
                                        boolean not_first_swipe = pref.getBoolean("is_not_first_right_swipe", false);
                                        if (not_first_swipe == true) {
                                            // The card rotates from the computed angle to 120
                                            // degrees around a pivot in pixels near its
                                            // bottom-right corner; removeAcceptUser is called only
                                            // when the animation ends.
                                            RotateAnimation r = new RotateAnimation((int) angle, 120f, width, height + (image_Cv.getX() / 4));
                                            r.setDuration(100);
                                            r.setInterpolator(new AccelerateDecelerateInterpolator());
                                            r.setFillAfter(true);
                                            r.setFillEnabled(true);
                                            r.setAnimationListener(new AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    //Start transition Swipe right to accept user
                                                    callback.removeAcceptUser();
                                                }
                                            });
                                            // The card's position is reset right after the
                                            // animation starts; setFillAfter keeps the final
                                            // rotated frame drawn after it ends.
                                            image_Cv.startAnimation(r);
                                            yes.setVisibility(View.GONE);
                                            no.setVisibility(View.GONE);
                                            image_Cv.setX((int) OrginalPT.x);
                                            image_Cv.setY((int) OrginalPT.y);
                                            StartPT = new PointF(image_Cv.getX(), image_Cv.getY());
                                            image_Cv.setRotation(0);
                                        } else {
                                            leftRightPopup(true, image_Cv, name);
                                            yes.setVisibility(View.GONE);
                                            no.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            } else if (image_Cv.getX() < (width / 4) && -image_Cv.getX() < (width / 4)) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (image_Cv.getX() >= 0) {
                                            mainUserActivity_Rl.setVisibility(View.GONE);
                                            mainUser_Rl.setVisibility(View.VISIBLE);
                                            double angle = Utility.calculateAngle(width, height, image_Cv.getX(), image_Cv.getY(), image_Cv.getX(), height);
                                            // The start angle is 75 degrees minus the computed
                                            // angle, so a small angle gives a larger swing back.
                                            RotateAnimation r = new RotateAnimation(75 - (int) angle, 0f, width, height + (image_Cv.getX() / 4));
                                            r.setDuration(100);
                                            r.setInterpolator(new AccelerateDecelerateInterpolator());
                                            r.setFillAfter(true);
                                            r.setFillEnabled(true);
                                            r.setAnimationListener(new AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                }
                                            });
                                            image_Cv.startAnimation(r);
                                        } else {
                                            mainUserActivity_Rl.setVisibility(View.GONE);
                                            mainUser_Rl.setVisibility(View.VISIBLE);
                                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                                public void run() {

                                                }
                                            });
                                            // For leftward offsets the angle is computed from a
                                            // base at x=0, matching the left-side pivot used
                                            // below.
                                            double angle = Utility.calculateAngle(0, height, image_Cv.getX(), image_Cv.getY(), image_Cv.getX(), height);
                                            RotateAnimation r = new RotateAnimation(-(int) angle + 60, 0f, -10, height - (image_Cv.getX() / 4));
                                            r.setDuration(100);
                                            r.setInterpolator(new AccelerateDecelerateInterpolator());
                                            r.setFillAfter(true);
                                            r.setFillEnabled(true);
                                            r.setAnimationListener(new AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                }
                                            });
                                            image_Cv.startAnimation(r);
                                        }

                                        // These resets run for both sides, after the snap-back
                                        // animation has started.
                                        yes.setVisibility(View.GONE);
                                        no.setVisibility(View.GONE);
                                        image_Cv.setX((int) OrginalPT.x);
                                        image_Cv.setY((int) OrginalPT.y);
                                        StartPT = new PointF(image_Cv.getX(), image_Cv.getY());
                                        image_Cv.setRotation(0);
                                    }
                                });
                            } else if ((-image_Cv.getX()) > (width / 4)) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    public void run() {
                                        mainUserActivity_Rl.setVisibility(View.GONE);
                                        mainUser_Rl.setVisibility(View.VISIBLE);
                                        double angle = Utility.calculateAngle(0, height, image_Cv.getX(), image_Cv.getY(), image_Cv.getX(), height);
                                        SharedPreferences pref = RevealApplication.shared();
                                        // False until leftRightPopup stores true, so the first
                                        // left swipe shows an explanation instead of declining at
                                        // once.
                                        boolean is_not_first_left_swipe = pref.getBoolean("is_not_first_left_swipe", false);
                                        if (is_not_first_left_swipe == true) {
                                            // The card rotates from the negated angle to -120
                                            // degrees around a pivot at its left edge;
                                            // removeDeclineUser is called only when the animation
                                            // ends.
                                            RotateAnimation r = new RotateAnimation(-(int) angle, -120f, 0, height - (image_Cv.getX() / 4));
                                            r.setDuration(100);
                                            r.setInterpolator(new AccelerateDecelerateInterpolator());
                                            r.setFillAfter(true);
                                            r.setFillEnabled(true);
                                            r.setAnimationListener(new AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    //Start transition Swipe left to decline user
                                                    callback.removeDeclineUser();
                                                }
                                            });
                                            image_Cv.startAnimation(r);
                                            yes.setVisibility(View.GONE);
                                            no.setVisibility(View.GONE);
                                            image_Cv.setX((int) OrginalPT.x);
                                            image_Cv.setY((int) OrginalPT.y);
                                            StartPT = new PointF(image_Cv.getX(), image_Cv.getY());
                                            image_Cv.setRotation(0);
                                        } else {
                                            leftRightPopup(false, image_Cv, name);
                                            yes.setVisibility(View.GONE);
                                            no.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            } else {
                                mainUserActivity_Rl.setVisibility(View.VISIBLE);
                                mainUser_Rl.setVisibility(View.GONE);
                            }
                            // The Runnables above have already run, so these lines execute last:
                            // after every release, mainUserActivity_Rl ends visible and
                            // mainUser_Rl hidden.
                            mainUserActivity_Rl.setVisibility(View.VISIBLE);
                            mainUser_Rl.setVisibility(View.GONE);
                            break;
                        // ACTION_CANCEL leaves StartPT untouched, because the next ACTION_DOWN
                        // sets it again.
                        case MotionEvent.ACTION_CANCEL:
                            // A cancelled drag puts the card back at rest and decides nothing.
                            pagerVertical.setEnabled(true);
                            yes.setVisibility(View.GONE);
                            no.setVisibility(View.GONE);
                            image_Cv.setX((int) OrginalPT.x);
                            image_Cv.setY((int) OrginalPT.y);
                            image_Cv.setRotation(0);
                            break;
                    }
                }
                // Every non-tap event is consumed, so the card keeps getting the whole gesture
                // stream.
                return true;
            }
        });
        // The returned view is the key that isViewFromObject compares against.
        container.addView(itemView);
        return itemView;
    }

    //Remove the created item from the container
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);

    }

    /**
     * Fills the name line and the location line. In anonymous mode the age is read from the last
     * element of RevealApplication.profileImageUrls instead of from item. equalsIgnoreCase("")
     * acts as an empty check, so a null state or country throws NullPointerException at the first
     * test.
     */
    public void setblackProfile(boolean isAnonymousShow, ProfileInfo item, TextView nameText, TextView countryText) {
        if (isAnonymousShow) {
            nameText.setText("Anonymous, " + RevealApplication.profileImageUrls.get(RevealApplication.profileImageUrls.size() - 1).getAge());
        } else {
            nameText.setText(item.getName() + ", " + item.getAge());
        }
        // The four branches cover every empty/non-empty combination. For example, an empty state
        // with country "X" shows "X", and both empty hides the line.
        if (item.getState().equalsIgnoreCase("") && !item.getCountry().equalsIgnoreCase("")) {
            countryText.setText(item.getCountry());
            countryText.setVisibility(View.VISIBLE);
        } else if (!item.getState().equalsIgnoreCase("") && item.getCountry().equalsIgnoreCase("")) {
            countryText.setText(item.getState());
            countryText.setVisibility(View.VISIBLE);
        } else if (item.getState().equalsIgnoreCase("") && item.getCountry().equalsIgnoreCase("")) {
            countryText.setText("");
            countryText.setVisibility(View.GONE);
        } else if (!item.getState().equalsIgnoreCase("") && !item.getCountry().equalsIgnoreCase("")) {
            countryText.setText(item.getState() + ", " + item.getCountry());
            countryText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Small mutable coordinate pair used for the drag points. It is an inner class, so each
     * instance holds a reference to the adapter.
     */
    public class PointF {
        public float x = 0;
        public float y = 0;

        public PointF() {
        }

        public PointF(float a, float b) {
            x = a;
            y = b;
        }
    }

    /**
     * Opens a dialog with its own vertical pager over RevealApplication.urlsGalleryList, starting
     * at positionGallery. Selecting a page there moves the outer pager to the same position and
     * updates the dialog's dots.
     */
    private void galleryVerticalScrollPopup() {
        final Dialog premium_dialog = new Dialog(mContext);
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premium_dialog.setContentView(R.layout.activity_vertical_image_gallery);
        final LinearLayout mPoints = (LinearLayout) premium_dialog.findViewById(R.id.dotsLinear);
        mPoints.setVisibility(View.VISIBLE);

        VerticalViewPager galleryPager = (VerticalViewPager) premium_dialog.findViewById(R.id.pagervertical);
        // The dialog adapter reads the shared list that the tap handler has just refilled from
        // urls, so the two stay the same size.
        PagerAdapter adapterVertical = new VerticalScrollPager(mContext, RevealApplication.urlsGalleryList, premium_dialog);
        galleryPager.setAdapter(adapterVertical);
        galleryPager.setCurrentItem(positionGallery);

        galleryPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the card pager behind the dialog on the same image as the gallery.
                pagerVertical.setCurrentItem(position);
                // Uses the dots field, which setUiPageViewController fills after show(); the first
                // onPageSelected call therefore needs that step to have run already.
                refershDots(RevealApplication.urlsGalleryList, mPoints, position);
            }
        });

        premium_dialog.setCancelable(false);
        premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        premium_dialog.getWindow().setGravity(Gravity.CENTER);
        // The later call wins, so the dialog ends up cancelable.
        premium_dialog.setCancelable(true);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();
        // Builds the dots only after show(), for the list and starting position the pager was
        // given.
        setUiPageViewController(RevealApplication.urlsGalleryList, mPoints, positionGallery);

    }

    /**
     * Marks every dot up to the list size as unselected, then the given one as selected; for 3
     * images and position 2, dots 0 and 1 end unselected and dot 2 selected. The dots array must
     * be at least that long and the position inside it.
     */
    public void refershDots(ArrayList<String> profileImages, LinearLayout mPoints, int positon) {
        mPoints.setVisibility(View.VISIBLE);
        for (int i = 0; i < profileImages.size(); i++) {
            dots[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.unselected_dot));
        }
        dots[positon].setImageDrawable(mContext.getResources().getDrawable(R.drawable.selected_dot));
    }

    /**
     * Rebuilds the dot views in mPoints, one per URL, then highlights the given position through
     * refershDots. The list needs at least one URL, because dots[0] is read afterwards.
     */
    private void setUiPageViewController(final ArrayList<String> urlsList, LinearLayout mPoints, int position) {
        int dotsCount = urlsList.size();
        mPoints.removeAllViews();
        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(mContext);
            dots[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.unselected_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so dots are 4 px apart above and below, stacked in the
            // layout.
            params.setMargins(0, 4, 0, 4);
            mPoints.addView(dots[i], params);
        }

        // This default is overridden at once by refershDots for the actual position.
        dots[0].setImageDrawable(mContext.getResources().getDrawable(R.drawable.selected_dot));

        refershDots(urlsList, mPoints, position);

    }

    /**
     * Explains the swipe the first time it is made in each direction and lets the user confirm or
     * undo. The stored preference makes later swipes in that direction act directly. The cancel
     * button animates the card back, and the other button animates it away and calls the matching
     * removal callback.
     */
    private void leftRightPopup(boolean isFromLeftToRight, final CardView image_Cv, String name) {
        final Dialog premium_dialog = new Dialog(mContext);
        premium_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premium_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premium_dialog.setContentView(R.layout.swipe_message_dialog);

        premium_dialog.setCancelable(false);
        CustomLightText swipeIndicator = (CustomLightText) premium_dialog.findViewById(R.id.tv_swipetext);

        if (isFromLeftToRight) {
            // commit() writes synchronously, so the flag is saved as soon as the dialog opens,
            // whichever button is pressed later.
            RevealApplication.editor().putBoolean("is_not_first_right_swipe", true).commit();
            // The name is concatenated into the HTML passed to Html.fromHtml.
            swipeIndicator.setText(Html.fromHtml("<font color='#333333'>Swiping right indicates you like </font><font color='#8d1171' ><b> " + name + "</b></font>"));
        } else {
            RevealApplication.editor().putBoolean("is_not_first_left_swipe", true).commit();
            swipeIndicator.setText(Html.fromHtml("<font color='#333333'>Swiping left indicates you are not interested in</font><font color='#8d1171'><b> " + name + "</b></font>"));
        }
        CustomMediumText cancel = (CustomMediumText) premium_dialog.findViewById(R.id.tv_cancel);
        CustomMediumText not_interested = (CustomMediumText) premium_dialog.findViewById(R.id.tv_n_interested);
        // The same button confirms in both directions; only its label changes.
        if (isFromLeftToRight) {
            not_interested.setText("Like");
        } else {
            not_interested.setText("Not Interested");
        }

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                premium_dialog.cancel();
                // The angle uses a base at x=0 for both directions, unlike the release handler,
                // which uses width for rightward swipes.
                double angle = Utility.calculateAngle(0, image_Cv.getHeight(), image_Cv.getX(), image_Cv.getY(), image_Cv.getX(), image_Cv.getHeight());
                Log.i("angle right to left", angle + "");
                Log.i("Gone", "ProfileX=" + image_Cv.getX() + " profilePic_Iv.getWidth()/2=" + image_Cv.getWidth() / 2);
                if (isFromLeftToRight) {
                    // Swings from 90 degrees below the computed angle back to 0 around the
                    // right-edge pivot; no callback, so the profile stays.
                    RotateAnimation r = new RotateAnimation((int) angle - 90, 0f, image_Cv.getWidth(), image_Cv.getHeight() + (image_Cv.getX() / 4));
                    r.setDuration(300);
                    r.setInterpolator(new AccelerateDecelerateInterpolator());
                    r.setFillAfter(true);
                    r.setFillEnabled(true);
                    r.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
                    image_Cv.startAnimation(r);

                } else {
                    // Swings from 45 degrees above the negated angle back to 0 around a pivot just
                    // left of the card.
                    RotateAnimation r = new RotateAnimation(-(int) angle + 45, 0f, -10, image_Cv.getHeight() - (image_Cv.getX() / 4));
                    r.setDuration(300);
                    r.setInterpolator(new AccelerateDecelerateInterpolator());
                    r.setFillAfter(true);
                    r.setFillEnabled(true);
                    r.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
                    image_Cv.startAnimation(r);
                }
                // The card's position is reset immediately, while the animation is still drawing
                // it; these resets run for both directions.
                image_Cv.setX((int) OrginalPT.x);
                image_Cv.setY((int) OrginalPT.y);
                StartPT = new PointF(image_Cv.getX(), image_Cv.getY());
                image_Cv.setRotation(0);

            }
        });

        not_interested.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                premium_dialog.cancel();
                double angle = Utility.calculateAngle(0, image_Cv.getHeight(), image_Cv.getX(), image_Cv.getY(), image_Cv.getX(), image_Cv.getHeight());
                if (isFromLeftToRight) {
                    // Rotates out to 120 degrees around the right-edge pivot, then reports
                    // acceptance when the animation ends.
                    RotateAnimation r = new RotateAnimation((int) angle - 60, 120f, image_Cv.getWidth(), image_Cv.getHeight() + (image_Cv.getX() / 4));
                    r.setDuration(300);
                    r.setInterpolator(new AccelerateDecelerateInterpolator());
                    r.setFillAfter(true);
                    r.setFillEnabled(true);
                    r.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            //Start transition Swipe right to accept user
                            callback.removeAcceptUser();
                        }
                    });
                    image_Cv.startAnimation(r);
                } else {
                    // Rotates out to -120 degrees around the left edge, then reports the decline
                    // when the animation ends.
                    RotateAnimation r = new RotateAnimation(-(int) angle, -120f, 0, image_Cv.getHeight() - (image_Cv.getX() / 4));
                    r.setDuration(300);
                    r.setInterpolator(new AccelerateDecelerateInterpolator());
                    r.setFillAfter(true);
                    r.setFillEnabled(true);
                    r.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            callback.removeDeclineUser();
                        }
                    });
                    image_Cv.startAnimation(r);
                }
                // These resets run right after the animation starts, in both directions.
                image_Cv.setX((int) OrginalPT.x);
                image_Cv.setY((int) OrginalPT.y);
                StartPT = new PointF(image_Cv.getX(), image_Cv.getY());
                image_Cv.setRotation(0);
            }
        });

        // Same full-width, centered, slide-animated window settings as the gallery dialog; this
        // dialog stays non-cancelable, so one of its two buttons must close it.
        premium_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        premium_dialog.getWindow().setGravity(Gravity.CENTER);
        premium_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        premium_dialog.show();

    }

}
