/*
 * Displays one image in a zoomable PhotoView, with a progress bar while it loads. The image comes
 * either from a local file or from a remote address passed as an intent extra. The companion
 * starters each put one of the two extras, and onCreate checks the local one first. For remote
 * images, the Picasso handle returned by AmountFormatter.loadImage is kept so onDestroy can cancel
 * the pending load on the view.
 */
package ir.dradevo.kilid.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import com.github.chrisbanes.photoview.PhotoView

import ir.dradevo.kilid.R

import java.io.File

import unnamed.AmountFormatter
import unnamed.BaseActivity
import unnamed.ImageCallback
import unnamed.Logger
import unnamed.RequestError
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ImageViewerActivity : BaseActivity() {

    /**
     * These are lazy lookups, valid only after setContentView in onCreate.
     */
    private val progressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.progress_bar) }
    private var requestCreator: Picasso? = null
    private val imageView: PhotoView by lazy { findViewById<PhotoView>(R.id.imageView) }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_image_viewer)
        if (intent.hasExtra("localImageUri")) {
            try {
                val stringExtra = intent.getStringExtra("localImageUri")
                val replace = stringExtra.replace("file://", "")
                showLoading()
                val file = File(replace)
                val imageLoader = Picasso.get()
                // Dropping the cached copy first makes Picasso reread the file, so a file
                // rewritten under the same path shows its new contents.
                imageLoader.invalidate(file)
                imageLoader.load(file).error(R.drawable.ic_photograph_cover_placeholder).into(imageView, object : Callback {
                    // Both outcomes hide the progress bar; on failure the error drawable takes the
                    // image's place.
                    override fun onSuccess() {
                        progressBar.visibility = View.GONE
                    }

                    override fun onError(exc: Exception) {
                        hideLoading()
                    }
                })
            } catch (th: Exception) {
                Logger.log(th)
            }

        } else if (intent.hasExtra("remoteImageUri")) {
            showLoading()
            // The handle is kept so onDestroy can call cancelRequest on it for this imageView.
            requestCreator = AmountFormatter.loadImage(intent.getStringExtra("remoteImageUri"), imageView, object : ImageCallback<Void?> {
                override fun onError(error: RequestError) {
                    hideLoading()
                }

                override fun onSuccess(t: Void?) {
                    hideLoading()
                }
            }, -1)
        }
    }

    override fun onDestroy() {
        if (requestCreator != null) {
            requestCreator!!.cancelRequest(imageView)
        }
        super.onDestroy()
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    /**
     * Each starter only builds an intent with its single extra and starts this activity from the
     * given context.
     */
    companion object {
        fun startRemote(context: Context, remoteImageUri: String?) {
            val intent = Intent(context, ImageViewerActivity::class.java)
            intent.putExtra("remoteImageUri", remoteImageUri)
            context.startActivity(intent)
        }

        fun startLocal(context: Context, localImageUri: String?) {
            val intent = Intent(context, ImageViewerActivity::class.java)
            intent.putExtra("localImageUri", localImageUri)
            context.startActivity(intent)
        }
    }
}
