package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * this entity model used in Json
 * naming is very important in this model
 */
@Suppress("PropertyName")
data class DigitalSignatureUserInfo(
    var stateName: String? = "",
    var cityName: String? = "",

    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("mobile")
    val mobileNo: String?,
    @SerializedName("birthDate")
    val birthDate: String?,
    @SerializedName("address")
    var postalAddress: String?,
    @SerializedName("enFirstName")
    var enFirstName: String?,
    @SerializedName("enLastName")
    var enLastName: String?,
    @SerializedName("fatherName")
    var fatherName: String?,
    @SerializedName("gender")
    var gender: String?,
    @SerializedName("postalCode")
    var postalCode: String?,
    @SerializedName("phoneNo")
    var phoneNo: String?,
    @SerializedName("csr")
    var csr: String?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("cityCode")
    var cityCode: String?,
    @SerializedName("stateCode")
    var stateCode: String?,
    @SerializedName("jobTitle")
    var jobTitle: String?,
    @SerializedName("shahabCode")
    var shahabCode: String?,
    @SerializedName("signatureType")
    var signatureType: SignatureType?,
    @SerializedName("depositNumber")
    var depositNumber: String?,
    @SerializedName(value = "information", alternate = ["informations"])
    var information: List<KeyValue>?,
    @Transient
    var nid: String
) : Serializable
