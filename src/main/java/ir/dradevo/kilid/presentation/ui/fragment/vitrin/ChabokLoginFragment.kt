/*
 * Lets the user enter a phone number and log in to Chabok with it. onConfirmClick checks the
 * number and then calls sendLoginRequest, which shows a loading state and calls LoginService. On
 * success, onPhoneActivated saves the phone and the logged-in flag in AppSession, registers the
 * user with the application, broadcasts the activation intent from ChabokTabHolderFragment and
 * navigates back. On failure, the error is shown through showError.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.button.MaterialButton
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AbstractApplication
import ir.dradevo.kilid.common.view.base.BaseFragment
import org.koin.android.ext.android.get
import unnamed.ApiCallback
import ir.dradevo.kilid.common.domain.model.ResponseError
import unnamed.AppSession
import unnamed.KeyStoreHelper
import unnamed.LoginRequest
import unnamed.LoginService
import unnamed.PhoneNumberValidator
import unnamed.setOnSafeClickListener

class ChabokLoginFragment : BaseFragment() {

    /**
     * LoginService is resolved from Koin the first time it is used, not when the fragment is
     * constructed.
     */
    val loginService by lazy { get<LoginService>() }

    fun onPhoneActivated(phone: String) {
        // The callback can arrive after the fragment has become inactive; in that case nothing is
        // saved, registered or broadcast, and no navigation happens.
        if (!isFragmentActive()) return
        AppSession.savePhone(phone)
        // This runs before the broadcast so that anything reacting to it finds
        // AppSession.isLoggedIn() already true.
        AppSession.setLoggedIn(true)
        activity?.let {
            // The leading 0 of the local number is replaced by the 98 country code
            (it.application as AbstractApplication).registerUser("98${phone.substring(1)}")
            // This intent has the same action as the filter from
            // ChabokTabHolderFragment.createIntentFilter.
            LocalBroadcastManager.getInstance(it).sendBroadcast(ChabokTabHolderFragment.createIntent())
        }
        navigateBack()
    }

    fun sendLoginRequest(phone: String) {
        showLoading()
        loginService.requestLogin(object : ApiCallback<Void?>() {
            override fun onSuccess(result: Void?) {
                onPhoneActivated(phone)
            }

            override fun onError(error: ResponseError) {
                showError(error)
            }
        }, phone, LoginRequest(AppSession.getPhone() ?: phone, KeyStoreHelper.getPublicKeyPure()))
    }

    /**
     * Only numbers that PhoneNumberValidator accepts are sent. Otherwise the field shows an error and no
     * request is made.
     */
    fun onConfirmClick() {
        // requireView throws if the view is gone, and the !! throws if the layout has no
        // phoneNumberEt.
        val phoneNumberEt = requireView().findViewById<EditText>(R.id.phoneNumberEt)!!
        val phone = phoneNumberEt.text.toString()
        if (PhoneNumberValidator.isValid(phone)) {
            sendLoginRequest(phone)
        } else {
            phoneNumberEt.error = getString(R.string.error_invalid_phone)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MaterialButton>(R.id.confirm)!!.setOnSafeClickListener(::onConfirmClick)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_chabok_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
