/*
 * Opens files kept under the app directory on external storage, downloading them first when they
 * are absent. If the file exists, openFile starts an intent chosen by createOpenIntent. Otherwise
 * it shows the dialog and starts a DownloadTask thread that hands the ProgressHandler to the
 * downloader. That handler updates progressBar and, once the download is done, opens the file
 * named by the filePath and fileName fields. These fields are shared with the handler, so openFile
 * sets them before the download starts, and a second openFile call during a download changes which
 * file is opened.
 */
package com.galronia.qjwm.view.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.api.FileDownloader;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.OpenFileIntents;

import java.io.File;

public class PreviewDialog extends Dialog {
	/**
	 * Single instance, built again whenever getInstance is passed another context than the one it
	 * was built with, so it never shows on a closed screen.
	 */
	static PreviewDialog instance;
	String filePath = "";
	String fileName = "";

	ProgressBar progressBar;
	FileDownloader downloader;
	public static boolean active = true;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so its
	 * messages are handled on that thread, where progressBar can be updated.
	 */
	Handler handler = new ProgressHandler(this);

	private PreviewDialog(Context context) {
		super(context, R.style.dialogSodino);
		setContentView(R.layout.widget_preview);
		downloader = new FileDownloader();
		this.progressBar = ((ProgressBar) findViewById(R.id.downloadProcess));
		setCanceledOnTouchOutside(false);
	}

	public static final PreviewDialog getInstance(Context context) {
		// Dialog wraps the given context in a theme wrapper, so getBaseContext recovers the
		// context that was passed in. The same activity reuses the instance, and any other context
		// builds a new one. If construction throws, the stack trace is printed and the previous
		// instance is returned, or null on first use.
		if (instance == null || ((ContextWrapper) instance.getContext()).getBaseContext() != context)
			try {
				instance = new PreviewDialog(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return instance;
	}

	public void openFile(String fileName, String fileUrl, long webFileSize) {
		// Example: fileName "a.pdf" gives the external storage root, followed by FileUtil.appDir,
		// followed by "/a.pdf".
		this.filePath = (Environment.getExternalStorageDirectory()
				+ FileUtil.appDir + "/" + fileName);
		this.fileName = fileName;

		File file = new File(this.filePath);
		if (file.exists()) {
			Intent intent = createOpenIntent(this.filePath, fileName);
			try {
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				FileUtil.showToast(getContext(),
						"您未安装任何打开此类文件的程序", Toast.LENGTH_SHORT);
			}
		} else {
			// Showing the dialog first puts the progress bar on screen before the download thread
			// starts.
			show();
			downloadFile(fileUrl, fileName);
		}
	}

	public void openLocalFile(String fileName) {
		String filePath = Environment.getExternalStorageDirectory()
				+ FileUtil.appDir + "/" + fileName;
		File file = new File(filePath);
		if (file.exists()) {
			Intent intent = createOpenIntent(filePath, fileName);
			try {
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				FileUtil.showToast(getContext(),
						"您未安装任何打开此类文件的程序", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void show() {
		PreviewDialog.active = true;
		if (getContext() != null) {
			super.show();
		}
	}

	final Intent createOpenIntent(String filePath, String fileName) {
		Intent resultIntent = null;
		// The code from FileUtil.getFileType picks the intent, and code 2 is narrowed further by
		// extension, compared case-insensitively. For example, a type-2 "Report.DOCX" takes the
		// Word branch. Code 7 and any unlisted code, such as 5, both get the generic intent.
		switch (FileUtil.getFileType(fileName)) {
		case 1:
			resultIntent = OpenFileIntents.getImageFileIntent(filePath);
			break;
		case 2:
			if (FileUtil.getExtension(fileName).equalsIgnoreCase("pdf"))
				resultIntent = OpenFileIntents.getPdfFileIntent(filePath);
			else if (FileUtil.getExtension(fileName).equalsIgnoreCase("txt"))
				resultIntent = OpenFileIntents.getTextFileIntent(filePath);
			else if (FileUtil.getExtension(fileName).equalsIgnoreCase("xlsx")
					|| FileUtil.getExtension(fileName)
							.equalsIgnoreCase("xls"))
				resultIntent = OpenFileIntents.getExcelFileIntent(filePath);
			else if (FileUtil.getExtension(fileName).equalsIgnoreCase("doc")
					|| FileUtil.getExtension(fileName)
							.equalsIgnoreCase("docx"))
				resultIntent = OpenFileIntents.getWordFileIntent(filePath);
			else if (FileUtil.getExtension(fileName).equalsIgnoreCase("ppt")
					|| FileUtil.getExtension(fileName)
							.equalsIgnoreCase("pptx"))
				resultIntent = OpenFileIntents.getPptFileIntent(filePath);
			else if (FileUtil.getExtension(fileName).equalsIgnoreCase("htm")
					|| FileUtil.getExtension(fileName).equalsIgnoreCase("html"))
				resultIntent = OpenFileIntents.getHtmlFileIntent(filePath);
			else
				resultIntent = OpenFileIntents.getDocumentFileIntent(filePath);
			break;
		case 3:
			resultIntent = OpenFileIntents.getAudioFileIntent(filePath);
			break;
		case 4:
			resultIntent = OpenFileIntents.getVideoFileIntent(filePath);
			break;
		case 6:
			resultIntent = OpenFileIntents.getApkFileIntent(filePath);
			break;
		case 7:
			resultIntent = OpenFileIntents.getGenericFileIntent(filePath);
			break;
		default:
			resultIntent = OpenFileIntents.getGenericFileIntent(filePath);
		}
		return resultIntent;
	}

	private void downloadFile(String fileUrl, String fileName) {
		new Thread(new DownloadTask(this, fileUrl, fileName)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, clears active before the default handling runs; that handling
		// closes the dialog on back.
		PreviewDialog.active = false;
		return super.onKeyDown(keyCode, event);
	}
}
