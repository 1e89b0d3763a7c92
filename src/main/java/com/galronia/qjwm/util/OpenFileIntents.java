/*
 * Each public getter passes one MIME type to a single builder, which makes a VIEW intent for a
 * file URI. The file is then offered to whatever app handles that type. Supporting a new kind of
 * file means adding one more one-line getter.
 */
package com.galronia.qjwm.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * ACTION_VIEW intents that open a local file in another app, one per kind of file. A caller
 * catches ActivityNotFoundException when no app takes the type.
 */
public class OpenFileIntents {

	/**
	 * The path is not checked, so a missing file still produces an intent.
	 */
	private static Intent viewIntent(String filePath, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the intent be started from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setDataAndType sets both values together, because calling setData or setType alone
		// clears the other.
		intent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
		return intent;
	}

	public static Intent getImageFileIntent(String filePath) {
		return viewIntent(filePath, "image/*");
	}

	public static Intent getPdfFileIntent(String filePath) {
		return viewIntent(filePath, "application/pdf");
	}

	public static Intent getTextFileIntent(String filePath) {
		return viewIntent(filePath, "text/plain");
	}

	public static Intent getExcelFileIntent(String filePath) {
		return viewIntent(filePath, "application/vnd.ms-excel");
	}

	public static Intent getWordFileIntent(String filePath) {
		return viewIntent(filePath, "application/msword");
	}

	public static Intent getPptFileIntent(String filePath) {
		return viewIntent(filePath, "application/vnd.ms-powerpoint");
	}

	public static Intent getHtmlFileIntent(String filePath) {
		return viewIntent(filePath, "text/html");
	}

	public static Intent getDocumentFileIntent(String filePath) {
		// The wildcard subtype matches any application/ type.
		return viewIntent(filePath, "application/*");
	}

	public static Intent getAudioFileIntent(String filePath) {
		return viewIntent(filePath, "audio/*");
	}

	public static Intent getVideoFileIntent(String filePath) {
		return viewIntent(filePath, "video/*");
	}

	public static Intent getApkFileIntent(String filePath) {
		return viewIntent(filePath, "application/vnd.android.package-archive");
	}

	public static Intent getGenericFileIntent(String filePath) {
		return viewIntent(filePath, "*/*");
	}
}
