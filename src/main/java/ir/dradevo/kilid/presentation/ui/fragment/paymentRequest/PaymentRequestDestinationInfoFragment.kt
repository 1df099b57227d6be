package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.PaymentDestination
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.PaymentRequestDestinationInfo
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.framework.core.domain.model.PayTypesEntity
import ir.dradevo.kilid.presentation.model.TransferInfoUserValidation
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import unnamed.BankNumberUtils
import unnamed.BankingApi
import unnamed.CoroutineRunner
import unnamed.FragmentPaymentRequestDestinationInfoBinding
import unnamed.IbanChecker
import unnamed.Resource
import unnamed.UiResourceIds
import java.math.BigDecimal

/**
 * The first step of a new payment request from a source deposit: the destination (a deposit
 * number or an IBAN) and the amount. The bank answers with the destination's owner and the
 * transfer types open to it; once the user has confirmed the owner in the transfer-info sheet,
 * the transfer type is chosen. A row that the request's details marked for editing (editMode) opens
 * with its number and amount and, once the owner is confirmed, goes on as that same row, so that it
 * is changed in place; left before that, the row stays as it was.
 */
class PaymentRequestDestinationInfoFragment : BaseFragment() {
    companion object {
        fun newInstance(sourceDeposit: String) =
            PaymentRequestDestinationInfoFragment().apply { arguments = bundleOf("sourceDeposit" to sourceDeposit) }
    }

    private val api: BankingApi by inject()
    private var _binding: FragmentPaymentRequestDestinationInfoBinding? = null
    private val binding get() = _binding!!
    private val source get() = requireArguments().getString("sourceDeposit")
        ?: (requireArguments().getSerializable("paymentRequest") as PaymentRequest).source
    private var destination: PaymentDestination? = null
    // Read once: the mark is cleared, so that the details' add button later opens a new row.
    private val edited by lazy {
        (requireArguments().getSerializable("paymentRequest") as PaymentRequest?)?.destinations
            ?.firstOrNull { it.editMode }?.also { it.editMode = false }
    }
    private var info: PaymentRequestDestinationInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPaymentRequestDestinationInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.sourceText.text = source
        edited?.let {
            binding.destinationEdit.setText(it.accountNo)
            binding.amountEdit.setText(it.amount?.toPlainString())
        }
        binding.nextButton.setOnClickListener { onNext() }
        // The transfer-info sheet answers once the user confirms the destination's owner.
        setFragmentResultListener("requestKey") { _, _ -> toTransferType() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onNext() {
        val number = BankNumberUtils.normalize(binding.destinationEdit.text.toString()).replace("-", "").trim()
        val amount = BankNumberUtils.normalize(binding.amountEdit.text.toString()).replace(",", "").trim()
            .toBigDecimalOrNull()
        binding.destinationLayout.error = when {
            number.isEmpty() -> getString(R.string.destination_required)
            BankNumberUtils.isIban(number) && !IbanChecker.isValid(BankNumberUtils.toIban(number)) -> getString(R.string.iban_invalid)
            !BankNumberUtils.isIban(number) && !number.all { it.isDigit() } -> getString(R.string.destination_invalid)
            number == source -> getString(R.string.destination_is_source)
            else -> null
        }
        binding.amountLayout.error = if (amount == null || amount <= BigDecimal.ZERO) getString(R.string.amount_required) else null
        if (binding.destinationLayout.error != null || binding.amountLayout.error != null) return
        val target = if (BankNumberUtils.isIban(number)) BankNumberUtils.toIban(number) else number
        showWaitDialog()
        viewLifecycleOwner.lifecycleScope.launch {
            val result = CoroutineRunner.execute {
                api.getPayTypes(UserInfo.nid!!, source, PayTypesEntity(target, amount!!.toPlainString()))
            }
            hideWaitDialog()
            when (result) {
                is Resource.Success -> onInfo(target, amount!!, result.data!!)
                is Resource.Failure -> showMessage(result.error?.message)
                is Resource.Error -> showMessage(result.message)
            }
        }
    }

    private fun onInfo(number: String, amount: BigDecimal, info: PaymentRequestDestinationInfo) {
        if (!info.errorMessage.isNullOrEmpty()) {
            showMessage(info.errorMessage)
            return
        }
        this.info = info
        destination = PaymentDestination().apply {
            accountNo = number
            receiverName = info.destinationName
            this.amount = amount
        }
        val transfer = TransferInfoUserValidation(source, number, info.bankCode.orEmpty(), info.destinationName.orEmpty(), amount.toPlainString())
        findNavController().navigate(UiResourceIds.action_PRDestinationInfoF_to_TransferInfoBottomSheet, bundleOf("info" to transfer))
    }

    private fun toTransferType() {
        val info = info ?: return
        val request = (requireArguments().getSerializable("paymentRequest") as PaymentRequest?) ?: PaymentRequest()
        request.source = source
        // Only now, the owner confirmed, does an edited row take the new number, name and amount.
        val destination = destination?.let { new ->
            edited?.apply { accountNo = new.accountNo; receiverName = new.receiverName; amount = new.amount } ?: new
        }
        // The sheet answers before it closes.
        findNavController().popBackStack(UiResourceIds.paymentRequestDestinationInfoFragment, false)
        findNavController().navigate(
            UiResourceIds.action_PRDestinationInfoF_to_PRChooseTransferTypeF,
            bundleOf(
                "PaymentRequest" to request,
                "DestinationKey" to destination,
                "transferTypes" to ArrayList(info.transferTypes.orEmpty()),
                // None when the bank names none: the next step reads the first one of a list it is given.
                "payConfirmations" to info.confirmations?.filterNotNull()?.ifEmpty { null }?.let { ArrayList(it) },
                "reasons" to ArrayList(info.reasons.orEmpty().filterNotNull()),
            ),
        )
    }
}
