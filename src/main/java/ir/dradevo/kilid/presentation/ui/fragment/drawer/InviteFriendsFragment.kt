/*
 * Shows the invitation code passed in navigation arguments on a button. Tapping the button copies
 * the code to the clipboard, and the share view sends it as plain text through an ACTION_SEND
 * intent. The code is read once in onViewCreated and captured by both click listeners.
 */
package ir.dradevo.kilid.presentation.ui.fragment.drawer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.AppUtils
import unnamed.InviteFriendsFragmentArgs
import unnamed.LayoutResources
import unnamed.StringResources
import unnamed.UiResourceIds

class InviteFriendsFragment : BaseFragment() {

    /**
     * Despite its name, this holds the navigation arguments, not a view model. Only invitationCode
     * is read from it.
     */
    private val viewModel by navArgs<InviteFriendsFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(LayoutResources.fragment_invite_friends, container, false)

    private fun onCopyButtonClick(invitationCode: String) {
        AppUtils.copyToClipboard(requireContext(), invitationCode, StringResources.invitation_code_copied)
    }

    private fun onShareButtonClick(invitationCode: String) {
        shareInvitationCode(invitationCode)
    }

    /**
     * Formats the code into the share string resource and starts a plain-text send intent with it
     * as EXTRA_TEXT.
     */
    fun shareInvitationCode(code: String) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            val content = getString(StringResources.share_invitation_code, code)
            putExtra(Intent.EXTRA_TEXT, content)
        }
        startActivity(sendIntent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(view, StringResources.invite_friends_to_ayandeh)
        val invitationCode = viewModel.invitationCode

        // The !! throws if the inflated layout lacks this id.
        val inviteButton = view.findViewById<Button>(UiResourceIds.invite)!!
        inviteButton.text = invitationCode
        inviteButton.setOnClickListener {
            onCopyButtonClick(invitationCode)
        }
        // The same captured code is shared that was shown and copied.
        view.findViewById<View>(UiResourceIds.share)!!.setOnClickListener {
            onShareButtonClick(invitationCode)
        }
    }

    companion object
}
