package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep

/** The destination (a deposit number or an IBAN) and amount whose transfer types are asked for. */
@Keep
class PayTypesEntity(val destination: String, val amount: String)
