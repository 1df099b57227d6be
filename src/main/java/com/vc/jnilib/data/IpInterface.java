/*
 * Takes a one-time snapshot of a NetworkInterface: name, up and multicast state, index, a set of
 * address strings and a coarse type. IPv6 link-local entries get a numeric scope suffix, and other
 * IPv6 entries get none. The type becomes broadcast if any non-loopback entry has a broadcast
 * address, otherwise p2p for a point-to-point link, otherwise other; tunnel is never chosen here.
 */
package com.vc.jnilib.data;

import android.util.Log;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.HashSet;
import java.util.Set;

public class IpInterface {

    private static final String TAG = "IpInterface";

    private String m_name;
    private Set<String> m_ipAddressList;
    private boolean m_canMulticast = false;
    private int m_ifIndex = -1;
    private IfType m_type = IfType.other;
    private boolean m_isUp = false;

    /**
     * Leaves the name and address set null, so the address accessors need the NetworkInterface
     * constructor.
     */
    public IpInterface() {
    }

    public IpInterface(NetworkInterface nif) {
        m_name = nif.getName();
        boolean isLoopback = false;
        try {
            m_canMulticast = nif.supportsMulticast();
            m_isUp = nif.isUp();
            isLoopback = nif.isLoopback();
        } catch (SocketException e) {
            m_canMulticast = false;
            m_isUp = false;
            isLoopback = false;
        }
        m_ifIndex = nif.getIndex();

        m_ipAddressList = new HashSet<String>();
        for (InterfaceAddress ifAddressCur : nif.getInterfaceAddresses()) {
            if (ifAddressCur == null)
                continue;

            InetAddress inetAddress = ifAddressCur.getAddress();
            // This check runs before the null-address skip, so an entry with a broadcast address
            // still sets the type even when it has no host address.
            if (!isLoopback && 
                    ifAddressCur.getBroadcast() != null &&
                    m_type == IfType.other)
                m_type = IfType.broadcast;

            if (inetAddress == null)
                continue;

            String inetAddrString = inetAddress.getHostAddress();
            if (inetAddress instanceof Inet6Address) {
                // Drops any zone suffix; link-local addresses get the numeric scope id back below,
                // so fe80:0:0:0:0:0:0:1%wlan0 with scope 3 becomes fe80:0:0:0:0:0:0:1%3.
                int sharpPos = inetAddrString.indexOf('%');
                if (sharpPos > 0) {
                    inetAddrString = inetAddrString.substring(0, sharpPos);
                }
                if (inetAddress.isLinkLocalAddress()) {
                    int scopeId = ((Inet6Address)inetAddress).getScopeId();
                    // A scope id that differs from the interface index is logged and then becomes
                    // the index.
                    if (m_ifIndex < 0)
                        m_ifIndex = scopeId;
                    else if (m_ifIndex != scopeId) {
                        Log.e(TAG, "Iface " + m_name +
                                " index " + Integer.toString(m_ifIndex) +
                                " ip " + inetAddrString + " scopeId " + Integer.toString(scopeId));
                        m_ifIndex = scopeId;
                    }
                    inetAddrString = new StringBuilder(inetAddrString)
                        .append('%').append(scopeId).toString();
                }
            }

            m_ipAddressList.add(inetAddrString);
        }

        if (m_type == IfType.other) {
          try {
            if (nif.isPointToPoint())
              m_type = IfType.p2p;
          } catch (SocketException e) {}
        }


    }

    public boolean canMulticast() { return m_canMulticast; }

    /**
     * HashSet order is unspecified, so ndx picks from the current iteration order, and each call
     * builds a fresh array; an out-of-range ndx gives an empty string.
     */
    public String getIpAddress(int ndx) {
        if (ndx >= 0 && ndx < m_ipAddressList.size()) {
            String[] arr = m_ipAddressList.toArray(new String[m_ipAddressList.size()]);
            return arr[ndx];
        }
        return new String();
    }

    public int getIpCount() { return m_ipAddressList.size(); }

    public int getIfIndex() { return m_ifIndex; }

    public String getName() { return m_name; }

    public int getType() { return m_type.toInt(); }

    public boolean isUp() { return m_isUp; }

    public void setIfIndex(int ifIndex) { m_ifIndex = ifIndex; }

    static public enum IfType {
        p2p(0),
        tunnel(1),
        broadcast(2),
        other(3);

        private int value;

        IfType(int value) { this.value = value; }

        /**
         * Unknown codes map to other.
         */
        public static IfType getType(int value) {
            for (IfType type : values())
                if (type.toInt() == value)
                    return type;
            return other;
        }

        public int toInt() { return value; }
    }
}
