/*
 * Implements the video side of the hardware layer by choosing a camera backend, either the API 1
 * or API 2 camera manager singleton, and forwarding camera commands to it. The choice is kept in a
 * static field shared by all instances. The constructor, getCameraManager,
 * getCameraApiVersion(true), switchCamera and switchCameraManager can replace it, while most other
 * methods dereference it directly, so selection must have run first. Camera on/off state lives in
 * the nested CameraStateHolder singleton. Changes are posted on the EventBus and pushed
 * asynchronously to native code, and screen sharing and face proximity are tracked in atomic
 * flags.
 */
package com.vc.hwlib.video;

import com.vc.app.App;
import com.vc.data.enums.DevicePropertyType;
import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.DevicePreset;
import com.vc.intent.EventCameraStateChanged;
import com.vc.interfaces.ICameraManager;
import com.vc.interfaces.IVideoManager;
import com.vc.jnilib.SendStatesToJniHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;
import unnamed.RunningStateChecker;

/**
 * Класс видео реализация  {@link IVideoManager}<br>
 *      <br> Если CAMERA_API_OVERRIDE задан, то версия API камеры (1 или 2) применяется без проверок,
 *      <br> иначе выбор делается по {@link #isNonLegacy()}
 */
public class VideoManager implements IVideoManager {
    private static final boolean PRINT_LOG = false;
    public static final String TAG = VideoManager.class.getSimpleName();

    /**
     * True only when proximity was last enabled while the front camera was running; see
     * setFaceProximity.
     */
    private final AtomicBoolean mIsProximityEnabled = new AtomicBoolean();

    /**
     * Whether screen sharing is currently applied; it changes only through a successful
     * compare-and-set in applyScreenSharing.
     */
    private AtomicBoolean mScreenSharingWasApplied = new AtomicBoolean();


    /**
     *  Текущий менеджер камеры.
     */
    private static ICameraManager mCameraManager;

    /**
     * Sends video capturer states to native code asynchronously; used by updateCameraStateInfo.
     */
    private final SendStatesToJniHelper hwParamsSender = new SendStatesToJniHelper();

    public VideoManager() {
        // Fills the shared static camera manager so that the forwarding methods which dereference
        // it directly have a target.
        selectAppropriateCameraApi();
    }

    //region Interface methods
    @Override
    public boolean applyScreenSharing(boolean isScreenSharingOn) {
        // The swap succeeds only when the request flips the stored flag, so repeated calls with
        // the same value do nothing. Example: flag false, call with true, the swap succeeds, the
        // camera stops and false is returned; a second call with true fails the swap and returns
        // true.
        if(mScreenSharingWasApplied.compareAndSet(!isScreenSharingOn,isScreenSharingOn)){
            if(isScreenSharingOn){
                getCameraManager().commandStopCamera();
            }
            else{
                // Turning sharing off restarts capture differently per backend: API 2 clears
                // stored camera settings and runs the back-to-foreground path, while API 1 asks
                // for the previous capture mode.
                if(getCameraApiVersion(false) == 2){
                    resetPreviousVideoCaptureMode();
                    mCameraManager.onBackForeground();
                }else {
                    mCameraManager.changeVideoCaptureMode(-1);
                    /**
                     * -1 значит, что надо использовать предыдущее значение
                     */
                }
            }
            return !isScreenSharingOn;
        }
        return isScreenSharingOn;
    }

    @Override
    public void changeVideoCaptureMode(int mode) {
        mCameraManager.changeVideoCaptureMode(mode);
    }

    @Override
    public void configureManager() {
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int getCameraApiVersion(boolean reSearch) {
        if (reSearch) {
            selectAppropriateCameraApi();
        }
        // The version is read from the concrete class of the current manager, so -1 means there is
        // no manager or it is neither API class.
        if(mCameraManager instanceof CameraAPI1Manager){
            return 1;
        }else if (mCameraManager instanceof CameraAPI2Manager){
            return 2;
        }else{
            return -1;
        }
    }

    @Override
    public ICameraManager getCameraManager() {
        // Lazily selects a backend when none is set, unlike most methods here, which use the field
        // without this check.
        if (mCameraManager == null) {
            selectAppropriateCameraApi();
        }
        return mCameraManager;
    }

    @Override
    public CameraPreviewParameters getCameraPreviewParameters() {
        return (CameraPreviewParameters) mCameraManager.getCameraPreviewParameters();
    }

    @Override
    public int getCurrentCameraId() {
        return mCameraManager.getCameraId();
    }

    @Override
    public void hardwareCameraCaptureAcquire(Camera1APIPreviewHolder<?> holder) {
        // Camera preparation is requested only while the conference manager reports it is not
        // idle; otherwise the holder is ignored.
        if (!App.getManagers().getAppLogic().getConferenceManager().isIdle()) {
            mCameraManager.commandPrepareCamera(holder);
        }
    }

    @Override
    public void hardwareCameraCaptureRelease() {
        // Goes through the app-wide managers to the video manager's releaseCameraDataHandling
        // instead of calling it on this instance.
        App.getManagers().getHardware().getVideo().releaseCameraDataHandling();
    }

    @Override
    public boolean isCameraEnabled() {
        return VideoManager.CameraStateHolder.getInstance().isCameraEnabled();
    }

    @Override
    public boolean isExternalCameraUsed() {
        return getCameraManager().isExternalCameraUsed();
    }

    @Override
    public boolean isFrontCameraRunned() {
        return mCameraManager.isFrontCameraRun();
    }

    @Override
    public boolean isNonLegacy() {
        final DeviceList devices = DeviceList.getInstance();
        // API 2 counts as usable when the device is in the external-camera list. Otherwise it must
        // pass all three per-model checks, and the camera must not report the legacy hardware
        // level.
        return devices.isInTheExternalCameraDevicesList() || !devices.isSony_E5823() && !devices.isHuaweiBLN_L21() && !devices.isSony_H8324() && !CameraAPI2Manager.isCameraHasLegacyHardwareLevel();
    }

    @Override
    public boolean isProximityNear() {
        return mIsProximityEnabled.get();
    }

    @Override
    public boolean isRunning() {
        return RunningStateChecker.check(this);
    }

    @Override
    public boolean isSupportVideoFlash() {
        return mCameraManager.isSupportVideoFlash();
    }

    @Override
    public boolean isUseCameraSetDisplayOrientation() {
        return mCameraManager.isNeedCameraDataRotation();
    }

    @Override
    public boolean isWaitForCameraStart() {
        return mCameraManager.isWaitForCameraStart();
    }

    @Override
    public void releaseCameraDataHandling() {

    }

    @Override
    public void releaseCameraErrorsSender() {
    }

    @Override
    public void resetPreviousVideoCaptureMode() {
        mCameraManager.clearCameraSettings();
    }

    @Override
    public void setCameraState(boolean isEnabled, boolean smartSend) {
        CameraStateHolder holder = CameraStateHolder.getInstance();
        // The holder returns the previous value, so the event and the optional native update fire
        // only on a real change. Example: stored true, call with false; the old value true
        // differs, so the event is posted.
        if (holder.setCameraState(isEnabled) != isEnabled) {
            notifyCameraStateChanged();
            if (smartSend) {
                updateCameraStateInfo();
            }
        }
    }

    @Override
    public void setFaceProximity(boolean isEnabled) {
        final boolean isFrontCameraRun = mCameraManager.isFrontCameraRun();
        // Proximity counts only while the front camera runs, and the state is sent to native code
        // either way.
        mIsProximityEnabled.set(isFrontCameraRun && isEnabled);
        updateCameraStateInfo();
    }

    @Override
    public void setWaitForCameraStart(boolean value) {
        if (mCameraManager != null) {
            mCameraManager.setWaitForCameraStart(value);
        }
    }

    @Override
    public void startManager() {
    }

    @Override
    public void stopManager() {
    }

    @Override
    public void switchCamera() {
        // The camera id is advanced before the backend is re-selected, and the switch command goes
        // to whichever manager selection leaves in place.
        mCameraManager.updateCameraId();
        selectAppropriateCameraApi();
        mCameraManager.commandSwitchCamera();
    }

    @Override
    public boolean switchCameraManager(int cameraAPI) {
        // A preset override pins the backend, so manual switching is refused.
        if (App.getDevPreset().isVariableDefined(DevicePropertyType.CAMERA_API_OVERRIDE))
            return false;

        // A swap happens only for 1 or 2 and only when the value differs from the current version,
        // and true is returned only then. Example: current 2, request 1 gives the API 1 manager
        // and true; requesting 1 again returns false.
        if (cameraAPI != getCameraApiVersion(false) && (cameraAPI == 1 || cameraAPI == 2)) {
            mCameraManager = null;
            if (cameraAPI == 1) {
                mCameraManager = CameraAPI1Manager.getInstance();
                return true;
            } else if (cameraAPI == 2) {
                mCameraManager = CameraAPI2Manager.getInstance();
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateCameraStateInfo() {
        hwParamsSender.sendVideoCapturerStatesAsync();
    }

    @Override
    public boolean whetherTheScreenSharingWasApplied() {
        return mScreenSharingWasApplied.get();
    }
    //endregion

    //region Own methods
    private void notifyCameraStateChanged(){
        EventBus.getDefault().post(new EventCameraStateChanged());
    }

    private void selectAppropriateCameraApi() {
        new PreferencesManager(App.getAppContext());
        DevicePreset devPreset = App.getDevPreset();
        // An override value of 1 selects API 1, any other defined value selects API 2, and the
        // device checks are skipped.
        if (devPreset.isVariableDefined(DevicePropertyType.CAMERA_API_OVERRIDE)) {
            int apiKey = devPreset.getInteger(DevicePropertyType.CAMERA_API_OVERRIDE);
            if (apiKey == 1) {
                mCameraManager = CameraAPI1Manager.getInstance();
            } else {
                mCameraManager = CameraAPI2Manager.getInstance();
            }
            return;
        }
        // Without an override, the choice falls to isNonLegacy.
        if (!isNonLegacy()) {
            mCameraManager = CameraAPI1Manager.getInstance();
        } else {
            mCameraManager = CameraAPI2Manager.getInstance();
        }
    }

    /**
     * Хранит признак включённости камеры.
     */
    public static class CameraStateHolder {

        /**
         * Starts enabled, so a first call with true reports no change.
         */
        private boolean isEnabled = true;
        public static CameraStateHolder getInstance() {
            return SingletonHolder.INSTANCE;
        }

        private CameraStateHolder() {}

        public boolean isCameraEnabled() {
            return isEnabled;
        }

        /**
         * Returns the old value, so callers can detect a change by comparing it with the new
         * state.
         */
        public boolean setCameraState(boolean state) {
            final boolean old = isEnabled;
            isEnabled = state;
            return old;
        }

        /**
         * The instance is created when Java first initializes this nested class, which happens on
         * the first getInstance call.
         */
        public static class SingletonHolder {
            private static CameraStateHolder INSTANCE = new CameraStateHolder();

            private SingletonHolder() {}
        }

    }
    //endregion

}
