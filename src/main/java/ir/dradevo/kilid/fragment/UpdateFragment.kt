/*
 * Shows the app's update screen: once the view is bound, it fills two header texts and asks the
 * activity component's update manager about a fixed installed version. The callback picks one of
 * two layouts by status: a version-history list, or the new version's change list with download
 * choices. Direct download runs a DownloadTask whose finish and failure callbacks only log, while
 * both store buttons open a store page through an Intent. ButterKnife binds the view fields in
 * onCreateView and unbinds them in onDestroyView, so they are meant to be used only between those
 * two calls.
 */
package ir.dradevo.kilid.fragment

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import ir.dradevo.kilid.R
import unnamed.AppComponent
import unnamed.Callback
import unnamed.DownloadTask
import unnamed.ErrorInfo
import unnamed.Injector
import unnamed.Logger
import unnamed.UpdateInfo
import unnamed.VersionRegex

class UpdateFragment : BaseFragment(), DownloadTask.Listener {

    @BindView(R.id.latestVersionTextView)
    lateinit var mLatestVersionTextView: TextView
    @BindView(R.id.updateTextView)
    lateinit var mUpdateTextView: TextView
    @BindView(R.id.greenDone)
    lateinit var mGreenDone: View
    @BindView(R.id.updateInfoView)
    lateinit var mUpdateInfoView: View
    @BindView(R.id.versionChangesTextView)
    lateinit var mVersionChangesTextView: TextView
    @BindView(R.id.versionInfoTextView)
    lateinit var mVersionInfoTextView: TextView
    @BindView(R.id.directDownloadView)
    lateinit var mDirectDownloadView: View
    @BindView(R.id.bazaarDownloadView)
    lateinit var mBazaarDownloadView: View
    @BindView(R.id.playStoreDownloadView)
    lateinit var mPlayStoreDownloadView: View
    @BindView(R.id.updated)
    lateinit var mUpdatedView: View
    @BindView(R.id.historyTextView)
    lateinit var mHistoryTextView: TextView
    @BindView(R.id.updateProgress)
    lateinit var mUpdateProgress: View
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroyView can release the bindings; it is
     * null until the first onCreateView.
     */
    private var unbinder: Unbinder? = null

    /**
     * Checks version of this app
     */
    private fun checkForUpdate() {
        val pattern = VersionRegex("^(\\d+\\.)\\b(\\d+\\.)\\b(\\*|\\d+)$")
        val version = "3.8.43"
        var finalVersion = version
        if (pattern.matches(version)) finalVersion += ".0"

        // The cast assumes the base activity's component is an ActivityComponent; any other type
        // throws ClassCastException here.
        val c = Injector.componentFor(baseActivity()) as AppComponent.ActivityComponent
        c.updateManager().checkVersion(finalVersion, object : Callback<UpdateInfo> {
            override fun onSuccess(result: UpdateInfo?) {
                // Returns before any view access when isActive() reports false.
                if (!isActive()) return
                hideProgress()
                // A null result returns after hideProgress(), so mUpdateProgress stays visible and
                // no panel is shown.
                if (result == null) return
                mUpdateProgress.visibility = View.GONE
                // Statuses 1 and 4 show the history and statuses 2 and 3 the update offer; any
                // other value shows neither.
                when (result.status()) {
                    1, 4 ->
                        showVersionHistory(result)
                    2, 3 ->
                        showUpdateAvailable(result, finalVersion)
                }
            }

            override fun onError(errorInfo: ErrorInfo?) {
                if (!isActive()) return
                hideProgress()
                hideDialog()
                // A null ErrorInfo passes a null message through to showErrorMessage.
                showErrorMessage(errorInfo?.message())
            }
        })
    }

    /**
     * @param result version history
     */
    fun showVersionHistory(result: UpdateInfo) {
        // The up-to-date views and the history view are shown even when the list is null, and in
        // that case the history text is left unchanged.
        mGreenDone.isVisible = true
        mUpdatedView.isVisible = true
        mHistoryTextView.isVisible = true
        val list = result.versionHistory()
        if (list != null) {
            // Each entry adds a version header line followed by its changes, each indented and
            // numbered from 1; a version with null changes gets only its header.
            val builder = StringBuilder("تغییرات برنامه به تفکیک نسخه:\n")
            list.forEach { i ->
                val v = i.version()
                val c = i.changes()
                builder.append("نسخه شماره:")
                builder.append(v)
                builder.append("\n")
                c?.forEach { change ->
                    builder.append("  ")
                    // The number comes from indexOf, so a change text repeated within one version
                    // gets the number of its first occurrence.
                    builder.append(c.indexOf(change) + 1)
                    builder.append("-")
                    builder.append(change)
                    builder.append("\n")

                }

            }
            mHistoryTextView.text = builder
        }
    }

    /**
     * @param result UpdateInfo
     * @param finalVersion App Version
     */
    @SuppressLint("SetTextI18n")
    fun showUpdateAvailable(result: UpdateInfo, finalVersion: String) {
        // Puts the installed version, already padded to four parts, next to the server's latest
        // version.
        mVersionInfoTextView.text = " نسخه نصب شده شما: "+finalVersion + " آخرین نسخه موجود: "+ result.latestVersion()

        val builder = StringBuilder()
        builder.append("تغییرات نسخه جدید:\n")
        val list = result.changeList()
        if (list != null) {
            // Changes are numbered with indexOf + 1, as in showVersionHistory, and a trailing
            // '.00' is stripped from each change text; a null list leaves only the header line.
            for (c in list) {
                builder.append("  ")
                builder.append(list.indexOf(c) + 1)
                builder.append(". ")
                builder.append(c.removeSuffix(".00"))
                // no line break after the last change
                if (list.indexOf(c) != list.size - 1) builder.append("\n")
            }
        }
        mVersionChangesTextView.text = builder.toString()
        mUpdateInfoView.visibility = View.VISIBLE
        // Each click hides the info panel and starts a new DownloadTask on the result's URL. Its
        // outcome only reaches onDownloadFinish or onDownloadFail below, which log and change no
        // view.
        mDirectDownloadView.setOnClickListener {
            mUpdateInfoView.isVisible = false
            val task = DownloadTask(context, this@UpdateFragment)
            task.execute(result.downloadUrl())
        }
        // The view hidden here is still wired to storeDownload through @OnClick, so it opens the
        // store page if it is ever shown again.
        mBazaarDownloadView.isVisible = false
        mDirectDownloadView.isVisible = true
        mPlayStoreDownloadView.isVisible = true
    }


    /**
     * OnDownload Listener
     */
    override fun onDownloadFinish() {
        Logger.log("onDownloadFinish: ")
    }

    override fun onDownloadFail(exception: Exception?) {
        Logger.logError("onDownloadFail: ",exception)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val result = inflater.inflate(R.layout.fragment_update, container, false)
        // Binds the @BindView fields to this layout and keeps the Unbinder for onDestroyView.
        unbinder = ButterKnife.bind(this, result)
        return result
    }

    override fun onDestroyView() {
        // Releases the bindings before the superclass tears down the view.
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mLatestVersionTextView.text = getString(R.string.this_App_latest_version, getString(R.string.app_info))
        mUpdateTextView.text = getString(R.string.checkForUpdate, getString(R.string.app_info))
        // Runs after onCreateView has bound the fields, so the update callbacks can reach the
        // views.
        checkForUpdate()
    }



    /**
     * Handles both store views the same way: it first tries a market: URI, and when no activity
     * can handle it, it opens the same details page over https.
     */
    @OnClick(R.id.bazaarDownloadView, R.id.playStoreDownloadView)
    fun storeDownload() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                )
            )
        }
    }


}
