/*
 * Produces the upload parts for a video: reduce runs on the IO dispatcher and either returns the
 * file unchanged or transcodes it into a fixed file in the register directory, and prepareUpload
 * then hands that file to ImageUploadHelper.uploadImage with isVideo set.
 */
package unnamed

import android.content.Context
import androidx.core.net.toUri
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.common.ExactSize
import com.otaliastudios.transcoder.resize.ExactResizer
import com.otaliastudios.transcoder.resize.FractionResizer
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * A registration step's video made ready to send: a clip of 4 MB or more is re-encoded smaller
 * first (as CaptureVideoFragment does), then signed and split into the upload's parts by
 * ImageUploadHelper.
 */
class VideoUploader(private val context: Context, private val helper: ImageUploadHelper) {

    suspend fun prepareUpload(file: File, type: String) = helper.uploadImage(reduce(file), type, isVideo = true)

    private suspend fun reduce(video: File): File = withContext(Dispatchers.IO) {
        // Files of exactly MAX_BYTES or more are reduced; for example, 3,999,999 bytes goes
        // through untouched.
        if (video.length() < MAX_BYTES) return@withContext video
        // The same file name is used on every call, so any earlier reduced file is deleted before
        // the transcoder writes a new one.
        val reduced = File(RegisterDir.getRegisterDir(context), "reducedVideo.mp4").apply { delete() }
        // FractionResizer scales by MAX_BYTES over the file size, so an 8,000,000-byte clip gets
        // 0.5, then ExactResizer sets the output to 360 by 480; get() blocks this IO thread until
        // the transcode ends.
        Transcoder.into(reduced.path).addDataSource(context, video.path.toUri())
            .setVideoTrackStrategy(
                DefaultVideoStrategy.Builder()
                    .addResizer(FractionResizer(MAX_BYTES.toFloat() / video.length()))
                    .addResizer(ExactResizer(ExactSize(360, 480)))
                    .build()
            ).setListener(object : TranscoderListener {
                override fun onTranscodeCompleted(successCode: Int) {}
                override fun onTranscodeCanceled() {}
                override fun onTranscodeFailed(exception: Throwable) {}
                override fun onTranscodeProgress(progress: Double) {}
            }).transcode().get()
        reduced
    }

    private companion object {
        /**
         * A decimal byte count: 4,000,000, not 4 MiB.
         */
        const val MAX_BYTES = 4_000_000
    }
}
