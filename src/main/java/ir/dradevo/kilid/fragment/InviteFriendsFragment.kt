/*
 * Shows the invitation code passed in the arguments and lets the user copy it to the clipboard or
 * share it as plain text. newInstance stores the code under "invite", and onViewCreated reads it
 * back to fill the button and wire both actions.
 */
package ir.dradevo.kilid.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import com.vc.videochat.R
import unnamed.AmountFormatter

/**
 * A simple [Fragment] subclass.
 * Use the [InviteFriendsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class InviteFriendsFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_invite_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view, R.string.invite_friends)
        // Read with a null default, so a missing key yields null instead of throwing.
        val invitationCode = requireArguments().getString("invite", null)
        view.findViewById<Button>(R.id.invitation_code_button).run {
            text = invitationCode
            // Tapping the code button copies the same code and shows a toast.
            setOnClickListener { copyInvitationCode(invitationCode, it) }
        }
        view.findViewById<View>(R.id.share_button).setOnClickListener {
            shareInvitationCode(invitationCode)
        }
    }

    private fun shareInvitationCode(code: String) {
        // An ACTION_SEND intent of type text/plain lets any app that accepts shared text receive
        // the message.
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        // The code is inserted into the share_invitation_code template to build the message.
        val shareBody = getString(R.string.share_invitation_code, code)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(sharingIntent)
    }

    private fun copyInvitationCode(code: String?, view: View) {
        AmountFormatter.copyToClipboardAndToast(requireContext(), code, R.string.invitation_code_copied)
    }

    companion object {
        fun newInstance(invitationCode: String): InviteFriendsFragment =
            InviteFriendsFragment().apply {
                arguments = bundleOf("invite" to invitationCode)
            }
    }
}
