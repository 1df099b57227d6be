/*
 * Binds each VitrinChildView to a full-size, center-cropped ImageView built in code, and Picasso
 * loads an image URL sized for the screen width and the banner's ratio.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import ir.dradevo.kilid.model.VitrinChildView

/** The home screen's header banners, one image a page; a tap hands the banner to the listener. */
class VitrinHeaderAdapter(
    context: Context,
    private val headers: List<VitrinChildView>?,
    private val listener: VitrinHeaderClickListener,
) : RecyclerView.Adapter<VitrinHeaderAdapter.Holder>() {

    interface VitrinHeaderClickListener {
        fun onHeaderClick(vitrinChildView: VitrinChildView)
    }

    /**
     * Screen width in pixels, read once at construction.
     */
    private val width = context.resources.displayMetrics.widthPixels

    /**
     * A null list shows no pages, so the !! in onBindViewHolder is reached only when headers is
     * set.
     */
    override fun getItemCount() = headers?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scaleType = ImageView.ScaleType.CENTER_CROP
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val header = headers!![position]
        // The banner is also kept on the view as its tag.
        holder.image.tag = header
        holder.image.setOnClickListener { listener.onHeaderClick(header) }
        // The height is the width over the ratio, truncated: 1080 wide at a ratio of 2.5 asks for
        // 1080 by 432.
        Picasso.get().load(header.getImageUrl(width, (width / header.ratio).toInt())).into(holder.image)
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
