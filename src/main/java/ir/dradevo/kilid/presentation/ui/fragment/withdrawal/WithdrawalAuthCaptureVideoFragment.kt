/*
 * Records a video for a withdrawal authorization step, lets the user replay or retake it, and
 * uploads it when the step advances. onViewCreated sets up the camera and wires the capture button
 * to onCaptureClick, which moves captureState through START, RECORDING and REVIEW. The nested
 * VideoCaptureListener receives each finished recording, stores its file in videoFile and switches
 * the layout to playback, showing the next button once the player is prepared. startGoNext then
 * uploads that file, and observeViewState renders the step view model's resulting states.
 */
package ir.dradevo.kilid.presentation.ui.fragment.withdrawal

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import androidx.core.content.ContextCompat
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Hdr
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.controls.VideoCodec
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.sharedfeatures.fragment.StepBaseFragment
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import unnamed.FragmentWithdrawalAuthCaptureVideoBinding
import unnamed.LayoutCaptureVideoBinding
import unnamed.StepAction
import unnamed.UploadViewModel
import ir.dradevo.kilid.common.view.state.ViewState
import unnamed.WithdrawalAuthStep
import unnamed.hide
import unnamed.observeState
import unnamed.show
import unnamed.videoDirectory
import by.kirich1409.viewbindingdelegate.viewBinding
import java.io.File

class WithdrawalAuthCaptureVideoFragment :
    StepBaseFragment(R.layout.fragment_withdrawal_auth_capture_video) {

    /**
     * Read lazily from the "step" argument; the cast throws if that argument is missing or of
     * another type.
     */
    private val step: WithdrawalAuthStep by lazy {
        requireArguments().getSerializable("step") as WithdrawalAuthStep
    }

    private val uploadViewModel: UploadViewModel by inject { parametersOf(requireContext()) }

    private val binding by viewBinding(FragmentWithdrawalAuthCaptureVideoBinding::bind)
    /**
     * Decides what the next tap on the capture button does; START means the first tap begins
     * recording.
     */
    private var captureState: CaptureState = CaptureState.START
    /**
     * Set only by the camera listener when a recording finishes; until then startGoNext returns
     * without uploading.
     */
    private var videoFile: File? = null

    enum class CaptureState {
        RECORDING, REVIEW, START
    }

    /**
     * runBlocking holds the calling thread until the upload returns; the returned pair's first and
     * second values become the VideoUploaded action's payloads.
     */
    override fun startGoNext() {
        val videoFile = videoFile ?: return
        runBlocking {
            val payloads = uploadViewModel.uploadFile(videoFile, step.uploadKey, "set-signature")
            stepViewModel().dispatch(
                StepAction.VideoUploaded(stepId(), payloads.first, payloads.second)
            )
        }
    }

    /**
     * Opens the camera only when both camera and microphone are granted; otherwise it requests
     * them with code 331, and onRequestPermissionsResult calls back here, so a denial leads to
     * another request.
     */
    private fun checkPermissionsAndOpenCamera() {
        val requiredPermissions = listOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        val allPermissionsGranted = requiredPermissions.all { permission ->
            ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
        }

        if (allPermissionsGranted) {
            binding.layoutCapture.cameraView.open()
        } else {
            requestPermissions(
                requiredPermissions.toTypedArray(),
                331
            )
        }
    }

    /**
     * A success hands the response to the step navigator to move on, and an error shows the
     * message or, if that is null, the fallback message.
     */
    private fun observeViewState(state: ViewState<RegisterStepResponse>) {
        when (state) {
            is ViewState.Loading -> showLoading()
            is ViewState.Completed -> hideLoading()
            is ViewState.Success -> stepNavigator().onStepResponse(state.data)
            is ViewState.Error -> showError(state.message ?: state.fallbackMessage)
            else -> Unit
        }
    }

    /**
     * Holds the capture layout binding and the fragment, so it can write the fragment's videoFile
     * and captureState from camera callbacks.
     */
    private class VideoCaptureListener(
        private val captureBinding: LayoutCaptureVideoBinding,
        private val fragment: WithdrawalAuthCaptureVideoFragment,
    ) : CameraListener() {
        /**
         * onCaptureClick hides the button when recording is requested; it reappears only once the
         * camera has really started, so the user can then stop it.
         */
        override fun onVideoRecordingStart() {
            captureBinding.capture.show()
        }

        override fun onVideoTaken(result: VideoResult) {
            fragment.videoFile = result.file
            captureBinding.run {
                try {
                    cameraView.hide()
                    videoView.show()
                    val mediaController = MediaController(videoView.context, false)
                    mediaController.setAnchorView(videoView)
                    videoView.setMediaController(mediaController)
                    videoView.setVideoPath(result.file.path)
                    videoView.start()
                    videoView.resume()

                    videoView.setOnPreparedListener { onVideoPrepared(fragment, it) }
                } catch (e: Exception) {
                    fragment.hideLoading()
                }

                fragment.captureState = CaptureState.REVIEW
                capture.setImageResource(R.drawable.ic_primary_play_video_32dp)
            }
        }

        /**
         * Clears the loading indicator shown when recording was stopped and exposes the next
         * button, so the user can advance only after the video can play.
         */
        private fun onVideoPrepared(fragment: WithdrawalAuthCaptureVideoFragment, mp: MediaPlayer) {
            fragment.hideLoading()
            fragment.stepNavigator().showNextButton()
        }
    }

    /**
     * Each tap advances one state: START begins recording, RECORDING stops it, and REVIEW returns
     * to the live camera for a retake.
     */
    fun onCaptureClick() {
        binding.layoutCapture.run {
            when (captureState) {
                CaptureState.START -> { // Record Start
                    captureState = CaptureState.RECORDING

                    // Every recording goes to the same video.mp4 in the video directory; an
                    // existing file is deleted first so a retake replaces it.
                    File(context.videoDirectory().path, "video.mp4").apply {
                        if (exists()) delete()
                        cameraView.takeVideo(this)
                    }

                    capture.setImageResource(R.drawable.ic_secondary_stop_24dp)
                    capture.hide()
                    retryText.hide()
                }
                CaptureState.RECORDING -> { // Record End
                    // The loading indicator stays until the listener finds playback prepared or
                    // fails to set it up.
                    showLoading()

                    // Stopping completes asynchronously; the listener's onVideoTaken later
                    // receives the file and switches to playback.
                    cameraView.stopVideo()

                    captureState = CaptureState.REVIEW
                    capture.setImageResource(R.drawable.ic_primary_play_32dp)
                    retryText.show()
                }
                // Disables next and shows the camera again; videoFile keeps the earlier recording
                // until a new one finishes.
                CaptureState.REVIEW -> {
                    stepNavigator().setNextEnabled(false)
                    captureState = CaptureState.START
                    capture.setImageResource(R.drawable.ic_close_primary_camera_32dp)
                    videoView.hide()
                    cameraView.show()
                    retryText.hide()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // 331 is the code used in checkPermissionsAndOpenCamera, so its result triggers a
            // fresh check.
            331 -> checkPermissionsAndOpenCamera()
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.layoutCapture.run {
            // Only STEP_CHALLENGE_VIDEO is handled; any other step throws IllegalStateException.
            when (requireArguments().getSerializable("step") as WithdrawalAuthStep) {
                WithdrawalAuthStep.STEP_CHALLENGE_VIDEO -> {
                    title.setText(R.string.withdrawal_auth_step_video_recording_face)
                    challenge.show()
                    challenge.text = stepNavigator().stepData().getLivenessChallenge()

                    // This branch runs only for STEP_CHALLENGE_VIDEO, so the front camera is
                    // always chosen here.
                    cameraView.setFacing(if (step == WithdrawalAuthStep.STEP_CHALLENGE_VIDEO) Facing.FRONT else Facing.BACK)
                    cameraView.setVideoCodec(VideoCodec.DEVICE_DEFAULT)
                    cameraView.setAudio(Audio.MONO)
                    cameraView.setFlash(Flash.OFF)
                    cameraView.setHdr(Hdr.OFF)
                    cameraView.setMode(Mode.VIDEO)
                    stepNavigator().stepData().getVideoTime()?.apply {
                        // The limit is getVideoTime times 10000 milliseconds, so a value of 3
                        // allows 30000 ms, that is 30 seconds; when it is null no limit is set.
                        cameraView.setVideoMaxDuration(this * 10000)
                    }
                    // Ties camera opening and closing to the view's lifecycle.
                    cameraView.setLifecycleOwner(viewLifecycleOwner)
                    cameraView.addCameraListener(VideoCaptureListener(this, this@WithdrawalAuthCaptureVideoFragment))

                    capture.setOnClickListener { onCaptureClick() }

                    stepViewModel().observeState(
                        viewLifecycleOwner, this@WithdrawalAuthCaptureVideoFragment::observeViewState
                    )

                    showContent()
                }
                else -> throw IllegalStateException()
            }
        }
    }

    companion object
}
