package unnamed

/** What the user does with their Chakad profile. */
enum class ProfileAction {
    Activation,
    DeActivation,
    Update
}
