/*
 * Lists interest strings, turning every "****^" into a comma without trimming. The dialog and
 * button are passed in from outside. Tapping any row, or the given button, cancels that dialog.
 */
package com.ralvelio.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvelio.R;
import com.ralvelio.customclass.CustomRegularText;

import java.util.ArrayList;

public class InterestRecycler extends RecyclerView.Adapter<InterestRecycler.Holder> {
    Context ctx;
    ArrayList<String> interestItem;
    Dialog premium_dialog;
    Button test1_bt;


    final static int MIN_DISTANCE = 40;


    public InterestRecycler(Context ctx, ArrayList<String> interestItemList, Dialog premium_dialog, Button test1_bt) {
        this.ctx = ctx;
        this.interestItem = interestItemList;
        this.premium_dialog = premium_dialog;
        this.test1_bt = test1_bt;

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_interest_recycler, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final String str = interestItem.get(position);
        // Unlike InterestMyRecycler, no trim is applied, so leading and trailing spaces are kept.
        holder.interestItem_Tv.setText(str.replace("****^", ","));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                premium_dialog.cancel();
            }
        });

        // The shared button gets an identical listener on every bind, each replacing the last. It
        // only cancels the dialog once at least one row has been bound.
        test1_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                premium_dialog.cancel();
            }
        });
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
