/*
 * Captures one image for a registration step and submits it: a camera photo for the card,
 * certificate and selfie steps, or a photo or hand-drawn signature when the step key is
 * "signature". onViewCreated builds the UI for the step, and every capture path stores its bitmap
 * in capturedImage and enables Next. submitAddress later reads capturedImage, turns it into a file
 * through prepareImageFile on the IO dispatcher, uploads it with ImageUploadHelper and passes the
 * returned pair to UserService. The step is read from arguments, so the fragment must be created
 * through newInstance.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.ResponseError
import java.io.File
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import unnamed.BitmapUtils
import unnamed.ColorIds
import unnamed.CommonDrawables
import androidx.core.content.ContextCompat
import unnamed.DepositOwnerCallback
import unnamed.DialogLayoutIds
import unnamed.DrawableIds
import unnamed.FragmentRegisterTakeImageBinding
import unnamed.ImageUploadHelper
import unnamed.LayoutResources
import ir.dradevo.kilid.sharedfeatures.fragment.Step
import unnamed.StringIds
import unnamed.UiResourceIds
import unnamed.UserService
import unnamed.disable
import unnamed.enable
import unnamed.hide
import unnamed.show
import by.kirich1409.viewbindingdelegate.viewBinding

class RegisterTakeImageFragment : RegisterBaseFragment(LayoutResources.fragment_register_take_image) {

    /**
     * Backed by the fragment's view, so it is only usable between onViewCreated and view
     * destruction.
     */
    val binding: FragmentRegisterTakeImageBinding by viewBinding(FragmentRegisterTakeImageBinding::bind)

    /**
     * Latest photo or confirmed signature; null until one is taken, and submitAddress refuses to
     * upload while it is null. Returning to the live camera does not reset it.
     */
    var capturedImage: Bitmap? = null

    /**
     * Read once from the "step" argument; throws if the fragment has no arguments or the value is
     * not a Step.
     */
    val step: Step by lazy { requireArguments().getSerializable("step") as Step }

    companion object Factory {

        /**
         * Stores the step under the same "step" key that the lazy step property reads.
         */
        fun newInstance(step: Step) = RegisterTakeImageFragment().apply {
            arguments =
                bundleOf(
                    "step" to step
                )
        }
    }

    private val userService: UserService by inject()

    /**
     * Resolved lazily with requireContext() as its parameter, so first access must happen while
     * the fragment is attached.
     */
    val imageUploadHelper: ImageUploadHelper by inject { parametersOf(requireContext()) }

    override fun submitAddress() {
        // Next is turned off before any work starts; on the upload path only the error callback
        // turns it back on.
        activityCallBack.setNextEnabled(false)
        val file = capturedImage
        if (file != null) {
            showLoading()
            // Prepares and uploads the image off the main thread, then dispatches the request
            viewLifecycleOwner.lifecycleScope.launch {
                // The helper runs on Dispatchers.IO inside the view lifecycle scope, so it is
                // cancelled if the view is destroyed; its result is a pair whose first and second
                // values go to uploadRegisterFile.
                val uriHelper = withContext(Dispatchers.IO) {
                    imageUploadHelper.uploadImage(
                        prepareImageFile(file),
                        step.key,
                    )
                }

                // Success hands the step response to the activity; failure reports the error and
                // re-enables Next so the user can retry.
                userService.uploadRegisterFile(
                    registerToken, object : DepositOwnerCallback<RegisterStepResponse> {
                        override fun onSuccess(response: RegisterStepResponse) {
                            activityCallBack.onStepCompleted(response)
                        }

                        override fun onError(responseError: ResponseError) {
                            onServiceError(responseError)
                            activityCallBack.enableNext()
                        }
                    }, uriHelper.first, uriHelper.second
                )
            }
        } else showMessage(getString(StringIds.take_picture_to_continue))
    }

    /**
     * Selfie, national card and certificate steps save the bitmap straight to a file; the
     * signature step also passes that saved file through compressImageFile. Any other step throws
     * IllegalStateException.
     */
    suspend fun prepareImageFile(bitmap: Bitmap): File = when (step) {
        Step.STEP_SELFIE, Step.STEP_NATIONAL_CARD, Step.STEP_CERTIFICATE, Step.STEP_CERTIFICATE_DETAILS -> {
            imageUploadHelper.saveBitmapToFile(bitmap)
        }
        Step.STEP_SIGNATURE -> {
            imageUploadHelper.compressImageFile(
                imageUploadHelper.saveBitmapToFile(bitmap)
            )
        }
        else -> throw IllegalStateException("Illegal Step")
    }

    private fun openCamera() = binding.content.cameraView.open()

    /**
     * Opens the camera when CAMERA is already granted, otherwise requests it with code 752, which
     * onRequestPermissionsResult watches for.
     */
    fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        )
            openCamera()
        else requestPermissions(arrayOf(Manifest.permission.CAMERA), 752)
    }

    /**
     * Returns to the live preview: the shutter icon resets, the captured image and retry text
     * hide, and Next is disabled.
     */
    private fun showCameraState() {
        binding.content.shutter.setImageResource(DrawableIds.shutter)
        binding.content.retryText.hide()
        binding.content.cameraView.show()
        binding.content.image.hide()
        activityCallBack.setNextEnabled(false)
    }

    /**
     * Highlights the draw tab, shows the drawing area and keeps Confirm dimmed to 0.25 alpha and
     * disabled until the pad reports drawing. It ends by resetting the camera views, which also
     * disables Next.
     */
    fun showDrawMode() {
        binding.content.signatureDraw.setTextColor(binding.content.signatureDraw.context.resources.getColor(ColorIds.accent_color))
        binding.content.signatureDraw.background =
            binding.content.signatureDraw.context.resources.getDrawable(CommonDrawables.shape_accent_background)
        binding.content.signatureImage.background = null
        binding.content.signatureImage.setTextColor(binding.content.signatureImage.context.resources.getColor(ColorIds.greyish))

        binding.content.cameraContainer.visibility = View.GONE
        binding.content.drawContainer.visibility = View.VISIBLE

        binding.content.signatureClear.visibility = View.GONE
        binding.content.signatureConfirm.visibility = View.VISIBLE
        binding.content.signatureConfirm.alpha = 0.25f
        binding.content.signatureConfirm.disable()
        showCameraState()
    }

    /**
     * Highlights the image tab and shows the camera. It clears the pad, restores the Confirm label
     * and tick icon, and unlocks drawing, so switching back to draw mode starts from an empty pad.
     */
    fun showImageMode() {
        activityCallBack.setNextEnabled(false)
        binding.content.signatureImage.setTextColor(binding.content.signatureImage.context.resources.getColor(ColorIds.accent_color))
        binding.content.signatureImage.background =
            binding.content.signatureImage.context.resources.getDrawable(CommonDrawables.shape_accent_background)
        binding.content.signatureDraw.background = null
        binding.content.signatureDraw.setTextColor(binding.content.signatureDraw.context.resources.getColor(ColorIds.greyish))
        binding.content.cameraContainer.visibility = View.VISIBLE
        binding.content.drawContainer.visibility = View.GONE
        binding.content.signatureClear.visibility = View.GONE
        binding.content.signatureConfirm.visibility = View.GONE

        binding.content.signaturePad.clearDrawing()

        binding.content.signatureConfirm.text = getString(StringIds.signature_confirm)
        binding.content.signatureConfirm.setIconResource(CommonDrawables.ic_tick)

        binding.content.signaturePad.setDrawingDisabled(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Re-runs the check instead of reading grantResults: a grant opens the camera, while a
        // denial issues a new request.
        if (requestCode == 752) {
            checkCameraPermission()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The hint button and automatic dialog appear only when the step has a non-zero hint image
        // and the activity's current step is this one.
        if (step.hintImage() != 0) if (activityCallBack.currentStep() == step) {
            binding.content.hint.show()
            showHintDialog()
        }

        // Any touch on the root turns scrolling back on; the pad's callback turns it off, so drags
        // on the pad draw instead of scrolling.
        binding.root.setOnTouchListener { v, event ->
            binding.content.scrollView.setEnableScrolling(true)
            binding.root.onTouchEvent(event)
        }

        // The pad gets the root view's height and width; the trailing block locks scrolling, shows
        // Clear and enables Confirm at full alpha.
        binding.content.signaturePad.initCanvas(
            view.rootView.height,
            view.rootView.width
        ) {
            binding.content.scrollView.setEnableScrolling(false)
            binding.content.signatureClear.visibility = View.VISIBLE
            binding.content.signatureConfirm.alpha = 1f
            binding.content.signatureConfirm.enable()
        }

        // Does nothing when the pad is empty; otherwise it resets the pad and dims Confirm again.
        binding.content.signatureClear.setOnClickListener {
            if (binding.content.signaturePad.hasStrokes()) {
                binding.content.signaturePad.clearDrawing()
                binding.content.signatureClear.visibility = View.GONE
                binding.content.signatureConfirm.alpha = 0.25f
                binding.content.signatureConfirm.disable()
            }
        }

        binding.content.signatureConfirm.setOnClickListener {

            // Confirm works as a two-state toggle chosen by its current label, so the labels set
            // here and in showImageMode must match these string ids. In the confirm state a drawn
            // signature becomes capturedImage, Next is enabled and the pad locks; in the repeat
            // state the pad clears, Next is disabled and the label reverts.
            when (binding.content.signatureConfirm.text) {
                getString(StringIds.signature_confirm) -> {
                    if (binding.content.signaturePad.hasStrokes()) {
                        val file = binding.content.signaturePad.getBitmap()
                        // BitmapUtils.withBackground is given the drawn bitmap and Color.WHITE
                        // before it is stored.
                        if (file != null) capturedImage = BitmapUtils.withBackground(file, Color.WHITE)
                        binding.content.signatureClear.visibility = View.GONE
                        binding.content.signatureConfirm.text = getString(StringIds.signature_repeat)
                        binding.content.signatureConfirm.setIconResource(CommonDrawables.ic_repeat)
                        activityCallBack.enableNext()
                        binding.content.signaturePad.setDrawingDisabled(true)
                    }
                }
                getString(StringIds.signature_repeat) -> {
                    binding.content.signaturePad.clearDrawing()
                    binding.content.signatureClear.visibility = View.GONE
                    binding.content.signatureConfirm.alpha = 0.25f
                    binding.content.signatureConfirm.disable()

                    binding.content.signatureConfirm.text = getString(StringIds.signature_confirm)
                    binding.content.signatureConfirm.setIconResource(CommonDrawables.ic_tick)
                    activityCallBack.setNextEnabled(false)

                    binding.content.signaturePad.setDrawingDisabled(false)
                }
            }
        }

        // The signature layout hides the description, shows the title, subtitle and type chips,
        // and starts in image mode.
        if( step.key == "signature") {
            binding.content.description.visibility = View.GONE
            binding.content.description.text = ""
            binding.content.signatureTitle.visibility = View.VISIBLE
            binding.content.signatureSubtitle.visibility = View.VISIBLE
            binding.content.signatureType.visibility = View.VISIBLE

            showImageMode()
        } else {
            binding.content.description.setText(step.title())
            binding.content.description.visibility = View.VISIBLE
            binding.content.signatureTitle.visibility = View.GONE
            binding.content.signatureSubtitle.visibility = View.GONE
            binding.content.signatureType.visibility = View.GONE

            // Other steps have no type chips, so the camera container is pinned to the parent's
            // start and end (0 is the parent id) and placed below the hint view.
            val params = binding.content.cameraContainer.layoutParams as ConstraintLayout.LayoutParams
            params.startToStart = 0
            params.topToBottom = UiResourceIds.hint
            params.endToEnd = 0
            binding.content.cameraContainer.requestLayout()

        }

        // Only the image and draw chip ids switch modes; any other checked id is ignored.
        binding.content.signatureType.setOnCheckedChangeListener { chip, check ->
            if (check == UiResourceIds.signature_image) {
                showImageMode()
            } else if (check == UiResourceIds.signature_draw) {
                showDrawMode()
            }
        }

        binding.content.cameraView.setFacing(
            when (step) {
                Step.STEP_SELFIE -> Facing.FRONT
                Step.STEP_NATIONAL_CARD, Step.STEP_CERTIFICATE, Step.STEP_CERTIFICATE_DETAILS, Step.STEP_SIGNATURE -> Facing.BACK
                else -> throw IllegalStateException("")
            }
        )
        // Ties the camera to the view lifecycle, so it is closed and reopened along with the view.
        binding.content.cameraView.setLifecycleOwner(viewLifecycleOwner)
        binding.content.cameraView.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                // Decodes the picture at no more than 600 by 600; a null bitmap is ignored and
                // leaves the screen unchanged.
                result.toBitmap(600, 600) { bitmap ->
                    bitmap?.let {

                        // Stores the photo, shows it in place of the preview, switches the shutter
                        // to its retry icon and enables Next.
                        capturedImage = it

                        binding.content.image.setImageBitmap(capturedImage!!)
                        binding.content.image.show()

                        binding.content.shutter.setImageResource(DrawableIds.shutter_retry)

                        binding.content.retryText.show()
                        binding.content.cameraView.hide()
                        activityCallBack.enableNext()
                    }
                }
            }
        })

        // The shutter takes a picture while the preview is visible; once a photo is shown, it
        // returns to the live camera instead.
        binding.content.shutter.setOnClickListener {
            if (binding.content.cameraView.visibility == View.VISIBLE) binding.content.cameraView.takePicture()
            else showCameraState()
        }

        // Loading is hidden once setup is complete.
        hideLoading()

        binding.content.hint.setOnClickListener { showHintDialog() }
    }

    /**
     * Returns the same layout resource passed to the superclass constructor.
     */
    override fun getLayoutId() = LayoutResources.fragment_register_take_image

    fun showHintDialog() {
        HintDialog(requireContext()).show()
    }

    /**
     * Being an inner class, the dialog reads the fragment's step for its hint text and image. Each
     * findViewById result is force-unwrapped, so the layout must contain all three ids, and OK
     * simply dismisses the dialog.
     */
    inner class HintDialog(context: Context) : AlertDialog(context) {

        init {
            val view =
                LayoutInflater.from(context).inflate(DialogLayoutIds.dialog_register_hint, null, false)
            view.findViewById<TextView>(UiResourceIds.hint)!!.setText(step.hintText())
            view.findViewById<ImageView>(UiResourceIds.image)!!.setImageResource(step.hintImage())
            view.findViewById<View>(UiResourceIds.ok)!!.setOnClickListener { dismiss() }
            setView(view)
        }

    }
}
