package unnamed

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import ir.dradevo.kilid.app.KilidApplication

/**
 * Picks a picture for a fragment: pick() opens the gallery, and the fragment's onActivityResult
 * gives getResultPath the answer, which is the picture copied into the app's cache.
 */
class ImagePicker(private val fragment: Fragment) {

    /** Opens the gallery; the user may choose any picture, or, with multiple, several. */
    fun pick(multiple: Boolean) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
        fragment.startActivityForResult(intent, REQUEST_CODE)
    }

    companion object {
        private const val REQUEST_CODE = 7301

        /** The picked picture's path, or null when the result is not a completed pick. */
        @JvmStatic
        fun getResultPath(requestCode: Int, resultCode: Int, data: Intent?): String? {
            val uri = data?.data ?: data?.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri
            if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || uri == null) return null
            return FileCopier.copy(KilidApplication.getContext(), uri, "picked_image")
        }
    }
}
