package com.ralvelio.imageutils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvelio.R;
import com.ralvelio.RevealApplication;

import java.util.ArrayList;

/**
 * Square grid cells, four to a row, showing device image paths or image URLs. A tap selects the
 * cell; a tap on the selected cell clears the selection. Either is reported to SendPosition.
 */
public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.Holder> {

    public interface SendPosition {
        /**
         * animFlag is true when the cell at position became selected, false when it was cleared.
         */
        void position(int position, boolean animFlag);
    }

    Context ctx;
    ArrayList<String> images;
    SendPosition sendPosition;
    int selectedPos;

    public ImagesAdapter(Context context, ArrayList<String> images, SendPosition sendPosition, int selectedPos) {
        this.ctx = context;
        this.images = images;
        this.sendPosition = sendPosition;
        this.selectedPos = selectedPos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_display_item, parent, false);
        view.getLayoutParams().height = RevealApplication.width / 4;
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(ctx).load(images.get(position)).centerCrop().placeholder(R.drawable.malethumb).into(holder.image_Iv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos == selectedPos) {
                    selectedPos = -1;
                    sendPosition.position(pos, false);
                } else {
                    selectedPos = pos;
                    sendPosition.position(pos, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView image_Iv;

        public Holder(View view) {
            super(view);
            image_Iv = (ImageView) view.findViewById(R.id.iv_image);
        }
    }
}
