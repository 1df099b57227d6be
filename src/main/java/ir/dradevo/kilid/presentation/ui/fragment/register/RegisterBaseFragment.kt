/*
 * Base for registration step fragments that takes its host from the activity it is attached to. It
 * uses that host to title each step's view and to supply the register token. The host must
 * implement RegisterStepHost. Otherwise activityCallBack is never assigned, and onCreateView
 * throws when it reads the current step.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.RegisterStepHost

/**
 * Base for registration step fragments. The host activity supplies the token, the current step and
 * loading control through RegisterStepHost.
 */
abstract class RegisterBaseFragment(fragmentLayoutId: Int = 0) : BaseFragment(fragmentLayoutId) {
    lateinit var activityCallBack: RegisterStepHost

    abstract fun getLayoutId(): Int
    abstract fun submitAddress()
    val registerToken: String get() = activityCallBack.token()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RegisterStepHost) {
            activityCallBack = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout from getLayoutId() rather than the constructor's layout id. It then
        // sets the title from the host's current step before returning the view.
        val view = inflater.inflate(getLayoutId(), container, false)
        setTitleRes(view, activityCallBack.currentStep().titleRes)
        return view
    }
}
