/*
 * Offers camera, gallery and PDF as ways to attach a file, and shows only the buttons for the
 * types passed to create. Each option either reports its type string to a listener that was set,
 * or starts an activity-result launcher. On success the launcher posts a "MediaKey" fragment
 * result holding a file path, a MIME type and a file name, then dismisses the sheet. The camera
 * option first passes through a runtime permission check that can show an explanation dialog or
 * send the user to app settings. All three flows share one random file name per sheet instance.
 */
package ir.dradevo.kilid.common.presentation

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import java.io.File
import java.io.IOException
import java.util.UUID
import unnamed.ConfirmationDialog
import unnamed.FileCopier
import unnamed.MediaChooseBinding
import unnamed.MimeTypeResolver
import unnamed.show
import unnamed.showDialog

class MediaChooseBottomSheet : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * The list is stored under the same "AcceptableAttachmentType" key that acceptableTypes
         * reads. When no list is given, both photo and PDF are offered.
         */
        fun create(
            acceptableAttachmentTypes: List<AcceptableAttachmentType> = listOf(AcceptableAttachmentType.PHOTO, AcceptableAttachmentType.PDF)
        ): MediaChooseBottomSheet = MediaChooseBottomSheet().apply {
            arguments = bundleOf(
                "AcceptableAttachmentType" to acceptableAttachmentTypes
            )
        }
    }

    private var _binding: MediaChooseBinding? = null
    /**
     * Throws outside the window from onCreateView to onDestroyView, because _binding is null
     * there.
     */
    private val binding get() = _binding!!

    /** Callback invoked instead of the launchers when set */
    private var listener: OnTypeSelectedListener? = null

    /** Temp file for camera-captured photos */
    private lateinit var cameraPhotoFile: File

    /**
     * The camera's cache file, the copied gallery or PDF file and the returned "fileName" all use
     * this one name. A single sheet instance therefore always reports the same name.
     */
    private val uniqueFileName: String = UUID.randomUUID().toString()

    /**
     * Any failure while reading the arguments, such as none being set or a value that is not a
     * List, falls back to photo only. The element type is not checked by the cast.
     */
    private val acceptableTypes: List<AcceptableAttachmentType> by lazy {
        try {
            requireArguments().get("AcceptableAttachmentType") as List<AcceptableAttachmentType>
        } catch (e: Exception) {
            listOf(AcceptableAttachmentType.PHOTO)
        }
    }

    /**
     * The launchers are registered as property initializers, which satisfies the rule that
     * registration happens before the fragment is created. A false result leaves the sheet open
     * with nothing posted.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            // cameraPhotoFile was assigned in openCamera before the launch, so the file that
            // receives the photo is the one whose path is reported here.
            val file = cameraPhotoFile
            val uri = Uri.parse(file.absolutePath)
            val mime = MimeTypeResolver.resolve(uri, requireContext()) ?: "image/jpeg"
            setFragmentResult(
                "MediaKey",
                bundleOf(
                    "Uri" to file.absolutePath,
                    "mime" to mime,
                    "fileName" to uniqueFileName
                )
            )
            dismiss()
        }
    }

    /**
     * The picked content is copied through FileCopier under uniqueFileName, and the copy's path is
     * returned. A null uri, as when the picker is closed without a choice, leaves the sheet open.
     */
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                val path = FileCopier.copy(requireContext(), uri, uniqueFileName)
                val mime = MimeTypeResolver.resolve(uri, requireContext()) ?: "image/jpeg"

                setFragmentResult(
                    "MediaKey",
                    bundleOf(
                        "Uri" to path,
                        "mime" to mime,
                        "fileName" to uniqueFileName
                    )
                )
                dismiss()
            }
        }

    private val pdfLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handlePdfResult(result)
        }

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onCameraPermissionResult(granted)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = MediaChooseBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Clearing the reference lets the view be released while the fragment itself lives on.
     */
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each listed type reveals its own buttons, and unlisted ones keep the visibility set in
        // the layout. For example, [PDF] shows only pdf and line3, while [PHOTO, PDF] shows all
        // four.
        acceptableTypes.forEach {
            when (it) {
                AcceptableAttachmentType.PDF -> {
                    binding.pdf.show()
                    binding.line3.show()
                }

                AcceptableAttachmentType.PHOTO -> {
                    binding.camera.show()
                    binding.gallery.show()
                }

                else -> {

                }
            }
        }

        binding.apply {
            // The permission check runs even when a listener is set, because the listener is
            // consulted only inside openCamera.
            camera.setOnClickListener {
                // Check for required camera permission before opening
                onCameraClick(it)
            }

            gallery.setOnClickListener {
                onGalleryClick(it)
            }

            pdf.setOnClickListener {
                onPdfClick(it)
            }
        }
    }

    /**
     * Sets a listener that intercepts selection.
     * When set, selecting an option will invoke the listener with the selected type.
     */
    fun setListener(listener: OnTypeSelectedListener) {
        this.listener = listener
    }

    // ---------------- camera ----------------

    private fun openCamera() {
        // With a listener set, no intent is launched and the sheet neither posts a result nor
        // dismisses itself.
        if (listener != null) {
            listener?.onTypeSelected("camera")
            return
        }

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE_SECURE)
        try {
            // prepare a temp file in cache to receive the picture
            cameraPhotoFile = File(requireContext().cacheDir, uniqueFileName)

            // The authority must match a FileProvider declared for this package whose paths cover
            // cacheDir, or getUriForFile cannot produce a content URI for the file.
            val fileProviderAuthority = requireContext().packageName + ".provider"
            val fileUri: Uri? = FileProvider.getUriForFile(
                requireContext(),
                fileProviderAuthority,
                cameraPhotoFile
            )

            if (fileUri != null) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                cameraLauncher.launch(fileUri)
            }
        } catch (e: IOException) {
            // The same message is shown whether the camera file failed or no camera activity
            // exists.
            showMessageResId(R.string.retrofit_server_not_found)
        } catch (e: ActivityNotFoundException) {
            showMessageResId(R.string.retrofit_server_not_found)
        }
    }

    // ---------------- PDF ----------------

    private fun handlePdfResult(result: ActivityResult) {
        // Only the returned data is checked, not the result code. A cancelled pick carries no data
        // and is ignored.
        val uri: Uri? = result.data?.data
        if (uri != null) {
            val path = FileCopier.copy(requireContext(), uri, uniqueFileName)
            val mime = MimeTypeResolver.resolve(uri, requireContext()) ?: "application/pdf"

            setFragmentResult(
                "MediaKey",
                bundleOf(
                    "Uri" to path,
                    "mime" to mime,
                    "fileName" to uniqueFileName
                )
            )
            dismiss()
        }
    }

    // ---------------- permissions ----------------

    private fun onCameraPermissionResult(granted: Boolean) {
        // After a denial the user is offered app settings, since the system may no longer show its
        // own prompt. A grant goes on to openCamera, which may still hand off to a listener.
        if (!granted) {
            showPermissionDialog(
                R.string.explanation_message_for_camera_permission,
                yesButtonTextRes = R.string.go_to_setting,
                onYesClicked = { openAppSettings() }
            )
            return
        }
        openCamera()
    }

    private fun openAppSettings() {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The NEW_TASK flag together with a "package:" URI for this app opens its own details
            // screen in system settings.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.fromParts("package", requireActivity().packageName, null)
            startActivity(this)
        }
    }

    private fun requestCameraPermission() {
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    private fun showPermissionDialog(
        @StringRes message: Int,
        @StringRes yesButtonTextRes: Int? = null,
        onYesClicked: () -> Unit,
    ) {
        // The yes action is wired to the neutral button. The negative button dismisses this
        // fragment's own dialog, so declining also closes the sheet.
        ConfirmationDialog(
            message = message,
            yesText = yesButtonTextRes,
            onNeutralClicked = onYesClicked,
            onNegativeClicked = { dialog?.dismiss() }
        ).showDialog(parentFragmentManager)
    }

    private fun onPdfClick(view: View) {
        if (listener != null) {
            listener?.onTypeSelected("pdf")
            return
        }

        val pdfIntent = Intent(Intent.ACTION_GET_CONTENT).apply { type = "application/pdf" }
        pdfLauncher.launch(pdfIntent)
    }

    private fun onCameraClick(view: View) {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // The rationale flag is true after an earlier denial, so the user sees an explanation
            // before the request. Otherwise the request goes straight out: on first use, or when
            // further prompts are blocked, in which case the system reports a denial at once and
            // onCameraPermissionResult shows the settings dialog.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                showPermissionDialog(
                    R.string.explanation_message_for_camera_permission,
                    onYesClicked = { requestCameraPermission() }
                )
            } else {
                requestCameraPermission()
            }
            return
        }

        openCamera()
    }

    private fun onGalleryClick(view: View) {
        if (listener != null) {
            listener?.onTypeSelected("image")
            return
        }

        // ImageOnly limits the system picker to images, which is why the fallback MIME type above
        // is image/jpeg.
        galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * Listener used to intercept selection.
     */
    interface OnTypeSelectedListener {
        /** type strings: "camera", "image", "pdf" */
        fun onTypeSelected(type: String)
    }
}
