/*
 * Shows one barat's details and lets the user sign it and fetch its PDF. The arguments set in
 * newInstance supply the barat and its type. The view lists a header row plus one row per detail,
 * and shows the confirm and decline buttons only for PENDING. After authentication, onAuthResult
 * asks authService to sign, signs the returned data with signatureService and sends it back for
 * verification, and a successful verify offers the download. The download writes into the cache's
 * pdf directory, reports into the progress bar and opens the finished file in an external viewer;
 * it is paused in onStop and resumed in onResume.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.BaseFragment
import java.io.File
import unnamed.AuthRequest
import unnamed.AuthResult
import unnamed.Barat
import unnamed.BaratType
import unnamed.DetailRow
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.DownloadBlock
import unnamed.DownloadTask
import unnamed.Downloader
import com.tonyodev.fetch2.Error as FetchError
import unnamed.LockPrefs
import unnamed.ResultCallback
import unnamed.ServiceError
import unnamed.SessionManager
import unnamed.SignRequest
import unnamed.SignatureData
import unnamed.VerifyResult
import unnamed.ViewUtils

class BaratDetailFragment : BaseFragment() {

    /**
     * Read lazily on first use, so the arguments must already be set, as newInstance does;
     * requireArguments throws otherwise.
     */
    private val baratLazy = lazy { requireArguments().getSerializable("barat") as Barat }
    private val baratTypeLazy = lazy { requireArguments().getSerializable("state") as BaratType }
    private val barat: Barat by baratLazy
    private val baratType: BaratType by baratTypeLazy

    @BindView(R.id.baratContainer)
    lateinit var baratContainer: LinearLayout

    @BindView(R.id.confirmButton)
    lateinit var confirmButton: Button

    @BindView(R.id.declineButton)
    lateinit var declineButton: Button

    @BindView(R.id.downloadButton)
    lateinit var downloadButton: Button

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar
    private lateinit var downloadListener: Downloader.Listener
    /**
     * Stays null until the first download starts, so until then onResume and onStop leave the
     * download alone.
     */
    private var downloadTask: DownloadTask? = null

    private var unbinder: Unbinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_barat_detail, container, false)
    }

    /**
     * Releases the ButterKnife bindings made in onViewCreated before the view goes away.
     */
    override fun onDestroyView() {
        unbinder?.unbind()
        super.onDestroyView()
    }

    @OnClick(R.id.confirmButton)
    fun confirmSign() {
        requestAuth(AuthRequest(LockPrefs.pin, 1))
    }

    @OnClick(R.id.declineButton)
    fun declineSign() {
        goBack()
    }

    @OnClick(R.id.downloadButton)
    fun onDownloadClick() {
        // Downloads from the session's URL for this barat's id into a file named after
        // barat.fileName.
        startDownload(barat.fileName, SessionManager.downloadUrl(barat.id))
    }

    override fun onResume() {
        super.onResume()
        // Re-attaches the listener removed in onStop and resumes the download it paused. The
        // listener is always assigned before downloadTask, so it is initialised whenever this runs.
        downloadTask?.let { downloadTask ->
            downloadTask.addListener(downloadListener)
            downloadTask.resume()
        }
    }

    override fun onStop() {
        // Pauses the transfer and detaches the listener so no progress callback touches views
        // while the fragment is stopped; onResume reverses both steps.
        downloadTask?.let { downloadTask ->
            downloadTask.pause()
            downloadTask.removeListener(downloadListener)
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding must come first: every view field is lateinit and throws if read before this.
        unbinder = ButterKnife.bind(this, view)
        initToolbar(view, R.string.symbolParentage)
        // Every type except PENDING hides both action buttons.
        if (baratType != BaratType.PENDING) {
            ViewUtils.gone(declineButton)
            ViewUtils.gone(confirmButton)
        }
        // The header row pairs the label for this barat's type with the PDF file-name string; rows
        // for barat.details follow in list order.
        baratContainer.addView(createDetailRow(
                DetailRow(getString(baratType.labelRes()),
                        getString(R.string.symbolPdfFileName),
                        null)))
        for (detail in barat.details) {
            baratContainer.addView(createDetailRow(detail))
        }
        // Removes any existing file at the barat's PDF path, so a copy left from an earlier visit
        // is not reused.
        val file = barat.pdfFile(context = requireContext())
        if (file.exists()) {
            file.delete()
        }
        declineButton.isSelected = true
    }


    /**
     * The result itself is not read; the branch depends only on whether LockPrefs.password is
     * non-empty. With a password, signing starts and signListener continues the flow; without one,
     * a dialog offers to open ConfirmCertificateFragment.
     */
    override fun onAuthResult(result: AuthResult) {
        val password = LockPrefs.password
        if (!password.isNullOrEmpty()) {
            showProgress(R.string.signing)
            baseActivity.component.authService().sign(signListener, barat.id)
        } else {
            AlertDialog.Builder(context)
                    .setMessage(R.string.noPasswordSet)
                    .setTitle(R.string.requestCertificate)
                    .setNeutralButton(R.string.requestCertificate) { _, _ ->
                        replaceFragment(ConfirmCertificateFragment(), false)
                    }
                    .show()
        }
    }


    private fun createDetailRow(keyValue: DetailRow): View {
        // Inflated with attachToRoot false so the row gets baratContainer's layout params, but the
        // caller decides when to add it.
        val row = LayoutInflater.from(context).inflate(
                R.layout.layout_barat_detail, baratContainer, false)
        row.findViewById<TextView>(R.id.value).text = keyValue.value
        row.findViewById<TextView>(R.id.key).text = keyValue.key
        return row
    }

    private fun openPdf(file: File) {
        hideProgress()
        val shareIntent = Intent(Intent.ACTION_VIEW)
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(
                requireContext(),
                "ir.ba24.key.fileProvider",
                file
        )
        shareIntent.setDataAndType(uri, "application/pdf")
        // NO_HISTORY keeps the viewer out of the task's history once the user leaves it.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Grants read access to each package that can handle the VIEW intent, in addition to the
        // flag, so whichever viewer is picked in the chooser can open the content URI.
        val resInfoList = requireContext().packageManager
                .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            requireContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        val intent = Intent.createChooser(shareIntent, getString(R.string.openFile))

        // Shows a toast instead of starting an activity when nothing resolves the chooser intent.
        if (intent.resolveActivity(requireContext().packageManager) == null) {
            Toast.makeText(context, getString(R.string.noPdfReader), Toast.LENGTH_SHORT).show()
        } else {
            startActivity(intent)
        }
    }

    private fun startDownload(fileName: String, downloadUrl: String) {
        // Downloads go to the app cache's pdf subdirectory, which is created here on first use.
        val cacheDirectoryPath = File(requireContext().cacheDir, "pdf")
        if (!cacheDirectoryPath.exists()) {
            cacheDirectoryPath.mkdir()
        }
        val file = File(cacheDirectoryPath, fileName)
        // Rejects names that escape that directory. For a name such as ../x.pdf the canonical path
        // lands in the cache root and does not start with the pdf directory plus a separator, so
        // the download is refused with an error.
        if (!file.canonicalPath.startsWith(cacheDirectoryPath.canonicalPath + File.separator)) {
            showError(getString(R.string.unknownError))
            return
        }
        // Disabled while downloading so a second tap cannot start a parallel download; the
        // completed, cancelled and error callbacks re-enable it.
        downloadButton.text = getString(R.string.downloading)
        downloadButton.isEnabled = false
        val pdfFile = file
        downloadListener = object : Downloader.Listener() {

            override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
                ViewUtils.show(progressBar)
                // A max of 100 matches download.progress, which Fetch reports as a percentage.
                progressBar.max = 100
            }

            override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
                progressBar.progress = download.progress
            }

            // Cancel and error both delete the partial file and restore the download button so the
            // user can retry.
            override fun onCancelled(download: Download) {
                super.onCancelled(download)
                showError(getString(R.string.unknownError))
                if (pdfFile.exists())
                    pdfFile.delete()
                downloadButton.isEnabled = true
                downloadButton.text = getString(R.string.download)
            }

            override fun onCompleted(download: Download) {
                // Fills the bar even if the last progress callback stopped short of 100.
                progressBar.progress = progressBar.max
                downloadButton.isEnabled = true
                downloadButton.text = getString(R.string.openFile)
                openPdf(pdfFile)
            }

            override fun onError(error: FetchError) {
                showError(getString(R.string.unknownError))
                if (pdfFile.exists())
                    pdfFile.delete()
                downloadButton.isEnabled = true
                downloadButton.text = getString(R.string.download)
            }
        }
        // Assigned after downloadListener, keeping the order that onResume relies on.
        downloadTask = Downloader.download(downloadListener, requireContext(),
                baseActivity.component.signatureService(), downloadUrl, pdfFile.absolutePath)

    }


    private val signListener = object : ResultCallback<SignatureData> {
        override fun onSuccess(it: SignatureData?) {
            if (it != null) {
                // The server sends the data to sign in Base64. The decoded bytes go to
                // signatureService, and the signature is encoded back to Base64 without line
                // breaks before verifySignature is called with the same barat id. A null payload
                // only hides the progress indicator, ending the flow.
                val data = Base64.decode(it.data, Base64.DEFAULT)
                val signature = baseActivity.component.signatureService().process(data)
                val signBase64 = Base64.encodeToString(signature, Base64.NO_WRAP)
                val signRequest = SignRequest(signBase64)
                baseActivity.component.authService().verifySignature(verifyListener, barat.id, signRequest)
            } else {
                hideProgress()
            }
        }

        override fun onError(error: ServiceError?) {
            // Errors from both signing and verifying go to handleError.
            handleError(error)
        }

    }

    private val verifyListener = object : ResultCallback<VerifyResult> {

        override fun onSuccess(it: VerifyResult?) {
            // Progress is hidden even when the fragment is no longer active; the buttons and the
            // dialog are touched only while it is.
            hideProgress()
            if (isFragmentActive) {
                ViewUtils.gone(confirmButton)
                ViewUtils.gone(declineButton)
                // After a successful verify, both action buttons are hidden and a dialog offers
                // the download: its positive button starts it through onDownloadClick, and its
                // negative button leaves the screen.
                AlertDialog.Builder(requireContext())
                        .setMessage(getString(R.string.downloadFileMessage))
                        .setTitle(getString(R.string.downloadFileTitle))
                        .setPositiveButton(getString(R.string.openFileButton)) { dialogInterface: DialogInterface, _: Int ->
                            onDownloadClick()
                            dialogInterface.dismiss()
                        }
                        .setNegativeButton(R.string.cancel) { _, _ ->
                            goBack()
                        }.show()
            }
        }

        override fun onError(error: ServiceError?) {
            handleError(error)
        }

    }

    companion object BaratDetailFactory {

        /**
         * Stores barat under "barat" and its type under "state", the keys the lazy fields read.
         */
        fun newInstance(barat: Barat, baratType: BaratType) = BaratDetailFragment().also {
            it.arguments = bundleOf("barat" to barat, "state" to baratType)
        }

    }

}
