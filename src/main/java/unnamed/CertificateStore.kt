package unnamed

import android.content.Context
import java.io.File

/**
 * The server's certificates the app trusts, one file each: filesDir/certificates/certificate_<id>.crt
 * (SslConfig reads them from there).
 */
object CertificateStore {
    private const val DIRECTORY = "certificates"
    private const val PREFIX = "certificate_"
    private const val SUFFIX = ".crt"

    /** The ids of the certificates saved on this device. */
    @JvmStatic
    fun getCertificateIds(context: Context): List<String> =
        File(context.filesDir, DIRECTORY).listFiles().orEmpty()
            .map { it.name }
            .filter { it.startsWith(PREFIX) && it.endsWith(SUFFIX) }
            .map { it.removePrefix(PREFIX).removeSuffix(SUFFIX) }

    /** Writes the certificate's text to file, making directory first. */
    @JvmStatic
    fun saveCertificate(text: String, directory: String, file: String) {
        File(directory).mkdirs()
        File(file).writeText(text)
    }

    @JvmStatic
    fun deleteCertificate(filesDir: File, id: String) {
        File(File(filesDir, DIRECTORY), PREFIX + id + SUFFIX).delete()
    }
}
