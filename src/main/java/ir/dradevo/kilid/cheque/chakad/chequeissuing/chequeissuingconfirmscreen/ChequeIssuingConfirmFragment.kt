/*
 * Lists the cheques passed in through navigation arguments and lets the user confirm issuing them.
 * Pressing OK starts a payment authentication. When the result comes back verified, an issue
 * intent goes to the view model with the national id, the requested chequebook's deposit number,
 * the request body and the auth signature. View model states open or close the wait dialog, and
 * its events open the success dialog, show an error, or only close the wait dialog. Confirming the
 * success dialog marks the cheque as issued and navigates home with the requested chequebook.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingconfirmscreen

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.databinding.FragmentChequeIssuingConfirmBinding
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChequeIssuingAdapter
import unnamed.ChequeIssuingConfirmArgs
import unnamed.ChequeIssuingConfirmViewModel
import unnamed.ChequebookEffect
import unnamed.ChequebookIntent
import unnamed.MessageDialogData
import unnamed.showMessageDialog
import by.kirich1409.viewbindingdelegate.viewBinding

class ChequeIssuingConfirmFragment : BaseFragment(R.layout.fragment_cheque_issuing_confirm) {

    private val binding: FragmentChequeIssuingConfirmBinding by viewBinding(FragmentChequeIssuingConfirmBinding::bind)

    private val argsViewModel by navArgs<ChequeIssuingConfirmArgs>()
    private val viewModel: ChequeIssuingConfirmViewModel by viewModel()

    /**
     * Created once per fragment instance, so the same adapter is reattached and refilled each time
     * the view is recreated.
     */
    private val adapter by lazy {
        ChequeIssuingAdapter()
    }


    private fun setupRecyclerView(){
        binding.recyclerChequeCollection.apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside apply a bare adapter would resolve to
            // the RecyclerView's own adapter property.
            adapter = this@ChequeIssuingConfirmFragment.adapter
        }
    }

    /**
     * Every branch hides the wait dialog, so a dialog opened by a Loading state is closed by any
     * event that follows.
     */
    private fun observeViewEvent(effect: ViewEvent): Unit = when(effect){
        is ChequebookEffect.ChequeIssued -> {
            hideWaitDialog()
            showSuccessDialog()
        }
        is ViewEvent.Error -> {
            hideWaitDialog()
            showError(effect)
        }
        else -> {
            hideWaitDialog()
        }
    }

    /**
     * Only Loading shows the wait dialog, and every other state closes it.
     */
    private fun observeViewState(state: ViewState): Unit = when(state){
        is ViewState.Loading ->{
            showWaitDialog()
        }
        else -> {
            hideWaitDialog()
        }
    }

    private fun setupClickListeners(){
        binding.buttonBack.setOnClickListener(::onBackClick)
        binding.buttonOk.setOnClickListener(::onAuthClick)
    }

    private fun onBackClick(view: View){
        findNavController().popBackStack()
    }

    private fun onAuthClick(view: View){
        startPaymentAuth(
            UserInfo.getPattern(),
            UserAuthInput.Action.AUTH,
            PaymentRequest(),
            this@ChequeIssuingConfirmFragment.view
        )
    }

    /**
     * A null or unverified result does nothing. If the chequebook, its deposit or the deposit
     * number is missing, a message is shown and no issue intent is sent.
     */
    override fun onUserAuthResult(userAuthResult: UserAuthResult?) {
        if(userAuthResult?.isVerified == true){
            argsViewModel.requestedChequebook?.deposit?.number?.let { depositeNumber->
                viewModel.processIntent(
                    ChequebookIntent.IssueCheque(
                        UserInfo.getNid()!!,
                        depositeNumber,
                        argsViewModel.chequeRequestBody,
                        userAuthResult.signature
                    )
                    )
            }?:showMessage("شماره حساب وجود ندارد")
        }
    }

    fun showSuccessDialog(){
        showMessageDialog(MessageDialogData(
            title = getString(R.string.cheque_sheet_issuing),
            message = getString(R.string.chakad_register_cheque_success_message),
            onResult = {
                viewModel.setChequeIssued(true)
                findNavController().navigate(ChequeIssuingConfirmFragmentDirections.actionChequeIssuingConfirmFragmentToHomeFragment(
                    argsViewModel.requestedChequebook
                ))
            }
        ), parentFragmentManager, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(binding.root, R.string.cheque_sheet_issuing)
        // Observation is tied to the view's lifecycle rather than the fragment's, so it follows
        // view recreation.
        viewModel.observe(viewLifecycleOwner, ::observeViewState, ::observeViewEvent)

        setupRecyclerView()
        setupClickListeners()

        // toList gives the adapter its own list built from the argument's cheques, loaded after
        // the recycler view is set up.
        adapter.setItems(argsViewModel.cheques.toList())
    }
}
