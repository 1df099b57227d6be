package unnamed

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/** Picks an image to attach to a payment request; the fragment's onActivityResult hands the result to getResultUri. */
class AttachmentPicker(private val fragment: Fragment) {

    fun pick() {
        fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE)
    }

    companion object {
        private const val REQUEST_CODE = 7301

        /** The picked image's URI, or null for any other result. */
        @JvmStatic fun getResultUri(requestCode: Int, resultCode: Int, data: Intent?): String? =
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) data?.data?.toString() else null
    }
}
