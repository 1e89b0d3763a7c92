/*
 * Robolectric tests that drive the file list screen against a stub server. Each test seeds folders
 * and files for alice under the root id "0", keeping the ids that addFolder and addFile return so
 * it can look the entries up later. It then logs in, acts through taps, clicks, dialogs and long
 * presses, and checks both the rows on screen and the server's stored entries. Some steps hold the
 * server's monitor so requests get no answer, which shows what the screen draws before a reply;
 * settle() then lets the pending work finish.
 */
package com.galronia.qjwm.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.view.MainActivityGroup;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileListTest {

	@Test
	public void browsesFoldersWithCacheFirstPullAndRefresh() {
		Disk d = new Disk();
		String docs = d.files.addFolder(d.alice, "0", "docs");
		String empty = d.files.addFolder(d.alice, docs, "empty");
		d.files.addFile(d.alice, "0", "a.txt", "aaa".getBytes());
		d.files.addFile(d.alice, docs, "b.txt", "bb".getBytes());
		d.login();
		// Folders are listed before files. The footer below counts folders and files separately,
		// here one of each.
		assertEquals(Arrays.asList("docs", "a.txt"), d.rows());
		TextView footer = (TextView) d.page().findViewById(R.id.more);
		assertEquals("共包含1个文件夹，1个文件记录", footer.getText().toString());

		d.tap("docs");
		assertEquals(Arrays.asList("empty", "b.txt"), d.rows());
		// c.txt is added after the root was loaded, so it can only show once the root is fetched
		// again.
		d.files.addFile(d.alice, "0", "c.txt", "c".getBytes());
		// While the test holds the server it answers nothing: what shows is the cached list.
		synchronized (d.host.server) {
			d.click(R.id.btn_back);
			assertEquals("cached root first", Arrays.asList("docs", "a.txt"), d.rows());
		}
		d.host.settle();
		// After settling, the fetched list replaces the cached one. Files run latest-added first,
		// as the later asserts also show.
		assertEquals(Arrays.asList("docs", "c.txt", "a.txt"), d.rows());

		d.files.addFile(d.alice, "0", "d.txt", "d".getBytes());
		// pull() fetches the open folder again without leaving it, which brings in d.txt.
		d.pull();
		assertEquals(Arrays.asList("docs", "d.txt", "c.txt", "a.txt"), d.rows());

		// Back twice at the root leaves the app, which saves the lists; a new start shows them first.
		d.group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		d.group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(d.group.isFinishing());
		// f.txt is added between the restart and the login, so the saved list and a fresh fetch
		// differ by exactly that row.
		d.host.restart();
		d.files.addFile(d.alice, "0", "f.txt", "f".getBytes());
		d.host.submitLogin("alice");
		// With the server held, the fresh fetch cannot answer, so these rows can only come from
		// what was saved when the app finished.
		synchronized (d.host.server) {
			d.group = (MainActivityGroup) d.host.follow();
			assertEquals("saved root first", Arrays.asList("docs", "d.txt", "c.txt", "a.txt"), d.rows());
		}
		d.host.settle();
		assertEquals(Arrays.asList("docs", "f.txt", "d.txt", "c.txt", "a.txt"), d.rows());

		d.tap("docs");
		d.tap("empty");
		// An empty folder shows no rows. The refresh button fetches the open folder again and
		// picks up e.txt, which was added after the folder opened.
		assertEquals(Arrays.asList(), d.rows());
		d.files.addFile(d.alice, empty, "e.txt", "e".getBytes());
		d.click(R.id.refresh_button);
		assertEquals(Arrays.asList("e.txt"), d.rows());
	}

	@Test
	public void filtersByTypeFromTheTitle() {
		Disk d = new Disk();
		String music = d.files.addFolder(d.alice, "0", "music");
		d.files.addFile(d.alice, "0", "a.txt", "a".getBytes());
		d.files.addFile(d.alice, "0", "p.jpg", "p".getBytes());
		d.files.addFile(d.alice, music, "s.mp3", "s".getBytes());
		d.login();
		// The left title button opens the type filter. Positions 3, 1 and 5 give the music,
		// picture and package rows below, and each pick fetches anew.
		d.click(R.id.btn_left);
		d.pickInDialog(R.id.filter_list, 3);
		// The filter spans all folders: s.mp3 lies inside music, not at the root, yet it is the
		// only row.
		assertEquals(Arrays.asList("s.mp3"), d.rows());
		// The title takes the filter's label, and the footer now counts file entries only.
		assertEquals("音乐", ((TextView) d.page().findViewById(R.id.btn_left)).getText().toString());
		assertEquals("共包含1条文件信息", ((TextView) d.page().findViewById(R.id.more)).getText().toString());
		d.click(R.id.btn_left);
		d.pickInDialog(R.id.filter_list, 1);
		assertEquals(Arrays.asList("p.jpg"), d.rows());
		// a.apk is added while the picture filter is showing; picking the package filter fetches
		// again, so it appears.
		d.files.addFile(d.alice, music, "a.apk", "a".getBytes());
		d.click(R.id.btn_left);
		d.pickInDialog(R.id.filter_list, 5);
		assertEquals(Arrays.asList("a.apk"), d.rows());
		d.files.addFile(d.alice, "0", "b.apk", "b".getBytes());
		// Pulling keeps the active filter and adds b.apk ahead of the older a.apk.
		d.pull();
		assertEquals(Arrays.asList("b.apk", "a.apk"), d.rows());
	}

	@Test
	public void selectsRowsAllAndCancelsWithTheToolbar() {
		Disk d = new Disk();
		d.files.addFolder(d.alice, "0", "docs");
		d.files.addFile(d.alice, "0", "a.txt", "a".getBytes());
		d.files.addFile(d.alice, "0", "b.txt", "b".getBytes());
		d.login();
		View toolbar = d.group.getToolBar();
		View tabs = d.group.findViewById(R.id.activity_group_radioGroup);
		TextView title = (TextView) d.page().findViewById(R.id.show_text);
		// Selecting a row enters selection mode: the title counts selected rows and the bottom
		// toolbar takes the tab bar's place.
		d.select("a.txt");
		// idleFor lets timed work on the main looper run before visibility is checked.
		d.host.idleFor(1000);
		assertEquals("已选定1个", title.getText().toString());
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		assertEquals(View.GONE, tabs.getVisibility());
		d.select("docs");
		assertEquals("已选定2个", title.getText().toString());
		// In selection mode the right title button selects every row (three here) and then reads
		// as a cancel. Pressing it again clears the selection, brings back the tab bar and
		// restores the upload label.
		d.click(R.id.btn_right);
		assertEquals("已选定3个", title.getText().toString());
		assertEquals("取消", ((TextView) d.page().findViewById(R.id.btn_right)).getText().toString());
		d.click(R.id.btn_right);
		d.host.idleFor(1000);
		assertEquals(View.GONE, toolbar.getVisibility());
		assertEquals(View.VISIBLE, tabs.getVisibility());
		assertEquals("上传", ((TextView) d.page().findViewById(R.id.btn_right)).getText().toString());
	}

	@Test
	public void deletesSelectedAfterTheConfirm() {
		Disk d = new Disk();
		String docs = d.files.addFolder(d.alice, "0", "docs");
		String a = d.files.addFile(d.alice, "0", "a.txt", "a".getBytes());
		d.files.addFile(d.alice, "0", "b.txt", "b".getBytes());
		d.login();
		d.select("docs");
		d.select("a.txt");
		// Delete asks for confirmation first. Only after OK are both the folder and the file
		// marked deleted on the server, leaving b.txt alone on screen.
		d.click(R.id.file_delete);
		assertTrue(Disk.dialogTexts().contains("是否要删除选中文件?"));
		d.clickInDialog(R.id.btn_ok);
		assertEquals(Arrays.asList("b.txt"), d.rows());
		assertTrue(d.files.entries.get(docs).deleted && d.files.entries.get(a).deleted);
	}

	@Test
	public void renameIsRefusedByTheNameRule() {
		Disk d = new Disk();
		String a = d.files.addFile(d.alice, "0", "a.txt", "a".getBytes());
		d.login();
		d.select("a.txt");
		d.click(R.id.file_rename);
		EditText name = Host.find(Host.dialog().getWindow().getDecorView(), R.id.foldername, EditText.class);
		// The rename field is filled with the name without its extension, so a.txt shows as a.
		assertEquals("a", name.getText().toString());
		name.setText("report");
		// Confirming a name the rule rejects shows its toast and leaves the stored name as it was.
		d.clickInDialog(R.id.certain);
		assertEquals("文件名不能包包含日文", ShadowToast.getTextOfLatestToast());
		assertEquals("a", d.files.entries.get(a).name);
	}

	@Test
	public void longPressSharesAndSticks() {
		Disk d = new Disk();
		d.files.addFile(d.alice, "0", "a.txt", "a".getBytes());
		String b = d.files.addFile(d.alice, "0", "b.txt", "b".getBytes());
		d.login();
		assertEquals(Arrays.asList("b.txt", "a.txt"), d.rows());
		assertEquals(View.GONE, d.row("b.txt").findViewById(R.id.gxstate).getVisibility());
		// Menu item 1 sets the entry's status to "2" and makes the row's gxstate marker visible;
		// item 0 later sets the status back to "1".
		d.longPress("b.txt");
		clickItem(d, 1);
		assertEquals("2", d.files.entries.get(b).status);
		assertEquals(View.VISIBLE, d.row("b.txt").findViewById(R.id.gxstate).getVisibility());
		d.longPress("a.txt");
		// Item 2 toggles sticking a row to the top. Its label changes once a.txt is stuck, and
		// a.txt moves ahead of the newer b.txt until this is undone.
		assertEquals("置顶", itemText(2));
		clickItem(d, 2);
		assertEquals(Arrays.asList("a.txt", "b.txt"), d.rows());
		d.longPress("a.txt");
		assertEquals("取消置顶", itemText(2));
		clickItem(d, 2);
		assertEquals(Arrays.asList("b.txt", "a.txt"), d.rows());
		d.longPress("b.txt");
		clickItem(d, 0);
		assertEquals("1", d.files.entries.get(b).status);
	}

	/**
	 * Reads the label of item i in the latest alert dialog's list, which is how the long-press
	 * menu is checked.
	 */
	private static String itemText(int i) {
		return ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(i).toString();
	}

	/**
	 * Clicks item i of the latest alert dialog, then settles so the server call the item makes has
	 * answered before the next assert.
	 */
	private static void clickItem(Disk d, int i) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		d.host.settle();
	}

	@Test
	public void createsAFolderFromTheMoreMenu() {
		Disk d = new Disk();
		String docs = d.files.addFolder(d.alice, "0", "docs");
		d.login();
		d.tap("docs");
		// radioButton4 opens the more menu. Its new_folder entry asks for a name and creates the
		// folder inside the folder that is open, here docs.
		d.click(R.id.activity_group_radioButton4);
		d.clickInDialog(R.id.new_folder);
		Host.find(Host.dialog().getWindow().getDecorView(), R.id.foldername, EditText.class).setText("photos");
		d.clickInDialog(R.id.certain);
		assertEquals(Arrays.asList("photos"), d.rows());
		// Reading docs's children from the server checks that the folder was stored, not only
		// drawn.
		assertEquals("photos", d.files.children(d.alice.uid, docs, true).get(0).name);

		d.select("photos");
		d.click(R.id.file_move);
		// The move picker is its own activity with its own file_list. Inside it, the right title
		// button creates a folder in the picker's open folder.
		ListView picker = (ListView) d.host.follow().findViewById(R.id.file_list);
		d.tap(picker, "docs");
		d.host.click(R.id.btn_right, Button.class);
		Host.find(Host.dialog().getWindow().getDecorView(), R.id.foldername, EditText.class).setText("music");
		d.clickInDialog(R.id.certain);
		assertEquals(Arrays.asList("music", "photos"), Disk.rows(picker));
		// The picker's list shows the new music folder beside photos, and docs holds both on the
		// server.
		assertEquals(2, d.files.children(d.alice.uid, docs, true).size());
	}

	@Test
	public void movesSelectedThroughTheFolderPicker() {
		Disk d = new Disk();
		String docs = d.files.addFolder(d.alice, "0", "docs");
		String a = d.files.addFile(d.alice, "0", "a.txt", "a".getBytes());
		d.login();
		d.select("a.txt");
		d.click(R.id.file_move);
		// pickFolder walks the picker to docs and confirms, so the file leaves the root and its
		// parentid becomes docs's id.
		d.pickFolder("docs");
		assertEquals(Arrays.asList("docs"), d.rows());
		assertEquals(docs, d.files.entries.get(a).parentid);
	}

	@Test
	public void moveRefusesANameClashAMoveIntoItselfAndIntoItsChild() {
		Disk d = new Disk();
		String docs = d.files.addFolder(d.alice, "0", "docs");
		d.files.addFolder(d.alice, docs, "sub");
		d.files.addFile(d.alice, docs, "a.txt", "old".getBytes());
		String a = d.files.addFile(d.alice, "0", "a.txt", "new".getBytes());
		d.login();
		d.select("a.txt");
		d.click(R.id.file_move);
		d.pickFolder("docs");
		assertEquals("含有同名文件，请检查后再移动", ShadowToast.getTextOfLatestToast());
		// The root's a.txt shares its name with the one already in docs, so the move is refused
		// and its parent stays "0".
		assertEquals("0", d.files.entries.get(a).parentid);

		d.select("a.txt");
		d.select("docs");
		d.click(R.id.file_move);
		// With docs itself among the selection, docs as a target is refused.
		d.pickFolder("docs");
		assertEquals("不能移动到自身哦", ShadowToast.getTextOfLatestToast());
		// The selection survives a refused move, so the move button works again without
		// reselecting; the target sub lies inside docs and is refused too, and docs stays at the
		// root.
		d.click(R.id.file_move);
		d.pickFolder("docs", "sub");
		assertEquals("不能移动到子目录哦", ShadowToast.getTextOfLatestToast());
		assertEquals("0", d.files.entries.get(docs).parentid);
	}

	@Test
	public void sharesTheLinkOfOneSelectedFile() {
		Disk d = new Disk();
		d.files.addFolder(d.alice, "0", "docs");
		String a = d.files.addFile(d.alice, "0", "a.txt", "a".getBytes());
		d.login();
		d.select("docs");
		// Sharing needs a single file selected; with only the folder selected it is refused.
		d.click(R.id.file_share);
		assertEquals("只能分享单个的文件哦", ShadowToast.getTextOfLatestToast());
		// Selecting docs again unselects it, leaving a.txt as the only selected row.
		d.select("docs");
		d.select("a.txt");
		d.click(R.id.file_share);
		d.clickInDialog(R.id.sms);
		assertEquals("分享完成", ShadowToast.getTextOfLatestToast());
		// The link is built from the user name and the entry's id, and the text ends with the file
		// name.
		assertEquals("http://alice.share.example/down_" + a + ".html", UMSocialService.getLastSharedUrl());
		assertEquals("求下载,求扩散,下载我就有钱赚,求各位帮帮忙吧！a.txt", UMSocialService.getLastSharedContent());
	}
}
