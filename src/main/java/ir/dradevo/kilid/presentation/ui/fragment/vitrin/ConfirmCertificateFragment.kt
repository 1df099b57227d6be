/*
 * Shows the digital-signature user information returned by UserService in a divided list and lets
 * the user continue from it. onViewCreated shows the wait dialog, wires the RecyclerView to the
 * adapter and attaches the fragment to the service, which answers through onSuccess or onError. A
 * non-null result is both kept for the confirm button and submitted to the adapter; until one
 * arrives, the button does nothing.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.common.domain.model.DigitalSignatureUserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import org.koin.android.ext.android.getKoin
import unnamed.ConfirmListBinding
import unnamed.DepositOwnerCallback
import unnamed.InformationAdapter
import unnamed.LayoutResources
import unnamed.StringResources
import unnamed.UserService
import by.kirich1409.viewbindingdelegate.viewBinding

class ConfirmCertificateFragment : BaseFragment(LayoutResources.fragment_confirm_certificate),
    DepositOwnerCallback<DigitalSignatureUserInfo> {

    private val binding: ConfirmListBinding by viewBinding(ConfirmCertificateBinder)

    /**
     * Turns the fragment's root view into its binding for the viewBinding delegate.
     */
    private object ConfirmCertificateBinder : (View) -> ConfirmListBinding {
        override fun invoke(p0: View): ConfirmListBinding {
            return ConfirmListBinding.bind(p0)
        }
    }

    /**
     * Resolved from Koin on first use, which is the attachView call in onViewCreated.
     */
    private val presenter: UserService by lazy {
        getKoin().get<UserService>()
    }

    private val adapter = InformationAdapter()
    private var digitalSignatureUserInfo: DigitalSignatureUserInfo? = null

    override fun onError(error: ResponseError?) {
        onServiceError(error)
    }

    override fun onSuccess(userInfo: DigitalSignatureUserInfo?) {
        hideWaitDialog()
        // A null result hides the dialog but leaves the list empty and the confirm button inert.
        if (userInfo != null) {
            digitalSignatureUserInfo = userInfo
            adapter.submit(userInfo.information)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, StringResources.save_digital_signatrue)
        showWaitDialog()
        val rv = binding.recyclerView
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter
        rv.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // Attached only after the adapter is set, so an answer that arrives lands in a ready list.
        presenter.attachView(this)
        binding.confirmBtn.setOnClickListener {
            // Goes on to the province and city with the information that came back.
            digitalSignatureUserInfo?.let { addFragment(CertificateSelectCityFragment.newInstance(it)) }
        }
    }
}
