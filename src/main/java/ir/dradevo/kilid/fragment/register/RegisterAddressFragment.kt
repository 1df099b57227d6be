/*
 * Validates a phone number, a postal code and a free-text address, then sends them in one
 * AddressRequest. Views are bound in onViewCreated and unbound in onDestroyView. submit() reports
 * only the first failed check. The repository's answer comes back through onResult, which hands it
 * to the host activity.
 */
package ir.dradevo.kilid.fragment.register

import android.os.Bundle
import android.view.View

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.google.android.material.textfield.TextInputEditText

import ir.dradevo.kilid.R

import unnamed.AddressRequest
import unnamed.RegisterResult
import unnamed.ResultCallback
import unnamed.TextValidator

class RegisterAddressFragment : RegisterBaseFragment(), ResultCallback<RegisterResult> {

    private var binding: Unbinder? = null

    @BindView(R.id.edt_phone)
    lateinit var phoneEt: TextInputEditText

    @BindView(R.id.edt_postal_code)
    lateinit var postalCodeEt: TextInputEditText

    @BindView(R.id.edt_address)
    lateinit var addressEt: TextInputEditText

    override fun getLayoutId() = R.layout.fragment_register_address

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ButterKnife.bind(this, view)
        activityCallBack.showProgress()
    }

    override fun submit() {
        val phone = phoneEt.text.toString().trim()
        val postalCode = postalCodeEt.text.toString().trim()
        // The address is not trimmed, unlike phone and postal code. Surrounding spaces therefore
        // count toward the 10-character minimum below, although an all-space address is caught by
        // isBlank first.
        val address = addressEt.text.toString()

        if (phone.isBlank()) {
            showMessage(R.string.register_msg_error_phone)
            return
        }
        // After trimming, a phone of 8 characters or fewer is rejected. For example, "12345678"
        // fails and "123456789" passes.
        if (phone.length <= 8) {
            showMessage(R.string.register_msg_error_is_less)
            return
        }

        if (postalCode.isBlank()) {
            showMessage(R.string.register_msg_error_postal_code)
            return
        }

        // The postal code must be exactly 10 characters after trimming. Both 9 and 11 characters
        // show the same invalid-postal-code message.
        if (postalCode.length != 10 || TextValidator.hasInvalidChars(postalCode)) {
            showMessage(R.string.register_msg_error_invalid_postal_code)
            return
        }

        if (address.isBlank()) {
            showMessage(R.string.msg_error_register_address_not_empty)
            return
        }

        // For example, "Main St 1" is 9 characters and is rejected, while "Main St 12" is 10 and
        // passes.
        if (address.length < 10) {
            showMessage(R.string.msg_error_register_address_is_low)
            return
        }

        showLoading()
        // AddressRequest takes the values in the order address, postalCode, phone, which is not
        // the order they were read above.
        app().repositories().registerRepository().registerAddress(callbackKey, this, AddressRequest(address, postalCode, phone))
    }

    override fun onResult(result: RegisterResult) {
        activityCallBack.showResult(result)
    }

}
