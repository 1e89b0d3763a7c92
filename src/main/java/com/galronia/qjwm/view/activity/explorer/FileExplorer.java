/*
 * Lets the user browse local storage, pick files and queue them for upload into a chosen remote
 * folder. openDirectory lists a directory into fileItems, and each row's selectstatus drives the
 * title bar's selection mode and the count on the upload button. Pressing upload asks FileRequest
 * for the names already in the target folder. The reply arrives in handleMessage and goes to
 * uploadFiles, which aborts on a name clash and otherwise sends each acceptable file to the bound
 * UploadService through its Messenger. The target folder starts as the root or the one passed in
 * the Intent, and can be changed by picking one in DiskFileExplorer.
 */
package com.galronia.qjwm.view.activity.explorer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.FileListAdapter;
import com.galronia.qjwm.adapter.FileSelectAdapter.OnItemSelectListener;
import com.galronia.qjwm.request.FileRequest;
import com.galronia.qjwm.service.UploadService;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.activity.file.FileTransferList;
import com.galronia.qjwm.view.widget.FileListTitle;
import com.galronia.qjwm.view.widget.FileListTitle.Mode;
import com.galronia.qjwm.view.widget.FileListTitle.OnTitleClickListener;
import com.galronia.qjwm.view.widget.NavigationBar;
import com.galronia.qjwm.view.widget.NavigationBar.OnNavClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileExplorer extends BaseActivity implements OnClickListener,OnItemClickListener,
OnItemSelectListener,OnTitleClickListener,OnNavClickListener{
	private ListView fileListView;
	private FileListAdapter fileAdapter;
	private NavigationBar navigationBar;
	private ArrayList<HashMap<String,Object>> fileItems;
	private FileListTitle titleBar;
	private Button uploadButton;
	private LinearLayout folderSelector;
	private TextView folderNameView;
	/**
	 * Set and cleared by FileExplorerServiceConnection; null until the service is connected.
	 */
	Messenger messenger = null;
	private FileRequest api;
	boolean bound = false;
	private ServiceConnection connection = new FileExplorerServiceConnection(this);
	/**
	 * Remote folder id that files are uploaded into. "0" is the root, replaced by the launch
	 * extras or by the DiskFileExplorer result.
	 */
	private String folderId = "0";
	private String folderName = "千军万马";
	private String from;
	/**
	 * Wraps data in a message with what = 1 and posts it to the service. Needs messenger to be
	 * set, which means the service must already be connected.
	 */
	public void sendToService(Object data){
		try {
			Message msg = new Message();
			msg.what=1;
			msg.obj=data;
			messenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bound){
			unbindService(connection);
			bound=false;
		}
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Binds on every start. BIND_AUTO_CREATE creates the service if it is not running, and the
		// connection object records the Messenger.
		Intent intent = new Intent(this,UploadService.class);
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explorer_fileexplorer);
		ActivityStack.getInstance().addActivity(this);
		initViews();
	}
	private void initViews(){
		Intent intent = getIntent();
		String folder_name = intent.getStringExtra("folder_name");
		String fid = intent.getStringExtra("fid");
		// Read by uploadFiles, which opens the transfer list afterwards only when this equals
		// "FileList".
		from = intent.getStringExtra("from");
		titleBar = (FileListTitle)findViewById(R.id.title);
		titleBar.setText("请选择上传");
		titleBar.setFileListTitleClickListener(this);
		
		fileListView = (ListView)findViewById(R.id.file_list);
		navigationBar = (NavigationBar)findViewById(R.id.navgation);
		navigationBar.setOnNavClickListener(this);
		fileListView.setOnItemClickListener(this);
		fileItems = new ArrayList<HashMap<String,Object>>();
		fileAdapter = new FileListAdapter(this, fileItems);
		fileAdapter.setOnSelectListener(this);
		uploadButton = (Button)findViewById(R.id.upload);
		uploadButton.setOnClickListener(this);
		folderNameView = (TextView)findViewById(R.id.folder_name);
		// fid replaces the root target only when a folder name is also passed.
		if(folder_name!=null){
			this.folderId = fid;
			this.folderName = folder_name;
			folderNameView.setText(folderName);
		}
		folderSelector = (LinearLayout)findViewById(R.id.folder_selector);
		folderSelector.setOnClickListener(this);
		// Browsing starts at the fixed SD-card mount path.
		openDirectory(new File("/mnt/sdcard/"));
		api = new FileRequest(handler);
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Code 10 carries the name list requested by the upload button.
		case 10:
			uploadFiles((JSONObject)msg.obj);
			break;
		default:
			break;
		}
	}
	/**
	 * Works in three steps. First it rejects the whole batch if any selected file's name equals a
	 * remote filename + "." + filetype (for "a" and "txt", "a.txt"). Then it skips and counts
	 * files that FileUtil.checkFileError flags with a nonzero code. Finally it sends the rest as
	 * [absolute path, folderId]. A JSONException skips the name check and uploads anyway.
	 */
	private void uploadFiles(JSONObject response){
		List<File> files = getSelectedFiles();
		int errorFileNumber=0;
		try {
			JSONArray fileList = response.getJSONArray("name");
			for(int i=0;i<files.size();i++){
				for(int j=0;j<fileList.length();j++){
					String fileName = fileList.getJSONObject(j).getString("filename")+"."+fileList.getJSONObject(j).getString("filetype");
					if(files.get(i).getName().equals(fileName)){
						// Returning here keeps the activity open with the selection intact.
						FileUtil.showToast(this, "含有同名文件，请检查后再上传", Toast.LENGTH_SHORT);
						return;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for(int i=0;i<files.size();i++){
			int errorCode = FileUtil.checkFileError(files.get(i));
			if(errorCode!=0){
				errorFileNumber++;
			}else{
				List<String> fileNameAndFolderId = new ArrayList<String>();
				fileNameAndFolderId.add(files.get(i).getAbsolutePath());
				fileNameAndFolderId.add(folderId);
				sendToService(fileNameAndFolderId);
			}
		}	
		if(errorFileNumber!=0)FileUtil.showToast(this, "有"+errorFileNumber+"个文件不符合上传规则，已经为您智能过滤", Toast.LENGTH_SHORT);
		// Closes right after queueing. When from is "FileList" it also opens FileTransferList with
		// type 0.
		finish();
		if(from.equals("FileList")){
			Intent i = new Intent();
			i.putExtra("type",0);
			i.setClass(this, FileTransferList.class);
			startActivity(i);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		HashMap<String,Object> item = (HashMap<String,Object>)fileAdapter.getItem(pos);
		File file = (File)item.get("file");
		// Unreadable entries show a notice and stop here. Readable directories open, while plain
		// files do nothing on a row click because they are selected through the adapter's
		// onSelect.
		if(!file.canRead()){
			new AlertDialog.Builder(FileExplorer.this)  
            .setTitle("提示")  
            .setMessage("权限不足")   
            .setPositiveButton(android.R.string.ok,
                    new PermissionDeniedListener(FileExplorer.this)).show();    
			return ;
		}
		if(file.isDirectory()){
			openDirectory(file);
		}
	}
	/**
	 * Requires dir to have a parent, and a parent of "/mnt" marks the top storage level, which
	 * gets a fixed label. Unreadable and hidden entries are skipped. Directories and files are
	 * sorted separately with directories first, so [b.txt, X, a.txt, Y] becomes [X, Y, a.txt,
	 * b.txt]. Every row starts at 0, so updateUploadButton sees a zero count and resets the title
	 * bar to SELECT mode.
	 */
	private void openDirectory(File dir) {
		System.out.println(dir.getParent());
		boolean isRoot = dir.getParent().equals("/mnt");
        List<File> files = new ArrayList<File>();
        List<File> directories = new ArrayList<File>();
        File[] listItems = dir.listFiles();
        if (listItems != null && listItems.length > 0) {
            for (File item : listItems) {
                if (!item.canRead() || item.isHidden()) {
                    continue;
                }
                if (item.isDirectory()) {
                	directories.add(item);
                } else {
                	files.add(item);
                }
            }
        }
        Collections.sort(directories);
        Collections.sort(files);
        directories.addAll(files);
        fileItems.clear();
        int len = directories.size();
        for(int i=0;i<len;i++){
        	HashMap<String,Object> item = new HashMap<String,Object>();
        	item.put("file", directories.get(i));
        	item.put("selectstatus", 0);
        	fileItems.add(item);
        }
        if(isRoot){
        	navigationBar.push(dir.getAbsolutePath(), "存储器");
        }else{
        	navigationBar.push(dir.getAbsolutePath(), dir.getName());
        }
        fileListView.setAdapter(fileAdapter);
        fileAdapter.notifyDataSetChanged();
        updateUploadButton();
	}
	@Override
	public void onNavClick(int index,String path) {
		// openDirectory always pushes the opened path, so the bar is cut at the clicked index
		// first.
		navigationBar.truncateTo(index);
		openDirectory(new File(path));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			if(!navigationBar.isAtRoot()){
				navigationBar.goBack();
				return true ;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	// selectstatus: 0 = not selecting, 1 = selectable but unselected, 2 = selected
	private void selectItem(int pos){
		int len = fileItems.size();
		for(int i=0;i<len;i++){
			fileItems.get(i).remove("selectstatus");
			if(i!=pos){
				fileItems.get(i).put("selectstatus", 1);
			}else{
				fileItems.get(i).put("selectstatus", 2);
			}
		}
		fileAdapter.notifyDataSetChanged();
	}
	private void clearSelection(){
		int len = fileItems.size();
		for(int i=0;i<len;i++){
			fileItems.get(i).remove("selectstatus");
			fileItems.get(i).put("selectstatus", 0);
		}
		fileAdapter.notifyDataSetChanged();
	}
	/**
	 * Marks only non-directories as selected; directories keep their current status.
	 */
	private void selectAllFiles(){
		int len = fileItems.size();
		for(int i=0;i<len;i++){
			if(!((File)fileItems.get(i).get("file")).isDirectory()){
				fileItems.get(i).remove("selectstatus");
				fileItems.get(i).put("selectstatus", 2);
			}
		}
		fileAdapter.notifyDataSetChanged();
		updateUploadButton();
	}
	/**
	 * Counts rows at 2. At zero it leaves selection mode by switching to SELECT and resetting
	 * every row to 0, so deselecting the last file also ends selection. Otherwise the count is
	 * shown on the button, for example "(3)".
	 */
	private void updateUploadButton(){
		int len = fileItems.size();
		int count = 0 ;
		for(int i=0;i<len;i++){
			if(Integer.parseInt(fileItems.get(i).get("selectstatus").toString())==2){
				count++ ;
			}
		}
		System.out.println("count:"+count);
		if(count==0){
			titleBar.setMode(Mode.SELECT);
			clearSelection();
			uploadButton.setText("上传");
		}else{
			uploadButton.setText("上传("+count+")");
		}
	}
	@Override
	public void onSelect(int pos,int type) {
		if(type==0){
			titleBar.setMode(Mode.UPLOAD);
			selectItem(pos);
			updateUploadButton();
		}else if(type==1){
			fileItems.get(pos).remove("selectstatus");
			fileItems.get(pos).put("selectstatus", 2);
			fileAdapter.notifyDataSetChanged();
			updateUploadButton();
		}else if(type==2){
			fileItems.get(pos).remove("selectstatus");
			fileItems.get(pos).put("selectstatus", 1);
			fileAdapter.notifyDataSetChanged();
			updateUploadButton();
		}
	}
	@Override
	public void onTitleClick(int index) {
		// Index 0 cancels selection in UPLOAD mode, and otherwise goes back or closes at the root.
		// Index 1 toggles between cancelling selection and selecting every file.
		if(index==0){
			if(titleBar.getMode()==Mode.UPLOAD){
				titleBar.setMode(Mode.SELECT);
				clearSelection();
				updateUploadButton();
			}else if(titleBar.getMode()==Mode.SELECT){
				if(!navigationBar.isAtRoot()){
					navigationBar.goBack();
				}else{
					finish();
				}
			}
		}else if(index==1){
			if(titleBar.getMode()==Mode.UPLOAD){
				titleBar.setMode(Mode.SELECT);
				clearSelection();
				updateUploadButton();
			}else if(titleBar.getMode()==Mode.SELECT){
				titleBar.setMode(Mode.UPLOAD);
				selectAllFiles();
			}
		}
	}
	private List<File> getSelectedFiles(){
		List<File> files = new ArrayList<File>();
		int len = fileItems.size();
		for(int i=0;i<len;i++){
			// Unboxes a status stored as an Integer; every status is put as an int literal, so the
			// cast holds.
			if((Integer)fileItems.get(i).get("selectstatus")==2){
				files.add((File)fileItems.get(i).get("file"));
			}
		}
		return files;
	}
	private void updateFolderName(){
		folderNameView.setText(folderName);
	}
	@Override
	public void onClick(View view) {
		if(view == uploadButton){
			// The upload itself starts only when this name list comes back as code 10 in
			// handleMessage.
			api.fetchNameList(this.folderId);
		}else if(view == folderSelector){
			Intent intent = new Intent();
			intent.setClass(this, DiskFileExplorer.class);
			// Request code 0 is what onActivityResult checks for the picked folder.
			startActivityForResult(intent, 0);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// DiskFileExplorer's result carries fid and folder_name, which replace the upload
			// target and its label.
			if(requestCode==0){
				Bundle extra = data.getExtras();
				this.folderId = extra.getString("fid");
				this.folderName = extra.getString("folder_name");
				updateFolderName();
			}
			break;

		default:
			break;
		}
	}
}
