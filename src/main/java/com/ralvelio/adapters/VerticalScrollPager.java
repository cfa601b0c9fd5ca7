/*
 * Pager adapter for the gallery dialog. Each page inflates a layout and loads one URL string into
 * a TouchImageView with a placeholder and progress bar. It then passes the image view the dialog
 * it sits in. The page count follows the URL list, and destroyed pages are removed from the
 * container.
 */
package com.ralvelio.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralvelio.R;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.utilities.TouchImageView;

import java.util.ArrayList;

public class VerticalScrollPager extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<String> urls;
    /**
     * This dialog is given to every page's TouchImageView and is held here but never shown or
     * dismissed.
     */
    Dialog premium_dialog;
    public VerticalScrollPager(Context context, ArrayList<String> urls, Dialog premium_dialog){
        mContext=context;
        this.urls=urls;
        this.premium_dialog=premium_dialog;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated root is what instantiateItem returns, so the layout root must be a
        // RelativeLayout for this cast.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(com.ralvelio.R.layout.activity_vertical_scroll_pager, container, false);

        TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.imageView);
        ProgressBar progress_bar_profile_image = (ProgressBar) itemView.findViewById(R.id.progress_bar_imageView);
        ImageView iv_bgmain=(ImageView)itemView.findViewById(R.id.iv_bgmain);
        progress_bar_profile_image.setVisibility(View.VISIBLE);
        ImageUtilities.ImageUsingGlideVertical(mContext, imageView, urls.get(position), R.drawable.malethumb, progress_bar_profile_image,iv_bgmain);
        container.addView(itemView);
        // The dialog is handed over after the image load begins and after the view is added to the
        // container.
        imageView.setPremium_dialog(premium_dialog);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
