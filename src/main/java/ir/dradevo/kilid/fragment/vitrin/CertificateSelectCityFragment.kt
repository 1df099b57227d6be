/*
 * Collects a state and a city for a certificate request, then signs the user info and sends it.
 * onViewCreated loads the state list. Choosing a state clears the city choice, records the state
 * id and loads that state's cities through CityListener. Choosing a city records its id and
 * enables the confirm button. confirm checks both selections, signs userInfo with the key pair
 * from KeyManager, stores the signature on it and calls requestCertificate, showing
 * ConfirmCertificateDialog when a non-empty certificate comes back. The same lazily read userInfo
 * object is updated at every step.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.core.os.bundleOf
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import ir.dradevo.kilid.R
import ir.dradevo.kilid.customview.BottomSheetItemSelectorLayout
import ir.dradevo.kilid.dialogs.ConfirmCertificateDialog
import ir.dradevo.kilid.fragment.BaseFragment
import ir.dradevo.kilid.model.DigitalSignatureUserInfo
import java.security.KeyPair
import unnamed.ApiError
import unnamed.CertificateResponse
import unnamed.CertificateSigner
import ir.dradevo.kilid.common.domain.model.City
import unnamed.KeyManager
import unnamed.ResultCallback
import unnamed.State

class CertificateSelectCityFragment : BaseFragment () {

    companion object Factory {
        fun newInstance(digitalSignatureUserInfo: DigitalSignatureUserInfo) = CertificateSelectCityFragment().apply {
            arguments = bundleOf("data" to digitalSignatureUserInfo)
        }
    }

    /**
     * Reads back the value newInstance stored under "data", so the two keys must match. A missing
     * arguments bundle or a missing value makes the first access throw.
     */
    private val userInfo : DigitalSignatureUserInfo by lazy { requireArguments().getSerializable("data") as DigitalSignatureUserInfo }
    private var unbinder: Unbinder? = null

    @BindView(R.id.stateItemSelector)
    lateinit var stateItemSelectorLayout: BottomSheetItemSelectorLayout<State>

    @BindView(R.id.cityItemSelector)
    lateinit var cityItemSelectorLayout: BottomSheetItemSelectorLayout<City>

    @BindView(R.id.confirm)
    lateinit var confirm: Button

    @OnClick(R.id.confirm)
    fun confirm() {
        // Both checks must pass before signing. Each failure shows a short toast and returns
        // without changing userInfo.
        if (stateItemSelectorLayout.selectedItem == null) {
            Toast.makeText(context, R.string.state_not_selected, Toast.LENGTH_SHORT).show()
            return
        }
        if (cityItemSelectorLayout.selectedItem == null) {
            Toast.makeText(context, R.string.city_not_selected, Toast.LENGTH_SHORT).show()
            return
        }
        // Signing runs after the selector callbacks have written the state and city ids into
        // userInfo, and the result is stored on that same object before it is sent.
        val signature = CertificateSigner.sign(KeyPair(KeyManager.publicKey(), KeyManager.privateKey()), userInfo)
        userInfo.setSignedData(signature)
        showLoading()
        appComponent().repository().service().requestCertificate(object : ResultCallback<CertificateResponse> {
            override fun onResult(result: CertificateResponse?) {
                hideLoading()
                val certificate = result?.certificate
                // A null result, or a null or empty certificate, only hides the loading indicator
                // and shows nothing else.
                if (result != null && certificate?.isNotEmpty() == true) {
                    ConfirmCertificateDialog.newInstance(result).show(childFragmentManager, "tag")
                }
            }

            override fun onError(error: ApiError) {
                hideLoading()
                handleError(error)
            }
        }, userInfo)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_certificate_select_city, container, false)
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(view, R.string.request_certificate)
        unbinder = ButterKnife.bind(this, view)
        showLoading()
        // Selecting a city enables confirm, but confirm still checks both selections itself.
        cityItemSelectorLayout.attachToFragment(this) {
            confirm.isEnabled = true
            userInfo.setCityId(it.id)
        }
        stateItemSelectorLayout.attachToFragment(this) {
            // The city choice is cleared before the new state's cities are requested, so a city
            // picked under the previous state is not kept alongside the new state id.
            cityItemSelectorLayout.clearSelection()
            userInfo.setStateId(it.id)
            // A new CityListener is created for each state choice, and it fills
            // cityItemSelectorLayout when the list arrives.
            appComponent().repository().service().loadCities(CityListener(this), it.id)
        }
        appComponent().repository().service().loadStates(object : ResultCallback<List<State>> {
            // The state list becomes the selector's items and ends the loading indicator started
            // above.
            override fun onResult(result: List<State>) {
                hideLoading()
                stateItemSelectorLayout.setItems(result)
            }

            override fun onError(error: ApiError) {
                handleError(error)
            }
        })
    }
}
