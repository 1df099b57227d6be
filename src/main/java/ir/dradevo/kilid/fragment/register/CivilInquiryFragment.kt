/*
 * Collects a birth date and a card serial, checks them, and sends them as a CivilInquiryRequest.
 * The national ID and phone are only displayed, read from LockPrefs. ButterKnife binds the views
 * in onViewCreated, and onDestroyView releases them. submit() stops at the first failing check and
 * shows its message. If every check passes, it shows loading and passes this fragment as the
 * callback, so the repository's answer reaches onResult, which gives it to the host activity.
 */
package ir.dradevo.kilid.fragment.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.google.android.material.textfield.TextInputEditText

import ir.dradevo.kilid.R
import ir.dradevo.kilid.customview.DateTextInput

import unnamed.AmountFormatter
import unnamed.CivilInquiryRequest
import unnamed.LockPrefs
import unnamed.RegisterResult
import unnamed.ResultCallback
import unnamed.TextValidator

class CivilInquiryFragment : RegisterBaseFragment(), ResultCallback<RegisterResult> {

    /**
     * Holds the unbinder returned by ButterKnife.bind; it stays null until onViewCreated runs, so
     * the safe call in onDestroyView does nothing before then.
     */
    private var binding: Unbinder? = null

    @BindView(R.id.dateHolder)
    lateinit var dateHolder: DateTextInput
    @BindView(R.id.txt_nid)
    lateinit var nidText: TextView
    @BindView(R.id.txt_phone)
    lateinit var phoneText: TextView
    @BindView(R.id.edt_serial_card)
    lateinit var serialCardEt: TextInputEditText
    @BindView(R.id.edtDate)
    lateinit var birthDateEt: TextInputEditText

    override fun getLayoutId(): Int {
        return R.layout.fragment_register_civil_inquiry
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ButterKnife.bind(this, view)

        // These two values are shown as read-only text and are not part of the request sent in
        // submit().
        nidText.text = LockPrefs.getNid()
        phoneText.text = LockPrefs.getPhone()


        // The date input gets the parent fragment manager and a title resource for its date dialog
        // before the user can open it.
        dateHolder.fragmentManager = parentFragmentManager
        dateHolder.setDateDialogTitleRes(R.string.txt_register_date_birth)

        // Only onTextChanged acts; the other two callbacks are empty because the watcher reacts to
        // each change as it happens.
        serialCardEt.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
             // Hide the keyboard once the full serial has been typed
             if (s?.trim()?.length==10)
                 AmountFormatter.hideKeyboard(this@CivilInquiryFragment.view)

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        activityCallBack.showProgress()
    }

    /**
     * The checks run in order: date empty, date shape, serial empty, serial length. Only the first
     * failure is reported.
     */
    override fun submit() {
        val dateText = dateHolder.formattedText
        val serialCardText = serialCardEt.text.toString().trim()


        if (dateText.isBlank()) {
            showMessage(R.string.msg_error_register_date_not_birth)
            return
        }
        // Length alone only rejects very short dates. For example "139" (3 chars) fails here,
        // while "1399" passes unless TextValidator.hasInvalidChars flags it.
        if (dateText.length < 4 || TextValidator.hasInvalidChars(dateText)) {
            showMessage(R.string.msg_error_register_date_not_match)
            return
        }

        if (serialCardText.isBlank()) {
            showMessage(R.string.msg_card_id_not_empty)
            return
        } else if (serialCardText.length <= 8) {
            showMessage(R.string.msg_card_id_is_less)
            return
        }

        showLoading()
        // callbackKey comes from the host activity on each read, and this fragment is the
        // ResultCallback that receives the outcome.
        app().repositories().registerRepository().inquireCivilRegistry(callbackKey, this, CivilInquiryRequest(dateText, serialCardText))

    }

    /**
     * The result is not shown here; the host activity decides what to display.
     */
    override fun onResult(result: RegisterResult) {
        activityCallBack.showResult(result)
    }

}
