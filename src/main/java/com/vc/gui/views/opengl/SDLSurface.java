/*
 * Renders as an SDL drawing surface and forwards keys, touches and accelerometer readings to
 * native code through the JNI manager. Surface size, converted pixel format, dpi and display
 * refresh rate go to SDLHelper on each surfaceChanged, and surfaceDestroyed is passed on too.
 * onPause and onResume flip mIsPaused, so native pause or resume and accelerometer registration
 * happen only on a real state change. A weakly held custom touch listener sees each touch first
 * and can consume it before any native forwarding.
 */
package com.vc.gui.views.opengl;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;

import com.vc.app.App;
import com.vc.data.struct.SurfaceParams;
import com.vc.gui.logic.opengl.sdl.SDLHelper;
import com.vc.gui.logic.opengl.sdl.SdlPixelFormat;
import com.vc.gui.logic.view.ViewHelper;
import com.vc.intent.EventSDLTouch;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.TraceHelper;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

public class SDLSurface extends SurfaceView implements SurfaceHolder.Callback2, OnKeyListener,
        OnTouchListener, SensorEventListener {
    private static final boolean PRINT_LOG = App.getConfig().isDebug;
    private static final boolean PRINT_TOUCH_LOG = false;
    private static final String TAG = "SDLSurface";

    /**
     * Static, so each new instance overwrites it; surfaceChanged reads it for the refresh rate.
     */
    protected static Display mDisplay;

    private final SensorManager mSensorManager;

    private final ViewHelper mViewHelper = ViewHelper.getInstance();

    /**
     * Starts true, so the first onResume does resume native code and register the accelerometer,
     * while an onPause before any onResume makes no SDLHelper calls.
     */
    private boolean mIsPaused = true;
    /**
     * Held weakly so this view does not keep the listener alive; once it is collected, touches
     * fall through to the native path.
     */
    private WeakReference<OnTouchListener> mCustomOnTouchListenerRef;

    public SDLSurface(final Context appContext) {
        super(appContext);
        getHolder().addCallback(this);
        // In TV mode the view never takes focus; otherwise it asks for focus, since a View's key
        // listener only gets key events while the view is focused.
        if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
            setFocusable(false);
            setFocusableInTouchMode(false);
        } else {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
        setOnKeyListener(this);
        setOnTouchListener(this);
        setDrawingCacheEnabled(false);
        mSensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        mDisplay = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Returns true only when a listener was set, is still reachable and consumed the event.
     */
    private boolean fireCustomOnTouchListener(final View view, final MotionEvent event) {
        if (mCustomOnTouchListenerRef != null) {
            final OnTouchListener listener = mCustomOnTouchListenerRef.get();
            if (listener != null) {
                return listener.onTouch(view, event);
            }
        }
        return false;
    }

    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    /**
     * sensorId is a sensor type, resolved to that type's default sensor for both registering and
     * unregistering this listener.
     */
    public void enableSensor(final int sensorId, final boolean enabled) {
        if (enabled) {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(sensorId),
                    SensorManager.SENSOR_DELAY_NORMAL, null);
        } else {
            mSensorManager.unregisterListener(this, mSensorManager.getDefaultSensor(sensorId));
        }
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent keyEvent) {
        TraceHelper.printTraceMethodName(PRINT_LOG, "keyCode = " + keyCode + " event = " + keyEvent);
        // These system, call, volume and media keys return false so the framework handles them
        // instead of native code.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_ENDCALL:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_BREAK:
            case KeyEvent.KEYCODE_MEDIA_CLOSE:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_PROG_RED:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_ZOOM_IN:
            case KeyEvent.KEYCODE_ZOOM_OUT:
                return false;
            default:
                break;
        }
        // Only down and up actions are forwarded and consumed; any other action returns false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (PRINT_LOG) Log.i(TAG, "key down: " + keyCode);
            getJniManager().SDL_Native_KeyDown(keyCode);
            return true;
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (PRINT_LOG) Log.i(TAG, "key up: " + keyCode);
            getJniManager().SDL_Native_KeyUp(keyCode);
            return true;
        }
        return false;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // skip
    }

    /**
     * Visibility is set on every call, but clearing, native pause and sensor removal run only when
     * leaving the resumed state.
     */
    public void onPause() {
        setVisibility(INVISIBLE);
        if (mIsPaused == false) {
            mIsPaused = true;
            SDLHelper.clearGlSurface();
            SDLHelper.SDLPause();
            enableSensor(Sensor.TYPE_ACCELEROMETER, false);
        }
    }

    public void onResume() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // A repeated onResume only logs, so native resume and sensor registration are never
        // doubled.
        if (mIsPaused == true) {
            mIsPaused = false;
            SDLHelper.SDLResume();
            enableSensor(Sensor.TYPE_ACCELEROMETER, true);
        } else {
            TraceHelper.printTraceMethodName(PRINT_LOG, "already resumed");
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Each axis is divided by standard gravity, so a phone lying flat at rest reports about
        // (0, 0, 1) instead of (0, 0, 9.81).
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            final JniMethodConvention jniManager = getJniManager();
            jniManager.SDL_Native_Accel(event.values[0] / SensorManager.GRAVITY_EARTH,
                    event.values[1] / SensorManager.GRAVITY_EARTH, event.values[2] / SensorManager.GRAVITY_EARTH);
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent ev) {
        if (fireCustomOnTouchListener(v, ev)) {
            return true;
        }
        final int deviceId = ev.getDeviceId();
        final int pointerCount = ev.getPointerCount();
        final int pointerIndex = ev.getActionIndex();
        final int action = ev.getActionMasked();
        int width = getWidth();
        int height = getHeight();
        // Before layout the size can be 0; using 1 avoids dividing by zero.
        if (width == 0) {
            width = 1;
        }
        if (height == 0) {
            height = 1;
        }
        // Coordinates are normalized to the view size, e.g. x = 540 on a 1080-wide view becomes
        // 0.5. A multi-finger move reports every pointer with the same action, while other actions
        // report only the pointer at the action index, such as the second finger on
        // ACTION_POINTER_DOWN.
        if ((action == MotionEvent.ACTION_MOVE) && (pointerCount > 1)) {
            for (int i = 0; i < pointerCount; i++) {
                final int pointerId = ev.getPointerId(i);
                final float x = ev.getX(i) / width;
                final float y = ev.getY(i) / height;
                final float p = ev.getPressure(i);
                getJniManager().SDL_Native_Touch(deviceId, pointerId, action, x, y, p);
            }
        } else {
            final int pointerId = ev.getPointerId(pointerIndex);
            final float x = ev.getX(pointerIndex) / width;
            final float y = ev.getY(pointerIndex) / height;
            final float p = ev.getPressure(pointerIndex);
            getJniManager().SDL_Native_Touch(deviceId, pointerId, action, x, y, p);
        }
        // Only ACTION_UP, when the last finger lifts, posts the bus event; ACTION_POINTER_UP does
        // not.
        if (action == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(new EventSDLTouch());
        }
        return true;
    }

    public void setCustomOnTouchListener(final OnTouchListener listener) {
        // Replaces any earlier listener; passing null wraps null, so fireCustomOnTouchListener
        // then returns false.
        mCustomOnTouchListenerRef = new WeakReference<OnTouchListener>(listener);
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int pixelFormat, final int surfaceWidth, final int surfaceHeight) {
        if (PRINT_LOG) TraceHelper.printTraceMethodName("size:" + surfaceWidth + "x" + surfaceHeight);

        // The holder's format is converted by SdlPixelFormat before being packed with size, dpi
        // and refresh rate.
        final int androidPixelFormat = SdlPixelFormat.getSdlPixelFormat(pixelFormat);
        final int dpi = mViewHelper.getDpi(this);
        final float surfaceRefreshRate = mDisplay.getRefreshRate();

        final SurfaceParams surfaceParams = new SurfaceParams(surfaceWidth, surfaceHeight, androidPixelFormat, dpi, surfaceRefreshRate);
        // The surface is handed to SDLHelper before its parameters are set.
        SDLHelper.setGlSurface(this);
        SDLHelper.setSurfaceParams(surfaceParams);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        SDLHelper.surfaceDestroyed();
    }

    @Override
    public void surfaceRedrawNeeded(final SurfaceHolder holder) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
