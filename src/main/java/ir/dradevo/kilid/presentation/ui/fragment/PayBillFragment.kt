/*
 * A screen where the user builds a list of bills to pay from one account, then moves on to payment
 * details. The account comes from the navigation arguments in onCreate. Bills come from the
 * add-bill bottom sheet through onBillSubmit, which checks for duplicates and paid bills before
 * adding. Each change to the in-memory bills list is followed by resubmitting it to the adapter,
 * recomputing the total and refreshing the pay button and empty-state views. Tapping a bill stores
 * its position and opens a confirm dialog whose confirm action removes that bill. Continuing turns
 * every listed bill into one destination of a single PaymentRequest.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.BillDestination
import ir.dradevo.kilid.common.domain.model.PaymentDestination
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.Status
import ir.dradevo.kilid.common.domain.model.TransferTypeCode
import ir.dradevo.kilid.common.view.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppUtils
import unnamed.BillModel
import unnamed.ConfirmDialogModel
import unnamed.PayBillBinding
import unnamed.PayBillNavArgs
import unnamed.PayBillViewModel
import unnamed.StringResources
import unnamed.hide
import unnamed.show
import unnamed.showAsDialog
import java.math.BigDecimal
import java.util.UUID

/**
 * Acts as the listener for both the add-bill sheet (submitted bills) and the bill adapter (row
 * taps).
 */
internal class PayBillFragment :
    BaseFragment(),
    AddBillBottomSheet.OnBillSubmitListener,
    BillAdapter.OnBillClickListener {

    private val addBillResultKey = "PayBill_To_AddBill"
    private val askQuestionResultKey = "PayBill_To_AskQuestion"

    // ================================
    // * Params ... *
    // ================================

    private var binding: PayBillBinding? = null
    private lateinit var account: Account
    private lateinit var totalAmount: String
    /**
     * Sum of the listed bill amounts, rebuilt from scratch by recalculateTotal; zero hides the
     * total views.
     */
    private var amountSum = 0
    /**
     * Position of the bill last tapped in the list; removeBill deletes the entry at this index.
     */
    private var selectedIndex = 0
    /**
     * Holds the bills across view recreation because it belongs to the fragment, not the view, so
     * setupRecycler can resubmit it when the view is rebuilt.
     */
    private var bills: ArrayList<BillModel> = ArrayList()
    private lateinit var addBillBottomSheet: AddBillBottomSheet
    private lateinit var billAdapter: BillAdapter

    // ================================
    // * Dependency Injection ... *
    // ================================

    private val viewModel: PayBillViewModel by viewModel()

    // ================================
    // * Destination Getter ... *
    // ================================

    fun getNavArgs(): PayBillNavArgs {
        return navArgs<PayBillNavArgs>().value
    }

    fun getBinding(): PayBillBinding {
        // Throws if called before onCreateView or after onDestroyView, because binding is null
        // outside that window.
        return binding!!
    }

    // ================================
    // * Public Methods ... *
    // ================================

    fun formatAmount(amount: Int): String {
        return AppUtils.formatDecimal(BigDecimal(amount))
    }

    fun notifyAdapterChanged() {
        billAdapter.notifyDataSetChanged()
    }

    fun removeBill() {
        // Uses the index saved by onBillClick, so onBillClick must run before the delete dialog's
        // confirm action calls this.
        bills.removeAt(selectedIndex)
        refreshAdapter()
        billAdapter.notifyItemRemoved(selectedIndex)
        recalculateTotal()
        updateEmptyState()
    }

    private fun setupViews() {
        getBinding().run {

            // The add button opens the add-bill sheet; the handler name does not describe what it
            // does.
            btnAddBill.setOnClickListener(this@PayBillFragment::onPayClick)

            txtAccountNumber.text = account.accountNo

            txtAccountAlias.text = account.alias

            btnPay.setOnClickListener(this@PayBillFragment::onContinueClick)

            // Tints the account icon with the account's colour, keeping the icon's shape and
            // replacing its pixels with that colour.
            imgAccountColor.setColorFilter(
                account.parsedColor,
                PorterDuff.Mode.SRC_ATOP
            )
        }

        updateTotalAmount()
    }

    fun setupRecycler(userIn: ArrayList<BillModel>) {
        val rvBills = getBinding().rvBills
        billAdapter = BillAdapter(this@PayBillFragment)
        rvBills.setHasFixedSize(true)
        rvBills.adapter = billAdapter
        // On a first view the list is empty and only the empty error is shown; on a rebuilt view
        // the retained bills are shown again.
        if (userIn.isNotEmpty()) {
            refreshAdapter()
            updateEmptyState()
        } else
            setEmptyErrorVisible(true)
    }

    fun updateTotalAmount() {
        // Example: bills of 1000 and 2500 give amountSum 3500, which is formatted and shown; with
        // no bills both total views are hidden.
        if (amountSum != 0) {
            totalAmount = formatAmount(amountSum)
            getBinding().txtPayBillAmountSum.text = totalAmount
            getBinding().txtPayBillAmount.show()
            getBinding().txtPayBillAmountSum.show()
        } else {
            getBinding().txtPayBillAmount.hide()
            getBinding().txtPayBillAmountSum.hide()
        }
    }

    fun showAddBillSheet() {
        addBillBottomSheet = AddBillBottomSheet(this@PayBillFragment)
        addBillBottomSheet.show(
            parentFragmentManager,
            addBillResultKey
        )
    }

    fun showDeleteDialog() {
        val dialogModel = ConfirmDialogModel(
            message = StringResources.are_you_sure_to_delete_bill,
            confirmListener = { removeBill() }
        )
        dialogModel.showAsDialog(
            parentFragmentManager
        )
    }

    fun setEmptyErrorVisible(
        isVisible: Boolean
    ) {
        getBinding().payBillEmptyError.isVisible = isVisible
    }

    fun refreshAdapter() {
        billAdapter.submitList(bills)
    }

    private fun onPayClick(
        view: View
    ) {
        showAddBillSheet()
    }

    private fun onContinueClick(
        v: View,
    ) {
        // A config flag picks one of two payment-details destinations; both receive the same
        // request, the account, null and false.
        val action = if (AppConfig.instance.isNewPaymentDetailsEnabled()) {
            PayBillFragmentDirections.actionToPaymentRequestDetails(
                buildPaymentRequest(),
                account,
                null,
                false
            )
        } else {
            PayBillFragmentDirections.actionToPaymentRequestDetailsOld(
                buildPaymentRequest(),
                account,
                null,
                false
            )
        }
        findNavController().navigate(
            action
        )
    }

    fun setPayEnabled(
        isEnabled: Boolean
    ) {
        getBinding().btnPay.isEnabled = isEnabled
    }

    fun updateEmptyState() {
        // A non-empty list only enables the pay button; hiding the empty error is left to
        // onBillSubmit.
        if (bills.isNotEmpty()) {
            setPayEnabled(true)
        } else {
            setPayEnabled(false)
            setEmptyErrorVisible(true)
        }
    }

    // ================================
    // * Public Override Methods ... *
    // ================================

    override fun onBillSubmit(
        billResult: BillModel
    ) {
        // A bill counts as a duplicate when another listed bill has the same accountNo and
        // paymentId, and it is rejected with a message.
        if (containsBill(billResult)) {
            showMessage(
                resources.getString(StringResources.bill_already_exist_error)
            )
            return
        }

        // A bill with no paid status is dropped silently, with no message.
        val paid: Boolean = billResult.paid ?: return

        if (paid) {
            showMessage(resources.getString(StringResources.bill_payed))
        } else {
            setEmptyErrorVisible(false)
            bills.add(billResult)
            refreshAdapter()
            notifyAdapterChanged()
            recalculateTotal()
            updateEmptyState()
        }
    }

    fun containsBill(
        dest: BillModel
    ): Boolean {
        for (item in bills) {
            if (item.accountNo == dest.accountNo && item.paymentId == dest.paymentId) {
                return true
            }
        }
        return false
    }

    fun recalculateTotal() {
        amountSum = 0
        for (item in bills) {
            amountSum += item.amount
        }
        updateTotalAmount()
    }

    /**
     * Builds one request from the selected account, with one bill-type destination per listed
     * bill, in list order.
     */
    private fun buildPaymentRequest(): PaymentRequest {
        val paymentRequest = PaymentRequest()
        paymentRequest.source = account.accountNo
        paymentRequest.instantPayId = instantPayId
        paymentRequest.status = Status.NOT_SAVED
        for (bill in bills) {
            val payment: PaymentDestination = BillDestination(bill.paymentId, bill.accountNo)
            // Converts the Int amount to BigDecimal through Long, keeping the exact whole value.
            payment.amount = bill.amount.toLong().toBigDecimal()
            payment.accountNo = bill.accountNo
            payment.receiverName = bill.receiverName
            payment.paymentId = bill.paymentId
            payment.transferTypeCode = TransferTypeCode.BILL
            paymentRequest.addDestination(payment)
        }
        return paymentRequest
    }

    /**
     * Created once per fragment instance, so every request built on this screen shares the same
     * id.
     */
    private val instantPayId = UUID.randomUUID().toString()

    // ================================
    // * Overrided Fragment Methods ... *
    // ================================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PayBillBinding.inflate(inflater, container, false)
        setTitleRes(getBinding().root, StringResources.bill_payment)
        return getBinding().root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupRecycler(bills)
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        account = getNavArgs().account
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getGuideName(): String {
        return "bill/create.html "
    }

    /**
     * Tapping any bill row asks whether to delete it rather than opening it.
     */
    override fun onBillClick(position: Int) {
        selectedIndex = position
        showDeleteDialog()
    }
}
