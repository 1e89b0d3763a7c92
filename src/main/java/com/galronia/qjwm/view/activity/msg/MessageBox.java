/*
 * Shows the message list and runs its selection mode, read marking and deletion. onCreate requests
 * the first page and the read/unread counts through MessageRequest. The replies come back to
 * handleMessage by what code and update the shared messages list that backs the adapter. Each row
 * is a map whose "selectstatus" is 0 outside selection mode, 1 when unchecked and 2 when checked.
 * onSelect, the title bar menus and the tool bar move rows between these values and keep the title
 * and tool bar in step. Status changes go out as requests, and rows change when a reply reports
 * success.
 */
package com.galronia.qjwm.view.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.MessageListAdapter;
import com.galronia.qjwm.request.MessageRequest;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.file.FileList;
import com.galronia.qjwm.view.widget.MessageToolBar;
import com.galronia.qjwm.view.widget.NavTitle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageBox extends BaseActivity implements
		MessageListAdapter.OnSelectListener,
		MessageToolBar.ToolBarListener,
		NavTitle.OnNavBackClickListener {

	private ListView messageList;
	/**
	 * These rows are shared with the adapter and MessageItemClickListener; each map holds the
	 * server fields plus "selectstatus".
	 */
	ArrayList<HashMap<String, Object>> messages;
	MessageListAdapter adapter;
	private int page = 1;
	MessageRequest messageApi;
	private JSONArray messageArray;
	private MessageToolBar toolBar;
	/**
	 * Holds the semicolon-joined ids that onRemove builds.
	 */
	private String selectedIds="";
	private NavTitle navTitle;
	/**
	 * Holds the sum of the unread and read counts from the what-14 reply; refreshSelectionState
	 * compares the checked count against it.
	 */
	private int totalCount;
	public static MessageBox instance;
	
	public int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_msgbox);
		ActivityStack.getInstance().addActivity(this);
		instance=this;
		navTitle = (NavTitle) findViewById(R.id.navTitle1);
		navTitle.setOnNavBackClickListener(this);
		navTitle.setMode(NavTitle.NavMode.MSGNOMAL);	
		toolBar = (MessageToolBar) findViewById(R.id.msg_toolbar);
		toolBar.hideImmediately();
		toolBar.setOnToolBarListener(this);
		messageList = (ListView) findViewById(R.id.message_list);
		messages = new ArrayList<HashMap<String, Object>>();
		messageApi = new MessageRequest(handler);
		// The list reply arrives in handleMessage as what 3 and the counts as what 14.
		messageApi.requestMessageList(String.valueOf(page));
		messageApi.requestMessageCount();
		adapter = new MessageListAdapter(this, messages);
		adapter.setSelectListener(this);
		messageList.setAdapter(adapter);
		messageList.setOnItemClickListener(new MessageItemClickListener(this));
	}

	@Override  
    protected void onActivityResult(final int requestCode,  
            final int resultCode, final Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // MessageDetail sets RESULT_OK after a successful delete and puts the deleted id under
        // "result"; the first row with that id is dropped.
        switch (resultCode) {  
        case RESULT_OK:  
            final String result = data.getExtras().getString("result");  
            for(int i=0;i<messages.size();i++){
            	if(messages.get(i).get("id").equals(result)){
            		messages.remove(i);
            		adapter.notifyDataSetChanged();
            		break;
            	}
            }  
        }  
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
	public void onBackPressed() {
		// In SELECT or SELECTALL mode, back first leaves selection mode and resets the rows, title
		// and tool bar; in any other mode it closes the screen.
		if (navTitle.getMode() == NavTitle.NavMode.SELECT
				|| navTitle.getMode() == NavTitle.NavMode.SELECTALL) {
			clearSelection();
			navTitle.setMode(NavTitle.NavMode.MSGNOMAL);
			navTitle.setText("消息中心");
			toolBar.hide();
		} else {
			finish();
		}
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	/**
	 * what 3 is the list, 4 is a status-change reply carrying its request params under "param",
	 * and 14 is the counts.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3: {
			JSONObject response = (JSONObject) msg.obj;
			loadMessages(response);
			break;
		}
		case 4: {
			JSONObject response = (JSONObject) msg.obj;
			Object extra = msg.getData().get("param");
			handleMessageResult(response, (HashMap<String, String>) extra);
			break;
		}
		case 14:{
			JSONObject response = (JSONObject) msg.obj;
			try {
				// The counts are cast to Integer, so they must arrive as JSON integers; for
				// example, 3 unread and 5 read give a totalCount of 8.
				int unRead = (Integer) response.get("unReadCount");
				int read=(Integer) response.get("ReadedCount");				
				totalCount = unRead + read ;
				System.out.println(totalCount);
			} catch (JSONException e) {
				e.printStackTrace();
			}		
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Replaces the list with the reply's "message" array and starts every row at "selectstatus" 0;
	 * on a JSONException the adapter is not notified.
	 */
	private void loadMessages(JSONObject response) {
		messages.clear();
		try {
			messageArray = response.getJSONArray("message");
			for (int i = 0; i < messageArray.length(); i++) {
				HashMap<String, Object> message = new HashMap<String, Object>();
				message.put(
						"id",
						messageArray.getJSONObject(i).getString("id"));
				message.put("authorid", messageArray.getJSONObject(i)
						.getInt("authorid"));
				message.put("author",
						messageArray.getJSONObject(i).getString("author"));
				message.put("numbers",
						messageArray.getJSONObject(i).getInt("numbers"));
				message.put("message",
						messageArray.getJSONObject(i).getString("message"));
				message.put("dateline",
						messageArray.getJSONObject(i).getString("dateline"));
				message.put("status",
						messageArray.getJSONObject(i).getInt("status"));
				message.put("selectstatus", 0);
				messages.add(message);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For a successful status "1" reply, rows whose id equals "msgids" get status 1, and the
	 * unread counter and badge are lowered. For "-1", "msgids" is split on ';' and the matching
	 * rows are removed; in every other case the adapter is only refreshed.
	 */
	private void handleMessageResult(JSONObject response,HashMap<String, String> extra) {
		try {	
			if(response.getString("msg").equals("成功")&&extra.get("status").equals("1")){
				System.out.println("=================================mark as read====================");
				for(int i=0;i<messages.size();i++){
					if(messages.get(i).get("id").equals(extra.get("msgids"))){
						messages.get(i).remove("status");
						messages.get(i).put("status", 1);
						FileList.unreadCount--;
						MainActivityGroup.instance.updateBadge(FileUtil.getBadgeCount());
					}
				}
			}else if(response.getString("msg").equals("成功")&&extra.get("status").equals("-1")){
				System.out.println("==================================del msg   ===================");
				String[] msgIds=extra.get("msgids").split(";");
				for(int i=0;i<messages.size();i++){
					for(int j=0;j<msgIds.length;j++){
						if(messages.get(i).get("id").equals(msgIds[j])){
							messages.remove(i);
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSelect(int position, int mode) {
		if (mode == 0) {
			navTitle.setMode(NavTitle.NavMode.SELECT);
			toolBar.show();
			selectSingle(position);
			refreshSelectionState();
		} else if (mode == 1) {
			messages.get(position).remove("selectstatus");
			messages.get(position).put("selectstatus", 2);
			adapter.notifyDataSetChanged();
			refreshSelectionState();
		} else if (mode == 2) {
			messages.get(position).remove("selectstatus");
			messages.get(position).put("selectstatus", 1);
			adapter.notifyDataSetChanged();
			refreshSelectionState();
		}
	}

	/**
	 * Counts the rows whose "selectstatus" is 2. With none checked it leaves selection mode; when
	 * the count equals totalCount it switches to SELECTALL; otherwise only the count text changes.
	 * For example, with totalCount 8, eight checked rows give SELECTALL and three give the count
	 * text.
	 */
	private void refreshSelectionState() {
		int checkedCount = 0;
		for (int i = 0; i < messages.size(); i++) {
			if (Integer.parseInt(messages.get(i).get("selectstatus")
					.toString()) == 2) {
				checkedCount++;
			}
		}
		if (checkedCount == 0) {
			clearSelection();
			navTitle.setMode(NavTitle.NavMode.MSGNOMAL);
			navTitle.setText("消息中心");
			toolBar.hide();
		}
		else if(checkedCount==totalCount){
			navTitle.setMode(NavTitle.NavMode.SELECTALL);
			navTitle.setText("已选定" + checkedCount + "个");
		}else {
			navTitle.setText("已选定" + checkedCount + "个");
		}
	}

	/**
	 * Puts every row back to 0 and sets the adapter index to 0, which MessageItemClickListener
	 * requires before it opens a message.
	 */
	private void clearSelection() {
		for (int i = 0; i < messages.size(); i++) {
			messages.get(i).remove("selectstatus");
			messages.get(i).put("selectstatus", 0);
		}
		adapter.notifyDataSetChanged();
		adapter.setSelectedIndex(0);
	}

	/**
	 * Checks the tapped row and unchecks all the others, then sets the adapter index to 1 so that
	 * row taps stop opening the detail screen.
	 */
	private void selectSingle(int position) {
		for (int i = 0; i < messages.size(); i++) {
			messages.get(i).remove("selectstatus");
			if (i != position) {
				messages.get(i).put("selectstatus", 1);
			} else {
				messages.get(i).put("selectstatus", 2);
			}
		}
		adapter.notifyDataSetChanged();
		adapter.setSelectedIndex(1);
	}

	@Override
	public void onNavBack(int menu) {
		if (menu == 0) {
			if(navTitle.getMode()==NavTitle.NavMode.MSGNOMAL){
				finish();
			}else{
				navTitle.setMode(NavTitle.NavMode.MSGNOMAL);
				navTitle.setText("消息中心");
				toolBar.hide();
				clearSelection();
			}
		} else if (menu == 1) {
			if ((navTitle.getMode() == NavTitle.NavMode.SELECT
					|| navTitle.getMode() == NavTitle.NavMode.MSGNOMAL) && !messages.isEmpty()) {
				selectAll();
				navTitle.setMode(NavTitle.NavMode.SELECTALL);
				if (toolBar.visibleState == 0) {
					toolBar.show();
				}
			} else if (navTitle.getMode() == NavTitle.NavMode.SELECTALL) {
				navTitle.setMode(NavTitle.NavMode.MSGNOMAL);
				navTitle.setText("消息中心");
				toolBar.hide();
				clearSelection();
			}
		}
	}

	/**
	 * Checks every row and recounts so the title shows the count; onNavBack sets SELECTALL
	 * afterwards either way.
	 */
	private void selectAll() {
		for (int i = 0; i < messages.size(); i++) {
			messages.get(i).remove("selectstatus");
			messages.get(i).put("selectstatus", 2);
		}
		adapter.notifyDataSetChanged();
		refreshSelectionState();
	}

	@Override
	public void onRead() {
		for (int i = 0; i < messages.size(); i++) {
			if ((Integer) messages.get(i).get("selectstatus") == 2) {				
				if ((Integer) messages.get(i).get("status") == 0) {
				String msgId = (String) messages.get(i).get("id");							
				messageApi.changeMessageStatus(msgId, "1");
				}else{
					System.out.println("==========================msg has been marked=============");
				}
			}
		}
		navTitle.setMode(NavTitle.NavMode.MSGNOMAL);
		navTitle.setText("消息中心");
		clearSelection();		
		toolBar.hide();
	}

	@Override
	public void onRemove() {	
		selectedIds = "";
		for (int i = 0; i < messages.size(); i++) {
			if ((Integer) messages.get(i).get("selectstatus") == 2) {
				String msgId = (String) messages.get(i).get("id");
				selectedIds += msgId;
				selectedIds += ";";
			}
		}
		// strip the trailing separator
		if (selectedIds.length() > 0) {
			selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
		}
		messageApi.changeMessageStatus(selectedIds, "-1");
		navTitle.setMode(NavTitle.NavMode.MSGNOMAL);
		navTitle.setText("消息中心");
		clearSelection();		
		toolBar.hide();
	}
}
