/*
 * Queues numbered commands on a single static Handler and acts on them when the looper delivers
 * them. These actions load text and image resources into JNI, hang up, toggle camera, flash, audio
 * output and mute, and post screen-sharing or cast events on EventBus. The static surface methods
 * only forward to the SDLJniHelper singleton. Callers pass either an SDLCommand or its raw int;
 * the handler maps the int back with SDLCommand.getType and sends anything it has no case for to
 * onUnhandledMessage.
 */
package com.vc.gui.logic.opengl.sdl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.vc.app.App;
import com.vc.data.enums.ImageResource;
import com.vc.data.enums.TextResource;
import com.vc.data.struct.SurfaceParams;
import com.vc.gui.logic.ImageLoadHelper;
import com.vc.gui.logic.TextLoadHelper;
import com.vc.intent.JNICallback;
import com.vc.interfaces.IAudioManager;
import com.vc.interfaces.ICameraManager;
import com.vc.interfaces.IVideoManager;
import com.vc.jnilib.convention.JniMethodConvention;

import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

public class SDLHelper {
    private static final String TAG = "SDLHelper";

    private static final boolean RUN_SDL_COMMANDS_IN_UI_THREAD = true;
    private static final AtomicReference<Thread> mSDLThread = new AtomicReference<>(null);
    /**
     * Built with the no-argument Handler constructor during class initialization, so it binds to
     * the Looper of whichever thread first initializes SDLHelper, and every command runs on that
     * thread. A thread without a Looper would make that initialization fail.
     */
    private static final SDLCommandHandler sCommandHandler = new SDLCommandHandler();
    private static final String HANGUP_DIALOG_TAG = "HANGUP_DIALOG_FRAGMENT";
    private static final boolean PRINT_LOG = false;

    private SDLHelper() {

    }

    public static void clearGlSurface() {
        SDLJniHelper.getInstance().clearGlSurface();
    }

    public static SDLHelper getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    public static void setGlSurface(SurfaceView surfaceView) {
        SDLJniHelper.getInstance().setGlSurface(surfaceView);
    }

    public static void setSurfaceParams(SurfaceParams surfaceParams) {
        SDLJniHelper.getInstance().setSurfaceParams(surfaceParams);
    }

    public static void surfaceDestroyed() {
        SDLJniHelper.getInstance().surfaceDestroyed();
    }

    public static void SDLPause() {
        SDLJniHelper.getInstance().SDLPause();
    }

    public static void SDLResume() {
        SDLJniHelper.getInstance().SDLResume();
    }

    private static void onGoogleCastApplied(boolean enable){
        final JNICallback.GoogleCastEvent googleCastApplied = new JNICallback.GoogleCastEvent(enable);
        EventBus.getDefault().post(googleCastApplied);
    }

    private static void onScreenSharingApplied(boolean enable){
        final JNICallback.ScreenSharingEvent screenSharingApplied = new JNICallback.ScreenSharingEvent(enable);
        EventBus.getDefault().post(screenSharingApplied);
    }

    /**
     * Base for the application command range; SDL_UPDATE, for example, is 0x8000 + 3 = 0x8003,
     * while the first three commands use small values below it.
     */
    private static final int COMMAND_USER = 0x8000;

    public enum SDLCommand {
        COMMAND_CHANGE_TITLE(1),
        COMMAND_UNUSED(2),
        COMMAND_TEXTEDIT_HIDE(3),

        SDL_UPDATE(COMMAND_USER + 3),
        SDL_LOAD_RESOURCES(COMMAND_USER + 5),

        CMD_CAMERA_SWITCH(COMMAND_USER + 7),
        CMD_CAMERA_FLASH_ON(COMMAND_USER + 8),
        CMD_CONFERENCE_HANGUP(COMMAND_USER + 9),
        CMD_CAMERA_FLASH_OFF(COMMAND_USER + 10),
        CMD_OPEN_CHAT(COMMAND_USER + 11),
        CMD_CAMERA_SWITCH_PAUSE(COMMAND_USER + 12),
        SWITCH_TO_NEXT_AUDIO(COMMAND_USER + 13),
        CMD_SCREEN_SHARE(COMMAND_USER + 14),
        CMD_MIRACAST(COMMAND_USER + 15),
        CMD_MUTE_AUDIO_CAPTURER(COMMAND_USER + 16);

        private int value;

        SDLCommand(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }

        /**
         * Linear scan over all constants comparing toInt; an int with no match, such as 0x8001,
         * returns COMMAND_UNUSED, which handleMessage sends to the default branch.
         */
        public static SDLCommand getType(int i) {
            final SDLCommand[] values = SDLCommand.values();
            if (values != null && values.length > 0) {
                for (SDLCommand value : values) {
                    if (value.toInt() == i) {
                        return value;
                    }
                }
            }
            return COMMAND_UNUSED;
        }
    }

    /**
     * The int value is boxed into an Integer and carried in Message.obj, not arg1, which holds the
     * command.
     */
    public static boolean sendMessage(SDLCommand command, int value) {
        return sCommandHandler.sendCommand(command.toInt(), value);
    }

    public static boolean sendMessage(SDLCommand command, Object value) {
        return sCommandHandler.sendCommand(command.toInt(), value);
    }

    public static boolean sendMessage(int command, int value) {
        return sCommandHandler.sendCommand(command, value);
    }

    public static boolean sendMessage(int command, Object value) {
        return sCommandHandler.sendCommand(command, value);
    }


    public static class SingletonHolder {
        public static final SDLHelper HOLDER_INSTANCE = new SDLHelper();

        private SingletonHolder() {

        }
    }

    public static class SDLCommandHandler extends Handler {
        private static final String TAG = "SDLCommandHandler";

        private final ImageLoadHelper mImageLoadHelper = new ImageLoadHelper();
        private final TextLoadHelper mTextLoadHelper = new TextLoadHelper();

        private JniMethodConvention getJniManager() {
            return App.getManagers().getAppLogic().getJniManager();
        }

        private ICameraManager getCameraManager() {
            return getVideo().getCameraManager();
        }

        private IVideoManager getVideo() {
            return App.getManagers().getHardware().getVideo();
        }

        private IAudioManager getAudio() {
            return App.getManagers().getHardware().getAudio();
        }

        private void switchCameraEnable() {
            // The camera is only stopped or restarted while the app is in the foreground, but the
            // stored camera state is toggled in every case.
            if (App.isAppForeground()) {
                if (getVideo().isCameraEnabled()) {
                    getCameraManager().commandStopCamera();
                } else {
                    getCameraManager().onBackForeground();
                }
            }

            // The stored flag is flipped 250 ms later and read again at that time, so the
            // isCameraEnabled check above still sees the state from before this command.
            App.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getVideo().setCameraState(!getVideo().isCameraEnabled(), true);
                }
            }, 250);
        }

        private void switchCameraFlash(boolean on) {
            getCameraManager().commandSetFlashlightMode(on);
        }

        private void switchAudio() {
            getAudio().switchAudioOut(-1);
        }

        private void switchCamera() {
            getVideo().switchCamera();
        }

        private void muteAudioCapturer() {
            // Toggles capture mute by writing the opposite of the current mute state.
            getAudio().muteRecorder(!getAudio().getMuteState(false));
        }

        @Override
        public void handleMessage(Message msg) {
            // The command travels in arg1; msg.obj holds the parameter, which only the default
            // branch passes on.
            final SDLCommand type = SDLCommand.getType(msg.arg1);
            switch (type) {
                case SDL_LOAD_RESOURCES:
                    // Every TextResource and ImageResource constant is handed over, text first.
                    mTextLoadHelper.loadResToJni(TextResource.values());
                    mImageLoadHelper.loadResToJni(ImageResource.values());
                    break;
                case CMD_CONFERENCE_HANGUP:
                    getJniManager().HangupStack(true);
                    break;
                case CMD_CAMERA_SWITCH:
                    switchCamera();
                    break;
                case CMD_CAMERA_FLASH_ON:
                    switchCameraFlash(true);
                    break;
                case CMD_CAMERA_FLASH_OFF:
                    switchCameraFlash(false);
                    break;
                case CMD_CAMERA_SWITCH_PAUSE:
                    switchCameraEnable();
                    break;
                case SWITCH_TO_NEXT_AUDIO:
                    switchAudio();
                    break;
                // Matched but does nothing, so it does not reach onUnhandledMessage either.
                case CMD_OPEN_CHAT:
                    break;
                case CMD_SCREEN_SHARE:
                    SDLHelper.onScreenSharingApplied(true);
                    break;
                case CMD_MIRACAST:
                    SDLHelper.onGoogleCastApplied(true);
                    break;
                case CMD_MUTE_AUDIO_CAPTURER:
                    muteAudioCapturer();
                    break;
                default:
                    // Reached by COMMAND_CHANGE_TITLE, COMMAND_TEXTEDIT_HIDE, SDL_UPDATE and any
                    // unknown int mapped to COMMAND_UNUSED; the base implementation ignores them
                    // and returns false.
                    onUnhandledMessage(msg.arg1, msg.obj);
                    break;
            }
        }

        public SDLCommandHandler() {

        }

        @SuppressWarnings("unused")
        public SDLCommandHandler(Looper looper) {
            super(looper);
        }

        /**
         * Hook for subclasses; returning false means the command was not handled.
         */
        public boolean onUnhandledMessage(int command, Object param) {
            return false;
        }

        /**
         * Takes a pooled Message from obtainMessage and returns the result of Handler.sendMessage,
         * which is false when the target looper is exiting.
         */
        public boolean sendCommand(int command, Object param) {
            Message msg = obtainMessage();
            msg.arg1 = command;
            msg.obj = param;
            return sendMessage(msg);
        }
    }
}
