/*
 * Describes the configuration payload that Gson maps from JSON into Configs, with each property
 * bound to its JSON key through SerializedName. Nested types mirror nested JSON objects: Identity
 * carries a public key, and Features groups per-feature switches. Configs only holds data and has
 * no methods or shared state, so callers read whichever fields arrived and must handle the
 * nullable ones being absent.
 */
package ir.dradevo.kilid.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ir.dradevo.kilid.common.domain.model.ChequeLimits
import ir.dradevo.kilid.common.domain.model.Confirmation
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue

/**
 * Keep stops code shrinking from removing this class, so Gson can still reflectively find its
 * properties. homeData accepts either the "parsianVitrin" key or the "shahrVitrin" key, because
 * SerializedName lists the second as an alternate.
 */
@Keep
data class Configs(
        @SerializedName("vtmVideoUrl")
        val vtmVideoUrl: String? = null,
        @SerializedName("vtmCallQueueUrl")
        val vtmCallQueueUrl: String? = null,
        @SerializedName("vtmUser")
        val vtmUser: String? = null,
        @SerializedName("vtmPassword")
        val vtmPassword: String? = null,
        @SerializedName("version")
        val version: Version? = null,
        @SerializedName("vitrin")
        val vitrinModelList: List<VitrinModel>,
        @SerializedName("vitrinHeader")
        val vitrinHeaderModels: List<VitrinChildView>? = null,
        @SerializedName("customerRegistrationAddress")
        val customerRegistrationAddress: String? = null,
        @SerializedName("remoteActivationAddress")
        val remoteActivationAddress: String? = null,
        @SerializedName(value = "parsianVitrin", alternate = ["shahrVitrin"]) val homeData: HomeData?,
        @SerializedName("reasons")
        val reasons: ArrayList<ReasonKeyValue>?,
        @SerializedName("confirms")
        val confirmations: ArrayList<Confirmation>?,
        @SerializedName("activeCerts")
        val activeCerts: ArrayList<String>?,
        @SerializedName("pichakLimits")
        val pichakLimits: ChequeLimits? = null,
        @SerializedName("chakadLimits")
        val chakadLimits: ChequeLimits? = null,
        @SerializedName("digitalCertificateWage")
        val digitalCertificateWage: Int? = null,
        @SerializedName("features")
        val features: Features? = null,
        @SerializedName("identity")
        val identity: Identity? = null,
){
        // Wraps the "identity" JSON object, whose only field is the publicKey string.
        data class Identity(
                @SerializedName("publicKey")
                val publicKey: String? = null
        )
        // Each feature is a nested object with its own enabled flag, not a bare boolean. A missing
        // "chakad" or "foreigner" key therefore leaves that whole property null rather than false.
        data class Features(
            @SerializedName("chakad")
            val chakad: Chakad? = null,
                @SerializedName("foreigner")
            val foreigner: Foreigner? = null,
        ) {
            /**
             * The flag for the "chakad" feature, declared with a false default in Kotlin.
             */
            data class Chakad(
                @SerializedName("enabled")
                val enabled: Boolean = false
            )
            data class Foreigner(
                @SerializedName("enabled")
                val enabled: Boolean = false
            )
        }
}
