package ir.dradevo.kilid.fragment

import ir.dradevo.kilid.common.view.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import ir.dradevo.kilid.R
import ir.dradevo.kilid.customview.EmptyRecyclerView
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.ui.adapter.CeremonyAdapter

import unnamed.StickyHeaderDecoration
import unnamed.ApiError
import unnamed.Ceremony
import unnamed.DividerDecoration
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import unnamed.ResultCallback
import unnamed.onClick

/**
 * Lists the ceremonies for a payment request. In edit mode, the done button saves the selected
 * one.
 */
class CeremoniesFragment : BaseFragment(), ResultCallback<MutableList<Ceremony>> {

    private lateinit var paymentRequest: PaymentRequest
    private lateinit var account: Account
    private var isEditMode: Boolean = false
    private lateinit var ceremonyAdapter: CeremonyAdapter
    private var ceremonies: List<Ceremony>? = null


    companion object {
        fun create(
            account: Account,
            paymentRequest: PaymentRequest?,
            isEditMode: Boolean
        ): CeremoniesFragment {
            return CeremoniesFragment().apply {
                // paymentRequest must be non-null: onCreate casts it to PaymentRequest and throws
                // on null.
                arguments = bundleOf(
                    "REQUEST_TAG" to paymentRequest,
                    "IS_EDIT_TAG" to isEditMode,
                    "ACCOUNT_TAG" to account
                )
            }
        }
    }

    override fun getGuideName(): String {
        return "ceremony.html"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = requireArguments()

        isEditMode = bundle.getBoolean("IS_EDIT_TAG")
        paymentRequest = bundle.getSerializable("REQUEST_TAG") as PaymentRequest
        account = bundle.getSerializable("ACCOUNT_TAG") as Account
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ceremonies, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(view, R.string.DoCeremony)

        // A colour of 0 keeps the layout's default background.
        if (account.color != 0)
            requireView().findViewById<View>(R.id.mainColor).setBackgroundColor(account.color)

        requireView().findViewById<ImageView>(R.id.done)
            .visibility = if (isEditMode) View.VISIBLE else View.GONE

        ceremonyAdapter = CeremonyAdapter(isEditMode)

        val emptyRecyclerView = requireView().findViewById<EmptyRecyclerView>(R.id.ceremoniesRecyclerView)
        emptyRecyclerView.setEmptyView(requireView().findViewById(R.id.ceremoniesEmptyLayout), R.string.emptyListText)
        val context = emptyRecyclerView.context
        with(emptyRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = ceremonyAdapter
            addItemDecoration(StickyHeaderDecoration(ceremonyAdapter))
            setHasFixedSize(true)
            addItemDecoration(DividerDecoration.Builder(resources).sizeRes(R.dimen.default_item_divider_width_1dp).build())
        }

        // Loading stays visible until onSuccess or onError, because this fragment is the result
        // callback.
        showLoading()
        dataManager().ceremonyRepository()
            .loadCeremonies(account.accountNo, paymentRequest, this)

        requireView().findViewById<View>(R.id.done).onClick {
            saveCeremony()
        }
    }

    override fun onSuccess(result: MutableList<Ceremony>) {
        ceremonies = result
        // The request's current ceremony is passed so the adapter can mark it among the loaded
        // ones.
        ceremonyAdapter.setItems(paymentRequest.ceremony, result)
        hideLoading()
    }

    fun saveCeremony() {
        // This changes the same PaymentRequest read in onCreate. A request without a requestId is
        // only changed locally before going back. Otherwise it is sent to the repository.
        paymentRequest.ceremony = ceremonyAdapter.selectedCeremony
        showLoading()
        requireView().findViewById<EmptyRecyclerView>(R.id.ceremoniesRecyclerView).withMessage(R.string.emptyListText).showProgress()

        if (paymentRequest.requestId != null)
            submitPaymentRequest() else {
            hideLoading()
            goBack()
        }
    }

    private fun submitPaymentRequest() {
        val repository = dataManager().paymentRequestRepository()
        repository.updatePaymentRequest(
            account,
            paymentRequest,
            object : ResultCallback<PaymentRequest> {
                override fun onSuccess(result: PaymentRequest) {
                    requireView().findViewById<EmptyRecyclerView>(R.id.ceremoniesRecyclerView).hideProgress()
                    hideLoading()
                    goBack()
                }
                override fun onError(error: ApiError) {
                    // After the fragment's own error handling, the list is refilled.
                    // paymentRequest.ceremony already holds the unsaved pick, so that pick stays
                    // marked.
                    this@CeremoniesFragment.onError(error)
                    requireView().findViewById<EmptyRecyclerView>(R.id.ceremoniesRecyclerView)
                        .hideProgress()
                    ceremonyAdapter.setItems(paymentRequest.ceremony, ceremonies)
                }
            })
    }
}
