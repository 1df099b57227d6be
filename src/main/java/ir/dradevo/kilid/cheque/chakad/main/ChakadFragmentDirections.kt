/*
 * Builds the navigation steps of the fragment_chakad screen. Two of them carry arguments, the
 * certificate detail and the certificate request, and the rest are action-only.
 */
package ir.dradevo.kilid.cheque.chakad.main

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.common.domain.model.DigitalCertificateInfo

class ChakadFragmentDirections private constructor() {
  /**
   * Both argument-carrying steps rebuild their bundle from the stored fields on each read of
   * arguments.
   */
  private data class ToCertificateDetail(val certificate: DigitalCertificateInfo) : NavDirections {
    override val actionId: Int = R.id.action_chakadFragment_to_certificateDetail

    // The certificate's screen is its revocation, which reads the reasons the bank offers.
    override val arguments: Bundle get() = Bundle().apply {
      // putSerializable requires DigitalCertificateInfo to be Serializable, and the whole object
      // travels, with its revoke field also put separately.
      putSerializable("certificate", certificate)
      putParcelable("RevokeCertReasons", certificate.revoke)
    }
  }

  private data class ToCertificateRequest(val depositNumber: String) : NavDirections {
    override val actionId: Int = R.id.action_chakadFragment_to_certificateRequest

    /**
     * The deposit number is stored as text under "depositNumber".
     */
    override val arguments: Bundle get() = Bundle().apply { putString("depositNumber", depositNumber) }
  }

  companion object {
    fun toCertificateDetail(certificate: DigitalCertificateInfo): NavDirections = ToCertificateDetail(certificate)

    /**
     * ActionOnlyNavDirections carry an empty bundle, so these destinations get no arguments from
     * here.
     */
    fun toCertificate(): NavDirections = ActionOnlyNavDirections(R.id.action_chakadFragment_to_chakadProfileFragment)

    fun toCertificateWage(): NavDirections = ActionOnlyNavDirections(R.id.action_chakadFragment_to_certificateWage)

    fun toCertificateRequest(depositNumber: String): NavDirections = ToCertificateRequest(depositNumber)

    fun toCartable(): NavDirections = ActionOnlyNavDirections(R.id.action_chakadFragment_to_cartable)

    fun toChequeBook(): NavDirections = ActionOnlyNavDirections(R.id.action_chakadFragment_to_chequeBook)

    fun toChequeRequest(): NavDirections = ActionOnlyNavDirections(R.id.action_chakadFragment_to_chequeRequest)
  }
}
