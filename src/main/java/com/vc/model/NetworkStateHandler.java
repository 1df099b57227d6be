/*
 * Works out which network the device is on (Wi-Fi, Ethernet, WiMAX, a mobile generation, or none),
 * together with its roaming flag, a display name and the DNS server list, and passes the resulting
 * type code to the native layer through the JNI manager. The nested broadcast receiver reacts to
 * system intents: it handles doze and power-save changes, samples the Wi-Fi signal level and calls
 * refreshConnectionInfo. A refresh probes ConnectivityManager, applies the user's background usage
 * policy, and then either applies the type at once or reposts a forced retry one second later. The
 * current type lives in the receiver, so configureManager has to create that receiver before any
 * refresh, reset or query runs. State is kept in atomic fields, and probing and DNS lookup are
 * synchronized.
 */
package com.vc.model;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.vc.app.App;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.wake_lock.PowerLock;
import com.vc.intent.EventCheckInet;
import com.vc.intent.SystemActions;
import com.vc.interfaces.ICheckNetworkHelper;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.security.DozeModeManager;
import com.vc.service.keepAliveService.PreOKeepAliveServiceWrapper;
import com.vc.utils.log.TraceHelper;
import com.vc.videochat.R;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import unnamed.RunningStateChecker;

/**
 * Application-wide network monitor, reached through getInstance; as a ContextWrapper around the
 * app context it can register receivers and look up system services itself.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class NetworkStateHandler extends ContextWrapper implements ICheckNetworkHelper  {
	private static final String TAG = NetworkStateHandler.class.getSimpleName();

    private static final boolean PRINT_LOG = false;
	private static final boolean PRINT_NETWORK_INFO = false;

	private static final String JNI_SET_NETWORK_TYPE_TYPE = "setNetworkTypeToJni !!! jni SetNetworkType type = ";
	private static final String REAL_TYPE = "real type = ";
	private static final String SEND_TYPE = " send type = ";
	private static final String STR_SET_NETWORK_TYPE_OR_WAIT_FOR_STABLE_STATE = "setNetworkTypeStable ";
	private static final String STR_SET_NETWORK_TYPE_TO_JNI = "setNetworkTypeToJni ";


	/**
	 * Integer codes sent to the native layer through toInt; DISABLE (0) means no usable network.
	 */
	public enum AvailableNetworkType {
		DISABLE(0), WIFI(4), ETHERNET(5), MOBILE2G(7), MOBILE3G(8), MOBILE4G(9), WIMAX(10);
		
		private int val;
		
		AvailableNetworkType(int val) {
			this.val = val;
		}
		
		public int toInt() {
			return val;
		}
	}

    public static final String NETWORK_TYPE_WIFI_STR = "WIFI";

    public static final String NETWORK_TYPE_ETHERNET_STR = "ETHERNET";

	/**
	 * Minimum gap in milliseconds between two applied type changes, and the delay before a
	 * postponed retry; it is also the throttle for background connect and disconnect calls.
	 */
	private static final long STABLE_SET_NETWORK_TYPE_DURATION = 1000;

    /**
     * Last non-empty DNS list that was found; a probe that finds no servers leaves the previous
     * list in place.
     */
    private String[] m_dnsList;

	private final String wifiLockTag;
	private final int WIFI_LOCK_TYPE;

    private WifiManager.WifiLock mWifiLock;
	
	/**
	 * Roaming flag of the connected network chosen by the last probe; the no-roaming background
	 * policy reads it.
	 */
	private final AtomicBoolean mIsRoaming = new AtomicBoolean(false);	
	/**
	 * While this is set, each probe reports DISABLE without asking the system.
	 */
	private final AtomicBoolean mIsSdk = new AtomicBoolean(false);

	/**
	 * Builds the Wi-Fi lock and the receiver and registers it; a failed registration is only
	 * logged, so the object is still created.
	 */
	public NetworkStateHandler(Context context) {
		super(context);
		wifiLockTag = "WifiLock";
		WIFI_LOCK_TYPE = WifiManager.WIFI_MODE_FULL_HIGH_PERF;

		final WifiManager wifiManager = (WifiManager) App.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mWifiLock = wifiManager.createWifiLock(WIFI_LOCK_TYPE, App.getName() + wifiLockTag);

		mWifiSignal = new WifiSignalStrength(this, wifiManager);
		try {
			registerReceiver(mWifiSignal, SystemActions.getWiFiIntentFilter());
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
		}
	}

	 /**
	  * Registers the receiver again, which is needed after configureManager has replaced it;
	  * registration errors are swallowed.
	  */
	 @Override
	 public void startManager() {
		 try {
			 registerReceiver(mWifiSignal,SystemActions.getWiFiIntentFilter());
		 } catch (Exception ignore) {}
	    }

	    /**
	     * Tears down in this order: unregister, send DISABLE to native, clear state, then drop the
	     * receiver; configureManager must run again before anything reads the network type.
	     */
	    @Override
	    public void stopManager() {
	    	unregisterReceiver(mWifiSignal);
	        stopJniTransport();
	        resetStates();
	        if (mWifiSignal != null){
	        	mWifiSignal.mParent = null;
	        	mWifiSignal = null;
	        }
	    
	    }
	    /**
	     * Cancels any pending smoothing retry before sending DISABLE. Because resetStates clears
	     * the last-applied time to 0, the forced call finds more than 1000 ms elapsed and applies
	     * DISABLE immediately instead of postponing it.
	     */
	    @Override
	    public void stopJniTransport() {
	    	App.getHandler().removeCallbacks(smoothingNetworkFrequentBreaksRunnable);
	        resetStates();
	        setNetworkTypeStable(AvailableNetworkType.DISABLE, false, true);
	    }
	    /**
	     * Clearing the previously sent type to null makes the next applied type count as a change,
	     * so connection states are reset and a check event is posted.
	     */
	    @Override
	    public void resetStates() {
	    	mWifiSignal.SetNetworkType(AvailableNetworkType.DISABLE);
	    	mIsRoaming.set(false);
	    	mPreviousJniSentType.set(null);
	    	mPreviousStableSetJniNetworkTypeTime.set(0);
	        mAvailableNetworkName.set(NONE);
	    }
	    @Override
	    public void resetSdk() {
	    	mIsSdk.set(false);
	    }
	    @Override
	    public void setSdk(boolean value) {
	    	mIsSdk.set(value);
	    }

	 /**
	  * The JVM initialises this holder class only on the first getInstance call, so the handler is
	  * built once, lazily.
	  */
	 public static class SingletonHolder {
			public static final NetworkStateHandler HOLDER_INSTANCE = new NetworkStateHandler(App.getAppContext());

			private SingletonHolder() {}
		}
	 public static NetworkStateHandler getInstance() {
			return SingletonHolder.HOLDER_INSTANCE;
		}
	 @Override
	    public boolean isRunning() {
	        return RunningStateChecker.check(this);
	    }
	 /**
	  * Reports a connection whenever the stored type is anything but DISABLE; an emulator
	  * therefore always counts as connected (ETHERNET).
	  */
	 @Override
	 public boolean isInInet() {
		    return mWifiSignal.GetNetworkType() != NetworkStateHandler.AvailableNetworkType.DISABLE;
	 }
	 @Override
	    public void sendCheckInetIntent() {
	        EventBus.getDefault().post(new EventCheckInet());
	    }
	 /**
	  * Receives Wi-Fi, doze and power-save broadcasts and holds the current network type and the
	  * last Wi-Fi signal level.
	  */
	 public class WifiSignalStrength extends BroadcastReceiver {
		 /**
		  * Signal level reported for any non-Wi-Fi type, on the same 0 to 100 scale as the Wi-Fi
		  * reading.
		  */
		 private final int DEFAULT = 80;

		 private final AtomicReference<AvailableNetworkType> mAvailableNetworkType = new AtomicReference<AvailableNetworkType>(AvailableNetworkType.DISABLE);

		 /**
		  * Wi-Fi level from 0 to 100; mSignalCash keeps the last good reading so that a failed
		  * RSSI read reuses it.
		  */
		 private int mSignal;
	     private int mSignalCash;
	     private WifiInfo mWifiInfo;
	     private final WifiManager mWifiManager;
		 private DeviceInfo.DeviceFeatures mDevFeatures = null;

		 private NetworkStateHandler mParent;
	     private final String TAG = WifiSignalStrength.class.getSimpleName();

	        public WifiSignalStrength(NetworkStateHandler parent,WifiManager wifiManager) {
	        	this.mWifiManager = wifiManager;
	        	this.mParent = parent;
	        	mDevFeatures = DeviceInfo.getDeviceFeatures();
	            mAvailableNetworkType.set(mDevFeatures.isEmulator?AvailableNetworkType.ETHERNET: AvailableNetworkType.DISABLE);
	        }

	        public AvailableNetworkType GetNetworkType() {
	            return mAvailableNetworkType.get();
	        }
	        /**
	         * On an emulator every requested type is replaced with ETHERNET, so the stored value
	         * never becomes DISABLE there.
	         */
	        public void SetNetworkType(AvailableNetworkType nt) {
	            mAvailableNetworkType.set(mDevFeatures.isEmulator?AvailableNetworkType.ETHERNET: nt);
	        }
	        /**
	         * Idle-mode changes are passed to DozeModeManager and end the call there; every other
	         * action, power-save changes included, goes on to the signal sampling below.
	         */
	        @Override
	        public void onReceive(final Context context, Intent intent) {
				String action = intent.getAction();

				if (action.equals(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)) {
					PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					if (pm.isDeviceIdleMode() ) {
						android.util.Log.i("Doze", "true");
						DozeModeManager.getInstance().processIdleState();
					} else {
						android.util.Log.i("Doze", "false");
						DozeModeManager.getInstance().processReturnFromIdle();
					}
					return;


				} else if (action.equals(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)) {
					// When power saving turns on, the user is logged out at once and the mode is
					// checked again 2000 ms later: if it is still on, the server is disconnected,
					// otherwise the last connection is restored. When it turns off, the reconnect
					// happens immediately.
					final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					if (pm.isPowerSaveMode()) {
						App.getManagers().getAppLogic().getJniManager().Logout(true);
						App.getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (pm.isPowerSaveMode()){
									App.getManagers().getAppLogic().getJniManager().DisconnectServer();
								} else {
									App.getManagers().getAppLogic().getJniManager().ConnectLast();
								}
							}
						}, 2000);
					} else {
						App.getManagers().getAppLogic().getJniManager().ConnectLast();
					}
				}
	            // A signal is only sampled while the stored type is WIFI; any other type resets
	            // the level to DEFAULT.
	            if (AvailableNetworkType.WIFI == mAvailableNetworkType.get()) {

					mWifiInfo = mWifiManager.getConnectionInfo();
	            	try {
	            		// Scales RSSI into 101 buckets, giving 0 to 100, the same scale as
	            		// DEFAULT.
	            		mSignal = WifiManager.calculateSignalLevel(mWifiInfo.getRssi(), 101);
	                    mSignalCash = mSignal;
	            	} catch(Exception e) {
	            		mSignal = mSignalCash;
	                }
		            // Non-forced, so the refresh re-probes at once but the type itself is applied
		            // by the forced retry about one second later.
		            mParent.refreshConnectionInfo(false);
	            } else {
	            	mSignal = DEFAULT;
	            }
	        }
	        public void setDefaultBandwidthSpeed(){
				if (App.getManagers().getAppLogic().getJniManager().GetBandwidthPair()!=null) {
					int BandwidthUp = 0;
					if (App.getManagers().getAppLogic().getJniManager().GetBandwidthPair()[0] != 0)
						BandwidthUp = App.getManagers().getAppLogic().getJniManager().GetBandwidthPair()[0];
					int BandwidthDown = 0;
					if (App.getManagers().getAppLogic().getJniManager().GetBandwidthPair()[1] != 0)
						BandwidthDown = App.getManagers().getAppLogic().getJniManager().GetBandwidthPair()[1];
				}

	        }

	        /**
	         * Returns the sampled level only for Wi-Fi; every other type gets 80.
	         */
	        public int getSignal(boolean isWifi) {
	            return (isWifi)? mSignal : DEFAULT;
	        }

	    }

	    /**
	     * Holds "none", "other", the system type name, or for mobile the type name followed by the
	     * subtype name in brackets.
	     */
	    private final AtomicReference<String> mAvailableNetworkName = new AtomicReference<String>(NONE);

	    private static final String OTHER = "other";
	    private static final String NONE = "none";


	    /**
	     * Probes ConnectivityManager and stores the type, roaming flag, name and DNS list. The
	     * first entry that is connected wins, so when several are up the array order decides which
	     * one is reported. Synchronized so that probing and getDNSServersList do not overlap.
	     */
	    private synchronized void getConnectionType() {
	    	if (mIsSdk.get()) {
	    		mWifiSignal.SetNetworkType(AvailableNetworkType.DISABLE);
		        mIsRoaming.set(false);
		        mAvailableNetworkName.set(NONE);
		        return;
	    	}
	        ConnectivityManager connMgr;
	        try {
	        	connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	connMgr = null;
	        }
	        
	        // Without a ConnectivityManager the type is set to MOBILE2G and not DISABLE, so the
	        // app still counts as online.
	        if (connMgr == null) {
	        	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE2G);
	        	mAvailableNetworkName.set(NONE);
	        	return;
	        }
	        final ArrayList<String> activeDNSList = new ArrayList<String>();
	        // On API 21+ this gives only connected networks and fills the DNS list; it returns
	        // null on failure or when none are connected, and the older getAllNetworkInfo call is
	        // then tried.
	        final NetworkInfo[] netInfo = fillNetworkInfoLollipop(connMgr, activeDNSList);
	        NetworkInfo[] netInfo1 = null;
	        try {
	        	netInfo1 = (netInfo == null)? connMgr.getAllNetworkInfo() : netInfo;
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        if (netInfo1 == null || netInfo1.length == 0) {
	        	// fall back to the active network only
	    		try {
		    		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
			        if (activeInfo != null) {
			        	netInfo1 = new NetworkInfo[1];
			        	netInfo1[0] = activeInfo;
			        }
	    		} catch (Exception e) {
		        	e.printStackTrace();
		        }
	        }
	        // Having no network info at all also falls back to MOBILE2G with the name "none".
	        if (netInfo1 == null || netInfo1.length == 0) {
	        	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE2G);
		        mAvailableNetworkName.set(NONE);
		        return;
	        }

			//dns servers fetching
			if (activeDNSList.isEmpty()) {
				// System properties are read only when the link-properties pass found no DNS
				// servers.
				getServersMethodSystemProperties(activeDNSList);
			}

	        if (!activeDNSList.isEmpty()) {
	        	m_dnsList = activeDNSList.toArray(new String[activeDNSList.size()]);
	        }

            // Example: a connected LTE mobile entry goes to setTypeMobileConnection, becomes
            // MOBILE4G and is named "MOBILE[LTE]" (type name, then subtype name in brackets); the
            // loop then returns.
            for (NetworkInfo info : netInfo1) {
                if (info.getState() == NetworkInfo.State.CONNECTED || info.isConnected()) {
                	int type = info.getType();
                	switch(type) {
                	case ConnectivityManager.TYPE_MOBILE:
                		setTypeMobileConnection(info.getSubtype());
	                    mIsRoaming.set(info.isRoaming());
	                    final StringBuilder name = new StringBuilder(info.getTypeName()).append("[").append(info.getSubtypeName()).append("]");
	                    mAvailableNetworkName.set(name.toString());
                		break;
                	case ConnectivityManager.TYPE_WIFI:
	                	mWifiSignal.SetNetworkType(AvailableNetworkType.WIFI);
	                    mIsRoaming.set(info.isRoaming());
	                    mAvailableNetworkName.set(info.getTypeName());
                		break;
                	case ConnectivityManager.TYPE_WIMAX:
                		mWifiSignal.SetNetworkType(AvailableNetworkType.WIMAX);
	                    mIsRoaming.set(info.isRoaming());
	                    mAvailableNetworkName.set(info.getTypeName());
                		break;
					case ConnectivityManager.TYPE_ETHERNET:
						mWifiSignal.SetNetworkType(AvailableNetworkType.ETHERNET);
					    mIsRoaming.set(info.isRoaming());
					    mAvailableNetworkName.set(info.getTypeName());
						break;
                	// Connected types not listed here are sent as MOBILE2G with the name "other".
                	default:
                		mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE2G);
	                    mIsRoaming.set(info.isRoaming());
	                    mAvailableNetworkName.set(OTHER);
                		break;
                	}
                    return;
                }
            }
            // no connected network found
            mWifiSignal.SetNetworkType(AvailableNetworkType.DISABLE);
            mAvailableNetworkName.set(NONE);
	    }
	    
	    /**
	     * Maps a telephony subtype to a generation. UMTS, GPRS, EDGE, CDMA, EVDO_0, IDEN and
	     * unknown subtypes give MOBILE2G; EVDO_A, HSDPA, HSUPA, HSPA and EHRPD give MOBILE3G;
	     * EVDO_B, LTE and HSPAP give MOBILE4G.
	     */
	    private void setTypeMobileConnection(int type) {
	        switch (type) {
	            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE2G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_GPRS:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE2G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_EDGE:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE2G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_UMTS:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE2G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_CDMA:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE2G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_EVDO_0:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE2G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_EVDO_A:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE3G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_HSDPA:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE3G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_HSUPA:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE3G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_HSPA:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE3G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_IDEN:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE2G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_EVDO_B:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE4G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_LTE:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE4G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_EHRPD:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE3G);
	                break;
	            case TelephonyManager.NETWORK_TYPE_HSPAP:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE4G);
	                break;
	            
	            default:
	            	mWifiSignal.SetNetworkType(AvailableNetworkType.MOBILE2G);
	                break;
	        }
	    }

		/**
		 * Returns the connected networks and adds their DNS servers to defaultDnsList without
		 * duplicates. Servers of networks that have a default route come first. Example: Wi-Fi
		 * with a default route has server A, and a second network without one has B and A; the
		 * list becomes A, B.
		 */
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public NetworkInfo[] fillNetworkInfoLollipop(final ConnectivityManager connMgr, final ArrayList<String> defaultDnsList) {
			try {
				final ArrayList<String> dnsAddressList = new ArrayList<String>();
				final Network[] allNets = connMgr.getAllNetworks();
				if (allNets != null && allNets.length > 0) {
					final List<NetworkInfo> netList = new ArrayList<NetworkInfo>();
					for(Network network : allNets) {
						NetworkInfo inf = connMgr.getNetworkInfo(network);
						if (inf != null && inf.isConnected()) {
							netList.add(inf);
							
							//begin dns servers list fill
							LinkProperties linkProp = connMgr.getLinkProperties(network);
							
							if (linkProp != null) {
								List<InetAddress> dnsList = linkProp.getDnsServers();
								// Servers of networks without a default route are held apart so
								// that they can be appended after the default-route servers.
								ArrayList<String> addList = linkPropertiesHasDefaultRoute(linkProp)? defaultDnsList : dnsAddressList;
								for(InetAddress addr : dnsList) {
									final String dnsServer = addr.getHostAddress();
									if (!addList.contains(dnsServer)) {
										addList.add(dnsServer);
									}
								}
							}
							//end
						}
					}
					
					//for having only one list do it again
					for(String s: dnsAddressList) {
						// The merge keeps the first occurrence, so a server that both kinds of
						// network share stays in its default-route position.
						if (!defaultDnsList.contains(s)) {
							defaultDnsList.add(s);
						}
					}
					
					// An empty result returns null rather than an empty array, so the caller falls
					// back to the older API.
					if (!netList.isEmpty()) {
						return netList.toArray(new NetworkInfo[netList.size()]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * True when any route of the link is a default route.
		 */
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		private boolean linkPropertiesHasDefaultRoute(LinkProperties linkProperties) {
		    for (RouteInfo routeInfo : linkProperties.getRoutes()) {
		        if (routeInfo.isDefaultRoute()){
		            return true;
		        }
		    }
		    return false;
		}
	    
	    /**
	     * Reads net.dns1 to net.dns4 through the hidden SystemProperties.get, called by
	     * reflection. A value is kept only if it looks like four dot-separated digit groups, or
	     * lower-case hex groups joined by at least two colons that start and end with a digit. A
	     * value beginning with a colon, or written in upper case, is skipped. Returns true when at
	     * least one new server was added.
	     */
	    private boolean getServersMethodSystemProperties(ArrayList<String> serversSet) {
    		boolean returns = true;
	        int count = 0;
	        try {
	            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
	            Method method = SystemProperties.getMethod("get", new Class[]{String.class});
	            final String[] keys = new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
	            for (String key: keys) {
	                String value = (String) method.invoke(null, key);
	                if (value != null && (value.matches("^\\d+(\\.\\d+){3}$") || value.matches("^[0-9a-f]+(:[0-9a-f]*)+:[0-9a-f]+$"))
	                		&& !serversSet.contains(value)) {
	                    serversSet.add(value);
	                    count++;
	                }
	            }
	        } catch (Exception e) {
                Log.d(TAG, "Exception detecting DNS servers using SystemProperties method", e);
            }

	        // The stored flag is always true, so the result is simply whether the count is above
	        // zero.
	        return count > 0? returns: !returns;
	    }

	    /**
	     * Time of the last background connect or disconnect made by the usage policy, used to
	     * throttle those calls to one per second.
	     */
	    private long previousForegroundState;

	    /**
	     * With the ignore-network-states preference set, the probe is skipped entirely and
	     * ETHERNET is reported.
	     */
	    private void performRefreshConnectionInfo(boolean isForce) {
	        boolean isForeground = AppUtils.isAppOnForeground();

			AvailableNetworkType availableNetworkType;
			if(App.getManagers().getData().getPreferenceHolder().isIgnoreNetworkStates()){
				availableNetworkType = AvailableNetworkType.ETHERNET;
			}else{
				availableNetworkType = getNetworkTypeForUsage(isForeground);
			}
	        printConnectionsCurStates(availableNetworkType);
			setNetworkTypeStable(availableNetworkType, true , isForce);
	    }

		/**
		 * Last type passed to the native layer; null after a reset, so the next send is treated as
		 * a change.
		 */
		private final AtomicReference<AvailableNetworkType> mPreviousJniSentType = new AtomicReference<AvailableNetworkType>();

	    /**
	     * Holds the high-performance Wi-Fi lock during a conference, an outgoing call or an
	     * incoming call, and releases it otherwise; only the conference state decides this.
	     */
	    private void resetPowerLock(boolean isInternetEnabled, boolean isKeepAlive) {
	    	boolean isForeground = AppUtils.isAppOnForeground();
            if (App.getManagers().getAppLogic().getConferenceManager().isConference() || App.getManagers().getAppLogic().getConferenceManager().isPlaceCall() || App.getManagers().getAppLogic().getConferenceManager().isReceiveCall()) {
                PowerLock.getInstance().lockWifi(mWifiLock);
            } else {
                PowerLock.getInstance().unlockWifi(mWifiLock);
            }
	    }

		/**
		 * The lock state is updated on every apply, even when the type has not changed.
		 */
		private void setNetworkTypeImmediately(AvailableNetworkType availableNetworkType) {
			boolean internetEnabled = !AvailableNetworkType.DISABLE.equals(availableNetworkType);

			boolean isKeepAlive = App.getManagers().getAppLogic().getConnectionChangesHandler().isKeepAlive();
			resetPowerLock(internetEnabled, isKeepAlive);

			// Only a real change resets connection states and posts EventCheckInet; both branches
			// still send the type, so the signal level and bandwidth settings in native are
			// refreshed each time.
			if (mPreviousJniSentType.get() != availableNetworkType) {
				printSetType(availableNetworkType);

				App.getManagers().getAppLogic().getConnectionChangesHandler().resetConnectionStates();
				setToJni(availableNetworkType);

				mPreviousJniSentType.set(availableNetworkType);

				sendCheckInetIntent();
			} else {
				setToJni(availableNetworkType);
			}
		}

        private  IPreferenceHolder getPreferenceHolder(){
            return App.getManagers().getData().getPreferenceHolder();
        }

	    /**
	     * Example: a forced call 300 ms after the last apply is postponed by 1000 ms, and the
	     * retry runs refreshConnectionInfo(true), which probes again before applying. A non-forced
	     * call is always postponed, whatever the time.
	     */
	    private void setNetworkTypeStable(AvailableNetworkType availableNetworkType,boolean isConnected, boolean isForce) {

	        // only a forced update outside the stable interval is applied at once, everything else is postponed
	        if (!isForce || System.currentTimeMillis() - mPreviousStableSetJniNetworkTypeTime.get() < STABLE_SET_NETWORK_TYPE_DURATION) {
				// The refresh path removes this runnable before posting it again, so there is at
				// most one pending retry at a time.
				App.getHandler().postDelayed(smoothingNetworkFrequentBreaksRunnable, STABLE_SET_NETWORK_TYPE_DURATION);
				return;
			}

			// The time is stored before the apply, so a refresh caused by that apply within one
			// second gets postponed.
			mPreviousStableSetJniNetworkTypeTime.set(System.currentTimeMillis());

			setNetworkTypeImmediately(availableNetworkType);

	    }
		private final AtomicLong mPreviousStableSetJniNetworkTypeTime = new AtomicLong(0);
		private final Runnable smoothingNetworkFrequentBreaksRunnable = new SmoothingNetworkFrequentBreaksRunnable();

		/**
		 * Runs a forced refresh; it is the delayed retry posted by setNetworkTypeStable.
		 */
		public class SmoothingNetworkFrequentBreaksRunnable implements Runnable {
			private SmoothingNetworkFrequentBreaksRunnable() {}

			@Override
			public void run() {
				refreshConnectionInfo(true);
			}
		}
		private boolean isIdle() {
            if (App.getManagers().getAppLogic().getConferenceManager().isIdle()){
                return true;
            }
            return false;
        }
	    /**
	     * The type is stored in the receiver first, so native gets the Wi-Fi level only for WIFI
	     * and 80 for every other type, along with the user's custom bandwidth values and flag.
	     */
	    private void setToJni(AvailableNetworkType availableNetworkType) {
			int val = availableNetworkType.toInt();
			TraceHelper.printTraceMethodName(PRINT_LOG, "SetNetworkType " + val);

			mWifiSignal.SetNetworkType(availableNetworkType);
			App.getManagers().getAppLogic().getJniManager().SetNetworkTypeStack(val, getPreferenceHolder().getCustomBandwithInput(), getPreferenceHolder().getCustomBandwithOutput(), mWifiSignal.getSignal(AvailableNetworkType.WIFI == availableNetworkType), getPreferenceHolder().isCustomBandwidth());
			mWifiSignal.setDefaultBandwidthSpeed();

	    }
		private boolean isMobileNetwork(AvailableNetworkType currentNetwork) {
			if (currentNetwork == AvailableNetworkType.MOBILE3G || currentNetwork == AvailableNetworkType.MOBILE4G || currentNetwork == AvailableNetworkType.MOBILE2G) return true;
			return false;
		}
		/**
		 * In the background it disconnects from the server; in the foreground it reconnects to the
		 * last server.
		 */
		public void handleOnlyWIFIorDisabledBackgroundPolicy(boolean isForeground){

			if (!isForeground){
				Log.i("BACKGROUND_MODE","background");
				App.getManagers().getAppLogic().getJniManager().DisconnectServer();
			}
			else if(isForeground){
				Log.i("BACKGROUND_MODE","foreground");
				App.getManagers().getAppLogic().getJniManager().ConnectLast();
			}

		}

		/**
		 * Probes the network, then applies the user's background policy: the result depends on the
		 * foreground state, the preference string and the conference state.
		 */
		private AvailableNetworkType getNetworkTypeForUsage(boolean isForeground) {
			getConnectionType();
			AvailableNetworkType type = mWifiSignal.GetNetworkType();
			boolean isWaitForExternalApp = App.getManagers().getAppLogic().getConnectionChangesHandler().getExternalInitiatedLoginState().isWaitForExternalApp();
			String policy = getPreferenceHolder().getNetworkUsagePolicy();
			 boolean isDisableBackgroundPolicy = policy.equals(getString(R.string.pr_list_v_background_network_usage_policy_disabled));
			 boolean isWifiOnlyBackgroundPolicy = policy.equals(getString(R.string.pr_list_v_background_network_usage_policy_wifi));
			 boolean isNoRoamingBackgroundPolicy = policy.equals(getString(R.string.pr_list_v_background_network_usage_policy_no_roaming));

			AvailableNetworkType usageType = type;
			// In the background, unless an external app login is pending, the type becomes DISABLE
			// for the disabled policy while the conference is idle, for the Wi-Fi-only policy when
			// the type is ETHERNET, WIMAX or already DISABLE, and for the no-roaming policy while
			// roaming.
			if(!isForeground && !isWaitForExternalApp){
				if ((isDisableBackgroundPolicy && isIdle()) || (isWifiOnlyBackgroundPolicy && (type!=AvailableNetworkType.WIFI) && !isMobileNetwork(type)) || (isNoRoamingBackgroundPolicy && mIsRoaming.get())){
					usageType = AvailableNetworkType.DISABLE;
				}
			}

			// A usable type keeps the keep-alive service running and refreshes the state
			// notification when idle; DISABLE stops both.
			if (usageType != AvailableNetworkType.DISABLE) {
				if (isIdle()) App.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
				if (!PreOKeepAliveServiceWrapper.isRunning()) PreOKeepAliveServiceWrapper.startService();
			} else {
				App.getManagers().getData().getNotificationsStorage().stopAppStateNotify();
				if (PreOKeepAliveServiceWrapper.isRunning()) PreOKeepAliveServiceWrapper.stopService();
			}
			// Under the disabled policy, or Wi-Fi-only on a mobile network, the server is
			// connected or disconnected from the foreground state, but only while the conference
			// is idle. Example: two refreshes 400 ms apart make only the first call.
			if(isDisableBackgroundPolicy || (isWifiOnlyBackgroundPolicy && isMobileNetwork(type))){
				long timeNow = System.currentTimeMillis();
				if (isIdle()) {
					if ( (timeNow-previousForegroundState) > STABLE_SET_NETWORK_TYPE_DURATION){
						Log.i("BACKGROUND_MODE", "new value setted");
						previousForegroundState = timeNow;


						handleOnlyWIFIorDisabledBackgroundPolicy(isForeground);
					}
				}

			}
			isMobileNetwork(type);


			return usageType;
		}

	    private void printConnectionsCurStates(AvailableNetworkType availableNetworkType) {
	    }

	    private void printSetType(AvailableNetworkType availableNetworkType) {
	    }
	    
	    /**
	     * Replaces the Wi-Fi lock and the receiver; the new receiver starts at DISABLE (ETHERNET
	     * on an emulator) and is not registered here, so startManager must follow.
	     */
	    @Override
		public void configureManager() {
	    	final String lockTag = App.getName() + wifiLockTag;
	    	
	    	final WifiManager wifiManager = (WifiManager) App.getAppContext().getApplicationContext().getSystemService(	Context.WIFI_SERVICE);	
	        // Create a wifi lock instance to prevent the WIFI chip from powering down, and being released
	        // even if the screen is off.  We will as a result, be able to keep our connection alive here..
	    	mWifiLock = wifiManager.createWifiLock(WIFI_LOCK_TYPE, lockTag);
	        
	    	// Unregistering a receiver that was never registered throws IllegalArgumentException,
	    	// so that exception is ignored.
	    	if (mWifiSignal != null) {
	    		try {
	    			unregisterReceiver(mWifiSignal);
	    		} catch (IllegalArgumentException ignore) {}
	    	}
	    	mWifiSignal = new WifiSignalStrength(this,wifiManager);
	        
	    }

	    /**
	     * Drops any pending retry first, so an explicit refresh is not followed by a stale one.
	     */
	    @Override
	    public void refreshConnectionInfo(boolean isForce) {
			App.getHandler().removeCallbacks(smoothingNetworkFrequentBreaksRunnable);
	    	performRefreshConnectionInfo(isForce);
		}

	    /**
	     * Probes only when no list has been found yet; the result can still be null if no DNS
	     * server is known.
	     */
	    @Override
	    public synchronized String[] getDNSServersList() {
	    	if (m_dnsList == null) {
	    		getConnectionType();
	    	}
	    	return m_dnsList;
	    }

	    @Override
	    public String getAvailableNetworkName() {
	    	return mAvailableNetworkName.get();
	    }

	    /**
	     * Receiver that holds the current network type; it is null after stopManager until
	     * configureManager creates a new one.
	     */
	    private WifiSignalStrength mWifiSignal;



}
