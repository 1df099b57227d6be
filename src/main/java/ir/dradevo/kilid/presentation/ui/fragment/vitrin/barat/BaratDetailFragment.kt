/*
 * Shows the fields of one barat passed in as arguments and, when it is pending, lets the user sign
 * it and then download and open the signed PDF. Signing runs as a chain: the confirm button calls
 * requestSignature, the base class's auth flow calls back into onUserAuthResult, hashListener
 * signs the returned document hash, and signListener reports the result and offers the download.
 * downloadPdf fills the shared downloader and downloadListener fields. onResume, onStop and
 * onDestroy attach, detach and close that same Fetch instance.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.barat

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2core.DownloadBlock
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.KeyValue
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentBaratDetailBinding
import ir.dradevo.kilid.model.Barat
import ir.dradevo.kilid.model.BaratHashDocumentHashResponse
import ir.dradevo.kilid.model.BaratSignResult
import ir.dradevo.kilid.model.BaratSignatureBody
import ir.dradevo.kilid.model.BaratType
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.ConfirmCertificateFragment
import java.io.File
import org.koin.android.ext.android.inject
import unnamed.CertificateHelper
import unnamed.DepositOwnerCallback
import unnamed.DownloadHelper
import unnamed.LayoutResources
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.UserService
import unnamed.ViewVisibility
import by.kirich1409.viewbindingdelegate.viewBinding

class BaratDetailFragment : BaseFragment(LayoutResources.fragment_barat_detail) {

    private val binding by viewBinding(FragmentBaratDetailBinding::bind)
    /**
     * Both arguments must be set as newInstance sets them; a missing bundle makes requireArguments
     * throw, and a value of another type throws ClassCastException on first access.
     */
    private val barat by lazy { requireArguments().getSerializable("barat") as Barat }
    private val baratType by lazy { requireArguments().getSerializable("state") as BaratType }
    private val signer by inject<CertificateHelper>()
    private val signService: UserService by inject()
    /**
     * Stays null until the first download, so the lifecycle methods use safe calls and do nothing
     * before then.
     */
    private var downloader: Fetch? = null

    /**
     * Assigned in downloadPdf just before downloader is set, so any lifecycle call that reaches it
     * through a non-null downloader finds it initialized.
     */
    private lateinit var downloadListener: DownloadHelper.DownloadListenerAdapter

    companion object Factory {
        fun newInstance(barat: Barat, baratType: BaratType): BaratDetailFragment {
            val fragment = BaratDetailFragment()
            fragment.arguments = bundleOf("barat" to barat, "state" to baratType)
            return fragment
        }
    }

    /**
     * An empty certificate counts as missing, like null; in that case no hash is requested and the
     * dialog sends the user to ConfirmCertificateFragment instead. The signature from the auth
     * result travels with the hash request.
     */
    override fun onUserAuthResult(result: UserAuthResult?) {
        val certNotNull: String? = UserInfo.certificate
        if (certNotNull != null && certNotNull.isNotEmpty()) {
            showWaitDialogMessage(StringResources.wait_message_signing_barat)
            signService.requestDocumentHash(hashListener, barat.id, result?.signature)
        } else {
            val negative: Int = StringResources.barat_get_digital_signature
            AlertDialog.Builder(context)
                .setMessage(StringResources.barat_get_signature_message)
                .setTitle(StringResources.barat_get_digital_signature)
                .setNeutralButton(negative) { dialog, which ->
                    // Show digital signature confirmation
                    addFragment(ConfirmCertificateFragment())
                }
                .show()
        }
    }

    /**
     * First network step: receives the document hash, signs it locally and hands the result to
     * signBarat, whose reply goes to signListener.
     */
    private val hashListener = object : DepositOwnerCallback<Any?> {
        private fun onHashReceived(response: BaratHashDocumentHashResponse?) {
            if (response != null) {
                // Flag 0 is Base64.DEFAULT; the decoded bytes are read as UTF-8 text, and that
                // text is what the signer signs.
                val hash = Base64.decode(response.hash, 0)
                val cert = signer.sign(String(hash, Charsets.UTF_8), null)
                // NO_WRAP keeps the encoded signature on one line; three UTF-8 bytes, for example,
                // encode to four characters.
                val signature = Base64.encodeToString(cert?.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                val signatureBody = BaratSignatureBody(signature)
                signService.signBarat(signListener, barat.id, signatureBody)
            } else {
                // With no hash there is nothing to sign, so the chain stops here and only the wait
                // dialog is closed.
                hideWaitDialog()
            }
        }

        override fun onSuccess(data: Any?) {
            onHashReceived(data as BaratHashDocumentHashResponse?)
        }

        override fun onError(error: ResponseError?) {
            this@BaratDetailFragment.onServiceError(error)
        }
    }

    private val signListener = object : DepositOwnerCallback<Any?> {
        private fun onSignResult(result: BaratSignResult?) {
            hideWaitDialog()
            // The reply can arrive after the view is gone; the check keeps binding and dialog code
            // from running without a view.
            if (isViewReady()) {
                ViewVisibility.hide(binding.confirm)
                ViewVisibility.hide(binding.decline)
                val negative = getString(StringResources.show_singed_barat)
                AlertDialog.Builder(requireContext())
                    .setMessage(getString(StringResources.barat_singed_successfully))
                    .setTitle(getString(StringResources.successful_sign))
                    .setPositiveButton(negative) { dialog, which ->
                        startDownload()
                        dialog.dismiss()
                    }
                    .setNegativeButton(StringResources.back_to_barat_list) { _, _ -> onBackPressed2() }
                    .show()
            }
        }

        override fun onSuccess(data: Any?) {
            onSignResult(data as BaratSignResult?)
        }

        override fun onError(error: ResponseError?) {
            this@BaratDetailFragment.onServiceError(error)
        }
    }

    fun requestSignature() {
        onUserAuthInput(
            UserAuthInput(
                action = UserAuthInput.Action.SIGN,
                authJson = UserInfo.pattern
            )
        )
    }

    /**
     * attachToRoot is false, so the caller adds the row itself; the non-null assertions throw if
     * the inflated layout lacks either id.
     */
    fun createDetailRow(keyValue: KeyValue): View {
        val row = LayoutInflater.from(context).inflate(LayoutResources.layout_barat_detail, binding.detailsContainer, false)
        row.findViewById<TextView>(UiResourceIds.value)!!.text = keyValue.value
        row.findViewById<TextView>(UiResourceIds.key)!!.text = keyValue.key
        return row
    }

    override fun navigateBack() {
        onBackPressed2()
    }

    fun downloadPdf(fileName: String, url: String) {
        val cacheDir = File(requireContext().cacheDir, "pdf")
        if (!cacheDir.exists()) {
            // mkdir creates only the last directory, which is enough because its parent is the
            // app's cache directory.
            cacheDir.mkdir()
        }
        val file = File(cacheDir, fileName)
        binding.download.text = getString(StringResources.downloading_barat_file)
        binding.download.isEnabled = false
        // A new listener replaces the previous one on each call, so onResume and onStop always act
        // on the one for the latest download.
        downloadListener = object : DownloadHelper.DownloadListenerAdapter() {
            override fun onStarted(download: Download, downloadBlocks: MutableList<DownloadBlock>, totalBlocks: Int) {
                ViewVisibility.show(binding.progressBar)
                // The bar is scaled to 100 so that the percentage progress written in onProgress
                // fills it exactly.
                binding.progressBar.max = 100
            }

            override fun onProgress(download: Download, etaInMilliseconds: Long, downloadedBytesPerSecond: Long) {
                binding.progressBar.progress = download.progress
            }

            override fun onCompleted(download: Download) {
                binding.progressBar.progress = binding.progressBar.max
                binding.download.isEnabled = true
                binding.download.text = getString(StringResources.show_barat)
                // The file is opened only once the download completes, so the viewer never gets a
                // partial file.
                openPdf(file)
            }

            // Deletes the partial file and restores the button so the user can try again.
            override fun onError(error: Error) {
                showError(getString(StringResources.error_while_downloading))
                if (file.exists()) {
                    file.delete()
                }
                binding.download.isEnabled = true
                binding.download.text = getString(StringResources.download_barat)
            }

            override fun onCancelled(download: Download) {
                super.onCancelled(download)
                showError(getString(StringResources.error_while_downloading))
                if (file.exists()) {
                    file.delete()
                }
                binding.download.isEnabled = true
                binding.download.text = getString(StringResources.download_barat)
            }
        }
        // The returned Fetch instance is kept so the lifecycle methods can attach, detach and
        // close it.
        downloader = DownloadHelper.INSTANCE.enqueueDownload(
            downloadListener,
            requireContext(),
            signer,
            url,
            file.absolutePath
        )
    }

    fun openPdf(file: File) {
        hideWaitDialog()
        val target = Intent(Intent.ACTION_VIEW)
        // getUriForFile needs a FileProvider registered under exactly this authority whose paths
        // cover the pdf cache directory; otherwise it throws IllegalArgumentException.
        val fileURI = FileProvider.getUriForFile(requireContext(), "ir.ba24.key.fileProvider", file)
        target.setDataAndType(fileURI, "application/pdf")
        target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Besides the intent flag, read access is granted explicitly to every activity that can
        // view the PDF, since the chooser may pass the URI to any of them.
        val resInfoList = requireContext().packageManager.queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            requireContext().grantUriPermission(packageName, fileURI, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val intent = Intent.createChooser(target, getString(StringResources.show_barat))
        // With no PDF viewer installed, a toast is shown instead of starting the chooser.
        if (intent.resolveActivity(requireContext().packageManager) == null) {
            Toast.makeText(context, getString(StringResources.no_app_to_open_pdf), Toast.LENGTH_SHORT).show()
        } else {
            startActivity(intent)
        }
    }

    /**
     * The file name and URL both come from the barat, so a repeated download writes to the same
     * path in the pdf cache directory.
     */
    fun startDownload() {
        downloadPdf(
            barat.cachedFileName,
            url = AppConfig.instance.getDocumentUrl(barat.id)
        )
    }

    override fun onResume() {
        super.onResume()
        // Re-attaches the listener that onStop removed, so progress shows again when the screen
        // returns.
        downloader?.addListener(downloadListener)
    }

    override fun onStop() {
        // Detaches while stopped so callbacks don't touch the binding of a hidden screen.
        downloader?.let {
            it.removeListener(downloadListener)
        }
        super.onStop()
    }

    override fun onDestroy() {
        // Releases the Fetch instance along with the fragment; the field is not reset afterward.
        downloader?.close()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, StringResources.electronic_barat)
        binding.decline.setOnClickListener {
            navigateBack()
        }
        binding.download.setOnClickListener {
            startDownload()
        }
        binding.confirm.setOnClickListener { requestSignature() }
        // Only a pending barat can be signed or declined; for every other state both buttons are
        // hidden.
        if (baratType != BaratType.PENDING) {
            ViewVisibility.hide(binding.decline)
            ViewVisibility.hide(binding.confirm)
        }
        // The status row is added first, so it appears above the barat's own detail rows.
        val title = getString(baratType.statusNameResId)
        binding.detailsContainer.addView(
            createDetailRow(
                KeyValue(
                    title,
                    getString(StringResources.status),
                    null
                )
            )
        )
        barat.details.forEach { detail ->
            binding.detailsContainer.addView(createDetailRow(detail))
        }
        // Removes any file already at the path getCachedFile returns before the screen is shown.
        val cachedFile = barat.getCachedFile(requireContext())
        if (cachedFile.exists()) {
            cachedFile.delete()
        }
        binding.decline.isSelected = true
    }
}
