package ir.dradevo.kilid.common.domain.model

import java.io.Serializable

/** A deposit type a registration may open: the type sent back and the label shown. */
data class RegisterDepositType(val type: String? = null, val label: String? = null) : Serializable
