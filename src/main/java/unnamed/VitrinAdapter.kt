/*
 * Renders a RecyclerView of showcase rows, each built from a VitrinModel whose type picks one of
 * five row layouts and whose children fill that row's images. onCreateViewHolder maps the type to
 * a holder, and onBindViewHolder hands the model to that holder's bindLayout. bindLayout sizes the
 * row from the screen width and the model ratio, then sets each image's LinearLayout weight from
 * its child's ratio. Every image view shares its holder's onClick, which reads the child back from
 * the view tag and reports it to the optional listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import ir.dradevo.kilid.model.VitrinChildView
import ir.dradevo.kilid.model.VitrinModel

class VitrinAdapter : RecyclerView.Adapter<VitrinAdapter.BaseVitrinViewHolder> {

    /**
     * Passed on to every holder; when it is null, taps on images do nothing.
     */
    private val listener: VitrinItemClickListener?
    private val screenWidth: Int

    private var padding: Int = 0

    private var vitrinModels: List<VitrinModel>

    companion object {
        private const val DEFAULT_SPACING: Int = 8
    }

    constructor(context: Context, listener: VitrinItemClickListener?, mVitrinModels: List<VitrinModel>) {
        vitrinModels = mVitrinModels
        this.listener = listener
        // Read once here; every row height and requested image size is derived from this pixel
        // width.
        screenWidth = context.resources.displayMetrics.widthPixels
    }

    override fun getItemCount(): Int {
        return vitrinModels.size
    }

    override fun getItemViewType(position: Int): Int {
        // The value returned here comes back as viewType in onCreateViewHolder, so it must be 1 to
        // 5 or row creation throws.
        return vitrinModels[position].type
    }

    override fun onBindViewHolder(holder: BaseVitrinViewHolder, position: Int) {
        holder.bindModel(vitrinModels[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVitrinViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            1 -> return SingleImageViewHolder(inflater.inflate(LayoutResources.row_vitrin_one, parent, false))
            2 -> return TwoImagesViewHolder(inflater.inflate(LayoutResources.row_vitrin_two, parent, false))
            // Types 3 and 4 share FourImagesViewHolder and differ only in the inflated layout,
            // which must contain every id that holder looks up.
            3 -> return FourImagesViewHolder(inflater.inflate(LayoutResources.row_vitrin_three, parent, false))
            4 -> return FourImagesViewHolder(inflater.inflate(LayoutResources.row_vitrin_four, parent, false))
            5 -> return FiveImagesViewHolder(inflater.inflate(LayoutResources.row_vitrin_five, parent, false))
            else -> throw IllegalStateException("invalid vitrin type")
        }
    }

    abstract class BaseVitrinViewHolder(itemView: View, private val listener: VitrinItemClickListener?) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        abstract fun bindModel(model: VitrinModel)

        /**
         * Storing the child as the tag is what lets onClick know which child was tapped; width and
         * height go to getImageUrl and stay 1 when a caller omits them.
         */
        fun bindImage(vitrinChildView: VitrinChildView, imageView: ImageView, width: Int = 1, height: Int = 1) {
            imageView.tag = vitrinChildView
            Picasso.get().load(vitrinChildView.getImageUrl(width, height)).fit().into(imageView)
        }

        override fun onClick(v: View) {
            // The tag is whatever child bindImage last stored on this view.
            listener?.onItemClick(v.tag as VitrinChildView)
        }
    }

    /**
     * Lays out three images, matching child positions 1, 2 and 3 to the left, center and right
     * views; children with any other position are skipped.
     */
    inner class FiveImagesViewHolder internal constructor(itemView: View) : BaseVitrinViewHolder(itemView, listener) {

        private val leftImage = itemView.findViewById<ImageView>(UiResourceIds.left_image)!!
        private val centerImage = itemView.findViewById<ImageView>(UiResourceIds.center_image)!!
        private val rightImage = itemView.findViewById<ImageView>(UiResourceIds.right_image)!!

        init {
            leftImage.setOnClickListener(this)
            centerImage.setOnClickListener(this)
            rightImage.setOnClickListener(this)
        }

        override fun bindModel(model: VitrinModel) {
            bindLayout(model)
        }

        fun bindLayout(model: VitrinModel) {
            // Row height is the width left after four paddings divided by the model ratio, e.g. a
            // 1080 px screen, padding 0 and ratio 3 give 360.
            itemView.layoutParams.height = ((screenWidth - 4 * padding) / model.ratio).toInt()

            // Children must be non-null or this throws; each weight sets how the LinearLayout
            // divides its space among the images.
            for (i in model.children!!) {
                when (i.position) {
                    1 -> {
                        bindImage(i, leftImage)
                        val params = leftImage.layoutParams as LinearLayout.LayoutParams
                        params.weight = i.ratio
                    }
                    2 -> {
                        bindImage(i, centerImage)
                        val params = centerImage.layoutParams as LinearLayout.LayoutParams
                        params.weight = i.ratio
                    }
                    3 -> {
                        bindImage(i, rightImage)
                        val params = rightImage.layoutParams as LinearLayout.LayoutParams
                        params.weight = i.ratio
                    }
                }
            }
        }

    }

    inner class SingleImageViewHolder internal constructor(itemView: View) : BaseVitrinViewHolder(itemView, listener) {

        private val image = itemView.findViewById<ImageView>(UiResourceIds.image_one)!!

        init {
            image.setOnClickListener(this)
        }

        override fun bindModel(model: VitrinModel) {
            bindLayout(model)
        }

        fun bindLayout(model: VitrinModel) {
            val width = screenWidth - 2 * padding
            val params = image.layoutParams
            params.height = (width / model.ratio).toInt()
            image.layoutParams = params

            // Needs at least one child; the image is requested at the full row size, e.g. a 1080
            // px screen, padding 0 and ratio 2 request 1080 by 540.
            bindImage(model.children!![0], image, width, (width / model.ratio).toInt())
        }

    }

    inner class TwoImagesViewHolder internal constructor(itemView: View) : BaseVitrinViewHolder(itemView, listener) {

        private val leftImage = itemView.findViewById<ImageView>(UiResourceIds.left_image)!!
        private val rightImage = itemView.findViewById<ImageView>(UiResourceIds.right_image)!!

        init {
            leftImage.setOnClickListener(this)
            rightImage.setOnClickListener(this)
        }

        override fun bindModel(model: VitrinModel) {
            bindLayout(model)
        }

        fun bindLayout(model: VitrinModel) {
            // Three paddings are taken from the screen width; both images then share this width by
            // their weights.
            val scale = screenWidth - 3 * padding
            val height = (scale / model.ratio).toInt()
            itemView.layoutParams.height = height
            val rightParams = rightImage.layoutParams as LinearLayout.LayoutParams
            val leftParams = leftImage.layoutParams as LinearLayout.LayoutParams

            for (i in model.children!!) {
                if (i.position == 2) {
                    rightParams.weight = i.ratio
                    rightImage.layoutParams = rightParams
                    // Each image is requested at its share of the width and at the row height,
                    // e.g. child ratio 0.6 of 1080 is 648 px, and model ratio 2.7 gives 400 with
                    // padding 0.
                    bindImage(i, rightImage, (i.ratio * scale).toInt(), height)
                } else if (i.position == 1) {
                    leftParams.weight = i.ratio
                    leftImage.layoutParams = leftParams
                    bindImage(i, leftImage, (i.ratio * scale).toInt(), height)
                }
            }
        }

    }

    /**
     * Splits the row between one big image and a container, with top and bottom images filled from
     * positions 2 and 3; it serves both type 3 and type 4 layouts.
     */
    inner class FourImagesViewHolder internal constructor(itemView: View) : BaseVitrinViewHolder(itemView, listener) {

        private val topImage = itemView.findViewById<ImageView>(UiResourceIds.top_image)!!
        private val bigImage = itemView.findViewById<ImageView>(UiResourceIds.big_image)!!
        private val bottomImage = itemView.findViewById<ImageView>(UiResourceIds.bot_image)!!

        private val container = itemView.findViewById<LinearLayout>(UiResourceIds.container)!!

        init {
            topImage.setOnClickListener(this)
            bigImage.setOnClickListener(this)
            bottomImage.setOnClickListener(this)
        }

        override fun bindModel(model: VitrinModel) {
            bindLayout(model)
        }

        fun bindLayout(model: VitrinModel) {
            // Shadows the field with the width left after two paddings, which both the row height
            // and the big image's request size use.
            val screenWidth = screenWidth - 2 * padding
            val height = (screenWidth / model.ratio).toInt()
            itemView.layoutParams.height = height
            for (i in model.children!!) {
                when (i.position) {
                    1 -> {
                        bindImage(i, bigImage, (i.ratio * screenWidth).toInt(), height)
                        val params = bigImage.layoutParams as LinearLayout.LayoutParams
                        params.weight = i.ratio

                        val params1 = container.layoutParams as LinearLayout.LayoutParams
                        // The container takes whatever weight the big image leaves, e.g. a
                        // big-image ratio of 0.6 gives the container 0.4.
                        params1.weight = 1 - i.ratio
                    }
                    2 -> {
                        // Top and bottom images keep the default 1 by 1 request size, and
                        // Picasso's fit scales them to their views.
                        bindImage(i, topImage)
                        val params = topImage.layoutParams as LinearLayout.LayoutParams
                        params.weight = i.ratio
                    }
                    3 -> {
                        bindImage(i, bottomImage)
                        val params = bottomImage.layoutParams as LinearLayout.LayoutParams
                        params.weight = i.ratio
                    }
                }
            }
        }
    }

    interface VitrinItemClickListener {
        /**
         * Receives the child model that was stored on the tapped image.
         */
        fun onItemClick(imageModel: VitrinChildView)
    }

    fun setVitrinModels(vitrinModels: List<VitrinModel>) {
        // Only swaps the list reference; rows already on screen change once the adapter is
        // notified.
        this.vitrinModels = vitrinModels
    }

}
