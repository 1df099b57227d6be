/*
 * Collects one cheque receiver and either adds it to the receiver list held by an activity-scoped
 * view model or updates an entry already in that list. The receiver has a customer type, NID, name
 * and code. onViewCreated builds the customer-type sheet and text listeners, reads the arguments,
 * and prefills the form when a holder to edit was passed. Picking a type clears the form and caps
 * the NID length. Typing the NID to that full length sends a lookup intent, and the view model's
 * events then fill the form, reset it or show an error. Submit checks the NID length, writes to
 * the shared list, and pops the back stack.
 */
package ir.dradevo.kilid.cheque.pichak.reveiver

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.cheque.databinding.FragmentChequeReceiverBinding
import ir.dradevo.kilid.common.domain.model.ChequeReceiverMultiStackHolder
import ir.dradevo.kilid.common.domain.model.Customer
import ir.dradevo.kilid.common.domain.model.CustomerType
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import unnamed.AppFlavor
import unnamed.ChequeReceiverViewModel
import unnamed.ChequeResources
import unnamed.ChequebookEffect
import unnamed.ChequebookIntent
import unnamed.ViewEvent as Effect
import unnamed.LayoutRes
import unnamed.isValidNationalCode
import by.kirich1409.viewbindingdelegate.viewBinding

class ChequeReceiverFragment : BaseFragment(LayoutRes.fragment_cheque_receiver) {

    private val binding by viewBinding(FragmentChequeReceiverBinding::bind)

    private lateinit var customerTypeBottomSheet: BottomSheetItemSelectorLayout<CustomerType>
    /**
     * Read from the arguments; its only effect is deciding whether cbEditableShahab's visibility
     * is set from shahabCodeRequired.
     */
    private var supportNewPichak = false
    private var shahabCodeRequired = false
    /**
     * Sent with every lookup intent; it stays empty when the argument is missing.
     */
    private var sayyadId = ""
    /**
     * Non-null means edit mode; its nid is the key used on submit to find the entries to
     * overwrite.
     */
    private var editingHolder: ChequeReceiverMultiStackHolder? = null
    /**
     * Null until a type is picked from the sheet; while null the NID watcher sends no lookup and
     * validateNid fails.
     */
    private var selectedCustomerType: CustomerType? = null
    /**
     * Only isDuplicateReceiver sets it, and only to true, so onSubmitClicked clears it after each
     * check to keep a stale true from blocking the next submit.
     */
    private var suppressValidation = false
    /**
     * Scoped to the activity, so the receiver list changed here stays reachable after popBackStack
     * removes this fragment.
     */
    private val viewModel: ChequeReceiverViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rootView = binding.root
        setTitleRes(rootView, ChequeResources.add_receiver)
        viewModel.collectViewEvents(viewLifecycleOwner, null, ::observeViewEvent)
        
        // Must run before the editingHolder block below, which uses the lateinit
        // customerTypeBottomSheet assigned here.
        setupCustomerTypeSheet()

        setupListeners()

        arguments?.let { bundle ->
            supportNewPichak = bundle.getBoolean("support_new_pichak", false)
            shahabCodeRequired = bundle.getBoolean("shahab_code_required", false)
            sayyadId = bundle.getString("sayyad_id", "")
            editingHolder = bundle.getParcelable("cheque_receiver")
        }
        
        if (supportNewPichak) {
            binding.cbEditableShahab.visibility = if (shahabCodeRequired) View.VISIBLE else View.GONE
        }

        // The type is selected before the NID is written, because setCustomerType clears etNid.
        // Writing a full-length NID also fires the NID watcher, which can start a lookup.
        editingHolder?.let { holder ->
            customerTypeBottomSheet.setSelectedItem(holder.customerType)
            binding.etNid.setText(holder.nid)
        }
    }

    private fun setupListeners() {
        binding.btnSubmit.setOnClickListener { onSubmitClicked(it) }

        binding.etNid.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s ?: return
                // The LengthFilter from setCustomerType stops input at maxLength, so reaching that
                // exact length is the lookup trigger; with maxLength 10, the tenth character fires
                // it.
                val maxLength = selectedCustomerType?.maxLength ?: return
                if (s.length == maxLength) {
                    // Only the type with id 1 gets the national-code check; other types are judged
                    // by length alone.
                    if (selectedCustomerType?.id == 1 && !s.toString().isValidNationalCode()) {
                        binding.etNid.error = getString(ChequeResources.invalid_nid)
                    } else {
                        binding.progressBar.visibility = View.VISIBLE
                        // The field stays disabled until fillCustomer, resetForm or an error
                        // turns it back on. This stops edits that would start another lookup
                        // while one is pending.
                        binding.etNid.isEnabled = false
                        viewModel.handleIntent(ChequebookIntent.Lookup(s.toString(), sayyadId))
                    }
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.etReceiverName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitEnabled()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Clearing etNid here fires its watcher with an empty text, which starts no lookup as long as
     * maxLength is above zero.
     */
    private fun setCustomerType(type: CustomerType) {
        binding.layoutType.visibility = View.VISIBLE
        binding.tvShahabHint.visibility = View.GONE
        binding.etShahabCode.setText("")
        binding.etNid.setText("")
        binding.etReceiverName.setText("")
        binding.layoutNidHint.visibility = View.GONE
        binding.cbEditableShahab.isEnabled = false
        binding.tilNid.isEnabled = true
        binding.cbEditableName.isEnabled = false
        binding.etNid.error = null
        binding.tilNid.hint = type.hint
        // Replaces any earlier filters, so switching types also swaps the length cap.
        binding.etNid.filters = arrayOf(InputFilter.LengthFilter(type.maxLength))
        selectedCustomerType = type
    }

    /**
     * validateNid rechecks only the length, not the national-code rule applied in the watcher.
     */
    private fun onSubmitClicked(view: View) {
        if (!validateNid()) return
        val editing = editingHolder
        if (editing != null) {
            // Entries are matched by the NID the holder had before editing, so changing the NID in
            // the form still finds them. Every matching entry is overwritten, not just the first.
            for (holder in viewModel.getReceivers()) {
                if (holder.nid == editing.nid) {
                    holder.customerType = selectedCustomerType
                    holder.nid = binding.etNid.text.toString()
                    holder.name = binding.etReceiverName.text.toString()
                    holder.shahab = binding.etShahabCode.text.toString()
                }
            }
            // Edit mode skips the duplicate check, so the new NID may equal another entry's.
            findNavController().popBackStack()
        } else if (!isDuplicateReceiver()) {
            suppressValidation = false
            viewModel.getReceivers().add(
                ChequeReceiverMultiStackHolder(
                    binding.etReceiverName.text.toString(),
                    binding.etNid.text.toString(),
                    binding.etShahabCode.text.toString(),
                    selectedCustomerType
                )
            )
            findNavController().popBackStack()
        } else {
            suppressValidation = false
            showErrorMessage(ChequeResources.duplicate_receiver)
        }
    }

    // Sets the flag when a receiver with the entered NID already exists
    private fun isDuplicateReceiver(): Boolean {
        // The loop does not stop at the first match; any match leaves the flag true.
        for (holder in viewModel.getReceivers()) {
            if (holder.nid == binding.etNid.text.toString()) {
                suppressValidation = true
            }
        }
        return suppressValidation
    }

    private fun validateNid(): Boolean {
        val typeId = selectedCustomerType
        // Passes only when the length equals maxLength exactly; with maxLength 10 and nine digits,
        // the type's error is shown and the field takes focus.
        return if (typeId != null && binding.etNid.text.toString().length == typeId.maxLength) {
            true
        } else {
            binding.etNid.error = selectedCustomerType?.error
            binding.etNid.requestFocus()
            false
        }
    }

    private fun fillCustomer(customer: Customer?) {
        // A null customer changes nothing, so the progress bar and the disabled NID field stay as
        // the lookup left them.
        customer?.let {
            binding.layoutNidHint.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            binding.tvShahabHint.visibility = View.GONE
            binding.etNid.isEnabled = true
            binding.etReceiverName.setText(it.customerName)
            binding.etShahabCode.setText(it.shahabCode)
            // One flag from the lookup result enables both the code and the name checkboxes.
            binding.cbEditableShahab.isEnabled = it.editable
            binding.cbEditableName.isEnabled = it.editable
            // The name was just set from the lookup, so the button turns on when that name is
            // non-empty.
            updateSubmitEnabled()
        }
    }

    private fun resetForm() {
        binding.run {
            etShahabCode.setText("")
            etReceiverName.setText("")
            cbEditableShahab.isEnabled = true
            cbEditableName.isEnabled = true
            etNid.isEnabled = true
            layoutNidHint.visibility = View.VISIBLE
            tvShahabHint.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Event types not listed here are ignored.
     */
    private fun observeViewEvent(event: Effect) {
        when (event) {
            is Effect.ShowError -> {
                hideWaitDialog()
                binding.progressBar.visibility = View.GONE
                // Turns the field back on so the user can edit the NID and trigger a new lookup.
                binding.etNid.isEnabled = true
                showErrorEvent(event)
            }

            is ChequebookEffect.Reset -> resetForm()

            is ChequebookEffect.FillCustomer -> {
                fillCustomer(event.customer)
            }
        }
    }

    private fun updateSubmitEnabled() {
        // Checks only for non-empty text; whether the NID has full length is left to validateNid
        // on submit.
        binding.btnSubmit.isEnabled =
            !binding.etReceiverName.text.isNullOrEmpty() && !binding.etNid.text.isNullOrEmpty()
    }

    private fun setupCustomerTypeSheet() {
        customerTypeBottomSheet = binding.customerTypeBtmSheet as BottomSheetItemSelectorLayout<CustomerType>
        // setCustomerType empties both fields, so right after a pick this leaves the submit button
        // disabled.
        customerTypeBottomSheet.setOnItemSelectedListener(this) { type ->
            setCustomerType(type)
            updateSubmitEnabled()
        }
        val list = buildCustomerTypes()
        customerTypeBottomSheet.items = list
        customerTypeBottomSheet.enableSearch = false
        customerTypeBottomSheet.setHint(ChequeResources.customer_type, true)
    }

    /**
     * The list order sets the order the options appear in the sheet; the first three types are
     * always present.
     */
    private fun buildCustomerTypes(): List<CustomerType> {
        val list = arrayListOf(
            CustomerType(
                CustomerTypeSpec.IRANIAN_PERSONAL.id,
                getString(CustomerTypeSpec.IRANIAN_PERSONAL.labelRes),
                CustomerTypeSpec.IRANIAN_PERSONAL.hint,
                CustomerTypeSpec.IRANIAN_PERSONAL.error,
                CustomerTypeSpec.IRANIAN_PERSONAL.maxLength
            ),
            CustomerType(
                CustomerTypeSpec.FOREIGN_PERSONAL.id,
                getString(CustomerTypeSpec.FOREIGN_PERSONAL.labelRes),
                CustomerTypeSpec.FOREIGN_PERSONAL.hint,
                CustomerTypeSpec.FOREIGN_PERSONAL.error,
                CustomerTypeSpec.FOREIGN_PERSONAL.maxLength
            ),
            CustomerType(
                CustomerTypeSpec.IRANIAN_LEGAL.id,
                getString(CustomerTypeSpec.IRANIAN_LEGAL.labelRes),
                CustomerTypeSpec.IRANIAN_LEGAL.hint,
                CustomerTypeSpec.IRANIAN_LEGAL.error,
                CustomerTypeSpec.IRANIAN_LEGAL.maxLength
            )
        )
        // The fourth type is added only when the SHAHR flavor's key equals this literal.
        if ("ayande" == AppFlavor.Flavor.SHAHR.key) {
            list.add(
                CustomerType(
                    CustomerTypeSpec.FOREIGN_LEGAL.id,
                    getString(CustomerTypeSpec.FOREIGN_LEGAL.labelRes),
                    CustomerTypeSpec.FOREIGN_LEGAL.hint,
                    CustomerTypeSpec.FOREIGN_LEGAL.error,
                    CustomerTypeSpec.FOREIGN_LEGAL.maxLength
                )
            )
        }
        return list
    }
    
    companion object
}
