/*
 * Binds chat messages to rows that share one layout. Each row first hides every optional section,
 * then shows the one that fits the message's type code and whether the stored user id sent it.
 * Text and GIF rows show a relative time derived from created_at via Utility. Text rows enlarge
 * the font when the message is emoji only. Tapping the other user's picture opens
 * UserProfileActivity with the constructor's json string, and tapping any row hides the soft
 * keyboard.
 */
package com.ralvelio.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvelio.R;
import com.ralvelio.RevealApplication;
import com.ralvelio.UserProfileActivity;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.models.ChatMessageModel;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter whose rows are all inflated from activity_chat_message; the sections are toggled per
 * message rather than using separate view types.
 */
public class ChatMessageRecycler extends RecyclerView.Adapter<ChatMessageRecycler.Holder> {
    Context ctx;
    ArrayList<ChatMessageModel> chatList;
    /**
     * Sent unchanged as the user_info_object extra whenever a receiver picture is tapped, so every
     * row opens the same profile.
     */
    String json;


    /**
     * The caller's list is kept by reference, so getItemCount and onBindViewHolder always read its
     * current contents.
     */
    public ChatMessageRecycler(Context ctx, final ArrayList<ChatMessageModel> chatList, String json) {
        this.ctx = ctx;
        this.chatList = chatList;
        this.json=json;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent (not attached) keeps the layout_width and layout_height on
        // the layout's root element.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_chat_message, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ChatMessageModel modal = chatList.get(position);

        // Holders are recycled, so each section must be hidden before one is shown; otherwise a
        // row reused from another message type would keep its old bubble, GIF or time label.
        holder.sender_Rl.setVisibility(View.GONE);
        holder.reciever_Rl.setVisibility(View.GONE);
        holder.date_Rl.setVisibility(View.GONE);
        holder.hookUp_Rl.setVisibility(View.GONE);
        holder.unSelecetddate_Rl.setVisibility(View.GONE);
        holder.unSelecetdhookUp_Rl.setVisibility(View.GONE);
        holder.recieverGifs_Iv.setVisibility(View.GONE);
        holder.senderGifs_Iv.setVisibility(View.GONE);
        holder.senderTimeGif_Tv.setVisibility(View.GONE);
        holder.recieverTimeGif_Tv.setVisibility(View.GONE);

        String utcTime=Utility.Convert_UTC_To_Local_Format(modal.getCreated_at());

        // The pattern must match the string returned by Convert_UTC_To_Local_Format; if parsing
        // fails the exception is only logged and currentTime stays empty.
        DateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = "";

        try {
            Date conversion = sd.parse(utcTime);
            long convertedTime = conversion.getTime();
            currentTime=Utility.getTimeAgo(utcTime,convertedTime,ctx);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Type "0" rows are text bubbles; from_id equal to the stored "id" preference selects the
        // sender side, any other value the receiver side.
        if (modal.getType().equalsIgnoreCase("0")) {
            if (modal.getFrom_id().equalsIgnoreCase(RevealApplication.shared().getString("id", ""))) {
                holder.sender_Rl.setVisibility(View.VISIBLE);
                holder.senderMessage_Tv.setText(modal.getMessage());
                increaseSize(modal.getMessage(),holder.senderMessage_Tv);
                // The raw created_at value is set first so it remains visible if the relative-time
                // call below throws.
                holder.senderTime_Tv.setText(modal.getCreated_at());

                try{
                    holder.senderTime_Tv.setText(Utility.changeToUpper(currentTime));
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The sender picture and its progress bar are hidden, and the stored profile_image
                // preference is then loaded into that hidden view.
                holder.progress_bar_senderpic.setVisibility(View.GONE);
                holder.senderPic_Iv.setVisibility(View.GONE);
                ImageUtilities.CircularImageUsingGlideSmall(ctx, holder.senderPic_Iv, RevealApplication.shared().getString("profile_image", ""), R.drawable.malethumb, holder.progress_bar_senderpic);

            } else {
                holder.reciever_Rl.setVisibility(View.VISIBLE);
                holder.recieverMessage_Tv.setText(modal.getMessage());
                increaseSize(modal.getMessage(),holder.recieverMessage_Tv);

                try{
                    holder.recieverTime_Tv.setText(Utility.changeToUpper(currentTime));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The progress bar is passed to the image loader together with the receiver's
                // profile_image from the message.
                holder.progress_bar_recieverpic.setVisibility(View.VISIBLE);
                ImageUtilities.CircularImageUsingGlideSmall(ctx, holder.recieverPic_Iv, modal.getProfile_image(), R.drawable.malethumb, holder.progress_bar_recieverpic);

                // Before the profile screen starts, three static flags on RevealApplication are
                // reset, and CHECK_LOGGED_USER is set to false.
                holder.recieverPic_Iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RevealApplication.hasProfiles=false;
                        RevealApplication.isbackpressed=true;
                        RevealApplication.isRegisterpressed=false;

                        Intent intent = new Intent(ctx, UserProfileActivity.class);
                        Bundle b = new Bundle();
                        b.putString("user_info_object", json);
                        b.putBoolean(Constants.CHECK_LOGGED_USER, false);
                        intent.putExtras(b);
                        ctx.startActivity(intent);
                    }
                });


            }
        } else if (modal.getType().equalsIgnoreCase("2")) {
            // Types "2" and "3" only reveal a fixed section; no message data is bound into them.
            holder.date_Rl.setVisibility(View.VISIBLE);
        } else if (modal.getType().equalsIgnoreCase("3")) {
            holder.hookUp_Rl.setVisibility(View.VISIBLE);
        } else if (modal.getType().equalsIgnoreCase("4")) {
            // Type "4" loads the message text as a GIF source through Glide. Both GIF views are
            // made visible here, then the side that does not apply is hidden below.
            holder.recieverGifs_Iv.setVisibility(View.VISIBLE);
            holder.senderGifs_Iv.setVisibility(View.VISIBLE);
            // The GIF is one third of RevealApplication.width wide; for example, a width of 1080
            // gives 360 px, and its height wraps the content.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RevealApplication.width/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (modal.getFrom_id().equalsIgnoreCase(RevealApplication.shared().getString("id", ""))) {
                holder.senderGifs_Iv.setLayoutParams(params);
                Glide.with(ctx).load(modal.getMessage()).asGif().placeholder(R.drawable.loader).into(holder.senderGifs_Iv);
                holder.senderGifs_Iv.setVisibility(View.VISIBLE);
                holder.recieverGifs_Iv.setVisibility(View.GONE);
                holder.senderTimeGif_Tv.setVisibility(View.VISIBLE);

                try{
                    holder.senderTimeGif_Tv.setText(Utility.changeToUpper(currentTime));
                }catch (Exception e){
                    e.printStackTrace();
                }

            } else {

                holder.recieverGifs_Iv.setLayoutParams(params);
                Glide.with(ctx).load(modal.getMessage()).asGif().placeholder(R.drawable.loader).into(holder.recieverGifs_Iv);

                holder.senderGifs_Iv.setVisibility(View.GONE);
                holder.recieverGifs_Iv.setVisibility(View.VISIBLE);
                holder.recieverTimeGif_Tv.setVisibility(View.VISIBLE);

                try{
                    holder.recieverTimeGif_Tv.setText(Utility.changeToUpper(currentTime));
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        } else if (modal.getType().equalsIgnoreCase("5")) {
            // Type "5" shows the unselected-date section when the stored user sent it with stored
            // gender "female", received it with gender "male", or is neither sender nor recipient.
            // Otherwise the section stays hidden.
            if(modal.getFrom_id().equalsIgnoreCase(RevealApplication.shared().getString("id",""))){
                if (RevealApplication.shared().getString("gender","").equalsIgnoreCase("female")){
                    holder.unSelecetddate_Rl.setVisibility(View.VISIBLE);
                }else{
                    holder.unSelecetddate_Rl.setVisibility(View.GONE);
                }
            }else{

                if(modal.getTo_id().equalsIgnoreCase(RevealApplication.shared().getString("id",""))){

                    if (RevealApplication.shared().getString("gender","").equalsIgnoreCase("male")) {
                        holder.unSelecetddate_Rl.setVisibility(View.VISIBLE);
                    }else{
                        holder.unSelecetddate_Rl.setVisibility(View.GONE);
                    }
                }else{
                    holder.unSelecetddate_Rl.setVisibility(View.VISIBLE);
                }
            }
        } else if (modal.getType().equalsIgnoreCase("6")) {
            // Type "6" applies the same sender, recipient and gender rule as type "5", but to the
            // unselected-hookup section.
            if(modal.getFrom_id().equalsIgnoreCase(RevealApplication.shared().getString("id",""))){
                if (RevealApplication.shared().getString("gender","").equalsIgnoreCase("female")){
                    holder.unSelecetdhookUp_Rl.setVisibility(View.VISIBLE);
                }else{
                    holder.unSelecetdhookUp_Rl.setVisibility(View.GONE);
                }
            }else if(modal.getTo_id().equalsIgnoreCase(RevealApplication.shared().getString("id",""))){
                if (RevealApplication.shared().getString("gender","").equalsIgnoreCase("male")) {
                    holder.unSelecetdhookUp_Rl.setVisibility(View.VISIBLE);
                }else{
                    holder.unSelecetdhookUp_Rl.setVisibility(View.GONE);
                }
            }else{
                holder.unSelecetdhookUp_Rl.setVisibility(View.VISIBLE);
            }
        }

        // A tap anywhere on a row hides the soft keyboard for the tapped view's window.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    /**
     * Caches every view of activity_chat_message once, so binding does no further lookups.
     */
    public class Holder extends RecyclerView.ViewHolder {
        CustomRegularText senderMessage_Tv, senderTime_Tv, recieverMessage_Tv, recieverTime_Tv,recieverTimeGif_Tv,senderTimeGif_Tv;
        RelativeLayout date_Rl, hookUp_Rl, sender_Rl, reciever_Rl, unSelecetddate_Rl, unSelecetdhookUp_Rl;
        ImageView senderPic_Iv, recieverPic_Iv,recieverGifs_Iv,senderGifs_Iv;
        ProgressBar progress_bar_senderpic, progress_bar_recieverpic,progress_bar_recievergif,progress_bar_sendergif;


        public Holder(View itemView) {
            super(itemView);

            date_Rl = (RelativeLayout) itemView.findViewById(R.id.rl_date);
            hookUp_Rl = (RelativeLayout) itemView.findViewById(R.id.rl_hookup);
            unSelecetddate_Rl = (RelativeLayout) itemView.findViewById(R.id.rl_unselecetdate);
            unSelecetdhookUp_Rl = (RelativeLayout) itemView.findViewById(R.id.rl_unselectedhookup);
            sender_Rl = (RelativeLayout) itemView.findViewById(R.id.rl_sender);
            reciever_Rl = (RelativeLayout) itemView.findViewById(R.id.rl_reciever);
            senderPic_Iv = (ImageView) itemView.findViewById(R.id.iv_senderpic);
            recieverPic_Iv = (ImageView) itemView.findViewById(R.id.iv_recieverpic);
            senderMessage_Tv = (CustomRegularText) itemView.findViewById(R.id.tv_sendermessage);
            senderTime_Tv = (CustomRegularText) itemView.findViewById(R.id.tv_sendertime);
            recieverMessage_Tv = (CustomRegularText) itemView.findViewById(R.id.tv_recievermessage);
            recieverTime_Tv = (CustomRegularText) itemView.findViewById(R.id.tv_recievertime);
            recieverTimeGif_Tv = (CustomRegularText) itemView.findViewById(R.id.tv_recievertimegif);
            senderTimeGif_Tv = (CustomRegularText) itemView.findViewById(R.id.tv_sendertimegif);
            recieverGifs_Iv=(ImageView) itemView.findViewById(R.id.iv_recievergif);
            senderGifs_Iv=(ImageView) itemView.findViewById(R.id.iv_sendergif);

            progress_bar_senderpic=(ProgressBar) itemView.findViewById(R.id.progress_bar_senderpic);
            progress_bar_recieverpic =(ProgressBar) itemView.findViewById(R.id.progress_bar_recieverpic);
            progress_bar_recievergif=(ProgressBar) itemView.findViewById(R.id.progress_bar_recievergif);
            progress_bar_sendergif=(ProgressBar) itemView.findViewById(R.id.progress_bar_sendergif);

        }
    }

    /**
     * Sets a larger text size only when getEmojiByUnicode's count equals str.length()/2 (integer
     * division). The mapping is 1 to 55, 2 to 40, 3 to 30, and any other count to 18. For example,
     * a 4-char string with count 2 gets 40, while a 5-char string with count 2 gets 18. str must
     * be non-null.
     */
    public void increaseSize(String str, TextView textView){
        int count=0;
        count= Utility.getEmojiByUnicode(str);
        if(count==str.length()/2){
            if(count==1){
                textView.setTextSize(55);
            }else if(count==2){
                textView.setTextSize(40);
            }else if(count==3){
                textView.setTextSize(30);
            }else{
                textView.setTextSize(18);
            }
        }else{
            textView.setTextSize(18);
        }

    }
}
