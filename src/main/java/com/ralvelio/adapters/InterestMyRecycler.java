/*
 * Shows each string of the list as one activity_interest_recycler row. Every "****^" becomes a
 * comma and surrounding whitespace is trimmed; rows have no click handling.
 */
package com.ralvelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvelio.R;
import com.ralvelio.customclass.CustomRegularText;

import java.util.ArrayList;

public class InterestMyRecycler extends RecyclerView.Adapter<InterestMyRecycler.Holder> {
    Context ctx;
    ArrayList<String> interestItem;

    public InterestMyRecycler(Context ctx, ArrayList<String> interestItemList) {
        this.ctx = ctx;
        this.interestItem = interestItemList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_interest_recycler, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final String str = interestItem.get(position);
        // String.replace is literal rather than a regex, so " Music****^Art " is shown as
        // "Music,Art".
        holder.interestItem_Tv.setText(str.replace("****^", ",").trim());
    }

    @Override
    public int getItemCount() {
        return interestItem.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        CustomRegularText interestItem_Tv;

        public Holder(View itemView) {
            super(itemView);
            interestItem_Tv = (CustomRegularText) itemView.findViewById(R.id.tv_interestitem);
        }
    }
}
