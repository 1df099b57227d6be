package ir.dradevo.kilid.common.domain.model

import java.io.Serializable

/** A branch of the bank the customer may pick; the branch sheet shows and searches its title. */
data class Branch(val id: String? = null, val title: String? = null) : Serializable
