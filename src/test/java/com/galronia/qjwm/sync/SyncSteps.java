package com.galronia.qjwm.sync;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Steps the sync area's tests share: the settings screen and its rows, the phone's contacts. */
class SyncSteps {

	/** The host, with the device's SD card mounted. */
	static Host host() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return new Host();
	}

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

	/** The phone's contacts as "name phone email" lines. */
	static List<String> contacts() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		List<String> out = new ArrayList<String>();
		Cursor c = cr.query(Contacts.CONTENT_URI, null, null, null, Contacts._ID);
		while (c.moveToNext()) {
			String id = c.getString(c.getColumnIndex(Contacts._ID));
			StringBuilder line = new StringBuilder(c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME)));
			for (android.net.Uri uri : new android.net.Uri[] { Phone.CONTENT_URI, Email.CONTENT_URI }) {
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
