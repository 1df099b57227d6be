/*
 * Gson reads the deposit-type catalogue into three nested data classes: the outer list of types,
 * then each Type with its own list of SubType. Every constructor parameter has a default, so
 * Kotlin gives each class a no-argument constructor for Gson to call. A key missing from the JSON
 * therefore keeps its default: an empty list, null text, false or 0. @Keep keeps these classes and
 * their fields from being removed by the shrinker.
 */
package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The deposit types a customer may open, each with its sub types and what opening one asks for.
 * DepositTypesMapper turns it into DepositTypesPresentationModel field by field.
 */
@Keep
data class DepositTypesModel(
    @SerializedName("types") val types: List<Type> = emptyList()
) {
    /**
     * Each Type groups its sub types under a title, type, typeCode and label; subTypes is an empty
     * list, not null, when the key is absent.
     */
    @Keep
    data class Type(
        @SerializedName("title") val title: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("typeCode") val typeCode: String? = null,
        @SerializedName("label") val label: String? = null,
        @SerializedName("subTypes") val subTypes: List<SubType> = emptyList()
    ) {
        /**
         * A SubType pairs each Boolean switch (chargeAccount, initAccount, interestAccount,
         * interestDay) with title and info texts named after it; a switch is false and id is 0
         * when its key is absent.
         */
        @Keep
        data class SubType(
            @SerializedName("id") val id: Int = 0,
            @SerializedName("title") val title: String? = null,
            @SerializedName("subType") val subType: String? = null,
            @SerializedName("label") val label: String? = null,
            @SerializedName("overview") val overview: String? = null,
            @SerializedName("chargeAmount") val chargeAmount: String? = null,
            @SerializedName("chargeInfo") val chargeInfo: String? = null,
            @SerializedName("chargeAccount") val chargeAccount: Boolean = false,
            @SerializedName("chargeAccountTitle") val chargeAccountTitle: String? = null,
            @SerializedName("initAccount") val initAccount: Boolean = false,
            @SerializedName("initAccountTitle") val initAccountTitle: String? = null,
            @SerializedName("initAmountTitle") val initAmountTitle: String? = null,
            @SerializedName("minAmount") val minAmount: String? = null,
            @SerializedName("minAmountInfo") val minAmountInfo: String? = null,
            @SerializedName("interest") val interest: String? = null,
            @SerializedName("interestAccount") val interestAccount: Boolean = false,
            @SerializedName("interestInfo") val interestInfo: String? = null,
            @SerializedName("interestAccountTitle") val interestAccountTitle: String? = null,
            @SerializedName("interestDay") val interestDay: Boolean = false,
            @SerializedName("interestDayInfo") val interestDayInfo: String? = null,
            @SerializedName("interestDayTitle") val interestDayTitle: String? = null
        )
    }
}
