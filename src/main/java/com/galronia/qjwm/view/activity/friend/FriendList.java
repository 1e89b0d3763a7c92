/*
 * Shows a paged, pull-to-refresh friend list fetched through FriendRequest and opens a friend's
 * dynamics on tap. Code 3 replies reach handleMessage, which empties items unless loadingMore is
 * set and then lets showFriends append the page's rows. The listener classes share requester,
 * page, loadingMore and items: the more button sets loadingMore and advances page, while refresh
 * clears loadingMore and resets page to 1. An empty-state layout replaces the list when items is
 * empty after a reply.
 */
package com.galronia.qjwm.view.activity.friend;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.FriendListAdapter;
import com.galronia.qjwm.request.FriendRequest;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.widget.NavTitle;
import com.galronia.qjwm.view.widget.RTPullListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友列表
 */
public class FriendList extends BaseActivity{
	
	FriendRequest requester;
    
    /** 好友列表 */
    private JSONArray friendArray;
    
    /** 当前页 */
    int page = 1;
    
    /** 是否加载更多 */
    Boolean loadingMore = false;
    
    /** 活动容器 */
    private LinearLayout rootLayout;

    private LinearLayout emptyLayout;
    
    private NavTitle navTitle;
    
    /**
     * Rows shown by the adapter; FriendItemClickListener reads it with indices one below the list
     * position.
     */
    ArrayList<HashMap<String, Object>> items;
    
    /** 好友列表Adapter */
    private FriendListAdapter adapter;
    
    private RTPullListView listView;

    /** 底部更多 */
    private View footerView;

    /** 底部更多 */
    private TextView moreButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_friendlist);
        ActivityStack.getInstance().addActivity(this);
    	
        navTitle = (NavTitle) findViewById(R.id.navTitle1);
        navTitle.setOnNavBackClickListener(new ListBackListener(this));

        rootLayout = (LinearLayout) findViewById(R.id.friendlist);
        requester = new FriendRequest(handler);

        items = new ArrayList<HashMap<String, Object>>();
        adapter = new FriendListAdapter(FriendList.this, items);

        listView = (RTPullListView) rootLayout.findViewById(R.id.friendinfo);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        // The empty view starts visible and the list hidden until showFriends finds at least one
        // row.
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        // 底部更多布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.listview_foot, null, false);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FriendItemClickListener(this));
        
        moreButton = (TextView) footerView.findViewById(R.id.more);
        moreButton.setOnClickListener(new FriendMoreListener(this));
        moreButton.setVisibility(View.GONE);
        
        // loadingMore is still false here, so the first reply clears items before appending, which
        // has no effect on an empty list.
        requester.requestFriendList(String.valueOf(page));
        listView.setonRefreshListener(new FriendRefreshListener(this));
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	ActivityStack.getInstance().removeActivity(this);
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Updates the list's refresh time on every message, whatever its code.
        listView.showUpdatingTime();
        switch(msg.what){
    		case 3:
    		{
    			// A more-page reply keeps the rows already shown; any other reply, including the
    			// first and each refresh, starts from an empty list. A reply never resets
    			// loadingMore; only a refresh sets it back to false.
    			if(!loadingMore)
    				items.clear();
    			showFriends((JSONObject) msg.obj);
                break;
    		}
        }
    }

    /**
     * 显示好友列表
     * 
     * @param json 好友列表Json
     */
    private void showFriends(final JSONObject json) {
        try {
            friendArray = json.getJSONArray("friendlist");

            // Exactly ten entries means a full page, so the more button shows; 10 rows shows it, 4
            // hides it.
            if (friendArray.length() == 10) {
                moreButton.setVisibility(View.VISIBLE);
            }
            else {
                moreButton.setVisibility(View.GONE);
            }

            for (int i = 0; i < friendArray.length(); i++) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("uid", friendArray.getJSONObject(i).getString("uid"));
                item.put("username", friendArray.getJSONObject(i).getString("username"));
                item.put("money", friendArray.getJSONObject(i).getString("money"));
                item.put("date", friendArray.getJSONObject(i).getString("date"));
                items.add(item);
            }
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This check runs even after a JSONException, so a failed parse with nothing loaded still
        // shows the empty layout.
        if(items.size()==0){
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
