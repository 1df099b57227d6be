/*
 * Builds one tutorial page in two steps: newInstance puts a serializable TutorialItem into the
 * arguments bundle, then onViewCreated reads it back and fills the title, the justified
 * description and the image of the layout inflated by onCreateView.
 */
package ir.dradevo.kilid.presentation.ui.fragment.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.vc.videochat.R

import ir.dradevo.kilid.presentation.ui.customview.justify.justify.RJustifyTextView

import unnamed.TutorialItem

/**
 * One tutorial page, whose content comes from the TutorialItem stored under "ITEM" by newInstance.
 */
class TutorialItemFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_tutorial_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the fragment was created without newInstance's arguments.
        val item = requireArguments().getSerializable("ITEM") as TutorialItem

        // requireView returns the view onCreateView just inflated; each !! throws if the layout
        // lacks that id.
        requireView().findViewById<TextView>(R.id.tutorialTitle)!!.text = item.title
        requireView().findViewById<RJustifyTextView>(R.id.tutorialDescription)!!.setText(item.description)
        requireView().findViewById<ImageView>(R.id.tutorialImage)!!.setImageResource(item.imageResId)
    }

    companion object {
        fun newInstance(item: TutorialItem): TutorialItemFragment {
            return with(TutorialItemFragment()) {
                arguments = bundleOf(
                    "ITEM" to item
                )

                // The with block yields this, so callers receive the same instance whose arguments
                // were set, and those arguments are restored when the system recreates the
                // fragment.
                this
            }
        }
    }
}
