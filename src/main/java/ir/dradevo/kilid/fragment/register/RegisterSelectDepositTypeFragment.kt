/*
 * Shows one radio button per deposit type taken from activityCallBack.getRegistrationInfo() and
 * sends the chosen type's id to the register provider. Each button carries its RegisterDepositType
 * in its tag, so submit can read the choice straight from the checked button. Checking any option
 * enables Next. A successful selectDepositType call passes the step response to
 * activityCallBack.navigate, and errors go to the base fragment's onError.
 */
package ir.dradevo.kilid.fragment.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.radiobutton.MaterialRadioButton
import ir.dradevo.kilid.R
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.DepositTypeRequest
import unnamed.RegisterDepositType
import unnamed.RegisterStepResponse

class RegisterSelectDepositTypeFragment : RegisterBaseFragment() {

    @BindView(R.id.radioGroup)
    lateinit var radioGroup: RadioGroup

    private var binding: Unbinder? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_register_select_deposit_type
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ButterKnife.bind(this, view)
        val depositTypes = activityCallBack.getRegistrationInfo().getDepositTypes()
        // Buttons are added in list order. An empty list leaves the group without options, so Next
        // is never enabled.
        depositTypes.forEach { depositType ->
            val radioButton =
                LayoutInflater.from(context).inflate(R.layout.item_radio_button, radioGroup, false) as MaterialRadioButton
            // Each button needs a unique id so RadioGroup can track which one is checked and
            // submit can find it again with findViewById.
            radioButton.id = View.generateViewId()
            // The model object rides on the view's tag, so no separate index-to-type mapping is
            // needed.
            radioButton.tag = depositType
            radioButton.text = depositType.getTitle()
            radioGroup.addView(radioButton)
        }
        // Any checked option enables Next, whichever one it is.
        radioGroup.setOnCheckedChangeListener { radioGroup: RadioGroup?, optionId: Int ->
            activityCallBack.enableNext()
        }
    }

    override fun submit() {
        // Relies on Next only being enabled after an option has been checked, so a checked button
        // exists here.
        val selectedId = radioGroup.checkedRadioButtonId
        val radioButton: MaterialRadioButton = radioGroup.findViewById(selectedId)
        val type = (radioButton.tag as RegisterDepositType)

        showProgress()
        val registerProvider = getBaseActivity().getApp().getRegisterProvider()
        // The request body is a DepositTypeRequest built from the tagged type's id, passed as the
        // last argument.
        registerProvider.selectDepositType(callbackKey, object : ApiCallback<RegisterStepResponse> {
            override fun onSuccess(data: RegisterStepResponse?) {
                activityCallBack.navigate(data)
            }

            override fun onError(error: ApiError?) {
                this@RegisterSelectDepositTypeFragment.onError(error)
            }

        }, DepositTypeRequest(type.getId()))
    }


    companion object {
        fun newInstance(): RegisterSelectDepositTypeFragment {
            return RegisterSelectDepositTypeFragment()
        }
    }
}
