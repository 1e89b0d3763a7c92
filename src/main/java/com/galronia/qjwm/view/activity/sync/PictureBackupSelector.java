/*
 * Lets the user choose which image folders are backed up. onCreate scans every image in the
 * MediaStore external images table and groups the images into Folder objects by bucket id in
 * folderMap. It then builds the grid list folders, with up to four thumbnail paths per folder, and
 * marks the folders stored in the preference as selected. toggleFolder keeps two records of the
 * selection in step: each Folder's hidden flag and the selectedFolders list, which saveSelection
 * writes back. The static instance points at the activity from onCreate until onDestroy.
 */
package com.galronia.qjwm.view.activity.sync;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.widget.GridView;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.ThumbnailFolderAdapter;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.util.model.Folder;
import com.galronia.qjwm.util.model.Picture;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.widget.NavTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map.Entry;
import java.util.Set;

public class PictureBackupSelector extends BaseActivity {

	/**
	 * Set to this activity in onCreate and reset to null in onDestroy.
	 */
	public static PictureBackupSelector instance = null;

	private NavTitle navTitle;
	/**
	 * Maps bucket id to its Folder during the scan; HashMap iteration order decides the order of
	 * folders in the grid.
	 */
	private HashMap<String, Folder> folderMap;
	private ArrayList<Picture> imageItems;
	private ArrayList<Folder> folders, selectedFolders;
	/**
	 * Values of the row currently being scanned in loadImages.
	 */
	private String bucketId;
	private String bucketName;
	/**
	 * Bucket ids that already have a Folder, so each bucket gets exactly one Folder.
	 */
	private Set<String> seenBucketIds;
	ThumbnailFolderAdapter gridAdapter;
	private GridView gridView;
	/**
	 * Output of queryThumbnails; each call allocates a new array, so each Folder keeps its own.
	 */
	private String[] thumbnailPaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_upload_thumbnail_folder);
		ActivityStack.getInstance().addActivity(this);
		instance = this;

		navTitle = (NavTitle) findViewById(R.id.title);
		navTitle.setOnNavBackClickListener(new SyncStartListener(this));

		folderMap = new HashMap<String, Folder>();
		imageItems = new ArrayList<Picture>();
		folders = new ArrayList<Folder>();
		seenBucketIds = new HashSet<String>();
		selectedFolders = new ArrayList<Folder>();

		gridView = (GridView) findViewById(R.id.gridview);
		gridAdapter = new ThumbnailFolderAdapter(folders, this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new PictureItemClickListener(this));

		// The order matters: buildFolders reads the folderMap that loadImages fills, and
		// restoreSelection matches against the folders list that buildFolders creates.
		loadImages();
		buildFolders();

		restoreSelection();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		instance = null;
	}

	/**
	 * Here hidden means selected. Toggling moves the folder into or out of selectedFolders; position is
	 * the grid position in folders.
	 */
	public void toggleFolder(int position) {
		Folder appFolder = folders.get(position);
		if (appFolder.isHidden()) {
			appFolder.setHidden(false);
			selectedFolders.remove(appFolder);
		} else {
			appFolder.setHidden(true);
			selectedFolders.add(appFolder);
		}
	}

	/**
	 * 恢复用户选择的同步文件夹
	 */
	private void restoreSelection() {
		// The preference holds entries joined by dots, each of the form path|name, and only the
		// part before the bar is compared. For example, pathA|nameA.pathB|nameB yields the paths
		// pathA and pathB. A path stored twice adds its folder to selectedFolders twice.
		String key = "autopicbackup" + UserSession.getInstance().getUid();
		String prefString = AppPrefs.getInstance(this).getString(key);

		String[] frames = prefString.split("\\.");
		for (int i = 0; i < folders.size(); i++) {
			Folder folder = folders.get(i);
			for (int j = 0; j < frames.length; j++) {
				String prefPath = frames[j].split("\\|")[0];
				if (folder.getPath().equals(prefPath)) {
					folder.setHidden(true);
					selectedFolders.add(folder);
				}
			}
		}
	}

	/**
	 * 保存用户选择的同步文件夹路径
	 */
	final void saveSelection() {
		// Appends path|name plus a dot for each selected folder, then drops the trailing dot;
		// folders A and B give A|nameA.B|nameB. With nothing selected, the key is set to an empty
		// string.
		String folderList = "";
		for (int i = 0; i < selectedFolders.size(); i++) {
			Folder appFolder = selectedFolders.get(i);
			folderList += appFolder.getPath() + "|" + appFolder.getName() + ".";
		}
		if (!folderList.equals("")) {
			folderList = folderList.substring(0, folderList.length() - 1);
		}
		String key = "autopicbackup" + UserSession.getInstance().getUid();
		AppPrefs.getInstance(this).putString(key, folderList);
	}

	/*
	 * 根据图片ID查询图片的缩略图路径，没有缩略图时用 _data 文件路径
	 */
	private String[] queryThumbnails(String[] projection, String bucketId,
			Folder folder) {
		ContentResolver cr = getContentResolver();
		// At most four paths are returned: a folder of 10 images gets 4, and a folder of 2 gets 2.
		if (folder.getCount() >= 4) {
			thumbnailPaths = new String[4];
		} else {
			thumbnailPaths = new String[folder.getCount()];
		}
		// The bucket's rows are walked in step with the output index. Each image takes its first
		// matching thumbnail row, or its full image path when it has none.
		Cursor originalCursor = cr.query(Media.EXTERNAL_CONTENT_URI,
				projection, Media.BUCKET_ID + "='" + bucketId + "'", null, null);
		originalCursor.moveToFirst();
		for (int i = 0; i < thumbnailPaths.length; i++) {
			int mediaId = originalCursor.getInt(originalCursor
					.getColumnIndex(Media._ID));
			Cursor thumbnailCursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI,
					null, Thumbnails.IMAGE_ID + "=" + mediaId, null, null);

			if (thumbnailCursor.moveToNext()) {
				this.thumbnailPaths[i] = thumbnailCursor
						.getString(thumbnailCursor
								.getColumnIndex(Thumbnails.DATA));
			} else {
				thumbnailPaths[i] = originalCursor.getString(originalCursor
						.getColumnIndex(Media.DATA));
				System.out.println("-----------------------" + i);
			}
			thumbnailCursor.close();
			originalCursor.moveToNext();
		}
		originalCursor.close();
		return thumbnailPaths;
	}

	/*
	 * 文件夹分类，生成相应缩略图
	 */
	private void buildFolders() {
		String path = null;
		Folder folder = null;
		for (Entry<String, Folder> entry : folderMap.entrySet()) {
			path = entry.getKey();
			folder = entry.getValue();

			// The map key is the bucket id, so path here is passed to the query as the bucket id.
			String[] thumbnails = queryThumbnails(new String[] { Media._ID,
					Media.DATA }, path, folder);
			folder.setFiles(thumbnails);
			folders.add(folder);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageItems.clear();
	}

	/**
	 * 读取整个手机中的图片
	 */
	private void loadImages() {
		// Reads every row of the external images table, recording each picture's name, file path
		// and, when one exists, a thumbnail path, then files the picture under its bucket. The
		// mounted check only decides whether a toast appears; the query runs either way.
		String rootPath = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			rootPath = Environment.getExternalStorageDirectory().getPath();
		} else {
			Toast.makeText(this, "Your SD card is unmounted!", Toast.LENGTH_SHORT)
					.show();
		}

		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, null, null, null,
				null);
		// A null cursor leaves folderMap empty, so the grid shows no folders.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Picture item = new Picture();
				item.setTitle(cursor.getString(cursor
						.getColumnIndex(Media.DISPLAY_NAME)));
				item.setPath(cursor.getString(cursor.getColumnIndex(Media.DATA)));
				int mediaId = cursor.getInt(cursor.getColumnIndex(Media._ID));
				Cursor thumbnailCursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI,
						null, Thumbnails.IMAGE_ID + "=" + mediaId, null, null);
				if (thumbnailCursor.moveToNext()) {
					item.setThumbnail(thumbnailCursor.getString(thumbnailCursor
							.getColumnIndex(Thumbnails.DATA)));
				}
				thumbnailCursor.close();

				bucketName = cursor.getString(cursor
						.getColumnIndex(Media.BUCKET_DISPLAY_NAME));// 父文件夹名称
				bucketId = cursor.getString(cursor.getColumnIndex(Media.BUCKET_ID));// 父文件夹ID，用于唯一标识父文件夹

				if (!seenBucketIds.contains(bucketId)) {
					seenBucketIds.add(bucketId);
					Folder folder = new Folder(bucketName, bucketId);
					folder.addPicture(item);
					folderMap.put(bucketId, folder);
				} else {
					Folder folder = folderMap.get(bucketId);
					folder.addPicture(item);
				}
			}
			cursor.close();
		}
	}
}
