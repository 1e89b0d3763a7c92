/*
 * Keeps a plain-text list of app names in app.set at the external storage root, one name per line.
 * Writes append a line, and reads count the lines.
 */
package com.EVTALIA.score;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * 记录通过积分墙下载的应用名，保存在存储卡根目录的app.set中，每行一个
 */
public class AppSetStorage {

	private File file;

	public AppSetStorage(Context context) {
		file = new File(Environment.getExternalStorageDirectory(), "app.set");
	}

	/**
	 * 追加一个应用名
	 */
	public void writeAppSet(String name) {
		try {
			// Passing true opens the file in append mode, so earlier names are kept. A duplicate
			// name is appended again and counted twice.
			FileWriter writer = new FileWriter(file, true);
			writer.write(name + "\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 已记录的应用个数
	 */
	public int readAppSet() {
		// If the file is missing or unreadable, the exception is caught and the method returns the
		// lines counted so far; a missing file gives 0.
		int count = 0;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			while (reader.readLine() != null) {
				count++;
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
}
