/*
 * AudioHelper serves IAudioManager mostly by posting AudioManagerCommand messages to an
 * AudioManagerHandler that runs on its own audio-priority HandlerThread, so session, device-list,
 * task and Bluetooth state changes happen on that one looper. The handler owns an input and an
 * output AudioSession, a player and a recorder created per call session, the device list in
 * AudioDevicesManager, and a task list of pending device start and stop operations with timeouts.
 * Headset broadcasts, Bluetooth callbacks, audio focus changes and device-list diffs all converge
 * on checkSwitchDevices, which chooses devices, creates sessions and starts streams. A call
 * session goes IDLE, then STARTING until Bluetooth profiles settle, then RUNNING. The outer class
 * mirrors the active sessions, engine type, mute flags and ringer mode in atomics so other threads
 * can read them without posting. startManager must run before any other call, and stopManager
 * blocks until the handler has torn everything down.
 */
package com.vc.hwlib.audio;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Pair;

import androidx.fragment.app.DialogFragment;

import com.vc.app.App;
import com.vc.data.AudioDeviceConstants;
import com.vc.data.enums.AudioEngineType;
import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDevice;
import com.vc.data.enums.DevicePropertyType;
import com.vc.data.enums.HeadsetType;
import com.vc.data.struct.AudioTask;
import com.vc.hwlib.bluetooth.BluetoothDeviceInfo;
import com.vc.hwlib.bluetooth.BluetoothHelper;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;
import com.vc.intent.EventAudioOutChanged;
import com.vc.interfaces.IAudioManager;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.utils.ConfigurationHelper;
import com.vc.videochat.R;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

public class AudioHelper implements IAudioManager
{
	/**
	 * Every field below is owned by the handler thread and read or written without locks; only the
	 * static observer set is synchronized. Public entry points therefore post messages instead of
	 * calling the private methods directly.
	 */
	public final class AudioManagerHandler extends Handler
	{
		/**
		 * Receives ringer-mode and wired-headset updates. Headset changes are turned into queued
		 * ADD/REMOVE commands rather than applied inline.
		 */
		public class AudioBroadcastListener implements AudioBroadcastReceiver.IAudioBroadcastListener {
			private AudioBroadcastListener()
			{
			}

			/**
			 * NONEXISTENT is skipped, so an unplug from a state with no wired device posts
			 * nothing. The device type travels in msg.obj, and REMOVE_AUDIO_DEVICE casts it back
			 * to AudioOutDevice.
			 */
			private void notifyDeviceListChanges(final AudioManagerCommand cmd, AudioOutDevice dev)
			{
				if (dev != AudioOutDevice.NONEXISTENT)
					sendCommand(cmd, AudioSession.DIRECTION_OUT, 0, dev);
			}
		
			/*
			 *  Class methods implementation
			 */
			@Override
			public final void setRingerMode(int rm)
			{
				// Stored atomically so getRingerMode can read it from any thread. Leaving vibrate
				// mode stops any vibration already running.
				mRingerModeHolder.set(rm);
				if (rm != AudioManager.RINGER_MODE_VIBRATE)
					App.getManagers().getHardware().getVibrationManager().stopVibrate();
			}
		
			@Override
			public final void setWiredHeadset(HeadsetType hst)
			{
				// getAndSet returns the previous type, so the removal below targets the device
				// that was plugged in before. Example: HEADPHONES then HEADSET posts ADD for a
				// headset descriptor with both directions, then REMOVE for WIRED_HEADPHONES. Any
				// type other than the two yields no descriptor, so only the removal is posted. The
				// add is queued before the remove, and the handler processes them in that order.
				HeadsetType hst_old = adm.mWiredHeadset.getAndSet(hst);
				if (hst_old != hst)
				{
					AudioDeviceDescriptor dv = hst == HeadsetType.HEADSET ? new AudioDeviceDescriptor(AudioInDeviceType.WIRED_HEADSET, AudioOutDevice.WIRED_HEADSET)
						: (hst == HeadsetType.HEADPHONES ? new AudioDeviceDescriptor(AudioOutDevice.WIRED_HEADPHONES) : null);
					if (dv != null)
						sendCommand(AudioManagerCommand.ADD_AUDIO_DEVICE, AudioSession.DIRECTION_OUT, 0, dv);
					notifyDeviceListChanges(AudioManagerCommand.REMOVE_AUDIO_DEVICE, wiredHeadset(hst_old));
				}
			}
			
			/**
			 * Maps the stored headset type to the output device it was registered as; every other
			 * type maps to NONEXISTENT, which notifyDeviceListChanges ignores.
			 */
			private AudioOutDevice wiredHeadset(HeadsetType h)
			{
				switch (h)
				{
				case HEADSET:
					return AudioOutDevice.WIRED_HEADSET;
				case HEADPHONES:
					return AudioOutDevice.WIRED_HEADPHONES;
				default:
					return AudioOutDevice.NONEXISTENT;
				}
			}
		}

		/**
		 * Task list whose callbacks drive queued device starts and react to timeouts. It is given
		 * the handler's looper so its work lands on the same thread as the rest of the handler.
		 */
		public class AudioTasksListInt extends AudioTasksList
		{
			public AudioTasksListInt()
			{
				super(AudioManagerHandler.this.getLooper());
			}

			/* Class methods implementation */
			@Override
			public void onTaskStart(AudioDevTask task)
			{
				// Only STARTDEV is handled when a task starts; any other action reaching this
				// callback throws.
				int did = task.getDeviceId();
				switch (task.getAction())
				{
				case STARTDEV:
					// A queued start does nothing while an output session still exists; the task
					// is simply dropped.
					if (outDevExists())
						m_taskList.popTask();
					else if (task.isInput())
					{
						AudioDeviceDescriptor outdev = null,
								indev = adm.getDevice(did);
						// An input task first needs an output: the input's complementary device,
						// or the next non-complementary output. Without one, the task is dropped
						// and a failed input change is reported.
						if ((indev == null) || !startOutputForInput(indev, false))
						{
							m_taskList.popTask();
							queueNotifyActiveDevChanged(AudioSession.DIRECTION_IN, outdev, indev, false);
						}
						else
						{
							// A running output means no link wait is pending, so the task finishes
							// now. A starting output leaves the task at the head until
							// processAudioStarted or the timeout removes it.
							if (m_sOutput.isRunning())
								m_taskList.popTask();
							// An existing input session for the same device id is reused;
							// otherwise a new one is created.
							if ((inDevExists() && (m_sInput.device().getId() == indev.getId())) || createInputSession(indev))
							{
								checkInput();
								queueNotifyActiveDevChanged(AudioSession.DIRECTION_IN, outdev, indev, true);
							}
							else
								queueNotifyActiveDevChanged(AudioSession.DIRECTION_IN, outdev, indev, false);
						}
					}
					else if (task.isOutput())
					{
						AudioDeviceDescriptor indev = null,
								outdev = adm.getDevice(did);
						if (outdev == null)
						{
							m_taskList.popTask();
						}
						else
						{
							if (!createOutputSession(outdev))
							{
								m_taskList.popTask();
							}
							else
							{
								// Passing false stops checkOutput from queueing another start
								// task, because this task already is the one waiting for the
								// device.
								checkOutput(false);
								// setupOutputDevice failure clears the session inside checkOutput,
								// so a missing output here means the start failed.
								if (!outDevExists())
									m_taskList.popTask();
								else
								{
									if (m_sOutput.isRunning())
									{
										m_taskList.popTask();
										// Records that quiet speaker was chosen explicitly, so
										// updateFaceProximityStrategy will not switch it back to
										// speakerphone.
										if (m_sOutput.device().getTypeOut() == AudioOutDevice.QUIET_SPEAKER)
											m_quietSpeakerEnabledManually = true;
									}
									queueNotifyActiveDevChanged(AudioSession.DIRECTION_OUT, indev, outdev, true);
									checkSwitchDevices();
									// Returning here skips the failure notification below.
									return;
								}
							}
						}
						// A failure is reported only for a real device id; outdev may be null if
						// the id was not in the list.
						if (did >= 0)
							queueNotifyActiveDevChanged(AudioSession.DIRECTION_OUT, indev, outdev, false);
					}
					checkSwitchDevices();
					break;
				default:
					throw new IllegalStateException("Action: " + task.getAction());
				}
			}
	
			@Override
			public void onTaskTimeout(AudioDevTask task)
			{
				// When a start times out, the device is marked failed so getNextDevice skips it,
				// and its output is torn down. The id on the task is looked up, and despite the
				// variable name it is an input device for input tasks. Example: an input task for
				// id 7 whose complementary output is id 6, with output 6 starting, gives inRemoved
				// true. did_compl is -1 when the device is gone or unpaired, and then any input
				// task counts as removed.
				boolean	inRemoved,
						outRemoved;
				int did = task.getDeviceId();
				AudioDeviceDescriptor outdev = adm.getDevice(did);
				switch (task.getAction())
				{
				case STARTDEV:
					if (outDevExists() && m_sOutput.isStarting())
					{
						int did_compl = outdev != null && outdev.hasComplementary() ? outdev.getComplementary().getId() : -1;
						inRemoved = task.isInput() && ((m_sOutput.device().getId() == did_compl) || (did_compl < 0));
						outRemoved = task.isOutput() && (m_sOutput.device().getId() == did);
						if (inRemoved || outRemoved)
						{
							if (inDevExists() && m_sOutput.device().hasComplementary() && (m_sOutput.device().getComplementary().getId() == m_sInput.device().getId()))
								destroyInputSession();
							m_sOutput.device().getOutParams().markFailed();
							destroyOutputSession(false);
						}
					}
					break;
				// A stop that never got confirmed is abandoned: the output session is cleared
				// outright instead of waiting longer, and a paired input session goes with it.
				case STOPDEV:
					if (outDevExists() && m_sOutput.isStopping() && (m_sOutput.device().getId() == did))
					{
						if (inDevExists() && m_sOutput.device().hasComplementary() && (m_sOutput.device().getComplementary().getId() == m_sInput.device().getId()))
							destroyInputSession();
						clearOutputSession();
					}
					break;
				default:
					throw new IllegalStateException("Action: " + task.getAction());
				}
								
				// Device selection is rerun only when no other task is queued; a queued task will
				// trigger it itself.
				if (!m_taskList.hasTask())
					checkSwitchDevices();
				checkSendHardwareStates();
			}
		}
		
		/**
		 * Bluetooth events arrive through the helper started in the constructor on this handler's
		 * looper. The SCO profile is held as one descriptor with both directions; A2DP is an
		 * output-only descriptor.
		 */
		public class BluetoothEventListener implements BluetoothHelper.IBluetoothEventListener {
			private BluetoothEventListener()
			{
			}

			/*
			 * Instance methods implementation
			 */
			private final void gatherBtInfo(AudioDeviceDescriptor dd, BluetoothDeviceInfo dev, BluetoothDevice btdev)
			{
				if (dev != null)
				{
					dd.description = dev.getName();
					dd.setBluetoothInfo(dev);
				}
			}
	
			/*
			 * Class methods implementation
			 */
			@Override
	        public void onScoStateChanged(boolean a2dp, BluetoothDeviceInfo dev, BluetoothDevice btdev)
	        {
	            // handled records whether the device list or a ready flag changed, and only then
	            // is selection rerun.
	            boolean handled = false;
	            if (a2dp)
	            {
	                AudioDeviceDescriptor rx = new AudioDeviceDescriptor(AudioInDeviceType.BLUETOOTH_HEADSET, AudioOutDevice.BLUETOOTH_HEADSET);
	                gatherBtInfo(rx, dev, btdev);
	                handled = addOutputDevice(rx);
	                AudioDeviceDescriptor rx_in = adm.getDevice(AudioInDeviceType.BLUETOOTH_HEADSET),
	                        rx_out = adm.getDevice(AudioOutDevice.BLUETOOTH_HEADSET);
	                // if active then it is in devlist
	                if ((rx_in != null) && !rx_in.isReady())
	                {
	                    m_sendStates = true;
	                    rx_in.setReady(true);
	                    handled = true;
	                }
	                // Skips the second update when both lookups return the same descriptor.
	                if ((rx_out != null) && (rx_out != rx_in) && !rx_out.isReady())
	                {
	                    m_sendStates = true;
	                    rx_out.setReady(true);
	                    handled = true;
	                }
	            }
	            else
	            {
	            	handled = removeInputDevice(AudioInDeviceType.BLUETOOTH_HEADSET);
	                handled |= removeOutputDevice(AudioOutDevice.BLUETOOTH_HEADSET);
	            }
	            // Selection is rerun only while a call session exists.
	            if (handled && (m_sessionActive != SessState.IDLE))
	                checkSwitchDevices();
	        }
	
			@Override
			public void onScoAudioChanged(boolean a2dp)
			{
				// SCO audio link changes matter only while a call session exists.
				if (m_sessionActive == SessState.IDLE)
					return;
				handleConnected(a2dp);
			}	
			@Override
			public void onScoConnectTimeout()
			{
				// A connect timeout is handled like an SCO audio link that went down.
				if (m_sessionActive != SessState.IDLE)
					handleConnected(false);
			}
	
			@Override
			public void onA2dpAudioChanged(boolean isAudioOn) {
				// Playback over A2DP starting or stopping needs no switching here.
			}

			@Override
			public void onA2dpStateChanged(boolean a2dp, BluetoothDeviceInfo dev, BluetoothDevice btdev)
			{
				// An added A2DP device counts only while a session is active; the ready flag is
				// set either way.
				boolean active = m_sessionActive != SessState.IDLE;
				if (a2dp)
				{
					final AudioOutDevice bt_audio_a2dp = AudioOutDevice.BLUETOOTH_HEADPHONES;
					AudioDeviceDescriptor rx = new AudioDeviceDescriptor(bt_audio_a2dp);
					gatherBtInfo(rx, dev, btdev);
					boolean added = addOutputDevice(rx) && active;
					rx = adm.getDevice(bt_audio_a2dp);
					if (rx != null)
					{
						// if active then it is in devlist
						rx.setReady(true);
						m_sendStates = true;
					}
					if (!added)
						return;
					// If A2DP audio is already connected while a paired SCO output is in use, that
					// output and its input are destroyed, and an A2DP session is installed as
					// running and then stopped at once. stopOutputDevice leaves it stopping while
					// A2DP stays connected, and a STOPDEV task then waits for the confirmation.
					// Otherwise it becomes idle and selection resumes at once.
					if (m_bluetoothControl.isA2dpConnected())
					{
						boolean outExists = outDevExists();
						boolean isOutputDev = outExists && (m_sOutput.device().getTypeOut() == bt_audio_a2dp);
						if (outExists && !isOutputDev && (rx != null) && m_sOutput.device().hasComplementary())
						{
							boolean inputSessStopPending = inputComplementary();
							destroyOutputSession(false);
							if (inputSessStopPending)
								destroyInputSession();
							setOutputSession(AudioSession.createOutput(rx, m_engineType));
							m_sOutput.stateRunning();
							stopOutputDevice();
	
							if (m_sOutput.isIdle())
							{
								checkSwitchDevices();
								return;
							}
							if (m_sOutput.isStopping())
								scheduleStopOutput(m_sOutput.device());
							return;
						}
					}
				}
				else
				{
	                // On disconnect, selection runs only if the A2DP device was really removed and
	                // a session is active.
	                if (!removeOutputDevice(AudioOutDevice.BLUETOOTH_HEADPHONES) || !active)
	                	return;
				}
				checkSwitchDevices();
			}
			
			/**
			 * Both SCO sides are looked up; a list holding only one of them is inconsistent and
			 * throws, while neither being present is ignored.
			 */
			private final void handleConnected(boolean a2dp)
			{
				AudioDeviceDescriptor out_dev = adm.getDevice(AudioOutDevice.BLUETOOTH_HEADSET), in_dev = adm.getDevice(AudioInDeviceType.BLUETOOTH_HEADSET);
				boolean outExists = out_dev != null, inExists = in_dev != null;
				if (outExists && inExists)
				{
					boolean inputDev = inDevExists() && m_sInput.device().equals(in_dev),
							outputDev = outDevExists() && m_sOutput.device().equals(out_dev);
	
					// in fact a2dp is SCO state
					if (a2dp)
					{
						// With the SCO link up, voice is routed through SCO and the pending start
						// is completed.
						mAudioManager.setBluetoothScoOn(true);
						processAudioStarted(in_dev, out_dev);
					}
					else
					{
	                    // A link that dropped while the output was still starting and SCO is
	                    // disconnecting is retried through restartBluetoothHeadset instead of
	                    // being treated as a failure.
	                    if (outputDev && m_sOutput.isStarting() && m_bluetoothControl.isScoDisconnecting())
						{
	                    	restartBluetoothHeadset();
						}
	                    else
	                    {
							// Otherwise the headset input is destroyed. A stopping output is
							// finished, while a starting one is marked failed on both sides and
							// its start task is removed before the output is destroyed.
							if (inputDev)
								destroyInputSession();
							if (outputDev)
							{
								if (m_sOutput.isStopping())
								{
									onOutputStopped();
									return;
								}
								if (m_sOutput.isStarting())
								{
									out_dev.getOutParams().markFailed();
									if (out_dev.hasComplementary())
										out_dev.getComplementary().getInParams().markFailed();
									m_taskList.popTask(AudioDevTask.Action.STARTDEV);
								}
								destroyOutputSession(false);
							}
	                    }
						checkSwitchDevices();
					}
				}
				else if (outExists != inExists)
					throw new IllegalStateException("Out BT " + outExists + ", inp. BT " + inExists);
			}
	
	        /**
	         * Completes a Bluetooth stop: the session is dropped, its STOPDEV task removed and
	         * selection rerun.
	         */
	        private final void onOutputStopped()
	        {
	            clearOutputSession();
	            m_taskList.popTask(AudioDevTask.Action.STOPDEV);
	            checkSwitchDevices();
	            return;
	        }
	
			/**
			 * Acts only on an output in the starting state. It marks the output running and starts
			 * the streams. The head task is popped only if it is the STARTDEV for this output id,
			 * or for the input id when in_dev is known.
			 */
			private final void processAudioStarted(AudioDeviceDescriptor in_dev, AudioDeviceDescriptor out_dev)
			{
				AudioDevTask task;
	            if ((m_sOutput != null) && m_sOutput.isStarting())
				{
					m_sOutput.stateRunning();
					startStreams(in_dev != null);
					task = m_taskList.getTask();
					if ((task != null) && (task.getAction() == AudioDevTask.Action.STARTDEV) &&
							((task.isOutput() && (out_dev.getId() == task.getDeviceId())) ||
							(task.isInput() && (in_dev != null) && (in_dev.getId() == task.getDeviceId()))))
						m_taskList.popTask();
					checkSwitchDevices();
					return;
				}
			}
		}
	
		/**
		 * Bridges AudioDevicesManager callbacks. List diffs are applied immediately on the calling
		 * thread, while observer notifications are queued as NOTIFY_DEVLIST_CHANGED with the
		 * change code in arg1.
		 */
		public class DevicesListEventListener implements AudioDevicesManager.IDevicesListEventListener {
			private DevicesListEventListener()
			{
			}

		    @Override
		    public void applyDevListDifference(List<AudioDeviceDescriptor> plus, List<AudioDeviceDescriptor> minus) {
		        Pair<List<AudioDeviceDescriptor>, List<AudioDeviceDescriptor>> pl = new Pair<>(plus, minus);
		        AudioManagerHandler.this.applyDevicesListDifference(pl);
		    }

			@Override
			public void notifyDevlistObservers(int change, AudioDeviceDescriptor ad) {
	
				AudioManagerHandler.this.sendCommand(AudioManagerCommand.NOTIFY_DEVLIST_CHANGED,  change, 0, ad);
			}
		
		}
	
		/**
		 * Audio focus changes are posted as AUDIOFOCUS_CHANGE so they are processed on the handler
		 * thread.
		 */
		public class OnCallAudioFocusChangeListener implements AudioFocus.IFocusChangeListener
		{
			/* Instance methods implementation */
			private OnCallAudioFocusChangeListener()
			{
				
			}
	
			/*
			 * Class methods implementation
			 */
			@Override
			public final void onAudioFocusChange(int focusChange)
			{
				sendCommand(AudioManagerCommand.AUDIOFOCUS_CHANGE, focusChange);
			}
		}
		
		/* Instance data members */
		private final AudioFocus.IFocusChangeListener mAfChangeListener = new OnCallAudioFocusChangeListener();
	    private final AudioBroadcastListener m_audioIntentListener = new AudioBroadcastListener();
		private final RingtonePlayer mRingtonePlayer = new RingtonePlayer();
		private final AudioDevicesManager.IDevicesListEventListener m_devListEventListener = new DevicesListEventListener();
		private final BluetoothHelper.IBluetoothEventListener m_bluetoothEventListener = new BluetoothEventListener();
		
		/**
		 * Window in milliseconds used by hasRecentOutputOperation for both starting and stopping
		 * outputs.
		 */
		private static final int MAX_RECORD_START_WAIT_TIME = 1000;
		private static final int MAX_RECORD_STOP_WAIT_TIME = 1000;
		/**
		 * Bits of m_requiredDirections: SOURCE is set when native render is acquired, DESTINATION
		 * when native capture is acquired.
		 */
		private static final int HAS_AUDIO_DESTINATION = 0x01, HAS_AUDIO_SOURCE = 0x02;
		/**
		 * Off in Android TV mode. Then checkSwitchDevices only runs checkFirstSession, and added
		 * devices keep their ready flag even if they are not usable in a phone.
		 */
		private final boolean m_autoSwitchBestDevice = !ConfigurationHelper.isAndroidTvMode(App.getAppContext());
		private int m_requiredDirections = 0;
		private AudioFocus m_focusControl = null;
		private AudioBroadcastReceiver m_audioBcastReceiver = null;
		/**
		 * -1 until the first setEchoMode. 2 forces echo cancellation off, 1 forces it on, and any
		 * other value lets the sessions' echoCancelRequired decide.
		 */
		private int m_EcmPreference = -1;
		private int m_echoOffset = 0;
		private boolean m_faceProximity = false,
						m_quietSpeakerEnabledManually = false;
		private boolean m_javaEchoCancellerAvailable = false;
		private AudioSettings.EcmState m_ecmState = AudioSettings.EcmState.ECM_OFF;
		private AudioEngineType m_engineType = AudioSettings.getDefaultEngineType();
		/**
		 * True so the first call session runs initNativeAudio; REQ_REINIT sets it again.
		 */
		private boolean m_reinitNativeAudio = true;
		private SessState m_sessionActive = SessState.IDLE;
		private final AudioTasksListInt m_taskList;
		private final BluetoothHelper m_bluetoothControl;
		private final AudioDevicesManager adm;	// Device list
		/**
		 * Per-direction candidates. addOutputDevice feeds the output candidate, and
		 * checkSwitchDevices reads and clears both on each pass.
		 */
		private AudioDevicesManager.BetterDevice m_bestInDev, m_bestOutDev;
	
		// Sessions
		private AudioSession m_sInput = null, m_sOutput = null;
		private AudioPlayer m_player = null;
		private AudioRecorder m_recorder = null;
		/**
		 * MIN_VALUE matches the value getOutputStream returns with no session, and it differs from
		 * any real stream, so the first setOutputSession always posts EventAudioOutChanged.
		 */
		private int m_currOutputStream = Integer.MIN_VALUE;
		/**
		 * Dirty flag set whenever sessions or devices change; checkSendHardwareStates pushes the
		 * state to native code and clears it.
		 */
		private boolean m_sendStates = false;
		private AudioManager mAudioManager;
	    
		/* Instance methods implementation */
		public AudioManagerHandler(Looper l)
		{
			// The device list is built before the task list and Bluetooth helper, and Bluetooth is
			// started last, so its callbacks find the listeners and both best-device trackers
			// initialized.
			super(l);
			mAudioManager = (AudioManager)App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
			adm = AudioDevicesManager.create(mAudioManager, this, m_devListEventListener, m_autoSwitchBestDevice);
			adm.initDevicesList();
			m_taskList = new AudioTasksListInt();
			m_bluetoothControl = new BluetoothHelper(mAudioManager);
			m_bestInDev = adm.new BetterDevice(AudioSession.DIRECTION_IN);
			m_bestOutDev = adm.new BetterDevice(AudioSession.DIRECTION_OUT);
			m_bluetoothControl.start(l, m_bluetoothEventListener);
		}

		/**
		 * Adds a new input or merges into an existing similar one, and returns whether anything
		 * changed. An existing similar device with invalid params is replaced, but that throws if
		 * it or its complementary output is in use. In auto-switch mode, a new device that is not
		 * usable in a phone is added as not ready.
		 */
		private boolean addInputDevice(final AudioDeviceDescriptor dd)
		{
			boolean res;
			final AudioDeviceDescriptor etl_dev = adm.getSimilarDevice(AudioSession.DIRECTION_IN, dd);
			if ((etl_dev == null) || etl_dev.getInParams().isInvalid())
			{
				if (etl_dev != null)
				{
					if (inDevExists() && m_sInput.device().equals(etl_dev))
						throw new IllegalStateException("Invalid input device is in use" + etl_dev);
					final AudioDeviceDescriptor compl_dev = etl_dev.getComplementary();
					if (outDevExists() && m_sOutput.device().equals(compl_dev))
						throw new IllegalStateException("Invalid input device but complementary output is in use" + etl_dev);
					adm.removeDevice(etl_dev.getId());
				}
				AudioDeviceDescriptor dev = adm.addDevice(dd);
				if (m_autoSwitchBestDevice && dev.isReady() && !AudioDeviceConstants.usableInPhone(dev.getTypeIn().toInt()))
					dev.setReady(false);
				res = true;
			}
			else
				res = etl_dev.updateFrom(dd);
			if (res)
				m_sendStates = true;
			return res;
		}
	
		/**
		 * Same replace-or-merge rule as addInputDevice, for outputs. On any change in auto-switch
		 * mode, the next selectable output is offered to m_bestOutDev as a candidate against the
		 * current session.
		 */
		private boolean addOutputDevice(final AudioDeviceDescriptor dd)
		{
			boolean res;
			final AudioDeviceDescriptor etl_dev = adm.getSimilarDevice(AudioSession.DIRECTION_OUT, dd);
			if ((etl_dev == null) || etl_dev.getOutParams().isInvalid())
			{
				if (etl_dev != null)
				{
					if (outDevExists() && m_sOutput.device().equals(etl_dev))
						throw new IllegalStateException("Invalid output device is in use" + etl_dev);
					final AudioDeviceDescriptor compl_dev = etl_dev.getComplementary();
					if (inDevExists() && m_sInput.device().equals(compl_dev))
						throw new IllegalStateException("Invalid output device but complementary input is in use" + etl_dev);
					adm.removeDevice(etl_dev.getId());
				}
				AudioDeviceDescriptor added = adm.addDevice(dd);
				if (m_autoSwitchBestDevice && added.isReady() && !AudioDeviceConstants.usableInPhone(added.getTypeOut().toInt()))
					added.setReady(false);
				res = true;
			}
			else
				res = etl_dev.updateFrom(dd);
			if (res)
			{
				m_sendStates = true;
	            if (m_autoSwitchBestDevice)
	            {
	                AudioDeviceDescriptor bestDevice = getNextDevice(new AudioDevicesManager.DeviceFilter(AudioSession.DIRECTION_OUT));
	                if (bestDevice != null)
	                    m_bestOutDev.update(m_sOutput, bestDevice);
				}
			}
			return res;
		}
	
		/**
		 * Removals are applied before additions, so a device in both lists ends up present.
		 * Selection runs once at the end, and only if something changed.
		 */
		private void applyDevicesListDifference(Object o)
		{
			@SuppressWarnings("unchecked")
			Pair<List<AudioDeviceDescriptor>, List<AudioDeviceDescriptor>> chp = (Pair<List<AudioDeviceDescriptor>, List<AudioDeviceDescriptor>>)o;
			List<AudioDeviceDescriptor> pl = chp.first, mi = chp.second;
			boolean inp_changed = false, outp_changed = false, rr;
			if (mi != null)
			{
				for (AudioDeviceDescriptor rx : mi)
				{
					if (removeDevice(rx))
					{
						inp_changed |= rx.isInput();
						outp_changed |= rx.isOutput();
					}
				}
			}
			if (pl != null)
			{
				for (AudioDeviceDescriptor rx : pl)
				{
					rr = rx.isOutput() ? addOutputDevice(rx) : addInputDevice(rx);
					if (rr)
					{
						inp_changed |= rx.isInput();
						outp_changed |= rx.isOutput();
					}
				}
			}
			if (inp_changed || outp_changed)
			{
				checkSwitchDevices();
			}
		}

		/*
		 *  Starts the first sessions of a pending player or recorder
		 *  once the Bluetooth profiles have settled.
		 */
        private final void checkFirstSession()
        {
            // Nothing to do unless the player or recorder has a create or start pending.
            if (!(m_player.isCreatePending() || m_player.isStartPending() ||
            	  m_recorder.isCreatePending() || m_recorder.isStartPending()))
                return;

            // While STARTING and profiles are not settled, a pending start with an empty task list
            // queues a STARTDEV for the default output with a 1000 ms timeout. Once the profiles
            // settle, the session becomes RUNNING and any such STARTDEV is removed.
            if (m_sessionActive == SessState.STARTING)
            {
            	// Wait bluetooth adapters start
                if (!m_bluetoothControl.profilesSettled())
                {
                    if ((m_player.isStartPending() || m_recorder.isStartPending()) && !m_taskList.hasTask())
                    {
                        AudioDeviceDescriptor defaultDevice = getNextDevice(new AudioDevicesManager.DeviceFilter(AudioSession.DIRECTION_OUT));
                        if (defaultDevice != null)
                            m_taskList.addTask(new AudioDevTask(AudioDevTask.Action.STARTDEV, AudioSession.DIRECTION_OUT, defaultDevice.getId()), 0, 1000L);
                    }
                    return;
                }

                // Bluetooth adapters started, will process requests
                m_sessionActive = SessState.RUNNING;
                m_taskList.popTask(AudioDevTask.Action.STARTDEV);
            }

            // The devices in use before this pass, kept so change notifications compare old
            // against new.
            AudioDeviceDescriptor odd_out = null, odd_in = null;
            if (inDevExists())
            	odd_in = m_sInput.device();
            if (outDevExists())
            	odd_out = m_sOutput.device();
            // The output saved in preferences is restored first, together with its paired input if
            // it has one.
            if (!outDevExists())
            {
                String id = getSavedDeviceUUID(AudioSession.DIRECTION_OUT);
                if (id != null)
                {
                    AudioDeviceDescriptor dd = adm.getDeviceByUuid(id);
                    if ((dd != null) && dd.isOutput() && dd.isReady())
                    {
                        createOutputSession(dd);
                        if (dd.hasComplementary())
                        	createInputSession(dd.getComplementary());
                    }
                }
            }
            // For a saved paired input with no output yet, its output is created first. If an
            // output already exists, indd stays null, so createInputSession takes the current
            // output's complement instead of mixing pairs.
            if (!inDevExists())
            {
                String id = getSavedDeviceUUID(AudioSession.DIRECTION_IN);
                if (id != null)
                {
                    AudioDeviceDescriptor dd = adm.getDeviceByUuid(id);
                    if ((dd != null) && dd.isInput() && dd.isReady())
                    {
                        AudioDeviceDescriptor indd = null;
                        if (dd.hasComplementary())
                        {
                            if (!outDevExists())
                            {
                            	createOutputSession(dd.getComplementary());
                            	indd = dd;
                            }
                        }
                        else
                        	indd = dd;
                        createInputSession(indd);
                    }
                }
            }

            // Starts are skipped while an output began starting or stopping within the last
            // MAX_RECORD_START_WAIT_TIME ms.
            if (!hasRecentOutputOperation())
            {
                // A recorder whose device is paired (its input needs a running output, as
                // checkInput requires) also asks the player to start.
                if (m_recorder.isStartPending() && !m_recorder.isExists())
                {
                	AudioDeviceDescriptor rec_dev = null;
                    if (inDevExists())
                        rec_dev = m_sInput.device();
                    else if (outDevExists())
                    	rec_dev = m_sOutput.device().getComplementary();
                    else
                    	rec_dev = getNextDevice(new AudioDevicesManager.DeviceFilter(AudioSession.DIRECTION_IN));
    				if ((rec_dev != null) && rec_dev.hasComplementary() && !m_player.isExists())
                    {
    					m_player.requestStart();
                    }
                }
                if (m_player.isStartPending())
				{
					// A stopping A2DP output would delay the player. If the head task is that
					// output's STOPDEV, the task is dropped and the session forced idle so output
					// starts now; any other stopping output is left to finish.
					if (outDevExists() && m_sOutput.isStopping())
					{
						if (m_sOutput.device().getTypeOut() == AudioOutDevice.BLUETOOTH_HEADPHONES)
						{
							AudioDevTask task = m_taskList.getTask();
							if (task != null && task.isActionStop() && (task.getDeviceId() == m_sOutput.device().getId()))
							{
								m_taskList.removeTasks(AudioDevTask.Action.STOPDEV, AudioSession.DIRECTION_OUT);
								m_sOutput.stateIdle();
								checkOutput();
							}
						}
					}
					else
						checkOutput();
				}
                if (m_recorder.isStartPending())
                    checkInput();
                checkSendHardwareStates();
            }
            if (inDevExists())
            	queueNotifyActiveDevChanged(AudioSession.DIRECTION_IN, odd_in, m_sInput.device(), true);
            if (outDevExists())
            	queueNotifyActiveDevChanged(AudioSession.DIRECTION_OUT, odd_out, m_sOutput.device(), true);
        }

		// Executed by Handler
		private final void checkInput()
		{
		    // Input is only touched while RUNNING. A default input session is created only when a
		    // start, not just a create, is pending.
		    if (m_sessionActive != SessState.RUNNING)
		        return;
		    if (m_recorder.isCreatePending())
		    {
		    	if (!inDevExists())
		    	{
		    		if (!m_recorder.isStartPending())
		    			return;
		    		if (!createInputSession(null))
		    			return;
		    	}
		        if (!createRecorder())
		            return;
		    }
		    if (m_recorder.isStartPending())
		    {
		        // A paired input does not start until its output is running; the empty branch
		        // means wait. processAudioStarted or checkOutput starts it later.
		        if (m_sInput.device().hasComplementary() && !(outDevExists() && m_sOutput.isRunning()))
		        	;
		        else if (m_recorder.start())
		            notifyStreamStarted(false);
		    }
		}

		/**
		 * Probes a sample rate the device accepts and returns whether one was set. The Bluetooth
		 * headset mic uses only 8000. In low-latency mode it tries the checked output rate, then
		 * the system output rate, then the default (-1). Example: sess unusable (sess_srate -1),
		 * output checked at 48000, probe succeeds, so chk is true; the rate then differs from -1,
		 * so true is returned without further probing.
		 */
		private boolean checkInputDevice(AudioSession sess)
		{
			AudioDeviceDescriptor dv = sess.device();
			if (!AudioDeviceConstants.isInput(dv.getTypeIn().toInt()))
				return false;
	
	        AudioConfig cfg = AudioConfig.getInstance();
			boolean lowLatency = cfg.getSystemLowLatency(), chk = false;
			int sess_srate = sess.isUsable() ? sess.getParams().sampleRate : -1;
			if (sess.device().getTypeIn() == AudioInDeviceType.BLUETOOTH_HEADSET)
				return (sess_srate == 8000) || AudioRecorderJava.checkAndSetParams(sess, 8000);
			if (lowLatency)
            {
                // Try the probed output samplerate first, then the system output samplerate.
				AudioSession osess = m_sOutput;
				int out_srate = ((osess != null) && osess.device().getOutParams().isChecked()) ? m_sOutput.device().getOutParams().sampleRate : -1;
                if (out_srate > 0)
                	chk = (sess_srate == out_srate) || AudioRecorderJava.checkAndSetParams(sess, out_srate);
                int sys_srate;
                if (!chk && ((sys_srate = cfg.getSystemOutputSampleRate()) > 0) && (sys_srate != out_srate))
                {
                    if ((sess_srate != sys_srate) && !AudioRecorderJava.checkAndSetParams(sess, sys_srate))
                    	return AudioRecorderJava.checkAndSetParams(sess, -1);
                }
                else if (!chk)
                	return AudioRecorderJava.checkAndSetParams(sess, -1);
                if (sess_srate != sess.getParams().sampleRate)
                	return true;
            }
			return AudioRecorderJava.checkAndSetParams(sess, -1);
		}

		private final void checkOutput()
		{
			checkOutput(true);
		}

		/**
		 * Chooses and applies output params. The SCO headset uses 8000. A2DP uses the player's
		 * initial rate, replaced by 16000 when unset or, outside low latency, above 16000: initial
		 * 48000 gives 16000, 0 gives 16000. Other devices on API N+ without low latency try
		 * defaults first, except the four wired or speaker types. Failing that, low latency
		 * prefers the system rate with its frames per buffer and falls back to the player rate,
		 * and the reverse order applies otherwise; no rate at all throws.
		 */
		private boolean checkOutputDevice(AudioSession sess)
		{
			AudioConfig cfg = AudioConfig.getInstance();
			int fpb = -1;
            int srate = sess.isUsable() ? sess.getParams().sampleRate : -1;
			boolean lowLatency = cfg.getSystemLowLatency();
			switch (sess.device().getTypeOut())
			{
			case BLUETOOTH_HEADSET:
				return (srate == 8000) || AudioPlayerJava.setParams(sess, 8000, -1);
			case BLUETOOTH_HEADPHONES:
			{
				int initSR = m_player.getInitialSamplerate();
				if ((initSR <= 0) || !lowLatency && (initSR > 16000))
					initSR = 16000;
				return (srate == initSR) || AudioPlayerJava.setParams(sess, initSR, -1);
			}
			default:
			{
				boolean chk = false;
				if (!lowLatency && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N))
				{
					switch (sess.device().getTypeOut())
					{
					case WIRED_HEADSET:
					case SPEAKERPHONE:
					case WIRED_HEADPHONES:
					case QUIET_SPEAKER:
						chk = false;
						break;
					default:
						chk = AudioPlayerJava.checkAndSetParams(sess, -1, -1);
						break;
					}
				}
				if (!chk)
				{
					cfg.getSystemOutputSampleRate();
					cfg.getSystemOutputFramesPerBuffer();
	
					int lrate;
	                if (lowLatency)
	                {
	                    lrate = cfg.getSystemOutputSampleRate();
	                    if (lrate > 0)
	                    	fpb = cfg.getSystemOutputFramesPerBuffer();
	                    else
	                        lrate = m_player.getInitialSamplerate();
	                }
	                else
	                {
	                    lrate = m_player.getInitialSamplerate();
	                    if (lrate <= 0)
	                    {
	                    	lrate = cfg.getSystemOutputSampleRate();
	                    	if (lrate > 0)
	                    		fpb = cfg.getSystemOutputFramesPerBuffer();
	                    }
	                }
					if (lrate <= 0)
						throw new IllegalStateException("Samplerate is undefined");
					chk = (srate == lrate) || AudioPlayerJava.setParams(sess, lrate, fpb);
				}
				return chk;
			}
			}
		}

		private final void checkSendHardwareStates()
		{
			if (m_sendStates)
				sendHardwareStates();
		}
	
		/**
		 * Central selection pass, called after most events. It runs only while RUNNING and defers
		 * to a queued task. An output in starting or stopping state with no task is inconsistent
		 * and throws. Best-device candidates are read only after Bluetooth profiles settle and are
		 * cleared every pass, so each candidate is acted on once.
		 */
		private void checkSwitchDevices()
		{
		    if (m_sessionActive != SessState.RUNNING)
		        return;
	
		    if (m_taskList.checkHeadTask())
			{
		    	checkSendHardwareStates();
				return;
			}
		
			boolean inDevExists = inDevExists(), outDevExists = outDevExists();
			if (outDevExists && (m_sOutput.isStopping() || m_sOutput.isStarting()))
				throw new IllegalStateException("No tasks when starting " + m_sOutput.isStarting() + ", stopping " + m_sOutput.isStopping() + " dev " + m_sOutput.device());
	
			if (!m_autoSwitchBestDevice)
			{
				checkFirstSession();
				return;
			}
		
			AudioDeviceDescriptor out_dev = null, in_dev = null;
			boolean devReady = m_bluetoothControl.profilesSettled();
			if (devReady)
			{
				if (outDevExists)
					out_dev = m_bestOutDev.getBestDevice(m_sOutput);
				if (inDevExists)
					in_dev = m_bestInDev.getBestDevice(m_sInput);
			}
		
	
			m_bestOutDev.clear();
			m_bestInDev.clear();
	
	        // Paired devices cannot be switched one direction at a time. If either side of a new
	        // output/input choice is paired, the input choice is dropped; with no input choice, an
	        // input paired on either side is destroyed so it can follow the new output.
	        if (out_dev != null)
	        {
	            if (in_dev != null)
	            {
	            	if (in_dev.hasComplementary() || out_dev.hasComplementary())
	            		in_dev = null;
				}
	        	else if (inDevExists() && (m_sInput.device().hasComplementary() || out_dev.hasComplementary()))
				    destroyInputSession();
	        }

	        // Output is switched before input, so the input choice can follow the new output.
	        if (out_dev != null)
	            switchAudioOut(out_dev.getId());
	        if (in_dev != null)
	            switchAudioIn(in_dev.getId());
	
			// Fills in missing sessions and pending starts unless an output operation is recent.
			// With no native audio source and no output, an output is created only when the
			// default output is paired, since its mic needs it.
			if ((!outDevExists() || m_player.isStartPending() || !inDevExists() || m_recorder.isStartPending()) && !hasRecentOutputOperation())
			{
				AudioDeviceDescriptor prevIn = inDevExists() ? m_sInput.device() : null,
						prevOut = outDevExists() ? m_sOutput.device() : null;
		
				final int operType = (hasAudioSource() || outDevExists()) ? 1 : 0;
	            if (operType == 0)
	            {
	                AudioDeviceDescriptor dv = getNextDevice(new AudioDevicesManager.DeviceFilter(AudioSession.DIRECTION_OUT));
	                if ((dv != null) && dv.hasComplementary())
	            		checkOutput();
	            }
	            else if (operType != 0)
				{
	            	checkOutput();
	            }
				checkInput();
				if (inDevExists())
					queueNotifyActiveDevChanged(AudioSession.DIRECTION_IN, prevIn, m_sInput.device(), true);
				if (outDevExists())
					queueNotifyActiveDevChanged(AudioSession.DIRECTION_OUT, prevOut, m_sOutput.device(), true);
			}
			checkSendHardwareStates();
		}
	
		/**
		 * Clearing also resets the outer mirror, so getCurrentDevice sees the change.
		 */
		private final void clearInputSession()
		{
			if (m_sInput != null)
			{
				m_sInput = null;
				AudioHelper.this.m_sInput.set(null);
			}
		}

		private final void clearOutputSession()
		{
			if (m_sOutput != null)
			{
				m_sOutput = null;
				AudioHelper.this.m_sOutput.set(null);
			}
		}

		/**
		 * With null, it picks the current output's complement or else the next non-complementary
		 * input, and fails if there is none. It throws if the device is unusable or the current
		 * input is not idle. For a paired device, the matching output is created first and the
		 * player requested; a different output in use throws. A failed params probe invalidates
		 * the device and returns false.
		 */
		private final boolean createInputSession(AudioDeviceDescriptor dd)
		{
			final int devType = AudioSession.DIRECTION_IN;
			AudioSession sess;
			if (dd == null)
			{
				if (outDevExists() && m_sOutput.device().hasComplementary())
					dd = m_sOutput.device().getComplementary();
				else
				{
					dd = getNextDevice(new AudioDevicesManager.DeviceFilter(devType, -1, AudioDevicesManager.DeviceFilterFlags.NONCOMPLEMENTARY));
					if (dd == null)
						return false;
				}
			}
			if (!isUsableIn(dd))
				throw new IllegalStateException("Dev unusable " + dd.description);
			if (inDevExists() && !m_sInput.isIdle())
				throw new IllegalStateException("Not idle dev: " + m_sInput.device() + " expected dev: " + dd);
			if (dd.hasComplementary())
    		{
    			final AudioDeviceDescriptor compl = dd.getComplementary(); 
				if (!outDevExists())
				{
					if (!createOutputSession(compl))
    					return false;
    				m_player.requestCreate();
    				checkOutput();
    			}
    			else if (compl.getId() != m_sOutput.device().getId())
    				throw new IllegalStateException("Non-complementary " + "output device in use: " + m_sOutput.device() + " input: " + dd);
    		}
			sess = AudioSession.createInput(dd, m_engineType);
			if (!sess.isUsable())
			{
				if (!checkInputDevice(sess))
				{
					dd.invalidate();
					return false;
				}
			}
			setInputSession(sess);
			return true;
		}

		/**
		 * With null, it takes the next selectable output. It throws on an unusable device or a
		 * non-idle current output. A failed params probe invalidates the device so later
		 * selections skip it.
		 */
		private final boolean createOutputSession(AudioDeviceDescriptor dd)
		{
			final int devType = AudioSession.DIRECTION_OUT;
	
			if (dd == null)
			{
				dd = getNextDevice(new AudioDevicesManager.DeviceFilter(devType));
				if (dd == null)
					return false;
			}
			if (!isUsableOut(dd))
				throw new IllegalStateException("Dev unusable " + dd.description);
			if (outDevExists() && !m_sOutput.isIdle())
				throw new IllegalStateException("Not idle dev: " + m_sOutput.device() + " expected dev: " + dd);
			final AudioSession session = AudioSession.createOutput(dd, m_engineType);
			if (!session.isUsable())
			{
				if (!checkOutputDevice(session))
				{
					dd.invalidate();
					return false;
				}
			}
			setOutputSession(session);
			return true;
		}

		private boolean createPlayer()
		{
			if (!outDevExists())
				return false;
			if (!m_sOutput.device().isOutput())
				throw new IllegalStateException("Not output device");
			// The player reads and writes through the current output session; the save flag comes
			// from preferences at creation time.
			boolean playerCreated = m_player.create(m_sOutput, getPreferenceHolder().isSaveReceivedAudio());
			// Apply a mute requested before the player existed
			if (playerCreated && m_playerMuted.get())
				m_player.updateMuteState(true);
			return playerCreated;
		}

		private boolean createRecorder()
		{
			if (!inDevExists())
				return false;
			if (!m_sInput.device().isInput())
				throw new IllegalStateException("Not input device");
			// Same pattern as createPlayer, for the recorder on the input session.
			boolean recorderCreated = m_recorder.create(m_sInput, getPreferenceHolder().isSaveMicrophoneAudio());
			// Apply a mute requested before the recorder existed
			if (recorderCreated && m_recorderMuted.get())
				m_recorder.updateMuteState(true);
			return recorderCreated;
		}

		/**
		 * Acts only once neither player nor recorder exists: it resets the audio mode and, for
		 * native engines, notifies the JNI side.
		 */
		private final void destroyBothDirections(boolean stopJavaSrv)
		{
			if (!m_player.isExists() && !m_recorder.isExists())
			{
				if (stopJavaSrv)
					App.getManagers().getAppLogic().getJniManager().ApplyAudioAction(false, 5, 0L);
				mAudioManager.setMode(AudioManager.MODE_NORMAL);
			}
		}

		/**
		 * The recorder is destroyed but its request re-armed: start if it was running or pending,
		 * create otherwise, so it comes back on the next input. The session is cleared only when
		 * idle.
		 */
		private final void destroyInputSession()
		{
			boolean recRestart;
	
			if (m_sessionActive != SessState.IDLE)
			{
				if (m_recorder.isExists())
				{
					recRestart = m_recorder.isRunning() || m_recorder.isStartPending();
					m_recorder.destroy();
					if (recRestart)
						m_recorder.requestStart();
					else
						m_recorder.requestCreate();
					destroyBothDirections(m_sInput.getEngineType().isNative());
				}
			}
			if ((m_sInput != null) && m_sInput.isIdle())
			{
				clearInputSession();
				m_sendStates = true;
			}
		}

		/**
		 * With clearTasks true, a Bluetooth output left stopping gets a STOPDEV task to wait for
		 * confirmation; with false, it is forced idle. The session is cleared only once idle, so a
		 * stopping output stays referenced. Any other leftover state throws.
		 */
		private final void destroyOutputSession(boolean clearTasks)
		{
			if (m_sessionActive != SessState.IDLE)
			{
				if (m_player.isExists())
				{
					destroyPlayer();
					stopOutputDevice();
					destroyBothDirections(m_sOutput.getEngineType().isNative());
					if (m_sOutput.isStopping())
					{
						if (clearTasks)
						{
							scheduleStopOutput(m_sOutput.device());
						}
						else
							m_sOutput.stateIdle();
					}
				}
				if ((m_sOutput != null) && !m_sOutput.isIdle() && !m_sOutput.isStopping())
					throw new IllegalStateException("State " + m_sOutput.getRunState());
			}
			if ((m_sOutput != null) && m_sOutput.isIdle())
			{
				clearOutputSession();
				m_sendStates = true;
			}
		}

		/**
		 * Releases audio focus and re-arms the player like destroyInputSession does for the
		 * recorder. A paired input is destroyed too, since it cannot run without its output.
		 */
		private final void destroyPlayer()
		{
			boolean playerRestart;
			if (m_sessionActive != SessState.IDLE)
			{
				if (m_player.isExists())
				{
					m_focusControl.releaseAudioFocus();
					playerRestart = m_player.isRunning() || m_player.isStartPending();
					m_player.destroy();
					if (playerRestart)
						m_player.requestStart();
					else
						m_player.requestCreate();
					if (inputComplementary())
						destroyInputSession();
				}
			}
		}

		/**
		 * Order matters: true when d1 is d2's complement by id, not the other way round.
		 */
		private final boolean devComplementary(final AudioDeviceDescriptor d1, final AudioDeviceDescriptor d2)
		{
			return (d2.hasComplementary() && (d1.getId() == d2.getComplementary().getId()));
		}

		private boolean devicesEqual(AudioDeviceDescriptor odd, AudioDeviceDescriptor dd)
		{
			boolean x1 = odd != null, x2 = dd != null;
			// Two nulls count as equal, one null as different.
			return x1 != x2 ? false : (x1 ? odd.equals(dd) : true);
		}

		private final boolean hasAudioSource()
		{
			return (m_requiredDirections & HAS_AUDIO_SOURCE) != 0;
		}

		/**
		 * Returns the next selectable device after aflt.next_after_dev_id, or null. The filter
		 * object is modified as the loop advances. For input with an output present, the output's
		 * complement is returned directly, or null if that is the excluded id.
		 */
		private final AudioDeviceDescriptor getNextDevice(AudioDevicesManager.DeviceFilter aflt)
		{
			AudioDeviceDescriptor dd = null;
			int direction = aflt.direction, tgt_did = aflt.next_after_dev_id;
			boolean outDevExists = outDevExists();
			if ((direction == AudioSession.DIRECTION_IN) && outDevExists)
			{
				// Input follows the complementary of the active output device
				dd = m_sOutput.device();
				if (dd.hasComplementary())
				{
					dd = dd.getComplementary();
					return ((dd == null) || (dd.getId() != tgt_did)) ? dd : null;
				}
			}
	
			// Walks adm.getNextDevice until it returns null or repeats the first id it returned.
			// Example: ids 1,2,3 starting after 2, with 3 not ready, gives 3 (skipped) then 1, so
			// 1 is returned. If only 2 is ready, the walk stops on 2, which equals the start id,
			// so null is returned.
			int lcl_did = tgt_did, did = -1;
			boolean bt_chkd = false, bt_works = false;
			while (true)
			{
				aflt.next_after_dev_id = lcl_did;
				dd = adm.getNextDevice(aflt);
				if (dd == null)
					break;
				lcl_did = dd.getId();
				if (did >= 0)
				{
					if (lcl_did == did)
					{
						dd = null;
						break;
					}
				}
				else
					did = lcl_did;
				if (!dd.isReady())
					continue;
				if (direction == AudioSession.DIRECTION_OUT)
				{
					AudioOutDevice atype = dd.getTypeOut();
					if (dd.getOutParams().isSetupFailed())
						continue;
					// A2DP is skipped until the profile exists and settles, and while any wired
					// device is present. Without auto switch it is accepted; with auto switch it
					// is accepted only if no ready SCO headset exists.
					if (atype == AudioOutDevice.BLUETOOTH_HEADPHONES)
					{
						if (!m_bluetoothControl.isA2dpExists() || !m_bluetoothControl.profilesSettled())
							continue;
						if (!bt_chkd)
						{
							bt_chkd = true;
							bt_works = adm.getWiredDevice() != null;
						}
						if (bt_works)
							continue;
						if (!m_autoSwitchBestDevice)
							break;
						AudioDeviceDescriptor btsco_dev = adm.getDevice(AudioOutDevice.BLUETOOTH_HEADSET);
						if ((btsco_dev == null) || !btsco_dev.isReady())
							break;
						continue;
					}
					/*
					 * Do not select out-dev 'headset' without being sure 'sco' does exist.
					 */
					else if (atype == AudioOutDevice.BLUETOOTH_HEADSET && !(m_bluetoothControl.isScoExists() && dd.hasComplementary()))
						continue;
				}
				else
				{
					AudioInDeviceType atype = dd.getTypeIn();
					if (dd.getInParams().isSetupFailed())
						continue;
					/*
					 * Do not select in-devs 'headset' without being sure 'sco' does exist.
					 */
					if ((atype == AudioInDeviceType.BLUETOOTH_HEADSET) &&
							!(m_bluetoothControl.isScoExists() && dd.hasComplementary()))
							continue;
					// A paired input is skipped unless it pairs with the current output.
					if (dd.hasComplementary() && outDevExists && !devComplementary(dd, m_sOutput.device()))
						continue;
				}
				break;
			}
			if (dd != null)
			{
				if (dd.getId() == tgt_did)
					return null;
				// The pairing must match the list entry with the same id, or the list is
				// inconsistent and this throws.
				if (dd.hasComplementary())
				{
					AudioDeviceDescriptor compl = dd.getComplementary();
					AudioDeviceDescriptor compl_orig = adm.getDevice(compl.getId());
					if (compl_orig == null)
						throw new IllegalStateException("Dev's " + dd + " complementary " + compl + " not in list ");
					if (!compl.equals(compl_orig))
						throw new IllegalStateException("Dev's " + dd + " complementary " + compl + " in list " + compl_orig);
				}
			}
			return dd;
		}

		private IPreferenceHolder getPreferenceHolder()
		{
			return App.getManagers().getData().getPreferenceHolder();
		}

		/**
		 * Resolves the device saved in preferences for a direction. An unset or empty entry, an
		 * unknown uuid or a wrong direction gives null.
		 */
		private AudioDeviceDescriptor getSavedDevice(int direction)
		{
			int resid;
			if (direction == AudioSession.DIRECTION_OUT)
				resid = R.string.pr_list_available_speakers_list;
			else if (direction == AudioSession.DIRECTION_IN)
				resid = R.string.pr_list_available_microphone_list;
			else
				return null;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
			String pref = App.getAppContext().getResources().getString(resid);
			String uuid = prefs.getString(pref, "");
			if ((uuid == null) || uuid.isEmpty())
				return null;
			AudioDeviceDescriptor dd = adm.getDeviceByUuid(uuid);
			if ((dd == null) || (((direction == AudioSession.DIRECTION_OUT) && !dd.isOutput()) || ((direction == AudioSession.DIRECTION_IN) && !dd.isInput())))
				return null;
			return dd;
		}

		/**
		 * Returns the saved uuid string, or null when unset or empty.
		 */
		private final String getSavedDeviceUUID(int direction)
		{
			int resid;
			if (direction == AudioSession.DIRECTION_OUT)
				resid = R.string.pr_list_available_speakers_list;
			else if (direction == AudioSession.DIRECTION_IN)
				resid = R.string.pr_list_available_microphone_list;
			else
				return null;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
			String pref = App.getAppContext().getResources().getString(resid);
			String uuid = prefs.getString(pref, null);
			if ((uuid == null) || uuid.isEmpty())
				return null;
			return uuid;
		}

		/**
		 * Only Bluetooth outputs get a 12400 ms start timeout; other types pass -1 to the task
		 * list.
		 */
		private final long getStartTaskTimeout(AudioDeviceDescriptor dd)
		{
			switch (dd.getTypeOut())
			{
			case BLUETOOTH_HEADSET:
			case BLUETOOTH_HEADPHONES:
				return 12400L;
			default:
				return -1;
			}
		}

		/**
		 * Bluetooth stops wait up to 2000 ms for confirmation; other types pass -1.
		 */
		private final long getStopTaskTimeout(AudioDeviceDescriptor dd)
		{
			switch (dd.getTypeOut())
			{
			case BLUETOOTH_HEADSET:
			case BLUETOOTH_HEADPHONES:
				return 2000L;
			default:
				return -1;
			}
		}

		/**
		 * True while the output is starting or stopping and the head task has run for 1 to 1000
		 * ms. Example: 400 ms gives true, so switches are deferred; 1500 ms gives false. It throws
		 * on inconsistent state: starting or stopping without a task, a task with no output, or,
		 * for a settled output, any task other than an idle start task.
		 */
		private final boolean hasRecentOutputOperation()
		{
			boolean res = false;
	
			AudioDevTask task = m_taskList.getTask();
			if (outDevExists())
			{
				long ctime = 0;
				if (m_sOutput.isStarting())
				{
					if (task == null)
						throw new IllegalStateException("Starting without task");
					ctime = task.getRunTime();
				}
				else if (m_sOutput.isStopping())
				{
					if (task == null)
						throw new IllegalStateException("Stopping without task");
					ctime = task.getRunTime();
				}
				else if ((task != null) && (!task.isActionStart() || !task.isIdle()))
					throw new IllegalStateException("Output not in progress. Task " + task);
				res = (ctime > 0) && (ctime <= MAX_RECORD_START_WAIT_TIME);
			}
			else if (task != null)
				throw new IllegalStateException("No output. Task " + task);
			return res;
		}

		private boolean inDevExists()
		{
			// Reads the field once so the check uses one consistent reference.
			AudioSession sess = m_sInput;
			return (sess != null) && !sess.getParams().isInvalid();
		}

		/**
		 * Native engine selection falls back to the Java engine when native audio is broken, and
		 * to OpenSL for AAudio below API O. The echo offset comes from preferences, defaulting to
		 * the device preset. The broadcast receiver is registered only the first time.
		 */
		private void initNativeAudio()
		{
			AudioConfig cfg = AudioConfig.getInstance();
			IPreferenceHolder ports = App.getManagers().getData().getPreferenceHolder();
			AudioEngineType engType = ports.getAudioEngineType();
			if (cfg.isNativeAudioBroken())
				engType = AudioEngineType.java;
			else if (engType == AudioEngineType.aaudio)
			{
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
					engType = AudioEngineType.opensl;
			}
			int ecmOpt = ports.getEchoCancellationMode();
			updateEngineList(engType);
			setEchoMode(ecmOpt);
			m_echoOffset = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt(App.getAppContext().getString(R.string.pr_audio_echo_tune_setting),
					App.getDevPreset().getInteger(DevicePropertyType.ECHO_OFFSET));
			if (m_audioBcastReceiver == null)
			{
				m_audioBcastReceiver = new AudioBroadcastReceiver();
				m_audioBcastReceiver.register(m_audioIntentListener);
			}
		}
	
		private final boolean inputComplementary()
		{
			// True when the input is the current output's complement or is paired itself.
			return inDevExists() && ((outDevExists() && devComplementary(m_sInput.device(), m_sOutput.device())) || m_sInput.device().hasComplementary());
		}

		private boolean isUsableIn(AudioDeviceDescriptor dd)
		{
			return (dd != null) && !dd.getInParams().isInvalid();
		}

		private boolean isUsableOut(AudioDeviceDescriptor dd)
		{
			return (dd != null) && !dd.getOutParams().isInvalid();
		}

		private void notifyActiveDevChanged(final int direction, final AudioDeviceDescriptor ad, final boolean success)
		{
			// The observer set is static and changed from other threads, so iteration holds its
			// lock.
			synchronized (m_devlistListeners)
			{
				for (IDeviceListObserver obs : m_devlistListeners)
				{
					if (direction == AudioSession.DIRECTION_IN)
						obs.inputDeviceChanged(ad, success);
					else
						obs.outputDeviceChanged(ad, success);
				}
			}
		}

		private void notifyDevlistChanged(int change, AudioDeviceDescriptor dd)
		{
			synchronized (m_devlistListeners)
			{
				
				// In Android TV mode, listeners are called in three passes by type:
				// CallAbsPresenter, then DialogFragment, then preference change listeners; others are not
				// called. Passes run only up to the listener count, e.g. with two listeners the
				// third pass is skipped.
				if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
					for (int i=0;i<m_devlistListeners.size();i++) {
						switch (i) {
						case 0:
							for (IDeviceListObserver v : m_devlistListeners) {
								if (v instanceof CallAbsPresenter) {
									v.deviceListChanged(change, dd);
								}
							}
							break;
						case 1:
							for (IDeviceListObserver v : m_devlistListeners) {
								if (v instanceof DialogFragment) {
									v.deviceListChanged(change, dd);
								}
							}
							break;
						case 2:
							for (IDeviceListObserver v : m_devlistListeners) {
								if (v instanceof Preference.OnPreferenceChangeListener) {
									v.deviceListChanged(change, dd);
								}
							}
							break;
						}
					}
				}
				else {
					for (IDeviceListObserver oo : m_devlistListeners)
						oo.deviceListChanged(change, dd);
				}
				
			}
		}

		private final void notifyEcmState()
		{
			// Echo cancel is pushed to native code only while both streams run.
			if (m_player.isRunning() && m_recorder.isRunning())
				App.getManagers().getAppLogic().getJniManager().SetEchoCancel(m_ecmState == AudioSettings.EcmState.ECM_ON);
		}

		private final void notifyStreamStarted(boolean output)
		{
			// Tells native code a stream started, then reapplies echo cancel now that both may be
			// running.
			App.getManagers().getAppLogic().getJniManager().ApplyAudioAction(output, 3, 0L);
			notifyEcmState();
		}

		private boolean outDevExists()
		{
			AudioSession sess = m_sOutput;	// For multithreading
			return (sess != null) && !sess.getParams().isInvalid();
		}

		/**
		 * Only handled while RUNNING. On a loss, a pending stop is completed, and a pending start
		 * is rebuilt as a fresh idle session of the same device; both drop their task. With no
		 * task, a paired output is rebuilt likewise. Streams that lost focus are stopped and
		 * re-armed to start.
		 */
		private void processAudioFocusChange(int focusChange)
		{
			if (m_sessionActive != SessState.RUNNING)
				return;
			switch (focusChange)
			{
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				if (outDevExists())
				{
					AudioDevTask task = m_taskList.getTask();
	
					if (task != null)
					{
						if (task.isActionStop())
						{
							if (inputComplementary())
								destroyInputSession();
							destroyOutputSession(false);
							m_taskList.popTask();
						}
						else if (task.isActionStart())
						{
							if (inputComplementary())
								destroyInputSession();
							AudioDeviceDescriptor devinf = m_sOutput.device();
							destroyOutputSession(false);
							createOutputSession(devinf);
							m_taskList.popTask();
						}
					}
					else if (inputComplementary())
					{
						destroyInputSession();
						AudioDeviceDescriptor devinf = m_sOutput.device();
						destroyOutputSession(false);
						createOutputSession(devinf);
					}
				}
				
				if (m_recorder.isRunning() && !m_focusControl.hasFocus(m_sInput.getStream()))
				{
				    m_recorder.stop();
	                m_recorder.requestStart();
				}
				if (m_player.isRunning() && !m_focusControl.hasFocus(m_sOutput.getStream()))
				{
				    m_player.stop();
	                m_player.requestStart();
				}
				break;
			// Regaining focus reapplies mode and speaker for the current output, then reruns
			// selection.
			case AudioManager.AUDIOFOCUS_GAIN:
				AudioOutDevice adev = m_sOutput.device().getTypeOut();
				boolean speakerOn = AudioSettings.getSpeakerState(adev);
				int mode = AudioSettings.getAudioMode(adev); 
				mAudioManager.setMode(mode);
				mAudioManager.setSpeakerphoneOn(speakerOn);
				checkSwitchDevices();
				break;
			}
		}

		/**
		 * A successful change to the same device posts nothing; failures are always posted.
		 * Posting delays observers until the current work on the handler finishes.
		 */
		private void queueNotifyActiveDevChanged(int inout, AudioDeviceDescriptor old, AudioDeviceDescriptor active, boolean success)
		{
			if (success && devicesEqual(old, active))
				;
			else
				sendCommand(AudioManagerCommand.NOTIFY_ACTIVE_DEV_CHANGED, inout, success ? 1 : 0, active);
		}

		/**
		 * Builds and probes the new session before tearing down the old one, so a probe failure
		 * leaves the current output as it was. An old output left stopping throws, as this path
		 * expects outputs that stop immediately.
		 */
		private final boolean quickSwitchAudioOutDev(AudioDeviceDescriptor dd)
		{
			if (!isUsableOut(dd))
				return false;
			AudioSession session = AudioSession.createOutput(dd, m_engineType);
			if (!session.isUsable())
			{
				if (!checkOutputDevice(session))
					return false;
			}
			destroyOutputSession(true);
			if (outDevExists() && m_sOutput.isStopping())
				throw new IllegalStateException("Isn't quick");
			setOutputSession(session);
			checkOutput();
			checkSendHardwareStates();
			return true;
		}

        private void removeCommands(final AudioManagerCommand cmd)
		{
			// Commands are posted with their ordinal as the message code, so this drops every
			// queued message of that kind.
			removeMessages(cmd.ordinal());
		}

		/**
		 * Ends any session on the device or its complement, then removes both from the list. A
		 * stopping output is just cleared with its STOPDEV task; a starting one loses its STARTDEV
		 * task and is destroyed. Returns true if anything was removed or ended.
		 */
		private boolean removeDevice(AudioDeviceDescriptor ad)
		{
			boolean compl_exists = false, removed_in = false, removed_out = false;
			AudioDeviceDescriptor compl_ad = ad.getComplementary();
			int	did = ad.getId(),
				compl_did = compl_ad != null ? compl_ad.getId() : -1;
			if ((m_sInput != null) && ((m_sInput.device()).equals(ad) || (m_sInput.device()).equals(compl_ad)))
			{
				destroyInputSession();
				removed_in = true;
			}
			if ((m_sOutput != null) && ((m_sOutput.device()).equals(ad) || (m_sOutput.device()).equals(compl_ad)))
			{
	            if (m_sOutput.isStopping())
	            {
	                clearOutputSession();
	                m_taskList.popTask(AudioDevTask.Action.STOPDEV);
	            }
	            else
	            {
	            	if (m_sOutput.isStarting())
	            		m_taskList.popTask(AudioDevTask.Action.STARTDEV);
	            	destroyOutputSession(false);
	            }
				removed_out = true;
			}
			if (compl_did >= 0)
				compl_exists = adm.removeDevice(compl_did);
			if (adm.removeDevice(did) || compl_exists || removed_in || removed_out)
			{
				m_sendStates = true;
				return true;
			}
			return false;
		}

		private boolean removeInputDevice(AudioInDeviceType type)
		{
			AudioDeviceDescriptor dd = adm.getDevice(type);
			return (dd != null) && removeDevice(dd);
		}

		private boolean removeOutputDevice(AudioOutDevice type)
		{
			AudioDeviceDescriptor dd = adm.getDevice(type);
			return (dd != null) && removeDevice(dd);
		}

		/**
		 * A positive rate is remembered as the player's initial rate. Creation is requested only
		 * if no player exists.
		 */
		private void requestPlayer(int initSrate)
		{
			if (initSrate > 0)
				m_player.setInitialSamplerate(initSrate);
            if (!m_player.isExists())
            {
                m_player.requestCreate();
                checkFirstSession();
            }
		}

	    private void requestRecorder(int initSrate)
	    {
	        if (initSrate > 0)
	            m_recorder.setInitialSamplerate(initSrate);
	        if (!m_recorder.isExists())
	        {
	            m_recorder.requestCreate();
	            checkFirstSession();
	        }
	    }

		/**
		 * Duplicates are ignored. The flag is set even with no session, so a later session sees
		 * the render request; native audio is stopped and the player start requested only while a
		 * session exists.
		 */
		private void requestStartPlayer()
		{
			if (hasAudioSource())
				return;
	
			boolean stopNative = true;
			m_requiredDirections |= HAS_AUDIO_SOURCE;
	
			if (m_sessionActive == SessState.IDLE)
				return;
	
			if (!m_player.isRunning())
			{
				stopNativeAudioConnector(stopNative);
				m_player.requestStart();
				checkFirstSession();
			}
		}

		/**
		 * Unlike requestStartPlayer, this returns before setting the flag when no session exists,
		 * so a capture acquire while idle leaves no trace.
		 */
		private void requestStartRecorder()
		{
			boolean stopNative = false;
			if (m_sessionActive == SessState.IDLE)
				return;
			if ((m_requiredDirections & HAS_AUDIO_DESTINATION) != 0)
				return;
			m_requiredDirections |= HAS_AUDIO_DESTINATION;
			if (!m_recorder.isRunning())
			{
				stopNativeAudioConnector(stopNative);
				m_recorder.requestStart();
				checkFirstSession();
			}
		}

		/**
		 * Drops the start task and the headset pair, leaving the output stopping with a STOPDEV
		 * task if SCO is still up. When no task is at the head and the output is still stopping, a
		 * new start for the same device is queued; an existing input suppresses that.
		 */
		private final void restartBluetoothHeadset()
		{
			AudioDeviceDescriptor dd = m_sOutput.device();
			m_taskList.popTask(AudioDevTask.Action.STARTDEV);
			if (inputComplementary())
				destroyInputSession();
			destroyOutputSession(true);
			if (!m_taskList.checkHeadTask())
			{
				if (inDevExists());
				else if (outDevExists() && m_sOutput.isStopping())
					scheduleStartOutput(dd);
			}
		}

		private final void scheduleStartOutput(AudioDeviceDescriptor dd)
		{
			// Start task for the given device, queued with -1 as its second argument, unlike the 0
			// used by the stop task and the no-argument scheduleStartOutput.
			m_taskList.addTask(new AudioDevTask(AudioDevTask.Action.STARTDEV, AudioSession.DIRECTION_OUT, dd.getId()) , -1, getStartTaskTimeout(dd));
		}

		private final void scheduleStopOutput(AudioDeviceDescriptor dd)
		{
			m_taskList.addTask(new AudioDevTask(AudioDevTask.Action.STOPDEV, AudioSession.DIRECTION_OUT, dd.getId()) , 0, getStopTaskTimeout(dd));
		}
		private void sendAudioOutChangedEvent(int oldStream, int newStream)
		{
			EventBus.getDefault().post(new EventAudioOutChanged(oldStream, newStream));
		}

	    private final void sendHardwareStates()
	    {
			// Sends the active device types, how many valid devices each direction has, whether
			// echo cancel is on, and whether both sessions want it while it is off; then it clears
			// the dirty flag.
			boolean idev_exists = inDevExists(), odev_exists = outDevExists();
	
			int wd_vol = adm.getValidDevicesCount(AudioSession.DIRECTION_OUT),
		    	wd_mic = adm.getValidDevicesCount(AudioSession.DIRECTION_IN);
	
			AudioInDeviceType indev = idev_exists ? m_sInput.device().getTypeIn() : AudioInDeviceType.NONEXISTENT;
			AudioOutDevice volumedev = odev_exists ? m_sOutput.device().getTypeOut() : AudioOutDevice.NONEXISTENT;
	
			boolean bothECM = idev_exists && odev_exists && m_sInput.getParams().echoCancelRequired && m_sOutput.getParams().echoCancelRequired &&
					(m_ecmState == AudioSettings.EcmState.ECM_OFF);
	
			SendStatesToJniHelper.sendAudioCapabilities(indev, volumedev, wd_mic, wd_vol,
	    			m_ecmState == AudioSettings.EcmState.ECM_ON, bothECM);
			m_sendStates = false;
		}

		/**
		 * Built-in echo cancellation is probed once, on the first call. The FORCE_AEC preset
		 * overrides the stored preference to 1, while the built-in flag still follows the
		 * requested value, and mode 2 reports no built-in AEC.
		 */
		private void setEchoMode(int new_pref)
		{
			int old_pref = m_EcmPreference;
			if (old_pref != new_pref)
			{
				if (old_pref < 0)
					m_javaEchoCancellerAvailable = isHaveBuiltInEchoCancellation();
				m_EcmPreference = new_pref;
				if (App.getDevPreset().getBoolean(DevicePropertyType.FORCE_AEC))
					m_EcmPreference = 1;
	            if (new_pref != 2)
	            	AudioHelper.this.mBuiltInEchoCancelHolder.set(m_javaEchoCancellerAvailable);
	            else
	            	AudioHelper.this.mBuiltInEchoCancelHolder.set(false);
				AudioSettings.EcmState old_state = m_ecmState;
				updateEchoCancellationMode();
				if ((m_sessionActive != SessState.IDLE) && (old_state != m_ecmState))
					notifyEcmState();
			}
		}

		private void setEchoOffsetInt(int echo_offset)
		{
			// Native code gets the new offset only during a session; otherwise startAudioSession
			// applies it.
			if (m_echoOffset != echo_offset)
			{
				m_echoOffset = echo_offset;
				if (m_sessionActive != SessState.IDLE)
					App.getManagers().getAppLogic().getJniManager().AudioEchoTune(m_echoOffset);
			}
		}

		private void setInputSession(AudioSession sess)
		{
			if (sess == null)
				throw new IllegalStateException("Null input session");
			// Identity comparison, so reinstalling the same session does not resend states.
			boolean changed = m_sInput != sess;
			if (changed)
			{
				m_sInput = sess;
				AudioHelper.this.m_sInput.set(sess);
				m_sendStates = true;
	            updateEchoCancellationMode();
			}
		}

		private final void setOutputSession(AudioSession sess)
		{
			if (sess == null)
				throw new IllegalStateException("Null output session");
			boolean changed = m_sOutput != sess;
			if (changed)
			{
				m_sOutput = sess;
				AudioHelper.this.m_sOutput.set(sess);
				m_sendStates = true;
	            updateEchoCancellationMode();
			}
			// Runs even when unchanged, but updateOutputStream posts an event only when the stream
			// actually differs.
			updateOutputStream(m_sOutput.getStream());
		}
	
		/**
		 * Mode and speakerphone are applied for every device. Bluetooth outputs stay starting
		 * until their link connects; other devices run at once. Returns false only when SCO cannot
		 * be started.
		 */
		private boolean setupOutputDevice()
		{
			AudioDeviceDescriptor rx = m_sOutput.device();
	
			AudioOutDevice adev = rx.getTypeOut();
			boolean speakerOn = AudioSettings.getSpeakerState(adev);
			int mode = AudioSettings.getAudioMode(adev); 
			boolean connected;
			mAudioManager.setMode(mode);
			mAudioManager.setSpeakerphoneOn(speakerOn);
			switch (adev)
			{
			case BLUETOOTH_HEADSET:
				if (!startBluetoothDev(rx))
					return false;
				connected = m_bluetoothControl.isScoConnected();
				break;
			case BLUETOOTH_HEADPHONES:
				connected = m_bluetoothControl.isA2dpConnected();
				break;
			default:
				m_sOutput.stateRunning();
				return true;
			}
	
			// Bluetooth output waits for its audio link before running
			if (!connected)
			{
				m_sOutput.stateStarting();
				return true;
			}
			m_sOutput.stateRunning();
			return true;
		}

	    /**
	     * Player and recorder are new per session. If A2DP audio is already connected, a stopping
	     * session for it with a STOPDEV task is installed, so playback there is stopped before
	     * call audio starts. The session stays STARTING until checkFirstSession sees the Bluetooth
	     * profiles settled.
	     */
	    private void startAudioSession()
	    {
	        if (m_sessionActive != SessState.IDLE)
	            return;

	        if (m_reinitNativeAudio)
	        {
	            m_reinitNativeAudio = false;
	            initNativeAudio();
	        }
			mRingtonePlayer.release();
	        m_focusControl = AudioFocus.create(mAudioManager, mAfChangeListener);
	        m_player = new AudioPlayer();
	        m_recorder = new AudioRecorder();
	        App.getManagers().getAppLogic().getJniManager().AudioEchoTune(m_echoOffset);
	        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        	if (m_bluetoothControl.isA2dpConnected())
        	{
	            AudioDeviceDescriptor btdev = adm.getDevice(AudioOutDevice.BLUETOOTH_HEADPHONES);
	            if (btdev != null)
	            {
	                m_sOutput = AudioSession.createOutput(btdev, m_engineType);
	                m_sOutput.stateStopping();	// A2DP is running and should be stopped.
	                scheduleStopOutput(btdev);
	            }
        	}
	        m_sessionActive = SessState.STARTING;
	    }

	    /**
	     * Non-Bluetooth devices throw. A paired (SCO) device starts SCO unless it is connected or
	     * connecting; if starting fails, both sides are invalidated and an input on the complement
	     * is destroyed. A2DP only needs the profile to exist.
	     */
	    private boolean startBluetoothDev(final AudioDeviceDescriptor devinf)
		{
			final AudioOutDevice otype = devinf.getTypeOut();
			final int type = otype.toInt();
			if (!AudioDeviceConstants.isBlueTooth(type))
				throw new IllegalStateException("Device not ready " + devinf.toString());
			if (devinf.hasComplementary())
			{
				if (m_bluetoothControl.isScoConnected())
					;
				else if (m_bluetoothControl.isScoConnecting())
					;
				else if (!m_bluetoothControl.startSco())
				{
					AudioDeviceDescriptor cinf = devinf.getComplementary();
					devinf.getOutParams().invalidate(true);
					if (cinf != null)
					{
						if (inDevExists() && m_sInput.device().equals(cinf))
							destroyInputSession();
						cinf.getInParams().invalidate(true);
					}
					return false;
				}
			}
			else if (!m_bluetoothControl.isA2dpExists())
				return false;
			return true;
		}

		/**
		 * Uses the input's complement, or else the next non-complementary output. quiet is passed
		 * on to checkOutput, where false stops it from scheduling a start task.
		 */
		private final boolean startOutputForInput(AudioDeviceDescriptor input_device, boolean quiet)
		{
			AudioDeviceDescriptor odev;
			if (input_device.hasComplementary())
				odev = input_device.getComplementary();
			else
			{
				odev = getNextDevice(new AudioDevicesManager.DeviceFilter(AudioSession.DIRECTION_OUT, -1, AudioDevicesManager.DeviceFilterFlags.NONCOMPLEMENTARY));
			}
	
			if ((odev != null) && isUsableOut(odev))
			{
				if (!createOutputSession(odev))
					return false;
				checkOutput(quiet);
				return true;
			}
			else
				return false;
		}

		/**
		 * The player starts only when the output is running; the recorder only when withInput is
		 * set and it already exists with a start pending.
		 */
		private final void startStreams(boolean withInput)
		{
			if (m_player.isExists() && (m_player.isRunning() || (m_player.isStartPending() && m_player.start())) && m_sOutput.isRunning())
				notifyStreamStarted(true);
			if (withInput && m_recorder.isStartPending() && m_recorder.isExists() && m_recorder.start())
				notifyStreamStarted(false);
		}

		/**
		 * Pending starts are dropped before the sessions are destroyed so no task restarts them.
		 */
		private final void stopAudioChannels()
		{
			m_taskList.removeTasks(AudioDevTask.Action.STARTDEV, AudioSession.DIRECTION_IN);
			m_taskList.removeTasks(AudioDevTask.Action.STARTDEV, AudioSession.DIRECTION_OUT);
			destroyInputSession();
			destroyOutputSession(false);
			m_requiredDirections = 0;
		}

		private void stopAudioManager()
		{
			// Bluetooth is stopped before the session so no callback arrives during teardown.
			m_bluetoothControl.stop();
			stopAudioSession();
	        if (m_audioBcastReceiver != null)
	        {
	            m_audioBcastReceiver.unregister();
	    		m_audioBcastReceiver = null;
	        }
		}
	
	    /**
	     * Teardown order: sessions first, then focus, tasks, player and recorder, so destroy paths
	     * still see live objects. Recorder mute is reset; player mute is kept.
	     */
	    private void stopAudioSession()
	    {
	        if (m_sessionActive == SessState.IDLE)
	            return;
	        destroyInputSession();
	        destroyOutputSession(false);
	        clearOutputSession();
			m_focusControl.releaseAudioFocus();
			m_focusControl = null;
	        m_taskList.clearTaskList();
	        m_recorder = null;
	        m_player = null;
	        m_requiredDirections = 0;
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
	        App.getManagers().getAppLogic().getJniManager().AudioSessionDone();
	        AudioHelper.this.m_recorderMuted.set(false);
	        m_sessionActive = SessState.IDLE;
	    }

		private final void stopNativeAudioConnector(boolean src)
		{
			App.getManagers().getAppLogic().getJniManager().ApplyAudioAction(src, 4, 0L);
		}

		/**
		 * Returns true when no output remains or it settled other than stopping. It returns false
		 * while a Bluetooth output is still stopping, and callers then queue a start task. A
		 * starting output is forced running first so it takes the destroy path.
		 */
		private final boolean stopOutput()
		{
			boolean res;
	
			if (m_sOutput.isStarting())
				m_sOutput.stateRunning();
	
			if (m_sOutput.isRunning())
			{
				destroyOutputSession(true);
				res = !outDevExists();
	        }
			else
	            res = !m_sOutput.isStopping();
			return res;
		}

	    /**
	     * Stops SCO, turns the speakerphone off and restores the current mode. A Bluetooth output
	     * whose link is still up is left stopping for later confirmation; otherwise it goes idle.
	     * Being called on an already stopping session throws.
	     */
	    private final void stopOutputDevice()
		{
			AudioDeviceDescriptor odd = m_sOutput.device();
			switch (odd.getTypeOut())
			{
			case BLUETOOTH_HEADSET:
				m_bluetoothControl.stopSco();
				break;
			default:
				break;
			}
			switch (odd.getTypeOut())
			{
			case SPEAKERPHONE:
				mAudioManager.setSpeakerphoneOn(false);
				break;
			default:
				break;
			}
			mAudioManager.setMode(AudioManager.MODE_CURRENT);
			switch (odd.getTypeOut())
			{
			case BLUETOOTH_HEADSET:
				if (!odd.getOutParams().isInvalid() && !m_sOutput.isIdle() && (m_bluetoothControl.isScoConnected() || m_bluetoothControl.isScoDisconnecting()))
				{
					m_sOutput.stateStopping();
					return;
				}
				break;
			case BLUETOOTH_HEADPHONES:
				if (!odd.getOutParams().isInvalid() && !m_sOutput.isIdle() && (m_bluetoothControl.isA2dpConnected()))
				{
					m_sOutput.stateStopping();
					return;
				}
				break;
			default:
				break;
			}
			if (m_sOutput.isStopping())
				throw new IllegalStateException("Nested stopOutputDevice()");
			m_sOutput.stateIdle();
		}

		/**
		 * A negative id, an invalid target or a recent output operation fails the switch. The
		 * output changes when the pairing differs. Example: speaker output with a new SCO mic
		 * gives change_output true. If the speaker stops at once, the headset output and then the
		 * input are created; otherwise an input STARTDEV task is queued and onTaskStart finishes
		 * the switch.
		 */
		private final void switchAudioIn(int new_did)
		{
	        AudioDeviceDescriptor	indev_new = null,
									indev_old = inDevExists() ? m_sInput.device() : null;
			boolean	switch_failed,
					task_queued;
			if (!hasRecentOutputOperation() && (new_did >= 0))
			{
				if ((indev_old != null) && (indev_old.getId() == new_did))
					return;
				indev_new = adm.getDevice(new_did);
				if ((indev_new == null) || !indev_new.isInput() || !indev_new.isReady() || indev_new.getInParams().isInvalid())
					indev_new = null;
			}
			if (isUsableIn(indev_new))
			{
				destroyInputSession();
				boolean change_output, output_stopped;
				if (outDevExists())
				{
					AudioDeviceDescriptor outdev = m_sOutput.device();
					if (outdev.hasComplementary())
						change_output = !outdev.getComplementary().equals(indev_new);
					else
						change_output = indev_new.hasComplementary();
					output_stopped = change_output ? stopOutput() : true;
				}
				else
				{
					change_output = indev_new.hasComplementary();
					output_stopped = true;
				}
				boolean create_input;
				if (change_output)
				{
					AudioTasksList tl = m_taskList;
					tl.removeTasks(AudioDevTask.Action.STARTDEV, AudioSession.DIRECTION_OUT);
					tl.removeTasks(AudioDevTask.Action.STARTDEV, AudioSession.DIRECTION_IN);
					if (!output_stopped)
					{
						// Input is started by the task once the current output has stopped
						tl.addTask(new AudioDevTask(AudioDevTask.Action.STARTDEV, AudioSession.DIRECTION_IN, indev_new.getId()), -1, getStartTaskTimeout(indev_new));
						switch_failed = false;
						create_input = false;
						task_queued = true;
					}
					else
					{
						switch_failed = !startOutputForInput(indev_new, true);
						task_queued = false;
						create_input = true;
					}
				}
				else
				{
					switch_failed = false;
					task_queued = false;
					create_input = true;
				}
				if (create_input)
				{
					if ((!inDevExists() || (m_sInput.device().getId() != indev_new.getId())) && !createInputSession(indev_new))
						switch_failed = true;
					checkInput();
				}
			}
			else
			{
				m_sendStates = true;
				task_queued = false;
				switch_failed = true;
			}
			checkSendHardwareStates();
			if (switch_failed)
				queueNotifyActiveDevChanged(AudioSession.DIRECTION_IN, null, indev_old, false);
			else if (!task_queued)
				queueNotifyActiveDevChanged(AudioSession.DIRECTION_IN, indev_old, indev_new, true);
		}

		/**
		 * A negative id cycles to the next output after the current one; the same id returns true
		 * at once. A2DP is refused while a wired device is present. The input is stopped when
		 * leaving or entering a pair, or when A2DP is involved and a recorder exists. If the old
		 * output is still stopping, a start task is queued and success is reported only after it
		 * runs.
		 */
		private final boolean switchAudioOut(int new_did)
		{
	        AudioDeviceDescriptor outdev_new = null,
					 		outdev_old = outDevExists() ? m_sOutput.device() : null;
			boolean	switch_failed,
					task_queued;
			if (!hasRecentOutputOperation())
			{
	            if (new_did < 0)
	                outdev_new = getNextDevice(new AudioDevicesManager.DeviceFilter(AudioSession.DIRECTION_OUT, (outdev_old != null) ? outdev_old.getId() : -1, AudioDevicesManager.DeviceFilterFlags.SAME_EMBD_SPEAKER));
	            else
	            {
	            	if ((outdev_old != null) && (outdev_old.getId() == new_did))
	            		return true;
    				outdev_new = adm.getDevice(new_did);
    				if ((outdev_new == null) || !outdev_new.isOutput() || outdev_new.getOutParams().isInvalid() || !outdev_new.isReady() ||
    						(((outdev_new.getTypeOut() == AudioOutDevice.BLUETOOTH_HEADPHONES) ? adm.getWiredDevice() : null) != null))
    					outdev_new = null;
				}
			}
			if (isUsableOut(outdev_new))
			{
				boolean stopInput, stopOutput, a2dpInvolved;
				if (outdev_old != null)
				{
					stopOutput = true;
					if (outdev_old.hasComplementary())
					{
						stopInput = true;
						a2dpInvolved = false;
					}
					else
					{
						stopInput = false;
						a2dpInvolved = outdev_old.getTypeOut() == AudioOutDevice.BLUETOOTH_HEADPHONES;
					}
				}
				else
				{
					stopOutput = false;
					stopInput = false;
					a2dpInvolved = false;
				}
				if (outdev_new.hasComplementary())
				{
					if (inDevExists())
						stopInput = !outdev_new.getComplementary().equals(m_sInput.device());
					else
						stopInput = m_recorder.isCreatePending();
				}
				else
					a2dpInvolved = outdev_new.getTypeOut() == AudioOutDevice.BLUETOOTH_HEADPHONES;
				if (!stopInput && a2dpInvolved)
					stopInput = m_recorder.isExists();
				if (stopInput)
					destroyInputSession();
				// Pending starts are removed even when the stop completed, so stale tasks do not
				// override this switch.
				boolean outputStopped = stopOutput ? stopOutput() : true;
				AudioTasksList tl = m_taskList;
				tl.removeTasks(AudioDevTask.Action.STARTDEV, AudioSession.DIRECTION_OUT);
				tl.removeTasks(AudioDevTask.Action.STARTDEV, AudioSession.DIRECTION_IN);
				if (!outputStopped)
				{
					// The new device is started by the task once the current output has stopped
					if (stopInput && outdev_new.hasComplementary())
						tl.addTask(new AudioDevTask(AudioDevTask.Action.STARTDEV, AudioSession.DIRECTION_IN, outdev_new.getComplementary().getId()), -1, getStartTaskTimeout(outdev_new));
					else
						tl.addTask(new AudioDevTask(AudioDevTask.Action.STARTDEV, AudioSession.DIRECTION_OUT, outdev_new.getId()), -1, getStartTaskTimeout(outdev_new));
					task_queued = true;
					switch_failed = false;
				}
				else if (createOutputSession(outdev_new))
				{
					checkOutput();
					if (stopInput)
						checkInput();
					if (outDevExists())
					{
						if (m_sOutput.isRunning() && (m_sOutput.device().getTypeOut() == AudioOutDevice.QUIET_SPEAKER))
							m_quietSpeakerEnabledManually = true;
						switch_failed = false;
					}
					else
						switch_failed = true;
					task_queued = false;
				}
				else
				{
					switch_failed = true;
					task_queued = false;
				}
			}
			else
			{
				m_sendStates = true;
				switch_failed = true;
				task_queued = false;
			}
			checkSendHardwareStates();
			if (switch_failed)
				queueNotifyActiveDevChanged(AudioSession.DIRECTION_OUT, null, outdev_old, false);
			else if (!task_queued)
				queueNotifyActiveDevChanged(AudioSession.DIRECTION_OUT, outdev_old, outdev_new, true);
			return !switch_failed;
		}

		/**
		 * A running output clears the failed marks on the Bluetooth devices so later selections
		 * retry them.
		 */
		private final void unmarkBluetoothDevices()
        {
			if (m_bluetoothControl.isRunning())
			{
				AudioDeviceDescriptor rx = adm.getDevice(AudioOutDevice.BLUETOOTH_HEADPHONES);
		
		        if ((rx != null) && rx.getOutParams().isSetupFailed())
		            rx.resetFailedState();
				rx = adm.getDevice(AudioOutDevice.BLUETOOTH_HEADSET);
		        if ((rx != null) && rx.getOutParams().isSetupFailed())
		            rx.resetFailedState();
				rx = adm.getDevice(AudioInDeviceType.BLUETOOTH_HEADSET);
		        if ((rx != null) && rx.getInParams().isSetupFailed())
		            rx.resetFailedState();
			}
        }

		/**
		 * Example: preference 0 with both sessions requiring echo cancel gives ON; it drops to OFF
		 * when both engines are Java and no built-in canceller exists. Preference 1 skips the
		 * requirement check but not the Java fallback.
		 */
		private void updateEchoCancellationMode()
		{
		    boolean indev_exists = inDevExists(), outdev_exists = outDevExists();
		    AudioSettings.EcmState old_state = m_ecmState;
		    int ecmPref = m_EcmPreference;
		    if (ecmPref == 2)
		    	m_ecmState = AudioSettings.EcmState.ECM_OFF;
		    else
		    {
			    if ((ecmPref == 1) ||
						!((indev_exists && !m_sInput.getParams().echoCancelRequired) || (outdev_exists && !m_sOutput.getParams().echoCancelRequired)))
					m_ecmState = AudioSettings.EcmState.ECM_ON;
			    else
			    	m_ecmState = AudioSettings.EcmState.ECM_OFF;
		    }
            if (m_ecmState == AudioSettings.EcmState.ECM_ON)
            	if (outdev_exists && !m_sOutput.getEngineType().isNative() &&
                    indev_exists && !m_sInput.getEngineType().isNative() &&
		    		!m_javaEchoCancellerAvailable)
                	m_ecmState = AudioSettings.EcmState.ECM_OFF;
		    if (old_state != m_ecmState)
		            m_sendStates = true;
		}

		/**
		 * A new engine resets the devices' checked params, so they are probed again for it.
		 */
		private boolean updateEngineList(AudioEngineType engineType)
		{
			if (m_engineType != engineType)
			{
				m_engineType = engineType;
				AudioHelper.this.m_engineType.set(engineType);
				adm.resetCheckState();
				return true;
			}
			return false;
		}

		/**
		 * Near the face, speakerphone moves to quiet speaker. Away from it, quiet speaker returns
		 * to speakerphone only if it was switched automatically.
		 */
		private void updateFaceProximityStrategy(boolean mode)
		{
	        if (mode != m_faceProximity)
	        {
	            m_faceProximity = mode;
	            adm.mFaceProximity.set(mode);
	            if ((m_sessionActive == SessState.RUNNING) && outDevExists())
	            {
	                if (mode)
	                {
	                    if (m_sOutput.device().getTypeOut() == AudioOutDevice.SPEAKERPHONE)
	                    {
	                    	AudioDeviceDescriptor quiet = adm.getDevice(AudioOutDevice.QUIET_SPEAKER);
	                        if ((quiet != null) && quickSwitchAudioOutDev(quiet))
	                            m_quietSpeakerEnabledManually = false;
	                    }
	                }
	                else if ((m_sOutput.device().getTypeOut() == AudioOutDevice.QUIET_SPEAKER) && !m_quietSpeakerEnabledManually)
	                {
	                	AudioDeviceDescriptor speaker = adm.getDevice(AudioOutDevice.SPEAKERPHONE);
	                    if (speaker != null)
	                        quickSwitchAudioOutDev(speaker);
	                }
	            }
	        }
		}

		private void updateMuteState(boolean isPlayer)
		{
			// Reads the atomic when handled, so rapid toggles settle on the latest value.
			if (m_sessionActive != SessState.IDLE)
			{
				if (isPlayer)
					m_player.updateMuteState(m_playerMuted.get());
				else
					m_recorder.updateMuteState(m_recorderMuted.get());
			}
		}

	    private void updateOutputStream(int s)
	    {
	    	int old = m_currOutputStream;
	    	if (old != s)
	    	{
	    		sendAudioOutChangedEvent(old, s);
	    		m_currOutputStream = s;
	    	}
	    }

		/**
		 * msg.what is the command ordinal. notify is set only for commands that the shown code
		 * sends with sendCommandWait, whose msg.obj is the AtomicBoolean rendezvous.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			final AudioManagerCommand cmd = AudioManagerCommand.values()[msg.what];
			boolean	notify = false;
			switch (cmd)
			{
			case NATIVE_AUDIO_DESTINATION_CREATED:
				requestStartRecorder();
				break;
	
			case NATIVE_AUDIO_SOURCE_CREATED:
				requestStartPlayer();
				break;
	
			// Releasing capture tears down both directions and clears all required flags.
			case NATIVE_AUDIO_DESTINATION_RELEASED:
				if (m_sessionActive != SessState.IDLE)
				{
					stopAudioChannels();
				}
				notify = true;
				break;
	
			// Releasing render drops the player only when the input is not paired; a paired input
			// keeps the output.
			case NATIVE_AUDIO_SOURCE_RELEASED:
				if (m_sessionActive != SessState.IDLE)
				{
					if (hasAudioSource() && !(inputComplementary()))
					{
						m_requiredDirections &= ~HAS_AUDIO_SOURCE;
						if (m_player.isExists())
						{
							destroyPlayer();
							stopOutputDevice();
						}
						m_player.clearRequests();
					}
				}
				notify = true;
				break;
	
			case UPDATE_FACE_PROXIMITY_STRATEGY:
				updateFaceProximityStrategy(msg.arg1 != 0);
				break;
	
			case SWITCH_AUDIO_IN_DEVICE:
				switchAudioIn(msg.arg1);
				break;
	
			case SWITCH_AUDIO_OUT_DEVICE:
				switchAudioOut(msg.arg1);
				break;
	
			case ADD_AUDIO_DEVICE:
				boolean in_changed = false,
						out_changed = false;
				// arg1 is the direction; msg.obj is a descriptor here but a type enum for
				// REMOVE_AUDIO_DEVICE.
				if (msg.arg1 == AudioSession.DIRECTION_OUT)
					out_changed = addOutputDevice((AudioDeviceDescriptor)msg.obj);
				else
					in_changed = addInputDevice((AudioDeviceDescriptor)msg.obj);
				if (!(in_changed || out_changed))
					break;
				checkSwitchDevices();
				break;
	
			case REMOVE_AUDIO_DEVICE:
				in_changed = false;
				out_changed = false;
				if (msg.arg1 == AudioSession.DIRECTION_OUT)
					out_changed = removeOutputDevice((AudioOutDevice)msg.obj);
				else
					in_changed = removeInputDevice((AudioInDeviceType)msg.obj);
				if (!(in_changed || out_changed))
					break;
				checkSwitchDevices();
				break;
	
			case RELEASE_AUDIO_TASK:
	        	mRingtonePlayer.release();
	        	break;
			case RUN_AUDIO_TASK:
				// Ringtones play only with no call session.
				if (m_sessionActive == SessState.IDLE)
					mRingtonePlayer.play((AudioTask)msg.obj);
				break;
	
			case STOP_AUDIO_SESSION:
				stopAudioSession();
				break;
	
			case START_AUDIO_SESSION:
				startAudioSession();
				break;
	
			case REQ_REINIT:
				m_reinitNativeAudio = true;
				break;
	
			case REQ_PLAYER:
				// Player and recorder requests start a session implicitly if none exists.
				startAudioSession();
				requestPlayer(msg.arg1);
				break;
	
			case REQ_RECORDER:
				startAudioSession();
				requestRecorder(msg.arg1);
				break;
	
	        case NOTIFY_DEVLIST_CHANGED:
	            notifyDevlistChanged(msg.arg1, (AudioDeviceDescriptor)msg.obj);
	            break;

	        case NOTIFY_ACTIVE_DEV_CHANGED:
	            notifyActiveDevChanged(msg.arg1, (AudioDeviceDescriptor)msg.obj, msg.arg2 > 0);
	            break;
	
	        case AUDIOFOCUS_CHANGE:
	            processAudioFocusChange(msg.arg1);
	            break;
	
	        case SET_ECHO_MODE:
	            setEchoMode(msg.arg1);
	            break;
	
	        case SET_ECHO_OFFSET:
	            setEchoOffsetInt(msg.arg1);
	            break;
	
	        case MUTE_STATE:
	        	updateMuteState(msg.arg1 > 0);
	            break;
	
			case STOP_AUDIO_MANAGER:
				stopAudioManager();
				notify = true;
				break;
			}
			// Wake up the caller waiting in sendCommandWait()
			if (notify)
			{
				// Setting the flag under the lock before notify lets a waiter that has not reached
				// wait yet see it and skip waiting.
				AtomicBoolean rndv = (AtomicBoolean)msg.obj;
				synchronized (rndv)
				{
					rndv.set(true);
					rndv.notify();
				}
			}
		}
	
		public boolean sendCommand(final AudioManagerCommand cmd)
		{
			return sendMessage(obtainMessage(cmd.ordinal()));
		}
	
		public boolean sendCommand(final AudioManagerCommand cmd, int arg0)
		{
			return sendMessage(obtainMessage(cmd.ordinal(), arg0, 0));
		}
		public boolean sendCommandDelay(final AudioManagerCommand cmd, long delay)
		{
			return sendCommandDelay(cmd.ordinal(), delay);
		}
		/**
		 * A delay of 0 or less posts immediately.
		 */
		private boolean sendCommandDelay(final int cmd, long delay)
		{
			Message msg = obtainMessage(cmd);
			return delay > 0 ? sendMessageDelayed(msg, delay) : sendMessage(msg);
		}

		public boolean sendCommand(final AudioManagerCommand cmd, final Object data)
		{
			return sendMessage(obtainMessage(cmd.ordinal(), data));
		}
	
		public boolean sendCommand(final AudioManagerCommand cmd, int arg0, int arg1, final Object data)
		{
			return sendMessage(obtainMessage(cmd.ordinal(), arg0, arg1, data));
		}
	
		/**
		 * Blocks the caller until the handler processes cmd. It returns false if posting failed or
		 * the wait was interrupted. The flag is checked inside the lock so a notify that arrives
		 * before the wait is not lost.
		 */
		public boolean sendCommandWait(AudioManagerCommand cmd)
		{
			boolean res = true;
			AtomicBoolean rndv = new AtomicBoolean(false);
			if (sendMessage(obtainMessage(cmd.ordinal(), rndv)))
			{
				synchronized (rndv)
				{
					try
					{
						if (!rndv.get())
							rndv.wait();
					} catch (InterruptedException e)
					{
						res = false;
					}
				}
			}
			else
				res = false;
			return res;
		}

		/**
		 * Loops while player creation is pending. Each pass picks an output, drops a mismatched
		 * input, needs audio focus, and creates the player. If device setup fails, the device is
		 * marked failed and cleared, and the next pass picks another output because getNextDevice
		 * skips failed ones. delayed lets a starting Bluetooth output queue its start task.
		 */
		private final void checkOutput(boolean delayed)
		{
		    if (m_sessionActive != SessState.RUNNING)
		        return;
		
		    while (m_player.isCreatePending())
		    {
		    	if (!outDevExists() && !createOutputSession(null))
		    		return;
		
		    	if (inDevExists())
				{
		    		if (m_sInput.device().hasComplementary() != m_sOutput.device().hasComplementary() ||
		    			(m_sOutput.device().hasComplementary() && (m_sOutput.device().getComplementary().getId() != m_sInput.device().getId())))
					    destroyInputSession();
		    	}
		        mAudioManager.setMode(AudioManager.MODE_NORMAL);
		        if (!m_focusControl.hasFocus(m_sOutput.getStream()) &&
		            (m_focusControl.requestAudioFocus(m_sOutput.getStream()) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED))
		            return;
		
				if (!inDevExists() && m_sOutput.device().hasComplementary())
		    		checkInput();
		        if (!createPlayer())
		            return;
		        if (!setupOutputDevice())
		        {
		            stopOutputDevice();
		            m_sOutput.device().getOutParams().markFailed();
		            destroyPlayer();
		            clearOutputSession();
		        }
		        else
		        {
		            if (m_sOutput.device().hasComplementary())
		                m_player.requestStart();
		            if (m_sOutput.isStarting() && delayed)
		                scheduleStartOutput();
		        }
		    }
			// Streams start when the output runs, or earlier when the input is not its complement;
			// a paired recorder also starts with a pending player.
			boolean audio_out_complementary = inDevExists() && outDevExists() && devComplementary(m_sInput.device(), m_sOutput.device());
			if (outDevExists())
	        {
				if (m_player.isStartPending() && (m_sOutput.isRunning() || !audio_out_complementary))
					startStreams(audio_out_complementary || (m_recorder.isExists() && m_recorder.isStartPending()));
	            if (m_sOutput.isRunning())
					unmarkBluetoothDevices();
	        }
		}

		/**
		 * Queues the start wait for the current output with the device's timeout.
		 */
		private final void scheduleStartOutput()
		{
			AudioDeviceDescriptor dd = m_sOutput.device();
			m_taskList.addTask(new AudioDevTask(AudioDevTask.Action.STARTDEV, AudioSession.DIRECTION_OUT, dd.getId()) , 0, getStartTaskTimeout(dd));
		}
	}

	/**
	 * Ordinals serve as message codes and are mapped back with values(), so both sides always
	 * agree on the mapping.
	 */
	public enum AudioManagerCommand
	{
		NATIVE_AUDIO_SOURCE_CREATED,
		NATIVE_AUDIO_SOURCE_RELEASED,
		NATIVE_AUDIO_DESTINATION_CREATED,
		NATIVE_AUDIO_DESTINATION_RELEASED,
		UPDATE_FACE_PROXIMITY_STRATEGY,
		SWITCH_AUDIO_IN_DEVICE,
		SWITCH_AUDIO_OUT_DEVICE,
		ADD_AUDIO_DEVICE,
		REMOVE_AUDIO_DEVICE,
		RELEASE_AUDIO_TASK,
		RUN_AUDIO_TASK,
		START_AUDIO_SESSION,
		STOP_AUDIO_SESSION,
		REQ_REINIT,
		REQ_PLAYER,
		REQ_RECORDER,
		NOTIFY_DEVLIST_CHANGED,
		NOTIFY_ACTIVE_DEV_CHANGED,
		AUDIOFOCUS_CHANGE,
		SET_ECHO_MODE,
		SET_ECHO_OFFSET,
		MUTE_STATE,
		STOP_AUDIO_MANAGER
	}

	public enum SessState
	{
		IDLE,
		STARTING,
		RUNNING;
	}

	/**
	 * Static, so observers are shared across instances; every access locks the set itself.
	 */
	private static HashSet<IDeviceListObserver> m_devlistListeners = new HashSet<>();
	private static final String TAG = "AudioHelper";
	
	private AudioManagerHandler m_audio_manager_handler;
    private AtomicReference<AudioEngineType> m_engineType = new AtomicReference<>(AudioSettings.getDefaultEngineType());

	/**
	 * Rounds nanoseconds to the nearest millisecond, halves away from zero. Example: 1,499,999 ns
	 * gives 1, 1,500,000 gives 2, and -1,500,000 gives -2.
	 */
	public static long getTimeMs()
	{
		long t = System.nanoTime();
		return (t < 0
				? (t - 500000L)/1000000L
				: (t + 500000L)/1000000L);
	}

	/**
	 * Check for built-in echo cancellation
	 *
	 * @return true if we can use only built-in echo cancellation
	 */
	private static boolean isHaveBuiltInEchoCancellation()
	{
	    return EchoCancelerManager.create().isUsable();
	}

	@Override
	public void addDevListListener(IDeviceListObserver devListener)
	{
		// Guarded by the same lock the handler holds while notifying.
		synchronized (m_devlistListeners)
		{
			if (!m_devlistListeners.contains(devListener))
				m_devlistListeners.add(devListener);
		}
	}

	@Override
	public boolean defineIfSilentModeSetting()
	{
		// Если стоит режим рингтона RINGER_MODE_SILENT из настроек
		int ringer_mode = getRingerMode();
		return ringer_mode == AudioManager.RINGER_MODE_SILENT;
	}

	@Override
	public void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public void configureManager()
	{
	}

	@Override
	public List<AudioDeviceDescriptor> getAudioDevicesList(int direction)
	{
		// Refreshes the list on the calling thread before reading it.
		m_audio_manager_handler.adm.initDevicesList();
		return m_audio_manager_handler.adm.getDevicesList(direction);
	}

	public AudioDevicesManager getAudioDevicesManager()
	{
		return m_audio_manager_handler.adm;
	}

	@Override
	public AudioDeviceDescriptor getCurrentDevice(int direction)
	{
		// Reads the atomic mirrors. No session, or one whose params are unusable, gives null; an
		// unknown direction throws.
		AudioSession session;
		switch (direction)
		{
		case AudioSession.DIRECTION_IN:
			session = m_sInput.get();
			break;
		case AudioSession.DIRECTION_OUT:
			session = m_sOutput.get();
			break;
		default:
			throw new IllegalStateException("Direction " + direction);
		}
		return session != null && session.isUsable() ? session.device() : null;
	}

	@Override
	public AudioDeviceDescriptor getDeviceByUuid(String uuid)
	{
		m_audio_manager_handler.adm.initDevicesList();
		return m_audio_manager_handler.adm.getDeviceByUuid(uuid);
	}

	@Override
	public AudioEngineType getEngineType()
	{
        return m_engineType.get();
	}

	/**
	 * Written by the mute calls from any thread and read by the handler when it creates or updates
	 * the player and recorder.
	 */
	private final AtomicBoolean m_playerMuted = new AtomicBoolean(false);
	private final AtomicBoolean m_recorderMuted = new AtomicBoolean(false);

	@Override
	public boolean getMuteState(boolean player) {
		return player ? m_playerMuted.get() : m_recorderMuted.get();
	}

	@Override
	public boolean isRunning()
	{
		return true;
	}

	@Override
	public int getOutputStream()
	{
		AudioSession session = m_sOutput.get();
		return session != null ? session.getStream() : Integer.MIN_VALUE;
	}

	private final AtomicInteger mRingerModeHolder = new AtomicInteger(AudioManager.RINGER_MODE_NORMAL);

	@Override
	public int getRingerMode()
	{
		return mRingerModeHolder.get();
	}

	@Override
	public void hardwareAudioCaptureAcquire()
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.NATIVE_AUDIO_DESTINATION_CREATED);
	}

	@Override
	public void hardwareAudioCaptureReleaseSync()
	{
		m_audio_manager_handler.sendCommandWait(AudioManagerCommand.NATIVE_AUDIO_DESTINATION_RELEASED);
	}

	@Override
	public void hardwareAudioRenderAcquire()
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.NATIVE_AUDIO_SOURCE_CREATED);
	}

	@Override
	public void hardwareAudioRenderReleaseSync()
	{
		m_audio_manager_handler.sendCommandWait(AudioManagerCommand.NATIVE_AUDIO_SOURCE_RELEASED);
	}

	@Override
	public boolean isAudioHeadSetPresents()
	{
		return m_audio_manager_handler.adm.isHeadsetPresent();
	}

	private final AtomicBoolean mBuiltInEchoCancelHolder = new AtomicBoolean(false);

	@Override
	public boolean isBuiltInEchoCancellation()
	{
		return mBuiltInEchoCancelHolder.get();
	}

	@Override
	public void mutePlayer(boolean mute)
	{
		// compareAndSet posts only on a real change. arg1 1 selects the player, 0 the recorder.
		if (m_playerMuted.compareAndSet(!mute, mute))
			m_audio_manager_handler.sendCommand(AudioManagerCommand.MUTE_STATE, 1);
	}

	@Override
	public void muteRecorder(boolean mute)
	{
		if (m_recorderMuted.compareAndSet(!mute, mute))
			m_audio_manager_handler.sendCommand(AudioManagerCommand.MUTE_STATE, 0);
	}

	@Override
	public void releaseAudioTask()
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.RELEASE_AUDIO_TASK);
	}

	@Override
	public void removeDevListListener(IDeviceListObserver devListener)
	{
		synchronized (m_devlistListeners)
		{
			m_devlistListeners.remove(devListener);
		}
	}

	@Override
	public void reqReinitNativeAudio()
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.REQ_REINIT);
	}

	@Override
	public void requestPlayer(int initSRate)
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.REQ_PLAYER, initSRate);
	}

	@Override
	public void requestRecorder(int initSRate)
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.REQ_RECORDER, initSRate);
	}

	@Override
	public void runAudioTask(AudioTask audioTask)
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.RUN_AUDIO_TASK, audioTask);
	}

	@Override
	public void setEchoCancellerMode(int ecmOpt)
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.SET_ECHO_MODE, ecmOpt);
	}

	@Override
    public void setEchoOffset(int echoOffset)
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.SET_ECHO_OFFSET, echoOffset);
	}

	@Override
	public void setFaceProximity(boolean face_proximity)
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.UPDATE_FACE_PROXIMITY_STRATEGY, face_proximity ? 1 : 0);
	}

	@Override
	public void startAudioSession()
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.START_AUDIO_SESSION);
	}

	@Override
	public void startManager()
	{
		// The thread is started before getLooper so the looper exists for the handler.
		m_audioManagerHandlerThread.start();
		m_audio_manager_handler = new AudioManagerHandler(m_audioManagerHandlerThread.getLooper());
	}

	@Override
	public void stopAudioSession()
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.STOP_AUDIO_SESSION);
	}

	@Override
	public void stopManager()
	{
		// Waits for the handler's teardown, then drops any queued messages and quits the thread.
		// The handler reference is null afterwards, so other calls need startManager again.
		m_audio_manager_handler.sendCommandWait(AudioManagerCommand.STOP_AUDIO_MANAGER);
		m_audio_manager_handler.removeCallbacksAndMessages(null);
		m_audioManagerHandlerThread.quit();
		m_audio_manager_handler = null;
		m_devlistListeners.clear();
		m_sInput.set(null);
		m_sOutput.set(null);
	}

	@Override
	public void switchAudioIn(int devId)
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.SWITCH_AUDIO_IN_DEVICE, devId);
	}

	@Override
	public void switchAudioOut( int devId)
	{
		m_audio_manager_handler.sendCommand(AudioManagerCommand.SWITCH_AUDIO_OUT_DEVICE, devId);
	}

	/**
	 * Runs at audio priority; every handler method runs on this thread.
	 */
	private final HandlerThread m_audioManagerHandlerThread = new HandlerThread("AudioManager", android.os.Process.THREAD_PRIORITY_AUDIO);
	/**
	 * Mirrors of the handler's sessions for readers on other threads.
	 */
	private AtomicReference<AudioSession> m_sInput = new AtomicReference<>(null), m_sOutput = new AtomicReference<>(null);
}
