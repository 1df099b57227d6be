/*
 * Captures a photo for one registration step and uploads it. The Step comes from the fragment
 * arguments, stored there by newInstance and read lazily. onViewCreated picks the front or back
 * camera from the step and ties the camera to the view lifecycle. It also turns each capture into
 * a bitmap preview that enables Next. The capture button alternates between taking a picture and
 * going back to the live camera. submit writes the stored bitmap to a PNG file, then builds a JSON
 * part holding the step key and a multipart file part. It sends both through uploadImage and
 * navigates with the response.
 */
package ir.dradevo.kilid.fragment.register

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.button.MaterialButton
import com.google.gson.GsonBuilder
import com.otaliastudios.cameraview.CameraView
import ir.dradevo.kilid.R
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.DebugLog
import unnamed.FileUtils
import unnamed.GsonExclusionStrategy
import unnamed.ImageUploadRequest
import unnamed.RegisterStepResponse
import unnamed.Step
import unnamed.ViewUtils
import androidx.core.content.ContextCompat
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class RegisterTakeImageFragment : RegisterBaseFragment() {
    private var binding: Unbinder? = null
    /**
     * Lazy so the arguments are read only after the fragment has them. requireArguments throws if
     * none were set.
     */
    private val stepLazy: Lazy<Step> = lazy { requireArguments().getSerializable("step") as Step }
    private val step: Step get() = stepLazy.value
    /**
     * Set only in onPictureTaken. submit uploads it and shows an invalid-input error while it is
     * null.
     */
    private var capturedBitmap: Bitmap? = null


    @BindView(R.id.cameraView)
    lateinit var cameraView: CameraView

    @BindView(R.id.description)
    lateinit var description: TextView

    @BindView(R.id.hintBtn)
    lateinit var hintButton: MaterialButton

    @BindView(R.id.image)
    lateinit var image: ImageView

    @BindView(R.id.capture)
    lateinit var capture: ImageView

    @BindView(R.id.retryTxt)
    lateinit var retryText: View

    override fun getLayoutId(): Int {
        return R.layout.fragment_take_image
    }


    companion object {
        fun newInstance(step: Step): RegisterTakeImageFragment {
            val fragment = RegisterTakeImageFragment()
            // Stored under "step", the same key stepLazy reads back.
            fragment.arguments = Bundle().apply {
                putSerializable("step", step)
            }
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 752 is the request code passed in requestCameraPermission. On its result the permission
        // is checked again: the camera opens if it is granted, otherwise the request is issued
        // again.
        if (requestCode == 752) {
            requestCameraPermission()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ButterKnife.bind(this, view)
        // The hint opens automatically, and its button is shown, only when the step has a non-zero
        // hint image resource and is the activity's current step.
        if (step.getHintImage() != 0 && activityCallBack.getCurrentStep() == step) {
            ViewUtils.visible(hintButton)
            showHint()
        }
        description.setText(step.getDescription())
        cameraView.apply {
            // A selfie uses the front camera and the document and signature steps use the back
            // one. Any other step throws IllegalStateException via error.
            facing = when (step) {
                Step.STEP_SELFIE -> Facing.FRONT
                Step.STEP_NATIONAL_CARD,
                Step.STEP_CERTIFICATE,
                Step.STEP_CERTIFICATE_DETAILS,
                Step.STEP_SIGNATURE -> Facing.BACK
                else -> error("")
            }
            // Lets CameraView open and close with the fragment's view lifecycle rather than the
            // fragment's own.
            setLifecycleOwner(viewLifecycleOwner)
            addCameraListener(object : CameraListener() {
                override fun onPictureTaken(result: PictureResult) {
                    // Scales the picture to fit within 600 by 600. A null bitmap leaves the screen
                    // and Next unchanged.
                    result.toBitmap(600, 600) { bitmap: Bitmap? ->
                        bitmap?.let {
                            capturedBitmap = it
                            image.setImageBitmap(it)
                            ViewUtils.visible(image)
                            capture.setImageResource(R.drawable.ic_image_taken)
                            ViewUtils.visible(retryText)
                            ViewUtils.gone(cameraView)
                            activityCallBack.enableNext()
                        }
                    }
                }
            })
        }
        capture.setOnClickListener {
            // A visible camera means this tap shoots. Otherwise the tap is a retake: the camera
            // comes back, the preview and retry text hide, and Next is disabled.
            if (cameraView.visibility == View.VISIBLE) {
                cameraView.takePicture()
            } else {
                capture.setImageResource(R.drawable.ic_camera)
                ViewUtils.gone(retryText)
                ViewUtils.visible(cameraView)
                ViewUtils.gone(image)
                activityCallBack.allowNext(false)
            }
        }
    }

    @OnClick(R.id.hintBtn)
    fun showHint() {
        CaptureHintDialog(requireContext()).show()
    }


    override fun submit() {
        capturedBitmap?.let {
            showProgress()
            // Blocks until buildPayloads finishes its file and body work on the IO dispatcher,
            // then starts the upload with the two parts.
            runBlocking {
                val payloads = buildPayloads(it)
                val provider = getBaseActivity().getApp().getRegisterProvider()
                provider.uploadImage(callbackKey, object : ApiCallback<RegisterStepResponse> {
                        override fun onSuccess(data: RegisterStepResponse?) {
                            activityCallBack.navigate(data)
                        }
                        override fun onError(error: ApiError?) {
                            this@RegisterTakeImageFragment.onError(error)
                        }
                    }, payloads.first, payloads.second)
            }
        } ?: showError(getString(R.string.invalid_input))
    }


    private fun openCamera() {
        cameraView.open()
    }


    private fun requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 752)
        }
    }

    private suspend fun buildPayloads(bitmap: Bitmap) = withContext(Dispatchers.IO) {
        // Always the same file name, so an earlier file is deleted and each upload overwrites it.
        val file = File(FileUtils.getStorageDir(context).path, "uploaded_file.png")
        if (file.exists()) {
            file.delete()
        }
        val fos = FileOutputStream(file)
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()


        // Serialises an ImageUploadRequest holding this step's key into the JSON metadata part.
        val info = GsonBuilder().setExclusionStrategies(GsonExclusionStrategy())
            .create()
            .toJson(ImageUploadRequest(step.getKey()))

        val payload1 = RequestBody.create(MediaType.get("application/json"), info.toByteArray(Charsets.UTF_8))

        DebugLog.logFile(file)
        DebugLog.logText(info)

        // The image is sent under the form field "file", with the file's own name and an image/png
        // body.
        val payload2 = MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.get("image/png"), file))
        // first is the JSON metadata and second is the file part, matching the order uploadImage
        // takes them in.
        return@withContext Pair(payload1, payload2)
    }

    /**
     * Inner so it can read the enclosing fragment's step for the hint text and image.
     */
    inner class CaptureHintDialog(context: Context) : AlertDialog(context) {

        init {
            val view =
                LayoutInflater.from(context).inflate(R.layout.dialog_register_image_hint, null, false)
            view.findViewById<TextView>(R.id.hintBtn).setText(step.getHintText())
            view.findViewById<ImageView>(R.id.image).setImageResource(step.getHintImage())
            view.findViewById<View>(R.id.okBtn).setOnClickListener {
                dismiss()
            }
            setView(view)
        }


    }
}
