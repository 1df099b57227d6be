/*
 * Runs the rules-approval step of opening an account. Checking the approval box opens a
 * RulesDialog and enables the continue button. Pressing continue fetches deposit types from
 * UserService. On success, the mapped types go into the activity-scoped OpenAccountViewModel and
 * are also sent as a "depositTypes" parcelable when navigating to account-type selection. The
 * binding is only set between onCreateView and onDestroyView, and the dialog field is assigned
 * only after the box has been checked.
 */
package ir.dradevo.kilid.presentation.ui.fragment.openaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.framework.core.domain.model.DepositTypesModel
import ir.dradevo.kilid.presentation.model.DepositTypesMapper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.DepositOwnerCallback
import unnamed.FragmentReadAndApproveRulesBinding
import unnamed.OpenAccountViewModel
import unnamed.ReadAndApproveRulesViewModel
import unnamed.RulesDialog
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.UserService

class ReadAndApproveRulesFragment : BaseFragment() {
    private var binding: FragmentReadAndApproveRulesBinding? = null
    /**
     * activityViewModels shares this instance with other fragments of the same activity, so
     * deposit types set here are still there after navigating away.
     */
    private val viewModel: OpenAccountViewModel by activityViewModels()
    private val koinViewModel: ReadAndApproveRulesViewModel by viewModel()
    private val repository: UserService by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentReadAndApproveRulesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        setTitleRes(view, StringResources.open_account_title)
        binding!!.approveCheckBox.setOnClickListener { onApproveCheckChanged(it) }
        binding!!.continueButton.setOnClickListener { onContinueClick(it) }
    }

    private lateinit var dialog: RulesDialog

    override fun onDestroyView() {
        // Clearing the binding before the superclass call stops the fragment from holding the
        // destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    fun onApproveCheckChanged(view: View) {
        if (binding!!.approveCheckBox.isChecked) {
            // A new dialog is built on every check, and its callback re-reads the checkbox so the
            // button matches the box when the dialog reports back.
            dialog =
                RulesDialog(requireContext(), 2) {
                    binding!!.continueButton.isEnabled = binding!!.approveCheckBox.isChecked
                }
            dialog.show()
            binding!!.continueButton.isEnabled = binding!!.approveCheckBox.isChecked
        } else {
            // Unchecking only disables continue; no dialog is shown.
            binding!!.continueButton.isEnabled = false
        }
    }

    fun onContinueClick(view: View) {
        showWaitDialog()
        // The wait dialog is shown first, so it is hidden again before returning early.
        if (dialog.isShowing) {
            // rules dialog is still showing, so don't move on yet
            hideWaitDialog()
            return
        }
        repository.getDepositTypes(
            object : DepositOwnerCallback<DepositTypesModel> {
                override fun onSuccess(model: DepositTypesModel?) {
                    onDepositTypesLoaded(model)
                }

                // The wait dialog is closed before BaseFragment's onServiceError handles the
                // failure.
                override fun onError(e: ResponseError) {
                    hideWaitDialog()
                    onServiceError(e)
                }
            },
        )
    }

    private fun onDepositTypesLoaded(model: DepositTypesModel?) {
        // A null model leaves the user on this screen, and the wait dialog is still hidden below.
        if (model != null) {
            viewModel.setDepositTypes(DepositTypesMapper.toPresentationModel(model))
            findNavController().navigate(
                UiResourceIds.action_readAndApproveRulesFragment_to_selectAccountTypeFragment,
                Bundle().also {
                    it.putParcelable("depositTypes", DepositTypesMapper.toPresentationModel(model))
                },
            )
        }
        hideWaitDialog()
    }
}
