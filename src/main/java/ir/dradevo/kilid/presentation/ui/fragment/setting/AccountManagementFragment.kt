/*
 * Shows the account management settings screen. When the view is created it sets the title through
 * the base fragment. It also wires the close-account row to navigate to the closing-account
 * selection destination through the directions companion.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentAccountManagementBinding
import unnamed.LayoutResources
import unnamed.StringResources

class AccountManagementFragment : BaseFragment(LayoutResources.fragment_account_management) {

    /**
     * Bound to the view inflated from the layout passed to the base fragment, so it is read only
     * from onViewCreated onward.
     */
    private val binding by viewBinding(FragmentAccountManagementBinding::bind)

    private val actionProvider = AccountManagementFragmentDirections.Companion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitleRes(binding.root, StringResources.account_management_title)

        binding.closeAccountItem.setOnClickListener {
            findNavController().navigate(actionProvider.toClosingAccountSelection())
        }
    }
}
