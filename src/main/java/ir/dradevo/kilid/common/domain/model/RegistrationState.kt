package ir.dradevo.kilid.common.domain.model

/**
 * Where a registration request stands at the bank.
 */
enum class RegistrationState {
    INPROGRESS, REGISTERED, ACCEPTED, REJECTED
}
