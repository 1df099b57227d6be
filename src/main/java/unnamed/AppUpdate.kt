package unnamed

/** The update download: ApkUpdater reports to the listener UpdateDialog gives it. */
object AppUpdate {
    interface DownloadListener {
        /** Percent of the file received, when the server sends its length. */
        fun onProgress(progress: Int)

        fun onError(e: Exception)

        /** The file is saved; it can be installed. */
        fun onComplete()

        /** The installer has been started. */
        fun onInstall()
    }
}
