/*
 * Drives a cloud-disk file list screen hosted inside a parent activity group. It browses server
 * folders through three parallel stacks (folder ids, parent ids, names), or lists files of one
 * type category. It also lets the user select items to download, share, rename, delete, move or
 * mark. Requests go out through request objects built on the shared handler, and their replies
 * come back to handleMessage keyed by what, which refills the shared items list behind
 * FileSelectAdapter or continues multi-step move and photo-upload flows. Downloads and uploads are
 * handed to services bound in onStart, through Messengers.
 */
package com.galronia.qjwm.view.activity.file;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.FileSelectAdapter;
import com.galronia.qjwm.request.AccountRequest;
import com.galronia.qjwm.request.AppRequest;
import com.galronia.qjwm.request.ClientUpdateRequest;
import com.galronia.qjwm.request.FileRequest;
import com.galronia.qjwm.request.MessageRequest;
import com.galronia.qjwm.service.DownloadService;
import com.galronia.qjwm.service.SyncFileService;
import com.galronia.qjwm.service.SyncMeidaService;
import com.galronia.qjwm.service.UploadService;
import com.galronia.qjwm.util.FileRenamer;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.UpdateHelper;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.view.AbsActivityGroup;
import com.galronia.qjwm.view.AbsSubActivity;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.common.UploadFileSelector;
import com.galronia.qjwm.view.activity.common.UploadPictureFolder;
import com.galronia.qjwm.view.activity.explorer.DiskFileExplorer;
import com.galronia.qjwm.view.activity.explorer.FileExplorer;
import com.galronia.qjwm.view.widget.FileFilterDialog;
import com.galronia.qjwm.view.widget.FileListTitle;
import com.galronia.qjwm.view.widget.FileListTitle.Mode;
import com.galronia.qjwm.view.widget.FileToolBar;
import com.galronia.qjwm.view.widget.FolderNameDialog;
import com.galronia.qjwm.view.widget.LoadingDialog;
import com.galronia.qjwm.view.widget.PreviewDialog;
import com.galronia.qjwm.view.widget.RTPullListView;
import com.galronia.qjwm.view.widget.RenameDialog;
import com.galronia.qjwm.view.widget.SocialShareDialog;
import com.galronia.qjwm.view.widget.SortDialog;
import com.galronia.qjwm.view.widget.UploadFilterDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted as a sub-activity, so dialogs, the tool bar and app exit all go through getParent(),
 * which is cast to AbsActivityGroup. Each item's "selectstatus" holds 0 outside select mode, 1 for
 * unselected in select mode, and 2 for selected.
 */
public class FileList extends AbsSubActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, FileSelectAdapter.OnItemSelectListener,
		FileListTitle.OnTitleClickListener, FileFilterDialog.OnFilterSelectedListener,
		SortDialog.OnSortSelectedListener, FileToolBar.FileToolBarListener,
		UploadFilterDialog.UploadFilterListener {
	private Button refreshButton;

	/**
	 * Keeps the three stacks the same length and lists the new top. Root "0" records "-1" as its
	 * parent, which popFolder treats as nothing-to-pop. A child records the current top id as its
	 * parent. Example: folderIds [0] and pushing 17 gives folderIds [0,17] and parentIds [-1,0].
	 * The stacks change before the request so that populateFolderList's staleness check compares
	 * the reply against the new top.
	 */
	private void pushFolder(String fid, String foldername) {
		if (fid.equals("0")) {
			folderIds.add(fid);
			folderNames.add(foldername);
			parentIds.add("-1");
		} else {
			parentIds.add(folderIds.get(folderIds.size() - 1));
			folderIds.add(fid);
			folderNames.add(foldername);
		}
		requestHelper.listFiles(fid, "0", "1");
	}

	/**
	 * The caller passes the top of parentIds. After the three pops that id is the new top of
	 * folderIds, so listing it shows the folder just returned to. Example: folderIds [0,17,23] and
	 * parentIds [-1,0,17]; popping with 17 leaves [0,17] and lists 17.
	 */
	private void popFolder(String parentid) {
		if (!parentid.equals("-1")) {
			parentIds.remove(parentIds.size() - 1);
			folderIds.remove(folderIds.size() - 1);
			folderNames.remove(folderNames.size() - 1);
			requestHelper.listFiles(parentid, "0", "1");
		}
	}

	/**
	 * The "param" bundle entry carries the fid that the listing was requested for. A reply whose
	 * fid is no longer the top of the stack is dropped, so a slow reply cannot overwrite a newer
	 * folder. With no param the reply is always applied.
	 */
	private void populateFolderList(Message message) {
		Bundle messageData = message.getData();
		if (messageData.getSerializable("param") != null) {
			HashMap<String, String> param = (HashMap<String, String>) messageData.getSerializable("param");
			String id = param.get("fid");

			// ignore current list call if folder change occurred
			if (!id.equals(folderIds.get(folderIds.size() - 1)))
				return;
		}

		JSONObject resultJson = (JSONObject) message.obj;
		// The list is rebuilt from scratch. Folders come first, then files, each walked from the
		// last JSON entry to the first, so rows appear in reverse server order.
		items.clear();
		try {
			JSONArray folderListJson = resultJson.getJSONArray("folderlist");
			for (int i = folderListJson.length() - 1; i >= 0; i--) {
				JSONObject folder = folderListJson.getJSONObject(i);
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("file_name", folder.getString("foldername"));
				item.put("parentid", folder.getString("parentid"));
				// updatetime is in seconds; the 1000L factor makes the product a long, so
				// "1400000000" becomes 1400000000000 ms rather than overflowing int.
				Date date = new Date(Integer.parseInt(folder.getString("updatetime")) * 1000L);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String timeStr = sdf.format(date);
				item.put("file_info", timeStr);
				item.put("file_type", "folder");
				item.put("status", folder.getString("status"));
				item.put("foldersort", folder.getString("foldersort"));
				item.put("selectstatus", 0);
				// Folder rows carry "fid" and "foldersort". File rows carry "sid", "filesort" and
				// a Long "file_size". The rest of the class relies on these keys to tell the two
				// apart and to address them in requests.
				item.put("fid", folder.getString("fid"));
				items.add(item);
			}
			JSONArray fileListJson = resultJson.getJSONArray("filelist");
			for (int i = fileListJson.length() - 1; i >= 0; i--) {
				JSONObject file = fileListJson.getJSONObject(i);
				HashMap<String, Object> item = new HashMap<String, Object>();
				// The displayed name joins the base name and the type with a dot, for example
				// "report" and "pdf" give "report.pdf". The name-conflict checks compare against
				// this same joined form.
				item.put("file_name", file.getString("filename") + "." + file.getString("filetype"));
				item.put("parentid", file.getString("parentid"));
				Date date = new Date(Integer.parseInt(file.getString("updatetime")) * 1000L);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String timeStr = sdf.format(date);
				long fsize = Long.parseLong(file.getString("filesize"));
				String fileSize = FileUtil.formatSize(fsize);
				item.put("file_size", fsize);
				item.put("file_info", fileSize + "  " + timeStr);
				item.put("file_type", file.getString("filetype"));
				item.put("status", file.getString("status"));
				item.put("filesort", file.getString("filesort"));
				item.put("selectstatus", 0);
				item.put("sid", file.getString("sid"));
				items.add(item);

			}
			// An empty reply swaps the list for the empty layout, and any non-empty reply swaps it
			// back.
			if (items.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			moreText.setText("共包含" + folderListJson.length() + "个文件夹，" + fileListJson.length()
					+ "个文件记录");
			adapter.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Category 0 re-lists the folder on top of the stack, and 1 to 4 and 6 (the server's type
	 * codes) re-run the type filter. Any other value sends no request.
	 */
	final void reloadCurrentList() {
		switch (category) {
		case 0:
			requestHelper.listFiles(folderIds.get(folderIds.size() - 1), "0", "1");
			break;
		case 1:
			requestHelper.filterFileList(String.valueOf(category));
			break;
		case 2:
			requestHelper.filterFileList(String.valueOf(category));
			break;
		case 3:
			requestHelper.filterFileList(String.valueOf(category));
			break;
		case 4:
			requestHelper.filterFileList(String.valueOf(category));
			break;
		case 6:
			requestHelper.filterFileList(String.valueOf(category));
			break;

		default:
			break;
		}
	}

	/**
	 * Same staleness rule as populateFolderList, keyed on the category instead. Example: a reply
	 * requested for type "1" that arrives after the user switched to documents (category 2) is
	 * ignored. Category rows are files only, and they carry no "filesort", so onSortSelected's
	 * stick branch reads a null "filesort" for them.
	 */
	private void populateCategoryList(Message message) {
		Bundle messageData = message.getData();
		if (messageData.getSerializable("param") != null) {
			HashMap<String, String> param = (HashMap<String, String>) messageData.getSerializable("param");
			String type = param.get("type");

			// ignore current list call if category change occurred
			if (!type.equals(String.valueOf(category)))
				return;
		}

		JSONObject resultJson = (JSONObject) message.obj;
		items.clear();
		try {
			JSONArray fileListJson = resultJson.getJSONArray("filelist");
			for (int i = fileListJson.length() - 1; i >= 0; i--) {
				JSONObject file = fileListJson.getJSONObject(i);
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("file_name", file.getString("filename") + "." + file.getString("filetype"));
				item.put("parentid", file.getString("parentid"));

				Date date = new Date(Integer.parseInt(file.getString("updatetime")) * 1000L);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String timeStr = sdf.format(date);
				long fsize = Long.parseLong(file.getString("filesize"));
				String fileSize = FileUtil.formatSize(fsize);
				item.put("file_info", fileSize + "  " + timeStr);
				item.put("file_size", fsize);
				item.put("file_type", file.getString("filetype"));
				item.put("status", file.getString("status"));
				item.put("selectstatus", 0);
				item.put("sid", file.getString("sid"));
				items.add(item);

			}
			if (items.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			moreText.setText("共包含" + fileListJson.length() + "条文件信息");
			adapter.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTitleClick(int index) {
		if (index == 0) {
			if (title.getMode() == Mode.INDEX) {
				FileFilterDialog ffd = new FileFilterDialog(getParent());
				ffd.setOnFilterSelectedListener(this);
				ffd.show();
			} else if (title.getMode() == Mode.BACK) {
				String parentid = parentIds.get(parentIds.size() - 1);
				popFolder(parentid);
			} else {
				title.setMode(FileListTitle.Mode.INDEX);
				title.setText(folderNames.get(folderNames.size() - 1));
				((AbsActivityGroup) getParent()).hideToolBar();
				clearSelection();
			}
			// Whatever branch ran, the mode is then reset from the stack depth. This runs after
			// popFolder has already shrunk the stack, so returning to root yields INDEX.
			if (folderIds.size() == 1) {
				title.setMode(Mode.INDEX);
			} else
				title.setMode(Mode.BACK);
		}
		if (index == 1) {
			// Outside select modes the right button offers upload, and only when
			// FileUtil.ensureLoggedIn passes. In SELECTALL it cancels the selection, and in SELECT
			// it selects every row.
			if (title.getMode() == Mode.INDEX || (title.getMode() == Mode.BACK)) {
				if (FileUtil.ensureLoggedIn(this)) {
					UploadFilterDialog uploadFilterDialog = new UploadFilterDialog(getParent());
					uploadFilterDialog.setUploadListener(this);
					uploadFilterDialog.show();
				}
			} else if (title.getMode() == Mode.SELECTALL) {
				title.setMode(Mode.INDEX);
				title.setText(folderNames.get(folderNames.size() - 1));
				((AbsActivityGroup) getParent()).hideToolBar();
				clearSelection();
			} else {
				selectAll();
				title.setMode(Mode.SELECTALL);
				toolBar.updateShareIcon(isSingleFileSelected());
				if (countSelected() > 1) {
					toolBar.updateRenameIcon(true);
				} else {
					toolBar.updateRenameIcon(false);
				}
			}
		}
	}

	/**
	 * Puts every row back to status 0 and the adapter back to select mode 0. In mode 0,
	 * onItemClick opens items again instead of ignoring taps.
	 */
	final void clearSelection() {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).remove("selectstatus");
			items.get(i).put("selectstatus", 0);
		}
		adapter.notifyDataSetChanged();
		adapter.setSelectMode(0);
	}

	/**
	 * Counts status-2 rows and derives the title from that count. Zero selected ends select mode:
	 * the tool bar is hidden only if the previous count was non-zero, and the title is restored by
	 * depth. Example: 3 of 5 rows selected shows "已选定3个", while 5 of 5 also switches to SELECTALL.
	 * Both list-population branches in handleMessage call this, so a fresh list, where every row
	 * is 0, resets the title.
	 */
	final void updateSelectionTitle() {
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			int status = Integer.parseInt(items.get(i).get("selectstatus").toString());
			if (status == 2)
				count++;
		}

		if (count == 0) {
			if (selectedCount != 0)
				((AbsActivityGroup) getParent()).hideToolBar();
			clearSelection();
			if (folderIds.size() == 1) {
				title.setMode(FileListTitle.Mode.INDEX);
				title.setText("千军万马");
				title.setLogoShown(true);
			} else {
				title.setMode(FileListTitle.Mode.BACK);
				title.setText(folderNames.get(folderNames.size() - 1));
				title.setLogoShown(false);
			}
		} else {
			if (count == items.size()) {
				title.setMode(FileListTitle.Mode.SELECTALL);
				title.setText("已选定" + count + "个");
			} else
				title.setText("已选定" + count + "个");
		}
		selectedCount = count;
	}

	/**
	 * Marks every row, folders included, as selected. The title then follows through
	 * updateSelectionTitle.
	 */
	private void selectAll() {
		int count = items.size();
		for (int i = 0; i < count; i++) {
			items.get(i).remove("selectstatus");
			items.get(i).put("selectstatus", 2);
		}
		adapter.notifyDataSetChanged();
		updateSelectionTitle();
	}

	@Override
	public void goBack() {
		super.goBack();
		if (folderIds.size() != 1) {
			onTitleClick(0);
		} else if (category != 0) {
			requestHelper.listFiles("0", "0", "1");
			title.setLeftButtonText("全部");
			this.category = 0;
		} else {
			FileUtil.exitApp(getParent());
		}
	}

	@Override
	public void onSelect(int index, int itemState) {
		if (!FileUtil.ensureLoggedIn(this))
			return;
		if (itemState == 0) {
			title.setMode(FileListTitle.Mode.SELECT);
			((AbsActivityGroup) getParent()).showToolBar();
			selectOnly(index);
			updateSelectionTitle();
		} else if (itemState == 1) {
			items.get(index).remove("selectstatus");
			items.get(index).put("selectstatus", 2);
			adapter.notifyDataSetChanged();
			updateSelectionTitle();
		} else if (itemState == 2) {
			items.get(index).remove("selectstatus");
			items.get(index).put("selectstatus", 1);
			adapter.notifyDataSetChanged();
			updateSelectionTitle();
		}
		// The rename icon state is passed true only when more than one row is selected. The share
		// icon follows isSingleFileSelected.
		if (countSelected() > 1) {
			toolBar.updateRenameIcon(true);
		} else {
			toolBar.updateRenameIcon(false);
		}
		toolBar.updateShareIcon(isSingleFileSelected());
	}

	/**
	 * 只选中指定位置的文件
	 */
	private void selectOnly(int index) {
		// Each row other than index becomes 1 and index becomes 2. The adapter is then put into
		// select mode 1, which makes onItemClick ignore taps.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).remove("selectstatus");
			if (i != index)
				items.get(i).put("selectstatus", 1);
			else
				items.get(i).put("selectstatus", 2);
		}
		adapter.notifyDataSetChanged();
		adapter.setSelectMode(1);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		if (adapter.getSelectMode() == 0) {
			HashMap<String, Object> map = (HashMap<String, Object>) adapterView.getAdapter().getItem(index);
			if (map != null) {
				if (((String) map.get("file_type")).equals("folder")) {
					pushFolder((String) map.get("fid"), (String) map.get("file_name"));
					if (folderIds.size() == 1) {
						title.setMode(Mode.INDEX);
					} else
						title.setMode(Mode.BACK);
				} else {
					if (FileUtil.ensureLoggedIn(this)) {
						PreviewDialog.getInstance(this).openFile((String) map.get("file_name"),
								(String) map.get("sid"), (Long) map.get("file_size"));
					}
				}
			}
		}
	}

	@Override
	public void onFilterSelected(int type) {
		category = type;
		switch (type) {
		case 0:
			requestHelper.listFiles("0", "0", "1");
			title.setLeftButtonText("全部");
			category = 0;
			break;
		case 1:
			requestHelper.filterFileList(String.valueOf(type));
			title.setLeftButtonText("图片");
			category = 1;
			break;
		case 2:
			requestHelper.filterFileList(String.valueOf(type));
			title.setLeftButtonText("文档");
			category = 2;
			break;
		case 3:
			requestHelper.filterFileList(String.valueOf(4));
			title.setLeftButtonText("音乐");
			category = 4;
			break;
		case 4:
			requestHelper.filterFileList(String.valueOf(3));
			title.setLeftButtonText("视频");
			category = 3;
			break;
		case 5:
			requestHelper.filterFileList(String.valueOf(6));
			title.setLeftButtonText("应用");
			category = 6;
			break;

		default:
			break;
		}

	}

	@Override
	public void onUploadTypeSelected(int type) {
		Intent intent = new Intent();
		intent.putExtra("folder_name", folderNames.get(folderNames.size() - 1));
		intent.putExtra("fid", folderIds.get(folderIds.size() - 1));
		intent.putExtra("from", "FileList");

		switch (type) {
		case 0:
			intent.setClass(this, UploadPictureFolder.class);
			Log.i("FileList", "start picture selector");
			break;
		case 1:
			intent.setClass(this, UploadFileSelector.class);
			intent.putExtra("type", 2);
			break;
		case 2:
			intent.setClass(this, UploadFileSelector.class);
			intent.putExtra("type", 4);
			break;
		case 3:
			intent.setClass(this, UploadFileSelector.class);
			intent.putExtra("type", 3);
			break;
		case 4:
			intent.setClass(this, FileExplorer.class);
			break;
		// The camera choice needs mounted external storage. It names the shot "qjwm_" plus a
		// yyyyMMdd_hhmmss timestamp plus ".jpg", keeps the path in pendingPath for
		// uploadSelectedFile, and starts the capture with request code 1. It returns early so the
		// shared startActivity below never runs for it.
		case 5:
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				Log.i("TestFile", "SD card is not avaiable/writeable right now.");
				return;
			}
			DateFormat df = new DateFormat();
			String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
					+ ".jpg";
			new File("/sdcard/7958/uploadImages/").mkdirs();
			pendingPath = "/sdcard/7958/uploadImages/" + "qjwm_" + name;
			Intent intentBc = new Intent("android.media.action.IMAGE_CAPTURE");
			intentBc.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pendingPath)));
			startActivityForResult(intentBc, 1);
			return;
		}
		startActivity(intent);

	}

	public void checkVersion() {
		appRequest = new AppRequest(handler);
		appRequest.requestVersionCheck();
	}

	public void showCreateFolderDialog() {
		createFolderDialog = new FolderNameDialog(getParent());
		createFolderDialog.setDialogListener(new CreateFolderCallback(this));
		createFolderDialog.show();
	}

	/**
	 * selectedName, selectedId, selectedFileType and selectedItemType are filled by onRename for
	 * the row being renamed.
	 */
	RenameDialog renameDialog;
	FolderNameDialog createFolderDialog;
	String selectedName;
	String selectedId;

	@Override
	public void onShare() {
		if (isSingleFileSelected()) {
			String fileName = "";
			String sid = "";
			for (int i = 0; i < items.size(); i++) {
				if ((Integer) items.get(i).get("selectstatus") == 2) {
					fileName = (String) items.get(i).get("file_name");
					sid = (String) items.get(i).get("sid");
					break;
				}
			}
			String downloadUrl = "http://" + UserSession.getInstance().getUsername()
					+ ".share.example/down_" + sid + ".html";
			String text = "求下载,求扩散,下载我就有钱赚,求各位帮帮忙吧！" + fileName;
			SocialShareDialog ssd = new SocialShareDialog(this, this, text, downloadUrl,
					"http://img1.share.example/static/disk/images/fxlogo.jpg", fileName);
			ssd.showAsOverlay();
		} else {
			Toast.makeText(this, "只能分享单个的文件哦", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The OK button hands off to BatchOperationListener, and the cancel button only closes the
	 * dialog.
	 */
	private void showDeleteConfirm(String dialogContent) {
		final LoadingDialog confirmDialog = new LoadingDialog(getParent());
		confirmDialog.setTitleText("提示信息");
		confirmDialog.setContentText(dialogContent);
		confirmDialog.setOkText("确定");
		confirmDialog.setCancelText("取消");
		confirmDialog.setOkListener(new BatchOperationListener(this, confirmDialog));
		confirmDialog.setCancelListener(new CloseDialogListener(this, confirmDialog));
		confirmDialog.showPopup();
	}

	@Override
	public void onDelete() {
		showDeleteConfirm("是否要删除选中文件?");
	}

	/**
	 * Returns the number of status-2 rows, with folders and files counted alike by the two
	 * branches. Status values are always stored as Integer, so the cast holds.
	 */
	public int countSelected() {
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			int status = (Integer) items.get(i).get("selectstatus");
			if (status == 2) {
				if (((String) items.get(i).get("file_type")).equals("folder")) {
					count++;
				} else {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * True when at most one row is selected and the last selected row is not a folder. With
	 * nothing selected the type stays "", so the result is true; one selected folder gives false.
	 */
	private boolean isSingleFileSelected() {
		int count = 0;
		String type = "";
		for (int i = 0; i < items.size(); i++) {
			int status = (Integer) items.get(i).get("selectstatus");
			if (status == 2) {
				count++;
				type = (String) items.get(i).get("file_type");
			}
		}
		if (count <= 1 && !type.equals("folder")) {
			return true;
		} else
			return false;

	}

	/**
	 * 1 for a folder and 0 for a file after onRename, and -1 before any rename.
	 */
	int selectedItemType = -1;

	@Override
	public void onRename() {
		if (countSelected() <= 1) {
			renameDialog = new RenameDialog(getParent());
			for (int i = 0; i < items.size(); i++) {
				if ((Integer) items.get(i).get("selectstatus") == 2) {
					selectedName = (String) items.get(i).get("file_name");
					selectedFileType = (String) items.get(i).get("file_type");
					renameDialog.setInputText(FileUtil.removeExtension(selectedName));
					renameDialog.setFolderName((String) items.get(i).get("parentid"));
					if (((String) items.get(i).get("file_type")).equals("folder")) {
						selectedItemType = 1;
						selectedId = (String) items.get(i).get("fid");
					} else {
						selectedItemType = 0;
						selectedId = (String) items.get(i).get("sid");
					}

				}
			}
			renameDialog.setRenameListener(new FileRenameCallback(this));
			renameDialog.show();
		} else {
			Toast.makeText(this, "只能重命名一个文件或者文件夹!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onMove() {
		Intent intent = new Intent();
		intent.putExtra("type", "move");
		intent.setClass(FileList.this, DiskFileExplorer.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * Folders cannot be downloaded. With no folder selected, every chosen file is queued at once.
	 * With only folders selected, a toast explains the refusal. A mix of folders and files asks
	 * first, and ConfirmDownloadListener gets the file rows only.
	 */
	private void startDownloadSelected() {
		List<HashMap<String, Object>> tempItems = new ArrayList<HashMap<String, Object>>();
		boolean hasFolderSelected = false;
		for (int i = 0, length = items.size(); i < length; i++) {
			if ((Integer) items.get(i).get("selectstatus") == 2) {
				if (!(items.get(i).get("file_type")).equals("folder")) {
					tempItems.add(items.get(i));
				} else {
					hasFolderSelected = true;
				}
			}
		}
		if (!hasFolderSelected || tempItems.size() == 0) {
			if (!hasFolderSelected) {
				for (int i = 0; i < tempItems.size(); i++) {
					addToDownloadList(tempItems.get(i));
				}
				clearSelection();
				updateSelectionTitle();
				FileUtil.showToast(this, "开始下载，请到传输列表中查看", Toast.LENGTH_SHORT);
			} else if (tempItems.size() == 0) {
				Toast.makeText(this, "不能下载文件夹哦", Toast.LENGTH_SHORT).show();
				clearSelection();
				updateSelectionTitle();
			}
		} else {
			LoadingDialog confirmDownloadDialog = new LoadingDialog(getParent());
			confirmDownloadDialog.setContentText("文件夹不能下载哦，是否继续下载其他选中文件?");
			confirmDownloadDialog.setOkText("好的");
			confirmDownloadDialog.setOkListener(new ConfirmDownloadListener(this, tempItems,
					confirmDownloadDialog));
			confirmDownloadDialog.setCancelText("不用了");
			confirmDownloadDialog.setCancelListener(new CancelDialogListener(this, confirmDownloadDialog));
			confirmDownloadDialog.showPopup();
		}
	}

	@Override
	public void onDownload() {
		startDownloadSelected();
	}

	/**
	 * Target folder id returned by DiskFileExplorer in onActivityResult. Both the move checks and
	 * the photo upload send to it.
	 */
	private String folderId = "";

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		listView.showUpdatingTime();
		switch (message.what) {

		case 3:
			populateFolderList(message);
			updateSelectionTitle();
			break;

		case 4:
			reloadCurrentList();
			break;

		case 5:
			FileRenamer.renameFile(currentTitle, currentPath);
			reloadCurrentList();
			break;

		case 6:
			checkMoveTarget((JSONObject) message.obj);
			break;

		case 7:
			Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
			break;

		case 8:
			populateCategoryList(message);
			updateSelectionTitle();
			break;

		case 9:
			reloadCurrentList();
			break;

		case 10:
			// The request's params travel back in the "param" bundle entry, where "type" tells a
			// move's name list from a photo upload's.
			HashMap<String, Object> map = (HashMap<String, Object>) message.getData().getSerializable(
					"param");
			String request = (String) map.get("type");
			if (request.equals("move")) {
				checkNameConflictForMove((JSONObject) message.obj);

			} else if (request.equals("take_pic")) {
				uploadSelectedFile((JSONObject) message.obj);
			}
			break;

		case 11:
			saveShareSettings((JSONObject) message.obj);
			break;

		case 12:
			UpdateHelper.showUpdateDialog(this, (JSONObject) message.obj);
			updateAvailable = true;
			break;

		case 13:
			Log.d("--------sendClientIDSuccess-------lOGIN", message.obj.toString());
			break;

		case 14:
			JSONObject response = (JSONObject) message.obj;
			try {
				unreadCount = ((Integer) response.get("unReadCount"));

				MainActivityGroup.instance.updateBadge(FileUtil.getBadgeCount());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		case 15:
			reloadCurrentList();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs in two passes so that any rejection stops the whole move before a single moveFile
	 * request is sent. Only selected folders are checked. A folder is refused if any "parentlist"
	 * entry's parentid equals its fid, if the target is the folder itself, or if the target is
	 * already its parent. Example: moving folder 17 into a target whose parentlist holds an entry
	 * with parentid 17 is refused as a move into a subfolder.
	 */
	private void checkMoveTarget(JSONObject folderPathListJson) {
		try {
			JSONArray folderPathList = folderPathListJson.getJSONArray("parentlist");
			for (int i = 0; i < items.size(); i++) {
				int status = (Integer) items.get(i).get("selectstatus");
				if (status == 2) {
					String itemType = (String) items.get(i).get("file_type");
					if (itemType.equals("folder")) {
						for (int j = 0; j < folderPathList.length(); j++) {
							JSONObject tempFolder = folderPathList.getJSONObject(j);
							if (tempFolder.get("parentid").equals((String) items.get(i).get("fid"))) {
								Toast.makeText(FileList.this, "不能移动到子目录哦", Toast.LENGTH_SHORT)
										.show();
								return;
							}
						}
						if (folderId.equals((String) items.get(i).get("fid"))) {
							Toast.makeText(FileList.this, "不能移动到自身哦", Toast.LENGTH_SHORT).show();
							return;
						}
						if (folderId.equals((String) items.get(i).get("parentid"))) {
							Toast.makeText(FileList.this, "文件已经在目录中了", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
			}
			// One request per selected row, with the last argument "1" for a folder and "0" for a
			// file.
			for (int i = 0; i < items.size(); i++) {
				int status = (Integer) items.get(i).get("selectstatus");
				if (status == 2) {
					String itemType = (String) items.get(i).get("file_type");
					if (itemType.equals("folder")) {

						requestHelper.moveFile((String) items.get(i).get("fid"), folderId, "1");
					} else {
						requestHelper.moveFile(((String) items.get(i).get("sid")), folderId, "0");
					}
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The "name" array mixes entries by key count: two keys (filename, filetype) mark a file, one
	 * key (foldername) marks a folder. Each selected row is compared only with entries of its own
	 * kind, and the first clash aborts with a toast. A JSONException is only logged, and the flow
	 * then still continues to verifyMove.
	 */
	private void checkNameConflictForMove(JSONObject uploadNameCheck) {
		try {
			JSONArray nameListCheck = uploadNameCheck.getJSONArray("name");

			for (int i = 0; i < items.size(); i++) {
				int status = (Integer) items.get(i).get("selectstatus");
				if (status == 2) {
					String itemType = (String) items.get(i).get("file_type");
					if (!itemType.equals("folder")) {
						for (int j = 0; j < nameListCheck.length(); j++) {
							if (nameListCheck.getJSONObject(j).length() == 2) {
								JSONObject uploadFile = nameListCheck.getJSONObject(j);
								String typeFileName = uploadFile.getString("filename") + "."
										+ uploadFile.getString("filetype");
								if (items.get(i).get("file_name").equals(typeFileName)) {
									FileUtil.showToast(this, "含有同名文件，请检查后再移动", Toast.LENGTH_SHORT);
									return;
								}
							}
						}
					} else {
						for (int j = 0; j < nameListCheck.length(); j++) {
							if (nameListCheck.getJSONObject(j).length() == 1) {
								JSONObject uploadFolder = nameListCheck.getJSONObject(j);
								String typeFolderName = uploadFolder.getString("foldername");
								if (items.get(i).get("file_name").equals(typeFolderName)) {
									FileUtil.showToast(this, "含有同名文件夹，请检查后再移动", Toast.LENGTH_SHORT);
									return;
								}
							}
						}
					}
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		requestHelper.verifyMove(folderId);
	}

	/**
	 * pendingPath comes from the camera flow, the group's picPath or openExplorerForPath. A name
	 * clash with the target folder aborts before queuing. A file failing checkFileError is skipped
	 * with a toast, and otherwise it is queued. Either way the transfer list opens afterwards.
	 */
	private void uploadSelectedFile(JSONObject uploadNameCheck) {
		File file = new File(pendingPath);
		try {
			JSONArray nameListCheck = uploadNameCheck.getJSONArray("name");
			for (int i = 0; i < nameListCheck.length(); i++) {
				String typeFileName = nameListCheck.getJSONObject(i).getString("filename") + "."
						+ nameListCheck.getJSONObject(i).getString("filetype");
				if (file.getName().equals(typeFileName)) {
					FileUtil.showToast(this, "含有同名文件，请检查后再上传", Toast.LENGTH_SHORT);
					return;
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		if (FileUtil.checkFileError(file) != 0) {
			FileUtil.showToast(this, "个文件不符合上传规则，已经为您智能过滤", Toast.LENGTH_SHORT);
		} else {
			// upload parameters: local path, then target folder id
			List<String> uploadParams = new ArrayList<String>();
			uploadParams.add(file.getAbsolutePath());
			uploadParams.add(folderId);
			addToUploadList(uploadParams);
		}
		Intent intent = new Intent();
		intent.putExtra("type", 0);
		intent.setClass(this, FileTransferList.class);
		startActivity(intent);
	}

	private void saveShareSettings(JSONObject json) {
		try {
			// Any non-zero status is stored as "1". The badge is refreshed after the try, even
			// when parsing failed.
			if (json.getInt("sinastatus") == 0)
				UserSession.getInstance().setSinaWbStatus("0");
			else
				UserSession.getInstance().setSinaWbStatus("1");
			if (json.getInt("tencentstatus") == 0)
				UserSession.getInstance().setTencentWbStatus("0");
			else
				UserSession.getInstance().setTencentWbStatus("1");
		} catch (JSONException e) {
			e.printStackTrace();

		}
		MainActivityGroup.instance.updateBadge(FileUtil.getBadgeCount());
	}

	/**
	 * currentTitle and currentPath are passed to FileRenamer.renameFile when a what 5 reply
	 * arrives.
	 */
	String currentTitle = "";
	String currentPath = "";
	String selectedFileType;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. Request code 0 returns the target folder from
		// DiskFileExplorer and asks for its name list. Request code 1 is the camera returning,
		// which chains into picking a target folder for the photo.
		switch (resultCode) {
		case Activity.RESULT_OK: {
			if (requestCode == 0) {
				Bundle bundle = data.getExtras();
				folderId = bundle.getString("fid");
				String fileType = bundle.getString("type");
				requestHelper.fetchNameList(folderId, fileType);
			} else if (requestCode == 1) {
				FileUtil.showToast(this, "拍摄成功", Toast.LENGTH_SHORT);
				Intent intentBc = new Intent();
				intentBc.putExtra("type", "take_pic");
				intentBc.setClass(FileList.this, DiskFileExplorer.class);
				startActivityForResult(intentBc, 0);
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
		if (pos <= items.size()) {
			HashMap<String, Object> item = items.get(pos - 1);
			SortDialog sortDialog = new SortDialog(getParent());
			sortDialog.setOnSortSelectedListener(this);
			sortDialog.showSortDialog(item);
		}
		return true;
	}

	@Override
	public void onSortSelected(int index, HashMap<String, Object> item) {
		int status = index + 1;
		if (index < 2) {
			if (item.get("file_type").equals("folder"))
				requestHelper.setFileStatus((String) item.get("fid"), "1", String.valueOf(status));
			else
				requestHelper.setFileStatus((String) item.get("sid"), "0", String.valueOf(status));
		} else {
			if (item.get("file_type").equals("folder")) {
				String sorttype = "1";
				if (item.get("foldersort").equals("0")) {
					sorttype = "1";
				} else {
					sorttype = "0";
				}
				requestHelper.stickFile((String) item.get("fid"), "1", sorttype);
			} else {
				String sorttype = "1";
				if (item.get("filesort").equals("0")) {
					sorttype = "1";
				} else {
					sorttype = "0";
				}
				requestHelper.stickFile((String) item.get("sid"), "0", sorttype);
			}
		}

	}

	/**
	 * skipVersionCheck suppresses one version check in onCreate and is reset there.
	 * updateAvailable is set when the what 12 reply arrives, and unreadCount when the what 14
	 * reply arrives.
	 */
	public static boolean skipVersionCheck = false;
	public static boolean updateAvailable = false;
	private AppRequest appRequest;
	private ClientUpdateRequest clientIdUploader;
	private String pendingPath = "";
	static public int unreadCount = 0;
	/**
	 * 0 means folder browsing; any other value is the server type code chosen in onFilterSelected.
	 */
	private int category = 0;
	private boolean loaded = false;
	FileRequest requestHelper;
	private ServiceConnection downloadCon = new FileServiceConnection(this);
	Messenger downloadMessenger;
	boolean downloadBound;
	private ServiceConnection uploadCon = new MessengerServiceConnection(this);
	Messenger uploadMessenger;
	boolean uploadBound;

	/**
	 * Queues a download with the bound service as a what 1 message carrying param. A
	 * RemoteException is only logged.
	 */
	public void addToDownloadList(Object param) {
		try {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = param;
			downloadMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upload twin of addToDownloadList. uploadSelectedFile passes the local path followed by the
	 * target folder id.
	 */
	public void addToUploadList(Object param) {
		try {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = param;
			uploadMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared with FileSelectAdapter, which sees every change after notifyDataSetChanged. All
	 * selection, download, move and rename logic reads rows by index from this list.
	 */
	ArrayList<HashMap<String, Object>> items;
	private FileSelectAdapter adapter;
	private RTPullListView listView;
	private TextView moreText;
	private View footerView;
	private AccountRequest accountRequest;
	private RelativeLayout container;
	private MessageRequest messageRequest;
	private LinearLayout emptyLayout;
	private ImageView uploadImage;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadBound) {
			this.getApplicationContext().unbindService(this.downloadCon);
			downloadBound = false;
		}
		unregisterRefreshReceiver();
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.getApplicationContext().bindService((new Intent(this, DownloadService.class)),
				this.downloadCon, Context.BIND_AUTO_CREATE);
		registerRefreshReceiver();

		this.getApplicationContext().bindService((new Intent(this, UploadService.class)),
				this.uploadCon, Context.BIND_AUTO_CREATE);
		// 上传，下载，增量同步
		startService(new Intent(this, SyncFileService.class));
		if (FileUtil.isNetworkConnected(this)) {
			startService(new Intent(this, SyncMeidaService.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_filelist);
		String launchPath = ((AbsActivityGroup) getParent()).picPath;
		container = (RelativeLayout) findViewById(R.id.container);
		listView = (RTPullListView) findViewById(R.id.file_listview);
		items = new ArrayList<HashMap<String, Object>>();
		adapter = new FileSelectAdapter(this, items);
		adapter.setOnSelectListener(this);
		listView.setAdapter(adapter);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.listview_foot, null, false);
		moreText = (TextView) footerView.findViewById(R.id.more);
		listView.addFooterView(footerView);

		// requestHelper must exist before pushFolder, which sends the root listing request.
		requestHelper = new FileRequest(handler);
		accountRequest = new AccountRequest(handler);
		messageRequest = new MessageRequest(handler);
		toolBar = ((AbsActivityGroup) getParent()).getToolBar();
		toolBar.setOnToolBarListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyLayout.setVisibility(View.GONE);
		refreshButton = (Button) findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		uploadImage = (ImageView) findViewById(R.id.upload_img);
		uploadImage.setOnClickListener(new FileMenuClickListener(this));
		pushFolder("0", "千军万马");
		loadBindState();
		title = (FileListTitle) findViewById(R.id.file_list_title);
		title.setMode(FileListTitle.Mode.INDEX);
		title.setFileListTitleClickListener(this);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setonRefreshListener(new PullRefreshListener(this));
		// skipVersionCheck skips the version check for one creation and is then reset.
		if (!skipVersionCheck) {
			appRequest = new AppRequest(handler);
			appRequest.requestVersionCheck();
		} else {
			skipVersionCheck = false;
		}
		if (FileUtil.clientId != null) {
			clientIdUploader = new ClientUpdateRequest(handler);
			clientIdUploader.updateClient(FileUtil.clientId);
		}
		messageRequest.requestMessageCount();

		// A picture path set on the parent group jumps straight to choosing a target folder for
		// uploading that photo.
		if (launchPath != null) {
			pendingPath = launchPath;
			Intent intentBc = new Intent();
			intentBc.putExtra("type", "take_pic");
			intentBc.setClass(this, DiskFileExplorer.class);
			startActivityForResult(intentBc, 0);
		}

	}

	/**
	 * Public entry to the photo-upload flow. The path is kept in pendingPath until the target
	 * folder's name list arrives.
	 */
	public void openExplorerForPath(String takePicPath) {
		pendingPath = takePicPath;
		Intent intentBc = new Intent();
		intentBc.putExtra("type", "take_pic");
		intentBc.setClass(FileList.this, DiskFileExplorer.class);
		startActivityForResult(intentBc, 0);
	}

	/**
	 * folderIds, parentIds and folderNames are parallel stacks with root at index 0, and the top
	 * entry is the folder being shown. They only change through pushFolder and popFolder, which
	 * keep all three the same length.
	 */
	ArrayList<String> folderIds = new ArrayList<String>();
	private ArrayList<String> parentIds = new ArrayList<String>();
	private ArrayList<String> folderNames = new ArrayList<String>();
	private FileListTitle title;
	private FileToolBar toolBar;

	private void unregisterRefreshReceiver() {
		Log.d("FileList", "移除刷新列表广播");
		unregisterReceiver(refreshReceiver);
	}

	private void loadBindState() {
		accountRequest.requestWeiboBindState();

	}

	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	/**
	 * Listens for the FILE_REFRESH broadcast action. RefreshReceiver handles it.
	 */
	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galronia.qjwm.FILE_REFRESH");
		Log.d("FileList", "注册刷新列表广播");
		registerReceiver(refreshReceiver, filter);
	}

	/**
	 * Selected count from the last updateSelectionTitle run, used to hide the tool bar only when
	 * leaving a non-empty selection.
	 */
	private int selectedCount;
}
