/*
 * Collects local media not yet marked in MediaStatePrefs into MediaGroup batches, requests a
 * folder for each batch through backupMedia, then hands off to an upload thread. Scans of
 * pictures, music and video follow per-user settings, stored under the setting name plus the user
 * id, and append to the shared pendingFolders. syncNextFolder and onMessage form a loop: one
 * request goes out for the group at folderIndex, and each type 3 reply stores the returned folder
 * id as that group's name, advances the index and calls back. Past the last group, startUploadTask
 * runs SyncRunnable.
 */
package com.galronia.qjwm.service;

import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.galronia.qjwm.request.MediaRequest;
import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.util.DeviceInfo;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.MediaStatePrefs;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.util.model.MediaGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncMeidasService extends BaseService {

    private static String TAG = SyncMeidasService.class.getSimpleName();

    /**
     * Static, so every instance shares the position in pendingFolders; onStartCommand resets it to
     * 0 for each start.
     */
    private static int folderIndex = 0;
    private MediaRequest backupManager;
    boolean isRunning = false;
    /**
     * Holds one MediaGroup per scanned picture bucket, one for music and one for video; onCreate
     * recreates it and each scan appends to it.
     */
    static ArrayList<MediaGroup> pendingFolders;
    private String picBackupSetting;
    private String autoPicBackupSetting;//need backup pic folder
    private String syncMusicSetting;
    private String syncVideoSetting;
    /**
     * Dot-joined list that scanMusic searches as a plain substring, so case variants must be
     * listed explicitly.
     */
    private static String audioExtensions = "mp3.wma.wav.MP3.WMA.WAV";
    private boolean pendingStop = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // stopSelf only requests a stop and returns, so the rest of onCreate still runs.
        if(!FileUtil.isNetworkConnected(this)){
            Log.i(TAG, "It's OnCreate stop me");
            stopSelf();
        }
        pendingFolders = new ArrayList<MediaGroup>();
        backupManager = new MediaRequest(notifier);

        picBackupSetting = AppPrefs.getInstance(this).getString(
                "picbackup" + UserSession.getInstance().getUid());
        autoPicBackupSetting = AppPrefs.getInstance(this).getString(
                "autopicbackup" + UserSession.getInstance().getUid());
        syncMusicSetting = AppPrefs.getInstance(this).getString(
                "syncmusic" + UserSession.getInstance().getUid());
        syncVideoSetting = AppPrefs.getInstance(this).getString(
                "syncvideo" + UserSession.getInstance().getUid());

        // Settings hold "1" when enabled; picture backup also needs a non-empty bucket list.
        if (picBackupSetting.equals("1") && !autoPicBackupSetting.equals("")) {
            backupPictures();
        }

        if (syncMusicSetting.equals("1")) {
            scanMusic();
        }

        if (syncVideoSetting.equals("1")) {
            scanVideos();
        }
        Log.i(TAG,"service on create");
    }

    @Override
    public int onStartCommand( Intent intent,int flags,int startId){

        if(!FileUtil.isNetworkConnected(this)){
            Log.i(TAG, "It's OnStartCommand 1 stop me");
            stopSelf();
        }

        picBackupSetting = AppPrefs.getInstance(this).getString(
                "picbackup" + UserSession.getInstance().getUid());
        // Each start command restarts the folder loop from the first pending group.
        folderIndex = 0;
        // from selects one scan: 0 for pictures (only if the picture setting is "1"), 1 for music
        // and 2 for video, each still gated by its own setting inside the scan; with no extra it
        // is -1 and nothing is scanned here.
        int from = intent.getIntExtra("from",-1);
        if (picBackupSetting.equals("1") && from==0) {
            backupPictures();
            System.out.println("start sync pic");
        }
        if (1 == from) {
            scanMusic();
            System.out.println("start sync music");
        }
        if (2 == from) {
            scanVideos();
            System.out.println("start sync video");
        }
        // While isRunning is false a stop is requested, but like the other stopSelf calls it
        // returns, so the folder loop below still starts.
        if(!isRunning){
            Log.i(TAG, "It's OnStartCommand flag stop me");
            stopSelf();
        }
        if(FileUtil.isNetworkConnected(this)){
            syncNextFolder();
        }else{
            Log.i(TAG,"It's OnStartCommand 2 stop me");
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {

            case 3: {
                JSONObject obj = (JSONObject) msg.obj;
                String response_folderid = "";
                try {
                    // obj.get throws JSONException when the key is absent; the exception is
                    // printed and the id keeps its initial value.
                    response_folderid = (String) obj.get("folderid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The bounds check covers a reply that arrives after the index has passed the last
                // group; the index still advances.
                if (folderIndex < pendingFolders.size()) {
                    MediaGroup folder = pendingFolders.get(folderIndex);
                    folder.setName(response_folderid);
                }
                folderIndex++;
                if(FileUtil.isNetworkConnected(this)){
                syncNextFolder();
                }else{
                    Log.i(TAG,"It's handlerMessage stop me");
                    stopSelf();
                }
            }
            default:
                break;
        }
    }

    private void syncNextFolder() {
        if (folderIndex < pendingFolders.size()) {
            //主动创建目录
            MediaGroup folder = pendingFolders.get(folderIndex);
            // Only the first item's label and kind (0 for picture, 1 for music, 2 for video) and
            // the device model are sent for the whole group.
            List<MediaGroup.GroupItem> items = folder.getItems();
            // A group with no items sends no request and leaves folderIndex unchanged.
            if (items.size() > 0)
                backupManager.backupMedia(items.get(0).label,
                        String.valueOf(items.get(0).kind),
                        DeviceInfo.getDeviceModel());
        } else {
            //创建完毕之后开始上传
            startUploadTask();
        }
    }

    /**
     * Starts SyncRunnable on a new thread; each call creates another thread.
     */
    private void startUploadTask() {
        Thread thread = new Thread(new SyncRunnable(this));
        // 启动线程
        thread.start();
    }

    private void backupPictures() {
        autoPicBackupSetting = AppPrefs.getInstance(this).getString(
                "autopicbackup" + UserSession.getInstance().getUid());
        //有多选备份的文件夹
        String[] sel_bucketsID = autoPicBackupSetting.split("\\.");
        int items_count = sel_bucketsID.length;
        String[] projflds = new String[] { MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };
        for (int j = 0; j < items_count; j++) {
            // Each dot-separated setting entry holds a bucket id before a "|", and only that id
            // filters the query, so "12|A.34|B" queries bucket 12 and then bucket 34.
            Cursor picture = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projflds,
                    MediaStore.Images.ImageColumns.BUCKET_ID + "=?", new String[]{ sel_bucketsID[j].split("\\|")[0]},
                    null);

            // Makes one group per selected bucket; each item has kind 0, the bucket's display name
            // as label and the file path.
            MediaGroup folder = new MediaGroup();
            while (picture.moveToNext()) {
                int nameIdx = picture
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int folderIdx = picture
                        .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);

                String pictureName = picture.getString(nameIdx);
                String picFolderName = picture.getString(folderIdx);

                // Paths already marked true in MediaStatePrefs were backed up before and are left
                // out.
                if (!MediaStatePrefs.getInstance(this).getBoolean(pictureName)) {
                    folder.addItem(0, picFolderName, pictureName);
                    System.out.println(pictureName);
                }
            }
            picture.close();
            if (folder.getItems() != null) {
                pendingFolders.add(folder);
            }
        }
    }

    private void scanMusic() {
        syncMusicSetting = AppPrefs.getInstance(this).getString(
                "syncmusic" + UserSession.getInstance().getUid());
        if (syncMusicSetting.equals("1")) {
            String[] projflds = new String[] { MediaStore.Audio.AudioColumns.DATA, };
            Cursor music = getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projflds,
                    null, null, null);
            MediaGroup folder = new MediaGroup();
            while (music.moveToNext()) {
                int nameIdx = music
                        .getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                String musicName = music.getString(nameIdx);
                // ext is the text after the last dot, so "/sdcard/a.b.MP3" gives "MP3"; a path
                // without a dot yields the whole path.
                String[] exts = musicName.split("\\.");
                String ext = exts[exts.length - 1];

                // A substring test: "mp3" and "WAV" pass, "flac" does not.
                if (audioExtensions.contains(ext)) {
                    if (!MediaStatePrefs.getInstance(this).getBoolean(
                            musicName)) {
                        // All audio files go into a single group labelled Music with kind 1.
                        folder.addItem(1, "Music", musicName);
                        System.out.println(musicName);
                    }
                }

            }
            music.close();
            if (folder.getItems() != null) {
                pendingFolders.add(folder);
            }
        }

    }

    private void scanVideos() {
        syncVideoSetting = AppPrefs.getInstance(this).getString(
                "syncvideo" + UserSession.getInstance().getUid());

        String[] projflds = new String[] { MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME };
        if (syncVideoSetting.equals("1")) {
            Cursor video = getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projflds,
                    null, null, null);
            // The bucket name column is requested but only the path is read; all videos share one
            // group labelled Video with kind 2.
            MediaGroup folder = new MediaGroup();
            while (video.moveToNext()) {
                int nameIdx = video
                        .getColumnIndex(MediaStore.Video.VideoColumns.DATA);

                String videoName = video.getString(nameIdx);

                if (!MediaStatePrefs.getInstance(this).getBoolean(videoName)) {
                    folder.addItem(2, "Video", videoName);
                    System.out.println(videoName);
                }
            }
            video.close();
            if (folder.getItems() != null) {
                pendingFolders.add(folder);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"I am dead!!!!!!!!!!!!!!!!");
    }

}
