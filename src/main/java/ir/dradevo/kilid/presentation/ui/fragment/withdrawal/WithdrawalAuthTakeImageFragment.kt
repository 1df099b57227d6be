/*
 * Runs one withdrawal-authorization step that captures an image: a selfie from the front camera,
 * or a signature taken with the back camera or drawn by finger. A taken photo or a confirmed
 * drawing is stored in capturedBitmap and reported through activityCallBack.onStepCompleted.
 * Retaking, switching to image mode or pressing repeat turns Next off again. When initStepViews
 * runs, the bitmap is written to a file off the main thread, turned into multipart parts by
 * imageUploadHelper and sent to the view model. The observers then show or hide the wait dialog
 * and move to the next step on success.
 */
package ir.dradevo.kilid.presentation.ui.fragment.withdrawal

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.sharedfeatures.fragment.RegistrationRequest
import ir.dradevo.kilid.sharedfeatures.fragment.StepBaseFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import unnamed.ColorIds
import unnamed.DialogLayoutIds
import unnamed.DrawableIds
import unnamed.FragmentWithdrawalAuthTakeImageBinding
import unnamed.ImageIds
import unnamed.ImageUploadHelper
import unnamed.LayoutResources
import unnamed.StringIds
import unnamed.UiResourceIds
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.sharedfeatures.fragment.WithdrawalAuthStep
import unnamed.UiEffect
import unnamed.UiState
import unnamed.disable
import unnamed.enable
import unnamed.hide
import unnamed.rotate
import unnamed.show
import by.kirich1409.viewbindingdelegate.viewBinding

class WithdrawalAuthTakeImageFragment :
    StepBaseFragment(LayoutResources.fragment_withdrawal_auth_take_image){
    /**
     * Read lazily, so it is first touched after arguments exist. It throws if the "step" entry is
     * absent or is not a WithdrawalAuthStep.
     */
    private val step by lazy {
        requireArguments().getSerializable("step") as WithdrawalAuthStep
    }
    /**
     * Koin resolves the helper with the fragment's context as a parameter, so the first use must
     * come while the fragment is attached.
     */
    private val imageUploadHelper: ImageUploadHelper by inject {
        parametersOf(requireContext())
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to tell this fragment's camera request apart from
         * others, which go to the superclass.
         */
        private const val CAMERA_REQUEST_CODE = 752
    }

    private val binding: FragmentWithdrawalAuthTakeImageBinding by viewBinding(FragmentWithdrawalAuthTakeImageBinding::bind)

    /**
     * Stays null until a photo arrives or a drawn signature is confirmed. A non-null value is what
     * lets initStepViews upload.
     */
    private var capturedBitmap: Bitmap? = null

    override fun initStepViews() {
        // With no bitmap yet, nothing is uploaded and the user is only asked to take a picture.
        capturedBitmap?.let { bitmap ->
            // Prepares the upload off the main thread, then dispatches the request
            viewLifecycleOwner.lifecycleScope.launch {
                // File writing and multipart building run on Dispatchers.IO. The coroutine is tied
                // to the view lifecycle, so it is cancelled if the view is destroyed first.
                val (imageTypeMultipart, imageMultipart) = withContext(Dispatchers.IO) {
                    imageUploadHelper.uploadImage(
                        compressToFile(bitmap),
                        step.key(), "set-signature"
                    )
                }
                viewModel.handleIntent(RegistrationRequest.UploadImageRequest(stepTitle, imageTypeMultipart, imageMultipart))
            }
        } ?: run {
            showMessage(getString(StringIds.take_picture_to_continue))
        }
    }


    /**
     * Selfies are saved as is, while signatures are saved and then compressed. Any other step
     * value throws, so only these two steps can upload.
     */
    private fun compressToFile(bitmap: Bitmap) = when (step) {
        WithdrawalAuthStep.STEP_SELFIE -> imageUploadHelper.saveBitmapToFile(bitmap)
        WithdrawalAuthStep.STEP_SIGNATURE -> imageUploadHelper.compressImageFile(
            imageUploadHelper.saveBitmapToFile(
                bitmap
            )
        )
        else -> throw IllegalStateException("Illegal Step")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The result is read from grantResults. The camera opens only when the permission is
        // granted.
        if (requestCode == CAMERA_REQUEST_CODE) {
            // firstOrNull treats an empty result, as from a cancelled request, as not granted, and
            // the camera stays closed.
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) openCamera()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            content.run {
                // The hint button and the automatic hint dialog appear only when the step has a
                // hint image (non-zero) and the host reports this step as current.
                if (step.hintImage() != 0 && activityCallBack.currentStep() == step) {
                    hint.show()
                    showHintDialog()
                }

                // Touches on the root turn scrolling back on. The onSizeReady callback below turns
                // it off and makes clear and confirm usable, so these two switch the scroll lock
                // back and forth.
                root.setOnTouchListener { _, event ->
                    onSignatureTouch(event)
                }
                signatureView.onSizeReady(view.rootView.height, view.rootView.width) {
                    scrollView.setEnableScrolling(false)
                    clearButton.visibility = View.VISIBLE
                    signatureConfirm.alpha = 1f
                    signatureConfirm.enable()
                }
                clearButton.setOnClickListener {
                    onClearClick()
                }
                signatureConfirm.setOnClickListener {
                    onConfirmClick()
                }

                // Only the step keyed "signature" offers the image/draw toggle and starts in image
                // mode. Other steps hide the toggle and anchor the camera container below the hint
                // view. The value 0 is ConstraintLayout's PARENT_ID for the start and end
                // constraints.
                if (step.key() == "signature") {
                    hintText.visibility = View.GONE
                    hintText.text = ""
                    hintIcon.visibility = View.VISIBLE
                    hintDivider.visibility = View.VISIBLE
                    modeGroup.visibility = View.VISIBLE
                    showImageMode()
                } else {
                    hintText.setText(step.hint())
                    hintText.visibility = View.VISIBLE
                    hintIcon.visibility = View.GONE
                    hintDivider.visibility = View.GONE
                    modeGroup.visibility = View.GONE
                    (cameraContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                        startToStart = 0
                        topToBottom = UiResourceIds.hint
                        endToEnd = 0
                        cameraContainer.requestLayout()
                    }
                }
                modeGroup.setOnCheckedChangeListener { group, checkedId -> onModeChanged(group, checkedId) }
                cameraView.run {
                    // The lens follows the step. Any step other than selfie or signature throws
                    // here.
                    setFacing(
                        when (step) {
                            WithdrawalAuthStep.STEP_SELFIE -> Facing.FRONT
                            WithdrawalAuthStep.STEP_SIGNATURE -> Facing.BACK
                            else -> throw IllegalStateException("")
                        }
                    )
                    // Binding to the view lifecycle lets CameraView open and close the camera with
                    // the view.
                    setLifecycleOwner(viewLifecycleOwner)
                    addCameraListener(object : CameraListener() {
                        override fun onPictureTaken(result: PictureResult) {
                            // The picture is decoded to at most 200 by 256 pixels. A null bitmap
                            // is ignored, so the step is not completed and the camera stays
                            // visible.
                            result.toBitmap(200, 256) { bitmap ->
                                bitmap?.let {
                                    capturedBitmap = it
                                    image.setImageBitmap(it)
                                    image.show()
                                    // The shutter icon switches to retry; onCaptureClick uses the
                                    // camera's visibility to tell a capture from a retake.
                                    captureButton.setImageResource(ImageIds.shutter_retry)
                                    retryText.show()
                                    cameraView.hide()
                                    activityCallBack.onStepCompleted()
                                }
                            }
                        }

                    })
                }
                captureButton.setOnClickListener {
                    onCaptureClick()
                }
                hint.setOnClickListener {
                    showHintDialog()
                }
            }
        }
        // Both observers are bound to the view lifecycle, so they stop with the view.
        viewModel.observe(viewLifecycleOwner, ::observeViewState, ::observeViewEvent)
        notifyHostError()
    }

    /**
     * The camera opens right away when permission is already held. Otherwise the system prompt is
     * shown and the answer arrives in onRequestPermissionsResult.
     */
    private fun requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            openCamera()
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                CAMERA_REQUEST_CODE
            )
        }
    }

    private fun openCamera() {
        binding.content.run {
            cameraView.open()
        }
    }

    /**
     * Confirm starts dimmed to 0.25 and disabled until the signature view's onSizeReady callback
     * enables it. resetCaptureState brings the camera back for later and turns Next off.
     */
    private fun showDrawMode() =
        binding.content.run {
            drawModeButton.setTextColor(drawModeButton.context.resources.getColor(ColorIds.accent_color))
            drawModeButton.background =
                drawModeButton.context.resources.getDrawable(DrawableIds.shape_accent_background)
            imageModeButton.background = null
            imageModeButton.setTextColor(imageModeButton.context.resources.getColor(ColorIds.greyish))
            cameraContainer.visibility = View.GONE
            signatureContainer.visibility = View.VISIBLE
            clearButton.visibility = View.GONE
            signatureConfirm.visibility = View.VISIBLE
            signatureConfirm.alpha = .25f
            signatureConfirm.disable()
            resetCaptureState()
        }

    /**
     * Any drawn strokes are discarded and confirm is reset to its tick form. The pad is made
     * writable again, so returning to draw mode starts from a blank signature.
     */
    private fun showImageMode() = binding.content.run {
        activityCallBack.enableNext(false)
        imageModeButton.setTextColor(imageModeButton.context.resources.getColor(ColorIds.accent_color))
        imageModeButton.background =
            imageModeButton.context.resources.getDrawable(DrawableIds.shape_accent_background)
        drawModeButton.background = null
        drawModeButton.setTextColor(drawModeButton.context.resources.getColor(ColorIds.greyish))
        cameraContainer.visibility = View.VISIBLE
        signatureContainer.visibility = View.GONE
        clearButton.visibility = View.GONE
        signatureConfirm.visibility = View.GONE
        signatureView.clear()
        signatureConfirm.text = getString(StringIds.signature_confirm)
        signatureConfirm.setIconResource(DrawableIds.ic_tick)
        signatureView.setReadOnly(false)
    }

    private fun observeViewEvent(e: ViewEvent) {
        // The success payload is cast to RegisterStepResponse and throws if it is another type.
        // Other events are ignored.
        when (e) {
            is UiEffect.Success -> activityCallBack.goNext(e.response as RegisterStepResponse)
            is UiEffect.Error -> handleServiceError(e)
            else -> Unit
        }
    }

    private fun observeViewState(state: ViewState) {
        when (state) {
            is UiState.Loading -> showWaitDialog()
            is UiState.Finished -> hideWaitDialog()
            else -> Unit
        }
    }

    /**
     * Restores the live camera for a retake. The last capturedBitmap is kept.
     */
    private fun resetCaptureState() {
        binding.content.run {
            captureButton.setImageResource(ImageIds.shutter)
            retryText.hide()
            cameraView.show()
            image.hide()
            activityCallBack.enableNext(false)
        }
    }


    /**
     * Returns the root's own touch handling result as the consumed flag.
     */
    private fun onSignatureTouch(event: MotionEvent): Boolean {
        binding.run {
            content.scrollView.setEnableScrolling(true)
            return root.onTouchEvent(event)
        }
    }

    private fun onClearClick() {
        binding.content.run {
            // Does nothing on an empty pad, so the clear button and confirm keep their state.
            if (!signatureView.isEmpty) {
                signatureView.clear()
                clearButton.visibility = View.GONE
                signatureConfirm.alpha = .25f
                signatureConfirm.disable()
            }
        }
    }

    private fun onConfirmClick() {
        binding.content.run {
            // One button does two things, chosen by its current label. The first press on a
            // non-empty pad stores the rotated signature, marks the step complete, locks the pad
            // and switches the label to repeat. The next press clears the pad, restores the tick
            // label and turns Next off. A press on an empty pad in confirm state does nothing.
            when (signatureConfirm.text) {
                getString(StringIds.signature_confirm) -> {
                    if (!signatureView.isEmpty) {
                        // If the signature view yields no bitmap, any earlier capturedBitmap is
                        // kept, yet the step is still marked complete.
                        signatureView.bitmap?.let {
                            capturedBitmap = it.rotate(-1)
                        }
                        clearButton.visibility = View.GONE
                        signatureConfirm.text = getString(StringIds.signature_repeat)
                        signatureConfirm.setIconResource(DrawableIds.ic_repeat)
                        activityCallBack.onStepCompleted()
                        signatureView.setReadOnly(true)
                    }
                }
                getString(StringIds.signature_repeat) -> {
                    signatureView.clear()
                    clearButton.visibility = View.GONE
                    signatureConfirm.alpha = .25f
                    signatureConfirm.disable()
                    signatureConfirm.text = getString(StringIds.signature_confirm)
                    signatureConfirm.setIconResource(DrawableIds.ic_tick)
                    activityCallBack.enableNext(false)
                    signatureView.setReadOnly(false)
                }
            }
        }
    }

    /**
     * Only the two mode ids react. The group argument is not read.
     */
    private fun onModeChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            UiResourceIds.signature_image -> showImageMode()
            UiResourceIds.signature_draw -> showDrawMode()
        }
    }

    private fun onCaptureClick() {
        binding.content.run {
            // The same button shoots while the preview is visible and otherwise resets for a
            // retake.
            if (cameraView.visibility == View.VISIBLE) cameraView.takePicture() else resetCaptureState()
        }
    }

    private fun showHintDialog() {
        RegisterHintDialog(requireContext()).show()
    }

    /**
     * Declared inner so it can read step for the hint text and image. The !! calls throw if the
     * inflated layout lacks these ids, and OK only dismisses the dialog.
     */
    inner class RegisterHintDialog(context: Context) : AlertDialog(context) {
        init {
            val view = LayoutInflater.from(context)
                .inflate(DialogLayoutIds.dialog_register_hint, null, false)
            view.findViewById<TextView>(UiResourceIds.hint)!!.setText(step.hintMessage())
            view.findViewById<ImageView>(UiResourceIds.image)!!.setImageResource(step.hintImage())
            view.findViewById<View>(UiResourceIds.ok)!!
                .setOnClickListener {
                    dismiss()
                }
            setView(view)
        }
    }
}
