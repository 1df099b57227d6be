/*
 * Lets the user pick an account for a cheque service and, for the transferred-cheques service when
 * the date filter setting is on, a from date and a to date, then opens the screen for that
 * service. onCreate reads the arguments written by create, and onViewCreated wires the selector
 * and the date pickers through bindAccount. Three flags (isAccountSelected, isFromDateSet,
 * isToDateSet) record progress: selection callbacks set them and call updateConfirmButton, which
 * enables confirm once all three are true. onConfirmClicked either opens the next fragment chosen
 * by id or marks each missing field with an error.
 */
package ir.dradevo.kilid.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.os.bundleOf

import com.google.android.material.textfield.TextInputLayout

import ir.dradevo.kilid.R
import ir.dradevo.kilid.customview.BottomSheetItemSelectorLayout
import ir.dradevo.kilid.common.domain.model.Account

import java.util.ArrayList

import unnamed.AccountPresentationModel
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar
import unnamed.FragmentAccountSelectionBinding
import unnamed.ServiceType
import unnamed.SessionManager
import unnamed.hide
import unnamed.show

class AccountSelectionFragment : BaseFragment() {
    private lateinit var binding: FragmentAccountSelectionBinding
    /**
     * Holds a ServiceType name, which decides both whether date pickers appear and which screen
     * confirm opens.
     */
    private lateinit var id: String
    private var title: Int = 0
    private var availableAccounts: List<AccountPresentationModel> = ArrayList()
    /**
     * Set either by bindAccount from a fixed account or by applySelectedAccount from the list, and
     * read in onConfirmClicked for the account number.
     */
    lateinit var types: BottomSheetItemSelectorLayout<AccountPresentationModel>
    private var account: Account? = null
    private val todayDate = PersianCalendar()
    lateinit var accountPresentation: AccountPresentationModel
    /**
     * Confirm is enabled only when all three flags are true; bindAccount sets both date flags at
     * once when no dates are asked for.
     */
    var isAccountSelected = false
    var isFromDateSet = false
    var isToDateSet = false

    companion object {
        val TAG: String = AccountSelectionFragment::class.java.name

        @JvmStatic
        fun create(
            id: String,
            title: Int,
            availableAccounts: List<AccountPresentationModel>,
            account: Account?
        ): AccountSelectionFragment {
            val fragment = AccountSelectionFragment()
            // The keys here must match the ones onCreate reads; account may be null, which later
            // switches bindAccount into list mode.
            fragment.arguments = bundleOf(
                "id" to id,
                "title" to title,
                "accounts" to availableAccounts.toMutableList(),
                "account" to account
            )
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be built through create, because without arguments id stays
        // uninitialized and bindAccount fails on its first read; a missing id or accounts key
        // throws at the non-null assertions.
        arguments?.let {
            id = it.getString("id")!!
            title = it.getInt("title")
            account = it.getSerializable("account") as Account?
            availableAccounts = it.getParcelableArrayList("accounts")!!
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentAccountSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(view, title)
        types = binding.types
        // The selector calls back with the chosen model, which fills accountPresentation and sets
        // the account flag.
        types.attachToFragment(this) {
            applySelectedAccount(it)
        }
        types.setHint(R.string.enter_payment_id_prompt, false)
        types.setEnableSearch(false)
        // This must run before updateConfirmButton, since it sets the date flags that the enable
        // check reads.
        bindAccount(id)
        binding.confirm.setOnClickListener {
            onConfirmClicked(it)
        }

        // With a fixed account and a service that asks no dates, all three flags are already true
        // here, so confirm starts enabled.
        updateConfirmButton()
    }

    open fun applySelectedAccount(it: AccountPresentationModel) {
        // Once an item is picked, the input is locked and any error left by an earlier confirm
        // attempt is removed.
        binding.types.findViewById<TextInputLayout>(R.id.voucherTypeListInputLayout).isEnabled = false

        //hide error
        binding.types.findViewById<TextInputLayout>(R.id.voucherTypeListInputLayout).error = null
        binding.types.findViewById<TextInputLayout>(R.id.voucherTypeListInputLayout).isErrorEnabled =
            false

        accountPresentation = it
        types.setItem(it.displayName)
        isAccountSelected = true
        updateConfirmButton()
    }

    /**
     * A non-null account locks the selector to that account's number; otherwise the selector is
     * filled with availableAccounts and left editable.
     */
    open fun bindAccount(id: String) {
        account?.let {
            accountPresentation = it.mapToPresentationModel()
            types.setEnabled(false)
            types.setItem(it.accountNo)
            binding.types.findViewById<TextInputLayout>(R.id.voucherTypeListInputLayout)
                .startIconDrawable = null
            isAccountSelected = true
        } ?: run {
            types.setItems(availableAccounts)
            types.setEnabled(true)
        }
        // Date pickers appear only for CHEQUE_TRANSFERRED with the date filter setting on, and
        // both start at today's Persian date.
        if (id == ServiceType.CHEQUE_TRANSFERRED.name) {
            val iS = SessionManager.settings().isDateFilterEnabled()
            if (iS) {
                binding.fromDate.setCallBack {
                    fromDateSelected(it)
                }
                binding.fromDate.show()
                binding.fromDate.setFragmentManager(parentFragmentManager)
                binding.fromDate.setDateDialogTitleRes(R.string.fromDate)
                binding.fromDate.setStartDate(
                    todayDate.persianYear,
                    todayDate.persianMonth,
                    todayDate.persianDay
                )

                binding.toDate.setCallBack {
                    toDateSelected(it)
                }
                binding.toDate.show()
                binding.toDate.setFragmentManager(parentFragmentManager)
                binding.toDate.setDateDialogTitleRes(R.string.toDate)
                binding.toDate.setStartDate(
                    todayDate.persianYear,
                    todayDate.persianMonth,
                    todayDate.persianDay
                )
                // Returning here leaves both date flags false, so confirm stays disabled until
                // each picker reports true through its callback.
                return
            }
        }
        // Every other case hides the pickers and counts both dates as set, so only the account
        // gates confirm.
        binding.fromDate.hide()
        binding.toDate.hide()

        isFromDateSet = true
        isToDateSet = true
    }

    /**
     * Only ever enables the button and never disables it. When the flags are not all true but the
     * selector already shows text, the account is marked selected, although the button stays
     * disabled in this call.
     */
    open fun updateConfirmButton() {
        if (isAccountSelected && isFromDateSet && isToDateSet) {
            binding.confirm.isEnabled = true
        } else if (types.hasText()) {
            isAccountSelected = true
        }
    }

    /**
     * The picker passes a boolean; a false value clears the flag again, and the field's error is
     * removed in either case.
     */
    open fun fromDateSelected(it: Boolean) {
        isFromDateSet = it
        binding.fromDate.error = null
        binding.fromDate.isErrorEnabled = false
        updateConfirmButton()
    }

    open fun toDateSelected(it: Boolean) {
        isToDateSet = it
        binding.toDate.error = null
        binding.toDate.isErrorEnabled = false
        updateConfirmButton()
    }

    /**
     * Stale errors are cleared first, then the screen is chosen by id: CHEQUE_INQUIRY only shows a
     * toast, and an id outside the four names does nothing.
     */
    private fun onConfirmClicked(view: View) {
        clearErrors()
        if (isAccountSelected && isFromDateSet && isToDateSet) {
            if (id == ServiceType.CHEQUE_STATUS.name) {
                openFragment(
                    ChequeInquiryFragment.newInstance(
                        accountPresentation.accountNumber,
                        ServiceType.CHEQUE_STATUS.name,
                        title
                    )
                )
            } else if (id == ServiceType.CHEQUE_REMINDER.name) {
                openFragment(
                    ChequeInquiryFragment.newInstance(
                        accountPresentation.accountNumber,
                        ServiceType.CHEQUE_REMINDER.name,
                        title
                    )
                )
            } else if (id == ServiceType.CHEQUE_INQUIRY.name) {
                Toast.makeText(
                    context,
                    "Go to CHEQUE_INQUIRY fragment.", Toast.LENGTH_SHORT,
                ).show()
            } else if (id == ServiceType.CHEQUE_TRANSFERRED.name) {
                // Passes the pickers' displayed texts as the date range.
                openFragment(
                    DepositedChequesFragment.newInstance(
                        accountPresentation.accountNumber,
                        binding.fromDate.text,
                        binding.toDate.text,
                        title
                    )
                )
            }
        } else {
            // Each missing field gets red error text and stroke; the account input is re-enabled
            // so a choice can still be made.
            if (!isAccountSelected) {
                binding.types.findViewById<TextInputLayout>(R.id.voucherTypeListInputLayout).isEnabled =
                    true
                binding.types.findViewById<TextInputLayout>(R.id.voucherTypeListInputLayout).setErrorTextColor(
                    ColorStateList.valueOf(resources.getColor(R.color.red))
                )
                binding.types.findViewById<TextInputLayout>(R.id.voucherTypeListInputLayout).setBoxStrokeErrorColor(
                    ColorStateList.valueOf(resources.getColor(R.color.red))
                )
                binding.types.findViewById<TextInputLayout>(R.id.voucherTypeListInputLayout).error =
                    "حساب را انتخاب کنید"
            }

            if (!isFromDateSet) {
                binding.fromDate.setErrorTextColor(
                    ColorStateList.valueOf(resources.getColor(R.color.red))
                )
                binding.fromDate.setBoxStrokeErrorColor(
                    ColorStateList.valueOf(resources.getColor(R.color.red))
                )
                binding.fromDate.error = "تاریخ را انتخاب کنید"
            }

            if (!isToDateSet) {
                binding.toDate.setErrorTextColor(
                    ColorStateList.valueOf(resources.getColor(R.color.red))
                )
                binding.toDate.setBoxStrokeErrorColor(
                    ColorStateList.valueOf(resources.getColor(R.color.red))
                )
                binding.toDate.error = "تاریخ را انتخاب کنید"
            }
        }
    }

    /**
     * Clears errors only on fields that are now satisfied, so fields that are still missing keep
     * their marks until onConfirmClicked sets them again.
     */
    open fun clearErrors() {
        if (isAccountSelected) {
            binding.types.findViewById<TextInputLayout>(R.id.voucherTypeListInputLayout).error =
                null
            binding.types.findViewById<TextInputLayout>(R.id.voucherTypeListInputLayout).isErrorEnabled =
                false
        }

        if (isFromDateSet) {
            binding.fromDate.error = null
            binding.fromDate.isErrorEnabled = false
        }

        if (isToDateSet) {
            binding.toDate.error = null
            binding.toDate.isErrorEnabled = false
        }
    }
}
