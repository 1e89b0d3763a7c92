/*
 * Shows one friend's dynamics as a paged pull-to-refresh list and lets the user send a listed file
 * to the background download service. FriendRequest replies reach handleMessage, where code 3 is
 * parsed by showDynamics and appended to items, the list the adapter displays. The listener
 * classes share requester, uid, items and page to advance or restart paging, and
 * DynamicServiceConnection fills in messenger and bound. onStart binds the service, onDestroy
 * unbinds only when bound is set, and confirming the download prompt sends the map through
 * messenger.
 */
package com.galronia.qjwm.view.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.DynamicListAdapter;
import com.galronia.qjwm.api.AsyncImageLoader;
import com.galronia.qjwm.request.FriendRequest;
import com.galronia.qjwm.service.DownloadService;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.DateFormatter;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.widget.NavTitle;
import com.galronia.qjwm.view.widget.RTPullListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友动态
 */
public class FriendDynamic extends BaseActivity implements OnItemClickListener{
    
	FriendRequest requester;
	
	/**
	 * Friend id read from the launching intent's "uid" extra and reused for every page request.
	 */
	String uid;
	
	/** 好友动态列表 */
    private JSONArray dynamicArray;
    
    /** 动态列表数据 */
    ArrayList<HashMap<String, Object>> items;
    
    /** 当前页 */
    int page = 1;
    
    private String username;
    
    /** 活动容器 */
    private LinearLayout rootLayout;

    /** 动态列表Adapter */
    private DynamicListAdapter adapter;

    private RTPullListView listView;

    /** 底部更多 */
    private View footerView;

    private NavTitle navTitle;

    /** 用户名 */
    private TextView usernameView;

    /** 图片加载 */
    private AsyncImageLoader imageLoader;

    /** 头像 */
    private ImageView avatarView;

    /** 底部更多 */
    private TextView moreButton;

    /** 后台下载服务的Messenger */
    Messenger messenger;

    /**
     * True only between a successful service connection and its loss or onDestroy; onDestroy
     * checks it before unbinding.
     */
    boolean bound;

    private ServiceConnection connection = new DynamicServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_frienddynamic);
        ActivityStack.getInstance().addActivity(this);
        imageLoader = new AsyncImageLoader();

        rootLayout = (LinearLayout) findViewById(R.id.frienddynamic);
        requester = new FriendRequest(handler);
        navTitle = (NavTitle) findViewById(R.id.navTitle1);
        navTitle.setOnNavBackClickListener(new DynamicBackListener(this));
        items = new ArrayList<HashMap<String, Object>>();
        adapter = new DynamicListAdapter(this, items);

        listView = (RTPullListView) rootLayout.findViewById(R.id.frienddynamiclist);
        listView.setOnItemClickListener(this);
        listView.setonRefreshListener(new DynamicRefreshListener(this));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.listview_foot, null, false);
        listView.addFooterView(footerView);

        listView.setAdapter(adapter);
        usernameView = (TextView) findViewById(R.id.username);
        avatarView = (ImageView) findViewById(R.id.useravator);

        moreButton = (TextView) footerView.findViewById(R.id.more);
        moreButton.setOnClickListener(new DynamicMoreListener(this));
        moreButton.setVisibility(View.GONE);

        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        username = intent.getStringExtra("username");
        usernameView.setText(username);

        // Runs after uid is read from the intent, since the request needs it; the first reply then
        // fills the list.
        requester.requestFriendDynamic(uid,String.valueOf(page));
    }
    
    @Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);		
    	// Refreshes the list's update time for every message, before checking what.
    	listView.showUpdatingTime();
        switch(msg.what){
		case 3:
		{
			showDynamics((JSONObject) msg.obj);
			break;
		}
        }
    }

    /**
     * 显示好友动态列表
     * 
     * @param json 好友动态Json
     */
    private void showDynamics(final JSONObject json) {
        try {
            dynamicArray = json.getJSONArray("frienddynamic");

            // A page holding exactly ten entries may have more behind it, so the more button
            // appears; for example 10 entries shows it, 7 hides it.
            if (dynamicArray.length() == 10) {
                moreButton.setVisibility(View.VISIBLE);
            }
            else {
                moreButton.setVisibility(View.GONE);
            }

            for (int i = 0; i < dynamicArray.length(); i++) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                // Each entry's "dynamic" field is itself a JSON string and is parsed a second time
                // to reach the file fields.
                JSONObject jsonObject = new JSONObject(dynamicArray.getJSONObject(i).getString("dynamic"));
                item.put("filename",jsonObject.get("filename"));
                item.put("",jsonObject.get(""));
                item.put("event", dynamicArray.getJSONObject(i).getString("event"));
                // lastime is read as an int, turned into a string and formatted by DateFormatter
                // with the yyyy/MM/dd pattern.
                item.put("date", DateFormatter.formatTimestamp(String.valueOf(dynamicArray.getJSONObject(i).getInt("lastime")), "yyyy/MM/dd"));
                item.put("username",username);
                item.put("icon",FileUtil.getFileType(jsonObject.getString("filename")));
                // Rows are appended, never replaced here; a fresh list needs items cleared first,
                // as the refresh listener does.
                items.add(item);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // On a parse error the stack trace is printed and notifyDataSetChanged is skipped;
            // rows already appended stay in items.
            e.printStackTrace();
        }
    }

    /**
     * 向后台下载服务发送消息
     * 
     * @param obj 消息内容
     */
    public void sendToService(Object obj) {
        try {
            Message message = new Message();
            // Message code 1 carries the download map to DownloadService through the Messenger
            // stored by DynamicServiceConnection.
            message.what = 1;
            message.obj = obj;
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Unbinds only if onServiceConnected has run, using the application context that performed
        // the bind.
        if (bound) {
            getApplicationContext().unbindService(connection);
            bound = false;
        }
    }

    @Override
    protected void onStart() {
        // Binding goes through the application context, and BIND_AUTO_CREATE starts
        // DownloadService if it is not yet running; the result arrives in
        // DynamicServiceConnection.
        super.onStart();
        // 绑定后台下载服务
        getApplicationContext().bindService(new Intent(this, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(FileUtil.isNetworkConnected(FriendDynamic.this)){
            // Read through parent's adapter, which accounts for the list's header and footer
            // positions, so position needs no offset here.
            HashMap<String, Object> item = (HashMap<String, Object>) parent.getAdapter().getItem(position);
            if (item == null) return; // the pull header or the "more" footer
            HashMap<String, Object> downloadData = new HashMap<String, Object>();
            downloadData.put("",(String)item.get(""));
            downloadData.put("file_name",item.get("filename"));
            showDownloadDialog("是否下载该文件？", downloadData);
        }
    }


    private void showDownloadDialog(String msg,final HashMap<String,Object> data) {
        // Each prompt builds its own dialog; the confirm and cancel listeners both receive it so
        // either can dismiss it.
        final com.galronia.qjwm.view.widget.LoadingDialog dialog = new com.galronia.qjwm.view.widget.LoadingDialog(FriendDynamic.this);
        dialog.setTitleText("");
        dialog.setContentText(msg);
        dialog.setOkText("");
        dialog.setCancelText("");
        dialog.setOkListener(new DynamicConfirmListener(this, data, dialog));
        dialog.setCancelListener(new DynamicCancelListener(this, dialog));
        dialog.showPopup();
    }
}
