/*
 * Shows one group of services in a list and opens the service the user picks. The group type is
 * read from the fragment arguments in onCreate. onViewCreated then sets the title from that type,
 * builds the group's models with getServicesFor and hands them to a new adapter whose clicks come
 * back to navigateToService. The same type also picks the help page in getGuideName, so it must be
 * set before that page is asked for.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.cheque.chakad.servicemenu.ServiceModel.ServiceType
import ir.dradevo.kilid.cheque.databinding.FragmentChequeServiceBinding
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.base.BaseFragment
import org.koin.android.ext.android.inject
import unnamed.AppFlavor
import unnamed.ChequeLayouts
import unnamed.ServiceAdapter
import unnamed.SharedStrings
import by.kirich1409.viewbindingdelegate.viewBinding

class ServicesMenuFragment : BaseFragment(ChequeLayouts.fragment_cheque_service) {

    private val binding by viewBinding(FragmentChequeServiceBinding::bind)
    private lateinit var serviceAdapter: ServiceAdapter
    private val featureFlags: AppFlavor by inject()
    private lateinit var type: ServiceModel.ServiceType

    /**
     * Each ServiceType maps to exactly one builder. Because this when is an exhaustive expression,
     * a new enum constant stops it compiling until a branch is added.
     */
    fun getServicesFor(type: ServiceType): List<ServiceModel> {
        return when (type) {
            ServiceType.ChakadProfile -> getChakadProfileServices()
            ServiceType.Cheque -> getChequeServices()
            ServiceType.Certificate -> getCertificateServices()
            ServiceType.ChequeInquiry -> getChequeInquiryServices()
            ServiceType.Pichak -> getPichakServices()
            ServiceType.OtherServices -> getOtherServices()
            ServiceType.Sayyad -> getSayyadServices()
        }
    }

    /**
     * The flavor flag picks the list. When hasExtendedChequeServices is true the group shows six
     * entries, otherwise three, and PichakChequeInquiryServiceModel appears in both.
     */
    fun getChequeServices(): List<ServiceModel> {
        return if (featureFlags.hasExtendedChequeServices()) {
            listOf(
                PichakServiceModel(),
                DigitalChequeServiceModel(),
                PichakChequeInquiryServiceModel(),
                ChequeStatusServiceModel(),
                ChequeReminderServiceModel(),
                ChequeTransferredServiceModel(),
            )
        } else {
            listOf(
                PichakMainServiceModel(),
                ChakadDigitalChequeServiceModel(),
                PichakChequeInquiryServiceModel()
            )
        }

    }

    fun getCertificateServices(): List<ServiceModel> {
        return listOf(
            NaturalCertificateServiceModel(),
            JuristicCertificateServiceModel()
        )
    }

    fun getChequeInquiryServices(): List<ServiceModel> {
        return listOf(
            SayyadInquiryServiceModel(),
            ChequeInquiryValidationServiceModel()
        )
    }

    fun getPichakServices(): List<ServiceModel> {
        return listOf(
            PichakRegisterServiceModel(),
            PichakConfirmServiceModel(),
            PichakTransferServiceModel(),
            PichakReturnChequeServiceModel(),
        )
    }

    fun getOtherServices(): List<ServiceModel> {
        return listOf(
            ChequeServiceModel(),
            FacilityServiceModel()
        )
    }

    fun getChakadProfileServices(): List<ServiceModel> {
        return listOf(
            NaturalProfileServiceModel(),
            JuristicProfileServiceModel()
        )
    }

    fun getSayyadServices(): List<ServiceModel> {
        return listOf(PichakMainServiceModel(), PichakChequeInquiryServiceModel())
    }

    /**
     * Every click ends here. The two digital cheque models go to the Chakad screen when
     * UserInfo.isChakadStatus() is true and show the coming-soon message otherwise, without
     * reading isEnabled. Any other model shows that message when disabled. When enabled, it
     * navigates by its action or, lacking one, by its direction, which must then be non-null
     * because !! throws otherwise.
     */
    private fun navigateToService(model: ServiceModel) {
        when (model) {
            // Digital cheque services open Chakad only for users with Chakad status
            is DigitalChequeServiceModel,
            is ChakadDigitalChequeServiceModel ->
                if (UserInfo.isChakadStatus()) {
                    findNavController().navigate(
                        ServicesMenuFragmentDirections.actionToChekadFragment()
                    )
                } else
                    showMessage(SharedStrings.coming_soon)



            else -> {
                if (!model.isEnabled()) {
                    showMessage(SharedStrings.coming_soon)
                    return
                }

                val action = model.getAction()
                if (action != null)
                    findNavController().navigate(action)
                else
                    findNavController().navigate(model.getDirection()!!)
            }

        }


    }

    /**
     * A fresh adapter is built and attached on each call. setItems runs only for a non-empty list,
     * and every builder here returns a non-empty one.
     */
    private fun showServices(list: List<ServiceModel>) {
        binding.rvMenuItems.apply {
            serviceAdapter = ServiceAdapter(requireContext()) { navigateToService(it) }
            adapter = serviceAdapter
            setHasFixedSize(true)
        }


        if (list.isNotEmpty()) {
            serviceAdapter.setItems(list)
        }
    }

    companion object {}

    /**
     * Only the ChequeInquiry and Pichak groups have a help page. For example, Pichak gives
     * pichak/index.html, while every other type gives null.
     */
    override fun getGuideName(): String? = when (type) {
            ServiceType.ChequeInquiry -> "pichak/inquiryCheque.html"
            ServiceType.Pichak -> "pichak/index.html"
            else -> null
        }

    /**
     * The arguments must hold a ServiceType under SERVICE_CHEQUE_KEY, which is how
     * ServicesMenuFragmentDirections writes it. requireArguments throws when there are no
     * arguments, and the cast fails when the key is missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = (requireArguments().getSerializable("SERVICE_CHEQUE_KEY")
                as ServiceType)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(view, type.groupName)

        showServices(getServicesFor(type))
    }

}
