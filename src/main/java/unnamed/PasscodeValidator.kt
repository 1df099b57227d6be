package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import java.security.MessageDigest

/**
 * The app lock's passcode: how strong a new one is, and the one the lock screen stored, kept as
 * its SHA-256 (UserInfo.password).
 */
class PasscodeValidator {

    /** The strength label and its colour under the passcode field; UNACCEPTABLE keeps Confirm off. */
    enum class Strength(val colorRes: Int?, val textRes: Int?) {
        UNACCEPTABLE(R.color.passcode_unacceptable, R.string.passcode_unacceptable),
        WEAK(R.color.passcode_weak, R.string.passcode_weak),
        MEDIUM(R.color.passcode_medium, R.string.passcode_medium),
        STRONG(R.color.passcode_strong, R.string.passcode_strong)
    }

    fun hasPasscode(): Boolean = UserInfo.isPasswordSet()

    fun matches(passcode: String): Boolean = hasPasscode() && digest(passcode) == UserInfo.password

    /** Stores the passcode; it is in the current form, so no change is asked for (DeviceCredentials). */
    fun save(passcode: String) {
        UserInfo.password = digest(passcode)
        UserInfo.newPassword = true
    }

    /**
     * At least MIN_LENGTH characters, else UNACCEPTABLE; then one kind of character (letters,
     * digits, others) is WEAK, two MEDIUM, three STRONG. The first value says whether it may be used.
     */
    fun evaluate(passcode: String): Pair<Boolean, Strength> {
        val strength = if (passcode.length < MIN_LENGTH) {
            Strength.UNACCEPTABLE
        } else {
            val kinds = listOf(
                passcode.any { it.isLetter() },
                passcode.any { it.isDigit() },
                passcode.any { !it.isLetterOrDigit() }
            ).count { it }
            when (kinds) {
                1 -> Strength.WEAK
                2 -> Strength.MEDIUM
                else -> Strength.STRONG
            }
        }
        return Pair(strength != Strength.UNACCEPTABLE, strength)
    }

    private fun digest(passcode: String): String =
        MessageDigest.getInstance("SHA-256").digest(passcode.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    companion object {
        const val MIN_LENGTH = 6
    }
}
