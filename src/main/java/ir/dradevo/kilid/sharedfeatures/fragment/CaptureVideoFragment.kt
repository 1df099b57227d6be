/*
 * Records a short front-camera video, lets the user watch it back, and uploads it through the view
 * model when the step is confirmed. The capture button steps a three-state cycle (START to
 * RECORDING to REVIEW and back to START). The camera listener's onVideoTaken stores the file and
 * switches to playback, and the Next button is enabled only once playback is prepared.
 * initStepViews then runs compressVideo, which transcodes files of maxVideoBytes or more before
 * sendVideo builds the request. The camera opens only after both camera and microphone permissions
 * are granted, either at view creation or in the permission callback.
 */
package ir.dradevo.kilid.sharedfeatures.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Hdr
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.controls.VideoCodec
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.common.ExactSize
import com.otaliastudios.transcoder.resize.ExactResizer
import com.otaliastudios.transcoder.resize.FractionResizer
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import unnamed.UiEffect
import unnamed.UiState
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.sharedfeatures.R
import ir.dradevo.kilid.sharedfeatures.databinding.FragmentCaptureVideoBinding
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import unnamed.ImageUploadHelper
import unnamed.RegisterDir
import unnamed.Scenario
import unnamed.beGone
import unnamed.beVisible
import unnamed.parseChallenge
import by.kirich1409.viewbindingdelegate.viewBinding

class CaptureVideoFragment : StepBaseFragment(R.layout.fragment_capture_video) {

    /**
     * START shows the live preview, RECORDING is a take in progress, and REVIEW plays back the
     * last take.
     */
    enum class CaptureState {
        RECORDING, REVIEW, START
    }

    // Videos of this size or larger are compressed before upload
    private val maxVideoBytes = 4_000_000

    /**
     * Set in onVideoTaken and read by initStepViews. It stays null until the first take finishes,
     * so nothing is uploaded before then.
     */
    private var capturedVideo: File? = null

    /**
     * Fixed output path for the transcoded copy, under the same directory as the raw take. It is
     * deleted before each transcode so an old result is never reused.
     */
    private val reducedVideoFilePath by lazy {
        File(RegisterDir.getRegisterDir(requireContext())?.path, "reducedVideo.mp4").path
    }

    /**
     * Chooses the branch onCaptureClick runs. It also moves to REVIEW from onVideoTaken when
     * recording ends on its own.
     */
    private var captureState = CaptureState.START

    private val step by lazy { requireArguments().getString("step") }

    private val scenario by lazy { requireArguments().getString("scenario") }

    private val signer: ImageUploadHelper by inject { parametersOf(requireContext()) }

    private val binding by viewBinding(FragmentCaptureVideoBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            // Only "challengeVideo" is accepted. Any other or missing step throws here, so the
            // facing check below always picks the front camera.
            when (step) {
                "challengeVideo" -> {
                    challengeText.setText(R.string.re_recordFinalVideo)
                    challenge.beVisible()
                    // Shows the liveness challenge the user must perform, taken from the
                    // activity's current response.
                    challenge.text = activityCallBack.response.livenessChallenge.parseChallenge()
                }

                else -> throw IllegalStateException()
            }
            cameraView.apply {
                facing = if (step == "challengeVideo") Facing.FRONT else Facing.BACK
                videoCodec = VideoCodec.DEVICE_DEFAULT
                audio = Audio.MONO
                setFlash(Flash.OFF)
                setHdr(Hdr.OFF)
                mode = Mode.VIDEO
                // videoTime is in seconds and the camera limit is in milliseconds: 10 becomes
                // 10000. If videoTime is null, the camera's own default limit stays in place.
                activityCallBack.response.videoTime?.let {
                    videoMaxDuration = it * 1000
                }
                // Binds opening and closing of the camera to the view lifecycle rather than the
                // fragment's.
                setLifecycleOwner(viewLifecycleOwner)
                addCameraListener(object : CameraListener() {

                    override fun onVideoRecordingStart() {
                        // The button is hidden when a take is requested (START branch) and shown
                        // only once recording has really started. This stops a stop tap from
                        // arriving before the start.
                        capture.beVisible()
                    }

                    // Runs both after a manual stop and when videoMaxDuration ends the take. In
                    // the second case the RECORDING branch never ran, so the state and icons are
                    // set here as well.
                    override fun onVideoTaken(result: VideoResult) {
                        runBlocking {
                            capturedVideo = result.file
                            try {
                                cameraView.beGone()
                                videoView.beVisible()
                                videoView.setMediaController(
                                    MediaController(
                                        videoView.context,
                                        false
                                    ).apply {
                                        setAnchorView(videoView)
                                    })
                                videoView.setVideoPath(result.file.path)
                                videoView.start()
                                videoView.resume()
                                // Next stays disabled until the player has prepared the file. If
                                // setup throws, only the loading indicator is cleared and Next
                                // stays off.
                                videoView.setOnPreparedListener {
                                    hideLoading()
                                    activityCallBack.enableNext()
                                }
                            } catch (ex: Exception) {
                                hideLoading()
                            }
                            cameraView.stopVideo()
                            retryText.beVisible()
                            // Sets REVIEW even when the limit ended the take. The review icon
                            // replaces the one set in the RECORDING branch.
                            captureState = CaptureState.REVIEW
                            capture.setImageResource(R.drawable.ic_camera_review)
                        }
                    }
                })
            }
            capture.setOnClickListener { onCaptureClick() }
        }
        viewModel.observe(
            viewLifecycleOwner, doOnViewState = ::observeViewState,
            doOnViewEvent = ::observeViewEvent
        )
        startCaptureIfPermitted()
    }

    private fun onCaptureClick() {
        val binding = binding
        when (captureState) {
            CaptureState.START -> {
                captureState = CaptureState.RECORDING
                // Every take is written to the same video.mp4. Deleting the old file first keeps a
                // previous take from surviving if recording fails.
                val file = File(RegisterDir.getRegisterDir(requireContext())?.path, "video.mp4")
                if (file.exists()) {
                    file.delete()
                }
                binding.cameraView.takeVideo(file)
                binding.capture.setImageResource(R.drawable.ic_camera_recording)
                binding.capture.beGone()
                binding.retryText.beGone()
            }

            CaptureState.RECORDING -> {
                // Loading stays visible until the new take's player is prepared or its setup
                // fails, both in onVideoTaken.
                showLoading()
                binding.cameraView.stopVideo()
                captureState = CaptureState.REVIEW
                binding.capture.setImageResource(R.drawable.ic_re_camera)
                binding.retryText.beVisible()
            }

            CaptureState.REVIEW -> {
                // Re-recording disables Next until a new take's playback is prepared again.
                activityCallBack.enableNext(false)
                captureState = CaptureState.START
                binding.capture.setImageResource(R.drawable.ic_camera_start)
                binding.videoView.beGone()
                binding.cameraView.beVisible()
                binding.retryText.beGone()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Reads grantResults and opens the camera only when both permissions were granted. If
        // either is denied, no new request is made here.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // The result arrays are empty when the request was interrupted, so an empty array
            // counts as not granted.
            if (grantResults.isNotEmpty() &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            ) {
                binding.cameraView.open()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun startCaptureIfPermitted() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            )
            == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            binding.cameraView.open()
        } else {
            // The answer arrives in onRequestPermissionsResult under REQUEST_CODE_PERMISSIONS.
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                REQUEST_CODE_PERMISSIONS
            )
        }
    }


    private fun sendVideo(file: File) {
        runBlocking {
            // step!! throws if the "step" argument is absent. Blocks the calling thread until
            // signing finishes. EKYC's upload is the registration's own, named like its other
            // uploads (no "set-signature").
            val payloads = signer.uploadImage(file, step!!, if (scenario == Scenario.EKYC.name) "" else "set-signature", true)
            when (scenario) {
                // EKYC and WITHDRAWAL_AUTH go to the registration's upload address. A scenario not
                // listed here is ignored.
                Scenario.EKYC.name, Scenario.WITHDRAWAL_AUTH.name -> {
                    viewModel.handleIntent(
                        RegistrationRequest.UploadImageRequest(
                            stepTitle,
                            payloads.first as RequestBody,
                            payloads.second as MultipartBody.Part
                        )
                    )
                }
                Scenario.REMOTE_ACTIVATION.name -> {
                    // The remote-activation scenario sends the same payload as a video-challenge
                    // request tagged with the scenario.
                    viewModel.handleIntent(
                        RegistrationRequest.SendVideoChallengeRequest(
                            stepTitle,
                            payloads.first as RequestBody,
                            payloads.second as MultipartBody.Part,
                            Scenario.REMOTE_ACTIVATION
                        )
                    )
                }
            }
        }
    }

    /**
     * One-off effects from the view model. Success hands the step response to the activity to
     * advance; any other event is ignored.
     */
    private fun observeViewEvent(event: ViewEvent) {
        when (event) {
            is UiEffect.Success -> {
                // The cast throws if the success payload is not a RegisterStepResponse.
                activityCallBack.goNext(event.response as RegisterStepResponse)
            }

            is UiEffect.Error -> {
                showErrorEvent(event)
            }

            else -> {}
        }
    }

    /**
     * Loading state shows the indicator and an error state hides it. Other states leave the
     * indicator as it is.
     */
    private fun observeViewState(viewState: ViewState) {
        when (viewState) {
            is UiState.Loading -> {
                showLoading()
            }

            is UiState.Error -> {
                hideLoading()
            }

            else -> {}
        }
    }

    private fun compressVideo(video: File) {
        // Files of at least maxVideoBytes go through the transcoder, and smaller ones are uploaded
        // unchanged.
        if (video.length() >= maxVideoBytes) {
            val reducedVideoFile = File(reducedVideoFilePath)
            if (reducedVideoFile.exists()) {
                reducedVideoFile.delete()
            }
            // Because the length is at least maxVideoBytes, the ratio is at most 1. For example,
            // an 8,000,000-byte file gives 4,000,000 / 8,000,000 = 0.5.
            val compressionRatio: Float = maxVideoBytes.toFloat() / video.length()
            showLoading()
            // The transcode runs asynchronously and the upload starts from the completion
            // callback. Failure and cancellation both end with the same error dialog and no
            // upload.
            Transcoder.into(reducedVideoFilePath).addDataSource(requireContext(), video.path.toUri())
                .setVideoTrackStrategy(
                    DefaultVideoStrategy.Builder()
                        .addResizer(FractionResizer(compressionRatio))
                        .addResizer(ExactResizer(ExactSize(360, 480)))
                        .build()
                ).setListener(object : TranscoderListener {
                    override fun onTranscodeFailed(exception: Throwable) {
                        hideLoading()
                        showErrorDialog(getString(R.string.videoCompressError))
                    }

                    override fun onTranscodeCanceled() {
                        hideLoading()
                        showErrorDialog(getString(R.string.videoCompressError))
                    }

                    override fun onTranscodeCompleted(successCode: Int) {
                        // Uploads the transcoded copy, not the original take.
                        sendVideo(File(reducedVideoFilePath))
                    }

                    override fun onTranscodeProgress(progress: Double) {}
                }).transcode()
        } else {
            // Under the threshold, capturedVideo is the file passed in by initStepViews.
            sendVideo(capturedVideo!!)
        }

    }
    /**
     * Shows loading, then compresses or uploads the captured take.
     */
    override fun initStepViews() {
        showLoading()
        // Next uploads, and only once a video has been captured.
        capturedVideo?.let { video -> compressVideo(video) }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult; any other code goes to the superclass.
         */
        private const val REQUEST_CODE_PERMISSIONS = 331
    }
}
