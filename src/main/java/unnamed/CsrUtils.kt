/*
 * Builds the same kind of certificate request as CsrGenerator, but its subject holds the joined
 * name, C=IR, ST from info.stateCode and L from info.cityCode, and it asks for DER encoding
 * explicitly. A key pair that lacks a key gives null instead of a request.
 */
package unnamed

import android.util.Base64
import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo
import java.security.KeyPair
import java.security.Signature
import org.spongycastle.asn1.ASN1Encoding
import org.spongycastle.asn1.DERBitString
import org.spongycastle.asn1.DERNull
import org.spongycastle.asn1.DERSet
import org.spongycastle.asn1.pkcs.CertificationRequest
import org.spongycastle.asn1.pkcs.CertificationRequestInfo
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.spongycastle.asn1.x500.X500NameBuilder
import org.spongycastle.asn1.x500.style.BCStyle
import org.spongycastle.asn1.x509.AlgorithmIdentifier
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo

/** The PKCS#10 certificate request (PEM) for the key pair and the user's name, province and city. */
object CsrUtils {
    fun build(keyPair: KeyPair, info: DigitalSignatureUserInfo): String? {
        // Either key being null ends the call with null, so callers must handle having no request.
        val publicKey = keyPair.public ?: return null
        val privateKey = keyPair.private ?: return null
        // Null fields become empty strings. The trim drops the space when one name part is
        // missing, so firstName "X" with lastName null gives CN "X".
        val subject = X500NameBuilder(BCStyle.INSTANCE)
            .addRDN(BCStyle.CN, "${info.firstName.orEmpty()} ${info.lastName.orEmpty()}".trim())
            .addRDN(BCStyle.C, "IR")
            .addRDN(BCStyle.ST, info.stateCode.orEmpty())
            .addRDN(BCStyle.L, info.cityCode.orEmpty())
            .build()
        val request = CertificationRequestInfo(subject, SubjectPublicKeyInfo.getInstance(publicKey.encoded), DERSet())
        val signer = Signature.getInstance("SHA256withRSA")
        signer.initSign(privateKey)
        // The DER form is signed because that is the encoding a verifier recomputes over the
        // request info.
        signer.update(request.getEncoded(ASN1Encoding.DER))
        val csr = CertificationRequest(request,
            AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE), DERBitString(signer.sign()))
        return "-----BEGIN CERTIFICATE REQUEST-----\n" +
            Base64.encodeToString(csr.getEncoded(ASN1Encoding.DER), Base64.DEFAULT) +
            "-----END CERTIFICATE REQUEST-----\n"
    }
}
