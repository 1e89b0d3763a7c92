/*
 * Robolectric tests of uploads. Files are queued through FileList.addToUploadList; UploadService's
 * list and the transfer list show them, and the stub server stores their bytes. Other tests reach
 * the picture, document, explorer and camera pickers from the title's upload button and end in
 * assertRefused, where the name rule turns the file down and nothing is stored. cleanUp runs after
 * each test on the one Disk the helpers share.
 */
package com.galronia.qjwm.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.device.MediaStoreProvider;
import com.galronia.qjwm.server.FilesApi.Entry;
import com.galronia.qjwm.service.UploadService;
import com.galronia.qjwm.view.TransparentActivity;
import com.galronia.qjwm.view.activity.file.FileList;
import com.galronia.qjwm.view.activity.file.FileTransferList;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	private final Disk d = new Disk();

	@After
	public void removeMadeFiles() {
		d.cleanUp();
	}

	/** Opens the upload source from the title's upload button, as the user picks it. */
	private Activity source(int id) {
		// Logs in and opens the upload dialog; the id picks its entry, and follow returns the
		// activity that entry started.
		d.login();
		d.click(R.id.btn_right);
		d.clickInDialog(id);
		return d.host.follow();
	}

	/** The picker's upload ends in the name rule's refusal: nothing is queued and the transfer list closes itself. */
	private void assertRefused(String toast) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertTrue(d.host.follow() instanceof FileTransferList);
		// The transfer list finishes itself here, so the test waits for that rather than closing
		// it.
		d.host.waitFor("the empty transfer list to close", () -> d.host.current.isFinishing());
		assertTrue(UploadService.uploadList.isEmpty());
		// No entry at all on the server shows that nothing was stored, not even into another
		// folder.
		assertTrue(d.files.entries.isEmpty());
	}

	@Test
	public void uploadServiceStoresFilesShowsThemCancelsAWaitingOneAndOffersTheShare() {
		String docs = d.files.addFolder(d.alice, "0", "docs");
		File f1 = Disk.local("f1.txt", 300000), f2 = Disk.local("f2.txt", 2000), f3 = Disk.local("f3.txt", 10);
		FileList list = (FileList) d.login();
		d.tap("docs");
		d.click(R.id.activity_group_radioButton4);
		d.clickInDialog(R.id.data_down);
		assertTrue(d.host.follow() instanceof FileTransferList);
		// While the test holds the server it answers nothing: the first two uploads wait at beforeupload.
		synchronized (d.host.server) {
			for (File f : new File[] { f1, f2, f3 }) {
				// What a picker hands on once a file passes checkFileError: its path and the target folder.
				list.addToUploadList(Arrays.asList(f.getAbsolutePath(), docs));
			}
			// With the server held, the first two rows show 0% while the third waits its turn.
			assertEquals(Arrays.asList("f1.txt 0% 0", "f2.txt 0% 0", "f3.txt 等待上传 0"), d.transferRows(R.id.upload_list));
			assertEquals("已加入上传列表", ShadowToast.getTextOfLatestToast());
			// Deleting the waiting f3 row asks first. After OK it leaves the list before it ever
			// reaches the server, so only f1 and f2 are stored.
			Host.find(d.host.current.getWindow().getDecorView(), R.id.upload_list, ListView.class).getChildAt(2)
					.findViewById(R.id.delete_image).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(Disk.dialogTexts().contains("是否取消上传f3.txt？"));
			Host.find(Host.dialog().getWindow().getDecorView(), R.id.btn_ok, View.class).performClick();
			assertEquals(Arrays.asList("f1.txt 0% 0", "f2.txt 0% 0"), d.transferRows(R.id.upload_list));
		}
		// Entries are compared by name, type and byte length, as sets because the order is not
		// fixed; the docs page then lists both files.
		d.host.waitFor("the uploads", () -> UploadService.uploadList.isEmpty());
		Set<String> stored = new HashSet<String>();
		for (Entry e : d.files.children(d.alice.uid, docs, false)) {
			stored.add(e.name + "." + e.type + " " + e.bytes.length);
		}
		assertEquals(new HashSet<String>(Arrays.asList("f1.txt 300000", "f2.txt 2000")), stored);
		assertEquals(new HashSet<String>(Arrays.asList("f1.txt", "f2.txt")), new HashSet<String>(d.rows()));

		// When the uploads end, a TransparentActivity offers a share whose link names the folder
		// the files went to.
		assertTrue(d.host.follow() instanceof TransparentActivity);
		d.clickInDialog(R.id.weixin);
		assertEquals("http://alice.disk.example/folder-" + docs, UMSocialService.getLastSharedUrl());
	}

	@Test
	public void aCancelConfirmedAfterTheUploadsEndedLeavesThemAndTheShareNamesTheFolderOfMost() {
		String docs = d.files.addFolder(d.alice, "0", "docs");
		FileList list = (FileList) d.login();
		d.click(R.id.activity_group_radioButton4);
		d.clickInDialog(R.id.data_down);
		d.host.follow();
		synchronized (d.host.server) {
			for (String[] f : new String[][] { { "g1.txt", "0" }, { "g2.txt", "0" }, { "g3.txt", docs } }) {
				list.addToUploadList(Arrays.asList(Disk.local(f[0], 10).getAbsolutePath(), f[1]));
			}
			// The rows are read once so the list has children for getChildAt to return.
			d.transferRows(R.id.upload_list);
			Host.find(d.host.current.getWindow().getDecorView(), R.id.upload_list, ListView.class).getChildAt(0)
					.findViewById(R.id.delete_image).performClick();
			// The delete for g1 is tapped while the server is held, but its confirm is only
			// answered after every upload has ended.
			shadowOf(Looper.getMainLooper()).idle();
		}
		d.host.waitFor("the uploads", () -> UploadService.uploadList.isEmpty());
		d.clickInDialog(R.id.btn_ok);
		// That late confirm removes nothing: both root files stay stored.
		assertEquals(2, d.files.children(d.alice.uid, "0", false).size());
		assertTrue(d.host.follow() instanceof TransparentActivity);
		d.clickInDialog(R.id.weixin);
		// Two of the three files went to root "0" and one to docs, so the share link names the
		// root.
		assertEquals("http://alice.disk.example/folder-0", UMSocialService.getLastSharedUrl());
	}

	@Test
	public void picturePickerRefusesThroughTheNameRule() {
		// install registers the provider, and add puts the two files into the images table the
		// picker reads.
		MediaStoreProvider media = MediaStoreProvider.install();
		media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Disk.local("DCIM/p1.jpg", 500));
		media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Disk.local("DCIM/p2.jpg", 600));
		Activity folders = source(R.id.upload_image);
		GridView grid = (GridView) folders.findViewById(R.id.gridview);
		d.host.idleFor(100);
		// The first grid groups pictures by folder: its first cell reads the folder name and a
		// count of 2.
		assertEquals(Arrays.asList("DCIM", "2"), Host.texts(grid.getChildAt(0)));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity pictures = d.host.follow();
		grid = (GridView) pictures.findViewById(R.id.gridview);
		d.host.idleFor(100);
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		d.host.click(R.id.upload, Button.class);
		// Picking the second picture and uploading finishes both picker screens before the
		// refusal.
		assertTrue(folders.isFinishing() && pictures.isFinishing());
		assertRefused("有1个文件不符合上传规则，已经为您智能过滤");
	}

	@Test
	public void documentPickerRefusesThroughTheNameRule() {
		// FileScanner reads the relative mnt/sdcard, i.e. under the working directory.
		d.make(new File("mnt/sdcard/Documents/report.txt"), 100);
		Activity selector = source(R.id.upload_doc);
		ListView list = (ListView) selector.findViewById(R.id.file_list);
		d.host.idleFor(100);
		// The select button on report.txt's drawn row marks it for upload.
		Disk.drawnRow(list, "report.txt").findViewById(R.id.select_btn).performClick();
		d.host.click(R.id.upload, Button.class);
		assertRefused("有1个文件不符合上传规则，已经为您智能过滤");
	}

	@Test
	public void fileExplorerRefusesThroughTheNameRule() {
		// FileExplorer opens the absolute /mnt/sdcard: a folder of this test's own there.
		String mine = "qjwm-test-" + ProcessHandle.current().pid();
		d.make(new File("/mnt/sdcard/" + mine + "/notes.txt"), 100);
		Activity explorer = source(R.id.upload_other);
		ListView list = (ListView) explorer.findViewById(R.id.file_list);
		d.host.idleFor(100);
		View folder = Disk.drawnRow(list, mine);
		// An item click on the test's folder opens it in the explorer, where notes.txt is then
		// selected.
		list.performItemClick(folder, list.getPositionForView(folder), 0);
		d.host.idleFor(100);
		Disk.drawnRow(list, "notes.txt").findViewById(R.id.select_btn).performClick();
		d.host.click(R.id.upload, Button.class);
		assertRefused("有1个文件不符合上传规则，已经为您智能过滤");
	}

	@Test
	public void cameraPhotoIsRefusedThroughTheNameRule() throws Exception {
		d.claim(new File("/sdcard/7958/uploadImages"));
		d.login();
		d.click(R.id.btn_right);
		d.clickInDialog(R.id.upload_take_photo);
		// The camera button starts an image capture intent whose output uri is a media store row.
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		// The camera app takes the picture into the file of the media store row it was given.
		Cursor row = d.page().getContentResolver().query((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		row.moveToFirst();
		d.claim(new File(row.getString(0)));
		// Writing 2000 bytes to the row's DATA path does the camera's part; the result is then
		// delivered to the file list page as a success.
		Files.write(Paths.get(row.getString(0)), new byte[2000]);
		shadowOf(d.page()).receiveResult(camera, Activity.RESULT_OK, null);
		d.host.settle();
		assertEquals("拍摄成功", ShadowToast.getTextOfLatestToast());
		// pickFolder with no names confirms the picker where it opens.
		d.pickFolder();
		assertRefused("个文件不符合上传规则，已经为您智能过滤");
	}
}
