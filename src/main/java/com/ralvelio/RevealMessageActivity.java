/*
 * Fetches the broadcast messages from the server once, when the screen is created, and shows them
 * in a vertical list. onCreate binds an adapter to messageList, and getBroadcastMessages then
 * posts the user's credentials through Webservices with this activity as the callback. onSuccess
 * hides the progress dialog and logs the user out if the reply flags the account as deleted. It
 * then refills messageList from the reply's details and refreshes the adapter. onError only hides
 * the dialog.
 */
package com.ralvelio;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.ralvelio.adapters.RevealMessageRecycler;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.models.ChatMessageModel;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.CustomProgressDialog;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.Webservices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the messages the app has broadcast to every user, in the order the server sends them.
 * Opened from the broadcast row of the chat list and from a broadcast push.
 */
public class RevealMessageActivity extends BaseClassActivity implements GetResponseInterface, View.OnClickListener
{
    Context ctx = this;
    AppCompatImageView back_Iv;
    RecyclerView messages_Rv;
    RevealMessageRecycler messagesAdapter;
    CustomProgressDialog customprogressdial;
    /**
     * This list is given to the adapter in onCreate. onSuccess clears and refills this same
     * instance instead of replacing it, then notifies the adapter.
     */
    ArrayList<ChatMessageModel> messageList = new ArrayList<ChatMessageModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reveal_message);
        customprogressdial = new CustomProgressDialog(ctx, "", false);

        back_Iv = (AppCompatImageView) findViewById(R.id.iv_back);
        back_Iv.setOnClickListener(this);
        messages_Rv = (RecyclerView) findViewById(R.id.rv_revealmessages);
        messages_Rv.setLayoutManager(new LinearLayoutManager(ctx));
        messagesAdapter = new RevealMessageRecycler(ctx, messageList);
        messages_Rv.setAdapter(messagesAdapter);

        getBroadcastMessages();
    }

    private void getBroadcastMessages()
    {
        // Without a connection no request is made and the dialog never appears. The list stays
        // empty and only a long toast explains why.
        if (Utility.hasInternetConection(ctx)) {
            customprogressdial.showDialog();
            Map<String, String> sendHashMap = new HashMap<String, String>();
            // Both values fall back to empty strings when they are absent from the shared store,
            // so the request is still sent.
            sendHashMap.put("user_id", RevealApplication.shared().getString("id", ""));
            sendHashMap.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            // The reply comes back to onSuccess or onError, with Constants.BROADCAST_MESSAGES as
            // the response name that identifies this call.
            Webservices.APICall(ctx, Constants.BROADCAST_MESSAGES, this, sendHashMap);
        } else {
            Toast.makeText(ctx, getResources().getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onSuccess(String result, String responseName)
    {
        if (customprogressdial.isShowing()) {
            customprogressdial.hideDialog();
        }
        // Replies under any other name get no handling beyond hiding the dialog.
        if (responseName.equalsIgnoreCase(Constants.BROADCAST_MESSAGES)) {
            try {
                JSONObject json = new JSONObject(result);
                // This inner try means a reply without is_deleted is only logged, and the status
                // check below still runs.
                try {
                    // Logging out does not end this method; the status branch below still runs
                    // afterwards.
                    if (json.getInt("is_deleted") == 1) {
                        RevealApplication.logout(this, ctx);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing status, details or entry field throws to the outer catch, which only
                // logs it, so notifyDataSetChanged is skipped.
                if (json.getBoolean("status")) {
                    JSONArray array = json.getJSONArray("details");
                    // Clearing first makes a new reply replace the earlier entries instead of
                    // adding to them.
                    messageList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonobject = array.getJSONObject(i);
                        ChatMessageModel model = new ChatMessageModel();
                        model.setMsg_id(jsonobject.getString("msg_id"));
                        model.setSubject(jsonobject.getString("subject"));
                        model.setMessage(jsonobject.getString("message"));
                        model.setCreated_at(jsonobject.getString("created_at"));
                        messageList.add(model);
                    }
                    messagesAdapter.notifyDataSetChanged();
                } else {
                    // The server's failure message is shown only while the stored login flag is
                    // true.
                    if (RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false)) {
                        Toast.makeText(ctx, json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(VolleyError error)
    {
        if (customprogressdial.isShowing()) {
            customprogressdial.hideDialog();
        }
    }
}
