/*
 * Lets the user pick a destination folder on the remote disk and returns it to the caller as an
 * activity result. folderStack holds the path from the root folder to the current one, each entry
 * a map of fid, folder_name and a status flag. enterFolder requests a listing and may push an
 * entry. When a listing arrives through handleMessage, showFolderList fills the list and
 * updateNavigation trims the stack to the listed folder and redraws the navigation bar. The select
 * button hands back the top entry of folderStack together with the type extra the activity was
 * started with.
 */
package com.galronia.qjwm.view.activity.explorer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.DiskFileAdapter;
import com.galronia.qjwm.request.FileRequest;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.widget.FileListTitle;
import com.galronia.qjwm.view.widget.FileListTitle.OnTitleClickListener;
import com.galronia.qjwm.view.widget.FolderNameDialog;
import com.galronia.qjwm.view.widget.NavigationBar;
import com.galronia.qjwm.view.widget.NavigationBar.OnNavClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiskFileExplorer extends BaseActivity implements OnClickListener,
		OnItemClickListener,OnTitleClickListener,OnNavClickListener{
	private ListView listView;
	private NavigationBar navigationBar;
	private ArrayList<HashMap<String,Object>> folderItems;
	private DiskFileAdapter adapter;
	private FileListTitle titleBar;
	private Button selectButton;
	private LinearLayout cancelButton;
	FolderNameDialog dialog;
	List<HashMap<String,String>> folderStack;
	FileRequest api;
	private boolean requestDone = false; 
	private String type = "" ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explorer_disk_fileexplorer);
		// Copied unchanged into the result Intent so the caller can tell which request this pick
		// answers.
		type = getIntent().getStringExtra("type");
		ActivityStack.getInstance().addActivity(this);
		titleBar = (FileListTitle)findViewById(R.id.title);
		titleBar.setText("选择目标文件夹");
		titleBar.setFileListTitleClickListener(this);
		folderItems = new ArrayList<HashMap<String,Object>>();
		folderStack = new ArrayList<HashMap<String,String>>();
		navigationBar  = (NavigationBar)findViewById(R.id.navgation);
		navigationBar.setOnNavClickListener(this);
		adapter = new DiskFileAdapter(this, folderItems);
		listView = (ListView)findViewById(R.id.file_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		api = new FileRequest(handler);
		// Starts at folder id "0" as the root and pushes its stack entry here, before any listing
		// arrives; updateNavigation relies on this because it reads the top entry.
		enterFolder("0", "千军万马");
		cancelButton = (LinearLayout)findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		selectButton = (Button)findViewById(R.id.selected);
		selectButton.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
	/**
	 * Always requests the listing of path, but changes the stack only when path is new. A status
	 * of "0" marks an entry whose listing has not come back yet, and while the top is "0" no
	 * further entry is pushed. So tapping A and then B before A's listing returns leaves the stack
	 * as [root, A], even though B is requested too.
	 */
	private void enterFolder(String path,String folder_name){
		api.listFiles(path , "0", ""); 
		int len = folderStack.size() ;
		for(int i=0;i<len;i++){
			// A fid already on the stack, as from a navigation click, is not pushed again;
			// updateNavigation pops back to it once its listing arrives.
			if(folderStack.get(i).get("fid").equals(path)){
				return;
			}
		}
		if(len == 0||!folderStack.get(len-1).get("status").equals("0")){
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("fid", path);
			map.put("folder_name", folder_name);
			map.put("status", "0");
			folderStack.add(map);
		}
	}
	/**
	 * Marks the top entry as answered ("1") and drops every entry above the last one whose fid
	 * equals the listed fid. For stack [0, A, B] and fid A, pos is 1 and 3-1-1 = 1 entry is
	 * removed, leaving [0, A]. If no entry matches, nothing is removed. Needs a non-empty stack.
	 */
	private void updateNavigation(String fid){
		int len = folderStack.size();
		ArrayList<HashMap<String,Object>> items = new ArrayList<HashMap<String,Object>>();
		int pos =  -1 ;
		for(int i=0;i<len;i++){
			pos = folderStack.get(i).get("fid").equals(fid)?i:pos ;
		}
		folderStack.get(len-1).remove("status");
		folderStack.get(len-1).put("status", "1");
		if(pos!=-1){
			for(int i=0;i<len-pos-1;i++){
				folderStack.remove(folderStack.size()-1);
			}
		}
		// Rebuilds the bar from scratch using the path and fname keys.
		for(int i=0;i<folderStack.size();i++){
			HashMap<String,Object> item = new HashMap<String,Object>();
			item.put("path", folderStack.get(i).get("fid"));
			item.put("fname", folderStack.get(i).get("folder_name"));
			items.add(item);
		}
		navigationBar.setItems(items);
		selectButton.setText("已选定:"+folderStack.get(folderStack.size()-1).get("folder_name"));
	}
	@Override 
	public void handleMessage(Message msg) {
		requestDone = true ;
		super.handleMessage(msg);
		switch (msg.what) {
		// Code 3 carries a folder listing as JSON; code 5 re-requests the listing of the folder on
		// top of the stack.
		case 3:
			showFolderList((JSONObject)msg.obj);
			
			break;
		case 5:
			api.listFiles(folderStack.get(folderStack.size()-1).get("fid"), "0", "");
			break ;
		default:
			break;
		}
	}
	private void showFolderList(JSONObject response){
		folderItems.clear();
		try {
			JSONArray list = response.getJSONArray("folderlist");
			// Walks the array backwards, so rows appear in the reverse of the order received.
			for(int i=list.length()-1;i>=0;i--){
				JSONObject element = list.getJSONObject(i);
				HashMap<String, Object> item = new HashMap<String ,Object>();
				item.put("file_name", element.getString("foldername"));
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// updatetime is in seconds; multiplying by 1000 gives the milliseconds Date
				// expects, so "1" becomes 1000 ms past the epoch. parseInt limits the value to the
				// int range.
				long  time=Integer.parseInt(element.getString("updatetime"));
				Date date = new Date(time*(long)1000);
				String transferTime = formatter.format(date);
				item.put("file_info", transferTime);
				item.put("file_type", "folder");
				item.put("fid", element.getString("fid"));
				folderItems.add(item);
			}
			// The response's own fid, not the requested one, decides where the stack is trimmed.
			// On a JSONException this step is skipped and the rows parsed so far are still shown.
			updateNavigation(response.getString("fid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		if(v == cancelButton){
			finish();
		}else if(v==selectButton){
			Intent data = new Intent();
			// Returns whatever folder is on top of the stack, which may be one whose listing is
			// still pending.
			data.putExtra("fid", folderStack.get(folderStack.size()-1).get("fid"));
			data.putExtra("folder_name", folderStack.get(folderStack.size()-1).get("folder_name"));
			data.putExtra("type", type);
			setResult(RESULT_OK, data);
			finish();
		}
	}
	@Override
	public void onNavClick(int index, String path) {
		String folder_name = "";
		// Keeps the name of the last matching entry. The bar's paths come from the stack, so
		// enterFolder only re-requests the listing and updateNavigation later pops back to it.
		for(int i=0;i<folderStack.size();i++){
			folder_name = folderStack.get(i).get("fid").equals(path)?folderStack.get(i).get("folder_name"):folder_name;
		}
		enterFolder(path, folder_name) ;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		HashMap<String,Object> item = (HashMap<String,Object>)adapter.getItem(pos);
		enterFolder((String)item.get("fid"),(String)item.get("file_name"));
	}
	@Override
	public void onTitleClick(int index) {
		// Index 0 steps back in the navigation bar, or closes the activity at the root. Index 1
		// opens the new-folder dialog, whose listener reads dialog and the top fid from this
		// activity.
		if(index == 0){
			if(!navigationBar.isAtRoot() ){
				navigationBar.goBack();
			}else{
				finish();
			}
		}else if(index==1){
			dialog=new FolderNameDialog(this);
			dialog.setDialogListener(new NewFolderListener(DiskFileExplorer.this));
			dialog.show();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while the bar is below the root; at the root it falls through and
		// closes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			if(!navigationBar.isAtRoot()){
				navigationBar.goBack();
				return true ;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
