/*
 * Hosts a TextureView as its only child, sizes that child to the camera image's aspect ratio, and
 * hands the child's SurfaceTexture to the video manager so camera capture can draw into it. Each
 * SurfaceTexture callback stores the surface, the last known preview size and this view in a
 * Camera1APIPreviewHolder, and the view asks the video manager to acquire the camera only while it
 * reports that it is waiting to start. onLayout reads the camera image size (from the Camera2
 * manager or the preview parameters), reduces it to a ratio, and places the child either fitted
 * and centered or scaled to the current call orientation. The raw preview size sits in a static
 * AtomicReference shared by all instances. The orientation listener runs only while a surface
 * exists, and each rotation asks the camera manager to update the display orientation.
 */
package com.vc.gui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.vc.app.App;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.struct.Triple;
import com.vc.gui.activities.Call;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.sensors.ActivityOrientationListener;
import com.vc.hwlib.video.Camera1APIPreviewHolder;
import com.vc.hwlib.video.CameraAPI2Manager;
import com.vc.hwlib.video.VideoSize;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IVideoManager;
import com.vc.model.DeviceModel;
import com.vc.utils.SimpleMath;

import java.util.concurrent.atomic.AtomicReference;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CameraView14 extends ViewGroup implements TextureView.SurfaceTextureListener
        , ActivityOrientationListener.OnScreenOrientationListener, View.OnTouchListener {

    private static final String TAG = CameraView14.class.getSimpleName();
    private static final boolean PRINT_LOG = false;
    private static final boolean PRINT_TOUCH_LOG = false;
    /**
     * Default 4:3 ratio (width 4, height 3), used by onLayout when the camera image size is not
     * valid.
     */
    private static final int DEFAULT_HEIGHT_PREVIEW_RATIO = 3;
    private static final int DEFAULT_WIDTH_PREVIEW_RATIO = 4;
    private final ActivityOrientationListener mOrientationEventListener;

    /**
     * Field initializers run after super(), so getContext() is usable here; the constructors add
     * this view as child 0, which is the child onLayout positions.
     */
    private TextureView textureView = new TextureView(getContext());

    /**
     * Static, so every instance reads and writes the same value; it holds the raw camera image
     * size (for example 1280x720), not the reduced ratio, and is written by getPreviewRatio on
     * each layout.
     */
    private static final AtomicReference<VideoSize> mPreviewSize = new AtomicReference<VideoSize>(VideoSize.INVALID_SIZE);
    /**
     * Makes initPreviewHolder take effect once per instance.
     */
    private boolean isPreviewHolderInited;
    private final Camera1APIPreviewHolder<SurfaceTexture> previewHolder = new Camera1APIPreviewHolder<SurfaceTexture>();


    public CameraView14(Context context) {
        super(context);
        addView(textureView);
        textureView.setSurfaceTextureListener(this);
        mOrientationEventListener = new ActivityOrientationListener(getContext());
        mOrientationEventListener.setListener(this);
    }

    public CameraView14(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(textureView);
        textureView.setSurfaceTextureListener(this);
        mOrientationEventListener = new ActivityOrientationListener(getContext());
        mOrientationEventListener.setListener(this);
    }

    public CameraView14(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addView(textureView);
        textureView.setSurfaceTextureListener(this);
        mOrientationEventListener = new ActivityOrientationListener(getContext());
        mOrientationEventListener.setListener(this);
    }

    /**
     * Nothing happens without a holder that carries a texture; with one, capture is acquired only
     * while the video manager reports it is waiting for the camera to start, so repeated frame
     * callbacks do not acquire again once it has started.
     */
    private void acquireCameraIfNeed(Camera1APIPreviewHolder<SurfaceTexture> holder) {

        if (holder == null ||
                holder.getPreviewTexture() == null)
            return;

        if (getVideo().isWaitForCameraStart())
            getVideo().hardwareCameraCaptureAcquire(holder);
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must run on a thread with one; the
     * visibility change lands 1700 ms later.
     */
    private void changeVisibility(final int visibility) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CameraView14.this.setVisibility(visibility);
            }
        }, 1700);
    }

    public IConferenceManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    private IVideoManager getVideo() {
        return App.getManagers().getHardware().getVideo();
    }

    /**
     * Uses the Camera2 manager's size when the API version is 2, otherwise the preview parameters,
     * stores that raw size in mPreviewSize, and divides both sides by their gcd; for 1280x720 the
     * gcd is 80 and the result is 16x9.
     */
    private VideoSize getPreviewRatio() {

        VideoSize videoSize = getVideo().getCameraApiVersion(false) == 2 ?
                CameraAPI2Manager.getInstance().getVideoSize() :
                getVideo().getCameraPreviewParameters().cameraImageSize;
        mPreviewSize.set(videoSize);

        final int width = videoSize.width;
        final int height = videoSize.height;
        final int gcd = SimpleMath.gcd(width, height);
        return new VideoSize(width / gcd, height / gcd);
    }

    private boolean isPortraitScreen() {
        return App.getAppContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Gives the holder a placeholder SurfaceTexture before a real one is available; the flag
     * ignores later calls even after the real surface replaces it.
     */
    public void initPreviewHolder() {
        if (isPreviewHolderInited) return;
        isPreviewHolderInited = true;
        previewHolder.setTexture(Triple.create(new SurfaceTexture(0), mPreviewSize.get(), this));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        if (App.getConfig().isPrintCameraViewStates) Log.e(TAG, "onLayout. changed = " + changed
                + " l = " + l + " t = " + t + " r = " + r + " b = " + b);
        // ratio and newHeight receive the width and height parts of the reduced aspect ratio;
        // newWidth is how many ratio units fit, and previewWidth/previewHeight are the resulting
        // preview size in pixels.
        int width, height, previewWidth, previewHeight, ratio, newHeight, newWidth;
        final int childCount = getChildCount();
        if (childCount > 0) {
            final View child = getChildAt(0);

            final boolean isPortraitScreen = isPortraitScreen();
            width = r - l;
            height = b - t;
            // A zero-size side is treated as 1 pixel, so min and the products below stay positive.
            width = width == 0 ? 1 : width;
            height = height == 0 ? 1 : height;
            int min = Math.min(width, height);
            VideoSize videoSize = getPreviewRatio();
            if (videoSize.isValidSize()) {
                ratio = videoSize.width;
                newHeight = videoSize.height;
            } else {
                newHeight = DEFAULT_HEIGHT_PREVIEW_RATIO;
                ratio = DEFAULT_WIDTH_PREVIEW_RATIO;
            }

            CameraPreviewState cameraPreviewState = getConferenceManager().getCameraPreviewState();

            // Expanded states scale by the screen's long side in its current orientation; other
            // states scale by the shorter side. For a portrait 1080x1920 view with ratio 16:9,
            // expanded gives 1920/16 = 120 units.
            switch (cameraPreviewState) {
                case EXPANDED_SHOWN:
                case EXPANDED_HIDDEN_FOR_INTERACTION:
                case EXPANDED_HIDDEN:
                    if (isPortraitScreen)
                        newWidth = height / ratio;
                    else newWidth = width / ratio;
                    break;
                default:
                    newWidth = min / ratio;
                    break;
            }

            // Integer division gives 0 when the view is smaller than one ratio unit; 1 keeps the
            // preview size non-zero.
            if (newWidth == 0) newWidth = 1;
            // In portrait the ratio is turned so the preview is taller than wide; continuing the
            // example, 9*120 = 1080 wide and 16*120 = 1920 tall.
            if (isPortraitScreen) {
                previewWidth = newHeight * newWidth;
                previewHeight = ratio * newWidth;
            } else {
                previewHeight = newHeight * newWidth;
                previewWidth = ratio * newWidth;
            }

            if (App.getConfig().isPrintCameraViewStates) Log.e(TAG, "onLayout. width = "
                    + width + " height = " + height + " previewWidth = " + previewWidth + " previewHeight = "
                    + previewHeight);

            // Expanded states fit the preview inside the view, centered, by comparing the cross
            // products width*previewHeight and height*previewWidth. A 1920x1200 view with a
            // 1920x1080 preview gives 2073600 < 2304000, so the child is 1080 tall and spans 60 to
            // 1140.
            switch (cameraPreviewState) {
                case EXPANDED_SHOWN:
                case EXPANDED_HIDDEN_FOR_INTERACTION:
                case EXPANDED_HIDDEN:
                    int mul1 = width * previewHeight;
                    int mul2 = height * previewWidth;
                    if (mul1 > mul2) {
                        int childWidth = mul2 / previewHeight;
                        child.layout((width - childWidth) / 2, 0, (width + childWidth) / 2, height);

                    } else {
                        int childHeight = mul1 / previewWidth;
                        child.layout(0, (height - childHeight) / 2, width, (height + childHeight) / 2);

                    }
                    break;
                default:

                    // Other states use the orientation stored in Call.mOrientation: portrait fills
                    // the width and centers vertically, landscape fills the height and centers
                    // horizontally, and the child may end up larger than the view with negative
                    // offsets. Any other value leaves the child where it was.
                    switch (Call.mOrientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            int childHeight = previewHeight * width / previewWidth;
                            child.layout(0, (height - childHeight) / 2, width, (height + childHeight) / 2);
                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            int childWidth = previewWidth * height / previewHeight;
                            child.layout((width - childWidth) / 2, 0, (width + childWidth) / 2, height);
                        default:
                            break;
                    }

                    break;
            }

        }

        // Runs even when there is no child; capture is acquired again only when updateSize returns
        // true for the size stored during this layout and the conference manager is not idle.
        if (previewHolder.updateSize(mPreviewSize.get()))
            if (!getConferenceManager().isIdle())
                getVideo().hardwareCameraCaptureAcquire(previewHolder);

        invalidate();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (App.getConfig().isPrintCameraViewStates) Log.e(TAG, "onMeasure. widthMeasureSpec = "
                + widthMeasureSpec + " heightMeasureSpec = " + heightMeasureSpec);
        // Takes the size the parent's spec allows for a minimum-size request; the child is never
        // measured here, because onLayout sets its bounds directly.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public void onUpheaval() {

    }

    @Override
    public void onScreenOrientationChanged(int rotation) {
        updateCameraDisplayOrientation();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        if (App.getConfig().isPrintCameraViewStates) Log.e(TAG, "onSurfaceTextureAvailable. "
                + "Allow start camera preview. view = " + this + " surface texture = " + surface
                + getVideo().isWaitForCameraStart() + " " + getVideo());

        previewHolder.setTexture(Triple.create(surface, mPreviewSize.get(), this));
        acquireCameraIfNeed(previewHolder);
        mOrientationEventListener.enable();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        if (App.getConfig().isPrintCameraViewStates) Log.e(TAG, "onSurfaceTextureDestroyed. "
                + "Forbid start camera preview. view = " + this + " surface texture = " + surface);
        mOrientationEventListener.disable();

        previewHolder.setTexture(null);
        surface.release();

        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (App.getConfig().isPrintCameraViewStates) Log.e(TAG, "onSurfaceTextureSizeChanged. view = "
                + this + " surface texture = " + surface);

        if (isSelfviewSwitchingWithDelay()) {
            setVisibility(GONE);
            changeVisibility(VISIBLE);
        }

        requestLayout();

        updateCameraDisplayOrientation();

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (App.getConfig().isPrintCameraViewStates) Log.e(TAG, "onSurfaceTextureUpdated. "
                + "Allow start camera preview. view = " + this + " surface texture = " + surface);
        previewHolder.setTexture(Triple.create(surface, mPreviewSize.get(), this));
        acquireCameraIfNeed(previewHolder);
    }

    /**
     * Builds both DeviceModel values on each call and matches the current manufacturer and model
     * against a single fixed pair.
     */
    private boolean isSelfviewSwitchingWithDelay() {
        DeviceModel wexlerTab = new DeviceModel("WEXLER",
                "WEXLER-TAB-7T");
        DeviceModel deviceModel = new DeviceModel(DeviceInfo.getDeviceManufacturer(),
                DeviceInfo.getDeviceModel());
        return deviceModel.equals(wexlerTab);
    }

    /**
     * A NullPointerException anywhere in this call chain is printed and does not propagate to the
     * caller.
     */
    private void updateCameraDisplayOrientation() {
        try {
            getVideo().getCameraManager().commandUpdateDisplayOrientation();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public TextureView getTextureView() {
        return textureView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int deviceId = event.getDeviceId();
        final int pointerCount = event.getPointerCount();
        final int activePointerIndex = event.getActionIndex();
        int action = event.getActionMasked();

        final int widthScreen = getWidth();
        final int heightScreen = getHeight();

        float pressure;
        float x, y;
        int pointerId;

        if (action == MotionEvent.ACTION_MOVE && pointerCount > 1) {
            for (int i = 0; i < pointerCount; i++) {
                pointerId = event.getPointerId(i);
                x = event.getX(i);
                y = event.getY(i);
                pressure = event.getPressure(i);
                if (PRINT_TOUCH_LOG)
                    Log.i(TAG, "deviceId = " + deviceId + " action = " + action + " pointerId = "
                            + pointerId + " x = " + x + " y = " + y + " pressure = " + pressure
                            + " count = " + pointerCount);
            }
        } else {
            pointerId = event.getPointerId(activePointerIndex);
            x = event.getX(activePointerIndex);
            y = event.getY(activePointerIndex);
            pressure = event.getPressure(activePointerIndex);
            if (PRINT_TOUCH_LOG)
                Log.i(TAG, "deviceId = " + deviceId + " action = " + action + " pointerId = "
                        + pointerId + " x = " + x + " y = " + y + " pressure = " + pressure);
        }

        return false;
    }

}
