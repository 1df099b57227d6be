package unnamed

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import ir.dradevo.kilid.app.AbstractApplication
import java.io.File

/** Picks an image to attach to a payment request; the fragment's onActivityResult hands the result to getResultUri. */
class AttachmentPicker(private val fragment: Fragment) {

    fun pick() {
        fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE)
    }

    companion object {
        private const val REQUEST_CODE = 7301

        /** The picked image copied to the app's images (the path), or null for any other result. */
        @JvmStatic fun getResultUri(requestCode: Int, resultCode: Int, data: Intent?): String? {
            val uri = data?.data
            if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || uri == null) return null
            val context = AbstractApplication.getInstance()!!
            val file = File(BankNumberUtils.getImageDirectory(context), "attachment-${System.currentTimeMillis()}.jpg")
            context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
            return file.path
        }
    }
}
