package ir.dradevo.kilid.common.domain.model

import java.io.Serializable

/** A branch of the bank, as the branch list offers it (its id goes with an opening request). */
data class Branch(val id: String? = null, val title: String? = null) : Serializable
