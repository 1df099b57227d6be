/*
 * Models a parcelable tree of deposit types read from JSON: a list of types, each holding its own
 * list of subtypes with charge, initial-amount, minimum-amount and interest settings. Gson maps
 * each field by its SerializedName key, so a Kotlin property can be renamed without changing the
 * JSON. Parcelize generates the Parcelable code, so whole trees can be passed in a Bundle. Both
 * nested classes print as their label.
 */
package ir.dradevo.kilid.presentation.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Keep stops R8 or ProGuard from removing or renaming these classes and fields, which Gson reads
 * by reflection.
 */
@Keep
@Parcelize
data class DepositTypesPresentationModel(
    @SerializedName("types")
    val types: List<Type>
) : Parcelable {

    /**
     * Two Type values are equal only when all fields match, subTypes included, because the data
     * class compares every constructor property.
     */
    @Keep
    @Parcelize
    data class Type(
        @SerializedName("title")
        val title: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("typeCode")
        val typeCode: String,
        @SerializedName("label")
        val label: String,
        @SerializedName("subTypes")
        val subTypes: List<SubType>
    ) : Parcelable {

        /**
         * Amounts such as chargeAmount, minAmount and interest are kept as String, so no number
         * parsing happens here; overview is the only nullable field.
         */
        @Keep
        @Parcelize
        data class SubType(
            @SerializedName("id")
            val id: Int,
            @SerializedName("title")
            val title: String,
            @SerializedName("subType")
            val subType: String,
            @SerializedName("label")
            val label: String,
            @SerializedName("overview")
            val overview: String? = "",
            @SerializedName("chargeAmount")
            val chargeAmount: String,
            @SerializedName("chargeInfo")
            val chargeInfo: String,
            @SerializedName("chargeAccount")
            val chargeAccount: Boolean,
            @SerializedName("chargeAccountTitle")
            val chargeAccountTitle: String,
            @SerializedName("initAccount")
            val initAccount: Boolean,
            @SerializedName("initAccountTitle")
            val initAccountTitle: String,
            @SerializedName("initAmountTitle")
            val initAmountTitle: String,
            @SerializedName("minAmount")
            val minAmount: String,
            @SerializedName("minAmountInfo")
            val minAmountInfo: String,
            @SerializedName("interest")
            val interest: String,
            @SerializedName("interestAccount")
            val interestAccount: Boolean,
            @SerializedName("interestInfo")
            val interestInfo: String,
            @SerializedName("interestAccountTitle")
            val interestAccountTitle: String,
            @SerializedName("interestDay")
            val interestDay: Boolean,
            @SerializedName("interestDayInfo")
            val interestDayInfo: String,
            @SerializedName("interestDayTitle")
            val interestDayTitle: String
        ) : Parcelable {
            // Returning label makes anything that shows an object through toString, such as a
            // default ArrayAdapter, show the label instead of the data class dump.
            override fun toString(): String {
                return label
            }
        }

        override fun toString(): String {
            return label
        }
    }
}
