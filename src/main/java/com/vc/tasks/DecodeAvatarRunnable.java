package com.vc.tasks;

import android.graphics.Bitmap;

/** Decodes a peer's avatar at a size on an executor's thread and hands it to its listener. */
public class DecodeAvatarRunnable implements Runnable {

    public interface AvatarStatusListener {
        void avatarLoadFinish(Bitmap bitmap, String peerId);
    }

    private final String mPeerId;
    private final int mWidth;
    private final int mHeight;
    private final boolean mUrgent;
    private final AvatarStatusListener mListener;

    public DecodeAvatarRunnable(String peerId, int width, int height, boolean urgent, AvatarStatusListener listener) {
        mPeerId = peerId;
        mWidth = width;
        mHeight = height;
        mUrgent = urgent;
        mListener = listener;
    }

    /** The peer's picture from the engine, or null when it has none or a size is 0. */
    public static Bitmap getAvatarByPeerIdInternal(String peerId, int width, int height, boolean urgent) {
        return DecodeAvatarTask.getAvatarByPeerIdInternal(peerId, width, height, urgent);
    }

    @Override
    public void run() {
        mListener.avatarLoadFinish(getAvatarByPeerIdInternal(mPeerId, mWidth, mHeight, mUrgent), mPeerId);
    }
}
