package ir.dradevo.kilid.cheque.chakad.digitalcert.generate

import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo

/** What the certificate request screen asks of DigitalCertificateViewModel. */
sealed class Intent {
    object LoadStates : Intent()
    class SelectState(val stateCode: String) : Intent()
    class GenerateCertificate(val info: DigitalSignatureUserInfo) : Intent()
}
