/*
 * Lists signers in a RecyclerView and marks which of them have signed. setData stores the signers,
 * owners and accounts, then rebuilds visibleSigners so it holds only active signers that have an
 * account with the same id, with signed signers sorted first. Binding colors each row by its
 * signed state and passes the signer's first and last names to the image view. If image loading is
 * enabled and the signer has an image name, binding also loads a picture through Picasso into a
 * Target kept on the holder, and that load is cancelled when the holder is bound again.
 */
package ir.dradevo.kilid.presentation.ui.adapter

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindColor
import butterknife.BindDimen
import butterknife.BindView
import butterknife.ButterKnife

import de.hdodenhof.circleimageview.CircleImageView

import ir.dradevo.kilid.R
import ir.dradevo.kilid.presentation.ui.customview.CircleTextImageView

import unnamed.AppContext
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import unnamed.Owner
import unnamed.SignerItem
import unnamed.SignerSelection

class SignerAdapter : RecyclerView.Adapter<SignerAdapter.ViewHolder>() {
    /**
     * These are public vars, but only setData rebuilds the shown rows. Assigning the lists
     * directly leaves visibleSigners unchanged.
     */
    var signers: List<SignerItem>? = null
    var owners: List<Owner>? = null
    var accounts: List<SignerSelection>? = null
    /**
     * The rows that are shown. getItemCount and onBindViewHolder read only this list.
     */
    private var visibleSigners = mutableListOf<SignerItem>()

    class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.signerImage)
        lateinit var signerImage: CircleTextImageView

        @BindView(R.id.signerName)
        lateinit var signerName: TextView

        @BindView(R.id.indicator)
        lateinit var mIndicator: CircleImageView

        @BindColor(R.color.gray_A0A8AE)
        @JvmField
        var unsignedColor = 0

        @BindColor(R.color.black_161719)
        @JvmField
        var signedColor = 0

        @BindColor(R.color.primary_blue)
        @JvmField
        var primaryColor = 0

        @BindColor(R.color.green)
        @JvmField
        var greenColor = 0

        @BindDimen(R.dimen.double_dialog_image_size)
        @JvmField
        var imageSize = 0

        // Holds the pending image load for this row. Picasso keeps only a weak reference to a
        // Target, so without this field the callback could be collected before it fires.
        var imageTarget: Target? = null

        init {
            ButterKnife.bind(this, itemView)
            signerName.isSelected = true
        }
    }

    /**
     * On success, shows the bitmap instead of the text, dimmed to 0.4 alpha for an unsigned
     * signer. On failure, sets the name again and leaves the placeholder in place.
     */
    private class ImageLoadCallback(
        private val holder: ViewHolder,
        private val signed: Boolean,
        private val signer: SignerItem
    ) : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            val imageView = holder.signerImage
            imageView.setShowText(false)
            imageView.setImageBitmap(bitmap)
            imageView.alpha = if (signed) 1f else .4f
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            val imageView = holder.signerImage
            imageView.setName(signer.firstName(), signer.lastName())
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val signer = visibleSigners[position]
        val signed = signer.isSignedBy(owners)
        val signerImage = holder.signerImage
        // A recycled holder may still have a load running for an earlier signer. Cancelling it
        // keeps that bitmap off this row, and the alpha and text resets undo what the earlier
        // callback changed.
        holder.imageTarget?.let { Picasso.get().cancelRequest(it) }
        holder.imageTarget = null
        signerImage.alpha = 1f
        signerImage.setShowText(true)
        signerImage.setName(signer.firstName(), signer.lastName())
        // The placeholder background is blue when signed and gray otherwise.
        signerImage.setImageResource(if (!signed) R.color.gray_A0A8AE else R.color.primary_blue)
        val colorResultForSignerName =
            if (signed) holder.signedColor else holder.unsignedColor
        holder.signerName.setTextColor(
            colorResultForSignerName
        )
        // The indicator is green at full opacity when signed, and blue at 0.3 alpha otherwise.
        if (signed) {
            holder.mIndicator.setImageDrawable(ColorDrawable(holder.greenColor))
            holder.mIndicator.alpha = 1f
        } else {
            holder.mIndicator.alpha = 0.3f
            holder.mIndicator.setImageDrawable(ColorDrawable(holder.primaryColor))
        }
        // The image is requested at holder.imageSize through the URL built by AppContext. If the
        // flag is off or the signer has no image name, the row keeps the name placeholder.
        if (signer.imageName() != null && AppContext.getInstance().isImageLoadingEnabled()) {
            val aliasName = signer.imageName()
            val target = ImageLoadCallback(holder, signed, signer)
            holder.imageTarget = target
            Picasso.get()
                .load(AppContext.getInstance().getImageUrl(aliasName ?: "", holder.imageSize))
                .into(target)
        }
        holder.signerName.text = signer.displayName()
    }

    fun setData(
        owners: List<Owner>?,
        signers: List<SignerItem>?,
        accounts: List<SignerSelection>?
    ) {
        this.signers = signers
        this.owners = owners
        this.accounts = accounts
        // Reset first because filterAndSortSigners appends to visibleSigners rather than replacing
        // it.
        visibleSigners = mutableListOf<SignerItem>()
        filterAndSortSigners()
    }

    /**
     * Null signers or null accounts leave the list empty. For example, with signers a (active), b
     * (inactive) and c (active) and accounts only for a and b, only a is kept.
     */
    fun filterAndSortSigners() {
        signers?.forEach { signer ->
            if (signer.isActive()) {
                val corespondingAccount =
                    accounts?.firstOrNull { it.id() == signer.id() }
                if (corespondingAccount != null) {
                    visibleSigners.add(signer)
                }
            }
        }
        // Here "signed" means the signer's id equals some owner's id, ignoring case. Signed
        // signers sort ahead of unsigned ones, and ties return 0, so the stable sort keeps the
        // input order within each group. For example, owners [X] and signers [y, x, z] give [x, y,
        // z]. With null owners, every pair compares equal and the order stays as it was.
        visibleSigners.sortWith(object : Comparator<SignerItem> {
            override fun compare(o1: SignerItem, o2: SignerItem): Int {
                val owners = owners ?: return 0
                var signed1 = false
                var signed2 = false
                owners.forEach {
                    if (o1.id().equals(it.id(), true)) {
                        signed1 = true
                    }
                    if (o2.id().equals(it.id(), true)) {
                        signed2 = true
                    }
                }
                if ((signed1 && signed2) || (!signed1 && !signed2)) {
                    return 0
                } else if (signed1) {
                    return -1
                } else {
                    return 1
                }
            }
        })
    }

    override fun getItemCount(): Int =
        visibleSigners.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_signer, parent, false)
        return ViewHolder(view)
    }
}
