/*
 * Base page for the app. It creates a MessageHub that feeds messages back to handleMessage and
 * keeps one LoadingDialog that is used for progress, confirm and forced-logout popups. It applies
 * zoom transitions on create and finish, and reports resume and pause to Umeng analytics. Message
 * 2 shows msg.obj as a confirm dialog and message 16 shows the forced-logout notice. canShowDialog
 * lets only one of these be open until its OK button resets the flag.
 */
package com.galronia.qjwm.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.galronia.qjwm.R;
import com.galronia.qjwm.view.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements MessageHub.MessageListener{

	LoadingDialog dialog ;
	protected MessageHub handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new MessageHub();
		handler.setCallback(this);
		// An embedded page builds its dialogs on the parent group activity; every dialog created
		// in this class follows the same rule.
		if (getParent() != null) {
			dialog = new LoadingDialog(getParent());
		} else {
			dialog = new LoadingDialog(this);
		}
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		
	}
	
	public void showLoading(String str){
		// Does nothing while a dialog is showing, so a second call does not change the text of the
		// one on screen.
		if (dialog.isShowing() == false) {
			if (getParent() != null) {
				dialog = new LoadingDialog(getParent());
			} else {
				dialog = new LoadingDialog(this);
			}
			dialog.setContentText(str);
			dialog.showProgress();
			dialog.setCancelableFlag(false);
			dialog.showPopup();
		}
	}
	
	public void dismissDialog(){
		if(dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	/**
	 * Reset to true only by the OK listeners of the confirm and logout dialogs.
	 */
	Boolean canShowDialog = true;
	@Override
	public void onMessage(Message msg) {
		handleMessage(msg);
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// msg.obj must be non-null, because its text becomes the dialog message.
		case 2:
			dismissDialog();
			if (canShowDialog) {
				canShowDialog = false;
				showConfirmDialog(msg.obj.toString());
			}
			break;
		case 16:
			dismissDialog();
			if(canShowDialog){
				canShowDialog = false;
				String errorMsg="你的账号已经在别处登陆，您被迫下线，如非本人操作，请修改密码！";
				showKickedDialog(errorMsg);
			}
			break;
		}
	}

	public void showConfirmDialog(String str){
		if (getParent() != null) {
			dialog = new LoadingDialog(getParent());
		} else {
			dialog = new LoadingDialog(this);
		}
		dialog.setCancelableFlag(false);
		dialog.setContentText(str);
		dialog.setOkText("确定");
		dialog.setOkListener(new DialogConfirmListener(this));
		dialog.showPopup();
	}

	protected void showKickedDialog(String str) {
		if (getParent() != null) {
			dialog = new LoadingDialog(getParent());
		} else {
			dialog = new LoadingDialog(this);
		}
		dialog.setCancelableFlag(false);
		dialog.setContentText(str);
		dialog.setOkText("确定");
		dialog.setOkListener(new LogoutClickListener(this));
		dialog.showPopup();
	}
	
	/**
	 * Subclass hook, run on OK before the dialog closes.
	 */
	public void onDialogConfirmed() {
	}

	/**
	 * 如果activity比较深的话可以在这里配置
	 */
	public void goBack(){
		finish();
	};

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so the zoom transition also applies when the page closes.
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
