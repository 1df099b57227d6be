package unnamed

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The open-account wizard's stepper: the current step of the step count, as "step of count". */
class StepIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var count = 0
    private var current = 0

    fun setStepCount(count: Int) {
        this.count = count
        show()
    }

    fun setCurrentStep(step: Int) {
        current = step
        show()
    }

    override fun setTypeface(typeface: Typeface?) = super.setTypeface(typeface)

    private fun show() {
        text = "$current / $count"
    }
}
