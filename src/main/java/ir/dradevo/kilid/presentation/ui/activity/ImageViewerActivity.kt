/*
 * Shows one image full screen in a zoomable PhotoView, loaded either from a local file path or
 * from a remote address, depending on which intent extra the companion's launch helpers put in.
 * onCreate checks the local key first, so if both extras are present only the local image is
 * shown, and with neither extra nothing is loaded. Both paths call initAuthManager before loading.
 * Whether the load succeeds or fails, the progress bar ends up hidden, either directly or through
 * onSetup. The remote load's returned Picasso is kept so onDestroy can cancel the request bound to
 * the photo view.
 */
package ir.dradevo.kilid.presentation.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.github.chrisbanes.photoview.PhotoView
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.ResponseError
import java.io.File
import unnamed.AppUtils
import unnamed.DepositOwnerCallback
import unnamed.DrawableIds
import unnamed.ErrorLogger
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import unnamed.LayoutResources
import unnamed.SecureActivity
import unnamed.SecurityGuard
import unnamed.UiResourceIds

class ImageViewerActivity() : SecureActivity() {
    /**
     * Only the remote path sets this, so for a local image it stays null and onDestroy has nothing
     * to cancel.
     */
    private var pendingRequest: Picasso? = null

    private val progressBar : ProgressBar by lazy { findViewById<ProgressBar>(UiResourceIds.progress_bar)!! }

    private val photoView : PhotoView by lazy { findViewById<PhotoView>(UiResourceIds.attached_file_preview)!! }

    override fun onSetup() {
        progressBar.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_image_viewer)
        if(intent.hasExtra("localImageUri")){
            try{
                val uri : String? = intent.getStringExtra("localImageUri")
                    ?.replace("file://", "")

                initAuthManager()

                // If the extra holds null, the File constructor throws, and the catch below logs
                // the error instead of crashing.
                val file = File(uri)
                val imageLoader = Picasso.get()
                // Dropping Picasso's cached copy first means a file rewritten at the same path is
                // read again rather than served from memory.
                imageLoader.invalidate(file)
                imageLoader.load(file)
                    .error(DrawableIds.ic_error_outline_white_24dp)
                    .into(photoView, object : Callback{
                        override fun onSuccess() {
                            progressBar.visibility = View.GONE
                        }
                        override fun onError(e: Exception?) {
                            onSetup()
                        }
                    })
            }
            catch (e:Exception){
                ErrorLogger.log(e)
            }
        }
        else if(intent.hasExtra("remoteImageUri")){
            initAuthManager()
            pendingRequest = AppUtils.loadRemoteImage(intent.getStringExtra("remoteImageUri"), photoView, object : DepositOwnerCallback<Void?> {
                override fun onSuccess(data: Void?) {
                    onSetup()
                }

                override fun onFailure(responseError: ResponseError?) {
                    onSetup()
                }
            }, -1)

        }
    }

    companion object{
        // The payment-request header's names: a picked image by its path, a stored one by its address.
        val launcher get() = this
        /**
         * openUri stores the value under the local key and openFile under the remote key, and each
         * starts the activity with only that one extra.
         */
        fun openUri(mContext: Context, uri: String?) = openLocal(mContext, uri)
        fun openFile(mContext: Context, uri: String?) = openRemote(mContext, uri)

        fun openRemote(mContext: Context, uri: String?) {
            val intent = Intent(mContext, ImageViewerActivity::class.java)
            intent.putExtra("remoteImageUri", uri)
            mContext.startActivity(intent)

        }
        fun openLocal(mContext: Context, uri: String?) {
            val intent = Intent(mContext, ImageViewerActivity::class.java)
            intent.putExtra("localImageUri", uri)
            mContext.startActivity(intent)

        }
    }

    override fun onDestroy() {
        // The cancel is made before super.onDestroy, while the photo view is still the request's
        // target.
        pendingRequest?.cancelRequest(photoView)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, not just at creation, so a true result closes the viewer
        // even when the user comes back to it later.
        if (SecurityGuard.evaluate(this, AppConfig.isVtm()).getResult())
            finish()
    }
}
