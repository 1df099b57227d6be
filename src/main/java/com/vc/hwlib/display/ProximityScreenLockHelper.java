/*
 * Turns the call screen off while the proximity sensor reports something near, and lights it again
 * when the reading clears. The sensor listener records readings in mEnoughProximity and posts
 * offScreenRunnable after PROXIMITY_SENSOR_DELAY. The runnable, guarded by m_offScreen, notifies
 * audio, video and the native layer and darkens the window given by the registered WindowSource;
 * disableProximity reverses this. listenProximity(true) resets the state and registers the
 * listener. listenProximity(false) unregisters at once, or waits while something is still near.
 */
package com.vc.hwlib.display;

import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vc.app.App;
import com.vc.data.AudioDeviceConstants;
import com.vc.data.enums.ParticipantRole;
import com.vc.gui.activities.Call;
import com.vc.hwlib.audio.AudioDeviceDescriptor;
import com.vc.hwlib.sensors.ProximitySensor;
import com.vc.hwlib.wake_lock.PowerLock;
import com.vc.utils.LibUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ProximityScreenLockHelper {
	
	/**
	 * Supplied by the call screen: the window to dim, the views to disable or toggle, and the
	 * Activity whose UI thread applies the changes.
	 */
	public static interface WindowSource {
		Call getActivity();
		Window getScreenWindow();
		View getViewForLock();
		View getTextView();
		View getViewForDisappeare();
		boolean isAudioCall();
	}

	private static final String TAG = ProximityScreenLockHelper.class.getSimpleName();

	private final ProximitySensor mProximitySensor = new ProximitySensor();
	private final AtomicReference<WindowSource> mWindowSource = new AtomicReference<WindowSource>();
	/**
	 * Last sensor reading the listener accepted; true means near.
	 */
	private final AtomicBoolean mEnoughProximity = new AtomicBoolean();
	/**
	 * Whether the off state is applied; compareAndSet makes turning off and turning on each happen
	 * once per transition.
	 */
	private final AtomicBoolean m_offScreen = new AtomicBoolean();
	/**
	 * Milliseconds a near reading must persist; a far reading inside this window removes the
	 * pending runnable.
	 */
	public static final int PROXIMITY_SENSOR_DELAY = 1000;
	private final ProximitySensor.OnSensorTriggeredListener mOnSensorTriggeredListener;
	/**
	 * Set when stopping is requested while near, so the listener unregisters once it next reaches
	 * its far-reading unregister path.
	 */
	private boolean scheduleCancellationTask = false;

	public static class SingletonHolder {

		/**
		 * Created on first use through class loading.
		 */
		public static final ProximityScreenLockHelper HOLDER_INSTANCE = new ProximityScreenLockHelper();

		private SingletonHolder() {
		}
	}

	public static ProximityScreenLockHelper getInstance() {
		return SingletonHolder.HOLDER_INSTANCE;
	}

	public ProximityScreenLockHelper() {
		// A reading is acted on only if something is already near, or if output uses an embedded
		// device and the user is not in the remark role. A repeated reading returns early. A
		// changed reading cancels any pending turn-off, is stored, and then either schedules the
		// turn-off or calls disableProximity. Ignored readings still complete a deferred
		// unregister.
		mOnSensorTriggeredListener = new ProximitySensor.OnSensorTriggeredListener() {
			@SuppressWarnings("all")
			@Override
			public void onSensorTriggered(final boolean triggered) {
				boolean faceProximity = mEnoughProximity.get();
				boolean changes = faceProximity == triggered;
				if(App.getConfig().isDebug)Log.e(TAG, "onSensorTriggered  = "+triggered+ " condition changes = "+!changes);
				if(faceProximity || (useEmbeddedAudioDev() && !sayingReplica())) {
					if (changes) {
						return;
					}
					App.getHandler().removeCallbacks(offScreenRunnable);
					mEnoughProximity.set(triggered);
					if (triggered) {
						App.getHandler().postDelayed(offScreenRunnable, PROXIMITY_SENSOR_DELAY);
					} else {
						disableProximity();
					}
					if(scheduleCancellationTask && !triggered){
						scheduleCancellationTask = false;
						unregisterProximitySensor();
					}
				}
				else{
					if(scheduleCancellationTask) {
						scheduleCancellationTask = false;
						unregisterProximitySensor();
					}
				}
			}
		};
	}

	private void hardwareSensorChanges(boolean disappareHardware){
		App.getManagers().getHardware().getAudio().setFaceProximity(disappareHardware);
		App.getManagers().getHardware().getVideo().setFaceProximity(disappareHardware);
	}

    /**
     * When off is true the view is made VISIBLE; otherwise it becomes GONE.
     */
    private void changeViewVisibility(final View v, boolean off) {
        if (off) {
            v.setVisibility(View.VISIBLE);
        }
        else {
            v.setVisibility(View.GONE);
        }
    }

	@SuppressWarnings("all")
	private synchronized void offScreen(final boolean off){
		final WindowSource windowSource = mWindowSource.get();
		if(windowSource != null) {
			Window window = windowSource.getScreenWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			final View decorView = windowSource.getViewForLock();
			final View viewForDisappare = windowSource.getViewForDisappeare();
            final View textView = windowSource.getTextView();
			final boolean isAudioCall = windowSource.isAudioCall();
			Log.d(TAG, "Is audio Call "+isAudioCall);

			if(App.getConfig().isDebug) Log.e(TAG, "offScreen off = "+off+" screenBrightness="+params.screenBrightness+" decorView "+decorView);
			if (off) {
					Log.d(TAG, "Need off screen");
					params.screenBrightness = 0f;
					windowSource.getActivity().runOnUiThread(new Runnable(){

						@Override
						public void run() {
							decorView.setEnabled(false);
						}});
			}
			else {
				Log.d(TAG, "Need ON screen");
				params.screenBrightness = -1f;
				windowSource.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						decorView.setEnabled(true);
					}
				});
			}
			
			if(isAudioCall){
				useAudioModeLockIfNeed(off);
			}
			else{
        		windowSource.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						changeViewVisibility(viewForDisappare, off);
                        changeViewVisibility(textView, off);
						window.setAttributes(params);		
					}
				});
			}
		}
	}

	/**
	 * Checks the reading again because it may have changed during the delay. Hardware is told
	 * about proximity even in the remark role; the native layer and the screen change only outside
	 * it.
	 */
	private final Runnable offScreenRunnable = (Runnable) () -> {
		boolean faceEnough = mEnoughProximity.get();
		if(App.getConfig().isDebug) Log.e(TAG, "offScreenRunnable faceEnough = "+faceEnough);
		if (faceEnough && m_offScreen.compareAndSet(false, true)) {
			hardwareSensorChanges(true);
			if(!sayingReplica()) {
				App.getManagers().getAppLogic().getJniManager().SetProximity(true);
				offScreen(true);
			}
		}
	};

	/**
	 * Returns false when no current output device is reported.
	 */
	private boolean useEmbeddedAudioDev() {
		// 1 selects the output device
		AudioDeviceDescriptor d = App.getManagers().getHardware().getAudio().getCurrentDevice(1);
		if(d != null)
			return AudioDeviceConstants.isEmbedded(d.getTypeOut().toInt());
		else
			return false;
	}


	/**
	 * Always cancels a pending turn-off. The rest runs only if the off state was applied:
	 * hardware, then screen, then the native layer, then the power lock is released.
	 */
	public void disableProximity() {
		App.getHandler().removeCallbacks(offScreenRunnable);
		if (m_offScreen.compareAndSet(true, false)) {
			hardwareSensorChanges(false);
			offScreen(false);
			App.getManagers().getAppLogic().getJniManager().SetProximity(false);
			useAudioModeLockIfNeed(false);
		}
	}

	/**
	 * Takes or releases the power lock that switches the screen off by proximity.
	 */
	private void useAudioModeLockIfNeed(boolean looked) {
		if(looked) {
			PowerLock.getInstance().acquireProximityScreenOffLock();
		}
		else {
			PowerLock.getInstance().releaseProximityScreenOffLock();
		}
	}

	public void setWindowSource(WindowSource windowSource) {
		this.mWindowSource.set(windowSource);
	}

	/**
	 * True when the current login's participant role in the active conference is PR_REMARK.
	 */
	private boolean sayingReplica(){
		return LibUtils.getInstance().getParticipantInfo(App.getManagers().getAppLogic().getJniManager().GetLogin(),
				LibUtils.getInstance().getConferenceSID()).getRole() == ParticipantRole.PR_REMARK;
	}

	public boolean isProximityNear() {
		return mEnoughProximity.get();
	}

	/**
	 * Starting clears both flags before registering, so each call starts from a lit, far state.
	 */
	public void listenProximity(boolean listen){
		if (listen) {
			mEnoughProximity.set(false);
			m_offScreen.set(false);
			mProximitySensor.registerListener(mOnSensorTriggeredListener);
		}
		else{
			if(!mEnoughProximity.get()){
				unregisterProximitySensor();
			}
			else{
				scheduleCancellationTask = true;
			}
		}
	}

	/**
	 * Also calls offScreen(false), so the window is lit again once the sensor stops.
	 */
	private void unregisterProximitySensor() {
		mProximitySensor.unregisterListener();
		offScreen(false);
	}
}
