package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One receiver of a Pichak cheque being registered: edited on the receiver screen (passed to it as
 * "cheque_receiver" for an edit) and sent in the cheque's receivers list.
 */
@Parcelize
data class ChequeReceiverMultiStackHolder(
    @SerializedName("name") var name: String,
    @SerializedName("nid") var nid: String,
    @SerializedName("shahab") var shahab: String,
    @SerializedName("customerType") var customerType: CustomerType?
) : Parcelable
