package unnamed

/** Flavor constants under the names some screens use; the values are those of AppFlavor. */
object BuildFlavor {
    enum class AuthMethod(val value: String) {
        BOTH(AppFlavor.BiometricLockType.BOTH.value)
    }
}
