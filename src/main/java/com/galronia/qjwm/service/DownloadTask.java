/*
 * Runnable that hands one download's sid, pid and file name, plus the owning service's handler, to
 * that service's downloader when run.
 */
package com.galronia.qjwm.service;

class DownloadTask implements Runnable {
    final DownloadService owner;
    private final String sid;
    private final int pid;
    private final String fileName;

    DownloadTask(DownloadService service, String sid, int pid, String fileName) {
        this.owner = service;
        this.sid = sid;
        this.pid = pid;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        owner.downloader.download(this.sid, owner.handler, pid, fileName);
    }
}
