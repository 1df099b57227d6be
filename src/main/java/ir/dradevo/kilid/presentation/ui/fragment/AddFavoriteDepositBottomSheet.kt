/*
 * Shows a bottom sheet that either adds a favorite destination (card, IBAN or deposit number) or
 * edits the name of an existing one. In add mode the submit button first asks the view model to
 * inquire the destination. A Success on the state flow fills in the owner name, enables the name
 * field and switches the button to the add action, so a second submit sends the add request. In
 * edit mode the destination is locked and isInquired starts true, so submit goes straight to the
 * edit request. Outcomes arrive on three view model flows collected while the view is started. A
 * Success on the add or edit flow posts a message resource under "EVENT_LISTENER" and dismisses
 * the sheet.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.textfield.TextInputLayout
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import kotlinx.coroutines.launch
import unnamed.AddFavoriteDepositBinding
import unnamed.AddFavoriteViewModel
import unnamed.FavoriteDeposit
import unnamed.FavoriteDepositRequest
import unnamed.Resource
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AddFavoriteDepositBottomSheet :
    BaseBottomSheetDialogFragment(), RadioGroup.OnCheckedChangeListener {

    companion object {
        /**
         * A null deposit opens the sheet in add mode and a non-null one in edit mode; onCreate
         * reads it back with getSerializable, so the value travels in the bundle as a
         * Serializable.
         */
        fun newInstance(favoriteDeposit: FavoriteDeposit?): AddFavoriteDepositBottomSheet {
            return AddFavoriteDepositBottomSheet().apply {
                arguments = bundleOf("FAVORITE_DEPOSIT" to favoriteDeposit)
            }
        }
    }

    /**
     * Cap on destination characters, set per type in onCheckedChanged (26 IBAN, 16 card, 15
     * deposit); it is applied both as an input filter and in validateInputs.
     */
    private var maxLength = 26
    private var favoriteName: String = ""
    private var destination: String = ""
    private var depositType: DepositType = DepositType.Card
    /**
     * Decides what submit sends: false means the next submit runs an inquiry, true means it adds
     * or edits.
     */
    private var isInquired: Boolean = false
    private var favoriteDeposit: FavoriteDeposit? = null
    private var _binding: AddFavoriteDepositBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private val binding get() = _binding!!

    // Resolved on first use, with this fragment as the owner of the view model's store
    private val viewModel: AddFavoriteViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<AddFavoriteViewModel>()
    }


    /** @param name Favorite name, defaults to value in the corresponding field
     *  @param destination Favorite destination, defaults to the value in the corresponding field
     */
    private fun addFavoriteDeposit(name: String = favoriteName, destination: String = this.destination) {
        setLoading(true)
        // The destination is normalized before sending, e.g. "IR06 1234-5678" loses spaces, then
        // dashes, then "IR" to become "0612345678"; the outcome arrives on viewModel.message, not
        // here.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.addFavorite(
                FavoriteDepositRequest(
                    destination = destination.replace(" ", "").replace("-", "").replace("IR", ""),
                    name = name
                )
            )
        }
    }

    private fun validateInputs(): Boolean {
        // Strips the same separators as addFavoriteDeposit, then rejects an empty value or one
        // longer than maxLength. Each check applies only while its field is enabled, so edit
        // mode's locked destination and the name field before a successful inquiry never fail. The
        // first failure sets an error and returns false.
        val destinationInputValue = binding.destinationInput.text.toString().replace(" ", "").replace("-", "").replace("IR", "")
        val isDestinationEmpty = destinationInputValue.trim().isEmpty() or (destinationInputValue.trim().length > maxLength)
        if (isDestinationEmpty && binding.destinationInput.isEnabled) {
            showLayoutError(binding.destinationLayout, R.string.destination_empty)
            return false
        }
        val isNameEmpty = binding.nameInput.text.toString().replace(" ", "").isEmpty()
        if (isNameEmpty && binding.nameInput.isEnabled) {
            showLayoutError(binding.nameLayout, R.string.name_empty)
            return false
        }
        return true
    }

    /**
     * Only "IR" is removed here, not spaces or dashes; the outcome arrives on
     * viewModel.dismissEvents.
     */
    private fun editFavoriteDeposit(favoriteName: String = this.favoriteName, destination: String = this.destination) {
        setLoading(true)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.editFavorite(
                FavoriteDepositRequest(
                    destination = destination.replace("IR", ""),
                    name = favoriteName
                )
            )
        }
    }

    private fun bindFormValues() {
        binding.run {
            // Edit mode prefills both fields, hides the type selector and locks the destination.
            // Setting isInquired to true makes the first submit an edit.
            if (favoriteDeposit != null) {
                title.setText(R.string.edit_favorite_deposit)
                nameInput.setText(favoriteDeposit?.name().toString())
                destinationInput.setText(favoriteDeposit?.destination().toString())
                typeSelector.visibility = View.GONE
                destinationLayout.setStartIconDrawable(null)
                setLayoutEnabled(destinationLayout, isEnabled = false)
                isInquired = true
            } else {
                // Add mode keeps the name locked until an inquiry succeeds and fills it with the
                // owner name.
                isInquired = false
                title.setText(R.string.add_new_favorite_deposit)
                typeSelector.visibility = View.VISIBLE
                setLayoutEnabled(nameLayout, isEnabled = false)
            }
            destinationInput.filters = arrayOf(InputFilter.LengthFilter(maxLength))
            // When cards are unsupported the card option is hidden, leaving IBAN and deposit.
            if (AppConfig.instance.isCardSupported.not())
                cardRadio.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Without arguments favoriteDeposit stays null and the sheet runs in add mode.
            favoriteDeposit = getSerializable("FAVORITE_DEPOSIT") as FavoriteDeposit?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AddFavoriteDepositBinding.inflate(inflater, container, false)
        // The root view discards touches delivered while another window covers it.
        binding.root.filterTouchesWhenObscured = true
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the destroyed view hierarchy while the fragment
        // itself may live on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindFormValues must run first: it sets isInquired, which updateInquiryButton reads. The
        // text-change listener is attached later in setupClickListeners, so edit mode's prefilled
        // destination does not reset isInquired.
        bindFormValues()
        updateInquiryButton()
        binding.typeRadioGroup.setOnCheckedChangeListener(this)
        setupClickListeners()
        subscribeToViewModel()
    }

    private fun setLoading(isLoading: Boolean) {
        setSubmitEnabled(!isLoading)
        binding.loadingIndicator.isVisible = isLoading
        // updateInquiryButton both sets and returns the label, so leaving the loading state
        // restores the text that matches isInquired.
        binding.submitButton.text = if (isLoading) "" else updateInquiryButton()
    }

    private fun setupClickListeners() {
        binding.apply {
            destinationInput.doAfterTextChanged {
                // Editing the destination after a successful inquiry invalidates it, so the next
                // submit inquires again. The isEnabled check keeps edit mode from resetting, and
                // the setText("") calls in onCheckedChanged also pass through here.
                if (isInquired && destinationInput.isEnabled) {
                    isInquired = false
                    updateInquiryButton()
                }
            }
            submitButton.setOnClickListener {
                if (validateInputs()) {
                    // Trimmed values are stored only after validation passes; they become the
                    // default arguments of the add, edit and inquiry calls.
                    favoriteName = nameInput.text?.trim().toString()
                    destination = destinationInput.text?.trim().toString()
                    submit()
                }
            }
        }
    }

    private fun inquireDeposit() {
        // Only dashes are removed before inquiry; spaces and "IR" are left in the value sent; the
        // outcome arrives on viewModel.state.
        destination = destination.replace("-", "")
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.inquire(destination)
        }
    }

    private fun updateInquiryButton(): String {
        // Shows the add label after a successful inquiry or in edit mode, and the inquiry label
        // otherwise.
        val buttonText = if (isInquired) getString(R.string.add_favorite) else getString(R.string.inquiry)
        binding.submitButton.text = buttonText
        return buttonText
    }

    private fun submit() {
        // The button stays disabled from here until one of the collected flows emits something
        // other than Loading.
        setLoading(true)
        // The branch depends on isInquired. It is set to true only by a successful inquiry or by
        // edit mode, and reset by changing the type or the destination.
        if (isInquired) {
            if (favoriteDeposit != null) editFavoriteDeposit()
            else addFavoriteDeposit()
        } else inquireDeposit()
    }

    private fun setLayoutEnabled(textInputLayout: TextInputLayout, isEnabled: Boolean = true) {
        textInputLayout.isEnabled = isEnabled
    }

    private fun setSubmitEnabled(isEnabled: Boolean) {
        binding.submitButton.isEnabled = isEnabled
    }

    private fun showLayoutError(textInputLayout: TextInputLayout, @StringRes message: Int) {
        textInputLayout.error = getString(message)
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Each known type sets its length cap and icon and clears both fields; only IBAN also
        // moves focus to the destination. Any other id skips straight to the common reset below.
        if (checkedId == binding.ibanRadio.id) {
            maxLength = 26
            depositType = DepositType.Iban
            binding.destinationInput.setText("")
            binding.destinationInput.requestFocus()
            binding.destinationLayout.setStartIconDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.ic_iban_input, null)
            )
            binding.nameInput.setText("")
        } else if (checkedId == binding.cardRadio.id) {
            maxLength = 16
            depositType = DepositType.Card
            binding.destinationInput.setText("")
            binding.destinationLayout.setStartIconDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.ic_creditcard, null)
            )
            binding.nameInput.setText("")
        } else if (checkedId == binding.depositRadio.id) {
            maxLength = 15
            depositType = DepositType.Deposit
            binding.destinationLayout.setStartIconDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.ic_deposit_to_iban, null)
            )
            binding.destinationInput.setText("")
            binding.nameInput.setText("")
        }
        // The new cap is installed after the text was cleared, so no old value exceeds it. The
        // name is locked and the inquiry reset, forcing a fresh inquiry for the new type.
        binding.destinationInput.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        binding.nameInput.isEnabled = false
        this.isInquired = false
        updateInquiryButton()
    }

    private fun subscribeToViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {

            // The three collectors run only while the view is at least STARTED; they are cancelled
            // on stop and relaunched on the next start.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    // Inquiry results: Loading leaves the spinner running, Error and Failure show
                    // the message, and Success unlocks the name and fills it with the owner name
                    // from the response.
                    viewModel.state.collect {
                        when (it) {

                            is Resource.Error -> {
                                setLoading(false)
                                showMessage(it.message)
                            }

                            is Resource.Failure -> {
                                setLoading(false)
                                showMessage(it.message)
                            }

                            is Resource.Success -> {
                                setLoading(false)
                                isInquired = true
                                setLayoutEnabled(binding.nameLayout)
                                updateInquiryButton()
                                binding.nameInput.setText(it.data?.ownerName())
                            }

                            is Resource.Loading -> {}
                            else -> setLoading(false)
                        }
                    }
                }

                launch {
                    // Add results: Success posts deposit_listed_in_favorite for the listener and
                    // closes the sheet; types other than Success and Error only stop loading, with
                    // no message.
                    viewModel.message.collect {
                        when (it) {

                            is Resource.Success -> {
                                setLoading(false)
                                setFragmentResult(
                                    "EVENT_LISTENER",
                                    bundleOf("msg" to R.string.deposit_listed_in_favorite)
                                )
                                dismiss()
                            }

                            is Resource.Error -> {
                                setLoading(false)
                                showMessage(it.message)
                            }

                            else -> setLoading(false)
                        }
                    }
                }

                launch {
                    // Edit results: handled like the add flow, but Success posts
                    // deposit_owner_edited.
                    viewModel.dismissEvents.collect {
                        when (it) {

                            is Resource.Success -> {
                                setLoading(false)
                                setFragmentResult(
                                    "EVENT_LISTENER",
                                    bundleOf("msg" to R.string.deposit_owner_edited)
                                )
                                dismiss()
                            }

                            is Resource.Error -> {
                                setLoading(false)
                                showMessage(it.message)
                            }

                            else -> setLoading(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind of destination chosen in the radio group; it is set together with maxLength in
     * onCheckedChanged.
     */
    private enum class DepositType { Card, Iban, Deposit }
}
