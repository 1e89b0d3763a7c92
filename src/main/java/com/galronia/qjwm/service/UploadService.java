/*
 * Keeps a static queue of upload entries, each a map with pid, file, iscancel, status,
 * uploadedsize and parentid, and runs at most two at a time on threadPool. A type 1 message adds a
 * file, and startPendingUploads moves waiting entries (status -1) to running (0).
 * handleTaskMessage applies per-pid progress and results, removes entries that have ended and
 * refills the free slots. Finished files gather in finishedList, and when the last listed entry
 * finishes, shareUploadResult builds share text from them.
 */
package com.galronia.qjwm.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.galronia.qjwm.api.FileUploader;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.TransparentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UploadService extends BaseFileService {

    // 待上传任务的列表
    public static List<HashMap<String, Object>> uploadList = new ArrayList<HashMap<String, Object>>();
    /**
     * Entries that ended with result code 1 or 2 since the last share; cleared after
     * shareUploadResult runs.
     */
    public static List<HashMap<String, Object>> finishedList = new ArrayList<HashMap<String, Object>>();
    /**
     * Next pid to assign; it is static, so ids stay unique across service instances in one
     * process.
     */
    public static int nextPid = 0; //任务id
    FileUploader uploader;

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploader = new FileUploader();
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            // 添加任务
            case 1: {
                // obj is a list whose first element is the file path and whose second is the
                // parent folder id.
                List<String> info = (List<String>) msg.obj;
                String filePath = info.get(0);
                String parentId = info.get(1);
                addFileToUploadList(filePath, parentId);
            }
            default:
                break;
        }
    }

    private void submitUpload(File file, int pid, String parentId) {
        threadPool.submit(new UploadTask(this, file, pid, parentId));
    }

    @Override
    public void handleTaskMessage(Message msg) {
        // obj is a long array: index 1 holds the bytes uploaded, index 2 a result code and index 3
        // the id used in the share link. Code 0 only updates progress, codes 1 and 2 set status 2
        // and 1, and codes 3 to 5 set the same status; only codes 1 and 2 reach finishedList.
        long[] result = (long[]) msg.obj;
        int listSize = uploadList.size();
        for (int i = 0; i < listSize; i++) {
            HashMap<String, Object> map = uploadList.get(i);
            if ((Integer) map.get("pid") == msg.what) {
                map.remove("uploadedsize");
                map.put("uploadedsize", result[1]);
                if (result[2] == 1) {
                    map.remove("status");
                    map.put("status", 2);
                    finishedList.add(map);
                    // Size 1 means this entry is the last one listed, so the whole batch in
                    // finishedList is shared once.
                    if(uploadList.size()==1){
                        shareUploadResult(((File)map.get("file")).getName(), result[3],finishedList);
                        finishedList.clear();
                    }
                    uploadList.remove(map);
                    sendRefreshBroadcast();
                    System.out.println("急速上传");
                    // The break is needed: the entry was just removed, so continuing with the old
                    // listSize could index past the end.
                    break;
                } else if (result[2] == 2) {
                    map.remove("status");
                    map.put("status", 1);
                    finishedList.add(map);
                    if(uploadList.size()==1){
                        shareUploadResult(((File)map.get("file")).getName(), result[3],finishedList);
                        finishedList.clear();
                    }
                    uploadList.remove(map);
                    sendRefreshBroadcast();
                    System.out.println("上传完成");
                    break;
                } else if (result[2] == 3) {
                    map.remove("status");
                    map.put("status", 3);
                    uploadList.remove(map);
                    System.out.println("禁止上传");
                    FileUtil.showToast(this, "文件中含有违禁词,禁止上传", Toast.LENGTH_SHORT);
                    break;
                } else if (result[2] == 4) {
                    map.remove("status");
                    map.put("status", 4);
                    uploadList.remove(map);
                    System.out.println("上传失败");
                    break;
                } else if (result[2] == 5) {
                    map.remove("status");
                    map.put("status", 5);
                    uploadList.remove(map);
                    System.out.println("同名文件");
                    break;
                }
            }
        }
        // Any non-zero code ends an entry and frees a slot, so waiting uploads are started; a
        // progress-only code 0 starts nothing.
        if(result[2] !=0){
            startPendingUploads();
        }
        return;
    }

    private void addFileToUploadList(String filePath, String parentId) {
        int size = uploadList.size();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                // Absolute paths are compared, so a relative filePath never matches an existing
                // entry.
                if (((File) uploadList.get(i).get("file")).getAbsolutePath().equals(filePath)) {
                    // Entries that ended have already left the list, so only waiting or running
                    // duplicates can be found here.
                    int s = (Integer) uploadList.get(i).get("status");
                    // 正在上传或等待上传
                    if (s == 0 || s == -1) {
                        Toast.makeText(this, "文件已经存在于上传列表，请勿重复添加", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            File file = new File(filePath);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pid", nextPid);
            map.put("file", file);
            map.put("iscancel", 0);
            map.put("status", -1);
            map.put("uploadedsize", 0l);
            map.put("parentid",parentId);
            uploadList.add(map);
            nextPid++;
        } else {
            File file = new File(filePath);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pid", nextPid);
            map.put("file", file);
            map.put("iscancel", 0);
            map.put("status", -1);
            map.put("uploadedsize", 0l);
            map.put("parentid",parentId);
            uploadList.add(map);
            // The confirmation toast appears only when the list was empty before this add.
            Toast.makeText(this, "已加入上传列表", Toast.LENGTH_SHORT).show();
            nextPid++;
        }
        startPendingUploads();
    }

    public void sendRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.galronia.qjwm.FILE_REFRESH");
        sendBroadcast(intent);
    }

    public void startPendingUploads() {
        int status_error_count = uploadList.size();
        int status_0_count = 0;
        for(int i=0;i<status_error_count;i++){
            if((Integer)uploadList.get(i).get("status") == 0){
                status_0_count ++;
            }
        }
        // At most two uploads run at once. With one running and three waiting, one slot is free,
        // so only the first waiting entry in list order starts.
        int taskCount = 2-status_0_count;
        if (taskCount > 0) {
            for (int j = 0; j < status_error_count; j++) {
                if ((Integer) uploadList.get(j).get("status") == -1) {
                    taskCount--;
                    uploadList.get(j).remove("status");
                    uploadList.get(j).put("status", 0);
                    submitUpload((File) uploadList.get(j).get("file"), (Integer) uploadList.get(j).get("pid"), (String)uploadList.get(j).get("parentid"));
                    if (taskCount == 0) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Builds the share text, link and picture for finished uploads; imgid and filename describe
     * the file that finished last.
     */
    private void shareUploadResult(String filename, long imgid, List<HashMap<String, Object>> list) {
        String text = "";
        String link = "";
        String picURL = "";
        HashMap<String,Integer> map = new HashMap<String,Integer>();
        // With one finished file, the link points at that file's download page; otherwise the
        // files are counted per parentid.
        if(list.size()!=1){
            for(int i=0;i<list.size();i++){
                if(map.get((String) list.get(i).get("parentid"))==null){
                    map.put((String) list.get(i).get("parentid"), 1);
                }else{
                    int n =(Integer) map.get((String) list.get(i).get("parentid"));
                    map.remove((String) list.get(i).get("parentid"));
                    map.put((String) list.get(i).get("parentid"), n+1);
                }
            }
            Iterator it = map.entrySet().iterator();
            Object[] max_item = {"",0};
            while(it.hasNext()){
                Map.Entry entry = (Map.Entry)it.next();
                Object about_folder_id = entry.getKey();
                Object counts = entry.getValue();
                // Keeps the parent with the most files, counting only counts above 1; on a tie the
                // parent met first in HashMap order stays.
                if((Integer.parseInt(counts.toString())>Integer.parseInt(max_item[1].toString())&&Integer.parseInt(counts.toString())>1)){
                    max_item[0] = about_folder_id;
                    max_item[1] = counts;
                }
                // This is checked on every entry, so the state after the last entry wins, and once
                // a parent with two or more files is found the folder text is used. For example,
                // parents A, A, B give A:2 and B:1, and a folder link for A.
                if(Integer.parseInt(max_item[1].toString())>1){
                    String show_name = "";
                    // Only the first two finished files are checked; both always exist, since this
                    // branch needs at least two entries.
                    for(int i=0;i<2;i++){
                        if(max_item[0].equals((String) list.get(i).get("parentid"))){
                            show_name+=((File)list.get(i).get("file")).getName()+",";
                        }
                    }
                    show_name = show_name.substring(0, Math.max(0, show_name.length()-1));
                    show_name = show_name+"。。。";
                    link = "http://"+UserSession.getInstance().getUsername()+".disk.example/folder-"+max_item[0].toString();
                    text = "我刚上传了“"+show_name+"”,下载地址是："+link+"，大家快来下载吧！";
                    picURL = "http://img1.disk.example/static/disk/images/fxlogo.jpg";
                }else{
                    // No parent has two or more files, so the last finished file gets the
                    // single-file link.
                    link = "http://" + UserSession.getInstance().getUsername()
                            + ".disk.example/down_" + imgid + ".html";
                    text = "我刚上传了“" + filename + "”,下载地址是：" + link
                            + "，大家快来下载吧！";
                    picURL = "http://img1.disk.example/static/disk/images/fxlogo.jpg";
                }
            }
        }else{
            link = "http://" + UserSession.getInstance().getUsername()
                    + ".disk.example/down_" + imgid + ".html";
            text = "求下载,求扩散,下载我就有钱赚,求各位帮帮忙吧！"+filename;
            picURL = "http://img1.disk.example/static/disk/images/fxlogo.jpg";
        }
        // The share screen opens only while MainActivityGroup.lastInstance is set; otherwise the
        // text is built and dropped.
        if (MainActivityGroup.lastInstance != null) {
            Intent intent = new Intent();
            intent.putExtra("text", text);
            intent.putExtra("link", link);
            intent.putExtra("picURL", picURL);
            intent.putExtra("name", filename);
            // Starting an activity from a service requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, TransparentActivity.class);
            startActivity(intent);
        }
    }
}
