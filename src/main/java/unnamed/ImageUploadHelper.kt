/*
 * Turns a bitmap or a file into a multipart upload request. A bitmap is saved as PNG to one fixed
 * temp file in the register directory, and Compressor can then shrink that file. uploadImage pairs
 * a JSON RegisterFileType part with the file part in a MultipartRequest. It also sets
 * GatewayInterceptor state, which is shared across calls.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import com.google.gson.GsonBuilder
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size
import ir.dradevo.kilid.common.domain.model.RegisterFileType
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ImageUploadHelper(private val context: Context) {

    /**
     * Every call uses the same name and deletes any file already there, so the output of an
     * earlier call is lost. If getRegisterDir returns null, the file path is taken relative to the
     * working directory.
     */
    fun createTempImageFile(): File {
        val f = RegisterDir.getRegisterDir(context)
        return File(f?.path, "uploaded_file.png").apply {
            if (exists()) delete()
        }
    }

    /**
     * The quality value 100 has no effect for PNG, which is lossless.
     */
    fun saveBitmapToFile(bitmap: Bitmap): File {
        return createTempImageFile().also { f ->
            val o = FileOutputStream(f)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o)
            o.flush()
            o.close()
        }
    }

    /**
     * Blocks the calling thread until Compressor returns its file. The output is limited to a
     * 200x256 resolution, PNG format and 2048*1024 = 2,097,152 bytes.
     */
    fun compressImageFile(imageFile: File) = runBlocking {
        async {
            Compressor.compress(context, imageFile) {
                resolution(200, 256)
                quality(100)
                format(Bitmap.CompressFormat.PNG)
                size((2048 * 1024).toLong())
            }
        }.await()
    }

    /**
     * Both null and false select image/png. Only true resolves the type from a file-scheme URI, so
     * the file extension decides it.
     */
    private fun createImagePart(isVideo: Boolean?, f: File): MultipartBody.Part {
        val t: MediaType?
        if (true == isVideo) {
            val u = Uri.fromFile(f)
            t = resolveMediaType(u)
        } else {
            t = "image/png".toMediaTypeOrNull()
        }

        return MultipartBody.Part.createFormData(
            "file",
            f.name,
            RequestBody.create(t, f)
        )
    }

    /**
     * Content URIs ask the ContentResolver, and other URIs map the URL extension, e.g. "a.mp4"
     * gives video/mp4. A null result also falls back to video/mp4.
     */
    fun resolveMediaType(u: Uri) =
        when(u.scheme)
        {
            ContentResolver.SCHEME_CONTENT    -> context.contentResolver.getType(u)

            else->MimeTypeMap
                .getSingleton()
                .getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(
                        u.toString()
                    ))
        }.let { if (it == null) "video/mp4".toMediaTypeOrNull() else it.toMediaTypeOrNull() }

    /**
     * Gson skips fields according to DefaultExclusionStrategy. The JSON is sent as a UTF-8
     * application/json part next to the form field "file".
     */
    suspend fun uploadImage(f: File, t: String, n: String = "", isVideo: Boolean = false) =
        withContext(Dispatchers.IO) {
            val j = GsonBuilder().setExclusionStrategies(DefaultExclusionStrategy()).create()
                .run { toJson(RegisterFileType(t,n)) }

            val jp = RequestBody.create(
                "application/json".toMediaTypeOrNull(),
                j.toByteArray(Charsets.UTF_8)
            )

            // The gateway signs the next upload over this JSON and the file's bytes.
            GatewayInterceptor.setCacheDirectory(f)
            GatewayInterceptor.setSessionKey(j)

            return@withContext MultipartRequest(jp, createImagePart(isVideo,f))
        }
}
