/*
 * Shows a row of signer badges for a document, sorted by signing order, with a "+N" label for
 * signers that do not fit. bindSigners clears the row. If the row has not been laid out yet, it
 * registers a one-shot layout listener that calls bindSigners again. Only then is the row's width
 * used to work out how many badges fit.
 */
package ir.dradevo.kilid.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ir.dradevo.kilid.R
import ir.dradevo.kilid.customview.CircleTextImageView
import unnamed.Signer
import unnamed.SignedDocument

class SignersHolder : LinearLayout {
	val containerView: View
		get() = this

	constructor(context: Context) : super(context) { inflate(context, R.layout.component_signers, this) }
	constructor(context: Context, attributeSet: AttributeSet?) : super(context,
		attributeSet
	) { inflate(context, R.layout.component_signers, this) }

	constructor(context: Context, attributeSet: AttributeSet?, defStyleRes: Int) : super(
		context, attributeSet, defStyleRes
	) {
		inflate(context, R.layout.component_signers, this)
	}

	fun bindSigners(signedDocument: SignedDocument) {
		// Clearing first keeps repeated binds from stacking badges. If the document has no
		// signers, the row stays empty and the more label keeps its previous state.
		findViewById<LinearLayout>(R.id.signers).removeAllViews()
		// The row's width is only known once it has been laid out, so binding waits for that.
		if (!findViewById<LinearLayout>(R.id.signers).isLaidOut) {
			findViewById<LinearLayout>(R.id.signers).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
				override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
					oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
					// Removed before rebinding, so the listener runs only once and later layout
					// passes do not rebind.
					v.removeOnLayoutChangeListener(this)
					bindSigners(signedDocument)
				}
			})
			return
		}
		val signers =
			signedDocument.getSigners()?.sortedWith(SignerComparator()) ?: return

		// One badge per height-dimension of row width: a 400 pixel row with a 48 pixel dimension
		// gives 8, so 11 signers show 8 badges and "+3".
		val maxSignersToShow =
			findViewById<LinearLayout>(R.id.signers).width / resources.getDimensionPixelSize(R.dimen.component_signers_height)

		if (signers.size > maxSignersToShow) {
			findViewById<TextView>(R.id.more_count).visibility = View.VISIBLE
			findViewById<TextView>(R.id.more_count).text = "+${signers.size - maxSignersToShow}"
		} else
			findViewById<TextView>(R.id.more_count).visibility = View.INVISIBLE

		var shownCount = 0
		for (signer in signers) {
			val inflater = LayoutInflater.from(context)
			val signText = inflater.inflate(
				R.layout.component_signers_item,
				findViewById<LinearLayout>(R.id.signers),
				false
			) as CircleTextImageView
			signText.setName(signer.getFirstName(), signer.getLastName())
			// Green marks signers who have signed the document and red marks the rest.
			signText.setImageResource(
				if (signedDocument.isSigned(signer)) R.color.green else R.color.red
			)
			findViewById<LinearLayout>(R.id.signers).addView(signText)
			// Stop once as many signers as fit in the row have been added
			if (++shownCount == maxSignersToShow) return
		}
	}

	/**
	 * Sorts signers ascending by their getOrder value, which fixes the left-to-right badge order.
	 */
	class SignerComparator: Comparator<Signer> {
		override fun compare(o1: Signer, o2: Signer) =
			compareValues(o1.getOrder(), o2.getOrder())
	}
}
