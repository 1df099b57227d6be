package unnamed

/**
 * The flow a registration step belongs to: the customer registration (EKYC), setting the
 * withdrawal signature, or remote activation. Each posts its steps under its own path.
 */
enum class Scenario(val path: String) {
    EKYC("registrations"),
    WITHDRAWAL_AUTH("registrations/set-signature"),
    REMOTE_ACTIVATION("registrations/remote-activation")
}
