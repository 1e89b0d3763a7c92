/*
 * Robolectric tests of previews and downloads. Tapping a file downloads it to a local file and
 * then starts a view intent for it. Selected files are queued in DownloadService's shared
 * downloadList, whose entries are maps with a status, and the transfer list screen shows them with
 * a state text and progress. Since downloads finish later, the tests poll with waitFor and read
 * the local files back through Disk.stored.
 */
package com.galronia.qjwm.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.service.DownloadService;
import com.galronia.qjwm.view.activity.file.FileList;
import com.galronia.qjwm.view.activity.file.FileTransferList;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

	private static Intent opened(Disk d) {
		// Waits until some activity has been started, then takes that intent off the application's
		// queue so the next call only sees later starts.
		d.host.waitFor("the file to open", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void assertOpens(Intent open, File file) {
		// A file opens through ACTION_VIEW on its file uri with the wildcard type.
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(file), open.getData());
		assertEquals("*/*", open.getType());
	}

	@Test
	public void tapPreviewsAFileThroughItsDownload() throws Exception {
		Disk d = new Disk();
		d.files.addFile(d.alice, "0", "a.txt", "hello preview".getBytes());
		String gone = d.files.addFile(d.alice, "0", "gone.txt", "x".getBytes());
		d.login();
		d.tap("a.txt");
		assertOpens(opened(d), Disk.stored("a.txt"));
		assertEquals("hello preview", new String(Files.readAllBytes(Disk.stored("a.txt").toPath())));
		// The preview dialog's progress bar reads 100 once the download has ended.
		assertEquals(100, Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.downloadProcess, ProgressBar.class).getProgress());

		// Marking gone.txt deleted on the server makes its preview end in a toast, with its dialog
		// closed.
		d.files.entries.get(gone).deleted = true;
		d.tap("gone.txt");
		d.host.waitFor("the preview to end", () -> "文件不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void downloadsTheSelectedFilesLeavingFoldersOut() throws Exception {
		Disk d = new Disk();
		d.files.addFolder(d.alice, "0", "docs");
		d.files.addFile(d.alice, "0", "a.txt", "aaaa".getBytes());
		d.files.addFile(d.alice, "0", "b.txt", new byte[300000]);
		d.login();
		d.select("docs");
		// The right title button selects every row (docs, a.txt and b.txt), so the download warns
		// that the folder is left out.
		d.click(R.id.btn_right);
		d.click(R.id.file_down);
		assertTrue(Disk.dialogTexts().contains("文件夹不能下载哦，是否继续下载其他选中文件?"));
		d.clickInDialog(R.id.btn_ok);
		// Confirming opens the transfer list on page index 1, the downloads page.
		assertTrue(d.host.follow() instanceof FileTransferList);
		assertEquals(1, d.host.find(R.id.vpager, ViewPager.class).getCurrentItem());
		// Both entries must reach status 2, which goes with the rows' finished text and progress
		// 100.
		d.host.waitFor("the downloads", () -> DownloadService.downloadList.size() == 2
				&& (Integer) DownloadService.downloadList.get(0).get("status") == 2 && (Integer) DownloadService.downloadList.get(1).get("status") == 2);
		assertEquals(Arrays.asList("b.txt 下载完成 100", "a.txt 下载完成 100"), d.transferRows(R.id.down_list));
		assertEquals("aaaa", new String(Files.readAllBytes(Disk.stored("a.txt").toPath())));
		// All 300000 bytes of b.txt arrive.
		assertEquals(300000, Disk.stored("b.txt").length());
	}

	@Test
	public void transferListShowsBothPagesRemovesARowAndOpensAFinishedDownload() {
		Disk d = new Disk();
		d.files.addFile(d.alice, "0", "a.txt", "aaaa".getBytes());
		d.files.addFile(d.alice, "0", "b.txt", "bbb".getBytes());
		String gone = d.files.addFile(d.alice, "0", "gone.txt", "g".getBytes());
		d.login();
		d.files.entries.get(gone).deleted = true;
		d.select("a.txt");
		d.select("gone.txt");
		d.click(R.id.file_down);
		assertTrue(ShadowToast.showedToast("开始下载，请到传输列表中查看"));
		// Only the second entry is waited on; gone.txt fails, and its row later shows progress 0.
		d.host.waitFor("the downloads", () -> (Integer) DownloadService.downloadList.get(1).get("status") == 2);

		d.click(R.id.activity_group_radioButton4);
		// The more menu's data_down entry opens the transfer list on page 0, where the upload list
		// is gone here; btn_down turns to the downloads page.
		d.clickInDialog(R.id.data_down);
		assertTrue(d.host.follow() instanceof FileTransferList);
		assertEquals(0, d.host.find(R.id.vpager, ViewPager.class).getCurrentItem());
		assertEquals(View.GONE, d.host.find(R.id.upload_list, ListView.class).getVisibility());
		d.host.click(R.id.btn_down, View.class);
		assertEquals(1, d.host.find(R.id.vpager, ViewPager.class).getCurrentItem());
		assertEquals(Arrays.asList("gone.txt 文件不存在 0", "a.txt 下载完成 100"), d.transferRows(R.id.down_list));

		ListView downloads = d.host.find(R.id.down_list, ListView.class);
		// A row's delete image asks before removing it. After OK only a.txt remains, and tapping
		// that finished row opens its local file.
		downloads.getChildAt(0).findViewById(R.id.delete_image).performClick();
		assertTrue(Disk.dialogTexts().contains("是否移除gone.txt？"));
		d.clickInDialog(R.id.btn_ok);
		assertEquals(Arrays.asList("a.txt 下载完成 100"), d.transferRows(R.id.down_list));
		downloads.performItemClick(downloads.getChildAt(0), 0, 0);
		assertOpens(opened(d), Disk.stored("a.txt"));

		// Once the transfer list is closed, a preview from the file list shows on the file list.
		d.host.back();
		d.tap("b.txt");
		assertOpens(opened(d), Disk.stored("b.txt"));
		// The preview dialog's base context is the file list page itself, not the closed transfer
		// list.
		assertSame(d.page(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void aFileAddedAgainWhileDownloadingIsNotQueuedAndAnUnwritableOneFails() {
		Disk d = new Disk();
		d.files.addFile(d.alice, "0", "a.txt", "aaaa".getBytes());
		d.files.addFile(d.alice, "0", "b.txt", "bb".getBytes());
		FileList list = (FileList) d.login();
		// Takes the adapter item for a.txt so it can be handed to addToDownloadList directly.
		Object a = d.list().getAdapter().getItem(Disk.position(d.list(), "a.txt"));
		// While the test holds the server it answers nothing: a.txt stays downloading.
		synchronized (d.host.server) {
			for (int i = 0; i < 2; i++) {
				// Adding the same item twice while its download is blocked leaves one entry and
				// shows the duplicate toast. Idling the main looper after each add runs the posted
				// work.
				list.addToDownloadList(a);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("文件正在下载，请勿重复添加", ShadowToast.getTextOfLatestToast());
			assertEquals(1, DownloadService.downloadList.size());
		}
		// A folder of the same name where the download would be written.
		Disk.stored("b.txt").mkdirs();
		d.select("b.txt");
		d.click(R.id.file_down);
		// Writing b.txt fails because a folder takes its path. Its entry ends with status 3
		// instead of 2 and still stays in the list.
		d.host.waitFor("the failure", () -> (Integer) DownloadService.downloadList.get(1).get("status") == 3);
		assertEquals(2, DownloadService.downloadList.size());
	}
}
