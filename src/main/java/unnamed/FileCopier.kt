package unnamed

import android.content.Context
import android.net.Uri
import java.io.File

/** Copies a picked file (a content URI) into the app's cache, where the app can read it as a path. */
object FileCopier {

    /** The copy's absolute path, under cacheDir with the given name. */
    @JvmStatic
    fun copy(context: Context, uri: Uri, fileName: String): String {
        val file = File(context.cacheDir, fileName)
        context.contentResolver.openInputStream(uri).use { input ->
            requireNotNull(input) { "cannot open $uri" }
            file.outputStream().use { input.copyTo(it) }
        }
        return file.absolutePath
    }
}
