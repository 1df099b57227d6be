/*
 * Agreement summary read by Gson; its private fields are exposed only through data-class equality,
 * hashing and toString.
 */
package ir.dradevo.kilid.model.kept

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AgreementDetail(
    @SerializedName("check") private val check: Boolean,
    @SerializedName("count") private val count: String,
    @SerializedName("amount") private val amount: String
) : Serializable
