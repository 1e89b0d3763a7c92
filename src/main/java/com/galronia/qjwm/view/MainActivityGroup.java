package com.galronia.qjwm.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.galronia.qjwm.R;
import com.galronia.qjwm.view.activity.file.FileList;
import com.galronia.qjwm.view.activity.more.RevenueShowActivity;
import com.galronia.qjwm.view.activity.offerwall.OfferWallList;
import com.galronia.qjwm.view.activity.search.FileSearch;

/**
 * A four-tab main screen. The order in these arrays is the tab index used by switchTab: 0 files, 1
 * offer wall, 2 revenue, 3 search.
 */
public class MainActivityGroup extends AbsActivityGroup{

	/**
	 * Both are set in onCreate. instance is cleared at logout and exit; lastInstance keeps the last
	 * group created.
	 */
	public static MainActivityGroup instance, lastInstance;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_group_bottom5_layout;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = lastInstance = this;
		super.onCreate(savedInstanceState);
		// Runs after the base onCreate has built the tabs and set currentGroup, which handleIntent
		// relies on.
		handleIntent(getIntent());
	}

	@Override
	protected int[] getTabIds() {
		return new int[] { R.id.activity_group_radioButton0,
				R.id.activity_group_radioButton1,
				R.id.activity_group_radioButton2,
				R.id.activity_group_radioButton3 
		};
	}

	@Override
	protected int[] getTabIcons() {
		return new int[] {
				R.drawable.bar_icon_file,
				R.drawable.bar_icon_app,
				R.drawable.money,
				R.drawable.bar_icon_search
				};
	}

	@Override
	protected String[] getTabLabels() {
		return new String[] { "", "", "", "" };
	}

	@Override
	public Class<? extends Activity>[] getTabActivities() {
		return new Class[] { FileList.class, OfferWallList.class,RevenueShowActivity.class,  FileSearch.class };
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}
	private void handleIntent(Intent intent) {
		picPath = intent.getStringExtra("picPath");
		activityType = intent.getStringExtra("activityType");
		param = intent.getStringExtra("param");
		update = intent.getStringExtra("update");
		// A shared file path switches to tab 0 and, if the file list is showing, opens the
		// explorer at that path.
		if (picPath != null && !picPath.equals("")) {
			currentGroup.switchTab(0);
			if (currentGroup.getCurrentActivity().getClass()
					.equals(FileList.class)) {
				((FileList) currentGroup.getCurrentActivity())
						.openExplorerForPath(picPath);
			}
		}
		// Tab names switch tabs and return. The other listed names start that page by fully
		// qualified class name as a new task; any other name returns with nothing started.
		String className = "";
		if (activityType != null && !activityType.equals("")) {
			if (activityType.equals("FileList")) {
				currentGroup.switchTab(0);
				return;
			} else if (activityType.equals("OfferWallList")) {
				currentGroup.switchTab(1);
				return;
			} else if (activityType.equals("RevenueShowActivity")) {
				currentGroup.switchTab(2);
				return;
			} else if (activityType.equals("FileSearch")) {
				currentGroup.switchTab(3);
				return;
			} else if (activityType.equals("OfferWallShowActivity")) {
				className = "com.galronia.qjwm.view.activity.more.OfferWallShowActivity";
			} else if (activityType.equals("MessageBox")) {
				className = "com.galronia.qjwm.view.activity.msg.MessageDetail";
				// The message detail page reads its id from the "gpmid" extra.
				intent.putExtra("gpmid", param);
			} else if (activityType.equals("FriendList")) {
				className = "com.galronia.qjwm.view.activity.friend.FriendList";
			} else if (activityType.equals("ReferrerList")) {
				className = "com.galronia.qjwm.view.activity.referrer.ReferrerList";
			} else if (activityType.equals("MoreSet")) {
				className = "com.galronia.qjwm.view.activity.more.MoreSet";
			} else {
				return;
			}
			
			intent.setComponent(new ComponentName(
					"com.galronia.qjwm", className));
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		// Any non-null "update", even an empty one, selects tab 0 and starts the file list's
		// version check. This is not reached when activityType named a tab or no listed page, because
		// those branches return.
		if (update != null) {
			currentGroup.switchTab(0);
			if (getCurrentActivity().getClass().equals(FileList.class)) {
				((FileList) getCurrentActivity()).checkVersion();
			}
		}

	}
}
