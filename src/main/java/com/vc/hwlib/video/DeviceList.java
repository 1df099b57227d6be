/*
 * Identifies the running device once, at first getInstance, by comparing its manufacturer and
 * model against a fixed table of known models. The match is stored as a ModelsEnum, with Unknown
 * when nothing matches, and each is method tests for a single model.
 * isInTheExternalCameraDevicesList is also fixed at construction. It is true in Android TV mode
 * with the default theme, or for any of the first six enum models.
 */
package com.vc.hwlib.video;

import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.DeviceInfo;
import com.vc.model.DeviceModel;
import com.vc.utils.ConfigurationHelper;

@SuppressWarnings({ "FieldCanBeLocal", "BooleanMethodIsAlwaysInverted" })
public class DeviceList {
	
	public static class ListHolder {
		final static DeviceList INSTANCE = new DeviceList();

		private ListHolder() {}
	}
	
	// Unknown is the fallback for any device not matched in the constructor.
	public static enum ModelsEnum {
		NvidiaShield,
		M8SPROL,
		T95ZPlus,
		MXIVTelos,
		GrandstreamGVC3210,
		AmlogicX96mini,
		Sony_E5823,
		Huawei_BLN_L21,
		Sony_H8324,
		Unknown
	}
	
	public static DeviceList getInstance(){
		return ListHolder.INSTANCE;
	}
	
	private final ModelsEnum m_model;
	private final boolean isInTheExternalCameraDevicesList;

	public final boolean isHuaweiBLN_L21(){
		return m_model == ModelsEnum.Huawei_BLN_L21;
	}
	
	public final boolean isNvidiaShield(){
		return m_model == ModelsEnum.NvidiaShield;
	}

	public final boolean isSony_E5823(){
		return m_model == ModelsEnum.Sony_E5823;
	}

	public final boolean isSony_H8324(){ return m_model == ModelsEnum.Sony_H8324; }

	private DeviceList(){
		final DeviceModel device = new DeviceModel(DeviceInfo.getDeviceManufacturer(), DeviceInfo.getDeviceModel());
		ModelsEnum modelTmp = ModelsEnum.Unknown;
		// First match wins; DeviceModel.equals decides how manufacturer and model strings are
		// compared.
		if (device.equals(new DeviceModel("NVIDIA", "SHIELD Android TV"))) modelTmp = ModelsEnum.NvidiaShield;
    else if (device.equals(new DeviceModel("VS", "M8S PRO L"))) modelTmp = ModelsEnum.M8SPROL;
		else if (device.equals(new DeviceModel("T95Z Plus", "Android TV Box"))) modelTmp = ModelsEnum.T95ZPlus;
		else if (device.equals(new DeviceModel("Netxeon", "MXIV Telos"))) modelTmp = ModelsEnum.MXIVTelos;
		else if (device.equals(new DeviceModel("Grandstream", "GVC3210"))) modelTmp = ModelsEnum.GrandstreamGVC3210;
		else if (device.equals(new DeviceModel("Amlogic", "X96mini"))) modelTmp = ModelsEnum.AmlogicX96mini;
		else if (device.equals(new DeviceModel("Sony", "E5823"))) modelTmp = ModelsEnum.Sony_E5823;
		else if (device.equals(new DeviceModel("HUAWEI", "BLN-L21"))) modelTmp = ModelsEnum.Huawei_BLN_L21;
		else if (device.equals(new DeviceModel("Sony","H8324"))) modelTmp = ModelsEnum.Sony_H8324;
		m_model = modelTmp;
		// && binds tighter than ||, so the theme check only gates the TV-mode condition, and a
		// listed model qualifies regardless of theme or mode. Because the result is cached, later
		// theme or mode changes are not seen.
		isInTheExternalCameraDevicesList = PreferencesManager.isDefaultAppTheme() && ConfigurationHelper.isAndroidTvMode(App.getAppContext())||
				m_model == ModelsEnum.NvidiaShield ||
				m_model == ModelsEnum.M8SPROL ||
				m_model == ModelsEnum.T95ZPlus ||
				m_model == ModelsEnum.MXIVTelos ||
				m_model == ModelsEnum.GrandstreamGVC3210||
				m_model == ModelsEnum.AmlogicX96mini;
	}

	public final boolean isInTheExternalCameraDevicesList(){
		return isInTheExternalCameraDevicesList;
	}
}
