package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ir.dradevo.kilid.R

/**
 * The bank answers 403 in two cases: the user's signature (device key) is not active, and then the
 * reply carries the block header; or the request came from where the bank does not serve (a VPN),
 * and then it does not. The second gets the forbidden dialog, which asks to turn the VPN off.
 */
object ForbiddenHandler {

    /** The header the bank adds to a 403 when the signature is not active. */
    const val BLOCK_HEADER = "X-Signature-Inactive"

    private const val DIALOG_TAG = "forbidden_dialog"

    /** Whether the header names of a reply include the block header (names are case-insensitive). */
    @JvmStatic
    fun hasBlockHeader(headerNames: Collection<String>?): Boolean =
        headerNames?.any { it.equals(BLOCK_HEADER, ignoreCase = true) } == true

    /** A 403 with the block header: the key is not activated. */
    @JvmStatic
    fun isNotActivated(headerNames: Collection<String>?): Boolean = hasBlockHeader(headerNames)

    /** Shows the forbidden dialog once: nothing happens while one is already showing. */
    @JvmStatic
    fun showDialog(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(DIALOG_TAG) != null || fragmentManager.isStateSaved) return
        ForbiddenDialog().show(fragmentManager, DIALOG_TAG)
    }

    @JvmStatic
    fun showForbiddenDialog(fragmentManager: FragmentManager) = showDialog(fragmentManager)

    class ForbiddenDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.vpn_turn_off_message)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                .create()
    }
}
