/*
 * Reads the share text, link, picture URL and name extras, shows a SocialShareDialog over another
 * activity, then finishes right away.
 */
package com.galronia.qjwm.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;

import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.view.activity.file.FileTransferList;
import com.galronia.qjwm.view.widget.SocialShareDialog;

import java.util.List;

/**
 * 此Activity没有任何界面内容，主要作用是分享时，为分享界面提供一个overLay。
 */
public class TransparentActivity extends Activity implements OnDismissListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String text = intent.getStringExtra("text");
		String link = intent.getStringExtra("link");
		String pic_url = intent.getStringExtra("picURL");
		String name = intent.getStringExtra("name");
		SocialShareDialog dialog = null;
		List<Activity> list = ActivityStack.getInstance().getActivities();
		// The dialog goes on the top of ActivityStack, which is its last element. When the stack
		// is empty or the top is a FileTransferList, the dialog goes on the current tab group
		// instead.
		if (list.size() > 0) {
			if (list.get(list.size() - 1) instanceof FileTransferList)
				dialog = new SocialShareDialog(MainActivityGroup.currentGroup, MainActivityGroup.currentGroup,
						text, link, pic_url, name);
			else
				dialog = new SocialShareDialog(list.get(list.size() - 1), 
						list.get(list.size() - 1),
						text, link, pic_url, name);
		} else {
			dialog = new SocialShareDialog(MainActivityGroup.currentGroup, MainActivityGroup.currentGroup,
					text, link, pic_url, name);
		}
		dialog.showAsOverlay();
		// The dialog belongs to the activity chosen above, not to this one.
		finish();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}

}
