/*
 * Drop-down menu of six entries and two LittleRedButton badges. The badge numbers are read once,
 * in the constructor, from FileUtil.getBadgeCount and FileList.unreadCount, so they show the
 * counts at construction time. showMenu positions the window and shows it. Each tap on an entry
 * either starts an activity or acts on the hosting activity group, and then the menu dismisses
 * itself.
 */
package com.galronia.qjwm.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.DensityUtils;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.AbsActivityGroup;
import com.galronia.qjwm.view.activity.file.FileList;
import com.galronia.qjwm.view.activity.file.FileTransferList;
import com.galronia.qjwm.view.activity.friend.FriendList;
import com.galronia.qjwm.view.activity.more.About;
import com.galronia.qjwm.view.activity.more.MoreSet;
import com.galronia.qjwm.view.activity.msg.MessageBox;

public class MoreMenuDialog extends Dialog implements View.OnClickListener {
	private TextView settingText;
	private TextView newFolderText;
	private TextView myXiaxianText;
	private TextView aboutText;
	private TextView dataDownText;
	private TextView messageBoxText;
	private LittleRedButton settingBadge;
	private LittleRedButton messageBadge;
	private Window window = null;
	/**
	 * The new-folder entry casts this stored context to AbsActivityGroup. getContext cannot be
	 * used for that, because it would return the dialog's theme wrapper instead.
	 */
	private Context context;

	public MoreMenuDialog(Context context) {
		super(context, R.style.dialogFilterSodino);
		setContentView(R.layout.widget_more_menu);
		settingText = ((TextView) findViewById(R.id.setting));
		newFolderText = ((TextView) findViewById(R.id.new_folder));
		myXiaxianText = ((TextView) findViewById(R.id.my_xiaxian));
		aboutText = ((TextView) findViewById(R.id.about));
		dataDownText = ((TextView) findViewById(R.id.data_down));
		messageBoxText = ((TextView) findViewById(R.id.message_box));
		settingBadge = (LittleRedButton) findViewById(R.id.littleRedButton1);
		messageBadge = (LittleRedButton) findViewById(R.id.littleRedButton2);
		this.context = context;
		this.settingText.setOnClickListener(this);
		this.newFolderText.setOnClickListener(this);
		this.myXiaxianText.setOnClickListener(this);
		this.aboutText.setOnClickListener(this);
		this.dataDownText.setOnClickListener(this);
		this.messageBoxText.setOnClickListener(this);
		this.settingBadge.setNumber(FileUtil.getBadgeCount());
		this.settingBadge.setToSimpleMode(true);
		this.messageBadge.setNumber(FileList.unreadCount);
		this.messageBadge.setToSimpleMode(true);
	}

	public void adjustPosition() {
		this.window = getWindow();
		WindowManager.LayoutParams params = this.window.getAttributes();
		params.dimAmount = 0.0F;
		// With bottom-right gravity, x and y are offsets inward from the right and bottom edges,
		// so the menu sits 5dp from the right edge and 50dp above the bottom.
		params.x += DensityUtils.dip2px(getContext(), 5.0F);
		params.y += DensityUtils.dip2px(getContext(), 50.0F);
		this.window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		this.window.setAttributes(params);
	}

	public void showMenu() {
		setCanceledOnTouchOutside(true);
		adjustPosition();
		show();
	}

	@Override
	public void onClick(View v) {
		if (v == this.settingText) {
			getContext().startActivity(
					new Intent(getContext(), MoreSet.class));
		} else if (v == this.newFolderText) {
			((AbsActivityGroup) context).switchTab(0);
			// The create-folder dialog is requested only when the current activity's class is
			// exactly FileList; a subclass would not pass this getClass().equals test.
			if (((AbsActivityGroup) context).getCurrentActivity().getClass()
					.equals(FileList.class)) {
				((FileList) ((AbsActivityGroup) context)
						.getCurrentActivity()).showCreateFolderDialog();
			}
		} else if (v == this.aboutText) {
			getContext().startActivity(new Intent(getContext(), About.class));
		} else if (v == this.dataDownText) {
			getContext().startActivity(
					new Intent(getContext(), FileTransferList.class));
		} else if (v == this.myXiaxianText) {
			getContext().startActivity(
					new Intent(getContext(), FriendList.class));
		}else if(v == this.messageBoxText){
			getContext().startActivity(
					new Intent(getContext(), MessageBox.class));
		}
		// Every entry closes the menu after its action has run.
		dismiss();
	}
}
