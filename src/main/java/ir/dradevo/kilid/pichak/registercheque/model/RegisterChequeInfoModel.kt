package ir.dradevo.kilid.pichak.registercheque.model

import android.os.Parcelable
import ir.dradevo.kilid.model.InquiryKeyValue
import kotlinx.parcelize.Parcelize

/** A cheque to register as the bank answered its inquiry: the rows shown before going on. */
@Parcelize
data class RegisterChequeInfoModel(val items: List<InquiryKeyValue>) : Parcelable
