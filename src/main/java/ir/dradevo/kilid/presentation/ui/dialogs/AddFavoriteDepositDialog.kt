/*
 * Dialog for adding a favorite deposit, card or IBAN number, or editing an existing one, in two
 * phases. The first proceed click verifies the number by fetching its owner name. On success it
 * locks the input and turns the button into save. The second click creates or updates the
 * favorite, notifies DepositCallback and dismisses. Cancel or back while verified returns to the
 * entry phase instead of closing. depositVerified and depositNumber carry state from verification
 * to saving.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import ir.dradevo.kilid.R
import ir.dradevo.kilid.presentation.ui.customview.PrefixEditText
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.AppPreferences
import unnamed.AppComponent
import unnamed.DepositService
import unnamed.Favorite
import unnamed.OwnerResult
import unnamed.SnackbarHelper
import unnamed.UserService
import unnamed.VoidResult

/**
 * A null favorite means create; a non-null one prefills the fields and saves through update.
 */
class AddFavoriteDepositDialog(context: Context, private val favorite: Favorite?, dialogCallBack: DepositCallback) : AlertDialog(context), RadioGroup.OnCheckedChangeListener {

    private val depositService: DepositService = AppComponent.depositService()

    @BindView(R.id.depositAliasEditText)
    lateinit var depositAliasEditText: EditText

    @BindView(R.id.depositOwnerNameTextView)
    lateinit var depositOwnerNameTextView: TextView

    @BindView(R.id.depositEditText)
    lateinit var depositEditText: PrefixEditText

    @BindView(R.id.proceedButton)
    lateinit var proceedButton: TextView

    @BindView(R.id.cancelButton)
    lateinit var cancelButton: TextView


    @BindView(R.id.root_view)
    lateinit var root_view: LinearLayout

    private var depositNumber: String? = null
    private var ownerName: String? = null
    /**
     * Set to true only by a successful owner lookup and reset by cancelAddDeposit. It decides
     * whether proceed verifies or saves.
     */
    private var depositVerified = false
    private val userService: UserService = AppComponent.userService()

    @BindView(R.id.depositRadioButton)
    lateinit var mDepositRadioButton: RadioButton

    @BindView(R.id.cardRadioButton)
    lateinit var mCardRadioButton: RadioButton

    @BindView(R.id.ibanRadioButton)
    lateinit var mIbanRadioButton: RadioButton

    @BindView(R.id.radio_group)
    lateinit var mRadioGroup: RadioGroup

    /**
     * Starts as IBAN_TYPE and changes only through onCheckedChanged.
     */
    private var depositType = IBAN_TYPE
    private val callback: DepositCallback = dialogCallBack

    private val progressDialog: ProgressDialog


    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_add_favorite_deposit, null, false)
        setView(view)
        ButterKnife.bind(this, view)
        // Taps outside do not close the dialog. Back is routed through onBackPressed to
        // cancelAddDeposit.
        this.setCancelable(false)

        progressDialog = ProgressDialog(this.context)

        // Types disabled in preferences are hidden but stay in the group.
        if (!AppPreferences.getInstance().isCardEnabled)
            mCardRadioButton.visibility = View.GONE

        if (!AppPreferences.getInstance().isIbanEnabled)
            mIbanRadioButton.visibility = View.GONE

        if (favorite != null) {

            depositOwnerNameTextView.text = favorite.alias()
            depositAliasEditText.setText(favorite.alias())

            depositOwnerNameTextView.setText(R.string.enter_owner_name)

            if (favorite.number() != null) {
                // The number picks the type. "IR123456" shows as "IR-123456" with prefix "IR-" and
                // IBAN checked. "+…" checks card, and anything else checks deposit.
                depositEditText.setText(favorite.number().replace("IR", ""))
                if (favorite.number().startsWith("IR")) {
                    mIbanRadioButton.isChecked = true
                    depositEditText.prefix = "IR-"
                    depositEditText.setText(favorite.number().replace("IR", "IR-"))
                } else if (favorite.number().startsWith("+"))
                    mCardRadioButton.isChecked = true
                else
                    mDepositRadioButton.isChecked = true
            }
        }

        // Puts the cursor at the end of any prefilled text.
        if (depositEditText.text != null)
            depositEditText.setSelection(depositEditText.text.length)


        // Registered after the prefill, so the isChecked changes above do not run
        // onCheckedChanged.
        mRadioGroup.setOnCheckedChangeListener(this)

    }

    @OnClick(R.id.cancelButton)
    fun cancelAddDeposit() {
        // Undoes verification by re-enabling input and radios, hiding the owner label and
        // restoring button labels. When not verified, it closes the dialog.
        if (depositVerified) {
            depositVerified = false
            proceedButton.text = context.getString(R.string.verify_deposit)
            depositOwnerNameTextView.visibility = View.GONE
            depositOwnerNameTextView.text = ""
            mRadioGroup.isEnabled = true
            depositEditText.isEnabled = true
            depositEditText.requestFocus()
            cancelButton.text = context.getString(R.string.cancel)

        } else
            dismiss()
    }


    fun saveFavorite(text: EditText) {
        progressDialog.show()
        progressDialog.setMessage(context.getString(R.string.text_wait))
        // Uses the typed alias, or else the owner name. That name was stored by the successful
        // verification that onProceedClick requires before saving.
        var alias: String? = if (text.text != null && text.text.toString().isNotEmpty())
            text.text.toString()
        else
            ownerName!!
        val saveCallback = object : ApiCallback<VoidResult>() {

            override fun onSuccess(response: VoidResult?) {
                progressDialog.dismiss()
                callback.onDepositSaved()
                dismiss()
            }

            override fun onError(error: ApiError) {
                progressDialog.dismiss()
                // On failure the dialog stays open with its verified state, so saving can be
                // retried.
                SnackbarHelper.show(root_view, R.color.snackbar_background, R.color.snackbar_text, 0, message = error.message(), textSize = 30)
            }
        }

        // depositNumber here is the dash-stripped value stored by verifyDeposit.
        if (favorite == null)
            depositService.createFavoriteDeposit(depositNumber, alias, saveCallback)
        else
            depositService.updateFavoriteDeposit(depositNumber, alias, saveCallback)
    }

    override fun onBackPressed() {
        cancelAddDeposit()
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.depositRadioButton -> {
                depositType = DEPOSIT_TYPE
                // Only IBAN uses the "IR-" prefix; the other types clear it.
                depositEditText.prefix = ""
                depositEditText.setHint(R.string.enter_deposit)
            }

            R.id.ibanRadioButton -> {
                depositType = IBAN_TYPE
                depositEditText.prefix = "IR-"
                depositEditText.requestFocus()
                depositEditText.setHint(R.string.enter_iban)
                if (depositEditText.text != null)
                    depositEditText.setSelection(depositEditText.text.length)
            }


            R.id.cardRadioButton -> {
                depositType = CARD_TYPE
                depositEditText.prefix = ""
                depositEditText.setHint(R.string.enter_card)
            }
        }
    }

    @OnClick(R.id.proceedButton)
    fun onProceedClick() {
        // Empty input only sets a field error and makes no network call.
        if (TextUtils.isEmpty(depositEditText.text)) {
            depositEditText.error = context.getString(R.string.invalid_value)
        } else {
            if (depositVerified)
                saveFavorite(depositAliasEditText)
            else
                verifyDeposit(depositEditText, depositOwnerNameTextView, proceedButton)
        }
    }

    fun verifyDeposit(depositInput: EditText, ownerView: TextView, proceedView: TextView) {
        // The condition covers all three type constants, so the input text is read for any
        // depositType this class sets.
        if (depositType == DEPOSIT_TYPE || depositType == CARD_TYPE || depositType == IBAN_TYPE) {
            depositNumber = depositInput.text.toString()
        }
        progressDialog.show()
        progressDialog.setMessage(context.getString(R.string.verify_deposit))

        // Dashes are removed, so "1234-5678" becomes "12345678". It is stored back so the later
        // save sends the same value.
        val number = depositNumber!!.replace("-", "")
        depositNumber = number
        userService.fetchOwnerName(number, object : ApiCallback<OwnerResult>() {
            override fun onError(error: ApiError) {
                progressDialog.dismiss()
                SnackbarHelper.show(root_view, R.color.snackbar_background, R.color.snackbar_text, 0, message = error.message(), textSize = 30)
            }

            // Moves to the save phase: shows the owner, locks the number and type, focuses the
            // alias field and turns cancel into back.
            override fun onSuccess(result: OwnerResult) {
                progressDialog.dismiss()
                proceedView.text = context.getString(R.string.save_deposit)
                ownerView.visibility = View.VISIBLE
                ownerName = result.ownerName()
                ownerView.text = context.getString(R.string.prompt_name_deposit, result.ownerName())
                depositInput.isEnabled = false
                depositAliasEditText.requestFocus()
                mRadioGroup.isEnabled = false
                depositVerified = true
                cancelButton.text = context.getString(R.string.back)
            }
        })


    }


    /**
     * Called only after the favorite is saved, just before the dialog dismisses.
     */
    interface DepositCallback {
        fun onDepositSaved()
    }

    companion object {
        private const val CARD_TYPE = 1
        private const val DEPOSIT_TYPE = 2
        private const val IBAN_TYPE = 3
    }

}
