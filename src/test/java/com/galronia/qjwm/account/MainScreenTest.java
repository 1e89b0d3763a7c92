/*
 * Checks the main tab group after a login: switching tabs, each tab remembering the page it was
 * on, ignoring page names it does not know, a search tapped twice, the entries of the more menu,
 * and the back key. pools gives theTabsSwitchPages a snapshot of live thread pools, so it can
 * check that opening pages creates no new executor. Tabs are radio buttons found by id, and
 * host.settle runs pending work before group.getCurrentActivity() is read.
 */
package com.galronia.qjwm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.file.FileList;
import com.galronia.qjwm.view.activity.file.FileTransferList;
import com.galronia.qjwm.view.activity.friend.FriendList;
import com.galronia.qjwm.view.activity.more.About;
import com.galronia.qjwm.view.activity.more.MoreFeedBack;
import com.galronia.qjwm.view.activity.more.MoreSet;
import com.galronia.qjwm.view.activity.more.RevenueShowActivity;
import com.galronia.qjwm.view.activity.msg.MessageBox;
import com.galronia.qjwm.view.activity.offerwall.OfferWallList;
import com.galronia.qjwm.view.activity.search.FileSearch;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	final Host host = new Host();

	/** The thread pools ("pool-N") that have a thread alive. */
	static Set<String> pools() {
		// Threads from the default Executors factory are named like "pool-3-thread-1"; cutting at
		// "-thread" gives "pool-3". Several threads of one pool collapse into one entry in the
		// set.
		Set<String> pools = new HashSet<String>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("pool-")) {
				pools.add(t.getName().substring(0, t.getName().indexOf("-thread")));
			}
		}
		return pools;
	}

	@Test
	public void theTabsSwitchPages() {
		MainActivityGroup group = host.login("alice");
		// The snapshot is taken right after login, before any of the other tabs has opened its
		// page.
		Set<String> pools = pools();
		// The tabs and pages arrays pair up by index: radioButton1 shows OfferWallList, 2 shows
		// RevenueShowActivity, 3 shows FileSearch, and 0 brings back FileList.
		int[] tabs = { R.id.activity_group_radioButton1, R.id.activity_group_radioButton2, R.id.activity_group_radioButton3,
				R.id.activity_group_radioButton0 };
		Class<?>[] pages = { OfferWallList.class, RevenueShowActivity.class, FileSearch.class, FileList.class };
		for (int i = 0; i < tabs.length; i++) {
			group.findViewById(tabs[i]).performClick();
			host.settle();
			assertEquals(pages[i], group.getCurrentActivity().getClass());
		}
		// The new pages' requests ran on the one pool of requests: no new pool's threads are left.
		assertTrue(pools.containsAll(pools()));
	}

	@Test
	public void aTabComesBackToThePageItWasLeftOn() {
		MainActivityGroup group = host.login("alice");
		group.findViewById(R.id.activity_group_radioButton1).performClick();
		Activity wall = group.getCurrentActivity();
		// A page started from the wall tab replaces that tab's page. Switching to tab 0 and back
		// must show MoreFeedBack again, not a fresh OfferWallList.
		wall.startActivity(new Intent(wall, MoreFeedBack.class));
		assertTrue(group.getCurrentActivity() instanceof MoreFeedBack);
		group.findViewById(R.id.activity_group_radioButton0).performClick();
		group.findViewById(R.id.activity_group_radioButton1).performClick();
		assertTrue(group.getCurrentActivity() instanceof MoreFeedBack);
	}

	@Test
	public void aPageNameTheGroupDoesNotKnowOpensNothing() {
		MainActivityGroup group = host.login("alice");
		// Empties the queue of started activities, so the check below sees only what the unknown
		// page name starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// "Wallet" is not a page name the group handles, so nothing is started and the current
		// page stays FileList.
		host.start(new Intent(group, MainActivityGroup.class).putExtra("activityType", "Wallet"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(group.getCurrentActivity() instanceof FileList);
	}

	@Test
	public void aSearchTappedTwiceLeavesNoLoadingDialog() {
		MainActivityGroup group = host.login("alice");
		// Both search taps happen before settle. Afterwards every dialog that was shown, including
		// a loading dialog from either tap, must be hidden.
		group.findViewById(R.id.activity_group_radioButton3).performClick();
		View search = group.getCurrentActivity().findViewById(R.id.search);
		search.performClick();
		search.performClick();
		host.settle();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
	}

	@Test
	public void theMoreMenuOpensEachEntry() {
		MainActivityGroup group = host.login("alice");
		// The entries and screens arrays pair up by index. Each round opens the more dialog with
		// radioButton4, taps one entry, and checks that the dialog closed and that the right
		// screen followed.
		int[] entries = { R.id.setting, R.id.about, R.id.data_down, R.id.my_xiaxian, R.id.message_box };
		Class<?>[] screens = { MoreSet.class, About.class, FileTransferList.class, FriendList.class, MessageBox.class };
		for (int i = 0; i < entries.length; i++) {
			group.findViewById(R.id.activity_group_radioButton4).performClick();
			Host.dialog().findViewById(entries[i]).performClick();
			assertEquals(null, Host.dialog());
			Activity screen = host.follow();
			assertEquals(screens[i], screen.getClass());
			// Finishes the screen and points host.current back at the group, so the next round
			// starts from the main screen.
			screen.finish();
			host.current = group;
		}
		// The new-folder entry, tapped while on the wall tab, switches to FileList and opens a
		// dialog that has the folder-name field.
		group.findViewById(R.id.activity_group_radioButton1).performClick();
		group.findViewById(R.id.activity_group_radioButton4).performClick();
		Host.dialog().findViewById(R.id.new_folder).performClick();
		assertTrue(group.getCurrentActivity() instanceof FileList);
		assertNotNull(Host.dialog().findViewById(R.id.foldername));
	}

	@Test
	public void backOnATabRootAsksOnceThenLeaves() {
		MainActivityGroup group = host.login("alice");
		// The first back press on a tab's root page only shows a toast and leaves the group open.
		// The second press finishes the group.
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出千军万马", ShadowToast.getTextOfLatestToast());
		assertFalse(group.isFinishing());
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(group.isFinishing());
	}
}
