/*
 * Shows the result of opening a deposit. When the view is created it hides the activity's stepper,
 * reads the parcelable model stored under BUNDLE_COMPLETION_TAG in the arguments, and fills the
 * description text with the label, sub-type label, account and the two parts that splitDate
 * returns for createdDate.
 */
package ir.dradevo.kilid.presentation.ui.fragment.openaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.presentation.model.OpenDepositPresentationModel
import ir.dradevo.kilid.presentation.ui.activity.OpenAccountActivity
import unnamed.BankNumberUtils
import unnamed.OpenAccountCompletionBinding
import unnamed.StringResources

/**
 * Class [CompletionOpenAccountFragment] is the completion step of open account.
 *
 * WHAT DOES THIS CLASS DO?
 * show the result of open account operation.
 */
class CompletionOpenAccountFragment : BaseFragment() {

    private var binding: OpenAccountCompletionBinding? = null
    /**
     * Throws IllegalStateException while binding is null, so views can be reached only after
     * onCreateView and before onDestroy.
     */
    private val b get() = checkNotNull(binding)

    /**
     * Assigned only when arguments exist; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bundle: Bundle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OpenAccountCompletionBinding.inflate(
            inflater,
            container,
            false
        )

        setupToolbar(b.root, StringResources.open_account_completion_title)

        return b.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference makes any later access through b fail fast instead of touching
        // destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as OpenAccountActivity).hideStepper()

        // to prepare the data received from Confirm Open Account Fragment
        arguments?.let {
            bundle = it
            bindCompletionData(bundle)
        }
    }

    private fun bindCompletionData(bundle: Bundle) {
        // Returns null if the key is missing, and then the description text is left as inflated.
        val completionData = bundle.getParcelable<OpenDepositPresentationModel>(BUNDLE_COMPLETION_TAG)
        completionData?.let {
            b.descriptionText.text = getString(
                StringResources.opening_description_message,
                it.label,
                it.subTypeLabel,
                it.account,
                BankNumberUtils.splitDate(it.createdDate)[0],
                BankNumberUtils.splitDate(it.createdDate)[1]
            )
        }


    }

    companion object {
        /**
         * ConfirmOpenAccountFragment puts the mapped deposit under this key when it navigates
         * here.
         */
        const val BUNDLE_COMPLETION_TAG = "completionTag"
    }
}
