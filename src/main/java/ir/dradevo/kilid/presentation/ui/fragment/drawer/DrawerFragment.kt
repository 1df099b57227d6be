/*
 * Runs the side drawer: a menu list gated by sign activation and feature flags, and a header
 * showing the user's number(s), name, avatar and edit icon. refreshViews reads UserSession and
 * AppContext to fill the adapter and header. It runs once in onViewCreated and again on each local
 * "SIGN_ACTIVATED" broadcast received between onStart and onStop. Menu taps go through
 * onItemSelected, which navigates, starts a UserService request, or opens the lock dialog, and
 * then closes RootActivity's drawer. Request results come back through ResultCallback objects,
 * most of which check canUpdateUi before touching views.
 */
package ir.dradevo.kilid.presentation.ui.fragment.drawer

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import de.hdodenhof.circleimageview.CircleImageView
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.presentation.ui.activity.RootActivity
import ir.dradevo.kilid.presentation.ui.dialogs.ConfirmLockDialog
import ir.dradevo.kilid.presentation.ui.fragment.FavoriteDepositFragment
import ir.dradevo.kilid.presentation.ui.fragment.MainFragment
import ir.dradevo.kilid.presentation.ui.fragment.setting.DefaultAccountFragment
import ir.dradevo.kilid.presentation.ui.fragment.setting.LanguageSelectFragment
import ir.dradevo.kilid.presentation.ui.fragment.setting.PersonalizationFragment
import ir.dradevo.kilid.presentation.ui.fragment.setting.SetWebPasswordFragment
import ir.dradevo.kilid.presentation.ui.fragment.setting.UpdateFragment
import org.koin.android.ext.android.inject
import unnamed.ApiError
import unnamed.AppContext
import unnamed.AppLock
import unnamed.AppUtils
import unnamed.AvatarEditor
import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastHub
import unnamed.CifResult
import unnamed.DrawerAdapter
import com.squareup.picasso.Picasso as ImageLoader
import unnamed.InviteFriendsResult
import unnamed.PichakResult
import unnamed.ResultCallback
import unnamed.UserService
import unnamed.UserSession
import unnamed.hide
import unnamed.navController
import unnamed.setFormattedText
import unnamed.show

class DrawerFragment : BaseFragment(), DrawerAdapter.Listener {

    /**
     * Koin's inject returns a lazy delegate, so the UserService is resolved on first use rather
     * than at construction.
     */
    val viewModel by inject<UserService>()
    /**
     * One adapter lives as long as the fragment instance, with this fragment as its listener, and
     * a recreated view gets the same instance attached again.
     */
    val drawerAdapter by lazy { DrawerAdapter(this) }
    /**
     * refreshViews calls requireView, so this receiver is only registered from onStart to onStop,
     * while a view exists.
     */
    private val signActivatedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshViews()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only inflates here; the adapter and header are wired in onViewCreated.
        return inflater.inflate(R.layout.fragment_siden, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is attached before refreshViews gives it items, so the first list appears
        // without a second attach.
        requireView().findViewById<RecyclerView>(R.id.rcDrawer)
            .setAdapter(drawerAdapter)
        refreshViews()
    }

    /**
     * Every branch, including the empty else, falls through to closeDrawer, whose `as` cast throws
     * unless the host activity is a RootActivity.
     */
    override fun onItemSelected(id: DrawerAdapter.MenuId) {
        when (id) {
            DrawerAdapter.MenuId.CUSTOMIZATION -> navigateTo(PersonalizationFragment())
            DrawerAdapter.MenuId.MESSAGES -> navigateTo(MessagesFragment())
            DrawerAdapter.MenuId.WEB_PASSWORD -> navigateTo(SetWebPasswordFragment())
            DrawerAdapter.MenuId.DEFAULT_ACCOUNT_SETTING -> {
                navigateTo(DefaultAccountFragment())
            }

            // KILID_WEB and SETTING use navigation-graph actions, while the other destinations go
            // through navigateTo.
            DrawerAdapter.MenuId.KILID_WEB -> {
                navController().navigate(R.id.action_from_drawer_to_webPageFragment)
            }

            DrawerAdapter.MenuId.EXIT -> confirmExit()
            DrawerAdapter.MenuId.UPDATE -> {
                navigateTo(UpdateFragment())
            }

            DrawerAdapter.MenuId.SETTING -> {
                navController().navigate(R.id.action_from_drawer_to_setting)
            }

            DrawerAdapter.MenuId.LANGUAGE -> {
                navigateTo(LanguageSelectFragment())
            }

            DrawerAdapter.MenuId.FAVORITES -> {
                navigateTo(FavoriteDepositFragment.newInstance())
            }

            DrawerAdapter.MenuId.INVITE_FRIENDS -> {
                // inviteFriends and openPichak only start a request, so the drawer closes right
                // away while loading is shown.
                inviteFriends()
            }

            DrawerAdapter.MenuId.CARD_ACTIVATION -> {
                navigateTo(CardActivationFragment())
            }

            DrawerAdapter.MenuId.PICHAK -> openPichak()
            DrawerAdapter.MenuId.SIGN_OUT -> authHandler().signOut()
            DrawerAdapter.MenuId.CALL_CENTER -> navigateTo(
                AppContext.instance().callCenterFragment()
            )

            else -> {}
        }
        (activity as RootActivity).closeDrawer()
    }

    /**
     * KILID_WEB always comes first. When sign is activated the rest follow in this order, each
     * gated by its own flag except SETTING; otherwise SIGN_OUT follows.
     */
    fun buildMenuItems(): List<DrawerAdapter.MenuItem> {
        val list = mutableListOf(
            DrawerAdapter.MenuItem(DrawerAdapter.MenuId.KILID_WEB, R.drawable.ic_browser, R.string.kilid_web)
        )
        // Example: sign activated with only the Pichak and messages flags on gives KILID_WEB,
        // PICHAK, SETTING, MESSAGES.
        if (UserSession.isSignActivated()) {
            if (AppContext.isCardActivationEnabled()) {
                list.add(
                    DrawerAdapter.MenuItem(DrawerAdapter.MenuId.CARD_ACTIVATION, R.drawable.outline_ic_card, R.string.activate_card)
                )
            }
            if (AppContext.isPichakEnabled()) {
                list.add(
                    DrawerAdapter.MenuItem(DrawerAdapter.MenuId.PICHAK, R.drawable.ic_pishak, R.string.e_invoice)
                )
            }
            if (AppContext.isInviteFriendsEnabled()) {
                list.add(
                    DrawerAdapter.MenuItem(DrawerAdapter.MenuId.INVITE_FRIENDS, R.drawable.ic_invite_friends, R.string.invite_friends)
                )
            }

            if (AppContext.isCallCenterEnabled()) {
                list.add(DrawerAdapter.MenuItem(DrawerAdapter.MenuId.CALL_CENTER, R.drawable.ic_call_center, R.string.call_center))
            }

            list.add(DrawerAdapter.MenuItem(DrawerAdapter.MenuId.SETTING, R.drawable.ic_setting, R.string.setting))
            if (AppContext.isMessagesEnabled()) {
                list.add(DrawerAdapter.MenuItem(DrawerAdapter.MenuId.MESSAGES, R.drawable.ic_message, R.string.messages))
            }
            if (AppContext.isExitEnabled()) {
                list.add(DrawerAdapter.MenuItem(DrawerAdapter.MenuId.EXIT, R.drawable.ic_power, R.string.exit))
            }
        } else {
            // SIGN_OUT is the only item built with a fourth argument, a color resource.
            list.add(DrawerAdapter.MenuItem(DrawerAdapter.MenuId.SIGN_OUT, R.drawable.ic_logout, R.string.sign_out, R.color.vakil_red))
        }
        return list
    }

    /**
     * Choosing the dialog's confirm action sets AppLock to locked before starting the lock screen.
     * The screen is started from the activity, with request code 13 and a "type" extra of 13, so
     * the result goes to the activity's onActivityResult and not to this fragment.
     */
    fun confirmExit() {
        val dialog = ConfirmLockDialog()
        // The dialog is shown with an empty tag, and its listener is attached only after show is
        // called.
        dialog.show(parentFragmentManager, "")
        dialog.setOnConfirmListener(object : ConfirmLockDialog.OnConfirmListener {
            override fun onConfirm() {
                AppLock.getInstance().setLocked(true)
                val intent = AppUtils.createLockIntent(requireContext())
                intent.putExtra("type", 13)
                activity?.startActivityForResult(intent, 13)
            }
        })
    }

    /**
     * Does nothing when getCif() is null; otherwise it makes the cif button visible before setting
     * its text.
     */
    fun showPhoneNumbers() {
        UserSession.getCif()
            ?.let {
                requireView().findViewById<MaterialButton>(R.id.cif)
                    .show()
                // Example: "111,222" becomes "\n1) 111\n2) 222" and is formatted into
                // R.string.numbers, while a lone "111" goes into R.string.number unchanged.
                if (it.contains(",")) {
                    // One numbered line per comma-separated entry
                    val string = it.split(",").withIndex()
                        .fold(StringBuilder()) { sb, (index, str) ->
                            sb.append("\n${index + 1}) $str")
                        }
                        .toString()
                    requireView().findViewById<MaterialButton>(R.id.cif)
                        .setFormattedText(R.string.numbers, string)
                } else {
                    requireView().findViewById<MaterialButton>(R.id.cif)
                        .setFormattedText(R.string.number, it)
                }
            }
    }

    /**
     * A null result, or a null inviteText, hides loading and shows R.string.isTryAgain instead of
     * navigating.
     */
    fun inviteFriends() {
        showLoading()
        viewModel.fetchInviteInfo(object : ResultCallback<InviteFriendsResult> {
            override fun onSuccess(rs: InviteFriendsResult?) {
                if (!canUpdateUi()) return
                hideLoading()
                rs?.inviteText()?.let {
                    navigateTo(InviteFriendsFragment.newInstance(it))
                } ?: showMessage(R.string.isTryAgain)
            }

            override fun onFailure(e: ApiError?) {
                // The qualified this is needed because, inside the anonymous callback, a bare
                // handleError would be looked up on the callback object first.
                this@DrawerFragment.handleError(e)
            }
        })
    }

    /**
     * A null result or a null url hides loading and then does nothing more.
     */
    fun openPichak() {
        showLoading()
        viewModel.fetchPichakInfo(object : ResultCallback<PichakResult> {
            override fun onSuccess(rs: PichakResult?) {
                hideLoading()
                rs?.let {
                    it.url()?.let { url ->
                        navigateTo(PichakWebFragment.newInstance(url))
                    }
                }
            }

            override fun onFailure(e: ApiError?) {
                this@DrawerFragment.handleError(e)
            }
        })

    }

    @SuppressLint("ResourceType")
    fun refreshViews() {
        // The menu is rebuilt on every call, so changes to sign state or feature flags show up at
        // the next refresh.
        drawerAdapter.setItems(buildMenuItems())

        requireView().findViewById<MaterialButton>(R.id.cif)
            .setOnClickListener {
                // Sign state is read when the button is clicked, not when the listener is set.
                // Signed users copy the CIF to the clipboard; others get a local sign broadcast
                // and the drawer closes.
                if (UserSession.isSignActivated() == true) {
                    AppUtils.copyToClipboard(context, UserSession.getCif(), R.string.call)
                } else {
                    context?.let {
                        BroadcastHub.getInstance(it).sendBroadcast(MainFragment.createSignIntent())
                        (activity as RootActivity).closeDrawer()
                    }
                }
            }


        // A non-blank CIF is shown from the session. A null CIF and a blank CIF are handled alike:
        // if sign is active it is fetched from the server, otherwise the button reads
        // R.string.install_service.
        UserSession.getCif()?.let {
            if (it.isNotBlank()) {
                showPhoneNumbers()
            } else {
                if (UserSession.isSignActivated()) {
                    fetchPhoneNumbers()
                } else {
                    requireView().findViewById<MaterialButton>(R.id.cif)
                        .setText(R.string.install_service)
                }
            }
        } ?: run {
            if (UserSession.isSignActivated()) {
                fetchPhoneNumbers()
            } else {
                requireView().findViewById<MaterialButton>(R.id.cif)
                    .setText(R.string.install_service)
            }
        }

        // The header shows getDisplayName() unless both getFirstName() and getLastName() are null
        // or blank; in that case it falls back to getUsername(). The inner lambda's parameter
        // holds the getLastName() value.
        UserSession.getFirstName().let {
            if (it.isNullOrBlank()) {
                UserSession.getLastName().let { phoneNumber ->
                    if (phoneNumber.isNullOrBlank()) {
                        requireView().findViewById<TextView>(R.id.text_username)
                            .setText(UserSession.getUsername())
                    } else {
                        requireView().findViewById<TextView>(R.id.text_username)
                            .setText(UserSession.getDisplayName())
                    }
                }
            } else {
                requireView().findViewById<TextView>(R.id.text_username)
                    .setText(UserSession.getDisplayName())
            }
        }

        // The container is set visible on every refresh, whatever the avatar state.
        requireView().findViewById<FrameLayout>(R.id.image_container).visibility = View.VISIBLE
        UserSession.getAvatarPath().let {
            // A non-blank avatar path is loaded through imageUrl(path, 128) and fitted to
            // image_user; otherwise the ic_user placeholder is set, which replaces any earlier
            // image.
            if (!it.isNullOrBlank()) {
                ImageLoader.get().load(
                    AppContext.instance().imageUrl(it, 128)
                )
                    .fit().into(requireView().findViewById<CircleImageView>(R.id.image_user))
            } else {
                requireView().findViewById<CircleImageView>(R.id.image_user)
                    .setImageResource(R.drawable.ic_user)
            }
        }

        requireView().findViewById<ImageView>(R.id.image_edit_user)
            .visibility = if (AppContext.instance().isProfileEditEnabled() && UserSession.isSignActivated()) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        if (AppContext.instance().isProfileEditEnabled()) {
            requireView().findViewById<ImageView>(R.id.image_edit_user)
                .setOnClickListener {
                    AvatarEditor(this).open()
                }
        }
    }

    /**
     * Unlike inviteFriends and openPichak, this runs without a loading indicator. Success with a
     * blank CIF leaves the button as it was.
     */
    fun fetchPhoneNumbers() {
        viewModel.fetchCif(object : ResultCallback<CifResult> {
            override fun onSuccess(rs: CifResult) {
                // The CIF is stored before the canUpdateUi check, so it is kept for the next
                // refreshViews even when the view is gone.
                UserSession.setCif(rs.cif())
                if (!canUpdateUi()) return
                UserSession.getCif()?.let {
                    if (it.isNotBlank()) {
                        showPhoneNumbers()
                    }
                }
            }

            override fun onFailure(e: ApiError) {
                if (!canUpdateUi()) return
                // On failure the cif button is hidden rather than left showing the install text.
                requireView().findViewById<MaterialButton>(R.id.cif)
                    .hide()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Registration here and unregistration in onStop pair up, so the receiver is never
        // registered twice for one start.
        BroadcastHub.getInstance(requireContext())
            .registerReceiver(signActivatedReceiver, IntentFilter("SIGN_ACTIVATED"))
    }

    override fun onStop() {
        super.onStop()
        // context?.let skips unregistering if the fragment is already detached.
        context?.let { BroadcastHub.getInstance(it).unregisterReceiver(signActivatedReceiver) }
    }
}
