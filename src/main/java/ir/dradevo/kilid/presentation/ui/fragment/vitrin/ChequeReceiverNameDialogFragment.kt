/*
 * Shows a bottom sheet that lists cheque receivers and hands back the one the user taps.
 * createInstance puts the list and a title string resource into the arguments, and onViewCreated
 * reads them lazily. A tap posts a fragment result under the request key
 * "ChequeReceiverNameDialogFragmentRequest" and dismisses the sheet; callers listen on that key
 * and unpack the result with getResult. The ButterKnife binding and the adapter's views are
 * released in onDestroyView.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.R
import ir.dradevo.kilid.presentation.ui.adapter.ChequeReceiverListAdapter
import unnamed.ChequeReceiver
import unnamed.DividerDecoration

class ChequeReceiverNameDialogFragment : BottomSheetDialogFragment(), ChequeReceiverListAdapter.ItemSelectedListener {
    @BindView(R.id.titleTv)
    lateinit var titleTv: TextView

    @BindView(R.id.chequeVerifierList)
    lateinit var chequeVerifierList: RecyclerView
    /**
     * The binding is kept here so onDestroyView can undo it.
     */
    var unbinder: Unbinder? = null

    /**
     * This throws if the fragment has no arguments or no list under KEY_LIST, so it must be
     * created through createInstance.
     */
    val receivers: List<ChequeReceiver> by lazy { requireArguments().getParcelableArrayList<ChequeReceiver>(KEY_LIST)!! }

    val dialogTitleId: Int by lazy { requireArguments().getInt(KEY_TITLE) }

    /**
     * The adapter is built when the fragment is constructed, with this fragment as its selection
     * listener, so taps reach onReceiverSelected.
     */
    val adapter = ChequeReceiverListAdapter(this)

    companion object Factory {
        private const val KEY_LIST = "LIST"
        private const val KEY_TITLE = "TITLE"

        fun createInstance(receivers: List<ChequeReceiver>, @StringRes dialogTitleId: Int): ChequeReceiverNameDialogFragment =
            ChequeReceiverNameDialogFragment().apply { arguments = bundleOf(KEY_LIST to ArrayList(receivers), KEY_TITLE to dialogTitleId) }

        fun getResult(bundle: Bundle): ChequeReceiver? {
            // "RESULT" must match the key written in onReceiverSelected; this returns null when
            // the bundle lacks it.
            return bundle.getParcelable("RESULT")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_cheque_receiver_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        unbinder = ButterKnife.bind(this, view)
        titleTv.setText(dialogTitleId)

        // The items are set before the adapter is attached, so the list's first layout already
        // shows every receiver.
        adapter.setItems(receivers)
        chequeVerifierList.adapter = adapter
        chequeVerifierList.layoutManager = LinearLayoutManager(chequeVerifierList.context)
        chequeVerifierList.addItemDecoration(
            DividerDecoration.Builder(chequeVerifierList.resources)
                .setSize(R.dimen.divider_size).build()
        )
    }

    override fun onReceiverSelected(receiver: ChequeReceiver) {
        // The request key and "RESULT" are literals; a listener registered under any other key
        // never receives the selection.
        setFragmentResult("ChequeReceiverNameDialogFragmentRequest", bundleOf("RESULT" to receiver))
        dismiss()
    }

    override fun onDestroyView() {
        // The views are unbound and the adapter released before super.onDestroyView().
        unbinder?.unbind()
        adapter.unbindViews()
        super.onDestroyView()
    }
}
