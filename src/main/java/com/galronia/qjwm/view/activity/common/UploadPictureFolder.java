/*
 * Builds an album picker from the device's image store by reading every external image and
 * grouping the images into one Folder per bucket id. Each Folder gets up to four preview paths
 * before the grid is filled. scanImages must run before buildFolderList, which then queries
 * thumbnails bucket by bucket. The folder name, id and source from the intent are passed to the
 * item click listener, and the live activity is published through the static instance field.
 */
package com.galronia.qjwm.view.activity.common;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.ThumbnailFolderAdapter;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.model.Folder;
import com.galronia.qjwm.util.model.Picture;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.widget.NavTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UploadPictureFolder extends BaseActivity {

	/**
	 * Set to the newest instance in onCreate and not reset in onDestroy.
	 */
	public static UploadPictureFolder instance;
	private NavTitle navTitle;
	ArrayList<Folder> folderList;
	private GridView gridView;

	// 键为相册的 bucket_id
	private HashMap<String, Folder> foldersById;

	private String bucketName;
	private String bucketId;
	private Set<String> bucketIds;
	private String thumbnailPaths[];
	private ArrayList<Picture> imageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_upload_thumbnail_folder);

		ActivityStack.getInstance().addActivity(this);
		instance = this;

		Intent i = getIntent();
		String fn = i.getStringExtra("folder_name");
		String fid = i.getStringExtra("fid");
		String from = i.getStringExtra("from");

		navTitle = (NavTitle) findViewById(R.id.title);
		navTitle.setOnNavBackClickListener(new FolderNavListener(this));

		foldersById = new HashMap<String, Folder>();
		imageList = new ArrayList<Picture>();
		folderList = new ArrayList<Folder>();

		bucketIds = new HashSet<String>();
		// Order matters: buildFolderList only sees the buckets that scanImages has already stored.
		scanImages();
		 buildFolderList();

		gridView = (GridView) findViewById(R.id.gridview);

		ThumbnailFolderAdapter adapter = new ThumbnailFolderAdapter(folderList,
				this);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new FolderItemClickListener(this,fn,fid,from));
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * Returns min(count, 4) paths for one bucket, so a folder of 7 images gives 4 and a folder of
	 * 2 gives 2. For each of the bucket's first images it looks up the stored thumbnail by image
	 * id, falling back to the full image path when there is none. The result also lands in the
	 * thumbnailPaths field, which every call replaces with a new array, so each Folder keeps its
	 * own array.
	 */
	private String[] queryThumbnailPaths(String names[], String id, Folder f) {
		ContentResolver cr = getContentResolver();

		if (f.getCount() >= 4) {
			thumbnailPaths = new String[4];
		} else {
			thumbnailPaths = new String[f.getCount()];
		}

		Cursor cursor = cr.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, names,
				"bucket_id='" + id + "'",
				null, null);
		
		cursor.moveToFirst();
		for (int i = 0; i < thumbnailPaths.length; i++) {

			Cursor thumbnailCursor = cr.query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null,
					MediaStore.Images.Thumbnails.IMAGE_ID + "="
							+ cursor.getInt(cursor
									.getColumnIndex(MediaStore.Images.Media._ID)),
					null, null);

			if (thumbnailCursor.moveToNext()) {
				thumbnailPaths[i] = thumbnailCursor.getString(thumbnailCursor
						.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
			} else {
				// 没有缩略图时使用原图路径
				thumbnailPaths[i] = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				
				System.out.println("-----------------------"+i);
			}

			thumbnailCursor.close();
			// Advances the image cursor in step with the array index.
			cursor.moveToNext();
		}
		cursor.close();

		return thumbnailPaths;
	}

	private void buildFolderList() {
		// HashMap iteration order, not the scan order, decides the order of folders in the grid.
		for (Map.Entry<String, Folder> entry : foldersById.entrySet()) {
			String bid = entry.getKey();
			Folder f = entry.getValue();
			String nameOfFolderThumbnails[];
			nameOfFolderThumbnails = queryThumbnailPaths(new String[] {
					MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA },
					bid, f);
			f.setFiles(nameOfFolderThumbnails);
			folderList.add(f);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageList.clear();
	}

	private void scanImages() {
		String dataPath;

		/* 判断是否有SDCard */
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File file = Environment.getExternalStorageDirectory();
			dataPath = file.getPath();
		} else {
			Toast.makeText(UploadPictureFolder.this, "Your SD card is unmounted!",
					Toast.LENGTH_SHORT).show();
		}

		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null, null, null, null);

		if (cursor != null) {
			// For each image row, a Picture gets the display name, the file path and, when the
			// store has one, a thumbnail path found by a second query on the image id.
			while (cursor.moveToNext()) {
				Picture image = new Picture();
				image.setTitle(cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
				image.setPath(cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA)));

				Cursor thumbnailCursor = cr.query(
						MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
						null,
						MediaStore.Images.Thumbnails.IMAGE_ID
								+ "="
								+ cursor.getInt(cursor
										.getColumnIndex(MediaStore.Images.Media._ID)),
						null, null);

				/* store every image thumbnail path */
				if (thumbnailCursor.moveToNext()) {
					image.setThumbnail(thumbnailCursor
							.getString(thumbnailCursor
									.getColumnIndex(MediaStore.Images.Thumbnails.DATA)));
				}
				thumbnailCursor.close();

				bucketName = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				bucketId = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
				// The first image of a bucket creates its Folder under the bucket's display name,
				// and later images of the same bucket are appended to it; bucketIds tracks the
				// same ids as the map keys.
				if (!bucketIds.contains(bucketId)) {
					bucketIds.add(bucketId);
					Folder folder = new Folder(bucketName, bucketId);
					folder.addPicture(image);
					foldersById.put(bucketId, folder);
				} else {
					foldersById.get(bucketId).addPicture(image);
				}
			}
			cursor.close();
		}
	}

}
