/*
 * Describes one entry of the service menu: an id, a title, an icon, an arrow icon, a navigation
 * target, a group type and an enabled flag. All of these are given through the constructor and
 * read back through getters that subclasses may override. ServiceType groups entries and carries
 * the string resource used as each group's title.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu

import androidx.annotation.Keep
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDirections
import unnamed.ChequeDrawables
import unnamed.ChequeStrings
import unnamed.SharedDrawables
import unnamed.SharedStrings

abstract class ServiceModel @JvmOverloads constructor(
    open val serviceId: Int = 0,
    open val titleRes: Int = ChequeStrings.pichak_service,
    open val iconRes: Int = ChequeDrawables.ic_pichak_service,
    private val arrowIconRes: Int = SharedDrawables.ic_arrow_right,
    // Navigation target: the action is used when set, otherwise the direction
    private val action: NavDirections? = null,
    private val direction: NavDeepLinkRequest? = null,
    val type: ServiceType = ServiceType.Cheque,
    private val enabled: Boolean = true
) {
    open fun getAction() = action

    open fun getDirection() = direction

    fun getArrowIconRes() = arrowIconRes

    open fun isEnabled() = enabled

    // The Java models hand their order, title and icon out under these names.
    open fun getSubtitleRes() = serviceId

    open fun getBadgeRes() = titleRes

    open fun getColorRes() = iconRes

    /**
     * The groupName of a type becomes the menu screen title. Cheque and Sayyad share one resource,
     * so both groups show the same title.
     */
    @Keep
    enum class ServiceType(val groupName: Int) {
        Pichak(ChequeStrings.pichak_system_title),
        Cheque(ChequeStrings.cheque_service),
        Certificate(ChequeStrings.electronic_certificate),
        ChakadProfile(ChequeStrings.chakad_profile),
        ChequeInquiry(SharedStrings.cheque_inquiry),
        OtherServices((ChequeStrings.other_services)),
        Sayyad(ChequeStrings.cheque_service)
    }
}
