/*
 * Lists ChatMessageModel messages, each with an optional subject, an HTML body and a relative
 * timestamp. The body is parsed from HTML, and every URL span in it is replaced by a
 * ClickableSpan. On a tap, that span stores the message id in a static field, stops and starts
 * LinkClickedService, then opens the link with an ACTION_VIEW intent. Binding hides the subject
 * view when the subject is empty.
 */
package com.ralvelio.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvelio.R;
import com.ralvelio.RevealApplication;
import com.ralvelio.customclass.CustomRegularText;
import com.ralvelio.models.ChatMessageModel;
import com.ralvelio.services.LinkClickedService;
import com.ralvelio.utilities.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RevealMessageRecycler extends RecyclerView.Adapter<RevealMessageRecycler.Holder>
{
    Context ctx;
    ArrayList<ChatMessageModel> messageList;

    /**
     * This constructor leaves ctx and messageList null, so the two-argument constructor is needed
     * before the adapter is attached or counted.
     */
    public RevealMessageRecycler()
    {
    }

    public RevealMessageRecycler(Context ctx, ArrayList<ChatMessageModel> messageList)
    {
        this.ctx = ctx;
        this.messageList = messageList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_reveal_message_recycler, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position)
    {
        ChatMessageModel model=messageList.get(position);

        holder.message_Tv.setMovementMethod(LinkMovementMethod.getInstance());

        // An empty subject hides its view with GONE, which removes its space. Both branches render
        // the body the same way.
        if(model.getSubject().equalsIgnoreCase(""))
        {
            holder.subject_Tv.setVisibility(View.GONE);
            setTextViewHTML(holder.message_Tv, model.getMessage(),model.msg_id);
        }
        else
        {
            holder.subject_Tv.setVisibility(View.VISIBLE);
            holder.subject_Tv.setText(model.getSubject());
            setTextViewHTML(holder.message_Tv, model.getMessage(), model.msg_id);
        }

        String date=model.getCreated_at();
        date=Utility.Convert_UTC_To_Local_Format(date);
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getTime starts empty and is reset to empty on a ParseException, so a bad date shows a
        // blank label instead of text left from a recycled holder.
        String getTime = "";
        try
        {
            Date convertedDate=formatter.parse(date);
            getTime=Utility.getTimeAgo(date,convertedDate.getTime(),ctx);
        }
        catch (ParseException e)
        {
            getTime="";
            e.printStackTrace();
        }

        // changeToUpper is wrapped on its own, so any exception it throws leaves the label
        // unchanged without failing the bind.
        try
        {
            holder.time_Tv.setText(Utility.changeToUpper(getTime));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount()
    {
        return messageList.size();
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        TextView subject_Tv;
        TextView message_Tv;
        CustomRegularText time_Tv;

        public Holder(View itemView)
        {
            super(itemView);
            subject_Tv = (TextView)itemView.findViewById(R.id.tv_subject);
            message_Tv = (TextView)itemView.findViewById(R.id.tv_message);
            time_Tv = (CustomRegularText)itemView.findViewById(R.id.tv_time);

        }
    }

    /**
     * Copies the Html.fromHtml result into a mutable SpannableStringBuilder so its URLSpans can be
     * swapped. All spans over the full length are collected before any replacement. A
     * LinkMovementMethod is set so the new spans receive taps.
     */
    protected void setTextViewHTML(TextView text, String html, String msgId) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span,msgId);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The ClickableSpan takes the URLSpan's exact start, end and flags. The URLSpan is then
     * removed so only the new handler reacts to the tap.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span,final String msgId) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The service intent carries no extras, and the id is left in
                // RevealApplication.MESSAGE_ID, which is written before the service is started.
                RevealApplication.MESSAGE_ID=msgId;
                Intent serviceIntent = new Intent(ctx, LinkClickedService.class);
                ctx.stopService(serviceIntent);
                ctx.startService(serviceIntent);

                // The removed span's URL is still reachable through the captured span, and it is
                // opened with ACTION_VIEW so the system picks a handler.
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
                ctx.startActivity(browse);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }
}
