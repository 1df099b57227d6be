/*
 * Builds NavDirections for two global actions of the main graph, each carrying one string argument
 * in its Bundle.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavDirections

/** The global actions of the main graph that carry arguments. */
class MainNavDirections private constructor() {
  private data class ActionGlobalInviteFriends(
    val invitationCode: String
  ) : NavDirections {
    override val actionId: Int = UiResourceIds.action_global_inviteFriendsFragment

    /**
     * A fresh Bundle is made on each read, holding only the "invitationCode" string.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("invitationCode", this.invitationCode)
        return result
      }
  }

  private data class ActionGlobalPichak(
    val url: String
  ) : NavDirections {
    override val actionId: Int = UiResourceIds.action_global_pichakWebFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  /**
   * The only way to create these directions, since both action classes and the outer constructor
   * are private.
   */
  companion object {
    fun actionGlobalInviteFriends(invitationCode: String): NavDirections =
        ActionGlobalInviteFriends(invitationCode)

    fun actionGlobalPichak(url: String): NavDirections = ActionGlobalPichak(url)
  }
}
