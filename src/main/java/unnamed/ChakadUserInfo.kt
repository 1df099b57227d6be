package unnamed

import ir.dradevo.kilid.common.domain.model.UserProfileStatus

/**
 * The customer's Chakad standing as the bank last answered it ({nid}/cheques/chakad/customer/inquiry):
 * the profile's status value, whether a chequebook is active, whether the certificate is valid, and
 * the certificate itself once issued.
 */
object ChakadUserInfo {
    var profileStatus: Int = UserProfileStatus.NotRegistered.value
    var activeChequebook: Boolean = false
    var chakadStatus: Boolean = false
    var certificate: String? = null
}
