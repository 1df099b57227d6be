/*
 * Collects a birth date, a state, a city from that state, a region and an optional invitation
 * code, then sends them as a BirthCertificateRequest. Once the view is set up, loadStates() fills
 * the state selector. Each state pick clears the city selector and fetches that state's cities.
 * submit() checks the fields in a fixed order and shows only the first failure. The repository's
 * answer goes to onResult, which hands it to the host activity.
 */
package ir.dradevo.kilid.fragment.register

import android.os.Bundle
import android.view.View

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.google.android.material.textfield.TextInputEditText

import ir.dradevo.kilid.R
import ir.dradevo.kilid.customview.BottomSheetItemSelectorLayout
import ir.dradevo.kilid.customview.DateTextInput

import unnamed.BirthCertificateRequest
import ir.dradevo.kilid.common.domain.model.City
import unnamed.ErrorInfo
import unnamed.RegisterResult
import unnamed.ResultCallback
import unnamed.State
import unnamed.TextValidator

class RegisterBirthCertificateFragment : RegisterBaseFragment(), ResultCallback<RegisterResult> {


    /**
     * Holds the unbinder returned by ButterKnife.bind; onDestroyView unbinds it before calling
     * super.
     */
    private var binding: Unbinder? = null

    @BindView(R.id.provinceSelector)
    lateinit var stateItemSelectorLayout: BottomSheetItemSelectorLayout<State>

    @BindView(R.id.citySelector)
    lateinit var cityItemSelectorLayout: BottomSheetItemSelectorLayout<City>

    @BindView(R.id.edtDate)
    lateinit var birthDateEt: TextInputEditText
    @BindView(R.id.dateHolder)
    lateinit var dateHolder: DateTextInput
    @BindView(R.id.edt_region)
    lateinit var regionEt: TextInputEditText
    @BindView(R.id.edt_invitation_code)
    lateinit var invitationCodeEt: TextInputEditText

    override fun onDestroyView() {
        binding?.unbind()
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_birth_certificate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ButterKnife.bind(this, view)
        activityCallBack.showProgress()

        dateHolder.apply {
            fragmentManager = parentFragmentManager
            setDateDialogTitleRes(R.string.txt_register_date)
        }

        // The city selector is attached without a listener, because picking a city triggers
        // nothing until submit() reads the selection.
        cityItemSelectorLayout.apply {
            attachToFragment(this@RegisterBirthCertificateFragment)
        }

        stateItemSelectorLayout.apply {
            // Reload the cities whenever another state is picked
            attachWithListener(this@RegisterBirthCertificateFragment) {
                // The old city is cleared first, so a city from the previous state cannot stay
                // selected while the new list loads.
                cityItemSelectorLayout.clearSelection()
                // Cities are requested by the picked state's id. Success fills the city selector,
                // and a failure goes to the fragment's own onError.
                app().repositories().registerRepository().getCities(object : ResultCallback<List<City>> {
                    override fun onResult(result: List<City>) {

                        cityItemSelectorLayout.setItems(result)
                    }

                    override fun onError(error: ErrorInfo) {
                        this@RegisterBirthCertificateFragment.onError(error)
                    }
                }, it.id)
            }

        }

        // Starts the state request. The selectors stay empty until its callback arrives.
        loadStates()

        activityCallBack.showProgress()

    }

    override fun submit() {
        val dateText = dateHolder.formattedText
            // Despite the names, stateId and cityId hold the selected State and City objects, or
            // null when nothing is picked.
            val stateId = stateItemSelectorLayout.selectedItem
             val cityId = cityItemSelectorLayout.selectedItem
            val regionText = regionEt.text.toString()

            if (dateText.isBlank()) {
                showMessage(R.string.error_register_date_not_birth)
                return
            }
            // For example, a 3-character date fails the length rule, while "1399" passes unless
            // TextValidator.hasInvalidChars flags it.
            if (dateText.length < 4 || TextValidator.hasInvalidChars(dateText)) {
                showMessage(R.string.msg_error_register_birth_date_not_match)
                return
            }

            // The state is only required here: it is not put into the request, which carries the
            // city.
            if (stateId == null) {
                showMessage(R.string.error_register_state_none_selected)
                return
            }

            if (cityId == null) {
                showMessage(R.string.error_register_city_none_selected)
                return
            }

            // The region is checked only for blankness, with no trimming or minimum length.
            if (regionText.isBlank()) {
                showMessage(R.string.msg_error_register_birth_not_region)
                return
            }

            showLoading()
            // The invitation code is sent as typed, including when empty, since no check is
            // applied to it. The city goes in as the string from cityId.toString().
            app().repositories().registerRepository().registerBirthCertificate(callbackKey, this, BirthCertificateRequest(dateText, cityId.toString(), regionText,invitationCodeEt.text.toString()))

    }

    /**
     * On success, loading is hidden before the items are set. On failure, the fragment's onError
     * handles it and the state list stays empty.
     */
    fun loadStates() {
        app().repositories().registerRepository().getStates(object : ResultCallback<List<State>> {
            override fun onResult(result: List<State>) {
                hideLoading()
                stateItemSelectorLayout.setItems(result)
            }

            override fun onError(error: ErrorInfo) {
                this@RegisterBirthCertificateFragment.onError(error)
            }
        })
    }

    /**
     * Receives the registration outcome and passes it to the host activity to show.
     */
    override fun onResult(result: RegisterResult) {
        activityCallBack.showResult(result)
    }

}
