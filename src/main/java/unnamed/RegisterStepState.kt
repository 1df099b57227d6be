package unnamed

/** A step of a registration flow as its host reports it: the step screen shows its title. */
interface RegisterStepState {
    val titleRes: Int
}
