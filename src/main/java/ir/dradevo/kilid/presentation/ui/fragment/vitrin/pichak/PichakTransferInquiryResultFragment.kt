/*
 * Result screen for a cheque transfer inquiry. Its only button confirms and moves on to cheque
 * registration. It builds PichakRegisterArgs from the cheque fields in its arguments and from an
 * account number chosen among the user's accounts, then passes the action along. No secondary
 * button is shown, since the base default is null, and the guide page is fixed.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak

import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.pichak.registercheque.register.PichakRegisterArgs
import unnamed.StringResources
import androidx.core.os.bundleOf
import ir.dradevo.kilid.common.domain.model.PichakAction
import ir.dradevo.kilid.model.InquiryKeyValue
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import org.koin.android.ext.android.inject
import unnamed.AccountStore

class PichakTransferInquiryResultFragment : PichakInquiryResultBaseFragment() {

    private val cif: String by lazy { requireArguments().getSerializable("CIF") as String }
    private val sayyadId: String by lazy { requireArguments().getSerializable("SAYYAD") as String }
    /**
     * The defaults apply when a key is absent. newInstance sets none of these keys, so on that
     * route amount is "0" and the other fields are empty strings.
     */
    val amount: String by lazy { requireArguments().getString("AMOUNT", "0") }
    val cifType: String by lazy { requireArguments().getString("CIF_TYPE", "") }
    val chequeSerial: String by lazy { requireArguments().getString("CHEQUE_SERIAL", "") }
    val chequeSeries: String by lazy { requireArguments().getString("CHEQUE_SERIES", "") }
    val chequeType: String by lazy { requireArguments().getString("CHEQUE_TYPE", "") }
    val chequeDate: String by lazy { requireArguments().getString("CHEQUE_DATE", "") }
    private val directions = PichakTransferInquiryResultFragmentDirections
    /**
     * Injected through Koin and first used when the primary button is clicked.
     */
    private val accountStore: AccountStore by inject()

    override fun getPrimaryButtonText(): Int {
        return StringResources.confirm_and_continue
    }

    override fun getGuideName(): String = "pichak/transfer.html"

    override fun onPrimaryAction() {
        // With no "ACTION" argument the click does nothing.
        actionArgument?.also {
            // The account predicate reads as cif match OR (personal AND cif equals UserInfo.nid),
            // because && binds tighter than ||. If cif equals the user's nid, the first personal
            // account matches. Otherwise only an account with that cif matches, and with no match
            // accountNumber is null.
            findNavController().navigate(
                directions.actionToPichakRegister(
                    PichakRegisterArgs(
                        sayyadId,
                        cifType,
                        cif,
                        amount,
                        chequeType,
                        chequeDate,
                        null,
                        chequeSeries,
                        chequeSerial,
                        // The request goes on a deposit of the holder inquired for (the user's own when it is himself).
                        accountNumber = accountStore.accounts().firstOrNull { it.cif == cif || it.isPersonal && cif == UserInfo.nid }?.accountNo,
                        shouldChangeStatus = true,
                    ),
                    it,
                )
            )
        }
    }

    companion object {
        // The actions inquiry's way here (the older copy's), under the keys read above and by the base.
        fun newInstance(items: List<InquiryKeyValue>, pichakAction: PichakAction, sayyad: String, cif: String) =
            PichakTransferInquiryResultFragment().apply {
                // Same keys as the return screen. "SAYYAD" and "CIF" must be present for the
                // non-null lazy reads.
                arguments = bundleOf("LIST" to ArrayList(items), "ACTION" to pichakAction, "SAYYAD" to sayyad, "CIF" to cif)
            }
    }
}
