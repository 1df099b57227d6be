package unnamed

import ir.dradevo.kilid.common.domain.model.DepositCheque
import ir.dradevo.kilid.model.PichakSayyadInquiryResult
import ir.dradevo.kilid.pichak.registercheque.model.RegisterChequeInfoModel

fun PichakSayyadInquiryResult.toRegisterChequeInfoModel() = RegisterChequeInfoModel(inquiryResult.orEmpty())

fun List<DepositCheque>.toParcelableList(): ArrayList<DepositCheque> = ArrayList(this)

/** A series or serial as typed, or 0 where none is given. */
fun String.toLongOrNullOrDefault(): Long = toLongOrNull() ?: 0L
