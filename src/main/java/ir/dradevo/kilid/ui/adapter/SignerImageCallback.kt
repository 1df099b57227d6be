package ir.dradevo.kilid.ui.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import unnamed.Signer
import unnamed.op2
import unnamed.xp2

class SignerImageCallback(private val holder: SignerAdapter.ViewHolder, private val signed: Boolean, private val signer: Signer) : xp2 {
        override fun a(e: Exception, errorDrawable: Drawable?) {
            // When the load fails, the initials are set again so the row still shows them.
            holder.signerImage.setName(signer.getFirstName(), signer.getLastName())
        }

        override fun b(placeHolderDrawable: Drawable?) {
        }

        override fun c(resource: Bitmap?, loadedFrom: op2.e?) {
            // The text is hidden so the initials do not cover the photo.
            holder.signerImage.setShowText(false)

            holder.signerImage.setImageBitmap(resource)
            // Photos of unsigned signers are dimmed to 0.4 alpha.
            holder.signerImage.alpha = if (signed) 1f else 0.4f
        }
    }
