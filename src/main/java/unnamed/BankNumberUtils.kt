package unnamed

import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AbstractApplication

/** Texts and numbers the screens format. */
object BankNumberUtils {

    /** The title of the update dialog. */
    @JvmStatic
    fun getTitleText(): String = AbstractApplication.getInstance()!!.getString(R.string.update_dialog_title)
}
