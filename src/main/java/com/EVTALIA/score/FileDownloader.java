/*
 * A thread that fetches one byte range of a URL with an HTTP Range request and writes it into the
 * file at the same offset, so several instances can fill one file in parallel. Other threads poll
 * getDownloaded and isFinished, which is why both fields are volatile.
 */
package com.EVTALIA.score;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载线程: 下载start到end的字节并写到文件的相同位置
 */
public class FileDownloader extends Thread {
	private URL url;
	private File file;
	private int start;
	private int end;
	private volatile int downloaded = 0;
	private volatile boolean finished = false;

	public FileDownloader(URL url, File file, int start, int end) {
		this.url = url;
		this.file = file;
		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {
		RandomAccessFile out = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Both range ends are inclusive: start 0 and end 1023 ask for 1024 bytes.
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			InputStream is = conn.getInputStream();
			out = new RandomAccessFile(file, "rw");
			out.seek(start);
			byte[] buffer = new byte[4096];
			int len;
			// An interrupt stops the copy once the current buffer has been written.
			while (!isInterrupted() && (len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downloaded += len;
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
			// This is set in finally, so it also turns true after a failure or an interrupt. A
			// complete range has end - start + 1 bytes downloaded.
			finished = true;
		}
	}

	public int getDownloaded() {
		return downloaded;
	}

	public boolean isFinished() {
		return finished;
	}
}
