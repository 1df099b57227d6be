package ir.dradevo.kilid.fragment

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
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.SejamDeposit
import unnamed.SejamDepositOption
import unnamed.SejamPaymentResponse

/**
 * Lets the user pick a deposit for the Sejam payment and opens the payment page.
 */
class SejamFragment : BaseFragment() {

    @BindView(2131296814)
    lateinit var headerTv: TextView

    @BindView(2131297345)
    lateinit var depositSelectorBtn: MaterialButton


    private val depositArg: SejamDeposit by lazy {
        requireArguments().getParcelable<SejamDeposit>("deposit")!!
    }

    private var selectedDeposit: SejamDepositOption? = null

    private var binder: Unbinder? = null

    @OnClick(2131296587)
    fun onConfirm() {
        selectedDeposit?.let {
            showLoading()
            sendPayment(it.paymentType)
        } ?: showError(2131887350)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131493029, container, false)
    }

    override fun onDestroyView() {
        binder?.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binder = ButterKnife.bind(this, view)

        bindDeposit(depositArg)
        setupToolbar(view, 2131887351)

        setFragmentResultListener(
            "SejamDepositSelectionDialogFragmentRequest"
        ) { _, bundle ->
            selectedDeposit = SejamDepositSelectionDialogFragment.getSelectedDeposit(bundle)
            depositSelectorBtn.text = selectedDeposit?.title
            depositSelectorBtn.setTextColor(Color.BLACK)
        }
    }

    private fun bindDeposit(result: SejamDeposit) {
        headerTv.text =
            result.headerText ?: getString(2131887345, result.primaryText, result.secondaryText)
        depositSelectorBtn.setOnClickListener {
            SejamDepositSelectionDialogFragment.newInstance(result.deposits, 2131887054)
                .show(parentFragmentManager, null)
        }

    }

    private fun sendPayment(paymentType: String) {
        mainController().apiClient().sejamService().requestPayment(object : ApiCallback<SejamPaymentResponse> {
            override fun onResponse(result: SejamPaymentResponse?) {
                hideLoading()

                result?.data?.let {
                    pushFragment(
                        SejamWebFragment.newInstance(
                            it.url,
                            it.body.toString()
                        ),
                        false
                    )
                } ?: showError(2131887311)

            }

            override fun onFailure(error: ApiError?) {
                this@SejamFragment.showApiError(error)
            }
        }, paymentType)
    }

    companion object FACTORY {
        fun newInstance(sejamDeposit: SejamDeposit): SejamFragment {
            val fragment = SejamFragment()
            fragment.arguments = bundleOf(
                "deposit" to sejamDeposit
            )
            return fragment
        }
    }
}
