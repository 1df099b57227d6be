package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix

/** A copy turned by the given degrees. */
fun Bitmap.rotate(degrees: Int): Bitmap =
    Bitmap.createBitmap(this, 0, 0, width, height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
