/*
 * Shows active signers that have a matching account, drawing those who have signed in stronger
 * colors. setData stores the filters, signers and accounts, starts an empty filteredSigners and
 * calls filterAndSort. filterAndSort fills that list and moves signers named in the filters to the
 * front. The item count and binding read only filteredSigners. onBindViewHolder styles each row by
 * hasSigned(filters) and, when allowed, starts a Picasso load into a SignerImageCallback kept on
 * the holder. That load is cancelled on the holder's next bind.
 */
package ir.dradevo.kilid.ui.adapter

import android.graphics.drawable.ColorDrawable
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
import ir.dradevo.kilid.customview.CircleTextImageView
import java.util.ArrayList
import unnamed.Account
import unnamed.SessionManager
import unnamed.Signer
import unnamed.SignerFilter
import com.squareup.picasso.Picasso

class SignerAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<SignerAdapter.ViewHolder>() {

    var filters: List<SignerFilter>? = null
    var accounts: List<Account>? = null
    var signers: List<Signer>? = null
    /**
     * filterAndSort appends to this list without clearing it, and setData swaps in a fresh empty
     * list before calling it. Assigning the three inputs directly leaves this list unchanged.
     */
    var filteredSigners = ArrayList<Signer>()

    override fun getItemCount() = filteredSigners.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.image_signer)
        lateinit var signerImage: CircleTextImageView

        @BindView(R.id.name_signer)
        lateinit var signerName: TextView

        @BindView(R.id.circle_indicator)
        lateinit var mIndicator: CircleImageView

        @BindColor(R.color.signer_unsigned)
        @JvmField
        var unsignedColor: Int = 0

        @BindColor(R.color.signer_signed)
        @JvmField
        var signedColor: Int = 0

        @BindColor(R.color.colorPrimary)
        @JvmField
        var primaryColor: Int = 0

        @BindColor(R.color.signer_accepted)
        @JvmField
        var greenColor: Int = 0

        @BindDimen(R.dimen.signer_image)
        @JvmField
        var imageSize: Int = 0

        /**
         * Picasso holds targets only weakly, so the holder keeps a strong reference here. The same
         * reference also lets the next bind cancel the request.
         */
        var imageTarget: SignerImageCallback? = null

        init {
            ButterKnife.bind(this, itemView)
            signerName.isSelected = true
        }
    }

    /**
     * Expects filteredSigners to be empty on entry. An inactive signer, or one with no account of
     * the same user id, is skipped. A signer is added once even if several accounts match, because
     * only the first match is looked up.
     */
    fun filterAndSort() {
        signers?.forEach { signer ->
            if (signer.isActive()) {
                // only keep signers that have a matching account
                val matchingAccount = accounts?.firstOrNull { account ->
                    account.getUserId() == signer.getUserId() }

                matchingAccount?.let {
                    filteredSigners.add(signer)
                }
            }
        }

        // Signers whose user id matches a filter entry (ignoring case) sort before the rest. Two
        // signers that both match, or both don't, compare equal.
        filteredSigners.sortWith(Comparator { signer1, signer2 ->
            filters?.let {
                var s1Stat = false
                var s2Stat = false

                it.forEach { filter ->
                    if (signer1.getUserId().equals(filter.getUserId(), true)) {
                        s1Stat = true
                    }

                    if (signer2.getUserId().equals(filter.getUserId(), true)) {
                        s2Stat = true
                    }
                }
                // Example: with filters [A] and signers B, A, C, A compares as -1 against the
                // others, and B and C compare equal to each other. sortWith is stable, so the
                // result is A, B, C, and the original order is kept within each group.
                return@Comparator when {
                    s1Stat && s2Stat -> 0
                    !s1Stat && !s2Stat -> 0
                    s1Stat -> -1

                    else -> 1
                }
            }
            // With null filters every pair compares equal, so the stable sort leaves the filtered
            // order unchanged.
            return@Comparator 0
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val signer = filteredSigners[position]
        val isSigned = signer.hasSigned(filters)
        // A load still pending for the signer previously shown in this recycled row is cancelled,
        // so its bitmap cannot land on the wrong signer.
        holder.imageTarget?.let { Picasso.get().cancelRequest(it) }
        holder.imageTarget = null

        // The callback may have left the image at 0.4 alpha with its text hidden. Both are reset
        // here before initials are drawn for the new signer.
        holder.signerImage.alpha = 1f
        holder.signerImage.setShowText(true)
        holder.signerImage.setName(signer.getFirstName(), signer.getLastName())
        // A color resource fills the avatar behind the initials until a photo, if any, replaces
        // it.
        holder.signerImage.setImageResource(if (isSigned) R.color.colorPrimary else R.color.signer_unsigned)
        holder.signerName.setTextColor(if (isSigned) holder.signedColor else holder.unsignedColor)

        if (isSigned) {
            holder.mIndicator.setImageDrawable(ColorDrawable(holder.greenColor))
            holder.mIndicator.alpha = 1.0f
        } else {
            holder.mIndicator.alpha = 0.3f
            holder.mIndicator.setImageDrawable(ColorDrawable(holder.primaryColor))
        }
        signer.getImageId()?.let {
            // A photo is requested only when the signer has an image id and the session allows
            // images. Otherwise the row keeps the initials.
            if (SessionManager.getInstance().canLoadImages()) {
                val imageURL = SessionManager.getInstance().getImageUrl(it, holder.imageSize)

                val target = SignerImageCallback(holder, isSigned, signer)
                holder.imageTarget = target
                Picasso.get().load(imageURL).noFade().into(target)
            }
        }

        holder.signerName.text = signer.getFullName()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_signer, parent, false))
    }

    /**
     * Replaces all three inputs and rebuilds filteredSigners from scratch. No notify call is made
     * here.
     */
    fun setData(filters: List<SignerFilter>?, signers: List<Signer>?, accounts: List<Account>?) {
        this.signers = signers
        this.filters = filters
        this.accounts = accounts

        filteredSigners = ArrayList()

        filterAndSort()
    }

}
