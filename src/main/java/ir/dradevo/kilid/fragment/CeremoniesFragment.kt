/*
 * Lists the persons for an account's payment request, lets the user select them in edit mode, and
 * stores the selection back into the request. onCreate reads the arguments, and onViewCreated sets
 * up the list and asks the ceremony repository for data, with this fragment as the callback.
 * onSuccess fills the adapter from the request's current ceremonies plus the fetched persons.
 * saveCeremony writes the adapter's selections into paymentRequest; when the request has an id it
 * is sent through the payment request repository before going back, otherwise the screen goes back
 * at once.
 */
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
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.presentation.ui.adapter.CeremonyAdapter

import unnamed.StickyHeaderDecoration
import unnamed.ApiError
import unnamed.SignerItem as Ceremony
import ir.dradevo.kilid.common.domain.model.CeremoniesAndPersonList
import unnamed.DepositOwnerCallback
import unnamed.ResponseCallback
import unnamed.DividerDecoration
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import unnamed.ResultCallback
import unnamed.onClick

class CeremoniesFragment : BaseFragment(), DepositOwnerCallback<CeremoniesAndPersonList?> {

    private lateinit var paymentRequest: PaymentRequest
    private lateinit var account: Account
    private var isEditMode: Boolean = false
    private var isInstantPay: Boolean = false
    private lateinit var ceremonyAdapter: CeremonyAdapter
    /**
     * Kept after loading so the adapter can be refilled when saving fails.
     */
    private var ceremonies: List<Ceremony>? = null


    companion object {
        fun create(
            account: Account,
            paymentRequest: PaymentRequest?,
            isEditMode: Boolean
        ): CeremoniesFragment {
            return CeremoniesFragment().apply {
                // Edit mode travels under the key notSaved, and onCreate reads it back under that
                // same key.
                arguments = bundleOf(
                    "paymentRequest" to paymentRequest,
                    "notSaved" to isEditMode,
                    "account" to account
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

        isEditMode = bundle.getBoolean("notSaved")
        // create never writes this key, and getBoolean then yields false.
        isInstantPay = bundle.getBoolean("instantPay")
        paymentRequest = bundle.getSerializable("paymentRequest") as PaymentRequest
        account = bundle.getSerializable("account") as Account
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

        // A parsedColor of 0 leaves the header strip with its default background.
        if (account.parsedColor != 0)
            requireView().findViewById<View>(R.id.mainColor)!!.setBackgroundColor(account.parsedColor)

        // The done button, the only trigger of saveCeremony here, is shown only in edit mode.
        requireView().findViewById<ImageView>(R.id.done)!!
            .visibility = if (isEditMode) View.VISIBLE else View.GONE

        ceremonyAdapter = CeremonyAdapter(isEditMode, isInstantPay)

        val emptyRecyclerView = requireView().findViewById<EmptyRecyclerView>(R.id.ceremoniesRecyclerView)!!
        // The empty layout with emptyListText is shown in place of the list whenever the adapter
        // has no rows.
        emptyRecyclerView.setEmptyView(requireView().findViewById(R.id.ceremoniesEmptyLayout)!!, R.string.emptyListText)
        val context = emptyRecyclerView.context
        with(emptyRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = ceremonyAdapter
            addItemDecoration(StickyHeaderDecoration(ceremonyAdapter))
            setHasFixedSize(true)
            addItemDecoration(DividerDecoration.Builder(resources).size(R.dimen.default_item_divider_width_1dp).build())
        }

        // Loading stays visible until onSuccess hides it.
        showLoading()
        dataManager().ceremonyRepository()
            .getCeremonies(account.accountNo, paymentRequest, this)

        requireView().findViewById<View>(R.id.done)!!.onClick {
            saveCeremony()
        }
    }

    override fun onSuccess(result: CeremoniesAndPersonList?) {
        // A null result leaves ceremonies null, and that null is passed on to the adapter.
        ceremonies = result?.persons
        ceremonyAdapter.updateItems(paymentRequest.ceremonies, ceremonies)
        hideLoading()
    }

    fun saveCeremony() {
        // The selections overwrite the request's list before branching, so both paths leave the
        // updated list in paymentRequest.
        paymentRequest.ceremonies = ceremonyAdapter.selections
        showLoading()
        requireView().findViewById<EmptyRecyclerView>(R.id.ceremoniesRecyclerView)!!.setEmptyTextRes(R.string.emptyListText).showEmptyView()

        // A request without an id is treated as not yet stored: nothing is sent and the screen
        // simply goes back.
        if (paymentRequest.id != null)
            submitPaymentRequest() else {
            hideLoading()
            goBack()
        }
    }

    private fun submitPaymentRequest() {
        val repository = dataManager().paymentRequestRepository()
        repository.save(
            account,
            paymentRequest,
            false,
            object : ResponseCallback<PaymentRequest> {
                override fun onSuccess(result: PaymentRequest) {
                    requireView().findViewById<EmptyRecyclerView>(R.id.ceremoniesRecyclerView)!!.hideEmptyView()
                    hideLoading()
                    goBack()
                }
                // The refill uses paymentRequest.ceremonies, which already holds the new
                // selections, so the list keeps showing what the user picked rather than the
                // earlier saved state.
                override fun onError(error: ApiError) {
                    handleError(error)
                    requireView().findViewById<EmptyRecyclerView>(R.id.ceremoniesRecyclerView)!!
                        .hideEmptyView()
                    ceremonyAdapter.updateItems(paymentRequest.ceremonies, ceremonies)
                }
            })
    }
}
