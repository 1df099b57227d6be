/*
 * Shows one transaction's details from navigation args: the amount and balance, each followed by
 * the currency, plus the description and reference number. Pressing share hands the same share
 * information and currency back to the caller as a "SHARE_INFO" fragment result and closes the
 * sheet. The sheet does no sharing itself, so the host must listen for that result key to act on
 * it.
 */
package ir.dradevo.kilid.presentation.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import unnamed.StringResources as DetailsStringIds
import unnamed.FragmentMoreDetailsBottomSheetBinding
import unnamed.MoreDetailsBottomSheetArgs

class MoreDetailsBottomSheet : BaseBottomSheetDialogFragment() {

    companion object

    private var _binding: FragmentMoreDetailsBottomSheetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and throws outside that window.
     */
    private val binding get() = _binding!!

    private val args by navArgs<MoreDetailsBottomSheetArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMoreDetailsBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            title.text = getString(DetailsStringIds.more_details)
            // The value and currency are joined with a single space, so an amount of 1500 with
            // currency X shows as "1500 X". The same applies to the balance.
            amount.text = "${args.shareInformation.amount} ${args.currency}"
            balance.text = "${args.shareInformation.balance} ${args.currency}"
            description.text = args.shareInformation.description
            referenceNumber.text = args.shareInformation.referenceNumber

            shareButton.setOnClickListener(::onShareClick)
        }
    }

    private fun onShareClick(v: View) {
        // The result carries the original args object, so the listener reads exactly what was
        // displayed, under the "SHARE_INFORMATION" and "CURRENCY" keys.
        setFragmentResult(
            "SHARE_INFO", bundleOf(
                "SHARE_INFORMATION" to args.shareInformation,
                "CURRENCY" to args.currency,
            )
        )
        dismiss()
    }

}
