/*
 * Lets the user pick a state and a city for a digital-signature certificate request, then builds a
 * CSR and asks the service for a certificate. onViewCreated reads the user info from the arguments
 * and loads the states. Picking a state clears the city choice and loads that state's cities.
 * Picking a city enables submit. The listeners write the chosen codes into the shared
 * digitalSignatureUserInfo object, and submitCertificateRequest reads it back to build the CSR and
 * send the request. A returned certificate that is present and non-empty is shown in
 * ConfirmCertificateDialog.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import ir.dradevo.kilid.common.domain.model.City
import ir.dradevo.kilid.common.domain.model.CountryState
import ir.dradevo.kilid.common.domain.model.DigitalCertificate
import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout
import ir.dradevo.kilid.databinding.FragmentCertificateSelectCityBinding
import ir.dradevo.kilid.presentation.ui.dialogs.ConfirmCertificateDialog
import java.security.KeyPair
import unnamed.CsrUtils
import unnamed.DepositOwnerCallback
import unnamed.KeyStoreHelper
import unnamed.LayoutResources
import unnamed.StringResources
import unnamed.UserService
import org.koin.android.ext.android.getKoin
import by.kirich1409.viewbindingdelegate.viewBinding

class CertificateSelectCityFragment : BaseFragment(LayoutResources.fragment_certificate_select_city) {
    private val binding by viewBinding(FragmentCertificateSelectCityBinding::bind)
    lateinit var stateSpinner: BottomSheetItemSelectorLayout<CountryState>
    lateinit var citySpinner: BottomSheetItemSelectorLayout<City>
    private lateinit var digitalSignatureUserInfo: DigitalSignatureUserInfo
    /**
     * Resolved from Koin on first access rather than at construction, and the lazy block is
     * synchronized.
     */
    private val viewModel: UserService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<UserService>(UserService::class, null, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, StringResources.save_digital_signatrue)

        // Precondition: the fragment must be created through newInstance, or requireArguments
        // throws or the cast fails.
        digitalSignatureUserInfo = requireArguments().getSerializable("data") as DigitalSignatureUserInfo
        // This wait dialog stays up until the states arrive, and getStates onSuccess is the only
        // place here that hides it.
        showWaitDialog()
        citySpinner = binding.citySpinnerView as BottomSheetItemSelectorLayout<City>
        citySpinner.setOnItemSelectedListener(this) {
            // Submit stays disabled until a city is picked, and the chosen city code goes into the
            // object sent with the request.
            binding.submitButton.isEnabled = true
            digitalSignatureUserInfo.cityCode = it.code
        }
        stateSpinner = binding.stateSpinnerView as BottomSheetItemSelectorLayout<CountryState>
        stateSpinner.setOnItemSelectedListener(this) {
            // Clears the city choice so a city from the previously chosen state cannot stay
            // selected under the new state.
            binding.citySpinnerView.clearSelection()
            digitalSignatureUserInfo.stateCode = it.code
            // Cities are requested only when the state has a code; with a null code no request is
            // made.
            it.code?.let {
                viewModel.getCities(object : DepositOwnerCallback<List<City>> {
                    override fun onSuccess(data: List<City>?) {
                        binding.citySpinnerView.items = data
                    }

                    override fun onError(error: ResponseError?) {
                        onServiceError(error)
                    }
                }, it)
            }
        }
        viewModel.getStates(object : DepositOwnerCallback<List<CountryState>> {
            override fun onSuccess(data: List<CountryState>?) {
                hideWaitDialog()
                binding.stateSpinnerView.items = data
            }

            override fun onError(error: ResponseError?) {
                onServiceError(error)
            }
        })
        binding.submitButton.setOnClickListener { submitCertificateRequest() }
    }

    private fun submitCertificateRequest() {
        // Validation checks the spinners' own selections, not the codes stored in
        // digitalSignatureUserInfo.
        if (binding.stateSpinnerView.getSelectedItem() == null) {
            Toast.makeText(
                context, StringResources.select_your_state,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (binding.citySpinnerView.getSelectedItem() == null) {
            Toast.makeText(
                context, StringResources.select_your_city,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The CSR is built from the public and private keys held by KeyStoreHelper, paired into
        // one KeyPair.
        val keyPair = KeyPair(
            KeyStoreHelper.getPushePublicKey(),
            KeyStoreHelper.getPushePrivateKey()
        )
        // The CSR is sent as a single line
        val csr = CsrUtils.build(keyPair, digitalSignatureUserInfo)
        // If build returns null, the safe call leaves csr as null.
        digitalSignatureUserInfo.csr = csr?.replace("\n", "")
        showWaitDialog()
        viewModel.generateCertificate(object : DepositOwnerCallback<DigitalCertificate?> {
            override fun onSuccess(data: DigitalCertificate?) {
                hideWaitDialog()
                // The dialog opens only for a non-null, non-empty certificate; otherwise this
                // branch just closes the wait dialog.
                if (data?.certificate != null && data.certificate?.isNotEmpty() == true) {
                    ConfirmCertificateDialog.newInstance(data)
                        .show(childFragmentManager, "tag")
                }
            }

            override fun onError(error: ResponseError?) {
                hideWaitDialog()
                onServiceError(error)
            }
        }, digitalSignatureUserInfo)
    }

    companion object {
        /** The user's information for the certificate travels as the "data" argument. */
        fun newInstance(digitalSignatureUserInfo: DigitalSignatureUserInfo) = CertificateSelectCityFragment().apply {
            // The "data" key must match the key read with getSerializable in onViewCreated.
            arguments = bundleOf("data" to digitalSignatureUserInfo)
        }
    }
}
