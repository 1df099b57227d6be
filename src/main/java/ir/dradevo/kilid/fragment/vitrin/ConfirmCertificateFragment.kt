/*
 * Shows a list of certificates and moves on to city selection. When the view is created, it binds
 * the views with ButterKnife, sets up the toolbar and list, and asks the event bus for
 * certificates with itself as listener. onResult fills the adapter and keeps the result. The
 * confirm button then opens CertificateSelectCityFragment with that whole result.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.BaseFragment
import unnamed.CertificateAdapter
import unnamed.CertificateResult
import unnamed.ResultListener

internal class ConfirmCertificateFragment : BaseFragment(), ResultListener<CertificateResult> {
    @BindView(R.id.recycler)
    internal lateinit var recycler: RecyclerView

    @BindView(R.id.confirm)
    internal lateinit var confirm: Button

    private var unbinder: Unbinder? = null
    private val adapter = CertificateAdapter()
    private var selectedResult: CertificateResult? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_confirm_certificate, container, false)
    }

    override fun onDestroyView() {
        // Unbinding here clears the ButterKnife bindings, because the view they point to is about
        // to be destroyed.
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        setupToolbar(view, R.string.cheque_confirm_certificate)
        setupUi()
        recycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ConfirmCertificateFragment.adapter
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
        injector().component().eventBus().requestCertificates(this)
    }

    @OnClick(R.id.confirm)
    fun confirm() {
        selectedResult?.let {
            replaceFragment(CertificateSelectCityFragment.newInstance(it), false)
        }
    }

    override fun onResult(result: CertificateResult?) {
        // The progress is dismissed even for a null result. A null result leaves both the stored
        // result and the list items unchanged.
        dismissProgress()
        if (result != null) {
            selectedResult = result
            adapter.items = result.items()
        }
    }
}
