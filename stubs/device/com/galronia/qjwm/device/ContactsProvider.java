// Stands in for the device's contacts provider (authority "com.android.contacts"), which Robolectric
// lacks: raw contacts (one contact each) with their data rows (name, phones, emails, ...) in an
// in-memory SQLite database, the contacts and data views over them, and each raw contact's version
// going up with every change of its data rows. No photos (photo_id is 0).
package com.galronia.qjwm.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

public class ContactsProvider extends ContentProvider {
	private static final String NAME = "(SELECT data1 FROM data_rows n WHERE n.raw_contact_id = r._id"
			+ " AND n.mimetype = 'vnd.android.cursor.item/name' LIMIT 1)";
	private SQLiteDatabase db;

	/** Registers the contacts provider as the device provides it; ContactsContract's URIs reach it. */
	public static ContactsProvider install() {
		return Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " deleted INTEGER DEFAULT 0, version INTEGER DEFAULT 1, account_name TEXT, account_type TEXT)");
		db.execSQL("CREATE TABLE data_rows (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, is_primary INTEGER DEFAULT 0)");
		for (String change : new String[] { "INSERT", "UPDATE", "DELETE" }) {
			String row = change.equals("DELETE") ? "OLD" : "NEW";
			db.execSQL("CREATE TRIGGER version_" + change + " AFTER " + change + " ON data_rows BEGIN"
					+ " UPDATE raw_contacts SET version = version + 1 WHERE _id = " + row + ".raw_contact_id; END");
		}
		db.execSQL("CREATE VIEW contacts AS SELECT r.contact_id AS _id, " + NAME + " AS display_name,"
				+ " EXISTS (SELECT 1 FROM data_rows p WHERE p.raw_contact_id = r._id"
				+ " AND p.mimetype = 'vnd.android.cursor.item/phone_v2') AS has_phone_number, 0 AS photo_id"
				+ " FROM raw_contacts r WHERE r.deleted = 0 GROUP BY r.contact_id");
		db.execSQL("CREATE VIEW data AS SELECT d.*, r.contact_id AS contact_id, " + NAME + " AS display_name,"
				+ " 0 AS photo_id FROM data_rows d JOIN raw_contacts r ON r._id = d.raw_contact_id WHERE r.deleted = 0");
		return true;
	}

	/** The rows a URI names: contacts, raw_contacts, data, or data/phones|emails|postals (data of that kind). */
	private static String[] target(Uri uri, String selection, boolean write) {
		String table = uri.getPathSegments().get(0);
		if (uri.getPathSegments().size() > 1 && table.equals("data")) {
			String kind = uri.getPathSegments().get(1);
			String mime = "mimetype = 'vnd.android.cursor.item/"
					+ (kind.equals("phones") ? "phone_v2" : kind.equals("emails") ? "email_v2" : "postal-address_v2") + "'";
			selection = selection == null ? mime : mime + " AND (" + selection + ")";
		}
		if (write && table.equals("data")) {
			table = "data_rows";
		}
		return new String[] { table, selection };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] t = target(uri, selection, false);
		return db.query(t[0], projection, t[1], selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = target(uri, null, true)[0];
		long id = db.insert(table, "_id", values);
		if (table.equals("raw_contacts")) {
			db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = " + id);
		}
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] t = target(uri, selection, true);
		return db.update(t[0], values, t[1], selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] t = target(uri, selection, true);
		return db.delete(t[0], t[1], selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
