/*
 * Lists the signers of a document in a full-width dialog. newInstance places the document in the
 * arguments, and onCreate requires it and reads it back. onViewCreated hands it to a vertical
 * RecyclerView through DocumentSignersAdapter, and the close icon dismisses the dialog.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.common.view.base.BaseDialogFragment
import ir.dradevo.kilid.model.kept.Document
import unnamed.DimensResources
import unnamed.DocumentSignersAdapter
import unnamed.LayoutResources
import unnamed.SpacingItemDecoration
import unnamed.UiResourceIds

class SignersDetailDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(document: Document): SignersDetailDialogFragment {
            val dialog = SignersDetailDialogFragment()
            dialog.arguments = bundleOf("document" to document)
            return dialog
        }

    }

    private lateinit var mDocument: Document

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment built without newInstance, or with arguments lacking "document", fails here
        // with an IllegalStateException naming this class.
        if (arguments?.containsKey("document") != true) {
            throw IllegalStateException("invalid ${SignersDetailDialogFragment::class.java.name} created")
        }
        // The key was checked above; a null stored value still ends in a NullPointerException from
        // !!.
        mDocument = arguments!!.getParcelable("document")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutResources.dialog_signers_detrail, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT
        val dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        // Runs after super.onStart, so the window exists; it fills the screen width while the
        // height follows the content. With no dialog, nothing changes.
        dialog?.window?.setLayout(dialogWidth, dialogHeight)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recycler = view.findViewById<RecyclerView>(UiResourceIds.recycler)!!
        recycler.setHasFixedSize(true)
        recycler.adapter = DocumentSignersAdapter(mDocument)
        recycler.layoutManager =
            LinearLayoutManager(recycler.context, LinearLayoutManager.VERTICAL, false)
        // Each item gets the large_default_margin spacing from the resources.
        recycler.addItemDecoration(
            SpacingItemDecoration.Builder(recycler.resources)
                .setMargin(DimensResources.large_default_margin)
                .build()
        )
        view.findViewById<ImageView>(UiResourceIds.close)!!.setOnClickListener {
            dismiss()
        }
    }
}
