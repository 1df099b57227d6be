/*
 * Stores audio device descriptors in a map keyed by ids it generates, and answers predicate
 * lookups by scanning all stored descriptors against an ISearchBuilder. Predicates can be combined
 * with SearchAll and SearchAny, and SearchDirection picks the input or output filter for a
 * direction. SelectionOrder gives a comparator that ranks devices by category for one direction,
 * and its static compare also works on raw type codes. Results follow HashMap iteration order, so
 * callers that need a preference order sort them.
 */
package com.vc.hwlib.audio;

import android.util.Pair;

import com.vc.data.AudioDeviceConstants;
import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDevice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Audio devices list keyed by device id. Lookups iterate over all devices.
 */
public class AudioDevicesList {

	private static final String TAG = "AudioDevicesList";
	/**
	 * A descriptor's own id equals its key once addDevice has stored it.
	 */
	private HashMap<Integer, AudioDeviceDescriptor> m_devList	= new HashMap<Integer, AudioDeviceDescriptor>();
	/**
	 * Next candidate id; getAndIncrement wraps it to negative on overflow, and getUniqId then
	 * resets it to zero.
	 */
	private AtomicInteger							m_seqNumber	= new AtomicInteger(0);

	/**
	 * Any value other than AudioSession.DIRECTION_OUT selects the input filter.
	 */
	public static ISearchBuilder SearchDirection(final int direction) {
		return direction == AudioSession.DIRECTION_OUT ? new SearchAllOutput() : new SearchAllInput();
	}

	public static Comparator<AudioDeviceDescriptor> SelectionOrder(final int direction) {
		return direction == AudioSession.DIRECTION_OUT ? new SelectionOrderComparatorOut() : new SelectionOrderComparatorIn();
	}

	public static class SelectionOrderComparatorOut extends SelectionOrderComparatorBase {
		@Override
		public int getType(final AudioDeviceDescriptor dev1) {
			return dev1.getTypeOut( ).toInt( );
		}
	}

	public static class SelectionOrderComparatorIn extends SelectionOrderComparatorBase {
		@Override
		public int getType(final AudioDeviceDescriptor dev1) {
			return dev1.getTypeIn( ).toInt( );
		}
	}

	public static abstract class SelectionOrderComparatorBase implements Comparator<AudioDeviceDescriptor> {

		@Override
		public int compare(final AudioDeviceDescriptor dev1, final AudioDeviceDescriptor dev2) {
			return SelectionOrderComparatorBase.compare(getType(dev1), getType(dev2));
		}

		/**
		 * Negative means type1 ranks first. Headsets come before non-headsets, then wired before
		 * non-wired; two wired types put non-USB first and then the lower code. Otherwise
		 * Bluetooth comes before non-Bluetooth, two non-Bluetooth types put embedded first, and
		 * remaining ties put the higher code first. Example, with equal headset status: wired
		 * non-USB codes 4 and 7 give 4 - 7 = -3, so 4 comes first, while non-wired Bluetooth codes
		 * 4 and 7 give 7 - 4 = 3, so 7 comes first.
		 */
		public static int compare(final int type1, final int type2) {
			boolean b1, b2;
			b1 = AudioDeviceConstants.isHeadset(type1);
			b2 = AudioDeviceConstants.isHeadset(type2);
			if (b1 != b2) {
				return b1 ? -1 : 1;
			}

			b1 = AudioDeviceConstants.isWired(type1);
			b2 = AudioDeviceConstants.isWired(type2);
			if (b1 != b2) {
				return b1 ? -1 : 1;
			}

			if (b1) {
				b1 = AudioDeviceConstants.isUsb(type1);
				b2 = AudioDeviceConstants.isUsb(type2);
				if (b1 != b2) {
					return b1 ? 1 : -1;
				}
				return type1 - type2;
			}

			b1 = AudioDeviceConstants.isBlueTooth(type1);
			b2 = AudioDeviceConstants.isBlueTooth(type2);
			if (b1 != b2) {
				return b1 ? -1 : 1;
			}

			if (!b1) {
				b1 = AudioDeviceConstants.isEmbedded(type1);
				b2 = AudioDeviceConstants.isEmbedded(type2);
				if (b1 != b2) {
					return b1 ? -1 : 1;
				}
			}
			return type2 - type1;
		}

		public abstract int getType(AudioDeviceDescriptor dev1);
	}

	/**
	 * Returns a non-negative id that isn't yet a key. A negative draw after overflow makes the
	 * inner loop try to set the counter back to zero; either way the outer loop discards the
	 * negative value and draws again, and it also skips ids that are already stored.
	 */
	private int getUniqId() {
		int nextv;
		// reset the counter to zero after overflow and skip ids still in use
		do {
			for (nextv = m_seqNumber.getAndIncrement(); nextv < 0
					&& ! m_seqNumber.compareAndSet(nextv + 1, 0); nextv = m_seqNumber.getAndIncrement()) {
			}
		} while (nextv < 0 || m_devList.get(nextv) != null);
		return nextv;
	}

	/**
	 * Only a descriptor whose id is still negative is accepted. Its id is set in place, and the
	 * pair's second element is whatever HashMap.put displaced under that id.
	 */
	public Pair<AudioDeviceDescriptor, AudioDeviceDescriptor> addDevice(final AudioDeviceDescriptor dev_desc) {
		if (dev_desc.getId( ) >= 0) {
			throw new IllegalStateException("Device isn't new " + dev_desc);
		}
		final int devId = getUniqId( );
		dev_desc.setId(devId);
		return new Pair<AudioDeviceDescriptor, AudioDeviceDescriptor>(dev_desc, m_devList.put(devId, dev_desc));
	}

	public boolean removeDevice(final int devId) {
		return m_devList.remove(devId) != null;
	}

	public void removeDevice(final AudioDeviceDescriptor dev) {
		removeDevice(dev.getId( ));
	}

	public AudioDeviceDescriptor getDevice(final int devId) {
		return m_devList.get(devId);
	}

	/**
	 * Returns the first match in HashMap iteration order, not selection order, or null when
	 * nothing matches.
	 */
	public AudioDeviceDescriptor lookupFirst(final ISearchBuilder builder) {
		for (AudioDeviceDescriptor dev : m_devList.values( )) {
			if (builder.match(dev)) {
				return dev;
			}
		}
		return null;
	}

	/**
	 * Builds a new list on each call, so callers may sort or extend it without touching the map.
	 */
	public List<AudioDeviceDescriptor> lookupDevices(final ISearchBuilder builder) {
		final ArrayList<AudioDeviceDescriptor> result = new ArrayList<AudioDeviceDescriptor>( );

		for (final AudioDeviceDescriptor dev : m_devList.values( )) {
			if (builder.match(dev)) {
				result.add(dev);
			}
		}
		return result;
	}

	public int getCount(final ISearchBuilder builder) {
		int count = 0;
		for (AudioDeviceDescriptor dev : m_devList.values( )) {
			if (builder.match(dev)) {
				count++ ;
			}
		}
		return count;
	}

	public interface ISearchBuilder {
		boolean match(AudioDeviceDescriptor dev);
	}

	// All of list

	public static class SearchAllOutput implements ISearchBuilder {
		@Override
		public boolean match(final AudioDeviceDescriptor dev) {
			return dev.isOutput( );
		}
	}

	public static class SearchAllInput implements ISearchBuilder {
		@Override
		public boolean match(final AudioDeviceDescriptor dev) {
			return dev.isInput( );
		}
	}

	/**
	 * add returns this for chaining; with no conditions added, SearchAny matches nothing and
	 * SearchAll matches everything.
	 */
	public static abstract class SearchMultipleBase {
		protected ArrayList<ISearchBuilder> m_list = new ArrayList<ISearchBuilder>( );

		public SearchMultipleBase add(final ISearchBuilder builder) {
			m_list.add(builder);
			return this;
		}
	}

	public static class SearchAny extends SearchMultipleBase implements ISearchBuilder {
		@Override
		public boolean match(final AudioDeviceDescriptor dev) {
			for (final ISearchBuilder searchBuilder : m_list) {
				if (searchBuilder.match(dev)) {
					return true;
				}
			}
			return false;
		}
	}

	public static class SearchAll extends SearchMultipleBase implements ISearchBuilder {
		@Override
		public boolean match(final AudioDeviceDescriptor dev) {
			for (final ISearchBuilder searchBuilder : m_list) {
				if ( ! searchBuilder.match(dev)) {
					return false;
				}
			}
			return true;
		}
	}

	public static class SearchValid implements ISearchBuilder {
		private boolean	m_valid;
		private int		m_direction;

		public SearchValid(final int direction, final boolean valid) {
			m_direction = direction;
			m_valid = valid;
		}

		@Override
		public boolean match(final AudioDeviceDescriptor dev) {
			// A device that isn't ready never matches. Otherwise the params for the direction are
			// read, using output ones only for DIRECTION_OUT, and a match needs their invalid flag
			// to differ from m_valid, so valid=true keeps devices whose params aren't invalid.
			if ( ! dev.isReady( )) {
				return false;
			}
			final AudioDeviceDescriptor.DevParams params = dev.getParams(m_direction == AudioSession.DIRECTION_OUT);
			return params.isInvalid( ) != m_valid;
		}
	}

	// Properties

	public static class SearchByUuid implements ISearchBuilder {
		final String m_uuid;

		public SearchByUuid(final String uuid) {
			m_uuid = uuid;
		}

		@Override
		public boolean match(final AudioDeviceDescriptor dev) {
			return m_uuid.equals(dev.getUUID( ).toString( ));
		}
	}

	/**
	 * A NONEXISTENT type leaves that direction unchecked. Each direction that is set must equal
	 * the device's type and, while m_validOnly holds (the default), have params that aren't
	 * invalid. With both directions NONEXISTENT nothing matches, since result stays false.
	 */
	public static class SearchByType implements ISearchBuilder {
		final private AudioOutDevice	m_typeOut;
		final private AudioInDeviceType	m_typeIn;

		public SearchByType(final AudioInDeviceType type_in, final AudioOutDevice type_out) {
			m_typeIn = type_in;
			m_typeOut = type_out;
		}

		private boolean m_validOnly = true;

		public void setValidOnly(final boolean value) {
			m_validOnly = value;
		}

		public SearchByType(final AudioOutDevice type_out) {
			m_typeIn = AudioInDeviceType.NONEXISTENT;
			m_typeOut = type_out;
		}

		public SearchByType(final AudioInDeviceType type_in) {
			m_typeIn = type_in;
			m_typeOut = AudioOutDevice.NONEXISTENT;
		}

		@Override
		public boolean match(final AudioDeviceDescriptor dev) {
			boolean result = false;
			if (m_typeIn != AudioInDeviceType.NONEXISTENT) {
				if (m_typeIn == dev.getTypeIn( ) && ! (m_validOnly && dev.getInParams( ).isInvalid( ))) {
					result = true;
				} else {
					return false;
				}
			}
			if (m_typeOut != AudioOutDevice.NONEXISTENT) {
				if (m_typeOut == dev.getTypeOut( ) && ! (m_validOnly && dev.getOutParams( ).isInvalid( ))) {
					result = true;
				} else {
					return false;
				}
			}
			return result;
		}
	}

	@Override
	public String toString() {
		// Writes one line with the size, then one line per device in map iteration order.
		final StringBuilder result = new StringBuilder("Devices list size = ");
		final String nl = "\n";
		result.append(m_devList.size( )).append(nl);
		for (AudioDeviceDescriptor dev : m_devList.values( )) {
			result.append(dev.toString( )).append(nl);
		}
		return result.toString( );
	}
}
