/*
 * Shows one card per profile: a large photo loaded with Glide, the name and age, a location line,
 * and a strip of dots with one per gallery picture. Taps on send-message and more-info go to the
 * OpenPopupToSendMessageInterface callback with the row position. Tapping the photo opens a dialog
 * holding a vertical pager of that profile's gallery URLs. The dots field is shared by every card
 * and by the popup: setUiPageViewController replaces it each time it runs, and refershDots updates
 * whichever array was built last.
 */
package com.ralvelio.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.ralvelio.R;
import com.ralvelio.RevealApplication;
import com.ralvelio.interfaces.OpenPopupToSendMessageInterface;
import com.ralvelio.models.ProfileInfo;
import com.ralvelio.utilities.VerticalViewPager;

import java.util.ArrayList;

public class CarouselRecycler extends RecyclerView.Adapter<CarouselRecycler.Holder> {

    Context ctx;
    ArrayList<ProfileInfo> imageList;
    OpenPopupToSendMessageInterface callback;
    Gson gson;

    public CarouselRecycler(Context context, ArrayList<ProfileInfo> imgList, OpenPopupToSendMessageInterface callback) {
        this.ctx = context;
        this.imageList = imgList;
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the XML root's layout_* attributes, so the RecyclerView
        // gives the row default layout params instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_carousel_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        final ProfileInfo info = imageList.get(position);

        // Photo and background get three quarters of RevealApplication.width and two thirds of its
        // height. For 1080 by 1920 that is 810 by 1280; multiplying before dividing means integer
        // division truncates only once.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RevealApplication.width * 3 / 4, RevealApplication.height * 2 / 3);
        holder.image_Iv.setLayoutParams(layoutParams);
        holder.mainBg_Iv.setLayoutParams(layoutParams);


        // Shown again on every bind, because a recycled holder may still have the spinner hidden
        // from an earlier successful load.
        holder.progress_bar_imageView.setVisibility(View.VISIBLE);
        try {
            // The image is loaded into a target on the row's ImageView, so binding the row again
            // cancels its earlier request, and the code can react when the bitmap arrives. Only
            // success hides the spinner and turns the background black.
            Glide.with(ctx).load(info.profile_image).asBitmap()
                    .into(new ViewTarget<ImageView, Bitmap>(holder.image_Iv) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            holder.image_Iv.setImageDrawable(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            holder.image_Iv.setImageBitmap(resource);
                            holder.progress_bar_imageView.setVisibility(View.GONE);
                            holder.mainBg_Iv.setBackgroundColor(ctx.getResources().getColor(R.color.black));
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholderDrawable) {
                            holder.image_Iv.setImageDrawable(placeholderDrawable);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds one dot per gallery picture for this card, which also replaces the shared dots
        // array.
        setUiPageViewController(info.userGalleryArrayList, holder.dotsLinear);

        // Age is appended as text, so age 25 gives the name followed by ", 25".
        holder.name_Tv.setText(info.getName() + ", " + info.getAge());

        // The four branches cover every combination of empty and non-empty state and country: only
        // one present shows that one alone, and both empty hides the line.
        if (info.getState().equalsIgnoreCase("") && !info.getCountry().equalsIgnoreCase("")) {
            holder.country_Tv.setText(info.getCountry());
            holder.country_Tv.setVisibility(View.VISIBLE);
        } else if (!info.getState().equalsIgnoreCase("") && info.getCountry().equalsIgnoreCase("")) {
            holder.country_Tv.setText(info.getState());
            holder.country_Tv.setVisibility(View.VISIBLE);
        } else if (info.getState().equalsIgnoreCase("") && info.getCountry().equalsIgnoreCase("")) {
            holder.country_Tv.setText("");
            holder.country_Tv.setVisibility(View.GONE);
        } else if (!info.getState().equalsIgnoreCase("") || !info.getCountry().equalsIgnoreCase("")) {
            holder.country_Tv.setText(info.getState() + ", " + info.getCountry());
            holder.country_Tv.setVisibility(View.VISIBLE);
        }

        holder.sendMessage_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when the card was bound, and the callback
                // receives it unchanged.
                callback.sendMessagePopup(position);
            }
        });

        holder.moreInfo_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.viewUserProfile(position);
            }
        });

        holder.image_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // URLs are copied out of the gallery entries at tap time, so the popup shows the
                // gallery as it is at that moment; an empty gallery gives an empty pager.
                ArrayList<String> mArrayList = new ArrayList<>();
                for (int i = 0; i < imageList.get(position).userGalleryArrayList.size(); i++) {
                    mArrayList.add(imageList.get(position).userGalleryArrayList.get(i).getGallery_url());
                }
                // The popup always opens at the first picture.
                galleryVerticalScrollPopup(mArrayList, 0);
            }
        });
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView sendMessage_Tv;
        ImageView moreInfo_Iv;
        TextView name_Tv;
        TextView country_Tv;
        ImageView image_Iv;
        ImageView mainBg_Iv;
        LinearLayout dotsLinear;
        ProgressBar progress_bar_imageView;


        public Holder(View view) {
            super(view);
            image_Iv = (ImageView) view.findViewById(R.id.ivImage);
            mainBg_Iv = (ImageView) view.findViewById(R.id.iv_bgmain);
            progress_bar_imageView = (ProgressBar) view.findViewById(R.id.progress_bar_imageView);
            progress_bar_imageView.setVisibility(View.VISIBLE);
            sendMessage_Tv = (TextView) view.findViewById(R.id.tvSendMessage);
            moreInfo_Iv = (ImageView) view.findViewById(R.id.iv_moreinfo);
            name_Tv = (TextView) view.findViewById(R.id.tv_name);
            country_Tv = (TextView) view.findViewById(R.id.tv_country);
            dotsLinear = (LinearLayout) view.findViewById(R.id.dotsLinear);
        }
    }


    private ImageView[] dots;
    /**
     * The initial 4 is never used, because setUiPageViewController overwrites dotsCount with the
     * list size before building any dot.
     */
    private int dotsCount = 4;


    /**
     * Opens a dialog with a vertical pager over the given URLs, starting at page i_position, with
     * its own dot strip kept in step with the current page.
     */
    private void galleryVerticalScrollPopup(final ArrayList<String> galleryArrayUrls, int i_position) {

        final Dialog galleryDialog = new Dialog(ctx);
        // The title feature has to be requested before setContentView, or Android throws.
        galleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible around the
        // pager.
        galleryDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        galleryDialog.setContentView(R.layout.activity_vertical_image_gallery);

        final LinearLayout mPoints = (LinearLayout) galleryDialog.findViewById(R.id.dotsLinear);
        mPoints.setVisibility(View.VISIBLE);
        VerticalViewPager verticalPager = (VerticalViewPager) galleryDialog.findViewById(R.id.pagervertical);

        // The pager adapter receives the dialog as well as the URLs and context.
        VerticalScrollPager pagerAdapter = new VerticalScrollPager(ctx, galleryArrayUrls, galleryDialog);

        verticalPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Moves to the starting page with a smooth scroll; with 0, the pager stays where it
        // already is.
        verticalPager.setCurrentItem(i_position, true);

        // Each page change redraws the popup's dots, which works because dots holds the popup's
        // array once it is built at the end of this method.
        verticalPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                refershDots(galleryArrayUrls, mPoints, pos);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Window sizing is applied after the content is set: full width, height wrapped to the
        // content, and centered.
        galleryDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        galleryDialog.getWindow().setGravity(Gravity.CENTER);
        galleryDialog.setCancelable(true);
        // The animation style is written into the window attributes before show, so it applies
        // when the dialog appears.
        galleryDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationslide;
        galleryDialog.show();

        // This runs after show and after the card's dots were built, so the shared dots array now
        // holds the popup's dots, which refershDots then updates.
        setUiPageViewController(galleryArrayUrls, mPoints);

    }

    /**
     * Marks every dot unselected, then marks pos selected. For three pictures and pos 2, dots 0
     * and 1 end up unselected and dot 2 selected. len comes from the list passed in, so that list
     * must match the size of the current dots array. An index out of range is caught and only
     * printed.
     */
    public void refershDots(ArrayList galleryArrayUrls, final LinearLayout dotsLinear, int pos) {
        try {
            dotsLinear.setVisibility(View.VISIBLE);
            int len = galleryArrayUrls.size();

            for (int i = 0; i < len; i++) {
                dots[i].setImageDrawable(ctx.getResources().getDrawable(R.drawable.unselected_dot));
            }

            dots[pos].setImageDrawable(ctx.getResources()
                    .getDrawable(R.drawable.selected_dot));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds one page indicator dot per list entry, with the first one selected
    private void setUiPageViewController(ArrayList galleryArrayUrls, LinearLayout mPoints) {

        // For an empty list no dot is added and dots[0] throws; the catch only prints it, leaving
        // the strip empty with nothing selected.
        try {
            dotsCount = galleryArrayUrls.size();
            // Clearing first keeps a recycled card from stacking its old dots under the new ones.
            mPoints.removeAllViews();
            dots = new ImageView[dotsCount];
            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(ctx);
                dots[i].setImageDrawable(ctx.getResources()
                        .getDrawable(R.drawable.unselected_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Puts 4 pixels above and below each dot; setMargins takes pixels, not dp, so the
                // gap looks smaller on denser screens.
                params.setMargins(0, 4, 0, 4);
                mPoints.addView(dots[i], params);
            }

            dots[0].setImageDrawable(ctx.getResources()
                    .getDrawable(R.drawable.selected_dot));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

}
