/*
 * Front for the file endpoints: each public method queues one task on the shared pool, and the
 * tasks read the URL constants and the client field here. listFiles and filterFileList first look
 * up a cached reply in FileListManager. If one exists, they send it to the handler on the caller's
 * thread before queuing the refresh, so the same code can arrive twice. The cache key joins a URL
 * with a params array, and that array is also handed to the task so writes land under the same
 * key.
 */
package com.galronia.qjwm.request;

import org.json.JSONObject;

import com.galronia.qjwm.api.AuthApi;
import com.galronia.qjwm.util.FileListManager;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.view.MessageHub;

public class FileRequest extends BaseRequest {
	static final String searchUrl = FileUtil.apiUrl + "file/filesearch";
	static final String listUrl = FileUtil.apiUrl + "file/filelist";
	static final String folderAddUrl = FileUtil.apiUrl + "file/folderadd";
	static final String fileDeleteUrl = FileUtil.apiUrl + "file/filedelete";
	static final String fileMoveUrl = FileUtil.apiUrl + "file/filemove";
	static final String fileRenameUrl = FileUtil.apiUrl + "file/filerename";
	static final String fileNameListUrl = FileUtil.apiUrl + "file/filenamelist";
	static final String moveVerifyUrl = FileUtil.apiUrl + "file/filemoveverification";
	static final String filterUrl = FileUtil.apiUrl + "file/filelistfilter";
	static final String statusUrl = FileUtil.apiUrl + "file/filestatus";
	static final String allFolderListUrl = FileUtil.apiUrl + "file/allfolderlist";
	static final String fileStickUrl = FileUtil.apiUrl + "file/filestick";
	/**
	 * Package-visible so the tasks can call requestJson on it; each FileRequest creates its own.
	 */
	AuthApi client = new AuthApi();
	public FileRequest(MessageHub handler) {
		super(handler);
	}
	public void searchFiles(String key,String page) {
		executor.submit(new FileSearchTask(this,key,page));
	}
	public void listFiles(String fid,String type,String page) {
		// The fixed "10000" is part of the cache key only; the array goes unchanged to
		// FilePageTask, so both sides build the same key.
		String[] params = {UserSession.getInstance().getUid(),fid,type,page,"10000"};
		// deliver the cached list first, then refresh it from the server
		String str = FileListManager.getInstance().get(FileUtil.joinWithUnderscore(listUrl,params));
		if (str!=null) {
			try {
				JSONObject json = new JSONObject(str);
				// Sent before the refresh task is submitted, so the cached list is queued to the
				// handler ahead of the network reply.
				handleOkOnlyWithParams(json, null, 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		executor.submit(new FilePageTask(this,fid,type,page,params));
	}
	public void addFolder(String parentId,String name) {
		// The task takes name before parentId, the reverse of this method's parameters.
		executor.submit(new CreateFolderTask(this,name,parentId));
	}
	public void deleteItem(String ids,String from,String to) {
		executor.submit(new ModifyTypeTask(this,ids,from,to));
	}
	public void moveFile(String id,String folderId,String type) {
		executor.submit(new MoveFileTask(this,id,folderId,type));
	}
	public void renameFile(String id,String name,String type,String parentId) {
		// The task takes parentId before name, unlike this method's order.
		executor.submit(new RenameFileTask(this,id,parentId,name,type));
	}
	public void fetchFileList(String type) {
		executor.submit(new ListTypeTask(this,type));
	}
	public void fetchNameList(String parentId) {
		executor.submit(new ChildAppListTask(this,parentId));
	}
	/**
	 * Same name as the one-argument overload but queues ChildAppTypedTask, which also receives the
	 * type.
	 */
	public void fetchNameList(String parentId,String type) {
		executor.submit(new ChildAppTypedTask(this,parentId,type));
	}
	public void verifyMove(String fid) {
		executor.submit(new FileMoveVerifyTask(this,fid));
	}
	public void filterFileList(String type) {
		String[] params = {UserSession.getInstance().getUid(),type};
		// deliver the cached list first, then refresh it from the server
		String str = FileListManager.getInstance().get(FileUtil.joinWithUnderscore(filterUrl,params));
		if (str!=null) {
			try {
				JSONObject json = new JSONObject(str);
				// Code 8 matches what FileFilterTask sends, so the handler treats cached and fresh
				// replies alike.
				handleOkOnlyWithParams(json, null, 8);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		executor.submit(new FileFilterTask(this,type,params));
	}
	public void setFileStatus(String sid,String type,String status) {
		executor.submit(new FileStatusTask(this,sid,type,status));
	}
	public void listAllFolders() {
		executor.submit(new AllFolderListTask(this));
	}
	public void stickFile(String fid,String type,String isStick) {
		executor.submit(new FileStickTask(this,fid,type,isStick));
	}
}
