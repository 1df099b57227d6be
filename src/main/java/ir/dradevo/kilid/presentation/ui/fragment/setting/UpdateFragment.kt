/*
 * Shows whether a newer app build exists and lets the user fetch it. On view creation it fills the
 * installed-version labels, then asks the injected version repository about the current version
 * name. The callback ignores results that arrive after the fragment has detached and hides the
 * loading view. Statuses 1 and 4 show the change history through showNewVersion, statuses 2 and 3
 * show a change list with download buttons through showUpdateInfo, and an error leaves the screen
 * and shows its message. Download buttons start a FileDownloadTask that reports back to this
 * fragment, and store buttons open a market link.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import ir.dradevo.kilid.BuildConfig
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentUpdateBinding
import ir.dradevo.kilid.model.Version
import org.koin.android.ext.android.inject
import unnamed.AppFlavor
import unnamed.BankNumberUtils
import unnamed.DepositOwnerCallback
import unnamed.FileDownloadTask
import unnamed.LayoutResources
import android.util.Log
import unnamed.StringResources
import unnamed.VersionRepository as UpdateService
import by.kirich1409.viewbindingdelegate.viewBinding

class UpdateFragment : BaseFragment(
    LayoutResources.fragment_update
), FileDownloadTask.DownloadListener {

    private val binding: FragmentUpdateBinding by viewBinding(FragmentUpdateBinding::bind)
    private val updateService: UpdateService by inject()

    private fun checkForUpdate() {

        // A three-part version name gets a fourth ".0" part before it is sent
        var appVersionName = BuildConfig.VERSION_NAME
        val pattern = Regex("^(\\d+\\.)\\b(\\d+\\.)\\b(\\*|\\d+)$")
        if (pattern.matches(appVersionName)) {
            appVersionName = "$appVersionName.0"
        }
        // Held in a val so the callback below sees a fixed value, which it hands on to
        // showUpdateInfo.
        val versionName = appVersionName

        updateService.checkAndroidVersion(versionName, object : DepositOwnerCallback<Version> {

            override fun onSuccess(result: Version) {
                // The reply can arrive after the fragment has left the screen, so binding is not
                // touched once it is detached.
                if (!isAttached) return

                hideLoading()

                binding.l.visibility = View.GONE
                // Any status outside 1 to 4 only hides the loading view l and shows no section.
                when (result.status) {
                    1, 4 -> showNewVersion(result)
                    2, 3 -> showUpdateInfo(result, versionName)
                }

            }

            override fun onError(error: ResponseError?) {
                if (!isAttached) return
                hideLoading()
                // Leaves the update screen first, then reports the failure to the user.
                onBackPressed()
                showMessage(error?.message)
            }

        })
    }

    override fun onDownloadStart() {

    }

    override fun onDownloadProgress(progress: Int) {

    }

    override fun onDownloadFinish() {
        Log.d("UpdateFragment", "onDownloadFinish: ")
    }

    override fun onDownloadFail(e: Exception) {
        Log.e("UpdateFragment", "onDownloadFail: ", e)
    }

    /**
     * Compares BUILD_TYPE with each AppFlavor code in turn, and the first match picks a fixed APK
     * address. An unknown build type yields an empty string, which is then what the download
     * buttons request for the KESHAVARZI flavor.
     */
    fun getDownloadUrl(): String = when {
        BuildConfig.BUILD_TYPE == AppFlavor.BuildType.DEBUG.code() -> "https://downloads.example/assets/app/apk/client/clientdebug.apk"
        BuildConfig.BUILD_TYPE == AppFlavor.BuildType.BETA.code() -> "https://downloads.example/assets/app/apk/client/clientbeta.apk"
        BuildConfig.BUILD_TYPE == AppFlavor.BuildType.UAT.code() -> "https://downloads.example/assets/app/apk/client/clientuat.apk"
        BuildConfig.BUILD_TYPE == AppFlavor.BuildType.PILOT.code() -> "https://downloads.example/assets/app/apk/client/clientpilot.apk"
        BuildConfig.BUILD_TYPE == AppFlavor.BuildType.RELEASE.code() -> "https://downloads.example/assets/app/apk/client/client.apk"
        else -> ""
    }

    fun showNewVersion(result: Version) {

        binding.b.visibility = View.GONE
        binding.i.visibility = View.VISIBLE
        binding.m.visibility = View.VISIBLE
        binding.d.visibility = View.VISIBLE

        // Replaces the "latest version installed" text set in onViewCreated; a null message shows
        // as empty.
        binding.e.text = result.message.orEmpty()

        val stringBuilder = StringBuilder("")

        val history = result.versionHistory
        // With a null history, d is still made visible but keeps its layout text, because the
        // heading is added only when a history exists.
        history?.let {
            stringBuilder.append(" ")
            stringBuilder.append("<font color='black'><b>")
            stringBuilder.append("لیست تغییرات برنامه :")
            stringBuilder.append("</b></font>")
            stringBuilder.append("<br>")
            // Only each entry's second component is rendered, as one " - line<br>" per item.
            // Entries whose list is null add nothing.
            history.forEach {
                it.component1()
                it.component2()?.run {
                    forEach {
                        stringBuilder.append(" - ")
                        stringBuilder.append(it)
                        stringBuilder.append("<br>")
                    }
                }
            }
            // Parsed as HTML so the bold heading and the line breaks display.
            binding.d.text = Html.fromHtml(stringBuilder.toString())
        }

    }

    fun showUpdateInfo(result: Version, versionName: String?) {
        binding.b.visibility = View.VISIBLE
        binding.o.text = result.message.orEmpty()

        val stringBuilder = StringBuilder("")
        stringBuilder.append(" ")
        stringBuilder.append("<font color='black'><b>")
        stringBuilder.append("لیست تغییرات برنامه :")
        stringBuilder.append("</b></font>")
        stringBuilder.append("<br>")

        val changes = result.changes
        changes?.let {
            // Puts "<br>" only between items, not after the last one. Each change loses a trailing
            // ".00" and one leading "0", so "03.2.00" becomes "3.2".
            changes.forEachIndexed { index, ch ->
                stringBuilder.append("  ")
                stringBuilder.append(" - ")
                stringBuilder.append(ch!!.removeSuffix(".00").removePrefix("0"))

                if (index != changes.size - 1) {
                    stringBuilder.append("<br>")
                }
            }
        }

        binding.p.text = Html.fromHtml(stringBuilder.toString())
        binding.j.visibility = View.VISIBLE

        // The listeners capture this result, so a later call replaces them with the newer
        // response.
        binding.b.setOnClickListener { onPrimaryDownloadClick(result, it) }
        binding.c.setOnClickListener { onSecondaryDownloadClick(result, it) }

        // Swaps the store buttons g and h out for the download button c.
        binding.run {
            g.visibility = View.GONE
            c.visibility = View.VISIBLE
            h.visibility = View.GONE
        }

    }

    /**
     * Returns without downloading when result.url is null, even for the KESHAVARZI flavor, where
     * the build-type address from getDownloadUrl is used in place of the server URL. Progress and
     * outcome go to this fragment's listener methods, which only log.
     */
    fun onPrimaryDownloadClick(result: Version, view: View) {
        val fileDownloader = FileDownloadTask(context, this)
        val url = result.url ?: return
        fileDownloader.execute(
            if (BuildConfig.ENTITY == AppFlavor.Flavor.KESHAVARZI.code()) getDownloadUrl() else url,
        )
    }

    fun onSecondaryDownloadClick(result: Version, view: View) {
        val fileDownloader = FileDownloadTask(context, this)
        val url = result.url ?: return
        fileDownloader.execute(
            if (BuildConfig.ENTITY == AppFlavor.Flavor.KESHAVARZI.code()) getDownloadUrl() else url,
        )
    }

    /**
     * Tries the market: scheme first. If no installed app handles it, ActivityNotFoundException
     * switches to the web store page.
     */
    fun openStore() {
        try {
            val appPackageName = "ir.ba24.key"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=ir.ba24.key"),
                ),
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, StringResources.update)

        // Sets the default text before the check, so it stays on screen unless showNewVersion
        // overwrites it.
        binding.e.text = getString(StringResources.latest_version_installed_message, getString(StringResources.app_name))
        binding.k.text = BankNumberUtils.getAppVersionName()
        binding.n.text = BankNumberUtils.getAppVersionName()

        checkForUpdate()

        binding.g.setOnClickListener {
            openStore()
        }
        binding.h.setOnClickListener {
            openStore()
        }
    }
}
