/*
 * Downloads an APK over HTTP while holding a partial wake lock, saves it under an "external_files"
 * subfolder of a given directory, and then opens the system installer on it. downloadUpdate
 * acquires the wake lock and starts a coroutine on the IO dispatcher. There it runs the request
 * with the shared OkHttpClient and reads Content-Length. saveStream then copies the body to disk
 * and reports percentages to the listener. onComplete or onError follows, and the finally block
 * releases the lock. installApk is called separately afterwards and rebuilds the same path under
 * context.cacheDir, so downloads must target cacheDir for the file to be found.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.PowerManager
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class ApkUpdater(
     val powerManager: PowerManager
) : MviViewModel<UiState, UiIntent, UiEffect>(UiState.Initial()) {

    /**
     * Creates the lock only on first use and reuses it afterwards; the timeout lets the lock drop
     * by itself even if releaseWakeLock is never reached.
     */
    @SuppressLint("InvalidWakeLockTag")
    fun acquireWakeLock() {
        if (wakeLock == null)
            wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK
                        or PowerManager.ON_AFTER_RELEASE,
                ApkUpdater::class.java.name
            )
        // Held for at most ten minutes.
        wakeLock?.acquire(600000L)
    }

    /**
     * The isHeld check avoids the runtime exception that release throws on a lock that is not
     * held, so calling this twice is harmless.
     */
    fun releaseWakeLock() {
        if (wakeLock?.isHeld == true) wakeLock?.release()
    }

    /**
     * Both streams are closed on every path, including failure. A null fileSize aborts before any
     * byte is read, and a zero size still writes the file but reports no progress.
     */
    @Throws(IOException::class)
    fun saveStream(
        stream: InputStream,
        file: File,
        fileSize: Long?,
        updateCallback: AppUpdate.DownloadListener
    ) {
        var output: FileOutputStream? = null
        val folder = File(file, "external_files")
        
        if (!folder.exists()) {
            // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
            // constructor throws instead.
            folder.mkdirs()
        }
        // The fixed name means each download truncates and overwrites the previous file.
        val newFile = File(folder, "KeyLead.apk")
        try {
            // Open a byte stream to write the contents of the app to
            output = FileOutputStream(newFile)

            // Buffer to store the data.
            val data = ByteArray(10240)

            // Counter for the number of bytes read.
            var count:Int
            var total = 0




            if (fileSize != null) {


                // read returns -1 at end of stream and may fill less than the 10240-byte buffer,
                // so only count bytes are written.
                while (stream.read(data).also { count = it } != -1) {
                    total += count
                    // Progress multiplies before dividing and widens to Long first; for example,
                    // 5120000 of 10240000 bytes gives 5120000 * 100 / 10240000 = 50.
                    output.write(data, 0, count)

                    // Update the progress.
                    if (fileSize > 0) // only if total length is known
                    { updateCallback.onProgress((total.toLong() * 100 / fileSize).toInt()) }

                }
            }else{
                throw IOException("File Not Available")

            }

            // Flush the data to the file.
            output.flush()

        } catch (e: IOException) {
            // Pass any IO exceptions on to the caller.
            throw e

        } finally {
            // Release the input stream.
            stream.close()
            // Release the output stream.
            output?.close()
        }
    }

    fun downloadUpdate(
        url: String, file: File,
        updateCallback: AppUpdate.DownloadListener
    ) {
        acquireWakeLock()
        // The method returns at once; execute below blocks, which is why it runs on the IO
        // dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url(url)
                    .build()

                val response = progressFlow.newCall(request).execute()
                // A missing or non-numeric header yields null, which makes saveStream throw and
                // routes the failure to onError.
                val fileSize = response.header("Content-Length")
                    ?.toLongOrNull()

                if (response.isSuccessful) {
                    response.body?.run {
                        saveStream(byteStream(), file, fileSize, updateCallback)
                        // Released before onComplete; the finally block calls release again, which
                        // the isHeld guard makes a no-op.
                        releaseWakeLock()
                        updateCallback.onComplete()
                    }
                } else {
                    // response.message is the HTTP reason phrase, which may be empty.
                    response.close()
                    updateCallback.onError(Exception(response.message))
                }

            } catch (e: Exception) {
                updateCallback.onError(e)
            } finally {
                releaseWakeLock()
            }
        }
    }

    fun installApk(context: Context, updateCallback: AppUpdate.DownloadListener) {
        // From API 24, file URIs passed to other apps raise FileUriExposedException, so a
        // FileProvider content URI is used instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // apk file

             val folder = File(context.cacheDir, "external_files")
    
             val file = File(folder, "KeyLead.apk")

            // The authority must match a provider declared in the manifest whose paths cover this
            // folder; otherwise getUriForFile throws IllegalArgumentException.
            val apkUri = FileProvider.getUriForFile(context, "ir.ba24.key.provider", file)
            val intent = Intent(Intent.ACTION_INSTALL_PACKAGE)
            intent.data = apkUri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // Read access is granted to every activity that can handle the intent, and also to the
            // platform installer package by name.
            val resInfoList =
                context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                context.grantUriPermission(
                    packageName, apkUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            context.grantUriPermission(
                "com.android.packageinstaller", apkUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            context.startActivity(intent)
            // onInstall signals only that the installer was launched, not that installation
            // finished.
            updateCallback.onInstall()
        } else {
            // apk file

            val apkFileUri = File(File(context.cacheDir, "external_files"), "KeyLead.apk")
                .run { Uri.fromFile(this) }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(
                apkFileUri,
                "application/vnd.android.package-archive"
            )
            context.startActivity(intent)
            updateCallback.onInstall()
        }
    }

    /**
     * Created lazily by acquireWakeLock and shared with releaseWakeLock across downloads.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * A single client is reused for every download.
     */
    private val progressFlow = OkHttpClient()


}
