/*
 * Holds a fixed list of device models, filled once by the private constructor and shared through a
 * holder-class singleton. getBlackList returns the list object itself, so every caller sees, and
 * can alter, the same instance.
 */
package com.vc.hwlib.sensors;

import com.vc.model.DeviceModel;

import java.util.ArrayList;

public class ProximitySensorBlacklist {
	ArrayList<DeviceModel> blacklist = new ArrayList<DeviceModel>();

	/**
	 * Initialization-on-demand holder: INSTANCE is built, and the list filled, the first time
	 * getInstance touches this class.
	 */
	public static class BlacklistHolder {
		static final ProximitySensorBlacklist INSTANCE = new ProximitySensorBlacklist();

		private BlacklistHolder() {}
	}
	
	private void fillBlacklist(){
		final DeviceModel miModel4c = new DeviceModel("Xiaomi", "Mi-4c");
		blacklist.add(miModel4c);
		final DeviceModel miModel4s = new DeviceModel("Xiaomi", "MI 4S");
		blacklist.add(miModel4s);
		final DeviceModel redmiModel3s = new DeviceModel("Xiaomi", "Redmi 3S");
		blacklist.add(redmiModel3s);	
		final DeviceModel sonyModelC6603 = new DeviceModel("Sony", "C6603");
		blacklist.add(sonyModelC6603);	


	}
	
	public static ProximitySensorBlacklist getInstance(){
		return BlacklistHolder.INSTANCE;
	}
	
	private ProximitySensorBlacklist(){
		fillBlacklist();
	}
	
	public ArrayList<DeviceModel> getBlackList(){
		return blacklist;
	}
	

}
