/*
 * Builds the navigation actions that leave the service menu. One reopens the menu itself with a
 * chosen ServiceType, and the other two are plain actions without arguments.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.dradevo.kilid.cheque.chakad.servicemenu.ServiceModel.ServiceType
import java.io.Serializable
import unnamed.ChequeIds

class ServicesMenuFragmentDirections private constructor() {
  private data class ActionServicesMenuFragmentSelf(
    val SERVICECHEQUEKEY: ServiceType
  ) : NavDirections {
    override val actionId: Int = ChequeIds.action_servicesMenuFragment_self

    /**
     * ServiceType is an enum, which is Serializable and not Parcelable, so the second branch runs.
     * It stores the type under SERVICE_CHEQUE_KEY, the key ServicesMenuFragment reads in onCreate.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(ServiceType::class.java)) {
        result.putParcelable("SERVICE_CHEQUE_KEY", this.SERVICECHEQUEKEY as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ServiceType::class.java)) {
        result.putSerializable("SERVICE_CHEQUE_KEY", this.SERVICECHEQUEKEY as Serializable)
      } else {
        throw UnsupportedOperationException(ServiceType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionServicesMenuSelf(SERVICECHEQUEKEY: ServiceType): NavDirections =
        ActionServicesMenuFragmentSelf(SERVICECHEQUEKEY)

    /**
     * navigateToService uses this action for the digital cheque entries when the user has Chakad
     * status.
     */
    fun actionToChekadFragment(): NavDirections = ActionOnlyNavDirections(ChequeIds.action_servicesMenuFragment_to_chekadFragment)

    fun actionToCreateChakadProfile(): NavDirections =
        ActionOnlyNavDirections(ChequeIds.action_servicesMenuFragment_to_createChakadProfileFragment)
  }
}
