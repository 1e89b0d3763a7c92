package com.galronia.qjwm.service;

class DownloadTask implements Runnable {
    final DownloadService owner;
    private final String url;
    private final int pid;
    private final String fileName;

    DownloadTask(DownloadService service, String downloadUrl, int pid, String fileName) {
        this.owner = service;
        this.url = downloadUrl;
        this.pid = pid;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        owner.downloader.download(this.url, owner.handler, pid, fileName);
    }
}
