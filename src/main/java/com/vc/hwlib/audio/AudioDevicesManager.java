/*
 * Owns the device list for the audio layer: initDevicesList builds the starting set of built-in
 * and wired devices once, and until then the lookups that check m_devListInitialised give null,
 * zero or an empty list. Additions and removals run under the manager's monitor and report each
 * change to the listener given at construction. getNextDevice steps through one direction's valid
 * devices in selection order. BetterDevice remembers when a newly seen device outranks the one a
 * session uses, so the session can switch to it.
 */
package com.vc.hwlib.audio;

import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDevice;
import com.vc.data.enums.HeadsetType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Class reacting to all device events */
public class AudioDevicesManager {

	protected static final boolean	PRINT_LOG				= true;
	private static final boolean	CHANGE_VOLUME			= false;
	private static final String		TAG						= "AudioDevicesManager";

	private final AtomicInteger		mVolume					= new AtomicInteger(0);

	/**
	 * Null until initDevicesList runs. Methods that check m_devListInitialised return null, 0 or
	 * an empty list before then.
	 */
	protected AudioDevicesList		m_devList				= null;
	protected boolean				m_devListInitialised	= false;

	// presence of wired headset

	public final AtomicReference<HeadsetType>	mWiredHeadset		= new AtomicReference<HeadsetType>(HeadsetType.NONE);
	public final AtomicBoolean					mFaceProximity		= new AtomicBoolean(false);

	/**
	 * Called while the manager's monitor is held, from initDevicesList, addDevice and
	 * removeDevice.
	 */
	protected final IDevicesListEventListener	m_devListEventListener;

	public static AudioDevicesManager create(final AudioManager audioManager, final Handler handler,
			final IDevicesListEventListener eventListener,
			final boolean headsetPriority) {
		return new AudioDevicesManager23(audioManager, handler, eventListener, headsetPriority);
	}

	public AudioDevicesManager(final IDevicesListEventListener eventListener) {
		m_devListEventListener = eventListener;
	}

	/**
	 * Matches devices of that direction that are ready and whose params for it aren't invalid.
	 */
	private AudioDevicesList.ISearchBuilder filterValidAndDirection(final int direction) {
		final AudioDevicesList.SearchAll result = new AudioDevicesList.SearchAll( );
		result.add(AudioDevicesList.SearchDirection(direction))
		.add(new AudioDevicesList.SearchValid(direction, true));
		return result;
	}

	public enum DeviceFilterFlags {
		NONE,
		SAME_EMBD_SPEAKER,
		NONCOMPLEMENTARY,
	}

	/**
	 * A next_after_dev_id of -1 means there is no current device. Because the flag is a single
	 * value, at most one special stepping rule applies in getNextDevice.
	 */
	public static class DeviceFilter {
		public DeviceFilter(final int aDirection) {
			direction = aDirection;
			next_after_dev_id = -1;
			m_flag = DeviceFilterFlags.NONE;
		}

		public DeviceFilter(final int aDirection, final int id, final DeviceFilterFlags flag) {
			direction = aDirection;
			next_after_dev_id = id;
			m_flag = flag;
		}

		public DeviceFilter(final int aDirection, final int id) {
			direction = aDirection;
			next_after_dev_id = id;
			m_flag = DeviceFilterFlags.NONE;
		}

		public int	next_after_dev_id;
		public final int direction;
		private final DeviceFilterFlags	m_flag;

		@Override
		public String toString() {
			return "direction:" + (direction == AudioSession.DIRECTION_IN ? "in" : "out") + " after id: " + next_after_dev_id +
			" flags: " + m_flag;
		}

		public final boolean sameEmbdSpeaker() {
			return m_flag == DeviceFilterFlags.SAME_EMBD_SPEAKER;
		}

		public final boolean nonComplementary() {
			return m_flag == DeviceFilterFlags.NONCOMPLEMENTARY;
		}
	}

	/**
	 * Sorts a fresh list of the direction's valid devices by SelectionOrder. With no current id it
	 * returns the head, or with NONCOMPLEMENTARY the first device without a complementary.
	 * Otherwise it returns the device after the one whose id is next_after_dev_id, wrapping to the
	 * head, and returns null rather than the current device itself. Example: sorted ids [3, 5]
	 * with current 5 give 3 and with current 3 give 5, while [3] with current 3 gives null.
	 * Without NONCOMPLEMENTARY, an id not in the list gives the head.
	 */
	public AudioDeviceDescriptor getNextDevice(final DeviceFilter deviceFilter) {
		Log.i(TAG, "adm.getNextDevice() : " + deviceFilter);

		final List<AudioDeviceDescriptor> devices;
		final int direction = deviceFilter.direction;

		devices = getDevicesList(direction);
		if (devices != null && ! devices.isEmpty( )) {
			Collections.sort(devices, AudioDevicesList.SelectionOrder(direction));

			final int nextAfterDevId = deviceFilter.next_after_dev_id;
			final boolean sameEmbdSpeaker = deviceFilter.sameEmbdSpeaker( );
			final boolean nonComplementary = deviceFilter.nonComplementary( );
			// first_non_quiet tracks the last SPEAKERPHONE passed, and unrelated_dev becomes the
			// current device once it is found.
			AudioDeviceDescriptor first_non_quiet = null;
			AudioDeviceDescriptor unrelated_dev = null;

			if (nextAfterDevId < 0) {
				// If every device has a complementary, control falls through to the log and
				// returns null.
				if (nonComplementary) {
					for (final AudioDeviceDescriptor dev : devices) {
						if ( ! dev.hasComplementary( )) {
							return dev;
						}
					}
				} else {
					return devices.get(0);
				}
			} else {
				// data is sorted by comparator, so we don't have to check type here
				boolean find_next = false;
				boolean same_embd_quiet_skipped = false;

				for (AudioDeviceDescriptor dev : devices) {
					if (sameEmbdSpeaker && dev.getTypeOut( ) == AudioOutDevice.SPEAKERPHONE) {
						first_non_quiet = dev;
					}

					if (find_next) {
						if (nonComplementary) {
							if ( ! dev.hasComplementary( )) {
								return dev;
							}
						} else {
							// With SAME_EMBD_SPEAKER, when the current device is a SPEAKERPHONE
							// and the device after it is a QUIET_SPEAKER, that one is skipped once
							// and the following device is returned; every other case returns dev.
							if (same_embd_quiet_skipped
									|| ! sameEmbdSpeaker
									|| dev.getTypeOut( ) != AudioOutDevice.QUIET_SPEAKER
									|| first_non_quiet == null
									|| first_non_quiet != unrelated_dev) {
								return dev;
							} else {
								same_embd_quiet_skipped = true;
							}
						}
					} else {
						if (nextAfterDevId == dev.getId( )) {
							// Current device was found
							find_next = true;
							unrelated_dev = dev;
						}
					}
				}
				// wrap around to the start of the list
				if (nonComplementary) {
					// In the NONCOMPLEMENTARY wrap, the scan from the head stops with null on
					// reaching the current device.
					for (final AudioDeviceDescriptor dev : devices) {
						if (nextAfterDevId == dev.getId( ))
							return null;
						if ( ! dev.hasComplementary( ))
							return dev;
					}
				} else {
					// The plain wrap returns the head unless the head is the current device.
					AudioDeviceDescriptor first_dev = devices.get(0);
					if (first_dev.getId( ) != nextAfterDevId) {
						return first_dev;
					}
				}
			}
		}

		Log.i(TAG, "No devices for " + (deviceFilter.direction == AudioSession.DIRECTION_OUT ?
				"out" : "in") + ", next dev_id " + deviceFilter.next_after_dev_id);
		return null;
	}

	/**
	 * The ids come out as 0, 1, 2 and, with a wired device, 3, because the new list's counter
	 * starts at zero and its map is empty.
	 */
	public AudioDevicesList createDevicesList() {
		final AudioDevicesList result = new AudioDevicesList( );
		result.addDevice(new AudioDeviceDescriptor(AudioOutDevice.QUIET_SPEAKER));
		result.addDevice(new AudioDeviceDescriptor(AudioOutDevice.SPEAKERPHONE));
		result.addDevice(new AudioDeviceDescriptor(AudioInDeviceType.TYPE_BUILTIN_MIC));

		// The wired headset state is read here at build time, so it has to be set before
		// initDevicesList for a wired device to be listed. HEADPHONES adds an output-only
		// descriptor, and HEADSET adds one descriptor for both directions.
		switch (mWiredHeadset.get( )) {
		case HEADPHONES:
			result.addDevice(new AudioDeviceDescriptor(AudioOutDevice.WIRED_HEADPHONES));
			break;
		case HEADSET:
			result.addDevice(new AudioDeviceDescriptor(AudioInDeviceType.WIRED_HEADSET, AudioOutDevice.WIRED_HEADSET));
			break;
		default:
			break;
		}

		return result;
	}

	/** adds audio device and notifies the devices list listener
	 * 
	 * @param aAudioDeviceDescriptor new device
	 * @return the added device, or null if the devices list isn't initialised
	 */
	public final AudioDeviceDescriptor addDevice(final AudioDeviceDescriptor aAudioDeviceDescriptor) {
		// A descriptor that already has a non-negative id makes AudioDevicesList.addDevice throw
		// IllegalStateException.
		synchronized (this) {
			if ( ! m_devListInitialised) {
				return null;
			}

			final Pair<AudioDeviceDescriptor, AudioDeviceDescriptor> device_pair = m_devList.addDevice(aAudioDeviceDescriptor);

			if (device_pair != null) {
				final AudioDeviceDescriptor device = device_pair.first;
				// Overridable hook that runs under the lock before listeners hear of the device;
				// it does nothing in this class.
				setupComplementary(m_devList, device);

				final AudioDeviceDescriptor complementary;
				if (device_pair.second != null) {
					complementary = device_pair.second;
				} else {
					complementary = null;
				}

				// Reports the id of the descriptor that HashMap.put displaced under the new id, or
				// -1 when there was none.
				m_devListEventListener.notifyDevlistObservers(complementary != null ? complementary.getId( ) : -1, device);

				return device;
			}
		}

		return null;
	}

	public void setupComplementary(final AudioDevicesList list, final AudioDeviceDescriptor device) {
		// no-op by default
	}

	public synchronized AudioDeviceDescriptor getDeviceByUuid(final String uuid) {
		return getDevice(new AudioDevicesList.SearchByUuid(uuid));
	}

	/**
	 * SearchByType keeps m_validOnly true, so a descriptor of this type with invalid params isn't
	 * returned; among several matches, the first in map order wins.
	 */
	public AudioDeviceDescriptor getDevice(final AudioInDeviceType type) {
		return getDevice(new AudioDevicesList.SearchByType(type));
	}

	public AudioDeviceDescriptor getDevice(final AudioOutDevice type) {
		return getDevice(new AudioDevicesList.SearchByType(type));
	}

	/** Find device with the same type in the given direction */
	public AudioDeviceDescriptor getSimilarDevice(final int direction, final AudioDeviceDescriptor device) {
		if (device != null) {
			if (direction == AudioSession.DIRECTION_IN) {
				final AudioInDeviceType type = device.getTypeIn( );
				if (type != AudioInDeviceType.NONEXISTENT)
					return getDevice(type);
			} else {
				final AudioOutDevice type = device.getTypeOut( );
				if (type != AudioOutDevice.NONEXISTENT)
					return getDevice(type);
			}

		}
		return null;
	}

	public AudioDeviceDescriptor getDevice(final int devId) {
		synchronized (this) {
			return m_devList.getDevice(devId);
		}
	}

	public synchronized AudioDeviceDescriptor getDevice(final AudioDevicesList.ISearchBuilder builder) {
		if ( ! m_devListInitialised) {
			return null;
		}
		return m_devList.lookupFirst(builder);
	}

	public AudioDeviceDescriptor getWiredDevice() {
		AudioDeviceDescriptor result = getDevice(AudioOutDevice.WIRED_HEADSET);
		if (result == null) {
			result = getDevice(AudioOutDevice.WIRED_HEADPHONES);
		}
		return result;
	}

	/**
	 * Always returns a new mutable list, which is empty before initialisation; getNextDevice sorts
	 * it and resetCheckState appends to it. The filter is built before taking the lock.
	 */
	public List<AudioDeviceDescriptor> getDevicesList(final int direction) {
		final AudioDevicesList.ISearchBuilder builder = filterValidAndDirection(direction);
		synchronized (this) {
			if ( ! m_devListInitialised) {
				return new ArrayList<AudioDeviceDescriptor>( );
			}
			return m_devList.lookupDevices(builder);
		}
	}

	public int getValidDevicesCount(final int direction) {
		final AudioDevicesList.ISearchBuilder builder = filterValidAndDirection(direction);
		synchronized (this) {
			int result = 0;
			if (m_devListInitialised) {
				result = m_devList.getCount(builder);
			}
			return result;
		}
	}

	/**
	 * Builds the list once, and later calls return false without notifying. The (-1, null)
	 * notification marks a full list operation for listeners.
	 */
	public boolean initDevicesList() {
		synchronized (this) {
			if (m_devList != null && m_devListInitialised) {
				return false;
			}
			m_devList = createDevicesList( );
			Log.i(TAG, m_devList.toString( ));
			m_devListInitialised = true;
			m_devListEventListener.notifyDevlistObservers( -1, null);
		}
		return true;
	}

	/**
	 * Only valid output descriptors of these three types count, and before initialisation this
	 * returns false.
	 */
	public final boolean isHeadsetPresent() {
		AudioDevicesList.SearchAny head_anyset =
				new AudioDevicesList.SearchAny( );
		head_anyset
				.add(new AudioDevicesList.SearchByType(AudioOutDevice.BLUETOOTH_HEADSET))
				.add(new AudioDevicesList.SearchByType(AudioOutDevice.WIRED_HEADSET))
				.add(new AudioDevicesList.SearchByType(AudioOutDevice.TYPE_USB_HEADSET));
		return getDevice(head_anyset) != null;
	}

	/**
	 * The complementary is removed first unless it is the device itself, and each removal notifies
	 * with a null descriptor. Returns true only when devId itself was stored, so an unknown id
	 * gives false and no notifications.
	 */
	public synchronized boolean removeDevice(final int devId) {
		AudioDeviceDescriptor dev = m_devList.getDevice(devId);
		if (dev != null) {
			AudioDeviceDescriptor dcomp = dev.getComplementary( );
			if (dcomp != null) {
				int compId = dcomp.getId( );
				if (compId != devId) {
					if (m_devList.removeDevice(compId)) {
						m_devListEventListener.notifyDevlistObservers(compId, null);
					}
				}
			}

			if (m_devList.removeDevice(devId)) {
				m_devListEventListener.notifyDevlistObservers(devId, null);
				return true;
			}
		}

		return false;
	}

	/**
	 * Holds a pending switch as two ids: m_currDevId, the session's device when a better one was
	 * seen, and m_bestDevId, that better device, with -1 meaning none. As an inner class, it looks
	 * devices up through the enclosing manager.
	 */
	public class BetterDevice {
		private int	m_currDevId	= -1;
		private int	m_bestDevId	= -1;
		private final int m_direction;

		public BetterDevice(final int aDirection) {
			m_direction = aDirection;
		}

		/**
		 * True only when new_device ranks strictly ahead of best_dev for this direction.
		 */
		private final boolean devBetter(final AudioDeviceDescriptor new_device, final AudioDeviceDescriptor best_dev) {
			if (m_direction == AudioSession.DIRECTION_IN) {
				return AudioDevicesList.SelectionOrderComparatorBase.compare(new_device.getTypeIn( ).toInt( ), best_dev.getTypeIn( ).toInt( )) < 0;
			} else {
				return AudioDevicesList.SelectionOrderComparatorBase.compare(new_device.getTypeOut( ).toInt( ), best_dev.getTypeOut( ).toInt( )) < 0;
			}
		}

		/**
		 * Offers the remembered device only while the session is still on m_currDevId. It gives
		 * null when the session already uses that device, when the session's params are invalid or
		 * failed setup, or when the session device ranks ahead. A remembered device that has left
		 * the list clears the state.
		 */
		public final AudioDeviceDescriptor getBestDevice(final AudioSession aSession) {
			AudioDeviceDescriptor result = null;
			if (aSession != null && aSession.device( ).getId( ) == m_currDevId && m_bestDevId >= 0) {
				AudioDeviceDescriptor session_dev = aSession.device( );
				AudioDeviceDescriptor best_dev = getDevice(m_bestDevId);
				if (best_dev == null) {
					clear( );
				} else {
					// We need to replace device ASAP, either by better one, or by usual
					if (session_dev.getId( ) == m_bestDevId
							|| aSession.getParams( ).isInvalid( )
							|| aSession.getParams( ).isSetupFailed( )
							|| devBetter(session_dev, best_dev)) {
					} else {
						result = best_dev;
					}
				}
			}
			return result;
		}

		/** Return True if new device should be used immediately instead
		 * of session's one
		 * */
		public final boolean update(final AudioSession aSession, final AudioDeviceDescriptor cur_dev) {
			final boolean validDirection = m_direction == AudioSession.DIRECTION_OUT;
			if (aSession == null || aSession.device( ).getParams(validDirection).isInvalid( )) {
				clear( );
				return false;
			}
			if (aSession.getDirection( ) != m_direction) {
				throw new IllegalStateException("Wrong direction");
			}

			// compare the same device
			if (aSession.device( ).getId( ) != m_currDevId) {
				clear( );
			}

			if (m_bestDevId == cur_dev.getId( )) {
				m_bestDevId = -1;
			}

			// A remembered candidate stands, and update returns false, unless it has left the
			// list, has invalid params, failed setup or ranks behind cur_dev.
			if (m_bestDevId >= 0) {
				AudioDeviceDescriptor best_dev = getDevice(m_bestDevId);
				if (best_dev == null) {
					m_bestDevId = -1;
				} else {
					AudioDeviceDescriptor.DevParams p = best_dev.getParams(validDirection);
					if (p.isInvalid( ) || p.isSetupFailed( )) {
						m_bestDevId = -1;
					} else {
						if (devBetter(cur_dev, best_dev)) {
							m_bestDevId = -1;
						}
					}
				}
				if (m_bestDevId >= 0)
					return false;
			}

			boolean ret_val;
			// When the session's params are invalid, update returns true without ranking and
			// clears both ids. Otherwise a cur_dev that ranks ahead of the session device is
			// remembered. For example, a session on id 1 and a cur_dev with id 3 set m_currDevId
			// to 1 and m_bestDevId to 3 and return true; getBestDevice then offers device 3 while
			// the session stays on 1 with valid params.
			if (aSession.getParams( ).isInvalid( )) {
				ret_val = true;
				m_bestDevId = -1;
				m_currDevId = -1;
			} else {
				AudioDeviceDescriptor session_dev = aSession.device( );
				ret_val = devBetter(cur_dev, session_dev);
				if (ret_val) {
					m_currDevId = session_dev.getId( );
					m_bestDevId = cur_dev.getId( );
					Log.i(TAG, "Better device found: " + session_dev.description + " -> " + cur_dev);
				}
			}
			return ret_val;
		}

		public final void clear() {
			m_bestDevId = -1;
			m_currDevId = -1;
		}
	}

	/** Reset "checked" flag for all valid devices */
	public void resetCheckState() {
		// Before initialisation both lists are empty, and a device listed for both directions is
		// reset twice.
		final List<AudioDeviceDescriptor> descs = getDevicesList(AudioSession.DIRECTION_IN);

		descs.addAll(getDevicesList(AudioSession.DIRECTION_OUT));

		for (final AudioDeviceDescriptor dev : descs) {
			dev.resetCheckedState( );
		}
	}

	/** Interface to notify outside instances of devices list changes
	 */
	public interface IDevicesListEventListener {
		/** Called for any list change
		 *
		 * @param dev_id id of inserted or removed device, or -1 in case of full list operation
		 * @param device new device or null meaning deleted device
		 */
		void notifyDevlistObservers(final int dev_id, final AudioDeviceDescriptor device);

		/**
		 * @param aDevListBefore devices previous state
		 * @param aDevListAfter devices new state */
		void applyDevListDifference(final List<AudioDeviceDescriptor> aDevListBefore, final List<AudioDeviceDescriptor> aDevListAfter);
	}

	private void setStreamVolume(final AudioManager aAudioManager, final int streamType, final int index, final int flags) {
	}

	private void saveVolume(final AudioManager aAudioManager, final int streamType) {
	}

	private void restoreVolume(final AudioManager aAudioManager, final int streamType) {
	}
}
