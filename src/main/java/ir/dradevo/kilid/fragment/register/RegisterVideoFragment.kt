/*
 * Records a registration video for either the signature step or the challenge step, lets the user
 * review it, and uploads it. Taps on the capture button move captureState through START, RECORDING
 * and REVIEW and call into the camera. The camera listener stores the finished file in
 * recordedFile and swaps the preview for playback. submit() later builds a JSON step payload and a
 * multipart file part off the main thread and hands both to the uploader, which reports back
 * through UploadResultCallback.
 */
package ir.dradevo.kilid.fragment.register

import android.Manifest
import android.content.ContentResolver
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.gson.GsonBuilder
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Hdr
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.controls.VideoCodec
import ir.dradevo.kilid.R
import ir.dradevo.kilid.activity.Step
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import unnamed.Payload
import unnamed.PayloadExclusionStrategy
import unnamed.getStorageDir
import unnamed.gone
import unnamed.hide
import unnamed.logFile
import unnamed.logMessage
import unnamed.show

class RegisterVideoFragment : RegisterBaseFragment() {

    @BindView(R.id.videoView)
    internal lateinit var videoView: VideoView

    @BindView(R.id.cameraView)
    internal lateinit var cameraView: CameraView

    @BindView(R.id.header)
    internal lateinit var header: TextView

    @BindView(R.id.challenge)
    internal lateinit var challenge: TextView

    @BindView(R.id.capture)
    internal lateinit var capture: ImageView

    @BindView(R.id.retryText)
    internal lateinit var retryText: View

    /**
     * Read lazily from the "step" argument that newInstance sets; reading it before the arguments
     * exist throws from requireArguments().
     */
    private val step: Step by lazy {
        requireArguments().getSerializable("step") as Step
    }

    private var captureState = CaptureState.START
    private var unbinder: Unbinder? = null
    /**
     * Set only by onVideoTaken; while it is null, submit() does nothing.
     */
    private var recordedFile: File? = null

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        // Only the signature and challenge video steps are supported, and any other step throws;
        // only the challenge step shows the challenge text.
        when (requireArguments().getSerializable("step") as Step) {
            Step.STEP_SIGNATURE_VIDEO -> {
                header.setText(R.string.register_signature_video_message)
                gone(challenge)
            }
            Step.STEP_CHALLENGE_VIDEO -> {
                header.setText(R.string.register_challenge_video_message)
                show(challenge)
                challenge.text = activityCallBack.registerData.challenge
            }
            else -> throw IllegalStateException()
        }
        // The challenge video is filmed with the front camera and the signature video with the
        // back one.
        cameraView.facing = if (step == Step.STEP_CHALLENGE_VIDEO) Facing.FRONT else Facing.BACK
        cameraView.videoCodec = VideoCodec.DEVICE_DEFAULT
        cameraView.audio = Audio.MONO
        cameraView.flash = Flash.OFF
        cameraView.hdr = Hdr.OFF
        cameraView.mode = Mode.VIDEO
        // Converts seconds to the milliseconds CameraView uses, so a value of 30 gives 30000.
        cameraView.videoMaxDuration =
            (activityCallBack.registerData.videoMaxSeconds * 1000)
        cameraView.setLifecycleOwner(viewLifecycleOwner)
        cameraView.addCameraListener(object : CameraListener() {
            override fun onVideoRecordingStart() {
                // Shows the capture button again after it was hidden when recording was requested,
                // so a stop tap can only come once recording has started.
                show(capture)
            }

            override fun onVideoTaken(result: VideoResult) {
                recordedFile = result.file
                videoView.run {
                    hide(cameraView)
                    show(this)
                    val controller = MediaController(context, false)
                    controller.setAnchorView(videoView)
                    videoView.setMediaController(controller)
                    videoView.setVideoPath(result.file.path)
                    videoView.start()
                    videoView.resume()
                    // Loading is dismissed and the activity moves on only when playback of the
                    // recorded file is prepared.
                    videoView.setOnPreparedListener {
                        dismissLoading()
                        activityCallBack.go()
                    }
                }
                // Ends in REVIEW however the recording stopped, so the next tap goes back to
                // START; this icon replaces the one set by the tap that stopped recording.
                captureState = CaptureState.REVIEW
                capture.setImageResource(R.drawable.ic_correct)
            }
        })
    }

    @OnClick(R.id.capture)
    fun onCaptureClick() {
        when (captureState) {
            // The state changes first so that the button's next tap stops this recording.
            CaptureState.START -> {
                captureState = CaptureState.RECORDING
                val filePath = getStorageDir(context).path
                val file = File(filePath, "video.mp4")
                // Every take reuses this one path, so the previous take is deleted before
                // recording starts.
                if (file.exists()) {
                    file.delete()
                }
                cameraView.takeVideo(file)
                capture.setImageResource(R.drawable.ic_record)
                // Stays hidden until the listener's onVideoRecordingStart() shows it again.
                hide(capture)
                hide(retryText)
            }
            CaptureState.RECORDING -> {
                // The file is not delivered here; it arrives afterwards through onVideoTaken,
                // which switches the view to playback.
                dismissError()
                cameraView.stopVideo()
                captureState = CaptureState.REVIEW
                capture.setImageResource(R.drawable.ic_reject)
                show(retryText)
            }
            CaptureState.REVIEW -> {
                captureState = CaptureState.START
                capture.setImageResource(R.drawable.ic_capture)
                hide(videoView)
                show(cameraView)
                hide(retryText)
            }
        }
    }

    override fun submit() {
        recordedFile?.let { file ->
            dismissError()
            // runBlocking holds the calling thread until getPayloads finishes on the IO
            // dispatcher; the upload result comes back through UploadResultCallback.
            runBlocking {
                val payloads = getPayloads(file)
                repository.api.uploader
                    .upload(callbackKey, UploadResultCallback(this@RegisterVideoFragment), payloads.first, payloads.second)
            }
        }
    }

    // Builds the JSON step payload and the multipart part holding the recorded video.
    private suspend fun getPayloads(file: File) = withContext(Dispatchers.IO) {
        // Payload is built from the step's stepValue, and the exclusion strategy decides which of
        // its fields Gson writes.
        val json = GsonBuilder().setExclusionStrategies(PayloadExclusionStrategy())
            .create().toJson(Payload(step.stepValue))
        val payload =
            RequestBody.create(
                MediaType.get("application/json"),
                json.toByteArray()
            )
        logFile(file)
        logMessage(json)
        val name = file.name
        // The media type comes from getMimeType, and the part is sent under the form field "file"
        // with the file's own name.
        val requestBody: RequestBody =
            RequestBody.create(getMimeType(Uri.fromFile(file)), file)
        val element = MultipartBody.Part.createFormData(
            "file",
            name,
            requestBody
        )
        // Returned as a pair with the JSON body first and the file part second, which is the order
        // submit() passes them to upload.
        payload to element
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_register_video
    }

    /**
     * Opens the camera only when both the camera and audio permissions are granted; otherwise it
     * asks for both under request code 331.
     */
    fun startCameraOrRequestPermissions() {
        when {
            (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED) -> {
                // You can use the API that requires the permission.
                cameraView.open()
            }

            else -> {
                requestPermissions(
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), 331
                )
            }
        }


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // For this request the check simply runs again, so the camera opens once both permissions
        // are held.
        if (requestCode == 331) {
            startCameraOrRequestPermissions()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun getMimeType(uri: Uri): MediaType {
        // A file URI, as built in getPayloads, goes to the extension lookup; content URIs ask the
        // content resolver instead.
        val mimeType = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            requireContext().contentResolver.getType(uri)
        } else {
            MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                )
        }
        // When neither lookup gives a type, the part is labelled video/mp4.
        return MediaType.get(mimeType ?: "video/mp4")
    }

    enum class CaptureState {
        RECORDING, REVIEW, START
    }

    companion object RegisterVideoFragmentCompanion {
        /**
         * The step is passed in the arguments bundle under "step", where both the lazy property
         * and onViewCreated read it.
         */
        fun newInstance(step: Step): RegisterVideoFragment {
            val args = Bundle()
            args.putSerializable("step", step)
            val fragment = RegisterVideoFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
