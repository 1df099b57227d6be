/*
 * Records a short registration video with the device camera, lets the user play it back or retake
 * it, and uploads the chosen file. The registration step, passed in the arguments under "step" by
 * newInstance, picks the header, whether a challenge text is shown and which camera faces the
 * user. Taps on the capture button move a RecordingState value from START to RECORDING to REVIEW
 * and back, while the camera listener stores the finished file, plays it and enables the next
 * action. submitAddress then sends the stored file through the uploader and the user service and
 * reports the result to the host activity.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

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
import unnamed.LayoutResources
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.sharedfeatures.fragment.Step

import java.io.File

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import unnamed.UserService
import ir.dradevo.kilid.common.domain.model.ResponseError
import unnamed.DepositOwnerCallback
import unnamed.VideoUploader
import unnamed.ResultCallback
import unnamed.ApiError as RequestError
import unnamed.gone
import unnamed.hide
import unnamed.show
import unnamed.RegisterDir

class RegisterVideoFragment : RegisterBaseFragment() {

    @BindView(R.id.video_view)
    lateinit var videoView: VideoView

    @BindView(R.id.camera_view)
    lateinit var cameraView: CameraView

    @BindView(R.id.capture)
    lateinit var capture: ImageView

    @BindView(R.id.retry_text)
    lateinit var retryText: View

    @BindView(R.id.challenge)
    lateinit var challenge: TextView

    /**
     * Stays null until onVideoTaken stores the recorded file, and submitAddress does nothing while
     * it is null.
     */
    private var videoFile: File? = null
    private var unbinder: Unbinder? = null
    @BindView(R.id.header)
    lateinit var header: TextView
    /**
     * Decides what the next tap on the capture button does, and whether the button shows the
     * capture, stop, next or check icon.
     */
    private var state: RecordingState = RecordingState.START
    /**
     * Reads the same argument that newInstance writes, so requireArguments throws if the fragment
     * is created without it.
     */
    private val step by lazy {
        requireArguments().getSerializable("step") as Step
    }
    private val navigator by inject<UserService>()
    /**
     * The uploader is built with the fragment's context, which is read only when the delegate is
     * first used.
     */
    private val viewModel by inject<VideoUploader> { parametersOf(requireContext()) }

    /**
     * The coroutine runs in the view's lifecycle scope, so it is cancelled if the view is
     * destroyed while the upload is being prepared.
     */
    override fun submitAddress() {
        val file: File = videoFile ?: return
        showLoading()

        viewLifecycleOwner.lifecycleScope.launch {
            // prepareUpload returns a pair, and its first and second values are passed as the last
            // two arguments of the upload call below.
            val rs = viewModel.prepareUpload(file, step.key)
            navigator.uploadRegisterFile(
                registerToken,
                object : DepositOwnerCallback<RegisterStepResponse> {
                    override fun onSuccess(response: RegisterStepResponse) {
                        activityCallBack.onStepCompleted(
                            response
                        )
                    }

                    override fun onError(error: ResponseError) {
                        onServiceError(error)
                    }

                },
                rs.first,
                rs.second
            )
        }
    }

    private fun requestCameraPermissions() {
        // If either the camera or the microphone permission is missing, both are requested
        // together; otherwise the camera opens at once.
        if ((ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            // Request code 331 must match the check in onRequestPermissionsResult.
            requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                ),
                331
            )
        } else {
            cameraView.open()
        }
    }

    @OnClick(R.id.capture)
    fun onCaptureClick() {
        when (state) {
            RecordingState.START -> {
                state = RecordingState.RECORDING
                // The !! throws if no register directory is returned; every recording goes to the
                // same video.mp4 in that directory.
                val path = RegisterDir.getRegisterDir(
                    requireContext()
                )!!.path
                val file = File(path, "video.mp4")
                // Deleting an earlier file first means a retake replaces the last video instead of
                // recording next to it.
                if (file.exists()) {
                    file.delete()
                }
                cameraView.takeVideo(file)
                capture.setImageResource(
                    R.drawable.ic_stop_icon
                )
                // The button stays hidden until the listener's onVideoRecordingStart shows it
                // again, so a stop can't be pressed before recording begins.
                capture.hide()
                retryText.hide()
            }

            // The loading indicator shown here stays up until the playback's prepared listener in
            // onVideoTaken hides it.
            RecordingState.RECORDING -> {
                showLoading()
                cameraView.stopVideo()
                state = RecordingState.REVIEW
                // This next icon is temporary, because onVideoTaken sets the check icon once the
                // file is ready.
                capture.setImageResource(
                    R.drawable.ic_next_icon
                )
                retryText.show()
            }

            // A tap during review starts a retake: next is disabled, and the live camera preview
            // replaces the playback.
            RecordingState.REVIEW -> {
                activityCallBack.setNextEnabled(
                    false
                )
                state = RecordingState.START
                capture.setImageResource(R.drawable.ic_capture_video)
                videoView.hide()
                cameraView.show()
                retryText.hide()
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only this fragment's own request is handled here, and it re-runs the check, which opens
        // the camera once both permissions are granted; other codes go to the superclass.
        if (requestCode == 331) {
            requestCameraPermissions()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        // This local value shadows the lazy step property and reads the same argument; any step
        // other than the two video steps throws.
        val step = requireArguments().getSerializable("step") as Step
        when (step) {
            Step.STEP_CHALLENGE_VIDEO -> {
                header.setText(R.string.video_confirmation_header)
                challenge.show()
                challenge.setText(activityCallBack.getRegisterData().livenessChallenge)
            }
            Step.STEP_SIGNATURE_VIDEO -> {
                header.setText(R.string.video_signature_header)
                challenge.gone()
            }
            else -> throw IllegalStateException()
        }
        val view1: CameraView = cameraView
        // The challenge video uses the front camera, and every other step uses the back camera.
        val facing = when (this.step) {
            Step.STEP_CHALLENGE_VIDEO -> Facing.FRONT
            else -> {
                Facing.BACK
            }
        }


        view1.setFacing(facing)
        view1.setVideoCodec(VideoCodec.DEVICE_DEFAULT)
        view1.setAudio(Audio.MONO)
        view1.setFlash(Flash.OFF)
        view1.setHdr(Hdr.OFF)
        view1.setMode(Mode.VIDEO)
        // The stored video time is multiplied by 1000 because setVideoMaxDuration takes
        // milliseconds, so 15 becomes 15000; when it is null, no limit is set.
        val videoTime = activityCallBack.getRegisterData().videoTime
        if (videoTime != null) {
            view1.setVideoMaxDuration(
                videoTime * 1000
            )
        }
        // Binding the camera to the view lifecycle lets the library open and close it as the view
        // starts and stops.
        view1.setLifecycleOwner(getViewLifecycleOwner())
        view1.addCameraListener(object : CameraListener() {
            // Called after a recording stops, whether it was stopped by the user or by the maximum
            // duration.
            override fun onVideoTaken(videoResult: VideoResult) {
                videoFile = videoResult.file
                val videoView = this@RegisterVideoFragment.videoView
                videoView.apply {
                    cameraView.hide()
                    videoView.show()

                    val mediaController = MediaController(context, false).apply {
                        setAnchorView(videoView)
                    }
                    videoView.apply {
                        setMediaController(
                            mediaController
                        )
                        setVideoPath(videoResult.file.path)
                        start()
                        resume()
                        // The listener is attached after start(), and once the media is prepared
                        // it removes the loading indicator and enables next.
                        val onPreparedListener = MediaPlayer.OnPreparedListener {
                            hideLoading()
                            activityCallBack.enableNext()
                        }
                        setOnPreparedListener(
                            onPreparedListener
                        )
                    }
                    // Setting REVIEW here also covers recordings ended by the duration limit,
                    // where the capture click never reached its RECORDING branch.
                    state = RecordingState.REVIEW
                    this@RegisterVideoFragment.capture.setImageResource(
                        R.drawable.ic_check_icon
                    )
                }
            }

            // Recording has started: let the user stop it again
            override fun onVideoRecordingStart() {
                capture.show()
            }

        })
    }

    // Layout resource of this fragment
    override fun getLayoutId(): Int {
        return LayoutResources.fragment_register_video
    }

    enum class RecordingState {
        RECORDING,
        REVIEW,
        START
    }

    companion object {
        /**
         * The step is put into the bundle under "step", the key that the step property and
         * onViewCreated both read back.
         */
        fun newInstance(step: Step): RegisterVideoFragment {
            val registerFragment = RegisterVideoFragment()
            registerFragment.arguments = bundleOf(
                "step" to step
            )
            return registerFragment
        }
    }
}
