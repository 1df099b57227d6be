/*
 * Builds a Gson payload whose key field wraps a raw public key in PEM header and footer lines and
 * appends the national code after a blank line.
 */
package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

/**
 * publicKeyPure is not a property, so Gson sees it only through key.
 */
class PublicKeyWrapper(
    publicKeyPure: String,
    @SerializedName("nid")
    private val nationalCode: String,
    @SerializedName("token")
    private val refreshToken: String?,
    @SerializedName("code")
    private val code:String?=null
) {
    // PEM-wrapped public key followed by the national code
    @SerializedName("key")
    private val key: String =
        "-----BEGIN PUBLIC KEY-----\n" + publicKeyPure + "-----END PUBLIC KEY-----\n\n" + nationalCode
}
