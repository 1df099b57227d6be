// Stand-in for Fetch2 (com.tonyodev.fetch2), which the Maven registry does not serve.
package com.tonyodev.fetch2.database;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;

/** The mutable record behind a Download; the downloader updates it as bytes arrive. */
public class DownloadInfo implements Download {
    private final int id;
    private final String url;
    private final String file;
    private volatile long downloaded;
    private volatile long total = -1;

    /**
     * Fetch2's own DownloadInfo is built empty and filled through setters; this one takes its id,
     * url and file from a Request and never changes them.
     */
    public DownloadInfo(Request request) {
        this.id = request.getId();
        this.url = request.getUrl();
        this.file = request.getFile();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getFile() {
        return file;
    }

    @Override
    public long getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public int getProgress() {
        long t = total;
        if (t < 1) {
            return -1;
        }
        return (int) Math.min(100, downloaded * 100 / t);
    }
}
