/*
 * Lists the users the signed-in user has blocked, page by page from a web service, and lets the
 * user unblock one. Webservices.APICall sends each request and hands the reply to onSuccess or
 * onError, which pick the work by API code. A scroll listener asks for the next page once the last
 * visible row passes a threshold. page, counter and isLoading are the shared paging state, and
 * pageNotLoaded rolls them back when a scroll load does not arrive. A successful unblock clears
 * the list and reloads from page one.
 */
package com.ralvelio;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.ralvelio.adapters.BlockedUserRecycler;
import com.ralvelio.interfaces.BlockedUserRemoveInterface;
import com.ralvelio.interfaces.GetResponseInterface;
import com.ralvelio.models.BlockedUserInfo;
import com.ralvelio.utilities.Constants;
import com.ralvelio.utilities.CustomProgressDialog;
import com.ralvelio.utilities.Utility;
import com.ralvelio.utilities.Webservices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockedUserListActivity extends BaseClassActivity implements GetResponseInterface, View.OnClickListener, BlockedUserRemoveInterface
{
    Context ctx =  this;
    AppCompatImageView backTA;
    TextView doneTA, activityName, noBlockedUser_Tv;
    boolean isbackpressed = false;
    CustomProgressDialog customprogressdial;
    RecyclerView blockedRecycler;
    LinearLayoutManager mManager;
    BlockedUserRecycler blockedAdapter;
    /**
     * page is the 1-based page asked for next. totalPages comes from the server and stays 0 until
     * a non-empty page arrives. Intialcount is the row index that starts the first scroll load.
     */
    int page = 1, pageSize=20, totalPages=0, Intialcount=16;
    private boolean isLoading = false;
    /**
     * Counts pages added by scrolling, so it stays equal to page - 1 while the two move together.
     */
    private int counter = 0;
    /**
     * Passed to the adapter's constructor, which reads the rows from it. Rows appended or cleared
     * here show up after notifyDataSetChanged.
     */
    ArrayList<BlockedUserInfo> blockList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_user_list);

        // Created before initViews, because initViews sends the first request and getBlockedList
        // shows this dialog.
        customprogressdial = new CustomProgressDialog(ctx, "", false);

        initViews();
        setListeners();
        setBlockedRecycler();
    }

    // Find views and load the blocked list
    private void initViews()
    {
        doneTA = (TextView) findViewById(R.id.doneTA);
        doneTA.setVisibility(View.GONE);
        noBlockedUser_Tv = (TextView) findViewById(R.id.tv_noblockeduser);
        noBlockedUser_Tv.setVisibility(View.VISIBLE);
        backTA =   (AppCompatImageView) findViewById(R.id.backTA);
        activityName  = (TextView) findViewById(R.id.activityName);
        activityName.setText("Blocked Users");
        blockedRecycler = (RecyclerView) findViewById(R.id.blockedRecycler);

        getBlockedList();
    }

    // Set listeners
    private void setListeners()
    {
        backTA.setOnClickListener(this);
    }

    // Request the current page of blocked users
    public void getBlockedList()
    {
        if (Utility.hasInternetConection(ctx))
        {
            customprogressdial.showDialog();
            Map<String, String> params = new HashMap<>();
            // Credentials come from shared preferences, with an empty string when a key is
            // missing.
            params.put("user_id", RevealApplication.shared().getString("id", ""));
            params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            params.put("page", ""+page);
            params.put("page_size", ""+pageSize);
            Webservices.APICall(ctx, Constants.BLOCK_USER_LIST, this, params);
        }
        else
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectivity_error),Toast.LENGTH_LONG).show();
            // When offline no request is sent, so a page step taken by scrolling is undone here.
            pageNotLoaded();
        }
    }

    // populate recycler view and load further pages on scroll
    private void setBlockedRecycler()
    {
        mManager = new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);
        blockedRecycler.setLayoutManager(mManager);
        blockedAdapter = new BlockedUserRecycler(ctx, blockList, this);
        blockedRecycler.setAdapter(blockedAdapter);

        try
        {
            blockedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState)
                {
                    super.onScrollStateChanged(recyclerView, newState);

                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    int lastvisibleitemposition = layoutManager.findLastVisibleItemPosition();

                    // totalPages is 0 until the first page with rows arrives, so no scroll load
                    // can start before then.
                    if (totalPages > page)
                    {
                        if (recyclerView.getAdapter() == null)
                        {
                            return;
                        }

                        if (recyclerView.getAdapter().getItemCount() == 0)
                        {
                            return;
                        }

                        // Example: with counter 0 the second page loads once the last visible
                        // position reaches 16. After that counter is 1 and the threshold becomes
                        // 16 + 1 * 20 = 36.
                        if (lastvisibleitemposition < Intialcount + counter * pageSize)
                        {
                            return;
                        }

                        // isLoading blocks a second request while one is pending. onSuccess clears
                        // it. page and counter advance before the request is sent, and go back
                        // when it cannot be sent, fails or is refused.
                        if (!isLoading)
                        {
                            page = page + 1;
                            counter = counter + 1;
                            isLoading = true;
                            getBlockedList();
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Alternates between two transitions. The first resume sees false, uses push_down and sets
        // the flag to true. The next resume uses the slide animation and sets it back to false.
        if(isbackpressed)
        {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            isbackpressed = false;
        }
        else if(!isbackpressed)
        {
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            isbackpressed = true;
        }
    }

    @Override
    public void onSuccess(String result, String apiCode)
    {
        if(customprogressdial.isShowing())
        {
            customprogressdial.hideDialog();
        }

        // Both requests in this class report here. The API code decides whether the reply is a
        // page of rows or an unblock result.
        if(apiCode.equalsIgnoreCase(Constants.BLOCK_USER_LIST))
        {
            try
            {
                JSONObject json  = new JSONObject(result);
                try
                {
                    // A reply without is_deleted throws and is ignored. When the value is 1 the
                    // user is logged out, but the reply is still processed after that.
                    int is_deleted = json.getInt("is_deleted");
                    if(is_deleted ==1)
                    {
                        RevealApplication.logout(this, ctx);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if(json.getBoolean("status"))
                {
                    JSONArray jsonArray1 = json.getJSONArray("block_list");
                    // Rows are appended, so pages accumulate. An empty page leaves totalPages
                    // unchanged.
                    if(jsonArray1.length() > 0)
                    {
                        totalPages = json.getInt("total_pages");
                        for(int i = 0; i<jsonArray1.length(); i++)
                        {
                            BlockedUserInfo blocklistInfo = new BlockedUserInfo();
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                            blocklistInfo.setFrom_id(jsonObject1.getString("from_id"));
                            blocklistInfo.setTo_id(jsonObject1.getString("to_id"));
                            String name = jsonObject1.getString("name");
                            // Only the first word of the name is kept. For example, "Ann Lee
                            // Smith" becomes "Ann".
                            if(jsonObject1.getString("name").contains(" "))
                            {
                                String[] words = jsonObject1.getString("name").split(" ", 2);
                                name = words[0];
                            }
                            blocklistInfo.setName(name);
                            blocklistInfo.setPro_url(jsonObject1.getString("pro_url").replace("https:/s", "https://s"));
                            blockList.add(blocklistInfo);
                        }

                    }
                    // The label shows again once the last blocked user is unblocked.
                    noBlockedUser_Tv.setVisibility(blockList.isEmpty() ? View.VISIBLE : View.GONE);
                    // Cleared only once the page is in, so the next threshold crossing can send
                    // the following request.
                    isLoading = false;
                    blockedAdapter.notifyDataSetChanged();
                }
                else
                {
                    // The server's message is shown only while the logged-in flag is set.
                    if(RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false))
                    {
                        Toast.makeText(ctx, json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                    // A page the server refused is rolled back so the next scroll asks for it
                    // again.
                    pageNotLoaded();
                }
            }
            catch (Exception e)
            {
                // A reply that cannot be parsed still clears the flag, shows the empty label and
                // refreshes the list.
                e.printStackTrace();
                isLoading = false;
                noBlockedUser_Tv.setVisibility(View.VISIBLE);
                blockedAdapter.notifyDataSetChanged();
            }
        }
        else if(apiCode.equalsIgnoreCase(Constants.UNBLOCK_USER))
        {
            try
            {
                JSONObject json  = new JSONObject(result);
                try
                {
                    int is_deleted = json.getInt("is_deleted");
                    if(is_deleted ==1)
                    {
                        RevealApplication.logout(this, ctx);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // status true means the unblock went through.
                if(json.getBoolean("status"))
                {
                    // Paging state and rows are reset so the reload starts at page one. The
                    // adapter is notified at once, so it never shows rows that are gone.
                    page = 1;
                    totalPages =0;
                    counter = 0;
                    isLoading = false;
                    blockList.clear();
                    blockedAdapter.notifyDataSetChanged();
                    getBlockedList();
                }
                else
                {
                    if(RevealApplication.shared().getBoolean(Constants.IS_USER_LOGGED, false))
                    {
                        Toast.makeText(ctx, json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * A Volley failure hides the dialog and rolls back any page step taken by scrolling.
     */
    @Override
    public void onError(VolleyError error) {

        if(customprogressdial.isShowing())
        {
            customprogressdial.hideDialog();
        }
        pageNotLoaded();
    }

    // A scroll's page that was not loaded takes back its step, so the next scroll asks for it again.
    private void pageNotLoaded()
    {
        // isLoading is true only for scroll requests. The first request and the reload after an
        // unblock both go out with it false, so they are never rolled back. Example: page 3 with
        // counter 2 goes back to page 2 with counter 1.
        if(isLoading)
        {
            page = page - 1;
            counter = counter - 1;
            isLoading = false;
        }
    }
    // handle back button
    @Override
    public void onClick(View v)
    {
        // backTA is the only view that has this listener.
        switch (v.getId())
        {
            case R.id.backTA:
                onBackPressed();
                break;
        }
    }
    // clear isFromProfile from RevealApplication
    @Override
    public void removeUser(String userId) {
        // Entry point of BlockedUserRemoveInterface, the interface the adapter received at
        // construction. It forwards the user id to the unblock request.
        unblockUser(userId);
    }
    // unblock the given user
    private void unblockUser(String userID) {

        if(Utility.hasInternetConection(ctx))
        {
            customprogressdial.showDialog();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", RevealApplication.shared().getString("id", ""));
            params.put("secure_key", RevealApplication.shared().getString("secure_key", ""));
            // to_id names the user to unblock. It is sent with the signed-in user's own id and
            // key.
            params.put("to_id", userID);
            Webservices.APICall(ctx, Constants.UNBLOCK_USER, this, params);
        }
        else
        {
            // When offline only a toast is shown. The list and the paging state are left as they
            // are.
            Toast.makeText(ctx, ctx.getString(R.string.connectivity_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Cleared before the activity closes.
        RevealApplication.isFromProfile = false;
        super.onBackPressed();
    }
}
