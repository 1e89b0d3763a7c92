/*
 * Robolectric tests for media backup in settings: the picture, music and video switches, the
 * folder selector, and the two backup services. Each test puts files on the SD card and into the
 * media store through SyncSteps, logs in as alice, and drives the screens through Host. It then
 * calls host.runStartedServices() after the clicks that start a service and waits until the fake
 * server's file entries show the uploads. Backup choices are read back from per-user preferences.
 */
package com.galronia.qjwm.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.service.SyncMeidaService;
import com.galronia.qjwm.service.SyncMeidasService;
import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.util.model.Folder;
import com.galronia.qjwm.view.activity.sync.VideoBackup;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaBackupTest {
	Host host = new Host();
	/**
	 * The application whose shadow holds the queues of started and stopped service intents read
	 * below, and whose preferences pref reads.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/** Two pictures in DCIM/Camera and one in Pictures/Screenshots; returns the first. */
	File pictures() {
		// The returned file's parent directory, lower-cased and hashed, is the bucket id that the
		// selector stores for Camera.
		File a = SyncSteps.addMedia(Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/a.jpg");
		SyncSteps.addMedia(Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/b.jpg");
		SyncSteps.addMedia(Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Screenshots/s.png");
		return a;
	}

	String pref(String key) {
		// Keys are per user: the logged-in session's uid is appended, so the same key under
		// another user reads a different value.
		return AppPrefs.getInstance(app).getString(key + UserSession.getInstance().getUid());
	}

	/** Opens the selector from picture backup, chooses the folder of that name and leaves by the title button. */
	Activity choose(String name) {
		Activity selector = SyncSteps.open(host, R.id.linearlayout_sync);
		List<String> shown = Host.texts(host.find(R.id.gridview, GridView.class));
		// The grid shows each folder's name and then its picture count; the order of the two
		// folders is not fixed, so the assertion accepts either order.
		assertTrue(shown.toString(), shown.equals(Arrays.asList("Camera", "2", "Screenshots", "1"))
				|| shown.equals(Arrays.asList("Screenshots", "1", "Camera", "2")));
		GridView grid = host.find(R.id.gridview, GridView.class);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((Folder) grid.getAdapter().getItem(i)).getName().equals(name)) {
				// Every item whose folder name matches is clicked, with the position also passed
				// as the item id.
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		// After leaving by this button, the switch test finds the selector finishing, the folder
		// stored and the backup service started again.
		host.click(R.id.btn_left, Button.class);
		return selector;
	}

	/** The class of the service the app started last (the login starts others before). */
	String lastStarted() {
		Intent next, last = null;
		// Drains the shadow's queue of started services, so a later call sees only services
		// started after this one; if nothing was started, last stays null and getComponent throws
		// NullPointerException.
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			last = next;
		}
		return last.getComponent().getClassName();
	}

	@Test
	public void switchStartsAndStopsBackupAndSelectorStoresChosenFolders() {
		File a = pictures();
		SyncSteps.settings(host, "alice");
		SyncSteps.open(host, R.id.linearlayout_picsync);
		host.click(R.id.syncpic_switch, Button.class);
		// The switch writes "1" when turned on and "0" when turned off.
		assertEquals("1", pref("picbackup"));
		assertEquals("相册备份已经开启", ShadowToast.getTextOfLatestToast());
		assertEquals(SyncMeidaService.class.getName(), lastStarted());
		host.click(R.id.syncpic_switch, Button.class);
		assertEquals("0", pref("picbackup"));
		assertEquals(SyncMeidaService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		Activity selector = choose("Camera");
		assertTrue(selector.isFinishing());
		// The stored value is the bucket id and the folder name joined by "|", so a Camera folder
		// at DCIM/Camera gives the hash of its lower-cased path, then "|Camera".
		assertEquals(a.getParent().toLowerCase().hashCode() + "|Camera", pref("autopicbackup"));
		assertEquals(SyncMeidaService.class.getName(), lastStarted());
	}

	@Test
	public void selectorRowReusedForSmallerFolderShowsOnlyItsPictures() {
		for (String name : new String[] { "a", "b", "c", "d" }) {
			SyncSteps.addMedia(Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/" + name + ".jpg");
		}
		SyncSteps.addMedia(Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Screenshots/s.png");
		SyncSteps.settings(host, "alice");
		SyncSteps.open(host, R.id.linearlayout_picsync);
		SyncSteps.open(host, R.id.linearlayout_sync);
		GridView grid = host.find(R.id.gridview, GridView.class);
		// Camera holds four pictures and Screenshots one, so Camera's position is whichever item
		// reports a count of 4.
		int camera = ((Folder) grid.getAdapter().getItem(0)).getCount() == 4 ? 0 : 1;
		View row = grid.getChildAt(camera);
		ImageView second = Host.find(row, R.id.thumb_2, ImageView.class);
		ImageView fourth = Host.find(row, R.id.thumb_4, ImageView.class);
		// Both thumbnails must be loaded before the row is reused; otherwise the null checks below
		// would pass without testing anything.
		host.waitFor("Camera's thumbnails", () -> second.getDrawable() != null && fourth.getDrawable() != null);
		// The grid, scrolled, hands Camera's row to Screenshots (one picture).
		grid.getAdapter().getView(1 - camera, row, grid);
		host.settle();
		// Screenshots has one picture, so slots two and four of the reused row must be cleared
		// rather than keep Camera's images.
		assertNull(second.getDrawable());
		assertNull(fourth.getDrawable());
	}

	/** How often the app asked the server to take a file. */
	int uploads() {
		// Each file the app sends adds one request for this path to the server log, so the count
		// shows whether already uploaded files were sent again.
		return Collections.frequency(host.server.log, "/api/file/beforeupload");
	}

	@Test
	public void backupUploadsChosenFolderAndRestartSkipsWhatIsDone() {
		pictures();
		Activity settings = SyncSteps.settings(host, "alice");
		Activity backup = SyncSteps.open(host, R.id.linearlayout_picsync);
		host.click(R.id.syncpic_switch, Button.class);
		host.runStartedServices();
		choose("Camera");
		host.runStartedServices();
		host.waitFor("the uploads", () -> SyncSteps.cloudFiles(host, "Camera").size() == 2);
		// Each line is the folder's parent in the cloud, the folder, the file name, and the file's
		// bytes, which SyncSteps.addMedia sets to the file name.
		assertEquals(Arrays.asList("robolectric/Camera/a.jpg:a.jpg", "robolectric/Camera/b.jpg:b.jpg"), SyncSteps.cloudFiles(host, "Camera"));
		assertEquals(2, uploads());

		// A third picture added after the first backup; leaving backup and settings by their title
		// buttons starts the backup again.
		SyncSteps.addMedia(Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/c.jpg");
		backup.findViewById(R.id.btn_left).performClick();
		host.current = settings;
		host.click(R.id.btn_left, Button.class);
		host.runStartedServices();
		host.waitFor("the new picture", () -> SyncSteps.cloudFiles(host, "Camera").size() == 3);
		host.settle();
		// Three requests in total means only c.jpg was sent this time, and Screenshots, which was
		// not chosen, stays empty.
		assertEquals(3, uploads());
		assertEquals(Collections.emptyList(), SyncSteps.cloudFiles(host, "Screenshots"));
	}

	@Test
	public void musicAndVideoSwitchesBackUpTheirMedia() {
		SyncSteps.addMedia(Audio.Media.EXTERNAL_CONTENT_URI, "Music/song.mp3");
		SyncSteps.addMedia(Video.Media.EXTERNAL_CONTENT_URI, "Movies/clip.mp4");
		SyncSteps.settings(host, "alice");
		// The music and video switches sit on settings itself, so no screen is opened before
		// clicking them.
		host.click(R.id.syncmusic_switch, Button.class);
		assertEquals("1", pref("syncmusic"));
		host.runStartedServices();
		host.waitFor("the song", () -> SyncSteps.cloudFiles(host, "Music").size() == 1);
		host.click(R.id.syncvideo_switch, Button.class);
		assertEquals("1", pref("syncvideo"));
		host.runStartedServices();
		host.waitFor("the clip", () -> SyncSteps.cloudFiles(host, "Video").size() == 1);
		host.settle();
		assertEquals(Arrays.asList("robolectric/Music/song.mp3:song.mp3"), SyncSteps.cloudFiles(host, "Music"));
		assertEquals(Arrays.asList("robolectric/Video/clip.mp4:clip.mp4"), SyncSteps.cloudFiles(host, "Video"));
		assertEquals(2, uploads());
	}

	@Test
	public void otherBackupServiceStartedWithFromBacksUpTheSameWay() {
		pictures();
		SyncSteps.settings(host, "alice");
		SyncSteps.open(host, R.id.linearlayout_picsync);
		host.click(R.id.syncpic_switch, Button.class);
		choose("Camera");
		// Called only to empty the queue of started-service intents left by the login and the
		// selector.
		lastStarted();
		// The second backup service, started directly with a "from" extra of 0.
		app.startService(new Intent(app, SyncMeidasService.class).putExtra("from", 0));
		host.runStartedServices();
		host.waitFor("the uploads", () -> SyncSteps.cloudFiles(host, "Camera").size() == 2);
		host.settle();
		assertEquals(Arrays.asList("robolectric/Camera/a.jpg:a.jpg", "robolectric/Camera/b.jpg:b.jpg"), SyncSteps.cloudFiles(host, "Camera"));
		assertEquals(2, uploads());
	}

	@Test
	public void videoBackupOpensByIntent() {
		Activity page = host.start(new Intent(app, VideoBackup.class));
		assertTrue(page instanceof VideoBackup);
		assertFalse(page.isFinishing());
	}
}
