/*
 * Receives a SejamDeposit through its arguments, shows its header and lets the user choose one of
 * its deposits in SejamDepositSelectionDialogFragment. The choice comes back through a fragment
 * result listener. Confirm requires a chosen deposit, whose depositId is sent to
 * UserService.getSejamPost. On success the returned url and body are passed on through
 * SejamWebAction. ButterKnife binds the views in onViewCreated and releases them in onDestroyView,
 * so the bound fields are usable only between those calls.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.sejam

import ir.dradevo.kilid.common.view.base.BaseFragment
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.button.MaterialButton
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.R
import ir.dradevo.kilid.model.kept.SejamDeposit
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.model.kept.SejamResponse
import org.koin.android.ext.android.get
import unnamed.DepositOwnerCallback
import unnamed.StringIds
import unnamed.UserService

/**
 * Lets the user pick a deposit for the Sejam payment and opens the payment page.
 */
class SejamFragment : BaseFragment() {

    /**
     * Set by ButterKnife.bind in onViewCreated; reading it earlier throws.
     */
    @BindView(R.id.tv_header)
    lateinit var headerTv: TextView

    @BindView(R.id.btn_select_deposit)
    lateinit var depositSelectorBtn: MaterialButton


    /**
     * Read lazily on first use; this throws if the fragment was created without the sejamDeposit
     * argument that newInstance supplies.
     */
    private val depositArg: SejamDeposit by lazy {
        requireArguments().getParcelable<SejamDeposit>("sejamDeposit")!!
    }

    /**
     * Null until the selection dialog returns a result; onConfirm sends no payment while it is
     * null.
     */
    private var selectedDeposit: SejamDeposit.Deposit? = null

    /**
     * Kept so that onDestroyView can release the bindings made in onViewCreated.
     */
    private var binder: Unbinder? = null

    @OnClick(R.id.btn_confirm)
    fun onConfirm() {
        // When a deposit is chosen, loading is shown and the success callback hides it again;
        // otherwise only an error message appears.
        selectedDeposit?.let {
            showLoading()
            sendPayment(it.depositId!!)
        } ?: showError(R.string.sejam_select_deposit_error)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sejam, container, false)
    }

    override fun onDestroyView() {
        binder?.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binder = ButterKnife.bind(this, view)

        bindDeposit(depositArg)
        setupToolbar(view, R.string.sejam_title)

        // The key must match the one the selection dialog sends its result under. A null result
        // from getResult leaves the button text null, while the text still turns black.
        setFragmentResultListener(
            "SejamDepositSelectionDialogFragmentRequest"
        ) { _, bundle ->
            selectedDeposit = SejamDepositSelectionDialogFragment.getResult(bundle)
            depositSelectorBtn.text = selectedDeposit?.name
            depositSelectorBtn.setTextColor(Color.BLACK)
        }
    }

    private fun bindDeposit(result: SejamDeposit) {
        // The server-provided header is used when present; otherwise sejam_description is filled
        // with the primary and secondary texts.
        headerTv.text =
            result.headerText ?: getString(R.string.sejam_description, result.primaryText, result.secondaryText)
        depositSelectorBtn.setOnClickListener {
            // The dialog is shown on parentFragmentManager, and its result reaches this fragment
            // through the listener registered in onViewCreated.
            SejamDepositSelectionDialogFragment.newInstance(result.deposits, R.string.sejam_select_deposit)
                .show(parentFragmentManager, null)
        }

    }

    /**
     * The parameter named paymentType carries the deposit id passed in by onConfirm.
     */
    private fun sendPayment(paymentType: String) {
        get<UserService>().getSejamPost(object : DepositOwnerCallback<SejamResponse?> {
            override fun onSuccess(result: SejamResponse?) {
                hideLoading()

                // A success that has no sejamPostData is treated as a failure and shows the retry
                // message; the body is turned into a string for the navigation argument.
                result?.sejamPostData?.let {
                    findNavController().navigate(
                        SejamFragmentDirections.SejamWebAction(it.url, it.body.toString())
                    )
                } ?: showError(StringIds.retry_message)

            }

            // Errors go to the fragment's shared onServiceError handling.
            override fun onError(error: ResponseError) {
                this@SejamFragment.onServiceError(error)
            }
        }, paymentType)
    }

    companion object FACTORY {
        /**
         * Supplies the sejamDeposit argument that depositArg requires.
         */
        fun newInstance(sejamDeposit: SejamDeposit): SejamFragment {
            val fragment = SejamFragment()
            fragment.arguments = bundleOf(
                "sejamDeposit" to sejamDeposit
            )
            return fragment
        }
    }
}
