/*
 * Shows the withdrawal authorization rules and advances the host activity's step flow on
 * confirmation. The confirm button calls initStepViews, whose only action here is
 * activityCallBack.goNext(), so confirming and that override lead to the same step change.
 */
package ir.dradevo.kilid.presentation.ui.fragment.withdrawal

import android.os.Bundle
import android.view.View
import ir.dradevo.kilid.databinding.FragmentWithdrawalAuthRulesBinding
import ir.dradevo.kilid.sharedfeatures.fragment.StepBaseFragment
import unnamed.LayoutResources
import by.kirich1409.viewbindingdelegate.viewBinding

internal class WithdrawalAuthRulesFragment : StepBaseFragment(LayoutResources.fragment_withdrawal_auth_rules) {
    private val binding by viewBinding(FragmentWithdrawalAuthRulesBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            confirmButton.setOnClickListener {
                initStepViews()
            }
        }
    }

    override fun initStepViews() {
        activityCallBack.goNext()
    }
}
