/*
 * Lists blocked users, each with a name, a circular profile picture and an unblock button. The
 * adapter never edits its own list. Tapping unblock only passes that user's to_id to the
 * BlockedUserRemoveInterface callback. The row stays until the caller removes the entry and
 * notifies the adapter.
 */
package com.ralvelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ralvelio.R;
import com.ralvelio.customclass.CustomMediumText;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.interfaces.BlockedUserRemoveInterface;
import com.ralvelio.models.BlockedUserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BlockedUserRecycler extends RecyclerView.Adapter<BlockedUserRecycler.Holder> {

    Context ctx;
    BlockedUserRemoveInterface callback;
    /**
     * This is the caller's list itself, not a copy, so removals the caller makes become visible
     * here once the adapter is notified.
     */
    ArrayList<BlockedUserInfo> blockList;

    public BlockedUserRecycler(Context context, ArrayList<BlockedUserInfo> blockUserList, BlockedUserRemoveInterface callback) {
        this.ctx = context;
        this.blockList = blockUserList;
        this.callback = callback;
    }

    @Override
    public BlockedUserRecycler.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent (not attached) keeps the XML root's layout_* attributes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_blocked_user_recycler, parent, false);
        return new BlockedUserRecycler.Holder(view);
    }

    @Override
    public void onBindViewHolder(BlockedUserRecycler.Holder holder, int position) {

        final BlockedUserInfo bInfo = blockList.get(position);
        holder.userName_block.setText(bInfo.getName());
        // The spinner is made visible on every bind, because a recycled holder may have had it
        // hidden by an earlier load; the spinner is also handed to the image helper with the view.
        holder.progress_bar_block_profile_image.setVisibility(View.VISIBLE);
        ImageUtilities.CircularImageUsingGlideSmall(ctx, holder.block_profile_image, bInfo.getPro_url(),
                R.drawable.malethumb, holder.progress_bar_block_profile_image);

        holder.unBlock_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bInfo is captured at bind time, so the id sent is that of the user shown when
                // the row was last bound, read straight from the to_id field.
                callback.removeUser(bInfo.to_id);
            }
        });

    }

    @Override
    public int getItemCount() {
        return blockList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        CircleImageView block_profile_image;
        ProgressBar progress_bar_block_profile_image;
        CustomRegularText userName_block;
        CustomMediumText unBlock_Tv;

        /**
         * Views are found once per holder, and the casts require the row layout to declare these
         * exact custom view types.
         */
        public Holder(View view) {
            super(view);
            block_profile_image = (CircleImageView) view.findViewById(R.id.block_profile_image);
            progress_bar_block_profile_image = (ProgressBar) view.findViewById(R.id.progress_bar_block_profile_image);
            userName_block = (CustomRegularText) view.findViewById(R.id.userName_block);
            unBlock_Tv = (CustomMediumText) view.findViewById(R.id.tv_unblock);
        }
    }

}
