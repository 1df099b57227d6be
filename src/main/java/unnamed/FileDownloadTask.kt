package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.PowerManager

/**
 * The update screen's download of the app's new version: the file is fetched and then installed by
 * the start-up update's ApkUpdater; the listener hears, on the main thread, of the start, the
 * progress, the end (the installer opens) or a failure.
 */
class FileDownloadTask(private val context: Context?, private val listener: DownloadListener) {

    interface DownloadListener {
        fun onDownloadStart()
        fun onDownloadProgress(progress: Int)
        fun onDownloadFinish()
        fun onDownloadFail(e: Exception)
    }

    private val main = Handler(Looper.getMainLooper())

    fun execute(url: String) {
        val context = context ?: return
        val updater = ApkUpdater(context.getSystemService(Context.POWER_SERVICE) as PowerManager)
        listener.onDownloadStart()
        updater.downloadUpdate(url, context.cacheDir, object : AppUpdate.DownloadListener {
            override fun onProgress(progress: Int) {
                main.post { listener.onDownloadProgress(progress) }
            }

            override fun onError(e: Exception) {
                main.post { listener.onDownloadFail(e) }
            }

            override fun onComplete() {
                main.post { updater.installApk(context, this) }
            }

            override fun onInstall() = listener.onDownloadFinish()
        })
    }
}
