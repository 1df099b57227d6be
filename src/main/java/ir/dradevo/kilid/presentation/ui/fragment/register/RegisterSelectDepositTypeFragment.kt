/*
 * Registration step that offers one radio button per deposit type, taken from the activity's
 * current register step, and then submits the checked type. onViewCreated builds the buttons
 * inside depositTypeContainer and stores each RegisterDepositType in its button's tag.
 * submitAddress reads the checked button's tag back and posts its type through UserService,
 * passing the server's response to the activity.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.radiobutton.MaterialRadioButton
import ir.dradevo.kilid.common.domain.model.RegisterDepositType
import ir.dradevo.kilid.common.domain.model.RegisterSelectDepositType
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.ResponseError
import org.koin.android.ext.android.inject
import unnamed.FragmentRegisterSelectDepositTypeBinding
import unnamed.LayoutResources
import unnamed.UserCallback
import unnamed.UserService
import by.kirich1409.viewbindingdelegate.viewBinding

class RegisterSelectDepositTypeFragment :
    RegisterBaseFragment(LayoutResources.fragment_register_select_deposit_type) {
    /**
     * Bound to the view inflated from the layout given to the base constructor, so it is usable
     * only while that view exists.
     */
    val binding by viewBinding(FragmentRegisterSelectDepositTypeBinding::bind)
    private val service: UserService by inject()

    override fun getLayoutId(): Int = LayoutResources.fragment_register_select_deposit_type

    override fun submitAddress() {
        // checkedRadioButtonId is -1 when nothing is checked. findViewById then returns null and
        // the !! throws, so a button must be checked before this runs.
        val radioButton =
            binding.depositTypeContainer.findViewById<MaterialRadioButton>(binding.depositTypeContainer.checkedRadioButtonId)
        val depositType = radioButton!!.tag as RegisterDepositType
        showWaitDialog()
        service.submitDepositType(registerToken, object : UserCallback<RegisterStepResponse> {
            override fun onSuccess(response: RegisterStepResponse) {
                activityCallBack.nextStep(
                    response
                )
            }

            override fun onError(error: ResponseError) {
                onServiceError(error)
            }
        }, RegisterSelectDepositType(depositType.type))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        activityCallBack.getRegisterStep().depositTypes?.forEach { depositType ->
            val btn = LayoutInflater.from(context)
                .inflate(unnamed.R.layout.row_register_deposit_type, binding.depositTypeContainer, false)
                    as MaterialRadioButton

            // Each button needs its own id because the container tracks the checked button by id,
            // and submitAddress looks it up through checkedRadioButtonId.
            btn.id = View.generateViewId()
            // The tag carries the deposit type object that submitAddress casts back to
            // RegisterDepositType.
            btn.tag = depositType
            btn.text = depositType?.label
            binding.depositTypeContainer.addView(btn)
        }

        // Any change of checked button calls setLoading on the activity; the selected value itself
        // is only read at submit time.
        binding.depositTypeContainer.setOnCheckedChangeListener { _, _ ->
            activityCallBack.setLoading()
        }

        hideWaitDialog()
    }

    companion object {
        fun newInstance() = RegisterSelectDepositTypeFragment()
    }
}
