/*
 * Shows one row per Facebook album, with its name, its picture count and its first picture as the
 * thumbnail. Tapping a row serializes that album's picture URL list to JSON with Gson. It then
 * starts DisplayDeviceGalary with that JSON under "facebook_item" and with "isfacebook" set to
 * true. The adapter keeps the caller's list itself, not a copy, so edits to that list appear once
 * the caller notifies the adapter.
 */
package com.ralvelio.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.ralvelio.R;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.imageutils.DisplayDeviceGalary;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.models.FacebookPictureInfo;

import java.util.ArrayList;

public class AlbumRecycler extends RecyclerView.Adapter<AlbumRecycler.Holder> {

    Context ctx;
    ArrayList<FacebookPictureInfo> fInfoList;
    /**
     * One Gson instance, made in the constructor, serves the click handler of every row.
     */
    Gson gson;

    public AlbumRecycler(Context context, ArrayList<FacebookPictureInfo> fbInfoList) {
        this.ctx = context;
        this.fInfoList = fbInfoList;
        gson = new Gson();
    }

    @Override
    public AlbumRecycler.Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Inflating against the parent (not attached) keeps the layout_* attributes on the row's XML root.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_album_recycler, parent, false);
        return new AlbumRecycler.Holder(view);
    }

    @Override
    public void onBindViewHolder(AlbumRecycler.Holder holder, int position) {

        final FacebookPictureInfo fInfo = fInfoList.get(position);

        holder.albumName_Tv.setText(fInfo.getAlbumName());
        // The count is the size of the URL list, turned into text by concatenation, because
        // setText with a bare int would be read as a string resource id.
        holder.count_Tv.setText(fInfo.getPictureUrl().size() + "");
        holder.albumName_Tv.setVisibility(View.VISIBLE);

        // The first URL is the thumbnail, so each album's list needs at least one entry or get(0)
        // throws.
        String theUrl = fInfo.getPictureUrl().get(0);
        ImageUtilities.ImageUsingGlideAlbum(ctx, holder.album_Iv, theUrl, R.drawable.malethumb, holder.progress_bar_album);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The JSON is built when the row is tapped, so it reflects the URL list at that
                // moment, and the receiver gets it as a single string.
                String items = gson.toJson(fInfo.getPictureUrl());

                Intent intent = new Intent(ctx, DisplayDeviceGalary.class);
                Bundle bundle = new Bundle();
                bundle.putString("facebook_item", items);
                bundle.putBoolean("isfacebook", true);
                intent.putExtras(bundle);
                ctx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fInfoList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        CustomRegularText albumName_Tv;
        CustomRegularText count_Tv;
        ImageView album_Iv;
        ProgressBar progress_bar_album;

        /**
         * Views are looked up once per holder and then reused on every rebind; the casts expect
         * the row layout to use exactly these view types.
         */
        public Holder(View view) {
            super(view);
            album_Iv = (ImageView) view.findViewById(R.id.iv_album);
            progress_bar_album = (ProgressBar) view.findViewById(R.id.progress_bar_album);
            albumName_Tv = (CustomRegularText) view.findViewById(R.id.tv_albumname);
            count_Tv = (CustomRegularText) view.findViewById(R.id.tv_count);
        }
    }
}
