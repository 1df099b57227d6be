/*
 * Tracks the system's audio inputs and outputs through AudioManager's device callback and turns
 * additions and removals into descriptor lists passed to the device-list event listener. The
 * constructor registers a callback that holds this manager only weakly. While the device list is
 * not yet initialised, any callback runs a full initDevicesList instead of an incremental change.
 * createDevicesList builds the whole list from one system query, pairs each device with its
 * complementary counterpart and marks excluded devices not ready. Reads of m_devList and calls to
 * applyDevListDifference are synchronized on this manager.
 */
package com.vc.hwlib.audio;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.vc.data.AudioDeviceConstants;
import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioDevicesManager23 extends AudioDevicesManager {
	/**
	 * The tag is the base class's simple name, so log lines from this subclass appear under the
	 * parent's tag.
	 */
	private static final String	TAG = AudioDevicesManager.class.getSimpleName();

	private AudioDeviceCallback	m_devListChangeListener;
	private AudioManager 		mAudioManager;
	
	/**
	 * When true, createDevicesList marks every device whose type fails
	 * AudioDeviceConstants.usableInPhone as not ready; the device still stays in the list.
	 */
	private final boolean m_autoSwitchDevices;
	
	//=================================================================================================
	public AudioDevicesManager23(AudioManager am, Handler handler, IDevicesListEventListener devListEventListener, boolean autoSwitch) {
		super(devListEventListener);

		m_devListChangeListener = new AudioDevivesListListener(this);
		
		mAudioManager = am;
		m_autoSwitchDevices = autoSwitch;
		
		// Callbacks arrive on the given handler's thread, and Android calls onAudioDevicesAdded
		// with the devices already present right after registration, which drives the
		// uninitialised path in the listener.
		am.registerAudioDeviceCallback(m_devListChangeListener, handler);
	}
	
	//=================================================================================================
	@Override
	public void finalize() {
		// Runs only when the manager is garbage collected; because the callback holds the manager
		// weakly, the registration itself does not keep the manager alive.
		mAudioManager.unregisterAudioDeviceCallback(m_devListChangeListener);
	}
	
	//=================================================================================================
	@Override
	public AudioDeviceDescriptor getSimilarDevice(int direction, AudioDeviceDescriptor devDescr) {
		// A null descriptor, or one whose type in the requested direction is NONEXISTENT, yields
		// null before any search.
		if (devDescr == null)
			return null;
		
		List<AudioDeviceDescriptor>		candidates;
		AudioDevicesList.SearchAll	sa = new AudioDevicesList.SearchAll();
		// The search combines a direction filter with a type filter, so candidates must match
		// both.
		sa.add(AudioDevicesList.SearchDirection(direction));

		// direction 0 is input, anything else is output
		if (direction == AudioSession.DIRECTION_IN) {
			AudioInDeviceType audioInDeviceType = devDescr.getTypeIn();
			
			if (audioInDeviceType == AudioInDeviceType.NONEXISTENT)
				return null;
			
			sa.add(new AudioDevicesList.SearchByType(audioInDeviceType));
		}
		else {
			AudioOutDevice audioOutDevice = devDescr.getTypeOut();
			
			if (audioOutDevice == AudioOutDevice.NONEXISTENT)
				return null;
			
			sa.add(new AudioDevicesList.SearchByType(audioOutDevice));
		}
		
		// The snapshot is taken under the lock and iterated outside it, so later list changes do
		// not affect this loop.
		synchronized(this) {
			candidates = m_devList.lookupDevices(sa);
		}
		
		// Returns the first candidate whose system AudioDeviceInfo equals the given one; if either
		// side has no system info, the type match alone is enough. Example: a descriptor with null
		// system params and two same-type candidates returns the first candidate.
		for (AudioDeviceDescriptor cdll : candidates) {
			if (direction == AudioSession.DIRECTION_IN) {
				AudioDeviceInfo devico1 = devDescr.getInParams().getSysParams();
				AudioDeviceInfo devico2 = cdll.getInParams().getSysParams();
				
				if (devico1 == null || devico2 == null || equalADInfo(devico1, devico2))
					return cdll;
			}
			else {
				AudioDeviceInfo devico1 = devDescr.getOutParams().getSysParams();
				AudioDeviceInfo devico2 = cdll.getOutParams().getSysParams();
				
				if (devico1 == null || devico2 == null || equalADInfo(devico1, devico2))
					return cdll;
			}
		}
			
		return null;
	}
	
	/**
	 * The switch holds only a default branch, so this returns false for every input type.
	 */
	private final boolean brokenDevice(AudioInDeviceType deviceType) {
		// FORCE state - no listed model known
		switch(deviceType) {
			default: return false;
		}
	}
	
	/**
	 * Holds the manager through a WeakReference, so once the manager is collected every callback
	 * returns without doing anything.
	 */
	public static class AudioDevivesListListener extends AudioDeviceCallback {
		private WeakReference<AudioDevicesManager23> m_owner;

		/**
		 * Leaves m_owner null, so owner() returns null and both callbacks do nothing.
		 */
		private AudioDevivesListListener() {
		}

		private AudioDevivesListListener(AudioDevicesManager23 owner) {
			m_owner = new WeakReference<AudioDevicesManager23>(owner);
		}

		private AudioDevicesManager23 owner() {
			return m_owner != null ? m_owner.get() : null;
		}

		//=================================================================================================
		@Override
		public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
			AudioDevicesManager23 owner = owner();
			if (owner == null)
				return;

			// The devices passed in are not used here; initDevicesList runs instead, and the
			// method returns.
			if (owner.m_devListInitialised == false) {
				owner.initDevicesList();
				return;
			}
			
			// Add devices to the list
			owner.addDevices(addedDevices);
		}
		
		//=================================================================================================
		@Override
		public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
			AudioDevicesManager23 owner = owner();
			if (owner == null)
				return;

			if (owner.m_devListInitialised == false) {
				owner.initDevicesList();
				return;
			}
			
			// Remove devices from the list
			owner.removeDevices(removedDevices);
		}
	}
	
	private void addDevices(AudioDeviceInfo[] addedDevices) {
		// Collects only new devices; the snapshot below is used to skip devices the list already
		// holds.
		List<AudioDeviceDescriptor>	lld = new ArrayList<AudioDeviceDescriptor>();
		List<AudioDeviceDescriptor> ldl;
		
		synchronized(this) {
			ldl = m_devList.lookupDevices(new AudioDevicesList.SearchAll());
		}
		
		for (AudioDeviceInfo addedDevice : addedDevices) {
			Log.i(TAG, "Add device (system): id:" + addedDevice.getId() + " type:"+ addedDevice.getType() + " name: " + addedDevice.getProductName());
			
			// Skip already present device
			if (ldl != null && getDevice(ldl, addedDevice) != null)
				continue;
			
			AudioDeviceDescriptor	newDevice = new AudioDeviceDescriptor(addedDevice);
			
			// Only devices of a known type are added
			if (newDevice.getTypeOut() != AudioOutDevice.NONEXISTENT || newDevice.getTypeIn() != AudioInDeviceType.NONEXISTENT) {
				if (brokenDevice(newDevice.getTypeIn()))
					newDevice.setReady(false);
				
				// Add active device
				lld.add(newDevice);
			}
		}
		// Nothing is sent when every added device was a duplicate or of unknown type; additions go
		// out with a null removal list.
		if (lld.isEmpty() == false) {
			synchronized(this) {
				m_devListEventListener.applyDevListDifference(lld, null);
			}
		}
	}

	//=================================================================================================
	private static boolean equalADInfo(AudioDeviceInfo infoLeft, AudioDeviceInfo infoRight) {
    	// Two infos are equal when they are the same object or agree on id, type, isSource and
    	// isSink; the product name is not compared.
    	if (infoLeft == infoRight) return true;
    	if (infoLeft == null || infoRight == null) return false;
    	
    	if (infoLeft.getId() != infoRight.getId())
    		return false;
    	
    	if (infoLeft.getType() != infoRight.getType())
    		return false;
    	
    	if (infoLeft.isSource() != infoRight.isSource())
    		return false;
    	
    	if (infoLeft.isSink() != infoRight.isSink())
    		return false;
    	
    	return true;
	}

	//=================================================================================================
	private static AudioDeviceDescriptor getDevice(List<AudioDeviceDescriptor> ldl, AudioDeviceInfo devico) {
		// A device that is both source and sink can match either side; for each descriptor the
		// input side is checked before the output side, and the first match wins.
		boolean	sourceType = devico.isSource();
		boolean	sinkType = devico.isSink();
		
		for (AudioDeviceDescriptor dll : ldl) {
			if (sourceType && dll.isInput()) {
				AudioDeviceInfo devicoCandidate = dll.getInParams().getSysParams();
				if (equalADInfo(devico, devicoCandidate) == true)
					return dll;
			}

			if (sinkType && dll.isOutput()) {
				AudioDeviceInfo devicoCandidate = dll.getOutParams().getSysParams();
				if (equalADInfo(devico, devicoCandidate) == true)
					return dll;
			}
		}
		
		return null;
	}

	//=================================================================================================
	private void removeDevices(AudioDeviceInfo[] removedDevices) {
		List<AudioDeviceDescriptor>		ldl;
		
		synchronized(this) {
			ldl = m_devList.lookupDevices(new AudioDevicesList.SearchAll());
		}

		// With an empty or null snapshot there is nothing to match, so the event is logged and
		// dropped.
		if (ldl == null || ldl.isEmpty()) {
			Log.i(TAG, "List is empty in removeDevices()");
			return;
		}
		
		List<AudioDeviceDescriptor>	lrem = new ArrayList<AudioDeviceDescriptor>();
		
		for (AudioDeviceInfo removedDevice : removedDevices) {
			Log.i(TAG, "Remove device (system): id:" + removedDevice.getId() + " type:"+ removedDevice.getType() + " name: " + removedDevice.getProductName());
			
			// Removed devices unknown to the list are skipped; only matches reach
			// applyDevListDifference, with a null addition list.
			AudioDeviceDescriptor audioDevice = getDevice(ldl, removedDevice); 
			if (audioDevice != null)
				lrem.add(audioDevice);
		}
		
		if (lrem.isEmpty() == false) {
			synchronized(this) {
				m_devListEventListener.applyDevListDifference(null, lrem);
			}
		}
		return;
	}

	//=================================================================================================
	@Override
	public AudioDevicesList createDevicesList() {

		// One call returns both inputs and outputs; a device with both roles can appear once per
		// role.
		int INPUT_OUTPUT_DEVS_MASK = AudioManager.GET_DEVICES_INPUTS | AudioManager.GET_DEVICES_OUTPUTS;

		AudioDevicesList audioDevicesList = new AudioDevicesList();

		for (AudioDeviceInfo addo : mAudioManager.getDevices(INPUT_OUTPUT_DEVS_MASK)) {
			AudioDeviceDescriptor audioDevice = new AudioDeviceDescriptor(addo);

			// Unknown device type. It's abnormal!
			if (audioDevice.getTypeOut() == AudioOutDevice.NONEXISTENT && audioDevice.getTypeIn() == AudioInDeviceType.NONEXISTENT) {
				Log.i(TAG, "Unknown device type " + addo.getType() + " dev " + addo.toString());
				continue;
			}

			// The device is added before setupComplementary, so pairing finds only counterparts
			// listed earlier. Example: if a headset output comes first, no input counterpart
			// exists yet; when the input arrives, the lookup finds the output and both are linked.
			audioDevicesList.addDevice(audioDevice);

			setupComplementary(audioDevicesList, audioDevice);

			// browse - through away unused or broken
			boolean excluded;
			// The value checked is the output type for an output device and the input type
			// otherwise.
			if (m_autoSwitchDevices) {
				int val;

				if (audioDevice.isOutput()) {
					val = audioDevice.getTypeOut().toInt();
				}
				else {
					val = audioDevice.getTypeIn().toInt();
				}

				excluded = !AudioDeviceConstants.usableInPhone(val);
			}
			else {
				excluded = false;
			}

			// The condition reduces to excluded || brokenDevice(type), so excluded devices are
			// always set not ready.
			if (!excluded && brokenDevice(audioDevice.getTypeIn()) || excluded) {
				audioDevice.setReady(false);
			}
		}

		return audioDevicesList;
	}

	@Override
	public void setupComplementary(AudioDevicesList audioDevicesList, AudioDeviceDescriptor audioDevice) {
		// try append complementary
		AudioDeviceDescriptor complementary;

		// The output role is checked first, so a device reporting both roles is paired through its
		// output type; a device with neither role throws.
		if (audioDevice.isOutput()) {
			AudioInDeviceType inputDevice = audioDevice.getTypeOut().getInputDevice();
			complementary = inputDevice != AudioInDeviceType.NONEXISTENT
					? audioDevicesList.lookupFirst(new AudioDevicesList.SearchByType(inputDevice))
					: null;
		}
		else if (audioDevice.isInput()) {
			AudioOutDevice outputDevice = audioDevice.getTypeIn().getOutputDevice();
			complementary = outputDevice != AudioOutDevice.NONEXISTENT
					? audioDevicesList.lookupFirst(new AudioDevicesList.SearchByType(outputDevice))
					: null;
		}
		else {
			throw new IllegalStateException("Unknown dev type " + audioDevice);
		}

		// The link is set in both directions; lookupFirst picks the first listed device of the
		// counterpart type, so with two such devices only the first is paired.
		if (complementary != null) {
			complementary.setComplementary(audioDevice);
			audioDevice.setComplementary(complementary);
		}
	}
}
