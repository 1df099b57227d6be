package ir.dradevo.kilid.model.event

import android.view.View

/** Asks the activity to show an error message, anchored to prentView when one is given. */
class ShowErrorEvent(val message: String?, val prentView: View? = null)
