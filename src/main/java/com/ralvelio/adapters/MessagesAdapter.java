/*
 * Binds a list of MessageListModel rows to a RecyclerView and chooses one of two row kinds for
 * each item. Broadcast rows show a fixed sender name, the raw message text and the logo mipmap,
 * and a tap opens RevealMessageActivity. Other rows show the contact's name, a preview text chosen
 * by message type and their profile image, and a tap opens MessageActivity with the row serialized
 * to JSON by Gson. Both kinds convert the UTC creation time to a relative upper-cased label and
 * show the unread dot from the unread count, and both taps set static flags on RevealApplication
 * before starting the next screen.
 */
package com.ralvelio.adapters;

import android.app.Activity;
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
import com.ralvelio.RevealMessageActivity;
import com.ralvelio.imageutils.ImageUtilities;
import com.ralvelio.imageutils.Utilities;
import com.ralvelio.models.MessageListModel;
import com.ralvelio.utilities.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessagesHolder>
{
    int ID_Image = 1;
    int border_org = 5;
    String other_user_id;
    Activity ctx;
    /**
     * The backing list is held by reference and read on every bind and count, so whoever changes
     * it must notify the adapter.
     */
    ArrayList<MessageListModel> alMessageResult;
    int profile_img_width;
    private int width;
    private int height;
    /**
     * One Gson instance is created in the constructor and reused by every tap that serializes a
     * row.
     */
    Gson gson;



    public MessagesAdapter(Activity ctx, ArrayList<MessageListModel> object)
    {
        this.ctx = ctx;
        this.alMessageResult = object;
        // Reads the default display size and converts two dp lengths to pixels for this device,
        // which overwrites border_org's initial value of 5.
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        profile_img_width = Math.round(Utilities.convertDpToPixel(90, ctx));
        border_org = Math.round(Utilities.convertDpToPixel(30, ctx));

        gson=new Gson();
    }

    @Override
    public MessagesHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The view is inflated against the parent with attachToRoot false, so the parent's layout
        // params apply but RecyclerView adds the view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_layout, parent, false);
        return new MessagesHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MessagesHolder holder, final int position)
    {
        // Holders are recycled across both row kinds, so view state that is set in only one branch
        // can carry over into the other.
        final MessageListModel messageListModel = alMessageResult.get(position);


        if(messageListModel.is_broadcast_type)
        {
            holder.userName_pending.setText("Reveal");

            holder.user_message.setText(messageListModel.message);

            // An empty created_at hides the label with INVISIBLE, which keeps its space so the row
            // layout does not shift.
            if (!messageListModel.created_at.equals("")) {

                holder.added_date.setVisibility(View.VISIBLE);
                String date = messageListModel.created_at;
                String fulldate = Utility.Convert_UTC_To_Local_Format(date);
                // The converted string is parsed with the same yyyy-MM-dd HH:mm:ss pattern, so the
                // conversion must return exactly that form. On a ParseException the label keeps
                // the text from the holder's previous bind.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try
                {
                    Date dt = format.parse(fulldate);
                    long datetime = dt.getTime();

                    // getTimeAgo receives both the local string and its epoch milliseconds, and
                    // its result is upper-cased before display.
                    String currentTimeStamp = Utility.getTimeAgo(fulldate, datetime,ctx);
                    currentTimeStamp = Utility.changeToUpper(currentTimeStamp);

                    holder.added_date.setText(currentTimeStamp);

                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                holder.added_date.setVisibility(View.INVISIBLE);
            }

            // The unread count arrives as a string. A non-numeric or empty value makes parseInt
            // throw during binding. A count of 1 or more shows the dot, and 0 or less hides it
            // while keeping its space.
            if(Integer.parseInt(messageListModel.getUnread())>=1)
            {
                holder.unReadDot_Iv.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.unReadDot_Iv.setVisibility(View.INVISIBLE);
            }

            holder.progress_bar_message_profile_image.setVisibility(View.VISIBLE);

            // The progress bar is made visible before the load call, which receives it along with
            // an empty URL and the logo mipmap as placeholder.
            ImageUtilities.CircularImageUsingGlideSmall(ctx, holder.message_profile_image, "", R.mipmap.logo, holder.progress_bar_message_profile_image);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // These static fields are shared application state. They are set before
                    // startActivity so the next screen already sees them.
                    RevealApplication.hasProfiles = false;
                    RevealApplication.isbackpressed = true;
                    RevealApplication.isRegisterpressed = false;
                    RevealApplication.isFromMatches = false;

                    // The unread count is parsed again at tap time. A count of 1 or more also sets
                    // isMessageSend, and the dot is set again to match.
                    int isMsgFlag=Integer.parseInt(messageListModel.getUnread());
                    if(isMsgFlag>=1)
                    {
                        RevealApplication.isMessageSend = true;
                        holder.unReadDot_Iv.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.unReadDot_Iv.setVisibility(View.INVISIBLE);
                    }

                    Intent intent = new Intent(ctx, RevealMessageActivity.class);
                    ctx.startActivity(intent);
                }
            });


        }
        else
        {
            holder.userName_pending.setText(messageListModel.getName());

            // type is a string code: 2 and 5 share one preview, 3 and 6 share another, 4 shows a
            // GIF label, and any other value, including an empty one, shows the message text.
            if(messageListModel.type.equalsIgnoreCase("2"))
            {
                holder.user_message.setText("Snap! Looks like a date\u2019s on the cards\u2026");
            }
            else if(messageListModel.type.equalsIgnoreCase("3"))
            {
                holder.user_message.setText("Your place or mine?...");
            }
            else if(messageListModel.type.equalsIgnoreCase("4"))
            {
                holder.user_message.setText("GIF File");
            }
            else if(messageListModel.type.equalsIgnoreCase("5"))
            {
                holder.user_message.setText("Snap! Looks like a date\u2019s on the cards\u2026");
            }
            else if(messageListModel.type.equalsIgnoreCase("6"))
            {
                holder.user_message.setText("Your place or mine?...");
            }
            else
            {
                holder.user_message.setText(messageListModel.getMessage());
            }

            // Unlike broadcast rows, there is no check for an empty date here. Parsing is always
            // attempted, and the date is shown again in a holder a broadcast row hid it in.
            holder.added_date.setVisibility(View.VISIBLE);
            String date = messageListModel.getCreated_at();
            String fulldate=Utility.Convert_UTC_To_Local_Format(date);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try
            {
                Date dt = format.parse(fulldate);
                long datetime = dt.getTime();

                String currentTimeStamp = Utility.getTimeAgo(fulldate, datetime,ctx);
                currentTimeStamp = Utility.changeToUpper(currentTimeStamp);
                holder.added_date.setText(currentTimeStamp);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            if(Integer.parseInt(messageListModel.getUnread())>=1)
            {
                holder.unReadDot_Iv.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.unReadDot_Iv.setVisibility(View.INVISIBLE);
            }

            holder.progress_bar_message_profile_image.setVisibility(View.VISIBLE);
            // The border color is set only in this branch.
            holder.message_profile_image.setBorderColor(536870912);

            ImageUtilities.CircularImageUsingGlideSmall(ctx, holder.message_profile_image, messageListModel.getProfile_image(), R.drawable.malethumb, holder.progress_bar_message_profile_image);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    int isMsgFlag=Integer.parseInt(messageListModel.getUnread());
                    if(isMsgFlag>=1)
                    {
                        RevealApplication.isMessageSend = true;
                    }

                    RevealApplication.hasProfiles = false;
                    RevealApplication.isbackpressed = true;
                    RevealApplication.isRegisterpressed = false;
                    RevealApplication.isFromMatches = false;

                    // At tap time the item is read from the list by the bound position, and its
                    // JSON is placed in the extras under the key user_info_object.
                    String  json = gson.toJson(alMessageResult.get(position));
                    Intent intent = new Intent(ctx, MessageActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("user_info_object", json);
                    intent.putExtras(extras);
                    ctx.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return alMessageResult.size();
    }

    /**
     * Looks up the six row views once for each inflated row, so binding never repeats
     * findViewById.
     */
    class MessagesHolder extends RecyclerView.ViewHolder
    {
        CircleImageView message_profile_image;
        TextView userName_pending;
        TextView added_date;
        TextView user_message;
        ImageView unReadDot_Iv;
        ProgressBar progress_bar_message_profile_image;

        public MessagesHolder(View inflate)
        {
            super(inflate);

            message_profile_image = (CircleImageView) inflate.findViewById(R.id.message_profile_image);
            userName_pending = (TextView) inflate.findViewById(R.id.userName_pending);
            added_date = (TextView) inflate.findViewById(R.id.added_date);
            user_message = (TextView) inflate.findViewById(R.id.user_message);
            unReadDot_Iv=(ImageView) inflate.findViewById(R.id.iv_unreaddot);

            progress_bar_message_profile_image = (ProgressBar) inflate.findViewById(R.id.progress_bar_message_profile_image);

        }
    }
}
