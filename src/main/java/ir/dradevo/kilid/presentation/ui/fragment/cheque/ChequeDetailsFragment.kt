/*
 * Loads one cheque's saved details for an account, lets the user edit the amount, payee, date and
 * description, and sends the edited record back through the cheque service. onCreate reads the
 * account, cheque number and title from the arguments, and onViewCreated builds the view and
 * starts the details request. The returned ChequeInquiryResult is kept in inquiryResult, filled
 * into the fields, and changed in place by the date picker and by submit before it is saved. The
 * amount lives in Compose state shared with the AmountField, while the other fields are classic
 * TextInputLayouts checked by validateField.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cheque

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.KeyValue
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentChequeDetailBinding
import ir.dradevo.kilid.model.ChequeInquiryResult

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent.inject

import unnamed.AmountField
import unnamed.AmountInputContainer
import unnamed.AppFlavor
import unnamed.ChequeDetailsViewModel
import unnamed.ComposeScaffold
import unnamed.IChequeService
import unnamed.KeyValueAdapter
import unnamed.ServiceCallback
import unnamed.SpacingItemDecoration
import unnamed.formatDate
import unnamed.getCurrentDate
import by.kirich1409.viewbindingdelegate.viewBinding

class ChequeDetailsFragment : BaseFragment(R.layout.fragment_cheque_detail) {

    private val binding by viewBinding(FragmentChequeDetailBinding::bind)

    private val viewModel: ChequeDetailsViewModel by viewModel()
    /**
     * Holds the amount text shared with the Compose AmountField; submit reads it and onSuccess of
     * the details request overwrites it.
     */
    private var amountState = mutableStateOf("")
    /**
     * Set by submit when the amount is blank and passed to AmountField, which shows the amount
     * error.
     */
    private val showAmountError = mutableStateOf(false)
    private var titleRes: Int = 0
    private var account: Account? = null
    private var chequeNumber: Int = 0

    /**
     * These four flags are recomputed on every submit and all must be true before a save is sent.
     */
    private var payeeValid: Boolean = false
    private var amountValid: Boolean = false
    private var descriptionValid: Boolean = false
    private var dateValid: Boolean = false

    /**
     * Null until the details request succeeds; submit does nothing while it is null.
     */
    private var inquiryResult: ChequeInquiryResult? = null

    private var formatter: DecimalFormat? = null

    private val chequeService: IChequeService by inject<IChequeService>(IChequeService::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The account argument is required, while title and chequeNumber fall back to 0 when
        // absent because Bundle.getInt defaults to 0.
        if (arguments?.getSerializable("account") == null) {
            throw IllegalStateException("Invalid ${ChequeDetailsFragment::class.java.name}created")
        }
        titleRes = requireArguments().getInt("title")
        account = requireArguments().getSerializable("account") as Account?
        chequeNumber = requireArguments().getInt("chequeNumber")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onShowTitle(view, titleRes)
        binding.btnSubmit.setOnClickListener {
            submit()
        }
        binding.txtDate.setOnClickListener {
            showDatePicker()
        }

        binding.amountCompose.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.Default)
            setContent {
                // Restores an amount the view model kept through saveAmount, so typed text comes
                // back when the composition is rebuilt.
                viewModel.getSavedAmount()?.let {
                    amountState.value = it
                }

                ComposeScaffold {
                    Surface(Modifier.fillMaxSize()) {
                        AmountInputContainer(Color.White) {
                            AmountField(
                                getString(R.string.amount),
                                amountState,
                                showAmountError
                            ) {
                                viewModel.saveAmount(it)
                            }
                            amountState.value
                        }
                    }
                }
            }
        }

        val symbols = DecimalFormatSymbols(Locale("PERSIAN", "IRAN", "IR"))
        formatter = DecimalFormat("#,###.##", symbols)
        symbols.decimalSeparator = '.'
        symbols.groupingSeparator = '\u066c'

        // Show the post holder when enabled
        if (AppConfig.getInstance().isPostEnabled()) {
            view.findViewById<View>(R.id.post_holder)!!.visibility = View.VISIBLE
        }

        // A parsedColor of 0 means no account colour, so the logo keeps its own tint.
        if (account!!.parsedColor != 0) {
            binding.ivLogo.setColorFilter(account!!.parsedColor, PorterDuff.Mode.SRC_ATOP)
        }

        binding.editTxtDestinationName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Clears the payee error as soon as the text changes, so a message set by
            // validateField goes away once the user types.
            override fun afterTextChanged(s: Editable) {
                binding.txtLayoutDestinationName.error = null
                binding.txtLayoutDestinationName.isErrorEnabled = false
            }
        })

        binding.editTxtComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                binding.txtLayoutComment.error = null
                binding.txtLayoutComment.isErrorEnabled = false
            }
        })

        // The wait dialog stays up until either callback hides it.
        waitDialog()
        chequeService.getChequeDetails(
            account!!.accountNo,
            chequeNumber.toString(),
            object : ServiceCallback<ChequeInquiryResult?> {
                override fun onSuccess(result: ChequeInquiryResult?) {
                    hideWaitDialog()

                    inquiryResult = result

                    result?.info?.let {
                        populateInfo(it)
                    }

                    amountState.value = result?.amount ?: ""

                    binding.editTxtComment.setText(result?.comment)
                    binding.editTxtDestinationName.setText(result?.destination)

                    if (result?.date != null) {
                        binding.txtDate.setText(formatDate(result.date!!))
                    }
                }

                // Without the details there is nothing to edit, so after the error is shown the
                // screen is left.
                override fun onError(error: ResponseError) {
                    hideWaitDialog()
                    onServiceError(error)
                    onBackPressed()
                }
            })
    }

    private fun showDatePicker() {
        // The picker starts from the loaded date when there is one.
        getCurrentDate(R.string.from_date, inquiryResult?.date) { _, year, month, day ->
            binding.txtDate.setText(
                "${year}/%02d/%02d"
                    .format(month, day))
            binding.txtLayoutDate.error = null
            binding.txtLayoutDate.isErrorEnabled = false

            inquiryResult?.let {
                // The record keeps the date as year, month and day run together, with no
                // separators, for example 1402, 5, 3 becomes "14020503". Locale.US keeps the
                // digits Western whatever the device locale is.
                it.date = "${year}%02d%02d"
                    .format(Locale.US, month, day)
            }
        }
    }

    /**
     * Only an empty string fails, so text made of spaces counts as filled, unlike the amount,
     * which must not be blank. On failure the error text and box stroke are coloured with
     * error_message.
     */
    fun validateField(et: TextInputEditText?, etl: TextInputLayout?, errorMessage: String?): Boolean {
        return if (et!!.text.toString().length == 0) {
            etl!!.error = errorMessage
            etl.setErrorTextColor(ColorStateList.valueOf(resources.getColor(R.color.error_message)))
            etl.boxStrokeErrorColor =
                ColorStateList.valueOf(resources.getColor(R.color.error_message))
            false
        } else {
            etl!!.error = null
            etl.isErrorEnabled = false
            true
        }
    }

    /**
     * Each field is checked in its own statement before the combined test, so every invalid field
     * shows its error at once rather than only the first.
     */
    fun submit() {
        amountValid = amountState.value.isNotBlank()
        if (!amountValid) {
            showAmountError.value = true
        }

        payeeValid =
            validateField(
                binding.editTxtDestinationName,
                binding.txtLayoutDestinationName,
                "نام گیرنده را وارد کنید"
            )
        dateValid =
            validateField(
                binding.txtDate,
                binding.txtLayoutDate,
                "تاریخ را انتخاب کنید"
            )
        descriptionValid =
            validateField(
                binding.editTxtComment,
                binding.txtLayoutComment,
                "توضیحات چک را وارد کنید"
            )

        // All four flags must be true and the details must have loaded before anything is sent.
        if (amountValid && payeeValid && dateValid && descriptionValid && inquiryResult != null) {
            // The button stays disabled until one of the save callbacks runs, which blocks a
            // second save while one is in flight.
            binding.btnSubmit.isEnabled = false
            waitDialog()

            // Grouping commas are stripped before saving, so "1,250,000" is stored as "1250000".
            inquiryResult!!.amount = amountState.value.replace(",", "")
            inquiryResult!!.destination = binding.editTxtDestinationName.text.toString()
            inquiryResult!!.comment = binding.editTxtComment.text.toString()
            // The same inquiryResult that was loaded is sent back, carrying the date from the
            // picker and the three values set just above.
            chequeService.saveChequeDetails(
                account!!.accountNo,
                chequeNumber,
                inquiryResult,
                object : ServiceCallback<Void?> {
                    // The save_success text is shown through showErrorText, and the button is
                    // enabled again.
                    override fun onSuccess(result: Void?) {
                        hideWaitDialog()
                        showErrorText(R.string.save_success)
                        binding.btnSubmit.isEnabled = true
                        if ("ayande" == AppFlavor.Flavor.SHAHR.flavorName) {
                            findNavController().popBackStack()
                        }
                    }

                    // The button is enabled again so the user can retry the save.
                    override fun onError(error: ResponseError) {
                        hideWaitDialog()
                        onServiceError(error)
                        binding.btnSubmit.isEnabled = true
                    }
                })
        }
    }

    /**
     * The first entry's value is taken as the account owner's name and then removed from the same
     * list the inquiry result holds, so the adapter shows only the remaining entries. The list
     * must hold at least one entry.
     */
    private fun populateInfo(items: ArrayList<KeyValue>) {
        binding.txtAccountOwnerName.text = items[0].value
        items.removeAt(0)

        binding.recyclerViewData.setHasFixedSize(true)
        binding.recyclerViewData.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewData.addItemDecoration(
            SpacingItemDecoration.Builder(
                requireContext().resources
            )
                .spacing(R.dimen.default_margin)
                .build()
        )
        val adapter =
            KeyValueAdapter()
        adapter.submitList(
            items
        )
        binding.recyclerViewData.adapter = adapter
    }

    companion object {
        // The cheque list's way here (the older copy's), under the keys onCreate reads.
        @JvmStatic
        fun newInstance(account: Account, chequeNumber: Int) = ChequeDetailsFragment().apply {
            // The title is always cheque_reminder_title on this path.
            arguments = Bundle().apply {
                putSerializable("account", account)
                putInt("chequeNumber", chequeNumber)
                putInt("title", R.string.cheque_reminder_title)
            }
        }
    }
}
