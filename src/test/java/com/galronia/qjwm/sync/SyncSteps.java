package com.galronia.qjwm.sync;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.FilesApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Steps the sync tests share: settings and its rows, the phone's contacts and media, broadcasts, the cloud's files. */
class SyncSteps {

	/** Logs the user in and opens settings from the more menu. */
	static Activity settings(Host host, String user) {
		host.login(user).findViewById(R.id.activity_group_radioButton4).performClick();
		host.settle();
		Host.find(Host.dialog().getWindow().getDecorView(), R.id.setting, TextView.class).performClick();
		return host.follow();
	}

	/** Clicks a row of the current screen and opens what it starts. */
	static Activity open(Host host, int row) {
		host.click(row, RelativeLayout.class);
		return host.follow();
	}

	/** Adds a contact to the phone as its contacts app would: raw contact, name, phone (mobile), email (work). */
	static long addContact(String name, String phone, String email) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		long raw = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
		String[][] rows = { { StructuredName.CONTENT_ITEM_TYPE, name, null },
				{ Phone.CONTENT_ITEM_TYPE, phone, String.valueOf(Phone.TYPE_MOBILE) },
				{ Email.CONTENT_ITEM_TYPE, email, String.valueOf(Email.TYPE_WORK) } };
		for (String[] row : rows) {
			ContentValues v = new ContentValues();
			v.put(Data.RAW_CONTACT_ID, raw);
			v.put(Data.MIMETYPE, row[0]);
			v.put(Data.DATA1, row[1]);
			v.put(Data.DATA2, row[2]);
			cr.insert(Data.CONTENT_URI, v);
		}
		return raw;
	}

	/** Puts a file (its name as its bytes) on the SD card and into the media store, as the scanner would. */
	static File addMedia(Uri store, String path) {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(file.getName().getBytes("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		ContentValues v = new ContentValues();
		v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		RuntimeEnvironment.getApplication().getContentResolver().insert(store, v);
		return file;
	}

	/** The files in the user's cloud folders of that name, with the folder's parent and the file's text: "robolectric/Camera/a.jpg:a.jpg". */
	static List<String> cloudFiles(Host host, String folder) {
		List<String> out = new ArrayList<String>();
		for (FilesApi.Entry f : host.server.files.entries.values()) {
			FilesApi.Entry parent = host.server.files.entries.get(f.parentid);
			if (!f.folder && parent != null && parent.name.equals(folder)) {
				out.add(host.server.files.entries.get(parent.parentid).name + "/" + folder + "/" + f.name + "." + f.type + ":" + new String(f.bytes));
			}
		}
		Collections.sort(out);
		return out;
	}

	/**
	 * Delivers a broadcast to the receivers the manifest declares for it, as the system does
	 * (Robolectric's own delivery matches the manifest's actions only, not its data types).
	 */
	static void broadcast(Host host, Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertFalse("no receiver for " + intent, receivers.isEmpty());
		for (ResolveInfo r : receivers) {
			try {
				((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, intent);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
		host.settle();
	}

	/** The phone's contacts as "name phone email" lines. */
	static List<String> contacts() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		List<String> out = new ArrayList<String>();
		Cursor c = cr.query(Contacts.CONTENT_URI, null, null, null, Contacts._ID);
		while (c.moveToNext()) {
			String id = c.getString(c.getColumnIndex(Contacts._ID));
			StringBuilder line = new StringBuilder(c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME)));
			for (Uri uri : new Uri[] { Phone.CONTENT_URI, Email.CONTENT_URI }) {
				Cursor d = cr.query(uri, null, Data.CONTACT_ID + "=?", new String[] { id }, null);
				while (d.moveToNext()) {
					line.append(' ').append(d.getString(d.getColumnIndex(Data.DATA1)));
				}
				d.close();
			}
			out.add(line.toString());
		}
		c.close();
		return out;
	}
}
