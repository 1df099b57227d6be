/*
 * Bottom sheet listing the required deposit ceremonies that have a matching request ceremony, each
 * paired with whether the given signers have signed it. Signers, deposit ceremonies and request
 * ceremonies arrive through the arguments bundle, put there by CeremoniesFactory, which
 * newInstance also reaches. onCreate filters and pairs them into ceremonies and moves signed
 * entries first. onViewCreated hands that list to a CeremoniesAdapter in a spaced RecyclerView and
 * wires the close button.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vc.videochat.R
import unnamed.CeremoniesAdapter
import unnamed.DepositCeremony
import unnamed.RequestCeremony
import unnamed.Signer
import unnamed.SpacingDecoration

class CeremoniesDialogFragment() : BottomSheetDialogFragment() {
    /**
     * Filled once in onCreate and passed as the same list object to the adapter; each Boolean is
     * the signed flag that SignerOrderComparator sorts on.
     */
    private val ceremonies = mutableListOf<Pair<DepositCeremony, Boolean>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each list may be absent. A null deposit list leaves ceremonies empty, and a null request
        // list drops every ceremony because no match can be found.
        val signers = requireArguments().getSerializable(SIGNERS) as ArrayList<Signer>?
        val depositCeremonies =
            requireArguments().getSerializable(DEPOSIT_CEREMONIES) as ArrayList<DepositCeremony>?
        val requestCeremonies =
            requireArguments().getSerializable(REQUEST_CEREMONIES) as ArrayList<RequestCeremony>?

        depositCeremonies?.let { deposits ->
            deposits.forEach { ceremony ->
                if (ceremony.isRequired()) {
                    // The request ceremony found serves only as a presence check. For example,
                    // required deposits with ceremonyIds 3 and 5 and requests with id 5 only give
                    // a single entry, for ceremony 5.
                    requestCeremonies?.find { it.id == ceremony.ceremonyId() }?.let {
                        ceremonies.add(Pair(
                            ceremony,
                            ceremony.isSignedBy(signers)
                        ))
                    }
                }
            }
        }

        // sortWith is stable, so signed pairs move ahead while each group keeps its input order;
        // for example, [A unsigned, B signed, C unsigned, D signed] becomes [B, D, A, C].
        ceremonies.sortWith(SignerOrderComparator(signers))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_ceremonies, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = CeremoniesAdapter(requireContext(), ceremonies)
        requireView().findViewById<RecyclerView>(R.id.ceremonies_list)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.ceremonies_list)!!
            .addItemDecoration(SpacingDecoration(requireContext(), R.dimen.divider))

        requireView().findViewById<ImageView>(R.id.close_button)!!.setOnClickListener {
            dismiss()
        }
    }

    class SignerOrderComparator(private val signers: ArrayList<Signer>?) :
        Comparator<Pair<DepositCeremony, Boolean>> {
        override fun compare(
            first: Pair<DepositCeremony, Boolean>,
            second: Pair<DepositCeremony, Boolean>
        ): Int {
            // Without signers every pair compares equal, so the list stays in input order.
            if (signers == null)
                return 0
            // Ceremonies signed by the signers come first; otherwise the order is kept.

            return when {
                first.second && second.second -> 0
                !first.second && !second.second -> 0
                first.second -> -1
                else -> 1
            }
        }
    }

    class CeremoniesFactory {
        fun newInstance(
            signers: List<Signer>?,
            depositCeremonies: List<DepositCeremony>?,
            requestCeremonies: List<RequestCeremony>?,
        ): CeremoniesDialogFragment {
            return CeremoniesDialogFragment().apply {
                // A null list is stored as null and read back as null in onCreate, which the
                // filtering there tolerates.
                arguments = bundleOf(
                    SIGNERS to signers,
                    DEPOSIT_CEREMONIES to depositCeremonies,
                    REQUEST_CEREMONIES to requestCeremonies
                )
            }
        }
    }

    companion object {

        val factory = CeremoniesFactory()

        fun newInstance(signers: List<Signer>?, depositCeremonies: List<DepositCeremony>?, requestCeremonies: List<RequestCeremony>?) =
            factory.newInstance(signers, depositCeremonies, requestCeremonies)
        const val SIGNERS = "SIGNERS_TAG"
        const val DEPOSIT_CEREMONIES = "DEPOSIT_CEREMONIES_TAG"
        const val REQUEST_CEREMONIES = "REQUEST_CEREMONIES_TAG"
    }
}
