/*
 * Shows one folder's pictures in a grid. The picture list is built once from the Folder extra, and
 * the selected flag that taps toggle is stored on each Picture itself. The upload service binding
 * is made in onStart and undone in onDestroy. The what 10 reply reaches uploadPictures, which
 * checks for duplicate names, sends each accepted file through the messenger, closes this page and
 * the folder page, and may then open the transfer list.
 */
package com.galronia.qjwm.view.activity.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.PicSelectorAdapter;
import com.galronia.qjwm.request.FileRequest;
import com.galronia.qjwm.service.UploadService;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.model.Folder;
import com.galronia.qjwm.util.model.Picture;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.activity.file.FileTransferList;
import com.galronia.qjwm.view.widget.NavTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of the pictures of one folder chosen in UploadPictureFolder. A tap toggles a picture; upload
 * checks the target folder's names, then hands each picture to UploadService with the target id.
 */
public class UploadPictureSelector extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, NavTitle.OnNavBackClickListener, ServiceConnection {
	/**
	 * Holds one map per picture under the key "picture". The adapter is given this list and shows
	 * changes after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> pictures;
	private PicSelectorAdapter adapter;
	private Button uploadButton;
	private FileRequest api;
	private Messenger messenger;
	private boolean bound;
	/**
	 * Stays "0" when the intent carries no folder_name.
	 */
	private String folderId = "0";
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_upload_pic_selector);
		ActivityStack.getInstance().addActivity(this);

		Intent intent = getIntent();
		Folder folder = (Folder) intent.getSerializableExtra("folder");
		// fid is used only when folder_name is also present.
		if (intent.getStringExtra("folder_name") != null) {
			folderId = intent.getStringExtra("fid");
		}
		from = intent.getStringExtra("from");

		NavTitle navTitle = (NavTitle) findViewById(R.id.title);
		navTitle.setText(folder.getName());
		navTitle.setOnNavBackClickListener(this);
		pictures = new ArrayList<HashMap<String, Object>>();
		for (Picture picture : folder.getPictures()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("picture", picture);
			pictures.add(map);
		}
		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new PicSelectorAdapter(pictures, gridView, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		uploadButton = (Button) findViewById(R.id.upload);
		uploadButton.setOnClickListener(this);
		api = new FileRequest(handler);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// BIND_AUTO_CREATE starts the service if needed. messenger stays null until
		// onServiceConnected runs, and uploadPictures needs it set before it sends.
		bindService(new Intent(this, UploadService.class), this, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bound guards the call, because unbindService throws IllegalArgumentException for a
		// connection that is not bound.
		if (bound) {
			unbindService(this);
			bound = false;
		}
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		messenger = new Messenger(service);
		bound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		messenger = null;
		bound = false;
	}

	@Override
	public void onNavBack(int mode) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The toggle changes the Picture object itself, so selectedFiles sees the change without a
		// separate selection list.
		Picture picture = (Picture) pictures.get(position).get("picture");
		picture.setSelected(!picture.isSelected());
		adapter.notifyDataSetChanged();
		// Three selected pictures show "上传(3)", and none restores "上传".
		int count = selectedFiles().size();
		uploadButton.setText(count == 0 ? "上传" : "上传(" + count + ")");
	}

	/**
	 * Nothing checks for a selection. With no pictures selected, uploadPictures sends nothing but
	 * still closes the pages.
	 */
	@Override
	public void onClick(View v) {
		// The reply (what 10) carries the target folder's names and goes on in uploadPictures.
		api.fetchNameList(folderId);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages with any other what value get only the handling in BaseActivity.
		if (msg.what == 10) {
			uploadPictures((JSONObject) msg.obj);
		}
	}

	/**
	 * Returns files in grid order, each built from the picture's stored path.
	 */
	private List<File> selectedFiles() {
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < pictures.size(); i++) {
			Picture picture = (Picture) pictures.get(i).get("picture");
			if (picture.isSelected()) {
				files.add(new File(picture.getPath()));
			}
		}
		return files;
	}

	/**
	 * Any name already in the target folder stops the whole upload. Pictures failing
	 * checkFileError are counted and left out; each other one goes to the service as [path, fid].
	 */
	private void uploadPictures(JSONObject response) {
		List<File> files = selectedFiles();
		try {
			// A reply without a "name" array throws, which skips the duplicate check and lets the
			// upload go ahead.
			JSONArray names = response.getJSONArray("name");
			for (int i = 0; i < files.size(); i++) {
				for (int j = 0; j < names.length(); j++) {
					// Each name is rebuilt as filename + "." + filetype, so "a" and "jpg" give
					// "a.jpg". The match against the local name is case-sensitive.
					String name = names.getJSONObject(j).optString("filename") + "."
							+ names.getJSONObject(j).optString("filetype");
					if (files.get(i).getName().equals(name)) {
						FileUtil.showToast(this, "含有同名文件，请检查后再上传", Toast.LENGTH_SHORT);
						return;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int errorCount = 0;
		for (int i = 0; i < files.size(); i++) {
			// Any nonzero result from checkFileError counts as an error, and that file is skipped
			// rather than sent.
			if (FileUtil.checkFileError(files.get(i)) != 0) {
				errorCount++;
				continue;
			}
			// Each file goes to the service in its own message with what 1.
			List<String> upload = new ArrayList<String>();
			upload.add(files.get(i).getAbsolutePath());
			upload.add(folderId);
			try {
				Message message = new Message();
				message.what = 1;
				message.obj = upload;
				messenger.send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		if (errorCount != 0)
			FileUtil.showToast(this, "有" + errorCount + "个文件不符合上传规则，已经为您智能过滤", Toast.LENGTH_SHORT);
		// finish only marks the page to close, so the code after it still runs in this call.
		finish();
		// The static field is checked for null before use.
		if (UploadPictureFolder.instance != null) {
			UploadPictureFolder.instance.finish();
		}
		// Only a caller that passed from "FileList" is sent on to FileTransferList, with type 0.
		if ("FileList".equals(from)) {
			Intent intent = new Intent();
			intent.putExtra("type", 0);
			intent.setClass(this, FileTransferList.class);
			startActivity(intent);
		}
	}
}
