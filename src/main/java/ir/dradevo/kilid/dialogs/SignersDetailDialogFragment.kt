/*
 * Lists a document's signers in a dialog that fills the screen width, using SignersAdapter over
 * the Document passed in the arguments. onCreate reads the Document and throws if it is absent, so
 * mDocument is set before onViewCreated uses it. onStart resizes the window each time the dialog
 * starts. newInstance puts the Document in as a Parcelable under "document".
 */
package ir.dradevo.kilid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.BaseDialogFragment
import ir.dradevo.kilid.model.Document
import androidx.recyclerview.widget.RecyclerView

class SignersDetailDialogFragment : BaseDialogFragment() {

    private lateinit var mDocument: Document

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = this.arguments
        // Missing arguments, or arguments without "document", throw IllegalStateException naming
        // this class. A key that is present but holds null fails at !!.
        if (arguments != null && arguments.containsKey("document"))
            mDocument = arguments.getParcelable("document")!!
        else
            throw IllegalStateException("invalid ${ir.dradevo.kilid.dialogs.SignersDetailDialogFragment::class.java.name} created")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_signers_detail, container, false)

    override fun onStart() {
        super.onStart()
        // The width matches the parent and the height wraps the content. This is set in onStart,
        // once the dialog exists, and again on every start.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recycler).run {
            // This tells the RecyclerView that changes to the adapter's content do not change its
            // own size.
            setHasFixedSize(true)
            adapter = ir.dradevo.kilid.dialogs.SignersAdapter(mDocument)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Adds spacing_24 between the signer rows.
            addItemDecoration(LinearSpacingItemDecoration.Builder(resources).setSpacing(R.dimen.spacing_24).build())
        }
        view.findViewById<View>(R.id.close).setOnClickListener { this.dismiss() }
    }

    companion object {
        fun newInstance(document: Document): SignersDetailDialogFragment = SignersDetailDialogFragment().apply {
            arguments = bundleOf("document" to document)
        }
    }

}
