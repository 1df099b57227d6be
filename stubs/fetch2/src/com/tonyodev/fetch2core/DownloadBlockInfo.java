// Stand-in for Fetch2 (com.tonyodev.fetch2), which the Maven registry does not serve.
package com.tonyodev.fetch2core;

/**
 * Immutable and filled only by its constructor, unlike Fetch2's DownloadBlockInfo, which has a
 * no-argument constructor and settable fields.
 */
public class DownloadBlockInfo implements DownloadBlock {
    private final int downloadId;
    private final int blockPosition;
    private final long startByte;
    private final long endByte;
    private final long downloadedBytes;

    public DownloadBlockInfo(int downloadId, int blockPosition, long startByte, long endByte, long downloadedBytes) {
        this.downloadId = downloadId;
        this.blockPosition = blockPosition;
        this.startByte = startByte;
        this.endByte = endByte;
        this.downloadedBytes = downloadedBytes;
    }

    @Override
    public int getDownloadId() {
        return downloadId;
    }

    @Override
    public int getBlockPosition() {
        return blockPosition;
    }

    @Override
    public long getStartByte() {
        return startByte;
    }

    @Override
    public long getEndByte() {
        return endByte;
    }

    @Override
    public long getDownloadedBytes() {
        return downloadedBytes;
    }
}
