/*
 * Uploads pending media items one by one while the network is up, and records each sent path in
 * MediaStatePrefs so later passes skip it. It raises the owner's paused and syncing flags for the
 * whole pass and lowers them at the end.
 */
package com.galronia.qjwm.service;

import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.MediaStatePrefs;

import java.io.File;

class SyncBackupTask implements Runnable {
    final SyncMeidaService owner;

    SyncBackupTask(SyncMeidaService service){
        this.owner = service;
    }

    @Override
    public void run() {
        System.out.println("---备份线程开启-----");
        owner.paused = true;

        owner.syncing = true;
        // The count is taken once, so items added during the pass wait for a later one.
        int iCount = owner.pendingItems.size();
        for (int i = 0; i < iCount; i++) {
            if(FileUtil.isNetworkConnected(owner)){
                String fileName = owner.pendingItems.get(i).getTitle();
                // 已备份过的跳过
                if (MediaStatePrefs.getInstance(owner).getBoolean(fileName)) {
                    continue;
                }

                if (owner.pendingItems.get(i).getIndex() == 0) {
                    File file = new File(fileName);

                    String remotePath = owner.pendingItems.get(i).getPath();
                    System.out.println(file.getName());
                    owner.uploader.uploadAndGetCode(file, remotePath);
                    owner.pendingItems.get(i).setIndex(1);
                    MediaStatePrefs.getInstance(owner).putBoolean(fileName, true);
                }
            }
        }

        // syncing was set true above, so this restart only runs if other code clears the flag
        // during the pass.
        if (!owner.syncing) {
            owner.runSyncTask();
        }
        owner.syncing = false;
        owner.paused = false;
        System.out.println("---备份线程关闭-----");
    }
}
