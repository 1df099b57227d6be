/*
 * Hosts the navigation-drawer screen around the fragment container, keeps the drawer header and
 * menu in line with UserInfo and AppConfig, turns notification intents into navigation and drives
 * the app-lock checks. onCreate looks up the views, wires navigation, fills the header and menu,
 * and, under the new lock flow, collects AuthStateHolder states to ask for an unlock or show the
 * exit dialog. onResume registers with EventBus, decides between launching the lock screen and
 * submitting an unlock input, then handles the notification intent once. The overridden
 * startActivity and startActivityForResult clear the LockManager lock flag, and successful
 * lock-screen results and every contact-picker result set it again. EventBus subscribers here
 * receive events only between onResume and onPause.
 */
package ir.dradevo.kilid.presentation.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView

import de.hdodenhof.circleimageview.CircleImageView

import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.app.Destination
import ir.dradevo.kilid.app.KilidApplication
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.presentation.MediaChooseBottomSheet
import ir.dradevo.kilid.model.InvitationCode
import ir.dradevo.kilid.model.PostPichakUrlResponse
import ir.dradevo.kilid.model.SendSMSModel
import ir.dradevo.kilid.model.UserRest
import ir.dradevo.kilid.model.event.GetContactEvent
import ir.dradevo.kilid.model.event.GetRequestContactEvent
import ir.dradevo.kilid.model.event.InactiveSignatureEvent
import ir.dradevo.kilid.model.event.ShowErrorEvent
import ir.dradevo.kilid.model.event.VpnTurnOffEvent

import java.io.File

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.AccountStore
import unnamed.ApiCallback
import unnamed.AppLockChecker
import unnamed.AppUtils
import unnamed.ApplicationMonitor
import unnamed.AuthState
import unnamed.AuthStateHolder
import unnamed.BuildFlavor
import unnamed.CartablePage
import unnamed.ChequeResources
import unnamed.LockManager
import unnamed.ColorIds
import unnamed.CustomTypefaceSpan
import unnamed.UiResourceIds
import unnamed.Drawables
import unnamed.ForbiddenHandler
import org.greenrobot.eventbus.EventBus
import com.squareup.picasso.Picasso
import unnamed.KilidApi3
import unnamed.LayoutResources
import android.util.Log
import unnamed.MainIntent
import unnamed.MainNavDirections
import unnamed.MainViewEvent
import unnamed.MainViewModel
import unnamed.PlaceholderDrawables
import unnamed.SecureActivity
import unnamed.SignatureManager
import unnamed.StringResources
import org.greenrobot.eventbus.Subscribe
import unnamed.TextFormatter
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import unnamed.UserService
import unnamed.hide
import unnamed.setTextWithArg

@Suppress("SpellCheckingInspection", "DEPRECATION")
class RootActivity : SecureActivity() {
    private var fromNotification: Boolean? = null
    private var childBackStackCount: Int = 0
    /**
     * Captured once in onCreate as the fragment in the container (the NavHostFragment), so its
     * child back stack is the navigation stack that onBackPressed counts.
     */
    private var currentFragment: Fragment? = null
    private var progressBar: View? = null
    /**
     * Pairs register and unregister across onResume and onPause; EventBus throws if the same
     * subscriber registers twice.
     */
    private var isEventBusRegistered: Boolean = false
    /**
     * True for 2000 ms after a back press on the root screen; a second press in that window exits.
     */
    private var backPressedOnce: Boolean = false
    /**
     * Set by getContact, read back from saved state in onCreate, and returned in the
     * GetContactEvent so the requester can tell its own reply apart.
     */
    private var contactSubscriber: String? = null
    /**
     * Once true, inactiveSignature ignores every further event; only the two 403-with-block-header
     * paths set it, and nothing here sets it back.
     */
    private var exitDialogShown: Boolean = false
    /**
     * True while a signature-check request is in flight; each callback path and the no-check
     * branch clear it, so at most one check runs at a time.
     */
    private var inactiveSignatureInProgress: Boolean = false
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView
    private lateinit var fragmentContainer: View
    private var cifButton: MaterialButton? = null
    private var nameView: TextView? = null
    private var avatarEditView: ImageView? = null
    private var avatarView: CircleImageView? = null
    private var avatarHolder: FrameLayout? = null
    private var versionView: TextView? = null
    /**
     * The menu's original icon tint, saved in initViews because updateDrawerMenu sets the tint to
     * null for inactive users and restores it from here for active ones.
     */
    private var iconTintList: ColorStateList? = null
    /**
     * Read from the "login_from_splash" extra and null when the intent has no extras; onResume
     * tests it with == false, so null takes the same branch as true.
     */
    private var registered: Boolean? = false
    /**
     * Read from the "showed_dialog_403" extra; when true, the first Expired auth state skips the
     * exit dialog, and it is reset to false afterwards so the next Expired state shows it.
     */
    private var showedDialog403: Boolean? = false
    /**
     * When true, onResume skips EventBus registration, the lock checks and notification handling.
     */
    private var rootCheck: Boolean? = false
    /**
     * Koin lazies resolve on the first .value access, not when the activity is built.
     */
    private val signatureManager: Lazy<SignatureManager> =
        KoinJavaComponent.inject(SignatureManager::class.java)
    private val kilidApi: Lazy<KilidApi3> = KoinJavaComponent.inject(KilidApi3::class.java)
    private val eventBus: Lazy<EventBus> = KoinJavaComponent.inject(EventBus::class.java)
    private val appLockChecker: Lazy<AppLockChecker> =
        KoinJavaComponent.inject(AppLockChecker::class.java)
    private val userRepository: UserService by inject()
    private val authStateHolder: Lazy<AuthStateHolder> =
        KoinJavaComponent.inject(AuthStateHolder::class.java)
    private val mainViewModel: MainViewModel by viewModel()
    /**
     * Reused across notification cases; the WebUrl case adds "url" to whatever bundle is already
     * held, so keys from an earlier case can travel along.
     */
    private var navigationArgs: Bundle
    private val accountStore: Lazy<AccountStore> = KoinJavaComponent.inject(AccountStore::class.java)
    /**
     * Starts at mainFragment and changes only in the History notification case, which stores the
     * chosen details action here.
     */
    private var navigationTargetId: Int

    companion object {}

    init {
        navigationArgs = Bundle()
        navigationTargetId = UiResourceIds.mainFragment
    }

    /**
     * Resolves the string resource and shows it through TextFormatter, anchored to the focused
     * view, which may be null.
     */
    override fun showErrorText(title: Int) {
        TextFormatter.make(getString(title)).show(currentFocus)
    }

    /**
     * A verified UNLOCK goes to the view model with its signature, which later answers with
     * MainViewEvent.Unlocked. A verified DEACTIVATE is passed up again with the view found by
     * UiResourceIds.view and a fresh PaymentRequest, keeping the signature. Every other action,
     * and every unverified result, reaches super unchanged.
     */
    override fun onAuthResult(verify: UserAuthResult) {
        if (verify.isVerified) {
            when (verify.action) {
                UserAuthInput.Action.UNLOCK -> mainViewModel.dispatch(MainIntent.Unlock(verify.signature))
                UserAuthInput.Action.DEACTIVATE -> super.onAuthResult(
                    UserAuthResult(
                        true,
                        UserAuthInput.Action.DEACTIVATE,
                        findViewById<View>(UiResourceIds.view),
                        PaymentRequest(),
                        verify.signature
                    )
                )

                else -> super.onAuthResult(verify)
            }
        } else {
            super.onAuthResult(verify)
        }
    }

    /**
     * Called as the end-of-loading hook by observeViewState, inviteFriends and openPichak; empty
     * here.
     */
    override fun onSetup() {}

    /**
     * Called as the start-of-loading hook before requests and for ViewState.Loading; empty here.
     */
    override fun onEmptyHook() {}

    /**
     * Must run after setContentView and before anything reads the lateinit drawerLayout,
     * navigationView or fragmentContainer; the !! fails at once if the layout lacks those ids.
     */
    private fun initViews() {
        progressBar = findViewById(UiResourceIds.progress_bar)
        drawerLayout = findViewById(UiResourceIds.drawer_layout)!!
        navigationView = findViewById(UiResourceIds.navigationView)!!
        fragmentContainer = findViewById(UiResourceIds.fragment_container)!!
        // Name, CIF button and avatar views live in the first header of the NavigationView, while
        // the version text comes from the activity layout.
        val navHeader = navigationView.getHeaderView(0)
        nameView = navHeader.findViewById(UiResourceIds.name)
        cifButton = navHeader.findViewById(UiResourceIds.cif)
        avatarEditView = navHeader.findViewById(UiResourceIds.avatar_edit)
        avatarView = navHeader.findViewById(UiResourceIds.avatar)
        avatarHolder = navHeader.findViewById(UiResourceIds.avatar_holder)
        versionView = findViewById(UiResourceIds.version)
        // Taken before updateDrawerMenu can set the tint to null.
        iconTintList = navigationView.itemIconTintList
    }

    /**
     * Called by setupHeader only when no CIF is stored and the user is active. It saves the server
     * CIF into UserInfo, then reads it back and shows it only if non-blank. On error it hides the
     * CIF button.
     */
    private fun loadUserProfile() {
        userRepository.getUserProfile(object : ApiCallback<UserRest>() {
            override fun onSuccess(result: UserRest) {
                UserInfo.setCif(result.cif)
                val cif = UserInfo.getCif()
                if (!cif.isNullOrBlank()) {
                    showUserCifs()
                }
            }

            override fun onError(error: ResponseError) {
                cifButton?.hide()
            }
        })
    }

    /**
     * After an unlock, a user whose fingerprint lock type equals BuildFlavor.AuthMethod.BOTH is
     * sent to the lock screen with type and request code 13, whose result returns in
     * onActivityResult. Otherwise the lock timer restarts and the lock flag is set again here.
     */
    private fun observeViewEvent(event: ViewEvent) {
        if (event is MainViewEvent.Unlocked) {
            if (UserInfo.getFingerprintLockType() == BuildFlavor.AuthMethod.BOTH.value) {
                val intent = AppUtils.getLockScreenIntent(this)
                intent.putExtra("type", 13)
                startActivityForResult(intent, 13)
            } else {
                LockManager.getInstance().resetLockTimer()
                setLockEnabled(true)
            }
        } else if (event is ViewEvent.ShowMessage) {
            TextFormatter.make(event.message).show(currentFocus)
        }
    }

    /**
     * Maps Loading to the start hook and every other state to the end hook.
     */
    private fun observeViewState(state: ViewState) {
        when (state) {
            is ViewState.Loading -> onEmptyHook()
            is ViewState.Content -> onSetup()
            else -> onSetup()
        }
    }

    /**
     * Runs on every onResume unless rootCheck is true, so the NOTIFICATION_HANDLED extra written
     * on the activity's own intent at the end is what stops a second navigation. A missing "type"
     * extra turns into the string "null" through toString and maps to Unknown.
     */
    fun handleNotificationIntent() {
        if (intent?.getBooleanExtra("NOTIFICATION_HANDLED", false) == true) {
            return
        }
        val notificationType: String? = intent?.extras?.getString("type")
        val destination: Destination = getNotificationType(notificationType.toString())
        when (destination) {
            Destination.Activation -> {}
            Destination.Auth -> {
                // Navigating to main first puts the authentication dialog above the main fragment,
                // so dismissing it lands on main.
                findNavController(UiResourceIds.fragment_container).navigate(UiResourceIds.action_global_mainFragment)
                navigationArgs = bundleOf("INTENT_KEY" to intent)
                findNavController(UiResourceIds.fragment_container)
                    .navigate(UiResourceIds.action_global_AuthenticationDialog, navigationArgs)
            }

            Destination.Chabok -> {}
            Destination.Cheque -> {
                val deposit = intent.getStringExtra("deposit")
                val cheque = intent.getStringExtra("cheque")
                // No matching account means no navigation, yet the intent is still marked handled
                // below.
                val account = accountStore.value.findByDepositNumber(deposit)
                if (account != null) {
                    val bundle: Bundle = bundleOf(
                        "account" to account,
                        "page" to CartablePage.WAIT.value
                    )
                    // The cheque number is parsed with toIntOrNull, so a value such as "12a" or a
                    // missing extra puts null in the bundle.
                    val arguments: Bundle = bundleOf(
                        "account" to account,
                        "chequeNumber" to cheque?.toIntOrNull(),
                        "title" to ChequeResources.cheque_reminder_title
                    )
                    // Cartable (wait page) is pushed before cheque details, so back from the
                    // details returns to the cartable.
                    findNavController(UiResourceIds.fragment_container)
                        .navigate(UiResourceIds.action_global_cartableContainerFragment, bundle)
                    findNavController(UiResourceIds.fragment_container)
                        .navigate(UiResourceIds.action_global_chequeDetailsFragment2, arguments)
                }
            }

            Destination.Document -> {
                // The UUID may be null; the dashboard and details screens are opened either way.
                val documentUUID = intent.getStringExtra("document")
                findNavController(UiResourceIds.fragment_container)
                    .navigate(UiResourceIds.action_global_dashBoardTabHolderFragment)
                findNavController(UiResourceIds.fragment_container).navigate(
                    UiResourceIds.action_global_dashboardDetailsFragment, bundleOf(
                        "documentUUID" to documentUUID,
                    )
                )
            }

            Destination.History -> {
                val deposit = intent.getStringExtra("deposit")
                val request = intent.getStringExtra("request")
                // Both extras must be non-null and non-empty, unlike the Request case, which only
                // needs an account.
                if (deposit != null && deposit.isNotEmpty() && request != null && request.isNotEmpty()) {
                    val account = accountStore.value.findByDepositNumber(deposit)
                    if (account != null) {
                        navigationArgs = bundleOf(
                            "paymentRequestID" to request, "account" to account
                        )
                        val bundle: Bundle = bundleOf(
                            "depositNumber" to deposit,
                            "paymentRequestId" to request,
                        )
                        // The flag picks the new or old details screen. Details are pushed first
                        // and history second, so history shows on top with the details below it.
                        navigationTargetId = if (AppConfig.isNewPaymentRequestDetails())
                            UiResourceIds.action_global_paymentRequestDetailsFragment
                        else
                            UiResourceIds.action_global_paymentRequestDetailsFragmentOld
                        findNavController(UiResourceIds.fragment_container)
                            .navigate(navigationTargetId, navigationArgs)
                        findNavController(UiResourceIds.fragment_container)
                            .navigate(UiResourceIds.action_global_historyFragment, bundle)
                    }
                }
            }

            Destination.Info -> {
                // A missing "body" extra puts null in the bundle and the dialog still opens.
                navigationArgs =
                    bundleOf("NOTIFICATION_MESSAGE" to intent.getStringExtra("body"))
                findNavController(UiResourceIds.fragment_container)
                    .navigate(UiResourceIds.action_global_notificationDialogFragment, navigationArgs)
            }

            Destination.Message -> {
                findNavController(UiResourceIds.fragment_container).navigate(UiResourceIds.action_global_mainFragment)
                findNavController(UiResourceIds.fragment_container)
                    .navigate(UiResourceIds.action_global_messagesFragment)
            }

            Destination.Request -> {
                val request = intent.getStringExtra("request")
                val deposit = intent.getStringExtra("deposit")
                val account = accountStore.value.findByDepositNumber(deposit)
                if (account != null) {
                    navigationArgs = bundleOf(
                        "paymentRequestID" to request, "account" to account
                    )
                    // Same new-or-old choice as History, but it opens only the details screen and
                    // leaves navigationTargetId unchanged.
                    if (AppConfig.getInstance().isNewPaymentRequestDetails())
                        findNavController(UiResourceIds.fragment_container)
                            .navigate(UiResourceIds.action_global_paymentRequestDetailsFragment, navigationArgs)
                    else
                        findNavController(UiResourceIds.fragment_container)
                            .navigate(UiResourceIds.action_global_paymentRequestDetailsFragmentOld, navigationArgs)
                }
            }

            Destination.Unknown -> {
                Log.d("FCM_SERVICE", "some strange notification received type :$destination")
            }

            Destination.WebUrl -> {
                // Writes into the existing navigationArgs bundle instead of a new one before
                // opening main.
                navigationArgs.putString("url", intent.getStringExtra("url"))
                findNavController(UiResourceIds.fragment_container)
                    .navigate(UiResourceIds.action_global_mainFragment, navigationArgs)
            }
        }
        // Set after every case, including Unknown and cases that found no account.
        intent?.putExtra("NOTIFICATION_HANDLED", true)
    }

    /**
     * Each feature item shows only when its AppConfig flag is on and the user is active, SETTING
     * needs only an active user, and SIGN_OUT shows only for an inactive user. Every item title is
     * then rewrapped with the bundled font from assets. Finally inactive users get untinted icons
     * and a red sign-out title, while active users get the saved tint back.
     */
    fun updateDrawerMenu() {
        val menu = navigationView.menu
        menu.findItem(UiResourceIds.CARD_ACTIVATION).isVisible =
            AppConfig.isCardActivationEnabled() && UserInfo.isActive()
        menu.findItem(UiResourceIds.PICHAK).isVisible =
            AppConfig.isPichakEnabled() && UserInfo.isActive()
        menu.findItem(UiResourceIds.INVITE_FRIENDS).isVisible =
            AppConfig.isInviteFriendsEnabled() && UserInfo.isActive()
        menu.findItem(UiResourceIds.CALL_CENTER).isVisible =
            AppConfig.isCallCenterEnabled() && UserInfo.isActive()
        menu.findItem(UiResourceIds.MESSAGES).isVisible =
            AppConfig.isMessagesEnabled() && UserInfo.isActive()
        menu.findItem(UiResourceIds.EXIT).isVisible =
            AppConfig.isExitEnabled() && UserInfo.isActive()
        menu.findItem(UiResourceIds.SETTING).isVisible = UserInfo.isActive()
        menu.findItem(UiResourceIds.ACCOUNT_MANAGEMENT).isVisible =
            AppConfig.isAccountManagementEnabled() && UserInfo.isActive()
        menu.findItem(UiResourceIds.SIGN_OUT).isVisible = !UserInfo.isActive()

        // Same menu object as menu above; the loop covers hidden items too.
        val mNewMenu = navigationView.menu
        for (i in 0 until mNewMenu.size()) {
            val mi = mNewMenu.getItem(i)
            // The font span spans the whole title with exclusive bounds, so text inserted at
            // either end later would not take the font.
            val mNewTitle = SpannableString(mi.title)
            // The typeface is loaded from assets once per item, inside the loop.
            val face = Typeface.createFromAsset(assets, "fonts/IRANSansMobile(FaNum).ttf")
            val mNewFont = CustomTypefaceSpan(face)
            mNewTitle.setSpan(
                mNewFont, 0, mNewTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mi.title = mNewTitle
        }

        if (!UserInfo.isActive()) {
            navigationView.itemIconTintList = null
            // Must run after the font loop: it rebuilds the sign-out title from plain text, so
            // running it first would lose the red span to the loop's rewrap.
            setSignOutTint()
        } else {
            navigationView.itemIconTintList = iconTintList
        }

    }

    /**
     * Closes the drawer before locking it closed; onCreate calls this when the drawer is disabled
     * in AppConfig or the user is inactive.
     */
    fun lockDrawer() {
        closeDrawer()
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * The drawer sits at the END edge; every open, close and isDrawerOpen check here uses
     * GravityCompat.END.
     */
    fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.END)
    }

    /**
     * Called for each successful result on request codes 10, 13 and 120. The intent argument is
     * not read, and SendSmsCallback has empty handlers, so the outcome of the SMS request has no
     * effect here.
     */
    fun handleAuthResult(intent: Intent?) {
        userRepository.sendSms(SendSmsCallback())
    }

    /**
     * Sets the shared LockManager lock flag. It never touches the
     * inactiveSignatureInProgress field that guards inactiveSignature.
     */
    private fun setLockEnabled(enabled: Boolean) {
        LockManager.getInstance().setLockEnabled(enabled)
    }

    /**
     * Not cancelable, so only the button closes it; app data is cleared and the inherited
     * onAppDataCleared runs before the dialog dismisses.
     */
    fun showExitDialog() {
        AlertDialog.Builder(this)
            .setMessage(StringResources.exit_dialog_message)
            .setCancelable(false)
            .setPositiveButton(StringResources.exit_app_action) { dialog, _ ->
                (application as KilidApplication).clearApplicationData()
                onAppDataCleared()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Shows the button whenever a CIF is stored, even a blank one; callers check for blank first.
     * A comma-separated value fills the plural template, a single value the singular one.
     */
    private fun showUserCifs() {
        val cif = UserInfo.getCif()
        if (cif != null) {
            cifButton?.visibility = View.VISIBLE
            if (cif.contains(",")) {
                // One numbered line per CIF
                val cifs = run {
                    val builder = StringBuilder()
                    // For "111,222" this builds "\n1) 111\n2) 222". split keeps empty pieces, so
                    // "111," yields "\n1) 111\n2) ".
                    cif.split(",").forEachIndexed { index, item ->
                        builder.append("\n${index + 1}) $item")
                    }
                    builder.toString()
                }
                cifButton?.setTextWithArg(StringResources.profile_cifs_holder, cifs)
            } else {
                cifButton?.setTextWithArg(StringResources.profile_cif_holder, cif)
            }
        }
    }

    /**
     * A null message falls back to the server-not-found string. The width is three quarters of the
     * screen by integer division, e.g. 1080 - 1080 / 4 = 810. It is anchored to fragmentContainer
     * so API callbacks can show it without a focused view.
     */
    private fun showErrorMessage2(message: String?) {
        val text = message ?: getString(StringResources.retrofit_server_not_found)
        val screenWidth = getScreenWidth()
        TextFormatter.make(text)
            .width(screenWidth - screenWidth / 4)
            .show(fragmentContainer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before initViews, which looks up views from this layout.
        setContentView(LayoutResources.activity_root)

        initViews()

        // Each flag is null when the intent has no extras, not false.
        rootCheck = this.intent.extras?.getBoolean("root_check", false)
        registered = this.intent.extras?.getBoolean("login_from_splash", false)
        showedDialog403 = this.intent.extras?.getBoolean("showed_dialog_403", false)

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("getContactSubscriber")) {
                contactSubscriber = savedInstanceState.getString("getContactSubscriber")
            }
        }

        if (!AppConfig.isNewLockFlowEnabled()) {
            // The ApplicationMonitor runs only under the old lock flow; the new flow relies on
            // AuthStateHolder below.
            ApplicationMonitor(application as KilidApplication).start()
        }
        // The !! throws if the application instance is not available.
        KilidApplication.getInstance()!!.refreshFcmToken()

        if (!AppConfig.getInstance().isDrawerEnabled() || !UserInfo.isActive())
            lockDrawer()

        fromNotification = this.intent.extras?.getBoolean("notification", false)

        // Done before setupNavigation, which casts the same container fragment to NavHostFragment
        // and throws if it is another type.
        currentFragment = supportFragmentManager.findFragmentById(UiResourceIds.fragment_container)

        setupNavigation()
        setupHeader()
        updateDrawerMenu()
        setVersionText()

        // A result under "MediaKey" carries a "Uri" string; a missing value becomes an empty
        // string and still goes to uploadAvatar.
        supportFragmentManager.setFragmentResultListener("MediaKey", this) { _, bundle ->
            uploadAvatar(bundle.getString("Uri") ?: "")
        }

        if (AppConfig.isNewLockFlowEnabled()) {
            mainViewModel.observe(this, ::observeViewState, ::observeViewEvent)
            lifecycleScope.launch {
                // Collection runs only while the activity is at least STARTED and restarts on each
                // start; collectLatest cancels an unfinished handler when a new state arrives.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    authStateHolder.value.authState
                        .collectLatest { state ->
                            if (state is AuthState.Locked) {
                                // A Locked state asks for an unlock whose verified result reaches
                                // onAuthResult and then the view model.
                                submitAuthInput(
                                    UserAuthInput(
                                        UserAuthInput.Action.UNLOCK,
                                        showableMessageSet = true
                                    )
                                )
                            } else if (state is AuthState.Expired) {
                                // Example: launched with showed_dialog_403 set to true, the first
                                // Expired state shows nothing and clears the flag, and the next
                                // Expired state shows the exit dialog.
                                if (showedDialog403 != true) {
                                    showExitDialog()
                                }
                                showedDialog403 = false
                            }
                        }
                }
            }
        }
    }

    /**
     * Routes the toolbar home button through the same back rules as the system back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each drawer selection first closes the drawer, then acts; returning true marks the item as
     * selected. CALL_CENTER does nothing when chosen.
     */
    fun setupNavigation() {
        val navHostFragment: NavHostFragment =
            supportFragmentManager.findFragmentById(UiResourceIds.fragment_container) as NavHostFragment
        val navController = navHostFragment.navController
        navigationView.setNavigationItemSelectedListener { menuItem ->
            val itemId = menuItem.itemId
            drawerLayout.closeDrawer(GravityCompat.END)
            when (itemId) {
                UiResourceIds.KILID_WEB -> navController.navigate(UiResourceIds.action_global_kilidWebFragment)
                UiResourceIds.CARD_ACTIVATION -> navController.navigate(UiResourceIds.action_global_cardActivationFragment)
                UiResourceIds.PICHAK -> openPichak()
                UiResourceIds.INVITE_FRIENDS -> inviteFriends()
                UiResourceIds.CALL_CENTER -> {}
                UiResourceIds.SETTING -> navController.navigate(UiResourceIds.action_global_settingFragment)
                UiResourceIds.SIGN_OUT -> signOut()
                UiResourceIds.ACCOUNT_MANAGEMENT -> navController.navigate(UiResourceIds.action_global_accountManagementFragment)
                UiResourceIds.MESSAGES -> navController.navigate(UiResourceIds.action_global_messagesFragment)
                UiResourceIds.EXIT -> {
                    // Finishes before starting the splash screen; the startActivity override still
                    // clears the lock flag first.
                    finish()
                    startActivity(Intent(this, SplashActivity::class.java))
                }
            }
            true
        }
    }

    fun toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            closeDrawer()
        } else {
            openDrawer()
        }
    }

    /**
     * The counterpart of lockDrawer; nothing in this class calls it.
     */
    fun unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Both steps read UserInfo, so calling this after a login or profile change refreshes the
     * header and menu visibility together.
     */
    fun refreshHeaderAndMenu() {
        setupHeader()
        updateDrawerMenu()
    }

    /**
     * The CIF click copies the CIF for an active user and closes the drawer otherwise. The name
     * shows the phone only when both the NID and the last name are blank; in every other case it
     * shows the full name. The avatar comes from the server URL at size 128, or a default drawable
     * when none is stored.
     */
    fun setupHeader() {
        // setOnClickListener replaces any listener from an earlier call, so repeated calls do not
        // stack handlers.
        cifButton?.setOnClickListener {
            if (UserInfo.isActive()) {
                AppUtils.copyToClipboard(this, UserInfo.getCif(), StringResources.cif_copied_to_clipboard)
            } else {
                closeDrawer()
            }
        }

        val cif = UserInfo.getCif()
        if (!cif.isNullOrBlank()) {
            showUserCifs()
        } else if (UserInfo.isActive()) {
            loadUserProfile()
        } else {
            cifButton?.setText(StringResources.enter_keylead)
        }

        val nid = UserInfo.getNid()
        if (nid.isNullOrBlank()) {
            val lastName = UserInfo.getLastName()
            if (lastName.isNullOrBlank()) {
                nameView?.text = UserInfo.getPhone()
            } else {
                nameView?.text = UserInfo.getFullName()
            }
        } else {
            nameView?.text = UserInfo.getFullName()
        }

        avatarHolder?.visibility = View.VISIBLE

        val avatar = UserInfo.getAvatar()
        if (avatar.isNullOrBlank()) {
            avatarView?.setImageResource(Drawables.avatar_64dp)
        } else {
            Picasso.get()
                .load(AppConfig.getInstance().getAvatarUrl(UserInfo.getAvatar()!!, 128))
                .fit()
                .into(avatarView)
        }

        // INVISIBLE keeps the edit icon's space in the header layout, so the avatar does not shift
        // between states.
        avatarEditView?.visibility =
            if (AppConfig.getInstance().isVtm() && UserInfo.isActive()) View.VISIBLE else View.INVISIBLE

        if (AppConfig.getInstance().isVtm()) {
            avatarEditView?.setOnClickListener {
                MediaChooseBottomSheet().show(supportFragmentManager, null)
            }
        }
    }

    /**
     * The local path goes to the callback so it can show the picked file right away instead of
     * downloading the new avatar.
     */
    fun uploadAvatar(path: String) {
        userRepository.uploadAvatar(this, path, AvatarUploadCallback(this, path))
    }

    fun setVersionText() {
        versionView?.text = AppUtils.getVersionName()
    }

    override fun onResume() {
        super.onResume()
        // Everything below, including notification handling, is skipped when the root_check extra
        // was true.
        if (rootCheck != true) {
            if (!isEventBusRegistered) {
                if (eventBus != null) {
                    eventBus.value.register(this)
                    isEventBusRegistered = true
                }
            }
            // New lock flow: with a password set, registered == false submits an unlock input,
            // while true or null clears the flag and, for the BOTH lock type, opens the lock
            // screen with code 13. Without a password the lock screen opens with code 120. When no
            // lock is required, the flag the startActivity overrides cleared is set again.
            if (appLockChecker.value.isLockEnabled()) {
                if (AppConfig.isNewLockFlowEnabled()) {
                    if (LockManager.getInstance().isLockRequired()) {
                        val mIntent = AppUtils.getLockScreenIntent(this)
                        if (UserInfo.isPasswordSet()) {
                            if (registered == false) {
                                submitAuthInput(UserAuthInput(UserAuthInput.Action.UNLOCK))
                            } else {
                                registered = false
                                if (UserInfo.getFingerprintLockType() == BuildFlavor.AuthMethod.BOTH.value) {
                                    val lockIntent = AppUtils.getLockScreenIntent(this)
                                    lockIntent.putExtra("type", 13)
                                    startActivityForResult(lockIntent, 13)
                                }
                            }
                        } else {
                            mIntent.putExtra("type", 120)
                            startActivityForResult(mIntent, 120)
                        }
                    } else {
                        registered = false
                        setLockEnabled(true)
                    }
                } else {
                    if (LockManager.getInstance().isLockRequired()) {
                        val mIntent = AppUtils.getLockScreenIntent(this)
                        // Putting and then removing the extra leaves the intent without
                        // "send_sms".
                        if (mIntent.hasExtra("send_sms")) {
                            mIntent.putExtra("send_sms", true)
                            mIntent.removeExtra("send_sms")
                        }
                        // Old lock flow: the lock screen always opens when a lock is required,
                        // with code 13 if a password is set and 120 if not; the type extra matches
                        // the request code.
                        if (UserInfo.isPasswordSet()) {
                            mIntent.putExtra("type", 13)
                            startActivityForResult(mIntent, 13)
                        } else {
                            mIntent.putExtra("type", 120)
                            startActivityForResult(mIntent, 120)
                        }
                    } else setLockEnabled(true)
                }
            }
            // Runs even when a lock screen was just launched, so notification navigation can
            // happen under it.
            handleNotificationIntent()
        }
    }

    /**
     * Unregistering before super means events posted while another activity is in front, such as
     * the lock screen or contact picker, do not reach this activity.
     */
    override fun onPause() {
        if (isEventBusRegistered) {
            eventBus.value.unregister(this)
            isEventBusRegistered = false
        }
        super.onPause()
    }

    fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.END)
    }

    /**
     * Hides the keyboard, and if the drawer is open only closes it. With no entries on either the
     * nav host's child stack or the activity's stack, a back press goes to the double-tap exit.
     * Otherwise super pops, e.g. a child count of 2 pops one screen.
     */
    override fun onBackPressed() {
        currentFocus?.let { AppUtils.hideKeyboard(it) }

        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            closeDrawer()
            return
        }

        val fragmentManager = supportFragmentManager
        val backStackEntryCount = fragmentManager.backStackEntryCount
        val parent = currentFragment?.childFragmentManager
        childBackStackCount = parent?.backStackEntryCount ?: 0

        when {
            childBackStackCount == 0 && backStackEntryCount == 0 -> handleBackExit()

            childBackStackCount < 0 -> {
                if (backStackEntryCount < 1) {
                    return
                }
                super.onBackPressed()
            }

            else -> super.onBackPressed()
        }
    }

    /**
     * Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s show the toast twice,
     * because the delayed task has already reset the flag. Exiting marks the lock as closed by the
     * user before finishing.
     */
    fun handleBackExit() {
        if (backPressedOnce) {
            LockManager.getInstance().setClosedByUser(true)
            finish()
        } else {
            backPressedOnce = true
            Toast.makeText(this, StringResources.back_exit_double_tap_confirm_message, Toast.LENGTH_SHORT)
                .show()
            // The no-argument Handler binds to the calling thread's looper, the main thread here.
            Handler().postDelayed({ backPressedOnce = false }, 2000)
        }
    }

    /**
     * Clears the lock flag before leaving for another activity, so returning from it is not
     * treated as needing a lock; onResume or onActivityResult sets it again.
     */
    override fun startActivity(intent: Intent) {
        setLockEnabled(false)
        super.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        setLockEnabled(false)
        super.startActivityForResult(intent, requestCode)
    }

    /**
     * Request 10: cancel finishes the activity, anything else restarts the lock timer, clears
     * closed-by-user and sends the SMS request. Requests 120 and 13: only RESULT_OK continues; any
     * other result code finishes the activity. Other codes go to super; handled codes do not.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            10 -> {
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish()
                } else {
                    LockManager.getInstance().resetLockTimer()
                    LockManager.getInstance().setClosedByUser(false)
                    handleAuthResult(data)
                }
            }

            120, 13 -> {
                if (resultCode == Activity.RESULT_OK) {
                    LockManager.getInstance().resetLockTimer()
                    setLockEnabled(true)
                    handleAuthResult(data)
                } else {
                    finish()
                }
            }

            // Result of the contact picker
            14 -> {
                // Set again whatever the picker returned, since launching it cleared the flag.
                setLockEnabled(true)
                if (resultCode == Activity.RESULT_OK) {
                    val phoneNum = getContactPhone(data)
                    val name = getContactName(data)

                    // Posted from onActivityResult, which runs before onResume re-registers this
                    // activity, so only other subscribers receive it; the name or phone may be
                    // null.
                    val getContactEvent = GetContactEvent(phoneNum, name, contactSubscriber)
                    eventBus.value.post(getContactEvent)
                }
            }

            else ->
                super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Uses the event's prentView when present, else the focused view.
     */
    @Subscribe
    fun showErrorMessage(event: ShowErrorEvent) {
        TextFormatter.make(event.message).show(event.prentView ?: currentFocus)
    }

    /**
     * Stores the requester's subscriber tag, then opens a picker limited to phone-number contacts;
     * its result returns under request code 14.
     */
    @Subscribe
    fun getContact(event: GetRequestContactEvent) {
        contactSubscriber = event.subscriber
        val getContactIntent = Intent(Intent.ACTION_PICK)
        getContactIntent.setDataAndType(
            ContactsContract.Contacts.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        )
        startActivityForResult(getContactIntent, 14)
    }

    /**
     * Runs one check at a time and none after the exit dialog has shown. An active user is checked
     * through userRepository, otherwise a user for whom UserInfo.isIranian is true is checked
     * through signatureManager with kilidApi, and anyone else just clears the in-flight flag. In
     * both checks a 403 carrying the block header shows the exit dialog once, a 403 without it
     * shows the ForbiddenHandler dialog, and any other response or failure only clears the flag.
     */
    @Subscribe
    fun inactiveSignature(event: InactiveSignatureEvent?) {
        if (!exitDialogShown && !inactiveSignatureInProgress) {
            inactiveSignatureInProgress = true

            if (UserInfo.isActive()) {
                userRepository.checkSignature(object : Callback<Any> {
                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        inactiveSignatureInProgress = false
                    }

                    override fun onResponse(
                        call: Call<Any>,
                        response: Response<Any>
                    ) {
                        inactiveSignatureInProgress = false
                        // exitDialogShown is read again here because another check may have opened
                        // the dialog while this request was in flight.
                        if (!response.isSuccessful && response.code() == 403 && !exitDialogShown &&
                            ForbiddenHandler.hasBlockHeader(response.headers().names())
                        ) {
                            exitDialogShown = true
                            AlertDialog.Builder(this@RootActivity)
                                .setMessage(StringResources.exit_dialog_message)
                                .setCancelable(false)
                                .setPositiveButton(StringResources.exit_app_action) { dialog, _ ->
                                    (application as KilidApplication).clearApplicationData()
                                    onAppDataCleared()
                                    dialog.dismiss()
                                }
                                .show()
                        } else if (!response.isSuccessful && response.code() == 403 && !exitDialogShown &&
                            !ForbiddenHandler.hasBlockHeader(response.headers().names())
                        ) {
                            vpnTurnOff(null)
                        }
                    }
                })
            } else if (UserInfo.isIranian()) {
                // Same response handling as the active-user branch above.
                signatureManager.value.verify(kilidApi.value, object : Callback<Any> {
                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        inactiveSignatureInProgress = false
                    }

                    override fun onResponse(
                        call: Call<Any>,
                        response: Response<Any>
                    ) {
                        inactiveSignatureInProgress = false
                        if (!response.isSuccessful && response.code() == 403 && !exitDialogShown &&
                            ForbiddenHandler.hasBlockHeader(response.headers().names())
                        ) {
                            exitDialogShown = true
                            AlertDialog.Builder(this@RootActivity)
                                .setMessage(StringResources.exit_dialog_message)
                                .setCancelable(false)
                                .setPositiveButton(StringResources.exit_app_action) { dialog, _ ->
                                    (application as KilidApplication).clearApplicationData()
                                    onAppDataCleared()
                                    dialog.dismiss()
                                }
                                .show()
                        } else if (!response.isSuccessful && response.code() == 403 && !exitDialogShown &&
                            !ForbiddenHandler.hasBlockHeader(response.headers().names())
                        ) {
                            vpnTurnOff(null)
                        }
                    }
                })
            } else {
                inactiveSignatureInProgress = false
            }
        }
    }

    /**
     * Also called directly with null from the signature checks; the event itself is not read.
     */
    @Subscribe
    fun vpnTurnOff(ev: VpnTurnOffEvent?) {
        ForbiddenHandler.showDialog(supportFragmentManager)
    }

    /**
     * Reads DISPLAY_NAME from the first row of the picked contact URI. It returns null when there
     * is no data URI or the query yields no cursor.
     */
    fun getContactName(data: Intent?): String? {
        val contactUri = data?.data
        if (contactUri != null) {
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val cursor = contentResolver.query(contactUri, projection, null, null, null)
            if (cursor != null) {
                cursor.moveToFirst()
                val name: String? =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                cursor.close()
                return name
            }
        }
        return null
    }

    /**
     * Reads NUMBER from the first row and keeps only digits and '+', e.g. "+12 (345) 678-90"
     * becomes "+1234567890". It returns null when there is no URI or cursor.
     */
    private fun getContactPhone(data: Intent?): String? {
        val contactUri = data?.data
        if (contactUri != null) {
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val cursor = contentResolver.query(contactUri, projection, null, null, null)
            if (cursor != null) {
                cursor.moveToFirst()
                val numberIndex =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                val number = cursor.getString(numberIndex)
                val phone = number.replace("[^0-9+]".toRegex(), "")
                cursor.close()
                return phone
            }
        }
        return null
    }

    /**
     * Matching is exact and case-sensitive, so "auth" or "null" map to Unknown.
     */
    fun getNotificationType(notificationType: String): Destination {
        return when (notificationType) {
            "ACTIVATION" -> Destination.Activation
            "AUTH" -> Destination.Auth
            "INFO" -> Destination.Info
            "DOCUMENT" -> Destination.Document
            "HISTORY" -> Destination.History
            "MESSAGE" -> Destination.Message
            "REQUEST" -> Destination.Request
            "WEB_URL" -> Destination.WebUrl
            "CHABOK" -> Destination.Chabok
            "CHEQUE" -> Destination.Cheque
            else -> Destination.Unknown
        }
    }

    /**
     * The start hook runs before the request and the end hook in both callbacks. A non-null
     * invitation code opens the invite screen with it; a null response or code shows the
     * code-not-found message.
     */
    fun inviteFriends() {
        onEmptyHook()

        userRepository.getInvitationCode(object : ApiCallback<InvitationCode?>() {
            override fun onSuccess(res: InvitationCode?) {
                onSetup()
                if (res?.invitationCode != null) {
                    findNavController(UiResourceIds.fragment_container).navigate(
                        MainNavDirections.actionGlobalInviteFriends(res.invitationCode)
                    )
                } else {
                    showErrorMessage2(getString(StringResources.code_not_found))
                }
            }

            override fun onError(error: ResponseError?) {
                onSetup()
                showErrorMessage2(error?.message)
            }
        })
    }

    /**
     * Only a non-null redirectUrl runs the end hook and opens the screen with that URL; a null
     * response or URL ends with no navigation and no message, while errors show their message.
     */
    fun openPichak() {

        onEmptyHook()

        userRepository.getPichakUrl(object : ApiCallback<PostPichakUrlResponse?>() {
            override fun onSuccess(res: PostPichakUrlResponse?) {
                if (res != null) {
                    val redirectUrl = res.redirectUrl
                    if (redirectUrl != null) {
                        onSetup()
                        findNavController(UiResourceIds.fragment_container).navigate(
                            MainNavDirections.actionGlobalPichak(redirectUrl)
                        )
                    }
                }
            }

            override fun onError(error: ResponseError?) {
                onSetup()
                showErrorMessage2(error?.message)
            }
        })
    }

    /**
     * Builds the title from plain text and colors all of it red with span flags 0;
     * updateDrawerMenu calls it only for inactive users.
     */
    fun setSignOutTint() {
        val exit = SpannableString(navigationView.menu.findItem(UiResourceIds.SIGN_OUT).title.toString())
        exit.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, ColorIds.red)),
            0,
            exit.length,
            0
        )
        navigationView.menu.findItem(UiResourceIds.SIGN_OUT).title = exit
    }

    /**
     * A nested, not inner, class, so it holds the activity explicitly. On success it stores the
     * server's avatar value, drops Picasso's cached copy of the local file, and reloads that file
     * into the header avatar with a placeholder; a load failure goes to AvatarLoadListener.
     */
    class AvatarUploadCallback(
        private val activity: RootActivity,
        private val filePath: String
    ) : ApiCallback<UserRest>() {
        override fun onSuccess(res: UserRest) {
            UserInfo.setAvatar(res.avatar)
            val loader = Picasso.get()
            val imageFile = File(filePath)

            loader.invalidate(imageFile)

            loader.load(imageFile)
                .placeholder(PlaceholderDrawables.attachment)
                .fit()
                .into(
                    activity.findViewById<ImageView>(UiResourceIds.avatar),
                    AvatarLoadListener(activity)
                )
        }

        /**
         * A null server message falls back to the generic avatar-upload error text.
         */
        override fun onError(error: ResponseError) {
            activity.showErrorMessage2(
                error.message ?: activity.getString(StringResources.error_uploading_avatar)
            )
        }
    }

    /**
     * Only a failed image load is reported; success needs no action because the image is already
     * placed.
     */
    class AvatarLoadListener(private val activity: RootActivity) : com.squareup.picasso.Callback {
        override fun onSuccess() {}

        override fun onError(e: Exception) {
            activity.showErrorMessage2(activity.getString(StringResources.error_uploading_avatar))
        }
    }

    /**
     * Both outcomes of the SMS request are left without handling, so neither success nor error
     * changes anything here.
     */
    class SendSmsCallback : ApiCallback<SendSMSModel?>() {
        override fun onSuccess(res: SendSMSModel?) {

        }

        override fun onError(error: ResponseError) {

        }
    }
}
