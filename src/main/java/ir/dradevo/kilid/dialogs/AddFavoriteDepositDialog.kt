/*
 * Shows a two-step dialog for saving a favourite card, account or IBAN number. The first press of
 * the proceed button sends the number to userService.verify; on success the dialog shows the
 * owner's name and locks the number field and radio group. The second press saves the entry
 * through depositService, using addDeposit when no DepositInfo was passed in and updateDeposit
 * when one was. isDepositVerified decides which step onProceedClick runs and what cancel or back
 * does. A successful save calls DepositDialogCallback.onDepositSaved and closes the dialog.
 */
package ir.dradevo.kilid.dialogs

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
import com.vc.videochat.R
import ir.dradevo.kilid.app.App
import ir.dradevo.kilid.customview.PrefixEditText
import unnamed.AddFavoriteResponse
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.DepositInfo
import unnamed.DepositService
import unnamed.ErrorNotifier
import unnamed.SessionManager
import unnamed.UserService
import unnamed.VerifyDepositResult

/**
 * A non-null depositInfo puts the dialog in edit mode, where the name and number fields start
 * filled from it; it also routes the save to updateDeposit.
 */
class AddFavoriteDepositDialog(context: Context?, private val depositInfo: DepositInfo?, private val callback: DepositDialogCallback) : AlertDialog(context), RadioGroup.OnCheckedChangeListener {
    override fun onBackPressed() {
        cancelAddDeposit()
    }

    /**
     * Both services come from the app-wide Dagger component when the dialog is constructed.
     */
    private val depositService: DepositService = App.getComponentDagger().depositService()
    private val userService: UserService = App.getComponentDagger().userService()
    /**
     * onCheckedChanged sets this to 1 for card, 2 for account number and 3 for IBAN; it holds 3
     * until the radio selection changes.
     */
    private var depositType = 3
    private var isDepositVerified = false
    /**
     * Owner name returned by a successful verify; submitFavorite uses it as the alias when the
     * alias field is left empty.
     */
    private var ownerName: String? = null
    /**
     * Set and stripped of dashes in verifyDeposit, then sent unchanged by submitFavorite, so the
     * saved number is the one that was verified.
     */
    private var depositNumber: String? = null
    /**
     * Shared by verify and save; every success and error callback dismisses it.
     */
    private val progressDialog: ProgressDialog = ProgressDialog(this.context)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_manage_favorite, null, false)
        setView(view)
        // Must run before any @BindView field below is read, otherwise the lateinit views throw.
        ButterKnife.bind(this, view)

        // Outside taps do not close the dialog; back goes through onBackPressed to
        // cancelAddDeposit instead.
        setCancelable(false)

        if (!SessionManager.features().isCardEnabled()) {
            mCardRadioButton.visibility = View.GONE
        }

        if (!SessionManager.features().isIbanEnabled()) {
            mIbanRadioButton.visibility = View.GONE
        }

        if (depositInfo != null) {
            depositOwnerNameTextView.text = depositInfo.name()
            depositAliasEditText.setText(depositInfo.name())

            depositOwnerNameTextView.setText(R.string.dialog_manage_favorite_deposit_verified)

            if (depositInfo.number() != null) {
                // Drops the "IR" marker, e.g. "IR123" shows as "123"; for an IBAN the next branch
                // sets the "IR-" prefix and replaces the text with "IR-123".
                depositEditText.setText(depositInfo.number().replace("IR","") )
                if (depositInfo.number().startsWith("IR")) {
                    mIbanRadioButton.isChecked = true
                    depositEditText.setPrefix("IR-")
                    depositEditText.setText(depositInfo.number().replace("IR", "IR-"))
                }
                else if (depositInfo.number().startsWith("+")) {
                    mCardRadioButton.isChecked = true
                }
                else {
                    mDepositRadioButton.isChecked = true
                }

            }
        }

        // Moves the cursor to the end of any prefilled number.
        if (depositEditText.text != null) depositEditText.setSelection(depositEditText.text!!.length)

        // The listener is attached after the prefill above, so the radio checks made there do not
        // run onCheckedChanged.
        mRadioGroup.setOnCheckedChangeListener(this)

    }

    @BindView(R.id.dialog_manage_favorite_cancel_button)
    lateinit var cancelButton: TextView
    @BindView(R.id.dialog_manage_favorite_deposit_alias_edit_text)
    lateinit var depositAliasEditText: EditText
    @BindView(R.id.dialog_manage_favorite_deposit_edit_text)
    lateinit var depositEditText: PrefixEditText
    @BindView(R.id.dialog_manage_favorite_deposit_name_text_view)
    lateinit var depositOwnerNameTextView: TextView
    @BindView(R.id.dialog_manage_favorite_choose_card)
    lateinit var mCardRadioButton: RadioButton
    @BindView(R.id.dialog_manage_favorite_choose_deposit)
    lateinit var mDepositRadioButton: RadioButton
    @BindView(R.id.dialog_manage_favorite_choose_iban)
    lateinit var mIbanRadioButton: RadioButton
    @BindView(R.id.dialog_manage_favorite_deposit_type_radio_group)
    lateinit var mRadioGroup: RadioGroup
    @BindView(R.id.dialog_manage_favorite_proceed_button)
    lateinit var proceedButton: TextView
    @BindView(R.id.dialog_manage_favorite_linear_layout)
    lateinit var root_view: LinearLayout

    @OnClick(R.id.dialog_manage_favorite_cancel_button)
    fun cancelAddDeposit() {
        if (isDepositVerified) {
            isDepositVerified = false
            proceedButton.text = context.getString(R.string.dialog_manage_favorite_proceed_verify)
            depositOwnerNameTextView.visibility = View.GONE
            depositOwnerNameTextView.text = ""
            mRadioGroup.isEnabled = true
            depositEditText.isEnabled = true
            depositEditText.requestFocus()
            cancelButton.text = context.getString(R.string.dialog_manage_favorite_return)
        }
        else {
            dismiss()
        }
    }

    /**
     * Picks the alias from the given field, or the verified owner name when the field is empty.
     * ownerName is non-null here because onProceedClick only calls this after verifyDeposit has
     * succeeded.
     */
    fun submitFavorite(text: EditText) {
        progressDialog.show()
        progressDialog.setMessage(context.getString(R.string.dialog_manage_favorite_adding_deposit))

        val depName = if (text.text != null && text.text.toString().isNotEmpty()) {
            text.text.toString()
        } else {
            ownerName!!
        }

        // Both branches handle the response the same way; only the service call differs between a
        // new entry and an edited one.
        if (depositInfo == null)
            depositService.addDeposit(
                depositNumber, depName,object : ApiCallback<AddFavoriteResponse> {
                override fun onSuccess(response: AddFavoriteResponse?) {
                    progressDialog.dismiss()

                    callback.onDepositSaved()

                    this@AddFavoriteDepositDialog.dismiss()
                }

                override fun onError(error: ApiError) {
                    progressDialog.dismiss()

                    // On failure the error appears on root_view and the dialog stays in the
                    // verified step, so pressing proceed retries the save.
                    ErrorNotifier.show(root_view,
                        R.color.red_200,
                        R.color.icons,
                        0,
                        error.message()
                    )
                }
            }
            )
        else {
            depositService.updateDeposit(
                depositNumber, depName,object : ApiCallback<AddFavoriteResponse> {
                    override fun onSuccess(response: AddFavoriteResponse?) {
                        progressDialog.dismiss()

                        callback.onDepositSaved()

                        this@AddFavoriteDepositDialog.dismiss()
                    }

                    override fun onError(error: ApiError) {
                        progressDialog.dismiss()

                        ErrorNotifier.show(root_view,
                            R.color.red_200,
                            R.color.icons,
                            0,
                            error.message()
                        )
                    }
                }
            )
        }
    }

    /**
     * Each option sets the type code, the field prefix and the hint. Choosing IBAN also focuses
     * the field and puts the cursor after the text, past the "IR-" prefix.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when(checkedId) {
            R.id.dialog_manage_favorite_choose_card -> {
                depositType = 1
                depositEditText.setPrefix("")
                depositEditText.hint = context.getString(R.string.dialog_manage_favorite_card_hint)
            }

            R.id.dialog_manage_favorite_choose_deposit -> {
                depositType = 2
                depositEditText.setPrefix("")
                depositEditText.hint = context.getString(R.string.dialog_manage_favorite_deposit_number_hint)
            }

            R.id.dialog_manage_favorite_choose_iban -> {
                depositType = 3
                depositEditText.setPrefix("IR-")
                depositEditText.requestFocus()
                depositEditText.hint = context.getString(R.string.dialog_manage_favorite_iban_hint)
                if (depositEditText.text != null) depositEditText.setSelection(depositEditText.text!!.length)
            }
        }
    }

    @OnClick(R.id.dialog_manage_favorite_proceed_button)
    fun onProceedClick() {
        // An empty number only shows an error on the field and makes no network call.
        if (TextUtils.isEmpty(depositEditText.text)) {
            depositEditText.error = context.getString(R.string.dialog_manage_favorite_accept_number)
        } else {
            if (isDepositVerified) {
                submitFavorite(depositAliasEditText)
            } else {
                verifyDeposit(depositEditText, depositOwnerNameTextView, proceedButton)
            }
        }
    }

    /**
     * Reads the number, removes dashes (e.g. "IR-12-34" becomes "IR1234") and verifies it. On
     * success the dialog moves to the confirm step: it shows the owner, locks the number and type
     * and sets isDepositVerified. On error it stays in the entry step.
     */
    fun verifyDeposit(editText: EditText, ownerNameView: TextView, proceedView: TextView) {

        if (depositType == 1 || depositType == 2 || depositType == 3) {
            depositNumber = editText.text.toString()
        }
        progressDialog.show()
        progressDialog.setMessage(context.getString(R.string.dialog_manage_favorite_proceed_verify))

        depositNumber = depositNumber!!.replace("-", "")

        userService.verify(
            depositNumber, object : ApiCallback<VerifyDepositResult> {
            override fun onSuccess(result: VerifyDepositResult) {
                progressDialog.dismiss()

                proceedView.text = context.getString(R.string.dialog_manage_favorite_proceed_verify_confirm)

                ownerNameView.visibility = View.VISIBLE
                ownerName = result.ownerName()
                ownerNameView.text = context.getString(R.string.dialog_manage_favorite_deposit_name_text, result.ownerName())
                editText.isEnabled = false
                depositAliasEditText.requestFocus()
                mRadioGroup.isEnabled = false
                isDepositVerified = true

                cancelButton.text = context.getString(R.string.dialog_manage_favorite_cancel)
            }

            override fun onError(error: ApiError) {
                progressDialog.dismiss()

                ErrorNotifier.show(
                    root_view,
                    R.color.red_200,
                    R.color.icons,
                    0,
                    error.message()
                )
            }
        })
    }

    /**
     * Implemented by the dialog's creator; called after a successful add or update, just before
     * the dialog closes.
     */
    interface DepositDialogCallback {
        fun onDepositSaved()
    }
}
