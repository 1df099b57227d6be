/*
 * Assembles a certificate request step by step. The subject is built with info.enFirstName and
 * info.enLastName as CN, info.nid as SERIALNUMBER and C=IR. The request info is signed with the
 * private key, and the signature, with its algorithm identifier, wraps the info into a
 * CertificationRequest that is written out as PEM.
 */
package unnamed

import android.util.Base64
import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo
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
import java.security.KeyPair
import java.security.Signature

/** A PKCS#10 certificate request (PEM) for the user's key pair, signed with its private key (SHA256withRSA). */
object CsrGenerator {
    fun generate(keyPair: KeyPair, info: DigitalSignatureUserInfo): String {
        val subject = X500NameBuilder(BCStyle.INSTANCE)
            .addRDN(BCStyle.CN, "${info.enFirstName} ${info.enLastName}")
            .addRDN(BCStyle.SERIALNUMBER, info.nid)
            .addRDN(BCStyle.C, "IR")
            .build()
        val request = CertificationRequestInfo(subject, SubjectPublicKeyInfo.getInstance(keyPair.public.encoded), DERSet())
        val signer = Signature.getInstance("SHA256withRSA")
        // The private key must be an RSA key, or initSign throws InvalidKeyException.
        signer.initSign(keyPair.private)
        signer.update(request.encoded)
        val csr = CertificationRequest(
            request,
            AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE),
            DERBitString(signer.sign())
        )
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so the END line
        // starts on a line of its own.
        return "-----BEGIN CERTIFICATE REQUEST-----\n" +
            Base64.encodeToString(csr.encoded, Base64.DEFAULT) + "-----END CERTIFICATE REQUEST-----\n"
    }
}
