package unnamed

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import ir.dradevo.kilid.app.KilidApplication

/** This phone as the bank is told of it: its Android id and its maker and model. */
object DeviceInfo {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(): String? =
        Settings.Secure.getString(KilidApplication.getContext().contentResolver, Settings.Secure.ANDROID_ID)

    @JvmStatic
    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
