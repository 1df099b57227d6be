/*
 * Reads the required invitationCode string out of a navigation Bundle.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/** InviteFriendsFragment's navigation argument: the user's invitation code (required). */
data class InviteFriendsFragmentArgs(val invitationCode: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InviteFriendsFragmentArgs {
            bundle.classLoader = InviteFriendsFragmentArgs::class.java.classLoader
            // requireNotNull throws IllegalArgumentException with this message when the key is
            // absent or null; an empty string passes.
            val invitationCode = requireNotNull(bundle.getString("invitationCode")) {
                "Argument \"invitationCode\" is missing and does not have an android:defaultValue"
            }
            return InviteFriendsFragmentArgs(invitationCode)
        }
    }
}
