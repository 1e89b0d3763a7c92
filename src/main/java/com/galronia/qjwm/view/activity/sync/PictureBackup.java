/*
 * Settings screen with an on/off switch for automatic picture backup and a row that opens
 * PictureBackupSelector to choose folders. The switch state is stored per user under picbackup
 * plus the uid, as the string 1 or 0. onCreate reads it to set the button image and the enabled
 * flag. Turning the switch on starts SyncMeidaService only when FileUtil reports a network
 * connection; otherwise the preference and the button revert to off. Turning it off stops the
 * service.
 */
package com.galronia.qjwm.view.activity.sync;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.service.SyncMeidaService;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.widget.NavTitle;

public class PictureBackup extends BaseActivity implements View.OnClickListener {

	private NavTitle navTitle;
	private Button switchButton;
	private RelativeLayout syncLayout;

	/**
	 * Mirrors the stored switch value for the current user; onClick flips it and rewrites the
	 * preference.
	 */
	private boolean enabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_picture_sync);
		ActivityStack.getInstance().addActivity(this);

		navTitle = (NavTitle) findViewById(R.id.title);
		navTitle.setOnNavBackClickListener(new NavBackListener(this));

		switchButton = (Button) findViewById(R.id.syncpic_switch);
		String key = "picbackup" + UserSession.getInstance().getUid();
		// Any stored value other than 1 shows the switch as off.
		if(AppPrefs.getInstance(this).getString(key).equals("1")){
			switchButton.setBackgroundResource(R.drawable.btn_on);
			enabled = true;
		}else {
			switchButton.setBackgroundResource(R.drawable.btn_off);
			enabled = false;
		}
		
		syncLayout = (RelativeLayout) findViewById(R.id.linearlayout_sync);
		switchButton.setOnClickListener(this);
		syncLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.syncpic_switch:
			String key = "picbackup" + UserSession.getInstance().getUid();
			if (enabled) {
				AppPrefs.getInstance(PictureBackup.this).putString(key, "0");
				enabled = false;
				switchButton.setBackgroundResource(R.drawable.btn_off);
				Intent switchIntent = new Intent(this, SyncMeidaService.class);
				stopService(switchIntent);
			} else {
				// The preference is written as on before the network check, so a failed check must
				// write 0 back and restore the off image before returning.
				AppPrefs.getInstance(PictureBackup.this).putString(key, "1");
				switchButton.setBackgroundResource(R.drawable.btn_on);
				enabled = true;
				if (!FileUtil.isNetworkConnected(this)) {
					Toast.makeText(this, "提示：请在Wi-Fi环境下执行此操作。", Toast.LENGTH_SHORT)
							.show();
					AppPrefs.getInstance(PictureBackup.this).putString(key, "0");
					switchButton.setBackgroundResource(R.drawable.btn_off);
					enabled = false;
					return;
				}
				Intent intent = new Intent(this, SyncMeidaService.class);
				intent.putExtra("from", 0);
				startService(intent);
				Toast.makeText(this, "相册备份已经开启", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.linearlayout_sync:
			startActivity(new Intent(PictureBackup.this,
					PictureBackupSelector.class));
			break;
		}
	}
}
