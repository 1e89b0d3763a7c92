// Stands in for the device's media store (authority "media"), which Robolectric lacks: images with
// their bucket columns and thumbnails, audio and video, in an in-memory SQLite database. Rows come
// from inserts (a test's or the start's), as the media scanner would add them.
package com.galronia.qjwm.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {
	private SQLiteDatabase db;

	/** Registers the media store as the device provides it; queries on MediaStore's URIs reach it. */
	public static MediaStoreProvider install() {
		return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** Adds a media file as the scanner would: images, audio or video by the URI, e.g. Images.Media.EXTERNAL_CONTENT_URI. */
	public Uri add(Uri media, File file) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		return insert(media, v);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String t : new String[] { "images", "audio", "video" }) {
			db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, "
					+ "title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
		}
		db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, image_id INTEGER, kind INTEGER)");
		return true;
	}

	/** content://media/external/images/media[/id] → "images"; .../images/thumbnails → "thumbnails". */
	private static String table(Uri uri) {
		java.util.List<String> seg = uri.getPathSegments();
		if (seg.size() < 3) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return "thumbnails".equals(seg.get(2)) ? "thumbnails" : seg.get(1);
	}

	private static String byId(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 4) {
			return selection;
		}
		String id = "_id=" + ContentUris.parseId(uri);
		return selection == null ? id : id + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, byId(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		String data = values.getAsString(MediaStore.MediaColumns.DATA);
		if (!table.equals("thumbnails") && data != null) {
			File file = new File(data);
			String parent = file.getParent() == null ? "" : file.getParent();
			putIfAbsent(values, "_display_name", file.getName());
			putIfAbsent(values, "title", file.getName().replaceFirst("\\.[^.]*$", ""));
			putIfAbsent(values, "bucket_id", String.valueOf(parent.toLowerCase().hashCode()));
			putIfAbsent(values, "bucket_display_name", new File(parent).getName());
			if (!values.containsKey("_size")) {
				values.put("_size", file.length());
			}
			if (!values.containsKey("date_added")) {
				values.put("date_added", System.currentTimeMillis() / 1000);
			}
		}
		long id = db.insert(table, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	private static void putIfAbsent(ContentValues values, String key, String value) {
		if (!values.containsKey(key)) {
			values.put(key, value);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, byId(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), byId(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
