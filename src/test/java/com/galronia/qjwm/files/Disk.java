package com.galronia.qjwm.files;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.FilesApi;
import com.galronia.qjwm.server.StubServer.User;
import com.galronia.qjwm.service.DownloadService;
import com.galronia.qjwm.service.UploadService;
import com.galronia.qjwm.view.MainActivityGroup;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * The files tests' common part: alice on the server, her main screen, and the file list page with
 * its rows as a user sees and taps them.
 */
class Disk {
	final Host host = new Host();
	final FilesApi files = host.server.files;
	final User alice = host.server.addUser("alice", "null");
	MainActivityGroup group;

	Disk() {
		// The transfer queues are static: a new test starts, as a new process would, without them.
		UploadService.uploadList.clear();
		DownloadService.downloadList.clear();
	}

	/** Logs alice in; the main screen opens on the file list (tab 0). */
	Activity login() {
		group = host.login("alice");
		return page();
	}

	/** The tab page on show. */
	Activity page() {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	ListView list() {
		return (ListView) page().findViewById(R.id.file_listview);
	}

	/** The names of the list's rows, top to bottom. */
	List<String> rows() {
		return rows(list());
	}

	static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null) {
				names.add((String) ((Map<?, ?>) item).get("file_name"));
			}
		}
		return names;
	}

	/** The list position of the row with that name (in the file list the pull header is position 0). */
	static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null && name.equals(((Map<?, ?>) item).get("file_name"))) {
				return i;
			}
		}
		throw new AssertionError("no row " + name + " in " + rows(list));
	}

	/** The row's view as the list draws it. */
	View row(String name) {
		return row(list(), name);
	}

	View row(ListView list, String name) {
		int pos = position(list, name);
		list.setSelection(pos);
		host.idleFor(100);
		View v = list.getChildAt(pos - list.getFirstVisiblePosition());
		if (v == null || !name.equals(((TextView) v.findViewById(R.id.file_name)).getText().toString())) {
			throw new AssertionError("row " + name + " not drawn");
		}
		return v;
	}

	void tap(String name) {
		tap(list(), name);
	}

	void tap(ListView list, String name) {
		list.performItemClick(row(list, name), position(list, name), 0);
		host.settle();
	}

	void longPress(String name) {
		ListView list = list();
		list.getOnItemLongClickListener().onItemLongClick(list, row(name), position(list, name), 0);
		host.settle();
	}

	/** Taps the row's select button. */
	void select(String name) {
		row(name).findViewById(R.id.select_btn_layout).performClick();
		host.settle();
	}

	/** Clicks a view of the group's screen (title, toolbar) by id. */
	void click(int id) {
		View v = Host.find(page().getWindow().getDecorView(), id, View.class);
		if (v == null) {
			v = host.find(id, View.class);
		}
		v.performClick();
		host.settle();
	}

	/** Pulls the list down past its header and lets go. */
	void pull() {
		ListView list = list();
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 1000; y += 240) {
			list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
		host.settle();
	}

	/** Each drawn row of a transfer list page: its name, its state or percent and its bar's progress. */
	List<String> transferRows(int listId) {
		// The list redraws on its own timer (every 500 ms); the server may be held meanwhile.
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = Host.find(host.current.getWindow().getDecorView(), listId, ListView.class);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.file_down_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.file_down_speed)).getText() + " "
					+ ((ProgressBar) row.findViewById(R.id.file_down_bar)).getProgress());
		}
		return rows;
	}

	/** The drawn row of a picker's list that shows this name. */
	static View drawnRow(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.file_name);
			if (text != null && name.equals(text.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Paths made where the code looks outside the test's storage, deepest first: cleanUp removes them. */
	final List<File> made = new ArrayList<File>();

	/** Takes on the path and its missing folders for cleanUp (the app or the test makes them). */
	void claim(File path) {
		List<File> chain = new ArrayList<File>();
		chain.add(path);
		for (File f = path.getParentFile(); f != null && !f.exists(); f = f.getParentFile()) {
			chain.add(f);
		}
		made.addAll(0, chain);
	}

	File make(File file, int size) {
		claim(file);
		return write(file, size);
	}

	private static File write(File file, int size) {
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), new byte[size]);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file;
	}

	void cleanUp() {
		for (File f : made) {
			f.delete();
		}
	}

	/** A file of the given size on the device's storage, outside the app's folder. */
	static File local(String name, int size) {
		return write(new File(Environment.getExternalStorageDirectory(), name.contains("/") ? name : "Documents/" + name), size);
	}

	/** The file as the app keeps it on the device's storage. */
	static File stored(String name) {
		return new File(Environment.getExternalStorageDirectory(), "7958/" + name);
	}

	/** The texts of the dialog on show. */
	static List<String> dialogTexts() {
		Dialog d = Host.dialog();
		return d == null ? new ArrayList<String>() : Host.texts(d.getWindow().getDecorView());
	}

	/**
	 * Follows the page to the folder picker it started for a result, walks into the named folders,
	 * picks the last and hands the result back to the page.
	 */
	void pickFolder(String... path) {
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity explorer = host.follow();
		ListView list = (ListView) explorer.findViewById(R.id.file_list);
		for (String name : path) {
			tap(list, name);
		}
		host.click(R.id.selected, Button.class);
		assertTrue(explorer.isFinishing());
		host.current = group;
		// The system hands a page's result to the page itself (the group passes it on by its id).
		shadowOf(page()).receiveResult(request, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());
		host.settle();
	}

	/** Picks the item at that position of a list in the dialog on show. */
	void pickInDialog(int listId, int position) {
		ListView list = Host.find(Host.dialog().getWindow().getDecorView(), listId, ListView.class);
		list.performItemClick(list.getChildAt(position), position, 0);
		host.settle();
	}

	/** Clicks a view of the dialog on show. */
	void clickInDialog(int id) {
		Host.find(Host.dialog().getWindow().getDecorView(), id, View.class).performClick();
		host.settle();
	}
}
