/*
 * Shows the details of the user's device public key (bank number, national code, public key digest
 * and tracking code) and runs the step that follows key creation. The confirm button fetches the
 * user through the user service, stores the returned fields in UserInfo and marks the user active.
 * It then either moves to the next screen or first makes the user draw a lock pattern, whose
 * result comes back through onActivityResult. Other buttons send an activation request carrying
 * the public key, open a web activation page or show help. EventBus events arrive only while the
 * fragment is started and are shown as dialogs.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AppConfig
import haibison.android.lockpattern.LockPatternActivity
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.lock.MyLockPatternActivity
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentGenerateSignatureKeysBinding
import ir.dradevo.kilid.model.UserRest
import ir.dradevo.kilid.model.body.PushAuthActivateBody
import ir.dradevo.kilid.model.event.InactiveSignatureEvent
import ir.dradevo.kilid.model.event.ShowErrorEvent
import ir.dradevo.kilid.model.event.VpnTurnOffEvent
import org.koin.java.KoinJavaComponent.inject
import retrofit2.Response
import unnamed.ApiCallback
import org.greenrobot.eventbus.EventBus
import unnamed.BankNumberUtils
import androidx.core.os.bundleOf
import unnamed.DepositOwnerCallback
import org.greenrobot.eventbus.Subscribe
import unnamed.ForbiddenHandler
import ir.dradevo.kilid.presentation.ui.dialogs.DigitalSignatureDescriptionDialog as HelpDialog
import unnamed.KeyStoreHelper
import unnamed.MessageBar as SnackbarUtils
import unnamed.SecurityChecker
import unnamed.UserService
import by.kirich1409.viewbindingdelegate.viewBinding

class GenerateSignatureKeysFragment : BaseFragment((R.layout.fragment_generate_signature_keys)) {

    private val binding by viewBinding(FragmentGenerateSignatureKeysBinding::bind)
    private val eventBus: EventBus by inject(EventBus::class.java)
    private val userRepository: UserService by inject(UserService::class.java)

    /**
     * Keeps the register and unregister calls paired, since EventBus rejects a second registration
     * of the same subscriber. It is set in onStart and cleared in onStop.
     */
    private var eventBusRegistered: Boolean = false

    /**
     * Picks the screen after setup. With no bank numbers, the main screen opens and the host
     * activity is finished. Otherwise the rules screen opens if rules are enabled and not yet
     * seen, and the tutorial opens in every other case, with both origin flags set to false.
     */
    private fun navigateNextScreen() {
        if (BankNumberUtils.getBankNumbers(resources).size == 0) {
            findNavController().navigate(R.id.action_generateSignatureKeysFragment_to_mainFragment)

            activity?.finish()
        }
        else {
            if (AppConfig.isRulesEnabled() && !UserInfo.rulesHasBeenSeen) {
                UserInfo.rulesHasBeenSeen = false
                findNavController().navigate(R.id.action_generateSignatureKeysFragment_to_rulesAndConditionsFragment)
            }
            else {
                val bundle = bundleOf(
                    "IS_FROM_PROFILE" to false,
                    "IS_FROM_ROOT" to false
                )
                findNavController().navigate(R.id.action_generateSignatureKeysFragment_to_tutorialFragment, bundle)
            }
        }
    }

    /**
     * Called by the confirm button. On success, the user's fields are copied into UserInfo only
     * when the body is non-null, while the active flag is set either way. On error, the message is
     * shown in a snackbar and nothing is stored.
     */
    fun fetchUserInfo() {
        userRepository.fetchUser(
            object : DepositOwnerCallback<UserRest?> {
                override fun onSuccess(user: UserRest?) {
                    // hide notif
                    try {
                        context?.let {
                            val notificationManager =
                                it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            notificationManager.cancel(-1)
                        }
                    } catch (ignored: Exception) {}
                    user?.apply {
                        UserInfo.namePair = namePair
                        UserInfo.cif = cif
                        UserInfo.avatar = avatar
                    }

                    // This is set before the context check below, so a response that arrives after
                    // the fragment is detached still marks the user active but leads to no
                    // navigation.
                    UserInfo.active = true

                    // A device without a screen lock gets the app's own lock pattern first.
                    val ctx = context ?: return
                    if (SecurityChecker(ctx).isDeviceSecure()) navigateNextScreen()
                    else startLockPatternActivity()
                }

                override fun onError(responseError: ResponseError) {
                    SnackbarUtils.make(responseError.message).show(view)
                }
            }
        )
    }

    fun startLockPatternActivity() {
        // Request code 1 is checked in onActivityResult.
        startActivityForResult(
            Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, context, MyLockPatternActivity::class.java), 1
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code are passed to the default handling unchanged.
        if (requestCode != 1) return super.onActivityResult(requestCode, resultCode, data)
        // Only a drawn pattern lets the user on; otherwise the pattern screen is opened again.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The pattern arrives as a char array and is kept as a String. If the extra is
            // missing, the !! throws.
            UserInfo.pattern = String(data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN)!!)
            navigateNextScreen()
        } else startLockPatternActivity()
    }

    fun openActivationUrl() {
        val url: String = getString(R.string.web_activation_url)

        startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) })
    }

    /**
     * Sends the tracking code together with the encoded public key of the pair created in
     * onViewCreated. Errors go to handleServiceError, and onResponse shows the "request sent"
     * message.
     */
    fun requestActivation() {
        // Request activation via API
        userRepository.activatePushAuth(
            PushAuthActivateBody(
                UserInfo.trackingCode,
                KeyStoreHelper.getEncodedPublicKey()
            ),
            object : ApiCallback<Void>() {

                override fun onError(e: ResponseError) {
                    handleServiceError(e, null)
                }

                override fun onResponse(response: Response<*>) {
                    showMessage(R.string.activation_request_sent)
                }
            }
        )
    }

    fun showHelpDialog() {
        HelpDialog(requireContext(), 1, null).show()
    }

    /**
     * Subscribers are called only from here until onStop, so the dialog handlers below run only
     * while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        if (!eventBusRegistered) {
            eventBus.register(this)
            eventBusRegistered = true
        }
    }

    override fun onStop() {
        if (eventBusRegistered) {
            eventBus.unregister(this)
            eventBusRegistered = false
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The device key the digest below and the activation request show (kept if already made).
        KeyStoreHelper.createPusheKeyPair()

        binding.bankNumber.text = BankNumberUtils.getBankNumber()
        binding.nationalCode.text = UserInfo.nid
        // A national code whose length equals the foreign_code_length resource is treated as a
        // foreign customer code, and its title is relabelled.
        if (UserInfo.nid?.length == resources.getInteger(R.integer.foreign_code_length)) {
            binding.nationalCodeTitle.setText(R.string.foreign_customer_code)
        }
        // This is read after the key pair call above, so the digest comes from a key that exists.
        binding.publicKeyDigest.text = KeyStoreHelper.getEncodedPublicKeyDigest()
        // A missing tracking code shows as empty text, and a present one is shown trimmed.
        binding.trackingCode.text = UserInfo.trackingCode?.trim() ?: ""
        binding.requestActivation.visibility =
            if (AppConfig.getInstance().isActivationRequestEnabled()) View.VISIBLE else View.GONE

        // Back always goes to the national code screen instead of simply popping the stack.
        addOnBackPressedCallback(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_generateSignatureKeysFragment_to_registerNationalCodeFragment)
        }

        binding.requestActivation.setOnClickListener { requestActivation() }
        binding.confirm.setOnClickListener { fetchUserInfo() }
        binding.help.setOnClickListener { showHelpDialog() }
        binding.webActivation.setOnClickListener { openActivationUrl() }
    }

    // region Subscribers
    @Subscribe
    fun showErrorMessage(event: InactiveSignatureEvent) {

        // Tells the user the signature is not active yet. The dialog closes with OK or by being
        // cancelled.
        val builder = AlertDialog.Builder(context)
            .setMessage(getString(R.string.sign_not_activated_message))
            .setTitle(R.string.app_name)
            .setNeutralButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .setCancelable(true)
        builder.show()

    }

    @Subscribe
    fun vpnTurnOff(event: VpnTurnOffEvent) {
        // A VPN-off event shows the forbidden dialog through the parent fragment manager.
        ForbiddenHandler.showForbiddenDialog(parentFragmentManager)
    }

    @Subscribe
    fun showErrorMessage(event: ShowErrorEvent) {

        // The same dialog as the inactive-signature one, but it shows the message carried by the
        // event.
        val builder = AlertDialog.Builder(context)
            .setMessage(event.message)
            .setTitle(R.string.app_name)
            .setNeutralButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .setCancelable(true)
        builder.show()

    }
    // endregion

    companion object

}
