/*
 * Turns an issued certificate into the result screen's navigation step, copying its holder details
 * and dates into DigitalCertData.
 */
package ir.dradevo.kilid.cheque.chakad.digitalcert.generate

import androidx.navigation.NavDirections
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.chakad.digitalsign.DigitalCertData
import ir.dradevo.kilid.common.domain.model.DigitalCertificateInfo
import unnamed.DigitalCertResultFragmentArgs

/** From the certificate request to its result: the issued certificate's holder and dates. */
object ChakadDigitalCertDirections {
    fun toResult(certificate: DigitalCertificateInfo): NavDirections = object : NavDirections {
        override val actionId = R.id.action_generateDigitalSignFragment_to_digitalCertResultFragment
        // Built once, when toResult runs. Without info, each holder field is null except nid,
        // which becomes an empty string; without certificate.certificate, both dates are null.
        override val arguments = certificate.info.let {
            // Fields are passed by position, so their order must follow DigitalCertData's
            // parameters.
            DigitalCertResultFragmentArgs(
                DigitalCertData(
                    it?.firstName, it?.lastName, it?.mobileNo, it?.birthDate, it?.postalAddress,
                    it?.enFirstName, it?.enLastName, it?.fatherName, it?.gender, it?.postalCode,
                    it?.phoneNo, it?.cityName, it?.stateName, it?.nid.orEmpty(),
                    certificate.certificate?.expireDate, certificate.certificate?.createdDate
                )
            ).toBundle()
        }
    }
}
