/*
 * The entry screen that checks device security, then routes the user to the first real screen. In
 * onCreate it runs DeviceSecurity.check and SecurityChecker. Emulator or rooted devices go to a
 * warning screen. Failing the SecurityChecker test leads to a security-not-set screen, and a true
 * result from that screen resumes routing. Otherwise resolveStartDestination picks the destination
 * from AppConfig flags and the UserInfo state.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.os.Bundle
import androidx.biometric.BiometricManager
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.DeviceSecurity
import unnamed.FragmentRootBinding
import unnamed.LayoutResources
import unnamed.SecurityChecker
import unnamed.UiResourceIds
import by.kirich1409.viewbindingdelegate.viewBinding

internal class RootFragment :
    BaseFragment(LayoutResources.fragment_root) {

    // ================================
    // * Companion ... *
    // ================================

    companion object

    // ================================
    // * Params ... *
    // ================================

    private val binding by viewBinding(
        FragmentRootBinding::bind
    )

    /**
     * Stays null only when the fragment has no arguments; any arguments bundle sets it, even to
     * false, and stops navigateToStartDestination from navigating.
     */
    private var fromNotification: Boolean? = null

    private lateinit var securityChecker: SecurityChecker

    fun checkDeviceSecurity() {

        // The check returns three values: an emulator-or-rooted flag, an identifier code and a
        // check type, all forwarded to the warning screen.
        val (isEmulatorOrRooted, emulatorIdentifier, secureType) =
            DeviceSecurity.check(requireContext(), AppConfig.instance.getDeviceCheckConfig())

        if (isEmulatorOrRooted) {
            navigateToEmulatorWarning(emulatorIdentifier, secureType)
            return
        }

        // Goes to the security-not-set screen when isDeviceCompromised is false, that is when the
        // checker is not compromised or its error code is BIOMETRIC_ERROR_NONE_ENROLLED.
        if (!isDeviceCompromised()) {
            navigateToSecurityNotSet()
            return
        }

        navigateToStartDestination()
    }

    fun resolveStartDestination(): Int {
        val cfg = AppConfig.instance

        // Rules screen has priority
        if (cfg.isRulesScreenEnabled() && UserInfo.isRulesHasBeenSeen.not() && UserInfo.isActive) {
            return UiResourceIds.action_rootFragment_to_rulesAndConditionsFragment
        }

        // Example: with phone registration on, an inactive user, onboarding off and an empty
        // phone, the route is the get-phone screen.
        if (cfg.isPhoneRegistrationEnabled()) {
            return when {
                UserInfo.isActive ->
                    UiResourceIds.action_rootFragment_to_mainFragment

                AppConfig.getInstance().isOnBoardingEnabled() && UserInfo.nid == null ->
                    UiResourceIds.action_rootFragment_to_onBoardingFragment

                UserInfo.phone.isNullOrEmpty() ->
                    UiResourceIds.action_rootFragment_to_getPhoneFragment

                !UserInfo.isPhoneVerified -> {
                    // An unverified phone still reaches the main screen when the signature key is
                    // optional.
                    if (cfg.isSignatureKeyOptional()) UiResourceIds.action_rootFragment_to_mainFragment
                    else UiResourceIds.action_rootFragment_to_generateSignatureKeysFragment
                }

                else ->
                    UiResourceIds.action_rootFragment_to_mainFragment
            }
        }

        // Without phone registration, an active user with an empty-string nid skips the first two
        // cases and the nid == null case, then lands on signature-key generation.
        return when {
            UserInfo.isActive && UserInfo.nid.isNullOrEmpty().not() ->
                UiResourceIds.action_rootFragment_to_mainFragment

            AppConfig.getInstance().isOnBoardingEnabled() && UserInfo.nid == null ->
                UiResourceIds.action_rootFragment_to_onBoardingFragment

            UserInfo.nid == null ->
                UiResourceIds.action_rootFragment_to_registerNationalCodeFragment

            else ->
                UiResourceIds.action_rootFragment_to_generateSignatureKeysFragment
        }
    }

    fun isDeviceCompromised(): Boolean {
        // Returns false when the checker is not compromised; otherwise true unless no biometric is
        // enrolled.
        return when {
            securityChecker.isCompromised.not() -> false
            else -> securityChecker.errorCode != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
        }
    }

    fun navigateToEmulatorWarning(
        deviceResultCode: Int,
        checkType: String,
    ) {
        val args = bundleOf(
            "DEVICE_IS_EMULATOR_OR_ROOTED" to deviceResultCode,
            "CHECK_TYPE" to checkType,
        )

        findNavController().navigate(
            UiResourceIds.action_rootFragment_to_beingEmulatorOrRootedFragment,
            args,
        )
    }


    fun navigateToStartDestination() {

        if (fromNotification == null) {
            findNavController().navigate(resolveStartDestination())
        }
    }

    fun navigateToSecurityNotSet() {

        // The request key tells the security screen where to post its result; it matches the key
        // the listener uses in onCreate.
        val args = bundleOf(
            "REQUEST_KEY" to "ROOT_FRAGMENT_SECURITY_REQUEST_KEY"
        )

        findNavController().navigate(UiResourceIds.action_rootFragment_to_securityNotSetFragment, args)
    }

    // ================================
    // * Overrided Fragment Methods ... *
    // ================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            fromNotification = it.getBoolean("notification", false)
        }

        // The checker must exist before checkDeviceSecurity runs, since isDeviceCompromised reads
        // it.
        securityChecker = SecurityChecker(context = requireContext())
        // Security checks and the first navigation start here in onCreate, before any view exists.
        checkDeviceSecurity()

        setFragmentResultListener("ROOT_FRAGMENT_SECURITY_REQUEST_KEY") { _, bundle ->
            val result = bundle.getBoolean("FRAGMENT_RESULT")
            if (result) {
                // Routing resumes only on a true result; a false result leaves the user on this
                // screen.
                navigateToStartDestination()
            }
        }
    }
}
