/*
 * Pager adapter for a vertical gallery of a user's images, where each page loads one GalleryInfo
 * URL with a placeholder and progress bar. Tapping an image opens a dialog holding a second
 * vertical pager, a VerticalScrollPager over the plain URL list. That pager starts at the last
 * selected page, shows a column of position dots and moves the outer pager to follow it. Scrolling
 * the outer pager reports the page to the RefreshUserDotsInterface callback, and selecting a page
 * records positionImage for the dialog. The dots array is built by setUiPageViewController and
 * must exist before refershDots runs.
 */
package com.ralvelio.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralvelio.R;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.interfaces.RefreshUserDotsInterface;
import com.ralvelio.models.GalleryInfo;
import com.ralvelio.utilities.VerticalViewPager;

import java.util.ArrayList;

public class UserVerticalScrollPager extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    VerticalViewPager pagerVertical;
    /**
     * urls sets the outer page count, while urlsArray sizes the dialog pager and the dot row, so
     * positions from one are used as indexes into the other.
     */
    ArrayList<GalleryInfo> urls;
    ArrayList<String> urlsArray;
    RefreshUserDotsInterface refershCallback;
    /**
     * Created in setUiPageViewController and null until the first popup opens.
     */
    private ImageView[] dots;
    /**
     * Holds the last page selected on the outer pager, is 0 until a selection event, and sets the
     * page the popup opens on.
     */
    int positionImage = 0;


    public UserVerticalScrollPager(Context context, ArrayList<GalleryInfo> urls, ArrayList<String> urlsArray, VerticalViewPager pagerVertical, RefreshUserDotsInterface imageDots) {
        mContext = context;
        this.urls = urls;
        this.pagerVertical = pagerVertical;
        this.refershCallback = imageDots;
        this.urlsArray = urlsArray;

        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root, so that root must be a RelativeLayout or this
        // cast throws.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.activity_user_scroll_vertical_pager, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        ProgressBar progress_bar_profile_image = (ProgressBar) itemView.findViewById(R.id.progress_bar_imageView);
        progress_bar_profile_image.setVisibility(View.VISIBLE);
        ImageView iv_bgmain = (ImageView) itemView.findViewById(R.id.iv_bgmain);

        ImageUtilities.ImageUsingGlide(mContext, imageView, urls.get(position).getGallery_url(), R.drawable.malethumb, progress_bar_profile_image, iv_bgmain);
        container.addView(itemView);

        // The outer pager's listener is set again each time a page is instantiated. onPageScrolled
        // forwards page index i to the callback on every scroll callback, and onPageSelected
        // stores the page for the popup.
        pagerVertical.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                refershCallback.refershDots(i);
            }

            @Override
            public void onPageSelected(int position) {
                positionImage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Each page's image opens the same popup, which starts at positionImage rather than at
        // this page's position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryVerticalScrollPopup();
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    private void galleryVerticalScrollPopup() {


        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.activity_vertical_image_gallery);

        final LinearLayout mPoints = (LinearLayout) dialog.findViewById(R.id.dotsLinear);
        mPoints.setVisibility(View.VISIBLE);


        VerticalViewPager pager = (VerticalViewPager) dialog.findViewById(R.id.pagervertical);
        // The inner pager is given the dialog so each of its pages can receive it.
        VerticalScrollPager verticalScrollPager = new VerticalScrollPager(mContext, urlsArray, dialog);
        pager.setAdapter(verticalScrollPager);
        // Starts the popup at positionImage, so it shows the page last selected outside.
        pager.setCurrentItem(positionImage);
        pager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selecting a page in the popup moves the outer pager to the same index and
                // redraws the dots.
                pagerVertical.setCurrentItem(position);
                refershDots(urlsArray, mPoints, position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Only the last setCancelable call counts, so the dialog ends up cancelable.
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        dialog.show();
        // The dots are built after show() inside the dialog's container. They must exist before
        // any page selection in the popup calls refershDots.
        setUiPageViewController(urlsArray, mPoints, positionImage);

    }

    /**
     * Marks every dot unselected, then marks index image as selected, so image must be below the
     * dot count. For example, with 3 images and image 1, dots 0 and 2 end up unselected and dot 1
     * selected.
     */
    public void refershDots(ArrayList dotsImages, LinearLayout mPoints, int image) {

        mPoints.setVisibility(View.VISIBLE);
        int dotsCount = dotsImages.size();

        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.unselected_dot));
        }
        dots[image].setImageDrawable(mContext.getResources().getDrawable(R.drawable.selected_dot));
    }

    /**
     * Clears the container and creates one ImageView per image with 4-pixel top and bottom
     * margins, since setMargins takes pixels. It marks dot 0, then calls refershDots so the
     * requested position wins. For example, with image 2, dot 0 is reset and dot 2 ends up
     * selected.
     */
    private void setUiPageViewController(ArrayList dotsImages, LinearLayout mPoints, int image) {
        int dotsCount = dotsImages.size();
        mPoints.removeAllViews();
        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(mContext);
            dots[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.unselected_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 4, 0, 4);
            mPoints.addView(dots[i], params);
        }
        dots[0].setImageDrawable(mContext.getResources().getDrawable(R.drawable.selected_dot));
        refershDots(dotsImages, mPoints, image);
    }
}
