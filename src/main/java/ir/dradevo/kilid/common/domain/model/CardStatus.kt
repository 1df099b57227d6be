package ir.dradevo.kilid.common.domain.model

/**
 * State of the card ordered during registration; WAITING means it is not activated yet.
 */
enum class CardStatus {
    WAITING
}
