package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app holds a runtime permission (HomeFragment's contact tile). */
class PermissionHelper private constructor(private val context: Context) {
    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        @JvmStatic fun from(context: Context) = PermissionHelper(context)
    }
}
