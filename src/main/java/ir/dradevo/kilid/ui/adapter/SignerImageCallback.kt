/*
 * Receives a signer's photo from Picasso for one adapter row. On success it hides the initials and
 * shows the bitmap, dimmed to 0.4 alpha for unsigned signers. On failure it sets the name again so
 * the initials stay visible.
 */
package ir.dradevo.kilid.ui.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import unnamed.Signer
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class SignerImageCallback(private val holder: SignerAdapter.ViewHolder, private val signed: Boolean, private val signer: Signer) : Target {
        override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
            holder.signerImage.setName(signer.getFirstName(), signer.getLastName())
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }

        override fun onBitmapLoaded(resource: Bitmap?, loadedFrom: Picasso.LoadedFrom?) {
            // The initials text is turned off so it does not draw over the loaded photo.
            holder.signerImage.setShowText(false)

            holder.signerImage.setImageBitmap(resource)
            holder.signerImage.alpha = if (signed) 1f else 0.4f
        }
    }
