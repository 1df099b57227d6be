package unnamed

import android.content.Context
import java.io.File

/** Where the registration steps keep the photos and videos they take before uploading them. */
object RegisterDir {
    /** The app's cache folder "register", made if missing; null when it cannot be made. */
    fun getRegisterDir(context: Context): File? =
        File(context.cacheDir, "register").takeIf { it.isDirectory || it.mkdirs() }
}

/** The liveness challenge as the user is to say it; none shows nothing. */
fun String?.parseChallenge(): String = orEmpty().trim()
