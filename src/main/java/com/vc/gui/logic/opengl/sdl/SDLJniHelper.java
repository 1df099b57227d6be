/*
 * Holds the SurfaceView the native renderer draws into and forwards view lifecycle and size
 * changes to the JNI manager. The singleton is created lazily through its holder class, and
 * creating it calls SDL_Native_Init with this class. setGlSurface must come before
 * setSurfaceParams, which drops updates while no view is stored. getNativeSurface hands out the
 * stored view's Surface only when it is valid.
 */
package com.vc.gui.logic.opengl.sdl;

import android.content.Context;
import android.util.Log;
import android.view.InputDevice;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.vc.app.App;
import com.vc.data.struct.SurfaceParams;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.log.TraceHelper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class SDLJniHelper {
    private static final String TAG = "SDLJniHelper";
    /**
     * Read once from the app config when the class is initialized.
     */
    private static final boolean PRINT_LOG = App.getConfig().isDebug;

    /**
     * Static and atomic, so a view set from one thread is seen by getNativeSurface on another.
     */
    private static final AtomicReference<SurfaceView> mNativeWindowHolder = new AtomicReference<>(null);

    public static boolean mSeparateMouseAndTouch;

    private SDLJniHelper() {
        final JniMethodConvention jniManager = App.getManagers().getAppLogic().getJniManager();
        jniManager.SDL_Native_Init(SDLJniHelper.class);
    }

    public static int[] inputGetInputDeviceIds(int sources) {
        int[] ids = InputDevice.getDeviceIds();
        // Sized for every device, then trimmed to the used count; for example, three devices of
        // which one matches the source mask yield a one-element array, and no matches yield an
        // empty array.
        int[] filtered = new int[ids.length];
        int used = 0;
        for (int i = 0; i < ids.length; ++i) {
            InputDevice device = InputDevice.getDevice(ids[i]);
            // A device is kept when its sources share at least one bit with the requested mask;
            // ids whose device lookup returns null are skipped.
            if ((device != null) && ((device.getSources() & sources) != 0)) {
                filtered[used++] = device.getId();
            }
        }
        return Arrays.copyOf(filtered, used);
    }

    public static Context getContext() {
        return App.getAppContext();
    }

    public static SDLJniHelper getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    /**
     * Returns null when no view is stored, the view has no holder, or the surface is missing or
     * not valid.
     */
    public static Surface getNativeSurface() {
        final SurfaceView nativeWindow = mNativeWindowHolder.get();
        if (nativeWindow == null) {
            TraceHelper.printTraceMethodName("nativeWindow = " + nativeWindow);
            return null;
        }

        final SurfaceHolder holder = nativeWindow.getHolder();
        if (holder == null) {
            TraceHelper.printTraceMethodName("surface holder = " + holder);
            return null;
        }

        final Surface surface = holder.getSurface();
        if (surface == null || !surface.isValid()) {
            TraceHelper.printTraceMethodName("no valid surface");
            return null;
        }

        if (PRINT_LOG) {
            TraceHelper.printTraceMethodName("surface  = " + surface);
        }
        return surface;
    }

    public void SDLPause() {
        App.getManagers().getAppLogic().getJniManager().SDL_View_Pause();
    }

    public void SDLResume() {
        App.getManagers().getAppLogic().getJniManager().SDL_View_Resume();
    }

    public void clearGlSurface() {
        setGlSurface(null);
    }

    public void setGlSurface(SurfaceView surface) {
        mNativeWindowHolder.set(surface);
    }

    public void setSurfaceParams(SurfaceParams surfaceParams) {
        if (surfaceParams == null) {
            if (PRINT_LOG) {
                Log.e(TAG, "Unknown params. No available surface for draw");
            }
            return;
        }

        if (mNativeWindowHolder.get() == null) {
            Log.e(TAG, "Native window is null");
            return;
        }

        App.getManagers().getAppLogic().getJniManager().SDL_View_Update(
                surfaceParams.width, surfaceParams.height, surfaceParams.format, surfaceParams.dpi, surfaceParams.rate
        );
    }

    public void surfaceDestroyed() {
        // Native code is told first, then the stored view is cleared, so getNativeSurface returns
        // null afterwards.
        App.getManagers().getAppLogic().getJniManager().SDL_Native_SurfaceDestroyed();
        clearGlSurface();
    }

    public static boolean sendMessage(int command, int param) {
        return SDLHelper.sendMessage(command, param);
    }

    public static class SingletonHolder {
        public static final SDLJniHelper HOLDER_INSTANCE = new SDLJniHelper();

        private SingletonHolder() {

        }
    }
}
