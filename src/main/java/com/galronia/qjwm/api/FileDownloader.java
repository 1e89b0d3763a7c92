/*
 * Downloads one file, named by sid, into the app directory on external storage and reports
 * progress to a Handler. download and downloadChecked follow the same steps: build the URL, check
 * the server's "msg" header, resolve the target file, stream the body in 4096-byte chunks, and
 * report each step through sendProgress. They differ only in how a running transfer is cancelled.
 * Each report is a Message whose what is pid and whose obj is long[]{size, bytes so far, type},
 * with types 0 start, 1 chunk, 2 done, 3 failure, 4 server ret 30002 and 5 cancelled.
 */
package com.galronia.qjwm.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galronia.qjwm.service.DownloadService;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.widget.PreviewDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDownloader {



    public void download(String sid,Handler handler,int pid,String name){
        // 文件 URL
        URL myFileUrl = null;
        URLConnection conn = null;
        InputStream in = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("sid", sid);
            String urlparam = FileUtil.buildSignedParams(map, false);
            System.out.println(urlparam);
            myFileUrl = new URL(FileUtil.downloadUrl + urlparam);
            conn = myFileUrl.openConnection();

            // 返回状态
            String msg = conn.getHeaderField("msg");
            // Reading a header opens the connection; with no "msg" header the download stops as
            // type 3 before any body is read.
            if (msg == null) {
                sendProgress(handler, pid, 0, 0, 3);
                return;
            }
            // The header holds URL-encoded JSON, so it is decoded as UTF-8 before parsing.
            msg = URLDecoder.decode(msg, "utf-8");

            try {
                JSONObject json = new JSONObject(msg);
                if (json != null) {
                    // Only ret 30002 stops the download, as type 4; any other ret, or text that is
                    // not JSON, lets it continue.
                    if (json.getInt("ret") == 30002) {
                        sendProgress(handler, pid, 0, 0, 4);
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println(msg);
            if(conn.getReadTimeout() == 5){
                Log.i("---------->", "当前网络有问题");
            }
            in = conn.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            sendProgress(handler, pid, 0, 0, 3);
            return;
        }

        String dirPath = android.os.Environment.getExternalStorageDirectory()+ FileUtil.appDir;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }

        OutputStream out = null;
        String fileName = android.os.Environment.getExternalStorageDirectory()+ FileUtil.appDir+ "/" + name;
        int downLoadFileSize = 0;
        File f = new File(fileName);
        // The caller supplies the name, and it may contain path parts, so the canonical target
        // must lie under dir. Example: dir /sdcard/app and name "../a" resolve to /sdcard/a, which
        // fails, so the stream is closed and type 3 is sent.
        if (!isInsideDir(dir, f)) {
            closeQuietly(in);
            sendProgress(handler, pid, 0, 0, 3);
            return;
        }
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // FileOutputStream truncates any existing file of this name, so a repeated download
            // overwrites it from the start.
            out = new FileOutputStream(f);
            byte[] buffer = new byte[4096];

            int readLen = 0;

            // getContentLength returns -1 when the length is unknown, and that -1 is then sent as
            // the size in every later report.
            downLoadFileSize = conn.getContentLength();
            sendProgress(handler, pid, downLoadFileSize, 0, 0);

            int totalRead = 0;

            while ((readLen = in.read(buffer)) != -1) {
                out.write(buffer, 0, readLen);
                totalRead += readLen;
                sendProgress(handler, pid, downLoadFileSize, totalRead, 1);
                HashMap<String, Object> dlItem = null;
                // Cancellation is signalled by removal: after each chunk,
                // DownloadService.downloadList is searched for an entry whose "pid" equals this
                // pid, and the last match is kept.
                for(int i=0;i<DownloadService.downloadList.size();i++){
                    if(((Integer)DownloadService.downloadList.get(i).get("pid")).intValue() == pid){
                        dlItem = DownloadService.downloadList.get(i);
                    }
                }
                // No entry left means the transfer was cancelled, so the partial file is deleted
                // and type 5 is sent with the bytes read so far.
                if (dlItem == null) {
                    System.out.println("cancel");
                    Log.e("upload", "取消");
                    sendProgress(handler, pid, downLoadFileSize, totalRead, 5);
                    out.flush();
                    out.close();
                    in.close();
                    f.delete();
                    return;
                }
            }
            out.flush();
            out.close();
            in.close();
            // Type 2 carries totalRead, which can differ from the reported size when the length
            // was unknown.
            sendProgress(handler, pid, downLoadFileSize, totalRead, 2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            sendProgress(handler, pid, downLoadFileSize, 0, 3);
        } catch (IOException e) {
            e.printStackTrace();
            sendProgress(handler, pid, downLoadFileSize, 0, 3);
        }
    }

    /**
     * Same steps as download, except the cancel test is PreviewDialog.active: once it is false,
     * the file is deleted and type 5 is sent.
     */
    public void downloadChecked(String sid,Handler handler,int pid,String name){
        // 文件 URL
        URL myFileUrl = null;
        URLConnection conn = null;
        InputStream in = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("sid", sid);
            String urlparam = FileUtil.buildSignedParams(map, false);
            myFileUrl = new URL(FileUtil.downloadUrl + urlparam);
            conn = myFileUrl.openConnection();

            // 返回状态
            String msg = conn.getHeaderField("msg");
            if (msg == null) {
                sendProgress(handler, pid, 0, 0, 3);
                return;
            } else {
                msg = URLDecoder.decode(msg, "utf-8");

                try {
                    JSONObject json = new JSONObject(msg);
                    if (json != null) {
                        if (json.getInt("ret") == 30002) {
                            sendProgress(handler, pid, 0, 0, 4);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println(msg);
                if (conn.getReadTimeout() == 5) {
                    Log.i("---------->", "当前网络有问题");
                }
                in = conn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            sendProgress(handler, pid, 0, 0, 3);
            return;
        }

        String dirPath = android.os.Environment.getExternalStorageDirectory()+ FileUtil.appDir;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }

        OutputStream out = null;
        String fileName = android.os.Environment.getExternalStorageDirectory()+ FileUtil.appDir+ "/" + name;
        int downLoadFileSize = 0;
        File f = new File(fileName);
        if (!isInsideDir(dir, f)) {
            closeQuietly(in);
            sendProgress(handler, pid, 0, 0, 3);
            return;
        }
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            out = new FileOutputStream(f);
            byte[] buffer = new byte[4096];

            int readLen = 0;

            downLoadFileSize = conn.getContentLength();
            sendProgress(handler, pid, downLoadFileSize, 0, 0);

            int totalRead = 0;

            while ((readLen = in.read(buffer)) != -1) {
                out.write(buffer, 0, readLen);
                totalRead += readLen;
                sendProgress(handler, pid, downLoadFileSize, totalRead, 1);
                if (!PreviewDialog.active) {
                    sendProgress(handler, pid, downLoadFileSize, totalRead, 5);
                    out.flush();
                    out.close();
                    in.close();
                    f.delete();
                    return;
                }
            }
            out.flush();
            out.close();
            in.close();
            sendProgress(handler, pid, downLoadFileSize, totalRead, 2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            sendProgress(handler, pid, downLoadFileSize, 0, 3);
        } catch (IOException e) {
            e.printStackTrace();
            sendProgress(handler, pid, downLoadFileSize, 0, 3);
        }
    }

    /**
     * True only when the target's canonical path starts with the dir's canonical path plus a
     * separator. For dir /sdcard/app, both the dir itself and a sibling such as /sdcard/app2 are
     * rejected. If either path cannot be resolved, the method returns false.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String dirPath = dir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Closes in, skips null, and prints an IOException instead of throwing it.
     */
    public static void closeQuietly(Closeable in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the uploader's version, this one needs a non-null handler. The int type is widened
     * into the long array next to the two sizes.
     */
    private void sendProgress(Handler handler, int pid, long filesize, long addsize, int type) {
        Message msg = new Message();
        msg.what = pid;
        msg.obj = new long[] { filesize, addsize, type };
        handler.sendMessage(msg);
    }

}
