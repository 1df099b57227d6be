/*
 * Shows why the device can't be used for authentication yet and hands control back once it can.
 * updateSecurityState runs at view creation and on every resume. With no secure lock it shows the
 * not-set message, and with a lock but no enrolled biometrics it shows the not-enrolled warning.
 * Every other listed BiometricManager status calls openAuthentication, which delivers the result
 * at most once.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import ir.dradevo.kilid.R
import ir.dradevo.kilid.presentation.ui.fragment.BasicAuthenticateFragment

import unnamed.SecurityChecker
import unnamed.DrawableIds

class SecurityNotSetFragment : BasicAuthenticateFragment() {
    @BindView(R.id.touch_id_msg_container)
    lateinit var fingerprintMsgContainer: View

    @BindView(R.id.security_image)
    lateinit var securityImage: ImageView

    @BindView(R.id.security_message_text_view)
    lateinit var securityMessageTextView: TextView

    private var unbinder: Unbinder? = null

    /**
     * onViewCreated and onResume both call updateSecurityState, so openAuthentication can run
     * twice in one start; this flag keeps the result to a single delivery.
     */
    private var resultDelivered = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_security_not_set, container, false)
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        super.onDestroyView()
    }

    @OnClick(R.id.device_setting)
    fun goToSetting() {
        // AuthenticationActivity re-runs its check when the settings screen returns (request 888).
        requireActivity().startActivityForResult(Intent(Settings.ACTION_SECURITY_SETTINGS), 888)
    }

    override fun onResume() {
        super.onResume()
        // Returning from settings with a lock now set leads straight to openAuthentication.
        updateSecurityState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding comes first because updateSecurityState writes to the bound views.
        unbinder = ButterKnife.bind(this, view)
        updateSecurityState()
    }

    fun showSecurityDeviceIssue() {
        securityImage.setImageResource(2131231003)
        securityMessageTextView.setText(R.string.fingerprint_not_enrolled_warning)
    }

    fun showSecurityNotSet() {
        securityImage.setImageResource(DrawableIds.ic_circular_arrow)
        securityMessageTextView.setText(R.string.security_is_not_set)
    }

    fun updateSecurityState() {
        val security = SecurityChecker(requireContext())
        // A missing lock screen is checked before any biometric status.
        if (!security.isDeviceSecure()) {
            showSecurityNotSet()
        } else when (SecurityChecker(requireContext()).canAuthenticate()) {
            // device security status codes
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> openAuthentication()
            BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> openAuthentication()
            BiometricManager.BIOMETRIC_SUCCESS -> openAuthentication()
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> openAuthentication()
            // Of the listed statuses, only NONE_ENROLLED keeps the user here; the rest, including
            // no hardware, move on.
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> showSecurityDeviceIssue()
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> openAuthentication()
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> openAuthentication()
        }
    }

    /**
     * The lock is set, so the screen that opened this one goes on: RootFragment (RootActivity's
     * graph) waits for FRAGMENT_RESULT under the REQUEST_KEY it passed; AuthenticationActivity
     * passes none and re-runs its own check when the settings screen returns.
     */
    fun openAuthentication() {
        // Without a REQUEST_KEY argument, nothing is delivered, the flag stays false, and the
        // screen stays in place.
        val requestKey = arguments?.getString("REQUEST_KEY") ?: return
        if (resultDelivered) return
        // The flag is set before delivery, so a later call from onResume returns early.
        resultDelivered = true
        setFragmentResult(requestKey, bundleOf("FRAGMENT_RESULT" to true))
        // Leaves this screen once the result is set.
        findNavController().popBackStack()
    }
}
