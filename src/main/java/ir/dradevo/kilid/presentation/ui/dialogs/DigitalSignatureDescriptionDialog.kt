/*
 * An alert dialog that shows a title and a long styled message describing signature requirements
 * or account opening rules. The constructor inflates the layout, binds the message view and builds
 * the whole message, choosing the content by pageType. Two helpers each turn a string resource
 * into a SpannableString styled over its full length, one for headings and one for body text. The
 * close button dismisses the dialog and then runs the optional callback.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.vc.videochat.R
import ir.dradevo.kilid.presentation.ui.customview.justify.justify.RJustifyTextView

/**
 * pageType 1 selects the six titled warnings. Every other value selects the single description
 * under a fixed title.
 */
class DigitalSignatureDescriptionDialog(
    context: Context,
    pageType: Int,
    private val dismissCallback: (() -> Unit)? = null
) : AlertDialog(context) {
    /**
     * ButterKnife.bind sets this in init; reading it earlier throws because it is lateinit.
     */
    @BindView(R.id.message)
    lateinit var mMessageTextView: RJustifyTextView


    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.digital_signature_description_page_2, null, false) as ViewGroup
        setView(contentView)
        // Binding must come before the last step of init, which writes the message into
        // mMessageTextView.
        ButterKnife.bind(this, contentView)
        val spannable = SpannableStringBuilder()
        if (pageType == 1) {
            contentView.findViewById<TextView>(R.id.title)!!.setText(R.string.forward_me_your_signature)
            // Each warning is a bold heading, a line break, then its grey description. Pairs are
            // separated by a blank line, with none after the last pair.
            spannable.append(createBoldText(R.string.warning_title_not_create))
                .append("\n")
                .append(
                    createNormalText(R.string.warning_desc_not_create)
                )
                .append("\n\n")
                .append(createBoldText(R.string.warning_title_no_simple_image))
                .append("\n")
                .append(createNormalText(R.string.warning_desc_no_simple_image))
                .append("\n\n")
                .append(createBoldText(R.string.warning_title_size))
                .append("\n")
                .append(createNormalText(R.string.warning_desc_size))
                .append("\n\n")
                .append(createBoldText(R.string.warning_title_light))
                .append("\n")
                .append(createNormalText(R.string.warning_desc_light))
                .append("\n\n")
                .append(createBoldText(R.string.warning_title_shape))
                .append("\n")
                .append(createNormalText(R.string.warning_desc_shape))
                .append("\n\n")
                .append(createBoldText(R.string.warning_title_naminaalb))
                .append("\n")
                .append(createNormalText(R.string.warning_desc_namialb))
        } else {
            (contentView.findViewById<TextView>(R.id.title))!!.setText("قوانین افتتاح حساب در مؤسسه نمونه")
            spannable.append(
                createNormalText(
                    R.string.register_digital_signature_description
                )
            )
        }
        // The SPANNABLE buffer type keeps the spans on the text the view holds.
        mMessageTextView.setText(spannable, TextView.BufferType.SPANNABLE)
    }

    fun createNormalText(textResId: Int): SpannableString {
        val text = context.getString(textResId)
        val spannableString = SpannableString(text)
        // The spans run from 0 to text.length with EXCLUSIVE_EXCLUSIVE, so characters appended
        // next to this string in the builder do not pick up its style.
        spannableString.setSpan(
            StyleSpan(Typeface.NORMAL),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Body text is drawn in grey #555555, while headings use black.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#555555")),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun createBoldText(textResId: Int): SpannableString {
        val text = context.getString(textResId)
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Headings are 1.2 times the view's text size, so a 15sp base shows them at 18sp.
        spannableString.setSpan(
            RelativeSizeSpan(1.2f),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    @OnClick(R.id.close)
    fun onClose() {
        // dismiss() runs before the callback, so the dialog is already closing when the callback
        // runs. Within this class, only this close path calls the callback.
        dismiss()
        dismissCallback?.invoke()
    }

    companion object
}
