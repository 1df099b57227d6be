/*
 * Shows a peer's avatar in an image view, sized to the view. setPeerId posts loadAvatar, which
 * shows the placeholder and then either takes a bitmap from an LRU cache shared by the whole
 * process, keyed by peer id and view size, or runs a DecodeAvatarRunnable on one shared background
 * thread that reports back through avatarLoadFinish. Results for any peer other than the one last
 * requested are dropped. While attached, the view listens on the default EventBus for picture
 * updates, which evict cached entries and reload.
 */
package com.vc.gui.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.vc.intent.EventPictureUpdated;
import com.vc.tasks.DecodeAvatarRunnable;
import com.vc.tasks.DecodeAvatarTask;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.OsVersionInfo;
import com.vc.videochat.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.LruCache;
import de.greenrobot.event.EventBus;

@SuppressLint("AppCompatCustomView")
public class AvatarView extends AppCompatImageView implements DecodeAvatarRunnable.AvatarStatusListener {

    private static final boolean PPINT_LOG = false;

    public interface AvatarViewListener {
        void onAvatarUpdated(Bitmap bitmap);
    }

    /**
     * Cache key: the same peer at the same pixel size reuses one bitmap, so one peer can hold
     * several entries at different sizes.
     */
    public static class AvatarCacheDescriptor {
        private String mPeerId = "";
        private int mWidth = 0;
        private int mHeight = 0;

        public AvatarCacheDescriptor(String peerId, int width, int height) {
            mPeerId = peerId;
            mWidth  = width;
            mHeight = height;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof AvatarCacheDescriptor))
                return false;

            AvatarCacheDescriptor descriptor = (AvatarCacheDescriptor) o;

            // When this key's own peer id is null, the id comparison is skipped and only the sizes
            // must match.
            if (mPeerId != null && !mPeerId.equals(descriptor.getPeerId()))
                return false;

            if (mWidth != descriptor.getWidth())
                return false;

            if (mHeight != descriptor.getHeight())
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            // For non-null ids this agrees with equals, because equal keys have equal sizes and
            // equal id hashes.
            return mWidth * 13 + mHeight * 17 + mPeerId.hashCode();
        }

        public int getHeight() {
            return mHeight;
        }

        public String getPeerId() {
            return mPeerId;
        }

        public int getWidth() {
            return mWidth;
        }
    }

    private static final int FADE_IN_TIME = 200;

    /**
     * Shared by every AvatarView, and callers lock on it for get, put and removal.
     */
    private static LruCache mAvatarsCache;

    /**
     * Created lazily by getSingleThreadExecutor, so decodes from all views run one at a time, in
     * the order they were submitted.
     */
    private static ExecutorService mSingleThreadPoll;

    static {
        // maxMemory is in bytes. For example, a 256 MB heap gives 262144 KB, and one eighth of
        // that is a 32768 KB budget.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
        cacheSize /= 8; // 1/8 of the maximum heap size, in kilobytes

        mAvatarsCache = new LruCache<AvatarCacheDescriptor, Bitmap>(cacheSize) {
            @Override
            public int sizeOf(AvatarCacheDescriptor key, Bitmap bitmap) {
                // Counts each bitmap in whole kilobytes to match the budget's unit; a 100x100
                // bitmap with 400 row bytes is 40000 bytes, which counts as 39.
                return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
            }
        };
    }

    private AvatarViewListener mAvatarViewListener;

    /**
     * Set by setPeerIdRef and compared by onEventMainThread against incoming updates; this is kept
     * apart from the id that was actually loaded.
     */
    private AtomicReference<String> mPeerIdRef = new AtomicReference<>();

    private DecodeAvatarTask mDecodeTask;

    /**
     * The latest id given to startLoadAvatarTask; avatarLoadFinish discards results for any other
     * id, so a late decode cannot replace a newer avatar.
     */
    private String mRequestedPeerId;

    /**
     * Placeholder resource from the emptySrc attribute; 0 means none, in which case the image is
     * cleared.
     */
    private int mEmptyResId;
    /**
     * Pixel size used for update events: the profile avatar size in TV mode, the tab height
     * otherwise, truncated from the float dimension.
     */
    private int mDefaultImgSize;

    public AvatarView(Context context) {
        super(context);
        init(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The key uses the view size at the time of the call, so only a later lookup at the same size
     * finds the entry. A null bitmap or a null or empty id is ignored.
     */
    private void addAvatarToCache(Bitmap bitmap, String peerId) {
        synchronized (mAvatarsCache) {
            if (bitmap != null && peerId != null && !peerId.equals("")) {
                AvatarCacheDescriptor descriptor = new AvatarCacheDescriptor(peerId, getViewWidth(), getViewHeight());
                mAvatarsCache.put(descriptor, bitmap);
            }
        }
    }

    /**
     * Checks first because the same subscriber may not be registered twice with EventBus, and
     * attach can happen again after a detach.
     */
    private void broadcastsOn() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void broadcastsOff() {
        EventBus.getDefault().unregister(this);
    }

    private void fireAvatarUpdated(Bitmap bitmap) {
        if (mAvatarViewListener == null) {
            log("LISTENER IS NULL");
        } else {
            log("Avatar updated");
            mAvatarViewListener.onAvatarUpdated(bitmap);
        }
    }

    /**
     * Returns null for a null or empty id or on a miss; a hit also marks the entry as recently
     * used.
     */
    private Bitmap getAvatarFromCache(String peerId) {
        Bitmap bitmap = null;
        synchronized (mAvatarsCache) {
            if (peerId != null && !peerId.equals("")) {
                AvatarCacheDescriptor descriptor = new AvatarCacheDescriptor(peerId, getViewWidth(), getViewHeight());
                bitmap = (Bitmap) mAvatarsCache.get(descriptor);
            }

        }
        return bitmap;
    }

    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return getBitmap(drawable);
    }

    /** Get a Bitmap from any Drawable object */
    private Bitmap getBitmap(Drawable drawable) {
        // Handles a plain bitmap and the fade set by showAvatarAnimation, whose last layer holds
        // the avatar; any other drawable type gives null.
        if (drawable != null) {
            // try to get the Bitmap from different Drawable-classes
            if (drawable instanceof BitmapDrawable)
                return ((BitmapDrawable) drawable).getBitmap();
            else if (drawable instanceof TransitionDrawable) {
                TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
                int layersNumber = transitionDrawable.getNumberOfLayers();
                if (layersNumber > 0) {
                    Drawable sourceDrawable = transitionDrawable.getDrawable(layersNumber - 1);
                    if (sourceDrawable != null && sourceDrawable instanceof BitmapDrawable)
                        return ((BitmapDrawable) sourceDrawable).getBitmap();
                }
            }
        }

        return null;
    }

    /**
     * Not synchronized; in the shown callers it runs on the main thread, through posted runnables
     * or event callbacks.
     */
    private static ExecutorService getSingleThreadExecutor() {
        if (mSingleThreadPoll == null)
            mSingleThreadPoll = Executors.newSingleThreadExecutor();

        return mSingleThreadPoll;
    }

    /**
     * Prefers an explicit positive layout height. MATCH_PARENT and WRAP_CONTENT are negative, so
     * they fall back to the measured height, which is 0 before the first measure.
     */
    private int getViewHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height > 0)
            return params.height;

        return getMeasuredHeight();
    }

    private int getViewWidth() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.width > 0)
            return params.width;

        return getMeasuredWidth();
    }

    /**
     * Shows the emptySrc placeholder at once, then sets FIT_XY so a decoded bitmap is stretched to
     * the view's bounds.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);

        if (styledAttributes != null) {
            mEmptyResId = styledAttributes.getResourceId(R.styleable.AvatarView_emptySrc, 0);
            setDefaultImage();
            styledAttributes.recycle();
        }

        setScaleType(ScaleType.FIT_XY);

        final boolean tvMode = ConfigurationHelper.isAndroidTvMode(context);
        mDefaultImgSize = (int) context.getResources().getDimension(tvMode ? R.dimen.user_profile_avatar_size : R.dimen.tab_height);
    }

    /**
     * Shows the placeholder first, then starts a load only if at least one dimension is nonzero;
     * when both are zero the placeholder stays.
     */
    private void loadAvatar(String peerId) {
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        setDefaultImage();
        log("Width " + viewWidth + " Height " + viewHeight);
        if (viewWidth != 0 || viewHeight != 0) {
            log("START_______TASK");
            startLoadAvatarTask(peerId, false);
        }
    }

    public void log(String peerId) {
        // logging is disabled
    }

    /**
     * EventBus calls this on the main thread. The first block fetches the bitmap directly at
     * mDefaultImgSize and shows it when the update matches mPeerIdRef, ignoring case. The second
     * block evicts a cached entry for the peer, matching case exactly.
     */
    public void onEventMainThread(EventPictureUpdated e) {
        String peerId = e.getPeerId();
        
        log("Recive EventPictureUpdated for " + peerId);

        if(!TextUtils.isEmpty(peerId) && !TextUtils.isEmpty(mPeerIdRef.get())) {
            log("peerId and mPeerIdRef is non- empty");
            if (mPeerIdRef.get().equalsIgnoreCase(peerId)) {
                log("setting the pic");
                Bitmap bitmap = DecodeAvatarRunnable.getAvatarByPeerIdInternal(peerId, mDefaultImgSize, mDefaultImgSize, true);
                if (bitmap != null) {
                    log("bitmap is non null");
                    setImageBitmap(bitmap);
                } else {
                    log("bitmap is  null");
                }
            }
        } else {
            log("peerId or mPeerIdRef is empty");
        }

        if (peerId == null || peerId.isEmpty())
            return;

        log("Recive EventPictureUpdated for " + peerId);

        // A removed entry shows that this peer had been loaded at some size, so the view reloads;
        // without one, the view is left as it is.
        Bitmap avatar = removeAvatarFromCache(peerId);
        if (avatar != null) {
            loadAvatar(peerId);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        broadcastsOn();
    }

    /**
     * Cancels the decode and unsubscribes before the superclass detaches.
     */
    @Override
    public void onDetachedFromWindow() {
        stopDecodeTask();
        broadcastsOff();
        super.onDetachedFromWindow();
    }

    /**
     * Iterates over a snapshot copy so the live map can be changed during the loop. It returns at
     * the first match, so entries for the same peer at other sizes remain.
     */
    private Bitmap removeAvatarFromCache(String peerId) {
        synchronized (mAvatarsCache) {
            if (peerId != null && !peerId.equals("")) {

                Map<AvatarCacheDescriptor, Bitmap> avatarsMap = mAvatarsCache.snapshot();

                Set<AvatarCacheDescriptor> keysSet = avatarsMap.keySet();

                for (AvatarCacheDescriptor descriptor : keysSet) {
                    if (descriptor.getPeerId().equals(peerId)) {
                        return (Bitmap) mAvatarsCache.remove(descriptor);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Holds a strong reference to whatever the weak reference points to now; a cleared reference
     * sets the listener to null.
     */
    public void setAvatarViewListener(WeakReference<AvatarViewListener> listenerRef) {
        Log.e("AvatarView", "SET LISTENER");
        if (listenerRef != null) {
            Log.e("AvatarView", "REF NOT NULL");
            AvatarViewListener listener = listenerRef.get();
            mAvatarViewListener = listener;
        } else {
            Log.e("AvatarView", "REF IS NULL");
        }
    }

    /**
     * Clears any background left by a fade. In TV mode the placeholder is set as the background
     * and the image content is not changed.
     */
    public void setDefaultImage() {
        setCustomBackground(null);
        if (mEmptyResId != 0) {
            if (ConfigurationHelper.isAndroidTvMode(getContext()))
                setBackground(getResources().getDrawable(mEmptyResId));
            else
                setImageResource(mEmptyResId);
        } else {
            setImageBitmap(null);
        }
    }

    /**
     * The new placeholder is applied at once only while no id has been set through setPeerIdRef.
     */
    public void setEmptyResId(int emptyResId) {
        mEmptyResId = emptyResId;
        String peerId = mPeerIdRef.get();

        if (peerId == null || peerId.equals(""))
            setDefaultImage();
    }

    public void setPeerId(String peerId) {
        setPeerId(peerId, false);
    }

    /**
     * forceUpdate is not read. Posting runs loadAvatar later on the main thread, by which time a
     * layout may have set the size it needs; a null id shows the placeholder right away.
     */
    public void setPeerId(final String peerId, final boolean forceUpdate) {
        if (peerId != null) {

            log("Load avatar in setPeerID. PeerId is " + peerId);
            post(new Runnable() {
                @Override
                public void run() {
                    loadAvatar(peerId);
                }
            });
        } else {

            log("Setted default image");
            setDefaultImage();
        }
    }

    public void setPeerIdRef(String peerId) {
        mPeerIdRef.set(peerId);
    }

    /**
     * setBackground exists from API 16; older versions use setBackgroundDrawable.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCustomBackground(Drawable drawable) {
        if (OsVersionInfo.hasJellyBean()) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * Moves the current image into the background and fades from transparent to the avatar over
     * FADE_IN_TIME ms. After the same delay it clears the background, so the old image no longer
     * shows behind the avatar.
     */
    private void showAvatarAnimation(Bitmap bitmap) {
        if (bitmap != null) {
            Resources res = getResources();

            Drawable startDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
            Drawable endDrawable = new BitmapDrawable(res, bitmap);

            TransitionDrawable fadeDrawable = new TransitionDrawable(new Drawable[]{startDrawable, endDrawable});

            setCustomBackground(getDrawable());
            setImageDrawable(fadeDrawable);
            fadeDrawable.startTransition(FADE_IN_TIME);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCustomBackground(null);
                }
            }, FADE_IN_TIME);
        }
    }

    private void startAvatarTask(Runnable runnable) {
        ExecutorService executor = getSingleThreadExecutor();
        executor.execute(runnable);
    }

    /**
     * Records the id before anything else so a decode still running for an earlier id is ignored
     * when it finishes. loadAvatar passes needAnimation as false, so cache hits are shown without
     * a fade.
     */
    private void startLoadAvatarTask(String peerId, boolean needAnimation) {
        mRequestedPeerId = peerId;
        if (!peerId.isEmpty()) {
            //Try to load it from cache
            log("Start load avatar task for " + peerId);
            final Bitmap avatar = getAvatarFromCache(peerId);
            if (avatar == null) {
                log("Avatar from cache is null. Start decode Task for " + peerId);
                // Decodes at the current view size; addAvatarToCache later stores the result under
                // the view size it finds at display time.
                Runnable decodeTask = new DecodeAvatarRunnable(peerId, getViewWidth(), getViewHeight(), true, AvatarView.this);
                startAvatarTask(decodeTask);
            } else {
                log("Load avatar from cache for " + peerId);
                if (needAnimation) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showAvatarAnimation(avatar);
                        }
                    });
                } else {
                    setCustomBackground(null);
                    setImageBitmap(avatar);
                }
                // The listener is told on every cache hit, even when the image is set only later
                // by the posted animation.
                fireAvatarUpdated(avatar);
            }
        } else {
            setDefaultImage();
            log("PerId is null or empty");
        }
    }

    /**
     * Detaches the listener, cancels the task with interruption allowed, and clears the field in
     * every case.
     */
    private void stopDecodeTask() {
        if (mDecodeTask != null) {
            mDecodeTask.setDecodeListener(null);
            mDecodeTask.cancel(true);
        }

        mDecodeTask = null;
    }

    @Override
    public void avatarLoadFinish(final Bitmap bitmap, final String peerId) {
        if (bitmap != null) {

            log("Decode finish " + bitmap.toString());
            post(new Runnable() {
                @Override
                public void run() {
                    if (peerId == null || !peerId.equals(mRequestedPeerId))
                        return;
                    showAvatarAnimation(bitmap);
                    addAvatarToCache(bitmap, peerId);
                    fireAvatarUpdated(bitmap);
                }
            });
        }
    }
}
