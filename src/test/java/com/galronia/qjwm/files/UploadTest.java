package com.galronia.qjwm.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.FilesApi.Entry;
import com.galronia.qjwm.service.UploadService;
import com.galronia.qjwm.view.TransparentActivity;
import com.galronia.qjwm.view.activity.file.FileList;
import com.galronia.qjwm.view.activity.file.FileTransferList;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	@Test
	public void uploadServiceStoresFilesShowsThemCancelsAWaitingOneAndOffersTheShare() {
		Disk d = new Disk();
		String docs = d.files.addFolder(d.alice, "0", "docs");
		File f1 = Disk.local("f1.txt", 300000), f2 = Disk.local("f2.txt", 2000), f3 = Disk.local("f3.txt", 10);
		FileList list = (FileList) d.login();
		d.tap("docs");
		d.click(R.id.activity_group_radioButton4);
		d.clickInDialog(R.id.data_down);
		assertTrue(d.host.follow() instanceof FileTransferList);
		synchronized (d.host.server) {
			for (File f : new File[] { f1, f2, f3 }) {
				// What a picker hands on once a file passes checkFileError: its path and the target folder.
				list.addToUploadList(Arrays.asList(f.getAbsolutePath(), docs));
			}
			assertEquals(Arrays.asList("f1.txt 0% 0", "f2.txt 0% 0", "f3.txt 等待上传 0"), d.transferRows(R.id.upload_list));
			assertEquals("已加入上传列表", ShadowToast.getTextOfLatestToast());
			Host.find(d.host.current.getWindow().getDecorView(), R.id.upload_list, ListView.class).getChildAt(2)
					.findViewById(R.id.delete_image).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(Disk.dialogTexts().contains("是否取消上传f3.txt？"));
			Host.find(Host.dialog().getWindow().getDecorView(), R.id.btn_ok, View.class).performClick();
			assertEquals(Arrays.asList("f1.txt 0% 0", "f2.txt 0% 0"), d.transferRows(R.id.upload_list));
		}
		d.host.waitFor("the uploads", () -> UploadService.uploadList.isEmpty());
		Set<String> stored = new HashSet<String>();
		for (Entry e : d.files.children(d.alice.uid, docs, false)) {
			stored.add(e.name + "." + e.type + " " + e.bytes.length);
		}
		assertEquals(new HashSet<String>(Arrays.asList("f1.txt 300000", "f2.txt 2000")), stored);
		assertEquals(new HashSet<String>(Arrays.asList("f1.txt", "f2.txt")), new HashSet<String>(d.rows()));

		assertTrue(d.host.follow() instanceof TransparentActivity);
		d.clickInDialog(R.id.weixin);
		assertEquals("http://alice.disk.example/folder-" + docs, UMSocialService.getLastSharedUrl());
	}
}
