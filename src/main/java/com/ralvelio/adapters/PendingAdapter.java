/*
 * Shows pending matches in a RecyclerView, each row with a name and a circular profile image. A
 * tap serializes that row's MatchedPendingModel to JSON and opens UserProfileActivity with it,
 * together with CHECK_LOGGED_USER set to false. Before starting the activity, the tap resets three
 * static flags on RevealApplication.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvelio.R;
import com.ralvelio.RevealApplication;
import com.ralvelio.UserProfileActivity;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.imageutils.Utilities;
import com.ralvelio.models.MatchedPendingModel;
import com.ralvelio.utilities.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.PendingHolder>
{
    int ID_Image = 1;
    int border_org = 5;
    String other_user_id;

    Context ctx;
    /**
     * The list is held by reference, and getItemCount and binding read it directly, so any change
     * to it needs an adapter notification.
     */
    ArrayList<MatchedPendingModel> pendingResult;
    int profile_img_width;
	private int width;
	private int height;
    Gson gson;


    public PendingAdapter(Context ctx, ArrayList<MatchedPendingModel> object)
    {
        this.ctx = ctx;
        this.pendingResult = object;

        // As in MessagesAdapter, this reads the display size and converts 90 dp and 30 dp to
        // pixels for this device.
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        profile_img_width = Math.round(Utilities.convertDpToPixel(90, ctx));
        border_org = Math.round(Utilities.convertDpToPixel(30, ctx));

        gson=new Gson();
    }

    @Override
    public PendingHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with a null parent means the item root's layout_ attributes are not resolved
        // by the inflater, and RecyclerView supplies the params when it adds the view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_items, null);
        return new PendingHolder(v);
    }

    @Override
    public void onBindViewHolder(PendingHolder holder, final int position)
    {
       // pendingInfo is final and captured by the listener, so a tap serializes the exact model
       // bound here rather than looking it up again by position.
       final MatchedPendingModel pendingInfo = pendingResult.get(position);
       holder.userName_pending.setText(pendingInfo.getName());
       holder.progress_bar_profile_image_pending.setVisibility(View.VISIBLE);
       // The progress bar is shown and the border set before the image load call, which gets the
       // URL, a placeholder drawable and the progress bar.
       holder.profile_image_pending.setBorderColor(536870912);

		ImageUtilities.CircularImageUsingGlideSmall(ctx, holder.profile_image_pending, pendingInfo.getProfile_image(), R.drawable.malethumb, holder.progress_bar_profile_image_pending);
	    holder.itemView.setOnClickListener(new View.OnClickListener()
	    {
			 @Override
			 public void onClick(View v)
			 {
				 RevealApplication.hasProfiles = false;
				 RevealApplication.isbackpressed = true;
				 RevealApplication.isRegisterpressed = false;

				 Intent intent = new Intent(ctx, UserProfileActivity.class);
				 // Gson serializes the captured model at tap time, so any fields changed on it
				 // after binding are included.
				 String json = gson.toJson(pendingInfo);

			     Bundle extras = new Bundle();
			     extras.putString("user_info_object", json);
			     // The extras carry the JSON under user_info_object and the boolean
			     // CHECK_LOGGED_USER as false.
			     extras.putBoolean(Constants.CHECK_LOGGED_USER,false);

				 intent.putExtras(extras);
				 ctx.startActivity(intent);

			 }
		});

    }


    @Override
    public int getItemCount()
    {
        return pendingResult.size();
    }

	/**
	 * Replaces the display width measured in the constructor.
	 */
	public void setViewWidth(int width)
	{
		this.width=width;
	}



	/**
	 * Caches the three row views once for each inflated row.
	 */
	class PendingHolder extends RecyclerView.ViewHolder
	{
        CircleImageView profile_image_pending;
        TextView userName_pending;
        ProgressBar progress_bar_profile_image_pending;

        public PendingHolder(View itemView)
        {
            super(itemView);
            profile_image_pending = (CircleImageView) itemView.findViewById(R.id.profile_image_pending);
            userName_pending = (TextView) itemView.findViewById(R.id.userName_pending);
            progress_bar_profile_image_pending = (ProgressBar) itemView.findViewById(R.id.progress_bar_profile_image_pending);

        }
    }
}
