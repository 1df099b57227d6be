package ir.dradevo.kilid.pichak.registercheque.register

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the Pichak register screen starts from: the cheque's Sayyad id, its holder, and what is
 * already known of it (a transferred cheque's amount, type and date; a new one's series, serial
 * and which of them may be changed). shouldChangeStatus: registering it moves the cheque on;
 * clearListInViewModel: the receivers start empty.
 */
@Parcelize
data class PichakRegisterArgs(
    val sayyadCode: String?,
    val cifType: String?,
    val holderNationalCode: String?,
    val amount: String? = null,
    val chequeType: String? = null,
    val chequeDate: String? = null,
    val sheetOrigin: String? = null,
    val chequeSeries: String?,
    val chequeSerial: String?,
    val accountNumber: String? = null,
    val debitDepositNumber: String? = null,
    val isInnoEnSazanChequer: Boolean = false,
    val canChequeSeriesAndSerialChanged: Boolean = false,
    val canChequeShahabCodeChanged: Boolean = false,
    val shouldChangeStatus: Boolean = false,
    val clearListInViewModel: Boolean = true,
) : Parcelable
