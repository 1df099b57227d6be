package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * One who may receive (or sign for) a Pichak cheque: the name and customer number (CIF) shown in
 * the receiver-name dialog. Serializable too: the dialog's arguments hold the list as one.
 */
@Parcelize
data class ChequeReceiver(val name: String?, val cif: String?) : Parcelable, Serializable
