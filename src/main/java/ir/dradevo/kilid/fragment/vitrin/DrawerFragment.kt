/*
 * Drives a navigation drawer. It builds the menu entries from sign-in state and feature flags,
 * hands them to a DrawerAdapter, and sends each tapped entry to a fragment, a navigator action, an
 * exit dialog or a service call. refreshDrawer is the central step. It runs once the view exists,
 * and again whenever a local "SIGN_ACTIVATED" broadcast arrives between onStart and onStop. Each
 * run rebuilds the menu, sign button, name, avatar and photo button from LockPrefs. A photo picked
 * through PhotoPicker comes back in onActivityResult, is uploaded, and is then drawn from the
 * local file.
 */
package ir.dradevo.kilid.fragment.vitrin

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

import ir.dradevo.kilid.activity.RootActivity
import ir.dradevo.kilid.dialogs.ConfirmLockDialog
import ir.dradevo.kilid.fragment.BaseFragment
import ir.dradevo.kilid.fragment.DefaultAccountFragment
import ir.dradevo.kilid.fragment.FavoritesFragment
import ir.dradevo.kilid.fragment.InviteFriendsFragment
import ir.dradevo.kilid.fragment.KilidWebFragment
import ir.dradevo.kilid.fragment.LanguageSelectFragment
import ir.dradevo.kilid.fragment.MainFragment
import ir.dradevo.kilid.fragment.MessagesFragment
import ir.dradevo.kilid.fragment.PersonalizationFragment
import ir.dradevo.kilid.fragment.PichakWebFragment
import ir.dradevo.kilid.fragment.SetWebPasswordFragment
import ir.dradevo.kilid.fragment.SettingFragment
import ir.dradevo.kilid.fragment.UpdateFragment
import ir.dradevo.kilid.lock.AppLockActivity
import ir.dradevo.kilid.presentation.ui.fragment.CardActivationFragment

import java.io.File

import unnamed.AmountFormatter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.DrawerAdapter
import com.squareup.picasso.Callback as ImageLoadCallback
import com.squareup.picasso.Picasso as ImageLoader
import unnamed.InviteResponse
import unnamed.LockManager
import unnamed.LockPrefs
import unnamed.PhotoPicker
import unnamed.PichakResponse
import unnamed.ProfileResult
import unnamed.ResultCallback
import unnamed.ServiceError
import unnamed.SessionManager
import unnamed.hide
import unnamed.setText
import unnamed.show

class DrawerFragment : BaseFragment(), DrawerAdapter.OnMenuItemClickListener {

    /**
     * Resolved only on first access. loadProfile, openInviteFriends and openPichak fetch the user
     * service straight from the navigator, so in this class only the avatar upload in
     * onActivityResult goes through this field.
     */
    val userService by lazy { getNavigator().getServiceProvider().getUserService() }
    /**
     * The fragment passes itself as the click listener. Being lazy, the same adapter instance is
     * reused by every refreshDrawer call, which only swaps its items.
     */
    val drawerAdapter by lazy { DrawerAdapter(this) }

    /**
     * Each listed id maps to one action, and ids not listed fall into the empty else branch. In
     * every case, else included, the drawer is then closed through a cast of the host activity to
     * RootActivity, so this fragment must be hosted by a RootActivity.
     */
    override fun onMenuItemClick(id: DrawerAdapter.MenuItemId) {
        when (id) {
            DrawerAdapter.MenuItemId.CHANGE_PASSWORD -> {
                getNavigator().changePassword()
            }
            DrawerAdapter.MenuItemId.MESSAGES -> {
                openFragment(MessagesFragment())
            }
            DrawerAdapter.MenuItemId.DEFAULT_ACCOUNT_SETTING -> {
                openFragment(DefaultAccountFragment())
            }
            DrawerAdapter.MenuItemId.WEB_PASSWORD -> {
                openFragment(SetWebPasswordFragment())
            }
            DrawerAdapter.MenuItemId.KILID_WEB -> {
                openFragment(KilidWebFragment())
            }
            DrawerAdapter.MenuItemId.FAVORITES -> {
                openFragment(FavoritesFragment.newInstance())
            }
            DrawerAdapter.MenuItemId.CUSTOMIZATION -> {
                openFragment(PersonalizationFragment())
            }
            DrawerAdapter.MenuItemId.UPDATE -> {
                openFragment(UpdateFragment())
            }
            DrawerAdapter.MenuItemId.SIGN_OUT -> {
                getNavigator().signOut()
            }
            DrawerAdapter.MenuItemId.LANGUAGE -> {
                openFragment(LanguageSelectFragment())
            }

            DrawerAdapter.MenuItemId.SETTING -> {
                openFragment(SettingFragment())
            }
            DrawerAdapter.MenuItemId.EXIT -> {
                showExitDialog()
            }
            DrawerAdapter.MenuItemId.CALL_CENTER -> {
                // The call-center screen is supplied by the SessionManager singleton rather than
                // being constructed here like the other fragments.
                openFragment(SessionManager.getInstance().getCallCenterFragment())
            }

            DrawerAdapter.MenuItemId.INVITE_FRIENDS -> {
                openInviteFriends()
            }
            DrawerAdapter.MenuItemId.CARD_ACTIVATION -> {
                openFragment(CardActivationFragment())
            }
            DrawerAdapter.MenuItemId.PICHAK -> {
                openPichak()
            }
            else -> {
            }
        }
        (activity as RootActivity).closeDrawer()
    }

    /**
     * When signed in, the button shows the stored codes in an alert. Otherwise it asks
     * MainFragment to start sign-in through a local broadcast and closes the drawer.
     */
    private fun onSignButtonClick(view: View) {
        if (LockPrefs.isSignedIn()) {
            AmountFormatter.showAlert(context, LockPrefs.getCodes(), 2131886356)
        } else {
            // If the fragment has no context, for example after detaching, nothing is sent and the
            // drawer stays open.
            context?.let {
                LocalBroadcastManager.getInstance(it)
                    .sendBroadcast(MainFragment.newSignInIntent())
                (activity as RootActivity).closeDrawer()
            }
        }
    }

    private fun onPhotoButtonClick(view: View) {
        // The picker is started with this fragment, so its result is delivered to onActivityResult
        // below.
        PhotoPicker(this).pickPhoto()
    }

    fun loadProfile() {
        getNavigator().getServiceProvider().getUserService().getProfile(object : ResultCallback<ProfileResult> {
            override fun onSuccess(result: ProfileResult) {
                LockPrefs.setCodes(result.codes)
                // Codes are saved before the view check, so a response that arrives after the view
                // is destroyed still updates LockPrefs; only the UI work is skipped.
                if (view == null) return
                val codes = LockPrefs.getCodes()
                // The stored value is re-read rather than using result.codes directly, and codes
                // are shown only when that value is non-blank.
                if (!codes.isNullOrBlank()) {
                    showCodes()
                }
            }

            override fun onFailure(error: ServiceError) {
                if (view == null) return
                // On failure the sign button is hidden entirely rather than left with its previous
                // text.
                requireView().findViewById<View>(ir.dradevo.kilid.R.id.btnSign).hide()
            }
        })
    }

    /**
     * Does nothing when no codes are stored. Codes are comma-separated: "A,B" becomes "\n1) A\n2)
     * B" with the plural string resource. A single code without a comma uses the other resource
     * with the raw code as its argument.
     */
    fun showCodes() {
        val codes = LockPrefs.getCodes()
        if (codes != null) {
            val layoutProgressLoadProfile =
                requireView().findViewById<View>(ir.dradevo.kilid.R.id.btnSign)
            layoutProgressLoadProfile.show()

            if (codes.contains(",")) {
                val request = StringBuilder()
                // Kotlin split keeps empty pieces, so "A," yields two entries and the text "\n1)
                // A\n2) ". Every entry, the first included, starts with a newline.
                val split = codes.split(",")
                for ((index, s) in split.withIndex()) {
                    request.append("\n").append(index + 1).append(") ").append(s)
                }

                val t = request.toString()
                requireView().findViewById<TextView>(ir.dradevo.kilid.R.id.btnSign)
                    .setText(2131887209, t)
            } else {
                requireView().findViewById<TextView>(ir.dradevo.kilid.R.id.btnSign)
                    .setText(2131887208, codes)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached here; the container only supplies layout parameters, and the
        // fragment manager adds the view itself.
        return inflater.inflate(
            2131492979, container,
            false
        )
    }

    /**
     * Any broadcast matching the filter triggers a full rebuild. refreshDrawer calls requireView,
     * so this relies on the receiver being registered only between onStart and onStop, while a
     * view exists.
     */
    val signReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshDrawer()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration here is paired with the unregister call in onStop, so broadcasts sent while
        // the fragment is stopped are not received.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(signReceiver, IntentFilter("SIGN_ACTIVATED"))
    }

    override fun onStop() {
        super.onStop()
        context?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(signReceiver)
        }
    }

    /**
     * The adapter is attached before refreshDrawer so that setItems fills a list that is already
     * shown. The balance text is set only here and is not updated by the sign broadcast.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(ir.dradevo.kilid.R.id.rcDrawer)
            .setAdapter(drawerAdapter)
        refreshDrawer()
        requireView().findViewById<TextView>(ir.dradevo.kilid.R.id.txtBalance)
            .setText(AmountFormatter.formatBalance())
    }

    /**
     * KILID_WEB is always first. When signed in, the flag-gated items follow in a fixed order:
     * card activation, Pichak, invite, call center, then SETTING and MESSAGES always, then EXIT if
     * enabled. When signed out, SIGN_OUT follows KILID_WEB.
     */
    fun buildMenuItems(): MutableList<DrawerAdapter.MenuItem> {
        // Worked example: signed in, with all four optional flags on and exit off, the list has
        // seven entries: KILID_WEB, CARD_ACTIVATION, PICHAK, INVITE_FRIENDS, CALL_CENTER, SETTING,
        // MESSAGES. Signed out, it always has exactly two.
        val menuItems = mutableListOf(
            DrawerAdapter.MenuItem(
                DrawerAdapter.MenuItemId.KILID_WEB,
                2131231054,
                2131886550
            )
        )
        if (LockPrefs.isSignedIn()) {
            if (SessionManager.isCardActivationEnabled()) {
                menuItems.add(
                    DrawerAdapter.MenuItem(
                        DrawerAdapter.MenuItemId.CARD_ACTIVATION,
                        2131230952,
                        2131886122
                    )
                )
            }
            if (SessionManager.isPichakEnabled()) {
                menuItems.add(
                    DrawerAdapter.MenuItem(
                        DrawerAdapter.MenuItemId.PICHAK,
                        2131230992,
                        2131886562
                    )
                )
            }
            if (SessionManager.isInviteFriendsEnabled()) {
                menuItems.add(
                    DrawerAdapter.MenuItem(
                        DrawerAdapter.MenuItemId.INVITE_FRIENDS,
                        2131231208,
                        2131886758
                    )
                )
            }
            if (SessionManager.isCallCenterEnabled()) {
                menuItems.add(
                    DrawerAdapter.MenuItem(
                        DrawerAdapter.MenuItemId.CALL_CENTER,
                        2131230941,
                        2131886230
                    )
                )
            }
            menuItems.add(
                DrawerAdapter.MenuItem(
                    DrawerAdapter.MenuItemId.SETTING,
                    2131231209,
                    2131887392
                )
            )
            menuItems.add(
                DrawerAdapter.MenuItem(
                    DrawerAdapter.MenuItemId.MESSAGES,
                    2131231056,
                    2131886876
                )
            )
            if (SessionManager.isExitEnabled()) {
                menuItems.add(
                    DrawerAdapter.MenuItem(
                        DrawerAdapter.MenuItemId.EXIT,
                        2131231226,
                        2131886582
                    )
                )
            }
        } else {
            // Unlike the other entries, this one passes a fourth resource argument to MenuItem.
            menuItems.add(DrawerAdapter.MenuItem(
                DrawerAdapter.MenuItemId.SIGN_OUT,
                2131231001,
                2131887523,
                2131100042
            ))
        }
        return menuItems
    }

    /**
     * Rebuilds everything from the current LockPrefs and SessionManager state on every call, so
     * repeated calls from onViewCreated and the broadcast receiver produce the same result for the
     * same state.
     */
    @SuppressLint("ResourceType")
    fun refreshDrawer() {
        drawerAdapter.setItems(buildMenuItems())
        requireView().findViewById<MaterialButton>(ir.dradevo.kilid.R.id.btnSign)
            .setOnClickListener { onSignButtonClick(it) }

        // Three cases set the sign button. Non-blank stored codes are shown at once. A signed-in
        // user with no codes triggers loadProfile, which fills them asynchronously. A signed-out
        // user gets a fixed label.
        val codes = LockPrefs.getCodes()
        if (!codes.isNullOrBlank()) {
            showCodes()
        } else if (LockPrefs.isSignedIn()) {
            loadProfile()
        } else {
            requireView().findViewById<MaterialButton>(ir.dradevo.kilid.R.id.btnSign)
                .setText(2131886549)
        }

        when {
            // Both name branches show getFullName, so the full name appears when either part is
            // non-blank, and the mobile number is shown only when both are blank or null.
            !LockPrefs.getFirstName().isNullOrBlank() -> {
                requireView().findViewById<TextView>(ir.dradevo.kilid.R.id.txtFullName)
                    .text = LockPrefs.getFullName()
            }
            !LockPrefs.getLastName().isNullOrBlank() -> {
                requireView().findViewById<TextView>(ir.dradevo.kilid.R.id.txtFullName)
                    .text = LockPrefs.getFullName()
            }
            else -> {
                requireView().findViewById<TextView>(ir.dradevo.kilid.R.id.txtFullName)
                    .text =
                    LockPrefs.getMobile()
            }
        }

        requireView().findViewById<FrameLayout>(ir.dradevo.kilid.R.id.pnlProfileInfo)
            .visibility = View.VISIBLE

        val avatarUrl = LockPrefs.getAvatar()
        // A stored avatar value is turned into a URL by SessionManager at size 128 and scaled to
        // fit the view. Without one, a bundled drawable is shown.
        if (!avatarUrl.isNullOrBlank()) {
            ImageLoader
                .get()
                .load(SessionManager.getInstance().getImageUrl(avatarUrl, 128)).fit()
                .into(requireView().findViewById(ir.dradevo.kilid.R.id.imgAvatar))
        } else {
            requireView().findViewById<CircleImageView>(ir.dradevo.kilid.R.id.imgAvatar)
                .setImageResource(2131230828)
        }

        // INVISIBLE rather than GONE keeps the button's layout space. It is visible only when
        // upload is enabled and the user is signed in.
        requireView().findViewById<ImageView>(ir.dradevo.kilid.R.id.btnPhoto)
            .visibility = if (SessionManager.getInstance().isPhotoUploadEnabled() && LockPrefs.isSignedIn()) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        // The click listener is attached whenever upload is enabled, whether or not the user is
        // signed in; visibility alone decides whether it can be tapped.
        if (SessionManager.getInstance().isPhotoUploadEnabled()) {
            requireView().findViewById<ImageView>(ir.dradevo.kilid.R.id.btnPhoto)
                .setOnClickListener {
                    onPhotoButtonClick(it)
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // PhotoPicker yields a path only for a picked-photo result. Every other result, including
        // a cancelled pick, goes on to the superclass.
        val path = PhotoPicker.getResultPath(requestCode, resultCode, data)
        if (path != null) {
            userService.uploadAvatar(context, path, AvatarResultCallback(path, this))
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun openInviteFriends() {
        // A loading indicator is shown first. Success calls closersnackbar before navigating or
        // showing a message, and failure is handed to onFail.
        showLoading()
        getNavigator().getServiceProvider()
            .getUserService()
            .getInviteLink(object : ResultCallback<InviteResponse> {
                override fun onSuccess(xd: InviteResponse?) {
                    // A response arriving after the fragment left its activity is dropped before
                    // any UI work.
                    if (!checkFragmentAttachedToActivity()) {
                        return
                    }
                    closersnackbar()
                    val v = xd?.link
                    // A null response and a response with a null link are treated the same way:
                    // the message resource is shown instead of the invite screen.
                    if (null != v) openFragment(
                        InviteFriendsFragment.newInstance(v)
                    )
                    else {
                        showMessage(
                            2131886363
                        )
                    }
                }

                override fun onFailure(e: ServiceError) {
                    onFail(e)
                }
            })
    }

    fun openPichak() {
        showLoading()
        getNavigator().getServiceProvider()
            .getUserService().getPichakUrl(
                object : ResultCallback<PichakResponse> {
                    // Only a non-null URL opens the web fragment; otherwise a message is shown.
                    override fun onSuccess(result: PichakResponse?) {
                        // Unlike openInviteFriends, this callback does not check that the fragment
                        // is still attached before updating the UI.
                        val uri = result?.url
                        if (null != uri) {
                            closersnackbar()
                            openFragment(
                                PichakWebFragment
                                    .newInstance(uri)
                            )
                        } else {
                            closersnackbar()
                            showMessage(2131886363)
                        }
                    }

                    override fun onFailure(e: ServiceError) {
                        onFail(e)
                    }
                })
    }

    /**
     * The dialog is shown before its listener is set. On confirm, LockManager is marked locked and
     * AppLockActivity is launched from the host activity with extra "type" 13 and request code 13,
     * so the result goes to that activity and not to this fragment's onActivityResult.
     */
    fun showExitDialog() {
        val confirmDialog =
            ConfirmLockDialog()
        confirmDialog.show(parentFragmentManager, "")
        confirmDialog.setLockListener(object :
            ConfirmLockDialog.LockConfirmListener {
            override fun onConfirm() {
                LockManager.getInstance()
                    .setLocked(true)
                val appLockIntent =
                    Intent(context, AppLockActivity::class.java)
                appLockIntent.putExtra(
                    "type", 13
                )
                activity?.startActivityForResult(
                    appLockIntent,
                    13
                )
            }
        })
    }

    /**
     * Keeps the path of the picked file so that, after a successful upload, the avatar is drawn
     * from the local file instead of being downloaded. The server's avatar value is saved to
     * LockPrefs for later refreshDrawer calls.
     */
    private class AvatarResultCallback(
        private val path: String,
        private val fragment: DrawerFragment
    ) :
        ResultCallback<ProfileResult> {
        override fun onSuccess(result: ProfileResult) {
            LockPrefs.setAvatar(
                result.avatar
            )
            // The placeholder shows while the file loads, and load errors are reported through
            // AvatarErrorCallback.
            ImageLoader.get()
                .load(File(path))
                .placeholder(2131230826)
                .fit()
                .into(
                    fragment.requireView().findViewById(ir.dradevo.kilid.R.id.imgAvatar),
                    AvatarErrorCallback(fragment)
                )
        }

        override fun onFailure(e: ServiceError) {
            fragment.onFail(e)
        }

        /**
         * Only errors produce feedback, a message on the fragment; a successful load needs no
         * further action because the image is already in the view.
         */
        private class AvatarErrorCallback(private val fragment: DrawerFragment) : ImageLoadCallback {
            override fun onError(e: Exception) {
                fragment.showMessage(2131886578)
            }

            override fun onSuccess() {
            }
        }
    }
}
