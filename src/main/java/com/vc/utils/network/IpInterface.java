/*
 * Takes a one-time snapshot of a java.net.NetworkInterface: its name, up and multicast flags,
 * index, a set of textual addresses and a classified type. The NetworkInterface constructor does
 * all the reading. IPv6 zone names are replaced by numeric scope ids, and a link-local scope id
 * can override the interface index. The getters expose the snapshot, and type codes travel as
 * IfType integers.
 */
package com.vc.utils.network;

import android.util.Log;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.HashSet;
import java.util.Set;

public class IpInterface {
	
	private static final String TAG = IpInterface.class.getSimpleName();
	private String m_name;
	private Set<String> m_ipAddressList;
	private boolean m_canMulticast = false;
	private int m_ifIndex = -1;
	private IfType m_type = IfType.other;
	private boolean m_isUp = false;
	
	public IpInterface() {
		
	}
	
	public enum IfType  {
		p2p(0), tunnel(1), broadcast(2), other(3);
		private int value;
		IfType(int newType) {
			value = newType;
		}
		public int toInt() {
			return value;
		}
		/**
		 * Maps an integer code back to a type; any unknown value, for example 7, yields other.
		 */
		public static IfType getType(int value) {
			for (IfType t : IfType.values()) {
				if (t.toInt() == value) {
					return t;
				}
			}
			return other;
		}
	}
	
	/**
	 * Index positions follow the HashSet's iteration order, not the order in which the interface
	 * reported its addresses. An out-of-range index returns an empty string rather than throwing.
	 */
	public String getIpAddress(int index) {
		if (index < 0 || index >= m_ipAddressList.size()) {
			return new String();
		}
		String[] addr = m_ipAddressList.toArray(new String[m_ipAddressList.size()]);
		return addr[index];
	}
	
	public int getIpCount() {
		return m_ipAddressList.size();
	}
	
	public int getType() {
		return m_type.toInt();
	}
	
	public IpInterface(NetworkInterface iface) {
		m_name = iface.getName();
		boolean isLoopback = false;
		try {
			m_canMulticast = iface.supportsMulticast();
			m_isUp = iface.isUp();
			isLoopback = iface.isLoopback();
		} catch (SocketException e) {
			m_canMulticast = false;
			m_isUp = false;
		}
		m_ifIndex = iface.getIndex();
		m_ipAddressList = new HashSet<String>();
		for (InterfaceAddress ifAddr : iface.getInterfaceAddresses()) {
			
			if (ifAddr == null) {
				continue;
			}
			
			InetAddress addr = ifAddr.getAddress();
			
			// This test comes before the null-address skip, so any non-null entry with a broadcast
			// address marks the interface. Loopback interfaces never become broadcast.
			if (!isLoopback && ifAddr.getBroadcast() != null && m_type == IfType.other) {
				m_type = IfType.broadcast;
			}
			
			if (addr == null) {
				continue;
			}
			String ipAddressStr = addr.getHostAddress();
			
			// ipv6
			if (addr instanceof Inet6Address) {
				// getHostAddress() on IPv6 can append "%zone". Only the part before '%' is kept,
				// and for link-local addresses the numeric scope id is added back below.
				int token = ipAddressStr.indexOf('%');
				if (token > 0) {
					ipAddressStr = ipAddressStr.substring(0, token);
				}
				
				if (addr.isLinkLocalAddress()) {
					int scopeId = ((Inet6Address) addr).getScopeId();
					// getIndex() gives -1 when the index is unknown, and then the scope id fills
					// it in. A conflicting scope id is logged but still wins. For example,
					// "fe80::1%wlan0" with scope id 12 is stored as "fe80::1%12".
					if (m_ifIndex < 0) {
						m_ifIndex = scopeId;
					} else if (m_ifIndex != scopeId) {
						Log.e(TAG, "Iface " + m_name + " index " + Integer.toString(m_ifIndex) +
								" ip " + ipAddressStr + " scopeId " + Integer.toString(scopeId));
						m_ifIndex = scopeId;
					}
					ipAddressStr = new StringBuilder(ipAddressStr).append('%').append(scopeId).toString();
				}
			}
			// The set drops duplicate strings, so getIpCount() counts distinct addresses.
			m_ipAddressList.add(ipAddressStr);
		}
	
		// The point-to-point check runs only when no broadcast address was found; if it fails, the
		// type stays other.
		if (m_type == IfType.other) {
			try	{
				if (iface.isPointToPoint()) {
					m_type = IfType.p2p;
				}
			} catch (SocketException e) { }
		}
	
	}

	public boolean canMulticast() {
		return m_canMulticast;
	}

	public int getIfIndex() {
		return m_ifIndex;
	}

	public String getName() {
		return m_name;
	}

	public boolean isUp() {
		return m_isUp;
	}

	public void setIfIndex(int index) {
		m_ifIndex = index;
	}
}
