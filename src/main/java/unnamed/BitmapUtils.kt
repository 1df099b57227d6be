package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas

object BitmapUtils {
    /** A copy of the bitmap drawn over a solid colour, so its transparent parts take that colour. */
    fun withBackground(bitmap: Bitmap, color: Int): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(color)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return result
    }
}
