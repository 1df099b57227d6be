package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import ir.dradevo.kilid.common.domain.model.PaymentRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.text.StringsKt;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.squareup.picasso.Picasso;

public final class PaymentAttachment {

    public File attachmentFile;
    public FileOutputStream outputStream;
    public MultipartBody.Part uploadPart;
    public String attachmentPath;

    public PaymentAttachment(PaymentRequest paymentRequest, Context context) {
        String remoteUri = paymentRequest.getAttachmentUri();
        if(remoteUri != null) {
            attachmentPath = remoteUri;
            // Content URIs are turned into a filesystem path first, because the attachment file
            // and the upload body are built from a path.
            if (StringsKt.startsWith(attachmentPath, "content://", false)) {
                // Mask 4 leaves the third argument at the resolver's default value
                attachmentPath = UriPathResolver.getPath$default(UriPathResolver.INSTANCE, context, Uri.parse(attachmentPath), null, 4, null);
            }
            attachmentFile = new File(attachmentPath);
            String contentType = paymentRequest.getAttachmentType();
            // Image attachments are downscaled and re-encoded as JPEG into the attachment file
            if(StringsKt.contains(contentType, "image", false)) {
                try {
                    Bitmap bitmap = Picasso.get().load(attachmentFile).get();
                    bitmap = BankNumberUtils.scaleBitmap(bitmap, 2048.0F, false);
                    FileOutputStream stream = new FileOutputStream(attachmentFile);
                    outputStream = stream;
                    // JPEG quality is on Android's 0 to 100 scale, so 65 trades detail for a
                    // smaller upload.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 65, stream);
                    stream.flush();
                    stream.close();
                    // outputStream is set as soon as the file is opened, so the finally
                    // block also closes it when a write step fails.
                } catch (Exception e) {
                    LogUtils.logError(e);
                    // Once opened, the file was emptied and holds at most part of the JPEG: no
                    // upload part is built from it.
                    if (outputStream != null) {
                        attachmentFile = null;
                    }
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        LogUtils.logError(e);
                    }
                }
            }
            if (attachmentFile != null) {
                // The media type comes from the request's own attachment type, so a non-image
                // upload is labelled as the caller gave it.
                RequestBody body = RequestBody.Companion.create(MediaType.Companion.parse(outputStream != null ? "image/jpeg" : paymentRequest.getAttachmentType()), attachmentFile);
                // The server receives the file under the form field name "upload", with the file's
                // own name.
                uploadPart = MultipartBody.Part.Companion.createFormData("upload", attachmentFile.getName(), body);
            }
        }
    }

    /**
     * This is null when the request had no attachment URI, or when re-encoding its image failed
     * after the file was opened.
     */
    public final File getAttachmentFile() {
        return attachmentFile;
    }

    /**
     * This is null when the request had no attachment URI or its re-encoded image could not be
     * written, so callers must handle an upload with no part.
     */
    public final MultipartBody.Part getUploadPart() {
        return uploadPart;
    }
}
