/*
 * Shows matched users with their name, a circular profile image and an unread dot. Tapping a row
 * sets navigation flags on RevealApplication, serializes that row's model with Gson, and starts
 * MessageActivity with the JSON under user_info_object. The constructor reads the display size and
 * converts dp values to pixels; setViewWidth can later overwrite the stored width.
 */
package com.ralvelio.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvelio.MessageActivity;
import com.ralvelio.R;
import com.ralvelio.RevealApplication;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.imageutils.Utilities;
import com.ralvelio.models.MatchedPendingModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Displays the matched users; tapping one opens the conversation with that user.
 */
public class MatchedAdapter extends RecyclerView.Adapter<MatchedAdapter.MatchedHolder> {
    Context ctx;
    int ID_Image = 1;
    ArrayList<MatchedPendingModel> alModalResult;
    private int width;
    int profile_img_width;
    int border_org = 5;
    private int height;
    String other_user_id;
    Gson gson;

    public MatchedAdapter(Context ctx, ArrayList<MatchedPendingModel> alModalResult) {
        this.ctx = ctx;
        this.alModalResult = alModalResult;
        // Width and height are taken from the default display once, at construction.
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // The float from convertDpToPixel is rounded to whole pixels; this value replaces the
        // field's initial 5.
        profile_img_width = Math.round(Utilities.convertDpToPixel(90, ctx));
        border_org = Math.round(Utilities.convertDpToPixel(30, ctx));
        gson = new Gson();
    }

    public void setViewWidth(int width) {
        this.width = width;
    }

    @Override
    public MatchedHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout_ attributes on the root of matched_items are not applied
        // to the item view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.matched_items, null);
        return new MatchedHolder(view);
    }

    public void onBindViewHolder(final MatchedHolder holder, final int pos) {

        holder.userName.setText(alModalResult.get(pos).getName());
        holder.progress_bar_profile_image.setVisibility(View.VISIBLE);

        // An is_viewed of "0" shows the dot. Any other value uses INVISIBLE, which keeps the dot's
        // space so the layout does not shift.
        if (alModalResult.get(pos).is_viewed.equalsIgnoreCase("0")) {
            holder.unReadDot_Iv.setVisibility(View.VISIBLE);
        } else {
            holder.unReadDot_Iv.setVisibility(View.INVISIBLE);
        }


        // 0x20000000 is black at alpha 0x20, about 12.5% opacity.
        holder.profile_image.setBorderColor(0x20000000);
        ImageUtilities.CircularImageUsingGlideSmall(ctx, holder.profile_image, alModalResult.get(pos).getProfile_image(),
                R.drawable.malethumb, holder.progress_bar_profile_image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or starting the intent is only logged, so a failed
                // tap does nothing visible.
                try {
                    RevealApplication.hasProfiles = false;
                    RevealApplication.isRegisterpressed = false;
                    RevealApplication.isbackpressed = true;
                    RevealApplication.isFromMatches = true;

                    // The listener uses the position captured at bind time, so rows must be
                    // rebound after the list changes or a tap can serialize another user.
                    String details = gson.toJson(alModalResult.get(pos));
                    Intent intent = new Intent(ctx, MessageActivity.class);
                    Bundle b = new Bundle();
                    b.putString("user_info_object", details);
                    intent.putExtras(b);
                    ctx.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public int getItemCount() {
        return alModalResult.size();
    }

    /**
     * Holds the views of one matched user item.
     */
    class MatchedHolder extends RecyclerView.ViewHolder {
         /**
          * Each view is looked up once when the holder is built and reused across binds.
          */
         ImageView unReadDot_Iv;
         TextView userName;
         CircleImageView profile_image;
         ProgressBar progress_bar_profile_image;

        public MatchedHolder(View view) {
            super(view);
            profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            userName = (TextView) view.findViewById(R.id.userName);
            unReadDot_Iv = (ImageView) view.findViewById(R.id.iv_unreaddot);
            progress_bar_profile_image = (ProgressBar) view.findViewById(R.id.progress_bar_profile_image);

        }
    }
}
