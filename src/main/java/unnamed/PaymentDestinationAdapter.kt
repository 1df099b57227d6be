/*
 * Backs a RecyclerView of payment-destination rows, and each row edits one PaymentDestination from
 * the request's destination list. Each DestinationViewHolder copies field edits into its
 * destination through text watchers. It looks up the account owner through UserService when the
 * destination field loses focus, when a contact arrives or when a number is set from outside, and
 * it validates the row before another row is added. Rows register on the EventBus only while
 * attached, so a contact reply reaches the row whose position tag matches the request. The
 * adapter's add, remove and set calls redraw the whole list, so every row's index, delete and add
 * controls follow the current count.
 */
package unnamed

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentDestination
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.domain.model.TransferDestination
import ir.dradevo.kilid.model.DepositOwner
import ir.dradevo.kilid.model.event.GetContactEvent
import ir.dradevo.kilid.model.event.GetRequestContactEvent
import ir.dradevo.kilid.presentation.ui.customview.MaterialEditText

import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PaymentDestinationAdapter(
    private val account: Account,
    private val bus: EventBus,
    paymentRequest: PaymentRequest,
    private val userService: UserService,
    private val listener: DestinationListener,
    private val reasonItems: ArrayList<ReasonKeyValue>?
) : RecyclerView.Adapter<PaymentDestinationAdapter.DestinationViewHolder>() {

    // Holders whose views are detached from the window, keyed by adapter position.
    private val holders: HashMap<Int, DestinationViewHolder> = HashMap()
    /**
     * Rows read and write these destination objects directly. The list starts as the request's
     * destinations and is changed in place by add, remove and the holder's afterTextChanged.
     */
    private var destinations: MutableList<PaymentDestination> = paymentRequest.destinations

    /**
     * An empty request still gets one blank row to fill, so the list starts with at least one row.
     */
    init {
        if (destinations.isEmpty()) {
            addEmptyDestination()
        }
    }

    override fun getItemCount(): Int = destinations.size

    override fun onBindViewHolder(holder: DestinationViewHolder, position: Int) {
        holder.bind(destinations.size, destinations[position])
    }

    override fun onViewAttachedToWindow(holder: DestinationViewHolder) {
        // A holder is stored under its position when it detaches and dropped when it attaches
        // again, so the map only holds rows that are off the window.
        holders.remove(holder.adapterPosition)
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: DestinationViewHolder) {
        holders[holder.adapterPosition] = holder
        super.onViewDetachedFromWindow(holder)
    }

    fun addEmptyDestination() {
        destinations.add(TransferDestination())
        // A full redraw is needed because every row's index text and its delete and add buttons
        // depend on the row count.
        notifyDataSetChanged()
    }

    fun removeDestination(position: Int) {
        // Positions outside the list are ignored, but the list is redrawn either way.
        if (position >= 0 && position < destinations.size) {
            destinations.removeAt(position)
        }
        notifyDataSetChanged()
    }

    fun getDestinationList(): List<PaymentDestination> = destinations

    fun getDestination(position: Int): PaymentDestination = destinations[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DestinationViewHolder {
        val binding = RowDestinationBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return DestinationViewHolder(binding)
    }

    /**
     * Setting the flag defers the lookup to the next bind, which runs fetchAccountOwner and clears
     * the flag. The full redraw is what makes that bind happen.
     */
    fun setAccountNumber(accountNo: String, position: Int) {
        destinations[position].accountNo = accountNo
        destinations[position].isNeedFetchOwner = true
        notifyDataSetChanged()
    }

    /**
     * The hosting screen is told which row a check or add concerns, and it shows errors either as
     * ready text or as a string resource.
     */
    interface DestinationListener {
        fun onDestinationValidated(position: Int)
        fun onDestinationClicked(destination: PaymentDestination, position: Int)
        fun showErrorMessage(message: String)
        fun showErrorResource(resId: Int)
    }

    inner class DestinationViewHolder(private val binding: RowDestinationBinding) :
        RecyclerView.ViewHolder(binding.root), TextWatcher {

        private var accountNumber: String? = null
        /**
         * Holds the owner name from the last lookup or from typing. validateDestination reads this
         * field, not the destination's copy, for the IBAN owner check.
         */
        private var receiverName: String? = ""
        /**
         * Lets only one contact event be handled per requestContact call. requestContact clears it
         * and the first matching event sets it.
         */
        private var contactRequested: Boolean = false
        // Set while bind shows the stored number, so showing it does not reset a looked-up row.
        private var isBinding: Boolean = false

        init {
            // A row hears contact events while it is shown; the bus lets go of it once it is not,
            // also when the list leaves the window with its screen.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = bus.register(this@DestinationViewHolder)
                override fun onViewDetachedFromWindow(v: View) = bus.unregister(this@DestinationViewHolder)
            })
            if (!AppConfig.getInstance().isContactsEnabled) {
                binding.contactsImageView.visibility = View.GONE
            }
            binding.requestReferenceCode.addTextChangedListener(NoOpTextWatcher())
            binding.requestAmount.addTextChangedListener(this)
            binding.requestAmount.addTextChangedListener(
                AmountTextWatcher(binding.requestAmount)
            )
            binding.requestDescription.addTextChangedListener(this)
            binding.requestDestinationDeposit.addTextChangedListener(this)
            binding.destinationName.addTextChangedListener(this)

            // On leaving the field, the owner lookup runs only for a non-empty account number,
            // IBAN, card number or valid phone number. Any other text is left for
            // validateDestination to reject.
            binding.requestDestinationDeposit.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    accountNumber = (v as MaterialEditText).text.toString()
                    val number = accountNumber.orEmpty()

                    if (!TextUtils.isEmpty(number)) {
                        if (BankNumberUtils.isAccountNumber(number) ||
                            BankNumberUtils.isIban(number) ||
                            BankNumberUtils.isCardNumber(number)) {
                            fetchAccountOwner(userService)
                        } else if (PhoneNumberValidator.isValid(number)) {
                            fetchAccountOwner(userService)
                        }
                    }
                }
            }

            if (!AppConfig.getInstance().isPaymentIdEnabled) {
                binding.requestReferenceCode.visibility = View.GONE
            } else {
                binding.requestReferenceCode.addTextChangedListener(this)
            }

            // Added after this holder's own watcher on the same field, which stores the new text
            // in afterTextChanged, so the destination's previous number is read in
            // beforeTextChanged.
            binding.requestDestinationDeposit.addTextChangedListener(object : TextWatcher {
                private var previousAccountNo: String? = null

                override fun afterTextChanged(editable: Editable) {
                    if (adapterPosition == RecyclerView.NO_POSITION) return

                    val destination = getDestination(adapterPosition)
                    accountNumber = editable.toString()

                    // An empty previous number means the row is being filled fresh, so any shown
                    // name is cleared. Otherwise a typed change marks the destination invalid and
                    // blanks the number that the holder's own watcher has just stored, and a later
                    // successful lookup sets it again.
                    if (previousAccountNo == null ||
                        previousAccountNo == "") {

                        binding.destinationName.text = ""
                        destination.receiverName = ""
                    } else {
                        if (isBinding || accountNumber == previousAccountNo) return

                        destination.isValid = false
                        destination.accountNo = ""
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    previousAccountNo = getDestination(adapterPosition).accountNo
                }
                override fun onTextChanged(s: CharSequence, start: Int, count: Int, before: Int) {}
            })

            binding.requestDescription.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(AppConfig.getInstance().pageSize)
            )

            reasonItems?.let {
                // The listener must be a Fragment whenever reasonItems is given, or the cast
                // throws. A picked reason is stored on the destination at the row's current
                // position.
                binding.reasonsBottomSheet.attachToFragment(listener as Fragment) { reason ->
                    if (adapterPosition == RecyclerView.NO_POSITION) return@attachToFragment
                    getDestination(adapterPosition).requestReason = reason as ReasonKeyValue
                }
            }
        }

        fun getBinding(): RowDestinationBinding = binding

        // Contact events are addressed to a row through its position.
        @Subscribe
        fun getContact(getContactEvent: GetContactEvent) {
            // Events without a subscriber tag are ignored, and a tag must equal the "holder" plus
            // position string that requestContact posted from this row.
            if (getContactEvent.subscriber == null) return
            if (getContactEvent.subscriber != null &&
                getContactEvent.subscriber != "holder$adapterPosition") return
            if (contactRequested) return

            contactRequested = true
            // The flag is set before the null check, so an event without a phone number still uses
            // up the request.
            val phoneNumber = getContactEvent.phoneNumber ?: return

            if (PhoneNumberValidator.isValid(phoneNumber)) {
                // The number becomes +98 followed by its last 10 characters, so an 11-character
                // number loses its first character. The field is then filled, focus moves to the
                // amount and the owner lookup runs.
                accountNumber = "+98" + phoneNumber.substring(phoneNumber.length - 10)
                binding.requestDestinationDeposit.setText(accountNumber)
                binding.requestAmount.requestFocus()
                fetchAccountOwner(userService)
            } else {
                // An invalid contact number is reported against this row together with the
                // mobile-number error.
                listener.onDestinationValidated(adapterPosition)
                listener.showErrorResource(StringResources.mobile_number_is_not_valid)
            }
        }

        // Returns an error string resource for this row, or 0 when it passes.
        fun validateDestination(destination: PaymentDestination): Int {
            var isValid = 0
            val destinationValue = binding.requestDestinationDeposit.text ?: return StringResources.destination_empty
            // Dashes and spaces are removed before any check, so "0123-456 789" is checked as
            // "0123456789".
            val accountNo = destinationValue.toString()
                .replace("-", "")
                .replace(" ", "")

            val amountString = binding.requestAmount.text.toString()

            // Keep only the capital letters and digits of the amount text.
            val parts = amountString.split("[^A-Z0-9]+|(?<=[A-Z])(?=[0-9])|(?<=[0-9])(?=[A-Z])".toRegex())
            // Empty pieces after the last real piece are cut off before joining. For example,
            // "1,250,000" splits into 1, 250 and 000 and joins to "1250000", which is seven
            // characters.
            val lastValidIndex = parts.indexOfLast { it.isNotEmpty() }
            val validParts = if (lastValidIndex >= 0) parts.slice(0..lastValidIndex) else emptyList()
            val amount = validParts.joinToString("")

            // Only the first matching case applies: empty, then not an account, IBAN or card, then
            // IBAN, then card. A plain account number matches none of the result-setting cases and
            // keeps 0 here.
            when {
                accountNo.isEmpty() ->
                    isValid = StringResources.destination_empty
                !BankNumberUtils.isAccountNumber(accountNo) &&
                        !BankNumberUtils.isIban(accountNo) &&
                        !BankNumberUtils.isCardNumber(accountNo) ->
                    isValid = StringResources.destination_invalid
                BankNumberUtils.isIban(accountNo) ->
                    isValid = when {
                        // An IBAN must pass the checksum on its formatted value and must also have
                        // an owner name, from a lookup or from typing.
                        !IbanChecker.isValid(BankNumberUtils.getIBANFormat(accountNo)) ->
                            StringResources.destination_invalid_iban
                        receiverName.isNullOrEmpty() ->
                            StringResources.destination_iban_not_found
                        else -> 0
                    }
                BankNumberUtils.isCardNumber(accountNo) ->
                    isValid = when {
                        !AppConfig.getInstance().isCardSupported ->
                            StringResources.destination_card_not_spported
                        !BankNumberUtils.isOwnBankCard(accountNo) ->
                            StringResources.destination_card_not_ayande
                        else -> 0
                    }
            }

            // Matching the source account overrides any result from the checks above.
            if (accountNo == account.accountNo) {
                isValid = StringResources.destination_destination_same_as_source
            }

            // A destination problem is returned first, save that a mobile number (no account, IBAN
            // or card) stands once the lookup has named its owner. Once the destination passes,
            // the amount, description, reason and pay ID decide.
            if (isValid != 0 &&
                !(PhoneNumberValidator.isValid(accountNo) && !destination.receiverName.isNullOrEmpty())) {
                return isValid
            }

            when {
                amount.isEmpty() ->
                    return StringResources.destination_amount_empty
                // The length is counted on the joined text, so 16 or more characters is rejected
                // and 15 still passes.
                amount.length >= 16 ->
                    return StringResources.destination_amount_invalid
                AppConfig.getInstance().isDescriptionRequired &&
                        BankNumberUtils.isIban(accountNo) &&
                        TextUtils.isEmpty(binding.requestDescription.text) ->
                    return StringResources.destination_description_mandatory
                destination.needReason && destination.requestReason == null ->
                    return StringResources.destination_reason_mandatory
                destination.payIdRequired &&
                        binding.requestReferenceCode.text.toString().isEmpty() ->
                    return StringResources.pay_id_empty_error_in_row
            }

            return 0
        }

        fun fetchAccountOwner(userService: UserService) {
            if (!TextUtils.isEmpty(binding.requestDestinationDeposit.text)) {
                // Every lowercase i and r becomes a capital, so a typed "ir" prefix reads "IR". An
                // empty field skips the lookup entirely.
                accountNumber = binding.requestDestinationDeposit.text.toString()
                    .replace("i", "I")
                    .replace("r", "R")

                // A valid phone number without +98 is rewritten as +98 plus its last 10
                // characters, matching what getContact produces.
                if (PhoneNumberValidator.isValid(accountNumber)) {
                    if (accountNumber?.startsWith("+98") == false) {
                        accountNumber = "+98" + accountNumber?.substring(accountNumber!!.length - 10)
                    }
                }

                // The bar stays visible until one of the two callbacks hides it.
                binding.progressBar.visibility = View.VISIBLE
                userService.getDepositOwner(
                    accountNumber.orEmpty(),
                    object : ResponseCallback<DepositOwner> {
                        override fun onSuccess(owner: DepositOwner?) {
                            binding.progressBar.visibility = View.GONE
                            // The bar is hidden first. After that, a row that no longer has an
                            // adapter position drops the result.
                            if (adapterPosition == RecyclerView.NO_POSITION) return

                            val destination = getDestination(adapterPosition)
                            // The looked-up number is stored as the destination. This replaces the
                            // blank that the deposit-field watcher leaves after a typed change.
                            destination.accountNo = accountNumber
                            receiverName = owner?.name
                            binding.destinationName.text = owner?.name
                            destination.receiverName = owner?.name

                            // A reason is required only when the owner reports request reasons,
                            // reason items were given and the config enables reasons.
                            destination.needReason =
                                owner?.requestReasons == true &&
                                        reasonItems != null &&
                                        AppConfig.getInstance().isRequestReasonEnabled()

                            // Rebinds this row so that the reason sheet and the name reflect the
                            // updated destination.
                            notifyItemChanged(adapterPosition)

                            if (AppConfig.getInstance().isDefaultDescriptionEnabled()) {
                                binding.requestDescription.setText(
                                    binding.requestDescription.context.getString(
                                        StringResources.default_description, receiverName
                                    )
                                )
                            }

                            // A non-empty pay ID from the owner makes the reference code mandatory
                            // in validateDestination.
                            destination.payIdRequired = !owner?.payId.isNullOrEmpty()
                        }

                        override fun onError(responseError: ResponseError) {
                            binding.progressBar.visibility = View.GONE
                            if (adapterPosition == RecyclerView.NO_POSITION) return

                            // A failed lookup clears the stored number and the shown name before
                            // the error is reported.
                            getDestination(adapterPosition).accountNo = ""
                            binding.destinationName.text = ""
                            listener.showErrorResource(StringResources.destination_is_not_valid)
                        }
                    }
                )
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        /**
         * One watcher serves five fields. The changed field is found by comparing the Editable
         * with each field's editableText by identity.
         */
        override fun afterTextChanged(editable: Editable) {
            if (adapterPosition == RecyclerView.NO_POSITION) return

            val destination = getDestination(adapterPosition)

            when {
                editable === binding.requestAmount.editableText -> {
                    val amountText = binding.requestAmount.text.toString()
                    if (amountText.isEmpty()) {
                        destination.amount = null
                    } else {
                        // Arabic digits are converted and separators are removed, so the stored
                        // BigDecimal is built from plain digits. Empty text stores null instead.
                        val decimal = BankNumberUtils.removeSeparators(
                            BankNumberUtils.arabicToDecimal(amountText)
                        )
                        destination.amount = BigDecimal(decimal)
                    }
                }
                editable === binding.requestDestinationDeposit.editableText ->
                    destination.accountNo = binding.requestDestinationDeposit.text.toString()
                editable === binding.requestDescription.editableText ->
                    destination.description = binding.requestDescription.text.toString()
                editable === binding.destinationName.editableText -> {
                    receiverName = binding.destinationName.text.toString()
                    destination.receiverName = receiverName
                }
                editable === binding.requestReferenceCode.editableText ->
                    destination.paymentId = binding.requestReferenceCode.text.toString()
            }

            destinations[adapterPosition] = destination
        }

        fun updateBankIcon(accountNo: String?) {
            if (accountNo != null) {
                when {
                    // The 26-character IBAN form is tested first, so it wins over the account and
                    // card checks. The logo comes from the three characters at indexes 4 to 6, and
                    // the name field stays editable.
                    BankNumberUtils.getIBANFormat(accountNo).length == 26 -> {
                        val iban = BankNumberUtils.getIBANFormat(accountNo)
                        binding.destinationContainer.visibility = View.VISIBLE
                        val bankCode = iban.substring(4, 7)
                        binding.bankLogo.setImageResource(BankLogoResolver.getLogoResId(bankCode))
                        binding.destinationName.isEnabled = true
                    }
                    // Account numbers and own-bank cards show the default logo and lock the name
                    // field. Anything else hides the container and clears the logo, and a null
                    // number changes nothing.
                    BankNumberUtils.isAccountNumber(accountNo) -> {
                        binding.destinationContainer.visibility = View.VISIBLE
                        binding.bankLogo.setImageResource(AppConfig.getInstance().defaultBankLogo)
                        binding.destinationName.isEnabled = false
                    }
                    BankNumberUtils.isOwnBankCard(accountNo) -> {
                        binding.destinationContainer.visibility = View.VISIBLE
                        binding.bankLogo.setImageResource(AppConfig.getInstance().defaultBankLogo)
                        binding.destinationName.isEnabled = false
                    }
                    else -> {
                        binding.destinationContainer.visibility = View.GONE
                        binding.bankLogo.setImageResource(0)
                    }
                }
            }
        }

        fun bind(count: Int, destination: PaymentDestination) {
            // Delete shows only when more than one row exists, so a lone row cannot be removed
            // through its button.
            binding.deletePaymentDestination.visibility =
                if (count > 1) View.VISIBLE else View.GONE

            binding.indexText.text = binding.indexText.resources.getString(
                StringResources.register_payment_request_index_text_holder,
                adapterPosition + 1, count
            )

            // Only the last row shows the add button. With count 3, position 2 gives 3 - 2 = 1,
            // which is not above 1, so the button shows; position 1 gives 2, so it hides.
            binding.addDestinationButton.visibility =
                if (count - adapterPosition > 1) View.GONE else View.VISIBLE

            // Setting text runs the holder's watchers, which write the parsed values back into
            // this same destination.
            binding.requestAmount.setText(destination.amount?.toPlainString() ?: "")

            // A null number is stored as empty before it is shown.
            if (destination.accountNo == null)
                destination.accountNo = ""

            if (destination.accountNo != null) {
                // Every "IR" in the number is removed before it is shown, and the holder's watcher
                // stores the number without it.
                isBinding = true
                binding.requestDestinationDeposit.setText(destination.accountNo!!.replace("IR", ""))
                isBinding = false
            }

            updateBankIcon(destination.accountNo)
            binding.destinationName.text = destination.receiverName ?: ""
            binding.requestDescription.setText(destination.description ?: "")

            binding.requestReferenceCode.setText(
                if (AppConfig.getInstance().isPaymentIdEnabled) destination.paymentId ?: ""
                else ""
            )

            // Keeps the holder's name in step with the bound destination for the IBAN owner check.
            receiverName = destination.receiverName

            binding.reasonsBottomSheet.apply {
                setHint(StringResources.request_reason, false)
                setItems(reasonItems)
                setEnableSearch(false)

                // The reason sheet is hidden only when no reason is needed and none has been
                // picked. A kept choice is reselected by its index in reasonItems.
                if (!destination.needReason && destination.requestReason == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    if (destination.requestReason != null && reasonItems != null) {
                        setSelectedItem(reasonItems.indexOf(destination.requestReason))
                    } else {
                        clearSelection()
                    }
                }
            }

            // Runs the lookup requested by setAccountNumber once, then clears the flag so later
            // binds do not repeat it.
            if (destination.isNeedFetchOwner) {
                fetchAccountOwner(userService)
                destination.isNeedFetchOwner = false
            }

            // Click listeners are replaced on every bind and read the row's position when clicked.
            binding.favoritesIcon.setOnClickListener { selectDestination() }
            binding.deletePaymentDestination.setOnClickListener { removeDestination() }
            binding.contactsImageView.setOnClickListener { requestContact() }
            binding.addDestinationButton.setOnClickListener { validateAndAdd() }
        }

        /**
         * A passing row appends a blank row and reports the new last index. A failing row reports
         * itself and shows the error text formatted with its 1-based row number.
         */
        fun validateAndAdd() {
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return

            val errorResource = validateDestination(getDestination(adapterPosition))
            if (errorResource == 0) {
                addEmptyDestination()
                listener.onDestinationValidated(itemCount - 1)
            } else {
                listener.onDestinationValidated(bindingAdapterPosition)
                listener.showErrorMessage(
                    itemView.resources.getString(errorResource, bindingAdapterPosition + 1)
                )
            }
        }

        /**
         * Clears the one-event flag, then posts a request tagged with this row's position for
         * getContact to match.
         */
        fun requestContact() {
            contactRequested = false
            bus.post(GetRequestContactEvent("holder$adapterPosition"))
        }

        fun removeDestination() {
            this@PaymentDestinationAdapter.removeDestination(adapterPosition)
        }

        /**
         * Passes the row's destination and position to the listener only while the row has a
         * position.
         */
        fun selectDestination() {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onDestinationClicked(
                    getDestination(adapterPosition),
                    bindingAdapterPosition
                )
            }
        }
    }
}
