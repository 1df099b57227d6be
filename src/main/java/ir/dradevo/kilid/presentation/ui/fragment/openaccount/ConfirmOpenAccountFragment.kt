/*
 * Shows the validated details of a new deposit and sends the request to open it. onViewCreated
 * reads the validation model from the arguments, fills the description and details list, picks the
 * stepper step from the type chosen in the activity-scoped view model, and routes the activity's
 * next button to onConfirmClick. A confirm click shows a wait dialog and calls openDeposit with
 * the view model's validation body. DepositCallback receives the reply: on success it hides the
 * dialog and navigates to the completion step with the mapped deposit, and on error it hands the
 * error to onServiceError.
 */
package ir.dradevo.kilid.presentation.ui.fragment.openaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.framework.core.domain.model.OpenDeposit
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidationBody
import ir.dradevo.kilid.presentation.model.OpenDepositValidationPresentationModel
import ir.dradevo.kilid.presentation.model.OpenDepositMapper
import ir.dradevo.kilid.presentation.ui.activity.OpenAccountActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.OpenDepositViewModel as AccountViewModel
import unnamed.ConfirmViewModel
import unnamed.DepositOwnerCallback
import unnamed.DetailsAdapter
import unnamed.DimensResources
import unnamed.OpenAccountConfirmBinding
import unnamed.SpacingItemDecoration
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.UserService

/**
 * Class [ConfirmOpenAccountFragment] is the confirmation step of open account.
 *
 * WHAT DOES THIS CLASS DO?
 * show the details of selected open account and send a request for open a new account.
 */
class ConfirmOpenAccountFragment : BaseFragment() {

    private var binding: OpenAccountConfirmBinding? = null
    private val b get() = checkNotNull(binding)

    lateinit var bundle: Bundle

    private val confirmViewModel by viewModel<ConfirmViewModel>()
    /**
     * Scoped to the activity, so it holds the selectedType and validationBody set by earlier steps
     * of the same flow.
     */
    private val accountViewModel by activityViewModels<AccountViewModel>()
    private val detailsAdapter = DetailsAdapter()
    /**
     * Resolved lazily from Koin on first use in onConfirmClick.
     */
    private val openDepositUseCase by inject<UserService>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OpenAccountConfirmBinding.inflate(
            inflater,
            container,
            false
        )

        setupToolbar(b.root, StringResources.open_account_confirm_title)

        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // to prepare the data received in the arguments
        arguments?.let {
            bundle = it
            bindValidationData(bundle)
        }
    }

    private fun bindValidationData(bundle: Bundle) {
        // When nothing is stored under the key, the whole block is skipped, so the next button
        // gets no listener from this fragment.
        val validationData = bundle.getParcelable<OpenDepositValidationPresentationModel>(BUNDLE_VALIDATION_TAG)
        validationData?.let{
            b.descriptionText.text = it.description
            b.detailsList.apply {
                detailsAdapter.setItems(it.details)
                adapter = detailsAdapter
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(
                    SpacingItemDecoration.Builder(resources)
                        .spacing(DimensResources.default_margin)
                        .build()
                )
            }

            val selectedType = accountViewModel.selectedType
            // Calling equals on a nullable string is allowed; a null selectedType gives false, so
            // typeCode "45" shows step 2, while any other code or no selection shows step 1.
            if (selectedType?.typeCode.equals("45")) {
                (activity as OpenAccountActivity).showStep(2)
            } else {
                (activity as OpenAccountActivity).showStep(1)
            }

            (activity as OpenAccountActivity).binding.nextButton.setOnClickListener { view: View ->
                onConfirmClick(view)
            }
        }


    }


    private fun onConfirmClick(view: View) {
        // If the view model has no validation body, a default-constructed
        // OpenDepositValidationBody is sent instead.
        showWaitDialog()
        /**
         * to send a request for open a new deposit
         * if deposit opened appropriate data will set for [DepositCallback.onDepositOpened]
         */
        openDepositUseCase.openDeposit(DepositCallback(this), accountViewModel.validationBody ?: OpenDepositValidationBody())
    }

    /**
     * class [DepositCallback] inheritance from [DepositOwnerCallback] and implemented open new deposit functionality.
     */
    private class DepositCallback(
        private val fragment: ConfirmOpenAccountFragment
    ) : DepositOwnerCallback<Any?> {

        /**
         * The callback is untyped, so the data is cast; null passes through, but a non-null value
         * of another type throws ClassCastException.
         */
        override fun onSuccess(data: Any?) {
            onDepositOpened(data as OpenDeposit?)
        }

        /**
         * The fragment's shared error handling takes over for failed requests.
         */
        override fun onError(e: ResponseError) {
            fragment.onServiceError(e)
        }

        fun onDepositOpened(deposit: OpenDeposit?) {
            // The dialog is hidden before the null check, so it closes even when no deposit comes
            // back, and in that case no navigation follows.
            fragment.hideWaitDialog()
            deposit?.let {
                fragment.findNavController().navigate(
                    UiResourceIds.action_confirmOpenAccountFragment_to_completionOpenAccountFragment,
                    Bundle().apply {
                        // The deposit is mapped to its presentation model so that the completion
                        // fragment can read it back as a parcelable.
                        putParcelable(
                            CompletionOpenAccountFragment.BUNDLE_COMPLETION_TAG,
                            OpenDepositMapper.toPresentationModel(it)
                        )
                    }
                )
            }
        }
    }

    companion object {
        /**
         * The previous step stores the validation model under this key in the arguments it passes
         * here.
         */
        const val BUNDLE_VALIDATION_TAG = "validationTag"
    }
}
