/*
 * Validates a phone number and sends a login request containing it, a stored token and a public
 * key. onConfirmClick checks the number, and sendLoginRequest calls the service. On success,
 * registerPhone saves the phone in LockPrefs, registers the user with the application using the
 * number in international form, and broadcasts ChabokTabHolderFragment's intent locally. Errors
 * are passed to handleError.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AbstractApplication
import ir.dradevo.kilid.fragment.BaseFragment
import unnamed.ApiError
import unnamed.KeyManager
import unnamed.LockPrefs
import unnamed.LoginRequest
import unnamed.PhoneNumberValidator as PhoneValidator
import unnamed.ResultCallback
import unnamed.onClick

class ChabokLoginFragment : BaseFragment () {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chabok_login_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val confirm = requireView().findViewById<View>(R.id.confirm)
        confirm.onClick(this::onConfirmClick)
    }

    private fun onConfirmClick() {
        val phoneInput = requireView().findViewById<EditText>(R.id.phone)
        val phone = phoneInput.text.toString()
        // An invalid number puts an error message on the input field, and no request is sent.
        if (PhoneValidator.isValid(phone)) {
            sendLoginRequest(phone)
        }
        else {
            requireView().findViewById<EditText>(R.id.phone).error = getString(R.string.wrong_phone_number)
        }
    }

    private fun sendLoginRequest(phone: String) {
        showLoading()
        val listener: ResultCallback<Void> = object : ResultCallback<Void> {
            override fun onResult(result: Void?) {
                registerPhone(phone)
            }

            override fun onError(error: ApiError) {
                handleError(error)
            }
        }
        // The !! below throws if LockPrefs holds no token, so a token must already be stored
        // before this flow runs.
        val token = LockPrefs.token()
        val publicKey = KeyManager.publicKeyPure()
        val service = appComponent().repository().service()
        service.sendLogin(listener, phone, LoginRequest(token!!, publicKey))
    }

    private fun registerPhone(phone: String) {
        // The success callback may arrive after the fragment is no longer active. Returning here
        // skips saving the phone, registration, the broadcast and hideLoading.
        if (!isActive) {
            return
        }
        LockPrefs.setPhone(phone)
        LockPrefs.setPhoneRegistered(true)
        val activity = activity
        if (activity != null) {
            // For an input of 09121234567, substring(1) drops the first character, so 989121234567
            // is passed to registerUser.
            val application = (activity.application as AbstractApplication)
            // Replace the leading zero with the country code
            application.registerUser("98" + phone.substring(1))
            // The intent built by ChabokTabHolderFragment.createIntent is delivered only to
            // receivers registered with LocalBroadcastManager in this process.
            LocalBroadcastManager
                    .getInstance(activity)
                    .sendBroadcast(ChabokTabHolderFragment.createIntent())
        }
        // This runs even when activity is null, so the loading indicator is hidden in both cases.
        hideLoading()
    }
}
