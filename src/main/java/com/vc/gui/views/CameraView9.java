/*
 * SurfaceView-based counterpart that hosts a transparent SurfaceView as its only child and feeds
 * its SurfaceHolder to the video manager for camera capture. The surface lifecycle drives the
 * holder: creation clears it and starts the orientation listener, a change stores the holder with
 * the current preview size and acquires capture, and destruction stops the listener and clears it
 * again. onLayout derives the preview's aspect ratio from the camera preview parameters, fits the
 * child centered in expanded states, and otherwise pins it to the bottom-left corner at the
 * computed size. Each rotation acquires capture again with the current holder. The raw preview
 * size is held in a static AtomicReference shared by all instances.
 */
package com.vc.gui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.vc.app.App;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.struct.Triple;
import com.vc.hwlib.sensors.ActivityOrientationListener;
import com.vc.hwlib.video.Camera1APIPreviewHolder;
import com.vc.hwlib.video.VideoSize;
import com.vc.interfaces.IVideoManager;
import com.vc.utils.SimpleMath;

import java.util.concurrent.atomic.AtomicReference;

public class CameraView9 extends ViewGroup implements SurfaceHolder.Callback
        , ActivityOrientationListener.OnScreenOrientationListener, View.OnTouchListener {

    private static final String TAG = CameraView9.class.getSimpleName();
    private static final boolean PRINT_LOG = false;
    private static final boolean PRINT_TOUCH_LOG = false;
    /**
     * Default 4:3 ratio (height 3, width 4), used by onLayout when the camera image size is not
     * valid.
     */
    private static final int DEFAULT_HEIGHT_PREVIEW_RATIO = 3;
    private static final int DEFAULT_WIDTH_PREVIEW_RATIO = 4;
    private final ActivityOrientationListener mOrientationEventListener;
    /**
     * Field initializers run after super(), so getContext() is usable; setupSurfaceView adds this
     * view as child 0, which onLayout positions.
     */
    private final SurfaceView mSurfaceView = new SurfaceView(getContext());

    /**
     * Static, so all instances share one value; it holds the raw camera image size, refreshed by
     * getPreviewRatio on each layout and copied into the holder's texture triple.
     */
    private static final AtomicReference<VideoSize> mPreviewSize = new AtomicReference<VideoSize>(VideoSize.INVALID_SIZE);
    private final Camera1APIPreviewHolder<SurfaceHolder> previewHolder = new Camera1APIPreviewHolder<SurfaceHolder>();

    public CameraView9(Context context) {
        super(context);
        setupSurfaceView();
        mOrientationEventListener = new ActivityOrientationListener(getContext());
        mOrientationEventListener.setListener(this);
    }

    public CameraView9(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSurfaceView();
        mOrientationEventListener = new ActivityOrientationListener(getContext());
        mOrientationEventListener.setListener(this);
    }

    public CameraView9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupSurfaceView();
        mOrientationEventListener = new ActivityOrientationListener(getContext());
        mOrientationEventListener.setListener(this);
    }

    private IVideoManager getVideo() {
        return App.getManagers().getHardware().getVideo();
    }

    /**
     * Reads the image size from the preview parameters only, stores it, and reduces it by the gcd;
     * 640x480 has gcd 160 and becomes 4x3.
     */
    private VideoSize getPreviewRatio() {

        final VideoSize videoSize = getVideo().getCameraPreviewParameters().cameraImageSize;
        mPreviewSize.set(videoSize);
        final int width = videoSize.width;
        final int height = videoSize.height;

        final int gcd = SimpleMath.gcd(width, height);
        if (App.getConfig().isPrintCameraViewStates) Log.i(TAG, "getPreviewRatio. width = " + width + " height = " + height + " gcd = " + gcd);
        return new VideoSize(width / gcd, height / gcd);
    }


    private boolean isPortraitScreen() {
        return App.getAppContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Called from each constructor, so the SurfaceView is always child 0; the transparent format
     * lets what is underneath show through where nothing is drawn, and registering this view as
     * callback routes the surface lifecycle into the methods below.
     */
    private void setupSurfaceView() {
        addView(mSurfaceView);
        final SurfaceHolder holder = mSurfaceView.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        if (App.getConfig().isPrintCameraViewStates)
            Log.e(TAG, "onLayout. changed = " + changed + " l = " + l + " t = " + t + " r = " + r + " b = " + b);

        // ratio and newHeight hold the width and height parts of the reduced ratio, newWidth the
        // number of ratio units that fit, and previewWidth/previewHeight the resulting pixel size.
        int width, height, previewWidth, previewHeight, ratio, newHeight, newWidth;
        final View child;
        final int childCount = getChildCount();
        if (childCount > 0) {
            child = getChildAt(0);

            final boolean isPortraitScreen = isPortraitScreen();
            width = r - l;
            height = b - t;
            // A zero-size side is treated as 1 pixel so the sizes computed below stay positive.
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

            CameraPreviewState cameraPreviewState = App.getManagers().getAppLogic().getConferenceManager().getCameraPreviewState();

            // Expanded states scale by the long side in the current orientation; other states
            // scale by the shorter side. A landscape 400x300 view at 4:3 gives min 300 and 300/4 =
            // 75 units.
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

            // Integer division yields 0 when the view is smaller than one ratio unit; 1 keeps the
            // preview non-empty.
            if (newWidth == 0) newWidth = 1;

            // Portrait turns the ratio so the preview is taller than wide; the landscape example
            // becomes 4*75 = 300 wide by 3*75 = 225 tall.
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

            // Expanded states fit the preview inside the view, centered, by comparing
            // width*previewHeight with height*previewWidth, so no integer overflow arises from
            // dividing first.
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
                    // Non-expanded states anchor the child at the bottom-left corner at preview
                    // size; the 400x300 example lays it out at (0, 75, 300, 300).
                    child.layout(0, height - previewHeight, previewWidth, height);
                    break;
            }

        }

        // Runs even without a child; whenever updateSize returns true for the stored size, capture
        // is acquired again without checking the conference state.
        if (previewHolder.updateSize(mPreviewSize.get()))
            getVideo().hardwareCameraCaptureAcquire(previewHolder);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (App.getConfig().isPrintCameraViewStates) Log.e(TAG, "onMeasure. widthMeasureSpec = "
                + widthMeasureSpec + " heightMeasureSpec = " + heightMeasureSpec);
        // Takes the size the parent's spec allows for a minimum-size request; the SurfaceView
        // child is not measured here, onLayout sets its bounds directly.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public void onUpheaval() {

    }

    @Override
    public void onScreenOrientationChanged(int rotation) {
        getVideo().hardwareCameraCaptureAcquire(previewHolder);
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

    /**
     * Layout is requested first so the new surface size is applied; a non-null holder is stored
     * with the current preview size and capture is acquired, while a null holder is only logged.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        requestLayout();

        if (holder != null) {

            previewHolder.setTexture(Triple.create(holder, mPreviewSize.get(), this));

            if (App.getConfig().isPrintCameraViewStates) Log.e(TAG, "surfaceChanged. Allow start camera preview. view = " + this + " surface holder = " + holder);

            getVideo().hardwareCameraCaptureAcquire(previewHolder);

        } else if (App.getConfig().isPrintCameraViewStates)
            Log.e(TAG, "surfaceChanged. Forbid start camera preview. view = " + this + " surface holder = " + holder);

    }

    /**
     * The texture is cleared on creation so capture waits for surfaceChanged to supply a sized
     * holder; the orientation listener starts here and stops in surfaceDestroyed.
     */
    public void surfaceCreated(SurfaceHolder holder) {

        previewHolder.setTexture(null);

        if (App.getConfig().isPrintCameraViewStates) Log.e(TAG, "surfaceCreated. Forbid start camera preview(tc_wait for surfaceChanged). view = " + this + " surface holder = " + holder);

        mOrientationEventListener.enable();

    }

    /**
     * Stops rotation handling and drops the holder so nothing keeps a destroyed surface.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {

        if (App.getConfig().isPrintCameraViewStates) Log.e(TAG, "surfaceDestroyed. Forbid start camera preview. view = " + this + " surface holder = " + holder);
        mOrientationEventListener.disable();

        previewHolder.setTexture(null);
    }

}
