/*
 * Runs the app's launch screen. A VTM build with an active user must unlock its signature first;
 * other builds go straight to checkStartState, which fetches remote configs, refreshes push topics
 * and plays the splash animation. Each of those async steps sets its own flag, and tryProceed
 * opens RootActivity only when animationFinished, configFetched, delayElapsed and proceedEnabled
 * are all true, unless a rooted device makes it skip that gate. The config response drives version
 * handling (forced update, optional update or a once-per-build changelog) and syncs certificates
 * and feature settings into UserInfo. Lifecycle callbacks cancel and re-enqueue the config call
 * and pair EventBus registration, while a signature-status flow and EventBus events can interrupt
 * with exit or key dialogs.
 */
package ir.dradevo.kilid.presentation.ui.activity

import android.animation.Animator
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import ir.dradevo.kilid.BuildConfig
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AbstractApplication
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.framework.data.remote.interceptor.NoInternetException
import ir.dradevo.kilid.model.Configs
import ir.dradevo.kilid.model.SendSMSModel
import ir.dradevo.kilid.model.Version
import ir.dradevo.kilid.model.event.InactiveSignatureEvent
import java.net.UnknownHostException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.EventBus
import unnamed.ApkUpdater
import unnamed.AppUtils
import unnamed.CertificateStore
import unnamed.CertificateValidator
import unnamed.ConfirmDialog
import unnamed.DepositOwnerCallback
import org.greenrobot.eventbus.Subscribe
import unnamed.ForbiddenHandler
import unnamed.KilidApi3
import unnamed.LoginConstants
import unnamed.MessageBar
import unnamed.PayBillViewModel
import unnamed.Resource
import unnamed.RootDetector
import unnamed.SecureActivity
import unnamed.SessionState
import unnamed.SignatureStatus
import unnamed.SignatureStatusProvider
import unnamed.SmsService
import unnamed.SplashAuthViewModel
import unnamed.SplashIntent
import unnamed.SplashViewEvent
import unnamed.TextFormatter
import unnamed.UpdateCallbacks
import unnamed.UpdateDialog
import unnamed.UserService
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import unnamed.showDialog

class SplashActivity : SecureActivity() {

    private val apiService: KilidApi3 by inject()

    val authViewModel: SplashAuthViewModel by viewModel()

    val splashViewModel: ApkUpdater by viewModel()

    val signatureRepository: PayBillViewModel by inject()

    private val configRepository: UserService by inject()

    private val sendSmsViewModel: SmsService by inject()

    private val signatureStatusProvider: SignatureStatusProvider by KoinJavaComponent.inject(
        SignatureStatusProvider::class.java
    )

    private val eventBus: EventBus by KoinJavaComponent.inject(EventBus::class.java)

    /**
     * Holds the most recent dialog from setVersion or checkAppVersion; each new dialog replaces
     * the reference.
     */
    private var updateDialog: UpdateDialog? = null
    /**
     * delayElapsed, animationFinished and configFetched, together with proceedEnabled, form the
     * gate in tryProceed. Each async step sets its own flag and then calls tryProceed, so
     * whichever step finishes last opens RootActivity.
     */
    private var delayElapsed = false
    private var animationFinished = false
    /**
     * Tracks EventBus registration so that onResume registers and onPause unregisters only once
     * per cycle.
     */
    private var observerRegistered = false

    /**
     * Set by every path that lets startup continue after the config call: the setVersion branches,
     * the changelog callbacks and the non-test fallbacks. The forced-update branch never sets it.
     */
    private var configFetched = false
    /**
     * Set by showExitDialog and forwarded to RootActivity as the showed_dialog_403 extra.
     */
    private var exitDialogShown = false
    /**
     * The in-flight config request. It stays non-null after a cancel because both callbacks return
     * before clearing it, which is what lets onStart detect the cancelled call and re-enqueue it.
     */
    private var configCall: Call<Configs>? = null

    private var retryCount = 10

    /**
     * Fourth condition of the proceed gate; it starts true and nothing in this class changes it.
     */
    private var proceedEnabled: Boolean = true

    /**
     * True only for a VTM build whose stored auth type is not BOTH and which has a saved password;
     * in that case proceedToNext sends an SMS before continuing.
     */
    val requiringAuthentication: Boolean
        get() = AppConfig.isVtm()
                && LoginConstants.Mode.BOTH.tabIds != UserInfo.getAuthType()
                && !TextUtils.isEmpty(UserInfo.getPassword())

    /**
     * Enqueues the configs request, cancelling any call that was already executed. Calling this
     * twice in a row therefore leaves only the newer request active, and the cancelled one's
     * callbacks return early.
     */
    fun fetchConfigs(){
        if (configCall != null && configCall!!.isExecuted) {
            configCall!!.cancel()
        }

        val call = apiService.getAndroidConfigs()

        call.enqueue(object : Callback<Configs> {

            override fun onFailure(call: Call<Configs>, e: Throwable) {
                // A cancel from onStop or from a newer fetch lands here; returning before
                // configCall is cleared keeps the cancelled call visible to onStart.
                if (call.isCanceled) {
                    return
                }
                configCall = null
                // Connectivity failures always ask the user to retry or exit. Other failures block
                // only test builds; every other build continues without configs.
                if ((e is UnknownHostException) || (e is NoInternetException)) {
                    showErrorDialog(R.string.no_network_available)
                } else {
                    if (AppConfig.getInstance().isTestBuild){
                        showErrorDialog(R.string.retrofit_server_err)
                    }else{
                        configFetched = true
                        tryProceed()
                    }
                }
            }

            override fun onResponse(call: Call<Configs>, response: Response<Configs>) {
                if (call.isCanceled) {
                    return
                }
                configCall = null
                if (response.isSuccessful && response.body() != null) {
                    val configs = response.body()
                    // setVersion runs first and may already call tryProceed; the stores below
                    // still run afterwards in this same callback, whatever setVersion chose.
                    setVersion(configs?.version)
                    (application as AbstractApplication).configs = configs
                    // Only the certificate ID list arrives here; updateCertificates downloads the
                    // missing certificates and deletes the stale ones.
                    configs?.activeCerts?.let { updateCertificates(it) }
                    val chakadEnabled = configs?.features?.chakad?.enabled ?: false
                    UserInfo.setChakadStatus(chakadEnabled)

                    val foreignerEnabled = configs?.features?.foreigner?.enabled ?: false
                    UserInfo.setForeignerStatus(foreignerEnabled)

                    val digitalCertificateWah = configs?.digitalCertificateWage?.toString()
                    UserInfo.setDigitalCertificateWage(digitalCertificateWah)
                    UserInfo.configReasons = configs?.reasons
                    UserInfo.setPublicKey(configs?.identity?.publicKey)
                    UserInfo.setCustomerRegistrationAddress(configs?.customerRegistrationAddress)
                    UserInfo.setRemoteActivationAddress(configs?.remoteActivationAddress)
                    // A missing limit is stored as -1.
                    val pichakMaxReceiverCountIssuance =
                        configs?.pichakLimits?.issue?.maxReceiversCount ?: -1
                    UserInfo.setPichakMaxReceiverCountIssue(pichakMaxReceiverCountIssuance)

                    val pichakMaxReceiverCountTransfer =
                        configs?.pichakLimits?.transfer?.maxReceiversCount ?: -1
                    UserInfo.setPichakMaxReceiverCountTransfer(pichakMaxReceiverCountTransfer)
                } else {
                    // A 403 without the block header shows the forbidden dialog and leaves
                    // configFetched unset, so startup stops there. A 403 with the header falls
                    // through to the same branches as any other error code.
                    if (response.code() == 403 && !ForbiddenHandler.hasBlockHeader(response.headers().names())) {
                        ForbiddenHandler.showDialog(supportFragmentManager)
                    }else if (AppConfig.getInstance().isTestBuild){
                        AlertDialog.Builder(this@SplashActivity).setMessage(R.string.connection_error)
                            .setPositiveButton(R.string.retry) { _, _ -> fetchConfigs() }
                            .setNegativeButton(R.string.exit) { _, _ -> finish() }
                            .show()
                    }else {
                        configFetched = true
                        tryProceed()
                    }
                }
            }
        })
        // Stored after enqueue, so a cancel in onStop or in the next fetchConfigs reaches this
        // call.
        configCall = call
    }

    /**
     * Downloads the given certificates and saves each one that CertificateValidator accepts as
     * certificate_<id>.crt under filesDir/certificates. For example, an entry without an ID at
     * index 2 is saved as certificate_2.crt. Non-success resources and entries without certificate
     * text are skipped.
     */
    fun fetchCertificates(ids: List<Int>) {
        lifecycleScope.launch {
            configRepository.getCertificates(ids).collect { resource ->
                if (resource is Resource.Success) {
                    resource.data?.forEachIndexed { index, cert ->
                        cert.certificate?.let { it ->
                            val bytes = it.toByteArray(Charsets.UTF_8)
                            if (CertificateValidator.isValid(bytes)) {
                                val id = cert.id ?: index
                                CertificateStore.saveCertificate(
                                    it,
                                    filesDir.absolutePath + "/certificates/",
                                    filesDir.absolutePath + "/certificates/certificate_" + id + ".crt"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With skipChecks, used on rooted devices, the four flags are ignored; otherwise this does
     * nothing until all four are true. In both cases the install-source dialog, when enabled and
     * not turned off by the user, comes before RootActivity.
     */
    fun tryProceed(skipChecks: Boolean = false) {
        if (skipChecks || (animationFinished && configFetched && delayElapsed && proceedEnabled)) {
            if (AppConfig.isInstallSourceCheckEnabled() && UserInfo.shouldShowInstallFromSecureSource()) {
                showUnknownSourcesDialog()
            } else {
                startRootActivity(skipChecks)
            }
        }
    }

    /**
     * Runs after a successful unlock. The SMS step, when required, only delays checkStartState,
     * since both of its outcomes continue. The session is then started and marked authenticated,
     * with both tabs flagged when the auth type is BOTH.
     */
    fun proceedToNext() {
        if (requiringAuthentication) {
            checkSmsStatus()
        } else {
            checkStartState()
        }
        SessionState.getInstance().startSession()
        setSecureMode(true)
        if (UserInfo.getAuthType() == LoginConstants.Mode.BOTH.tabIds){
            SessionState.getInstance().setBothTabs(true)
        }
    }

    private fun setSecureMode(enabled: Boolean) {
        SessionState.getInstance().setAuthenticated(enabled)
    }

    /**
     * Forwards the splash flags plus every extra of the launching intent. Because putExtras runs
     * last, an incoming extra with the same key, such as root_check, overrides the value set here.
     */
    fun startRootActivity(skipChecks: Boolean = false) {
        val intent = Intent(this@SplashActivity, RootActivity::class.java)
        if (exitDialogShown) {
            intent.putExtra("showed_dialog_403", true)
        }
        intent.putExtra("login_from_splash", true)
        intent.putExtra("root_check", skipChecks)
        getIntent().extras?.let { intent.putExtras(it) }
        setIntent(intent)
        startActivity(intent)
        // finish also applies the slide transition from the override below.
        this@SplashActivity.apply { finish() }
    }

    override fun showMessage(resId: Int) {
        MessageBar.make(getString(resId)).show(currentFocus ?: findViewById<View>(android.R.id.content))
    }

    /**
     * A verified UNLOCK goes to the view model together with its signature. A verified result for
     * any other action is dropped, and unverified results go to the base class.
     */
    override fun onUserAuthResult(userAuthResult: UserAuthResult) {
        if (userAuthResult.isVerified) {
            if (userAuthResult.action == UserAuthInput.Action.UNLOCK) {
                authViewModel.submit(SplashIntent.Unlock(userAuthResult.signature))
            }
        } else {
            super.onUserAuthResult(userAuthResult)
        }
    }

    /**
     * checkStartState calls this right after fetchConfigs, so the flag is set without any wait
     * inside this class.
     */
    fun markDelayElapsed() {
        delayElapsed = true
        tryProceed()
    }

    /**
     * Decides what the config's version allows. A null version goes straight on. A
     * stableBuildNumber above this build forces an update dialog that offers only exit or error,
     * so configFetched stays false. A higher lastBuildNumber offers a skippable update; otherwise
     * the changelog is shown once per build. For example, with VERSION_CODE 100, stable 90 and
     * last 110, the optional dialog appears unless 100 was stored as skipped.
     */
    fun setVersion(version: Version?) {
        if (version == null) {
            configFetched = true
            tryProceed()
            return
        }
        // 683 is the build number of this release
        if (version.stableBuildNumber > BuildConfig.VERSION_CODE) {
            updateDialog =
                    UpdateDialog(
                        splashViewModel,
                        this,
                        object : UpdateCallbacks {
                            override fun onError(e: Exception) {}

                            override fun onExit() {
                                finish()
                            }
                        },
                        version
                    )
            updateDialog?.show()
        } else if (version.lastBuildNumber > BuildConfig.VERSION_CODE) {
            // The skip is recorded as this app's own VERSION_CODE, not the offered build. Any
            // newer build therefore keeps being skipped until the app itself is updated.
            if (UserInfo.getSkippedUpdateVersion() != 0 && UserInfo.getSkippedUpdateVersion() == BuildConfig.VERSION_CODE) {
                configFetched = true
                tryProceed()
                return
            }
            updateDialog =
                    UpdateDialog(
                        splashViewModel,
                        this,
                        object : UpdateCallbacks {
                            override fun onSkip() {
                                UserInfo.setSkippedUpdateVersion(BuildConfig.VERSION_CODE)
                                configFetched = true
                                tryProceed()
                            }

                            override fun onError(e: Exception) {}

                            override fun onExit() {
                                finish()
                            }
                        },
                        version
                    )
            updateDialog?.show()
        } else {
            // The changelog appears once per installed build: after onClose stores VERSION_CODE,
            // later launches of the same build go straight on.
            if (UserInfo.getShownChangeLogVersion() != 0 && UserInfo.getShownChangeLogVersion() == BuildConfig.VERSION_CODE) {
                configFetched = true
                tryProceed()
                return
            }
            checkAppVersion()
        }
    }

    /**
     * The literal matches the three-part pattern, so the request goes out with 3.13.10.0. On
     * success the changelog dialog is shown and startup waits for onClose; on error startup
     * continues without it.
     */
    private fun checkAppVersion() {
        // A three-part version name is padded with ".0"
        val versionName =
                if ("3.13.10".matches(Regex("^(\\d+\\.)\\b(\\d+\\.)\\b(\\*|\\d+)$")))
                    "3.13.10" + ".0"
                else "3.13.10"
        configRepository.getVersionChanges(versionName, object : DepositOwnerCallback<Version> {
            override fun onSuccess(result: Version) {
                dismissProgress()
                updateDialog =
                        UpdateDialog(
                            splashViewModel,
                            this@SplashActivity,
                            object : UpdateCallbacks {
                                override fun onClose() {
                                    UserInfo.setShownChangeLogVersion(BuildConfig.VERSION_CODE)
                                    configFetched = true
                                    tryProceed()
                                }
                            },
                            result,
                            true
                        )
                updateDialog?.show()
            }

            override fun onError(e: ResponseError) {
                dismissProgress()
                configFetched = true
                tryProceed()
            }
        })
    }

    /**
     * Shows progress, then continues to checkStartState whether the SMS request succeeds or fails.
     */
    fun checkSmsStatus() {
        showProgress()
        sendSmsViewModel.sendSms(object : DepositOwnerCallback<SendSMSModel> {
            override fun onSuccess(result: SendSMSModel) {
                dismissProgress()
                checkStartState()
            }

            override fun onError(e: ResponseError) {
                dismissProgress()
                checkStartState()
            }
        })
    }

    /**
     * The dialog is created before it is shown so its window exists; on API 24 and above its decor
     * view is forced to a right-to-left layout.
     */
    fun showKeyNotActivatedDialog() {
        val dialog =
                androidx.appcompat.app.AlertDialog.Builder(this)
                    .setMessage(R.string.sign_key_not_activated_message)
                    .setTitle(R.string.app_name)
                    .setNegativeButton(R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                    .setCancelable(true)
                    .create()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val decorView = dialog.window?.decorView
            decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        dialog.show()
    }

    /**
     * The dialog cannot be cancelled, so the user must either retry, which enqueues a fresh config
     * call, or exit.
     */
    fun showErrorDialog(stringResId: Int) {
        AlertDialog.Builder(this).setMessage(stringResId)
            .setPositiveButton(R.string.retry) { _, _ -> fetchConfigs() }
            .setNegativeButton(R.string.exit) { _, _ -> finish() }
            .setCancelable(false).show()
    }

    override fun finish() {
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_in_right)
        super.finish()
    }

    /**
     * A VTM build with an active user shows the fingerprint button and asks for an unlock first;
     * startup continues only when the view model reports Unlocked. Other builds start
     * checkStartState at once. The signature-status collection runs in both cases and restarts
     * each time the activity returns to STARTED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        findViewById<TextView>(R.id.version_splash)!!.text = AppUtils.getVersionName()

        if (AppConfig.isVtm() && UserInfo.isActive()) {
            findViewById<View>(R.id.finger_print)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.finger_print)!!.setOnClickListener{ _ ->
                submitAuthInput(UserAuthInput(UserAuthInput.Action.UNLOCK))
            }

            authViewModel.observe(this, ::observeViewState, ::observeViewEvent)

            submitAuthInput(UserAuthInput(UserAuthInput.Action.UNLOCK))
        } else {
            checkStartState()
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest keeps only the newest status; an Inactive status goes through the
                // same handling as the EventBus event, with a null event.
                signatureStatusProvider.getStatus().collectLatest { status ->
                    if (status is SignatureStatus.Inactive) {
                        inactiveSignature(null)
                    }
                }
            }
        }
    }

    /**
     * A rooted device skips config, animation and topic work and proceeds with root_check set.
     * Otherwise these steps run in order, and each one sets its gate flag when it completes.
     */
    fun checkStartState() {
        if (RootDetector.check(this, AppConfig.getRootCheckConfig()).isRooted) {
            tryProceed(true)
        } else {
            fetchConfigs()
            signatureRepository.attach(this)
            markDelayElapsed()
            updateTopicSubscription()
            showSplashAnimation()
        }
    }

    /**
     * When the animation is disabled, the flag is set and fetchConfigs runs again. That cancels
     * the request checkStartState has just enqueued and sends a new one.
     */
    private fun showSplashAnimation() {
        if (!AppConfig.getInstance().isSplashAnimationEnabled) {
            retryCount = 10
            animationFinished = true
            fetchConfigs()
            return
        }
        retryCount = 10
        val view = findViewById<View>(R.id.animation_view)
        // A layout without a Lottie view counts the animation as finished immediately.
        if (view is LottieAnimationView) {
            view.setAnimation(R.raw.splash)
            view.setImageAssetsFolder("images")
            view.setRenderMode(RenderMode.AUTOMATIC)
            // Plays at double speed, with the logo hidden until the animation ends.
            view.setSpeed(2.0f)

            val logo = view.findViewById<View>(R.id.logo)
            logo?.visibility = View.GONE

            view.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    val fadeIn = AnimationUtils.loadAnimation(this@SplashActivity, R.anim.fadein)
                    logo?.startAnimation(fadeIn)
                    logo?.visibility = View.VISIBLE

                    // Posted so the gate check runs on a later main-loop turn, after the end
                    // callback has started the logo fade.
                    Handler().post {
                        animationFinished = true
                        tryProceed()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            // Started once the listener is on: with the system's animations off and the composition
            // already loaded (a later start in the same process), it ends inside playAnimation.
            view.playAnimation()
        } else {
            animationFinished = true
            tryProceed()
        }
    }

    override fun onPause() {
        if (observerRegistered) {
            eventBus.unregister(this)
            observerRegistered = false
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!observerRegistered) {
            eventBus.register(this)
            observerRegistered = true
        }
    }

    override fun onStart() {
        super.onStart()
        // A config call cancelled by onStop before it completed is enqueued again.
        if (!configFetched && configCall?.isCanceled == true) {
            fetchConfigs()
        }
    }

    /**
     * Cancels an in-flight config call when the screen stops; onStart re-enqueues it if configs
     * were not fetched yet.
     */
    override fun onStop() {
        super.onStop()
        if (configCall != null && configCall!!.isExecuted) {
            configCall!!.cancel()
        }
    }

    /**
     * A 403 without the block header opens the forbidden dialog. A 403 with the header offers only
     * an exit, which clears app data and navigates to the splash screen. Any other code shows the
     * message in a bar.
     */
    fun showViewError(code: Int, message: String, errors: Set<String>) {
        if (code == 403 && !ForbiddenHandler.hasBlockHeader(errors)) {
            ForbiddenHandler.showDialog(supportFragmentManager)
        } else if (code == 403) {
            androidx.appcompat.app.AlertDialog.Builder(this@SplashActivity).setMessage(R.string.exit_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.exit_app_action) { dialog, _ ->
                    (application as AbstractApplication).clearApplicationData()
                    navigateToSplash()
                    dialog.dismiss()
                }
                .show()
        } else {
            MessageBar.make(message).show(currentFocus ?: findViewById<View>(android.R.id.content))
        }
    }

    /**
     * Same exit flow as the blocked-403 case, and it also sets exitDialogShown for RootActivity.
     */
    private fun showExitDialog() {
        androidx.appcompat.app.AlertDialog.Builder(this).setMessage(R.string.exit_dialog_message)
            .setCancelable(false)
            .setPositiveButton(R.string.exit_app_action) { dialog, _ ->
                (application as AbstractApplication).clearApplicationData()
                navigateToSplash()
                dialog.dismiss()
            }
            .show()
        exitDialogShown = true
    }

    /**
     * Confirming always continues to RootActivity and re-runs the root check for the root_check
     * extra. Ticking don't-show-again turns the prompt off for later launches.
     */
    fun showUnknownSourcesDialog() {
        val message = getString(
            R.string.install_from_secure_sources_message,
            TextFormatter.format(AppConfig.getWebsiteAddress())
        )
        val dialog = ConfirmDialog(
            message = message,
            onConfirm = { dontShowAgain: Boolean ->
                if (dontShowAgain) UserInfo.setShowInstallFromSecureSource(false)
                startRootActivity(RootDetector.check(this@SplashActivity, AppConfig.getRootCheckConfig()).isRooted)
            },
            showDontAskAgain = true
        )
        dialog.showDialog(supportFragmentManager, allowStateLoss = false)
    }

    /**
     * Reached from EventBus while resumed and from the signature-status flow. An active user gets
     * the exit dialog, an issued but inactive key gets the notice, and any other state is ignored.
     */
    @Subscribe
    fun inactiveSignature(event: InactiveSignatureEvent?) {
        if (UserInfo.isActive()) {
            showExitDialog()
        } else if (UserInfo.isIssued()) {
            showKeyNotActivatedDialog()
        }
    }

    /**
     * Keeps the device on a single version topic. With no saved topic it subscribes; a different
     * saved topic is swapped; the current topic needs no call. For example, a saved android_3.13.9
     * is unsubscribed and cleared, then replaced by android_3.13.10 once the new subscription
     * succeeds.
     */
    fun updateTopicSubscription() {
        val savedVersion = UserInfo.getLastSubscribedVersion()

        if (savedVersion == null) {
            subscribeToTopic2()
        } else if (savedVersion != "android_3.13.10") {
            switchTopic(savedVersion)
        }
    }

    fun subscribeToTopic2() {
        FirebaseMessaging.getInstance()
                .subscribeToTopic("android_3.13.10")
                .addOnCompleteListener { this.onTopicSubscribed(it) }
    }

    private fun onTopicSubscribed(task: Task<Void>) {
        // addOnCompleteListener runs on failure too, so the topic is recorded only when the
        // subscription succeeded.
        if (task.isSuccessful) {
            UserInfo.setLastSubscribedVersion("android_3.13.10")
        }
    }

    fun switchTopic(savedVersion: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(savedVersion)
                .addOnCompleteListener { this.onTopicUnsubscribed(it) }
    }

    /**
     * The saved topic is cleared whether or not the unsubscribe succeeded, and then the current
     * topic is subscribed.
     */
    private fun onTopicUnsubscribed(task: Task<Void>) {
        UserInfo.setLastSubscribedVersion(null)
        subscribeToTopic2()
    }

    /**
     * Diffs the stored and configured certificate IDs: with stored [1, 2] and configured [2, 3], 3
     * is fetched and 1 is deleted. New IDs are parsed with toInt, so a non-numeric ID throws
     * NumberFormatException.
     */
    fun updateCertificates(newCertIDs: ArrayList<String>) {
        val existCertIDs = CertificateStore.getCertificateIds(applicationContext)
        val toBeRemoved = existCertIDs.filterNot { newCertIDs.contains(it) }
        val toBeAdded = newCertIDs.filterNot { existCertIDs.contains(it) }
        val idsToFetch = toBeAdded.map { it.toInt() }
        if (idsToFetch.isNotEmpty()) {
            fetchCertificates(idsToFetch)
        }
        if (toBeRemoved.isNotEmpty()) {
            toBeRemoved.forEach { id ->
                CertificateStore.deleteCertificate(filesDir, id)
            }
        }
    }

    /**
     * Any state other than Loading or Done resets the view state.
     */
    private fun observeViewState(vm: ViewState) {
        when (vm){
            is ViewState.Loading -> showProgress()
            is ViewState.Done -> dismissProgress()
            else -> resetState()
        }
    }

    /**
     * Unlocked continues startup. Errors are passed on with defaults for missing fields: code 0,
     * an empty message and a set holding one empty string. Other events are ignored.
     */
    private fun observeViewEvent(effect: ViewEvent) {
        when (effect) {
            is SplashViewEvent.Unlocked -> proceedToNext()
            is ViewEvent.Error -> showViewError(
                effect.code ?: 0,
                effect.message ?: "",
                effect.errors ?: setOf("")
            )
            else -> {}
        }
    }
}
