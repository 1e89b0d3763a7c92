/*
 * Backs up device images, music and videos by queueing MediaStore files for upload on a single
 * worker thread. onCreate loads the per-user backup flags and folder rules, then sendBackupList
 * registers the wanted folders through MediaRequest. The reply arrives on the MessageHub as what 3
 * with a fidlist. onMessage maps folder names to folder ids and calls syncAll, which scans each
 * enabled media type into pendingItems and submits a SyncBackupTask. Any message sent to the bound
 * Messenger reloads the settings and registers again, which starts the same cycle.
 */
package com.galronia.qjwm.service;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;

import com.galronia.qjwm.api.FileUploader;
import com.galronia.qjwm.request.MediaRequest;
import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.util.DeviceInfo;
import com.galronia.qjwm.util.MediaStatePrefs;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.util.model.MediaGroup;
import com.galronia.qjwm.util.model.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncMeidaService extends BaseService {

	protected final Messenger messenger = new Messenger(new SyncHandler());
	/**
	 * A pool of one thread, so submitted sync tasks run one after another. It is static, so each
	 * onCreate replaces it for every instance.
	 */
	protected static ExecutorService syncExecutor;

	/**
	 * Files waiting to upload. addItem keeps their titles, which are file paths, unique ignoring
	 * case.
	 */
	List<MediaItem> pendingItems = new ArrayList<MediaItem>();

	boolean syncing = false;
	boolean paused = false;

	FileUploader uploader;

	private String picBackupFlag = "0";
	/**
	 * Entries are split by '.', and each one has the form bucketId|folderName.
	 * "12|Camera.34|Photos" gives bucket ids 12 and 34 for scanning and the names Camera and
	 * Photos for registration.
	 */
	private String folderRules;

	private static String audioExtensions = "mp3.wma.wav.MP3.WMA.WAV";
	private String musicBackupFlag = "0";
	private String videoBackupFlag = "0";

	/**
	 * Maps each image bucket name to its folder id, filled from the what 3 reply; the music and
	 * video ids stay "0" until that reply names them.
	 */
	private HashMap<String, String> folderIds = new HashMap<String, String>();
	private String musicFolderId = "0";
	private String videoFolderId = "0";

	@Override
	public void onCreate() {
		super.onCreate();

		// 创建一个单线程的线程池
		syncExecutor = Executors.newFixedThreadPool(1);

		uploader = new FileUploader();

		backupManager = new MediaRequest(notifier);
		// 取配置
		loadSettings();

		try {
			sendBackupList();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		System.out.println("------备份服务已经开启-----");

	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {

		case 3:

			JSONObject jObject = (JSONObject) msg.obj;

			JSONArray recordArray;
			try {
				recordArray = jObject.getJSONArray("fidlist");
				for (int i = 0; i < recordArray.length(); i++) {
					JSONObject object = recordArray.getJSONObject(i);

					String fid = (String) object.get("folder_id");
					String type = (String) object.get("back_type");
					String folderName = (String) object.get("folder_name");

					// back_type 0 is an image folder keyed by its name, 1 is the music folder and
					// 2 is the video folder.
					if (type.equals("0")) {
						folderIds.remove(folderName);
						folderIds.put(folderName, fid);
					}
					if (type.equals("1")) {
						musicFolderId = fid;
					}
					if (type.equals("2")) {
						videoFolderId = fid;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs even if the JSON failed part way, using whatever ids were read before the
			// error.
			syncAll();
			break;

		default:
			break;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	private void reload(Message msg) {
		loadSettings();

		try {
			sendBackupList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private MediaRequest backupManager;

	private void loadSettings() {
		// Every key is suffixed with the current user id, so settings are kept per user.
		picBackupFlag = AppPrefs.getInstance(this).getString("picbackup" + UserSession.getInstance().getUid());
		folderRules = AppPrefs.getInstance(this).getString("autopicbackup" + UserSession.getInstance().getUid());

		musicBackupFlag = AppPrefs.getInstance(this).getString("syncmusic" + UserSession.getInstance().getUid());
		videoBackupFlag = AppPrefs.getInstance(this).getString("syncvideo" + UserSession.getInstance().getUid());

	}

	private void sendBackupList() throws JSONException {

		// 设置了要同步音乐与视频的情况，向服务器注册
		JSONArray jarr = new JSONArray();
		JSONObject jdir = new JSONObject();

		// A flag of "1" turns a media type on; music and video each register one fixed folder
		// name.
		if (musicBackupFlag.equals("1")) {
			jdir.put("folder_name", "Music");
			jdir.put("back_type", "1");
			jdir.put("device_name", DeviceInfo.getDeviceModel());
			jarr.put(jdir);
		}

		if (videoBackupFlag.equals("1")) {
			JSONObject jdir2 = new JSONObject();
			jdir2.put("folder_name", "Video");
			jdir2.put("back_type", "2");
			jdir2.put("device_name", DeviceInfo.getDeviceModel());
			jarr.put(jdir2);
		}

		if (picBackupFlag.equals("1")) {
			String[] dic = folderRules.split("\\.");
			// An empty first entry means no image folders are configured, so none are registered.
			if (dic.length > 0 && !dic[0].equals("")) {
				for (int i = 0; i < dic.length; i++) {

					JSONObject jdir3 = new JSONObject();
					// Registers the name part after '|'; onMessage later files the returned ids
					// under folder_name.
					jdir3.put("folder_name", dic[i].split("\\|")[1]);
					jdir3.put("back_type", "0");
					jdir3.put("device_name", DeviceInfo.getDeviceModel());
					jarr.put(jdir3);
				}
			}
		}

		// 向服务器注册家目录，获得fid模板id、音乐fid 和 视频fid
		backupManager.listMediaFolders(jarr.toString());

	}

	/**
	 * Scans only the enabled types, then starts a sync even if nothing new was queued.
	 */
	private void syncAll() {
		if (picBackupFlag.equals("1")) {
			scanImages(folderIds);
		}
		// 同步音乐
		if (musicBackupFlag.equals("1")) {
			scanAudio(musicFolderId);
		}
		// 同步视频
		if (videoBackupFlag.equals("1")) {
			scanVideo(videoFolderId);
		}

		startSync();
	}

	private void addItem(MediaItem item) {

		int queueSize = pendingItems.size();
		boolean addable = true;
		if (queueSize != 0) {
			for (int i = 0; i < queueSize; i++) {
				if (pendingItems.get(i).getTitle().equalsIgnoreCase(item.getTitle())) {
					addable = false;
					break;
				}
			}
		}

		// 队列中不存在当前任务，则加入队列
		if (addable)
			pendingItems.add(item);

	}

	private void startSync() {
		// 没有被用户暂停，则启动同步任务
		if (!paused) {
			runSyncTask();
		} else
			// 任务被暂停，设标志位为同步已停止
			syncing = false;

	}

	final void runSyncTask() {
		syncExecutor.submit(new SyncBackupTask(this));
	}

	class SyncHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The message content is ignored; any message simply triggers reload.
			reload(msg);
		}
	}

	private void scanImages(Map<String, String> folderIds) {

		String[] dic = folderRules.split("\\.");

		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor;
		for (int i = 0; i < dic.length; i++) {
			// The bucket id before '|' limits the query to one folder.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id=?",
					new String[] { dic[i].split("\\|")[0] }, null);
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

				// Paths flagged true in MediaStatePrefs are skipped.
				if (!MediaStatePrefs.getInstance(SyncMeidaService.this).getBoolean(path)) {
					MediaItem item = new MediaItem();
					item.setTitle(path);
					item.setThumbnail(folderName);
					item.setType(MediaItem.MediaType.image);
					// The upload target is the id for this bucket name; Map.get gives null if the
					// reply did not include that name.
					item.setPath(folderIds.get(folderName));
					addItem(item);
				}
			}
			cursor.close();

		}

	}

	private void scanAudio(String fid) {
		String[] audio = { MediaStore.Audio.Media.DATA };// 此处写从sdcard查询的内容而已
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio, null, null,
				null);
		MediaGroup mp3List = new MediaGroup();
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

			// 判断后缀是否是支持的音频格式
			String[] partten = path.split("\\.");
			String ext = partten[partten.length - 1];

			// This is a substring test against the dotted list, so the extension is
			// case-sensitive: "mp3" and "MP3" match, but "Mp3" does not. A path without a dot uses
			// the whole path as ext.
			if (audioExtensions.contains(ext)) {
				// 本地媒体库是否已存在
				if (!MediaStatePrefs.getInstance(SyncMeidaService.this).getBoolean(path)) {

					MediaItem item = new MediaItem();
					item.setTitle(path);
					item.setThumbnail("Music");
					item.setType(MediaItem.MediaType.music);
					item.setPath(fid);
					addItem(item);
				}
			}
		}// 以上是搜索所有已存在的文件
		cursor.close();
	}

	private void scanVideo(String fid) {
		String[] video = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video, null, null,
				null);
		MediaGroup mp4List = new MediaGroup();
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

			if (!MediaStatePrefs.getInstance(SyncMeidaService.this).getBoolean(path)) {
				MediaItem item = new MediaItem();
				item.setTitle(path);
				item.setThumbnail("Video");
				item.setPath(fid);
				item.setType(MediaItem.MediaType.video);
				addItem(item);
				System.out.println(path);
			}
		}

		cursor.close();
	}

}
