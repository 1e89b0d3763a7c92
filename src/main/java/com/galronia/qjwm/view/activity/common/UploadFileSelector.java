/*
 * Lets the user pick local files, checks them against the names already in a chosen remote folder,
 * and queues the rest on the upload service. A background thread scans the files and posts them to
 * scanHandler. A FileRequest reports server names back through handleMessage: code 3 marks local
 * files already on the server and fills the not-uploaded tab, and code 10 runs the upload. Both
 * tabs share the same map objects, each keyed by "file", "uploadstatus" and "selectstatus", so
 * selectedFiles sees a selection made on either tab. The upload service is bound in onStart and
 * unbound in onDestroy.
 */
package com.galronia.qjwm.view.activity.common;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.FileSelectAdapter;
import com.galronia.qjwm.adapter.SelectableFileAdapter;
import com.galronia.qjwm.request.FileRequest;
import com.galronia.qjwm.service.UploadService;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.FileScanner;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.activity.explorer.DiskFileExplorer;
import com.galronia.qjwm.view.activity.file.FileTransferList;
import com.galronia.qjwm.view.widget.FileListTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileSelector extends BaseActivity implements View.OnClickListener,FileSelectAdapter.OnItemSelectListener,FileListTitle.OnTitleClickListener{
	
	private FileListTitle title;
	private Button uploadButton; 
	
	private LinearLayout notUploadTab,allTab,folderSelector;
	private TextView notUploadTabText,allTabText,folderNameText;
	private ListView fileList;
	
	/**
	 * Target folder id sent with every upload; it is replaced only when the launching intent
	 * carries a folder name or the folder picker returns one.
	 */
	private String folderId = "0";
	private String folderName = "千军万马";
	private String source;
	/**
	 * 0 shows notUploadFiles and any other value shows allFiles; see currentList.
	 */
	private int currentTab = 0;
	
	FileRequest fileRequest;
	Messenger serviceMessenger;
	boolean serviceBound;
	private ServiceConnection connection = new FileSelectorConnection(this);
	
	/**
	 * Each map is one scanned file; notUploadFiles holds references to these same maps, not
	 * copies.
	 */
	ArrayList<HashMap<String, Object>> allFiles;
	private ArrayList<HashMap<String, Object>> serverFiles;
	ArrayList<HashMap<String, Object>> notUploadFiles;
	
	SelectableFileAdapter adapter;
	
	private Handler scanHandler = new UploadFileSelectorHandler(UploadFileSelector.this);
	
	// 把上传任务交给已绑定的上传服务
	public void sendToService(Object obj) {
		try {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = obj;
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_upload_file_selector);
		
		ActivityStack.getInstance().addActivity(this);
		
		Intent i = getIntent();
		// Defaults to 2 when the caller passes no type; the value becomes the message code of the
		// scan result.
		int type = i.getIntExtra("type", 2);
		String fn = i.getStringExtra("folder_name");
		String fid = i.getStringExtra("fid");
		source = i.getStringExtra("from");
		
		title = (FileListTitle) findViewById(R.id.title);
		title.setFileListTitleClickListener(this);
		
		notUploadTab = (LinearLayout) findViewById(R.id.tab_not_upload);
		allTab = (LinearLayout) findViewById(R.id.tab_all);
		notUploadTabText = (TextView) findViewById(R.id.tab_not_upload_text);
		allTabText = (TextView) findViewById(R.id.tab_all_text);
		notUploadTab.setOnClickListener(this);
		allTab.setOnClickListener(this);
	
		folderNameText = (TextView) findViewById(R.id.folder_name);
		folderSelector = (LinearLayout) findViewById(R.id.folder_selector);
		folderSelector.setOnClickListener(this);	
		uploadButton = (Button) findViewById(R.id.upload);
		uploadButton.setOnClickListener(this);
		
		
		// The folder id is taken only together with a name, so a bare "fid" is ignored and the
		// default folder stays.
		if(fn!=null)	
		{
			this.folderId = fid;
			this. folderName = fn;
			showFolderName();
		}
		
		fileList = (ListView) findViewById(R.id.file_list);
		allFiles = new ArrayList<HashMap<String,Object>>();
		serverFiles = new ArrayList<HashMap<String,Object>>();
		notUploadFiles = new ArrayList<HashMap<String,Object>>();
		
		loadFiles(type);
		// Server replies come back on the base activity's handler and reach handleMessage below.
		fileRequest = new FileRequest(super.handler);
		
		// The adapter is bound to whichever list object currentList returns now; switching tabs
		// builds a new adapter because the other tab is a different list.
		adapter = new SelectableFileAdapter(this, currentList());
		adapter.setOnSelectListener(this);
		fileList.setAdapter(adapter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		bindService(new Intent(UploadFileSelector.this, UploadService.class), connection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(serviceBound) {
			unbindService(connection);
			serviceBound = false;
		}
		ActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Both cases expect msg.obj to be a JSONObject whose "name" array holds objects with
		// "filename" and "filetype".
		switch (msg.what) {
		case 3:
			markUploaded((JSONObject)msg.obj);
			break;
		case 10:
			uploadSelectedFiles((JSONObject)msg.obj);
		}
	}

	private void uploadSelectedFiles(JSONObject jo){
		// If any selected file's name equals "filename.filetype" of a server entry, ignoring case,
		// the whole upload stops with a toast and nothing is sent. For example, a local
		// "Photo.JPG" clashes with a server entry named photo and typed jpg.
		List<File> files = selectedFiles();
		String find = "";
		try {
			JSONArray arr = jo.getJSONArray("name");
			for(int i=0;i<files.size();i++){
				String uploadName = files.get(i).getName();
				for(int j=0;j<arr.length();j++){
					find = arr.getJSONObject(j).getString("filename")+"."+arr.getJSONObject(j).getString("filetype");
					if(uploadName.equalsIgnoreCase(find)){
						FileUtil.showToast(UploadFileSelector.this,"请检查您的文件夹和回收站是否有同名文件再上传", Toast.LENGTH_SHORT);
						return;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Files failing FileUtil.checkFileError are skipped and counted; with five selected and
		// two failing, three paths are sent and the toast reports 2.
		int unMatchFileSize = 0;
		for (int i = 0; i < files.size(); i++) {
			if(FileUtil.checkFileError(files.get(i)) != 0){
				unMatchFileSize += 1;
				continue;
			}
			// The service receives a two-element list: the absolute path first, the folder id
			// second.
			List<String> upload = new ArrayList<String>();
			upload.add(files.get(i).getAbsolutePath());
			upload.add(folderId);
			sendToService(upload);
		}
		if(unMatchFileSize != 0)
			FileUtil.showToast(UploadFileSelector.this, "有"+unMatchFileSize+"个文件不符合上传规则，已经为您智能过滤", Toast.LENGTH_SHORT);
		
			// The selector closes after queuing; only when it was opened with "from" equal to
			// "FileList" does it open the transfer list on its tab 0.
			finish();
			if(source.equals("FileList")){
				Intent intent = new Intent();
				intent.putExtra("type", 0);
				intent.setClass(this, FileTransferList.class);
				startActivity(intent);
			}
	}
	
	

	@Override
	public void onTitleClick(int id) {
		// Both title actions work only in SELECT mode: id 0 closes the screen and id 1 selects
		// every row of the current tab.
		if(id == 0 && title.getMode() == FileListTitle.Mode.SELECT){
			finish();	
		}
		if(id == 1 && title.getMode() == FileListTitle.Mode.SELECT){
			selectAll();
		}
	}

	@Override
	public void onClick(View v) {
		if(v == notUploadTab ){
			switchTab(0);
		}else if(v == allTab){
			switchTab(1);
		}else if(v == folderSelector){
			Intent intent = new Intent();
			intent.setClass(this,DiskFileExplorer.class);
			startActivityForResult(intent,0);
		}else if(v == uploadButton){
			
			// An upload starts by fetching the folder's name list; the actual queueing waits for
			// that reply.
			fileRequest.fetchNameList(folderId);
		}
	}
	
	private void switchTab(int tab){
		if(currentTab != tab){
			// This runs before currentTab changes, so the old tab's rows are reset to 0 and the
			// title and button go back to their idle text.
			clearSelection();
			updateSelectionUi();
			
			currentTab = tab;
			adapter = new SelectableFileAdapter(this, currentList());
			adapter.setOnSelectListener(this);
			fileList.setAdapter(adapter);
		}
		
		if(tab == 0){
			notUploadTabText.setTextColor(0xff222222);
			notUploadTab.setBackgroundResource(R.drawable.transfer_titlebar_upload_tab_pressed);
			allTabText.setTextColor(0xffaaaaaa);
			allTab.setBackgroundResource(R.drawable.transfer_titlebar_download_tab_normal);
		}else{
			notUploadTabText.setTextColor(0xffaaaaaa);
			notUploadTab.setBackgroundResource(R.drawable.transfer_titlebar_upload_tab_normal);
			allTabText.setTextColor(0xff222222);
			allTab.setBackgroundResource(R.drawable.transfer_titlebar_download_tab_pressed);
		}
	}

	@Override
	public void onSelect(int index,int mode) {
		if(mode == 0){
			selectExclusive(index);
			updateSelectionUi();
		}else if(mode == 1){
			currentList().get(index).remove("selectstatus");
			currentList().get(index).put("selectstatus", 2);
			adapter.notifyDataSetChanged();
			updateSelectionUi();
		}else if(mode == 2){
			currentList().get(index).remove("selectstatus");
			currentList().get(index).put("selectstatus", 1);
			adapter.notifyDataSetChanged();
			updateSelectionUi();
		}

	}
	
	/**
	 * Sets the chosen row to 2 and every other row to 1, so exactly one row counts as selected.
	 */
	private void selectExclusive(int id){
		for(int i=0;i<currentList().size();i++){
			currentList().get(i).remove("selectstatus");
			if(i != id)
				currentList().get(i).put("selectstatus", 1);
			else
				currentList().get(i).put("selectstatus", 2);
		}
		adapter.notifyDataSetChanged();
	}

	private void clearSelection(){
		for(int i=0;i<currentList().size();i++){
			currentList().get(i).remove("selectstatus");
			currentList().get(i).put("selectstatus", 0);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Counts rows whose selectstatus is 2; when none remain it resets every row to 0. Every row is
	 * expected to carry a selectstatus value.
	 */
	private void updateSelectionUi(){
		int selectCount = 0;
		for(int i=0;i<currentList().size();i++){

			if(  Integer.parseInt( currentList().get(i).get("selectstatus").toString() ) == 2){
				selectCount += 1 ;
			}
		}
		if(selectCount == 0){
			title.setText("千军万马");
			uploadButton.setText("上传");
			clearSelection();
		}else{
			title.setText("已选定"+selectCount+"个");
			uploadButton.setText("上传("+selectCount+")");
		}
	}
	
	private void selectAll(){
		int filesCount = currentList().size();
		for(int i=0;i<filesCount;i++){
			currentList().get(i).remove("selectstatus");
			currentList().get(i).put("selectstatus", 2);
		}
		adapter.notifyDataSetChanged();
		updateSelectionUi();
	}
	
	private void showFolderName(){
		folderNameText.setText(folderName);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			if(requestCode == 0){
				Bundle b = data.getExtras();
				folderId = b.getString("fid");
				folderName = b.getString("folder_name");
				showFolderName();
			}
		}
	}

	private void loadFiles(int type) {
		// Clears the list before the scan so stale entries are not kept while loading.
		allFiles.clear();
		showLoading("正在努力加载数据...");
		new FileLoadThread(type).start();
	}

	private class FileLoadThread extends Thread{
		private int type = 0;
		public FileLoadThread(int type){
			this.type = type;
		}
		@Override
		public void run() {
			Looper.prepare();
			List<File> files = FileScanner.getInstance().getFiles();
			Message msg = new Message();
			msg.what = type;
			msg.obj = files;
			scanHandler.sendMessage(msg);
		}
	}
	
	
	/**
	 * Only notUploadFiles is cleared; serverFiles keeps entries from earlier replies and new ones
	 * are appended after them.
	 */
	private void markUploaded(JSONObject jo) {
		
		notUploadFiles.clear();
		
		try {
			JSONArray arr = jo.getJSONArray("name");
			for(int i=0;i<arr.length();i++){
				JSONObject fileInfo = arr.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("filename", fileInfo.getString("filename"));
				map.put("filetype", fileInfo.getString("filetype"));
				serverFiles.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		int filesCount = allFiles.size();
		int serverCount = serverFiles.size();
		int matchCount = 0;
		
		// The file name is compared with "filename.filetype" exactly, case included, and the break
		// stops at the first match so each local file counts once. With 10 local files and 3
		// matched, the tabs read 未上传(7) and 全部(10).
		for(int i=0;i<filesCount;i++){
			for(int j=0;j<serverCount;j++){
				File file = (File) allFiles.get(i).get("file");
				String nameAndType = serverFiles.get(j).get("filename")+"."+serverFiles.get(j).get("filetype");
				if(file.getName().equals(nameAndType)){
					allFiles.get(i).remove("uploadstatus");
					allFiles.get(i).put("uploadstatus", 1);
					matchCount += 1; 
					break;
				}
			}
		}
		
		// Rebuilds the not-uploaded tab from maps whose uploadstatus is still 0, reusing the same
		// map objects as allFiles.
		for(int i=0;i<filesCount;i++){
			if(  ((Integer) allFiles.get(i).get("uploadstatus")).intValue() == 0 ){
				notUploadFiles.add(allFiles.get(i));
			}
		}
		
		updateTabCounts(filesCount - matchCount, filesCount);
		adapter.notifyDataSetChanged();
	}

	final void updateTabCounts(int notUpload,int all){
		notUploadTabText.setText("未上传("+notUpload+")");
		allTabText.setText("全部("+all+")");
	}
	
	private ArrayList<HashMap<String, Object>> currentList (){
		if(currentTab == 0 ){
			return notUploadFiles;
		}else{
			return allFiles;
		}
	}

	/**
	 * Reads allFiles rather than the current tab; it still finds selections made on the
	 * not-uploaded tab because both lists share the maps.
	 */
	private List<File> selectedFiles() {
		
		List<File> selectedFiles = new ArrayList<File>();
		int filesCount = allFiles.size();
		for(int i=0;i<filesCount;i++){
			if(  ((Integer) allFiles.get(i).get("selectstatus")).intValue() == 2  ){
				selectedFiles.add((File)allFiles.get(i).get("file"));
			}
		}
		return selectedFiles;
	}
}
