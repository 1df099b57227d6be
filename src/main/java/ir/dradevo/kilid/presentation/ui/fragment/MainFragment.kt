/*
 * Hosts the main screen: a ViewPager filled by MainPagerAdapter plus a row of tab views that
 * switch pages, with the contact and cards tabs both pointing to page 2. The first page comes from
 * a "tab" argument when one is given, and otherwise from whether the user is active. While
 * started, the fragment listens on LocalBroadcastManager for the two actions that the companion's
 * intents build: one clicks the kilid tab and the other switches pages. It also locks the host
 * drawer while paused, needs two back presses within two seconds to exit, and asks for the
 * notification permission on Android 13 and later.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.presentation.ui.activity.RootActivity
import unnamed.AppFlavor
import androidx.core.content.ContextCompat
import unnamed.MainPagerAdapter
import unnamed.RationaleDialog
import unnamed.hide
import unnamed.showNotCancelable

class MainFragment : BaseFragment() {

    /**
     * Two clicks on back button to exit application
     */
    private var exitPending: Boolean = false

    /**
     * Pager adapter used by viewPager to fill pages.
     */
    private lateinit var mAdapter: MainPagerAdapter

    /**
     * Pager containing pages of tabs
     */
    private var viewPager: ViewPager? = null

    /**
     * View containing buttons for each tab.
     */
    private var tabHolder: View? = null

    private var servicesTab: View? = null
    private var contactTab: View? = null
    private var kilidTab: View? = null
    private var cardsTab: View? = null

    /**
     * Receiver for Activation
     */
    private val activationReceiver = object : BroadcastReceiver() {
        // Clicking the tab reuses its click listener, so activation lands on page 1. It does
        // nothing while the tab view is null.
        override fun onReceive(context: Context?, intent: Intent?) {
            kilidTab?.performClick()
        }
    }

    private val tabSwitchReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra reads as -1. Only 0, 1 and 2 are applied, so a broadcast with tab_id
            // 5 or -1 is dropped.
            val tab = intent?.getIntExtra("tab_id", -1) ?: -1
            if (tab == 2 || tab == 0 || tab == 1) {
                viewPager?.setCurrentItem(tab, false)
            }
        }
    }

    /**
     * Launcher requesting the notification permission.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A "url" argument is opened in an external viewer as soon as the fragment is first created,
        // before its view exists.
        arguments?.getString("url")?.takeIf { savedInstanceState == null }?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }

    override fun onPause() {
        // The drawer is locked only when the config enables it and the host is RootActivity.
        // onResume unlocks it under the same test, so it stays locked only while this fragment is
        // not resumed.
        super.onPause()

        // Lock the drawer.
        if (AppConfig.isDrawerLockEnabled() && baseActivity is RootActivity) {
            val rootHost: RootActivity = baseActivity as RootActivity
            rootHost.lockDrawer()
        }
    }

    override fun onResume() {
        super.onResume()

        /* Unlock drawer on Resume */
        if (AppConfig.isDrawerLockEnabled() && baseActivity is RootActivity) {
            val rootHost: RootActivity = baseActivity as RootActivity
            rootHost.unlockDrawer()
        }
    }

    override fun onStart() {
        super.onStart()

        // Receivers live from onStart to onStop, matching the unregister calls there. Their action
        // strings must equal those used by the companion's intents.
        context?.let {
            val localBroadcastManager = LocalBroadcastManager.getInstance(it)

            // Register for activation requests and tab switches
            localBroadcastManager.registerReceiver(
                activationReceiver,
                IntentFilter("request_activation")
            )
            localBroadcastManager.registerReceiver(
                tabSwitchReceiver,
                IntentFilter("switch_tab")
            )
        }
    }

    override fun onStop() {
        super.onStop()

        context?.let {
            val localBroadcastManager = LocalBroadcastManager.getInstance(it)
            localBroadcastManager.unregisterReceiver(activationReceiver)
            localBroadcastManager.unregisterReceiver(tabSwitchReceiver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewPager = view.findViewById(R.id.view_pager)

        tabHolder = view.findViewById(R.id.tab_holder)
        servicesTab = view.findViewById(R.id.services)
        contactTab = view.findViewById(R.id.contact_us)
        kilidTab = view.findViewById(R.id.kilid)
        cardsTab = view.findViewById(R.id.cards)

        // region Initialize pager
        val fragmentManager = childFragmentManager
        mAdapter = MainPagerAdapter(fragmentManager)
        viewPager?.adapter = mAdapter
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        viewPager?.offscreenPageLimit = 3
        // Select view on page selected
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Page 2 marks both the contact and cards tabs, since both open it. For example,
            // position 2 selects those two tabs and clears services and kilid.
            override fun onPageSelected(position: Int) {
                servicesTab?.isSelected = (position == 0)
                contactTab?.isSelected = (position == 2)
                kilidTab?.isSelected = (position == 1)
                cardsTab?.isSelected = (position == 2)
            }
        })
        // endregion

        // region Add click listeners
        servicesTab?.setOnClickListener { viewPager?.setCurrentItem(0, false) }
        kilidTab?.setOnClickListener { viewPager?.setCurrentItem(1, false) }
        contactTab?.setOnClickListener { viewPager?.setCurrentItem(2, false) }
        cardsTab?.setOnClickListener { viewPager?.setCurrentItem(2, false) }
        // endregion

        val argumentsTab = arguments
        // Selection is also set by hand below because setCurrentItem on the page already shown
        // dispatches no onPageSelected. For example, "tab" 0 on a fresh pager would otherwise
        // leave no tab marked.
        if (argumentsTab != null && argumentsTab.containsKey("tab")) {
            val screenNotifTab = argumentsTab.getInt("tab")
            viewPager?.setCurrentItem(screenNotifTab, false)
            when (screenNotifTab) {
                0 -> {
                    servicesTab?.isSelected = true
                }
                1 -> {
                    kilidTab?.isSelected = true
                }
                2 -> {
                    contactTab?.isSelected = true
                    cardsTab?.isSelected = true
                }
            }
        }
        else {
            if ("ayande" == AppFlavor.Flavor.SHAHR.flavorName && !UserInfo.isActive) tabHolder?.hide()
            // Select page on start
            viewPager?.setCurrentItem(if (UserInfo.isActive) 1 else AppConfig.getDefaultTab())

            // Select tab on start
            if (UserInfo.isActive) {
                // An active user starts on page 1 with the kilid tab marked. Otherwise the pager
                // opens the configured default page, and services is marked only when that page is
                // 0.
                kilidTab?.isSelected = true
            }
            else {
                servicesTab?.isSelected = (viewPager?.currentItem ?: 0) == 0
            }
        }

        // With a single page there is nothing to switch to, so the tab row is hidden even if it
        // was left visible above.
        if (mAdapter.count == 1) {
            tabHolder?.hide()
        }

        // Back press listener
        addOnBackPressedCallback(viewLifecycleOwner) {
            handleBackPress()
        }

        requestNotificationPermission()
    }

    /**
     * For example, a press at 0 s shows the toast, and another before 2 s finishes the activity. A
     * second press at 3 s only shows the toast again.
     */
    fun handleBackPress() {
        if (exitPending) {
            baseActivity.finish()
        } else {
            exitPending = true
            Toast.makeText(context, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show()
            Handler().postDelayed({ exitPending = false }, 2000L)
        }
    }

    fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // When the system asks for a rationale, a dialog the user cannot cancel is shown
            // first, and the request starts when it is dismissed. Otherwise the request starts
            // directly, and nothing happens if the permission is already granted. The launcher
            // ignores the result either way.
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {

                val dialog = RationaleDialog(
                    title = getString(R.string.notif_permission_rationale, getString(R.string.app_name)),
                    onDismiss = { it ->
                        permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                    }
                )
                dialog.showNotCancelable(parentFragmentManager, notCancelable = true)
            } else {
                permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    companion object {
        /**
         * Builds the broadcast that tabSwitchReceiver expects, and only a tabId of 0, 1 or 2 has
         * any effect. The intent must be sent through LocalBroadcastManager, because the receivers
         * are registered there.
         */
        fun createSwitchTabIntent(tabId: Int): Intent {
            return Intent("switch_tab").putExtra("tab_id", tabId)
        }

        /**
         * Builds the broadcast for activationReceiver, which opens page 1 through the kilid tab.
         */
        fun createActivationIntent(): Intent {
            return Intent("request_activation")
        }
    }

}
