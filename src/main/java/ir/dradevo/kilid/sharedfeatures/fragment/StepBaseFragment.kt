package ir.dradevo.kilid.sharedfeatures.fragment

import android.content.Context
import ir.dradevo.kilid.common.view.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedStateViewModel

abstract class StepBaseFragment(fragmentLayoutId: Int) : BaseFragment(fragmentLayoutId) {

    // Scoped to the host activity so all steps share one instance
    val viewModel: RegistrationStepViewModel by sharedStateViewModel()

    lateinit var activityCallBack: RegisterStepView

    /**
     * The callback is set only when the host implements RegisterStepView. Otherwise getStepTitle
     * and onResume throw UninitializedPropertyAccessException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RegisterStepView)
            activityCallBack = context
    }

    abstract fun initStepViews()

    val stepTitle: String
        get() = activityCallBack.baseUrl

    /** Titles the step's view with the step the host is at. */
    fun initBaseViews() {
        view?.let { setTitleRes(it, activityCallBack.stepState.titleRes) }
    }

    override fun onResume() {
        super.onResume()
        // Skips setting the title while the fragment has no view.
        view?.let {
            setTitleRes(it, activityCallBack.stepState.titleRes)
        }
    }
}
