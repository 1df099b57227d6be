/*
 * Bottom sheet that lists cheque receivers and returns the one the user picks. newInstance stores
 * the list and a title string resource under "LIST" and "TITLE". These values are read lazily from
 * the arguments when the view is built. Picking an item posts it through the fragment result API
 * under REQUEST_KEY, and the caller unpacks it with getResult.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.R
import ir.dradevo.kilid.ui.adapter.ChequeReceiverListAdapter
import unnamed.ChequeReceiver
import unnamed.DividerDecoration

internal class ChequeReceiverNameDialogFragment : BottomSheetDialogFragment(), ChequeReceiverListAdapter.ItemSelectedListener {

    @BindView(R.id.titleTv)
    internal lateinit var titleTv: TextView

    @BindView(R.id.chequeVerifierList)
    internal lateinit var chequeVerifierList: RecyclerView

    private var unbinder: Unbinder? = null

    /**
     * Read on first access, in onViewCreated. requireArguments throws if the fragment was created
     * without arguments, so instances must come from newInstance.
     */
    private val receiversLazy = lazy { requireArguments().getParcelableArrayList<ChequeReceiver>("LIST") }

    private val receivers
        get() = receiversLazy.value

    private val titleLazy = lazy { requireArguments().getInt("TITLE") }

    private val titleRes by titleLazy

    private val adapter = ChequeReceiverListAdapter(this)

    /**
     * The receiver is stored under RESULT, which getResult reads back, and the sheet closes right
     * after.
     */
    override fun onItemSelected(receiver: ChequeReceiver) {
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT to receiver))
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_cheque_receiver_name, container, false)
    }

    /**
     * Releases the ButterKnife bindings and the adapter's bindings before the view is torn down.
     * The adapter field outlives the view.
     */
    override fun onDestroyView() {
        unbinder?.unbind()
        adapter.releaseBindings()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        titleTv.setText(titleRes)
        chequeVerifierList.apply {
            // The same adapter instance is reused across view recreations, and its items are reset
            // from the arguments each time.
            adapter = this@ChequeReceiverNameDialogFragment.adapter.apply { setItems(receivers) }
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerDecoration.Builder(resources).setSize(R.dimen.decoration_divider_small).build()
            )
        }
    }

    companion object {

        const val REQUEST_KEY = "ChequeReceiverNameDialogFragmentRequest"

        private const val RESULT = "RESULT"

        fun getResult(bundle: Bundle) = bundle.getParcelable<ChequeReceiver>(RESULT)

        fun newInstance(receivers: List<ChequeReceiver>, title: Int) =
            ChequeReceiverNameDialogFragment().apply {
                // These keys must match the ones read by receiversLazy and titleLazy.
                arguments = bundleOf("LIST" to receivers, "TITLE" to title)
            }
    }
}
