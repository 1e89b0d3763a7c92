/*
 * Builds one list row for a downloadable app: a top bar with icon, name and size text and a button
 * column, and a bottom bar with title and action text, all sized as fractions of the screen. A tap
 * on the button column goes through DownloadClickListener to startDownload, which starts a
 * DownloadThread. That thread writes downloadedBytes and totalBytes into this object and sends
 * messages to progressHandler, which updates the status text and, at 100%, opens the installer and
 * starts the periodic package check. The helper classes read and write the package-private fields
 * and timers here directly, and getRootView must be called after construction to get a view that
 * can be shown.
 */
package com.EVTALIA.score;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.EVTALIA.device.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * APK下载任务
 */
public class ApkDownloadView {
	public LinearLayout rootLayout;
	public LinearLayout topBar;
	public LinearLayout bottomBar;

	public LinearLayout iconBox;
	public LinearLayout textColumn;
	public LinearLayout buttonColumn;
	public ImageView iconView;
	public TextView nameText;
	public TextView sizeText;
	public ImageView downloadIcon;
	TextView statusText;
	ProgressBar progressBar;
	private EditText pathInput;
	private EditText threadCountInput;
	TextView installButton;

	public LinearLayout titleBar;
	public LinearLayout actionBar;
	public TextView titleText;
	public TextView actionText;
	public String apkUrl;
	public String apkName;
	/**
	 * Written by DownloadThread on its own thread and read by ProgressHandler to work out the
	 * percent; as ints they hold sizes up to 2,147,483,647 bytes.
	 */
	int downloadedBytes = 0;
	int totalBytes = 0;
	/**
	 * findCount counts PackageCheckTask runs, which stop at 90; waitCount counts WaitTask runs,
	 * which submit at 50.
	 */
	int findCount = 0;
	int waitCount = 0;
	/**
	 * Assigned a CompleteHandler by ProgressHandler just before startFindTask, so PackageCheckTask
	 * has a target to message once the app is seen running.
	 */
	public Handler finishHandler;
	boolean found;
	ScoreItem info;
	Context context;
	/**
	 * Holds the WaitTask schedule that CompleteHandler creates.
	 */
	public Timer timer;
	private ScoreStore scoreStore;
	/**
	 * Both listeners are built by field initializers, which run before the constructor body, so
	 * they keep only this and reach the views when clicked.
	 */
	private View.OnClickListener installListener  =new InstallClickListener(this);

	private View.OnClickListener downloadListener=new DownloadClickListener(this);
	
		
	
	/**
	 * 判断sd卡是否被挂在
	 */
	public static boolean isSdCardMounted() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 开始下载
	 */
	final void startDownload() {
		// Files go straight into the external storage root; installApk rebuilds the same path from
		// apkName, so the two must stay in step.
		String path = Environment.getExternalStorageDirectory() + "/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		String url = null;
		String newPath = null;
		// The thread count comes from the hidden threadCountInput, and empty text falls back to
		// "1"; text that is not a number makes Integer.valueOf throw NumberFormatException.
		int threadCount = Integer.valueOf("".equals(threadCountInput.getText()
				.toString()) ? "1" : threadCountInput.getText().toString());
		// apkUrl and apkName are set here as side effects; installApk reads apkName, e.g. app name
		// "Foo" gives "<storage root>/Foo.apk".
		url = this.apkUrl = info.getUrl();
		int start = url.lastIndexOf("/");
		newPath = path + (this.apkName = info.getAppName() + ".apk");
		// Both views stop taking clicks so a second tap cannot start a parallel download;
		// ProgressHandler makes them clickable again at 100%, and a failed download makes
		// buttonColumn clickable again.
		downloadIcon.setClickable(false);
		buttonColumn.setClickable(false);
		progressBar.setProgress(0);
		new DownloadThread(this,url, threadCount, newPath).start();
		System.out.println("第一次地址:"+newPath);
	}

	/**
	 * 取消查询任务
	 */
	final void cancelFindTask() {
		// The null check makes repeated calls do nothing; cancelling the timer as well as the task
		// ends the timer's thread.
		if (this.findTask != null) {
			this.findTask.cancel();
			this.findTask = null;
			this.findTimer.cancel();
		}
	}

	

	/**
	 * Every view is built here, but nothing is attached to a parent until getRootView.
	 */
	public ApkDownloadView(Context context, ScoreItem info) {
		this.info = info;
		this.context = context;
		appSetStorage =new com.EVTALIA.score.AppSetStorage(context);

		
		this.scoreStore = new ScoreStore(context);
		topBar = new LinearLayout(context);
		topBar.setBackgroundColor(Color.parseColor("#ffffff"));
		// The top bar is one eighth of the screen height, e.g. 1920 px gives 240 px.
		LayoutParams topBarParams = new LayoutParams(LayoutParams.FILL_PARENT,
				DeviceInfo.getScreenHeight(context)/8);
		topBarParams.gravity = Gravity.CENTER;

		topBar.setLayoutParams(topBarParams);

		bottomBar = new LinearLayout(context);
		bottomBar.setBackgroundColor(Color.parseColor("#E5E6E6"));
		// The bottom bar is one eighteenth of the screen height and wraps its content in width.
		LayoutParams bottomBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				DeviceInfo.getScreenHeight(context)/18);
		
		bottomBar.setLayoutParams(bottomBarParams);

		// 行参数

		LayoutParams fillParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		fillParams.weight=1;
		fillParams.gravity = Gravity.CENTER;
		
		// rowParams gives the icon box a fixed quarter of the screen width.
		LayoutParams rowParams =new LayoutParams(DeviceInfo.getScreenWidth(context)/4,
				LayoutParams.FILL_PARENT);
		fillParams.weight=1;
		fillParams.gravity = Gravity.CENTER;
		
		iconBox = new LinearLayout(context);
		textColumn = new LinearLayout(context);
		buttonColumn = new LinearLayout(context);
		buttonColumn.setOrientation(LinearLayout.VERTICAL);

		iconBox.setLayoutParams(rowParams);
		iconBox.setGravity(Gravity.CENTER);
		textColumn.setLayoutParams(fillParams);
		textColumn.setGravity(Gravity.CENTER);
		// Plain ViewGroup.LayoutParams carry no weight, so the button column keeps a fixed quarter
		// width.
		buttonColumn.setLayoutParams(new ViewGroup.LayoutParams(
				DeviceInfo.getScreenWidth(context)/4, LayoutParams.FILL_PARENT));
		buttonColumn.setGravity(Gravity.CENTER);

		iconView = new ImageView(context);
		LayoutParams iconParams = new LayoutParams(
				DeviceInfo.getScreenWidth(context)/6, DeviceInfo.getScreenHeight(context)/10);
		iconParams.gravity = Gravity.CENTER;
		iconView.setLayoutParams(iconParams);
		iconBox.addView(iconView);

		nameText = new TextView(context);

		sizeText = new TextView(context);
		nameText.setTextSize(20);
		TextPaint tp = nameText.getPaint();
		tp.setFakeBoldText(true);
		sizeText.setTextSize(10);
		textColumn.setOrientation(LinearLayout.VERTICAL);
		textColumn.addView(nameText);
		textColumn.addView(sizeText);

		downloadIcon = new ImageView(context);
		// If the asset cannot be opened, the stack trace is printed and the icon stays empty.
		try {
			downloadIcon.setImageBitmap(BitmapFactory.decodeStream(context
					.getResources().getAssets().open("xiazai1.png")));
		} catch (IOException e) {

			e.printStackTrace();
		}
		
		LayoutParams downloadIconParams = new LayoutParams(
				DeviceInfo.getScreenWidth(context)/5, DeviceInfo.getScreenHeight(context)/25);
		downloadIconParams.gravity = Gravity.CENTER;
		
		
		// Raw pixel size 100 by 35, shared by the two hidden inputs.
		LayoutParams inputParams = new LayoutParams(100, 35);
		
		downloadIcon.setLayoutParams(downloadIconParams);
		statusText = new TextView(context);
		// The horizontal style with max 100 lets setProgress take the percent directly; the bar
		// stays hidden until the download click.
		this.progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		this.progressBar.setMax(100);
		this.progressBar.setVisibility(View.GONE);
		this.progressBar.setLayoutParams(new ViewGroup.LayoutParams(DeviceInfo.getScreenWidth(context)/5,DeviceInfo.getScreenHeight(context)/100));
		statusText.setTextSize(10);
		statusText.setTextColor(Color.parseColor("#fe7c00"));
		statusText.setVisibility(View.GONE);
		statusText.setLayoutParams(new ViewGroup.LayoutParams(DeviceInfo.getScreenWidth(context)/5,DeviceInfo.getScreenHeight(context)/20));
		pathInput = new EditText(context);
		pathInput.setLayoutParams(inputParams);
		pathInput.setVisibility(View.GONE);
		threadCountInput = new EditText(context);

		threadCountInput.setLayoutParams(inputParams);
		threadCountInput.setVisibility(View.GONE);
		installButton = new TextView(context);
		
		installButton.setLayoutParams(new ViewGroup.LayoutParams(DeviceInfo.getScreenWidth(context)/5, DeviceInfo.getScreenHeight(context)/20));
		installButton.setGravity(Gravity.CENTER);
		installButton.setBackgroundColor(Color.parseColor("#9d9595"));
		installButton.setTextColor(Color.WHITE);
		installButton.setText("安装");
		installButton.setOnClickListener(installListener);
		// Stays hidden until ProgressHandler shows it when the download completes.
		installButton.setVisibility(View.GONE);

		// The order of addView sets the vertical stack: status, progress, download icon, install
		// button.
		buttonColumn.addView(statusText);
		buttonColumn.addView(progressBar);
		buttonColumn.addView(downloadIcon);
		buttonColumn.addView(installButton);
		// The whole column, not just the icon, takes the download tap.
		buttonColumn.setOnClickListener(downloadListener);

		topBar.addView(iconBox);
		topBar.addView(textColumn);
		topBar.addView(buttonColumn);

		this.titleBar = new LinearLayout(context);
		this.actionBar = new LinearLayout(context);
		// titleBar takes three quarters of the width and actionBar the last quarter, together
		// filling the bottom bar.
		titleBar.setLayoutParams(new ViewGroup.LayoutParams(DeviceInfo.getScreenWidth(context)/4*3,
				DeviceInfo.getScreenHeight(context)/18));
		titleBar.setGravity(Gravity.CENTER);
		this.titleText = new TextView(context);
		LayoutParams textParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		textParams.leftMargin = DeviceInfo.getScreenWidth(context) / 30;
		this.titleText.setLayoutParams(textParams);
		this.titleText.setTextSize(12);
		this.titleText.setGravity(Gravity.CENTER_VERTICAL);
		this.titleText.setTextColor(Color.parseColor("#fe7c00"));
		this.titleBar.addView(titleText);
		this.titleBar.setBackgroundColor(Color.parseColor("#E5E6E6"));

		this.actionBar.setLayoutParams(new ViewGroup.LayoutParams(DeviceInfo.getScreenWidth(context)/4,
				DeviceInfo.getScreenHeight(context)/18));
		this.actionBar.setGravity(Gravity.CENTER);
		this.actionText = new TextView(context);
		// actionText shares fillParams (weight 1, centred) with textColumn.
		this.actionText.setLayoutParams(fillParams);
		this.actionText.setGravity(Gravity.CENTER);
		this.actionText.setTextColor(Color.WHITE);
		this.actionText.setTextSize(15);
		this.actionBar.addView(actionText);
		this.actionBar.setBackgroundColor(Color.parseColor("#fe7c00"));

		bottomBar.addView(titleBar);
		bottomBar.addView(actionBar);
		

	}

	/**
	 * 获取按钮主要内容试图
	 * 
	 * @return
	 */
	public LinearLayout getRootView() {
		// Each call makes a new root and adds topBar and bottomBar to it; a view can have only one
		// parent, so call this once per instance or Android throws IllegalStateException.
		rootLayout = new LinearLayout(this.context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(topBar);
		rootLayout.addView(bottomBar);
		return rootLayout;
	}

	private TimerTask findTask;
	private Timer findTimer;

	/**
	 * Cancels any earlier check so only one timer polls, then runs PackageCheckTask at once and
	 * every 5000 ms, up to 90 runs, about 7.5 minutes.
	 */
	public void startFindTask(String name) {
		System.out.println("find method");
		cancelFindTask();
		findTimer = new Timer();
		this.findTask = new PackageCheckTask(this,name);
		findTimer.schedule(this.findTask, new Date(), 5000);
	}

	/**
	 * Scans up to 100 running tasks and returns true if the given name equals the package of any
	 * task's top or base activity; there is no early exit, so every match is logged.
	 */
	public boolean isAppRunning(Context context, String packageName) {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(packageName)
					|| info.baseActivity.getPackageName().equals(packageName)) {
				isAppRunning = true;
				Log.i("TAG", info.topActivity.getPackageName()
						+ "info.baseActivity.getPackageName()="
						+ info.baseActivity.getPackageName());
			}
		}
		return isAppRunning;
	}

	public TimerTask waitTask;
	AppSetStorage appSetStorage;

	/**
	 * 进度处理
	 */
	Handler progressHandler = new ProgressHandler(this);

	

	public void installApk() {
		// Uses the same root-plus-apkName path that startDownload wrote; a file Uri with the
		// package-archive MIME type asks the system installer to open it.
		String path = Environment.getExternalStorageDirectory() + "/"
				+apkName;
		System.out.println("第二次地址:"+path);
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
