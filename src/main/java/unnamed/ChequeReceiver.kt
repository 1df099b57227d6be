package unnamed

import android.os.Parcelable
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * One who may receive (or sign for) a Pichak cheque: the name and customer number (CIF) shown in
 * the receiver-name dialog. Serializable too: the dialog's arguments hold the list as one.
 */
@Parcelize
data class ChequeReceiver(val name: String?, val cif: String?) : Parcelable, Serializable {
    companion object {
        /** The user himself, by his name and national id: the one choice when he signs for no one else. */
        @JvmStatic
        fun createDefault() = ChequeReceiver(UserInfo.getFullName().ifBlank { UserInfo.nid }, UserInfo.nid)
    }
}
