/*
 * Dialog that shows a title and justified text built from string resources, and closes through a
 * close button before calling an optional callback. The constructor inflates the layout, binds the
 * message view with ButterKnife and picks the content by variant. Variant 1 builds six heading and
 * body pairs; any other value sets a literal title and a single gray body. styleBold and styleGray
 * wrap each string in spans, and the assembled builder goes to the message view as spannable text.
 */
package ir.dradevo.kilid.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.vc.videochat.R
import ir.dradevo.kilid.customview.justify.justify.RJustifyTextView
import unnamed.BaseDialog

class DigitalSignatureDescriptionDialog(
    context: Context,
    variant: Int,
    private val onCloseListener: (() -> Unit)? = null,
) : BaseDialog(context) {

    @BindView(R.id.message)
    lateinit var mMessageTextView: RJustifyTextView

    init {
        val dialog = LayoutInflater.from(context)
            .inflate(2131492937, null, false) as ViewGroup
        setContentView(dialog)
        // Binding must happen before messageTextView is read below; mMessageTextView is lateinit,
        // and reading it earlier throws.
        ButterKnife.bind(this, dialog)
        val content = SpannableStringBuilder()
        if (variant == 1) {

            dialog.findViewById<TextView>(ir.dradevo.kilid.R.id.title).setText(2131887574)
            // Each pair is a bold heading, a newline, a gray body, then a blank line before the
            // next heading; the last body gets no trailing newlines.
            content.append(styleBold(2131887224)).append("\n")
                .append(styleGray(2131887218)).append("\n\n")
                .append(styleBold(2131887225)).append("\n")
                .append(styleGray(2131887219)).append("\n\n")
                .append(styleBold(2131887226)).append("\n")
                .append(styleGray(2131887220)).append("\n\n")
                .append(styleBold(2131887227)).append("\n")
                .append(styleGray(2131887221)).append("\n\n")
                .append(styleBold(2131887228)).append("\n")
                .append(styleGray(2131887222)).append("\n\n")
                .append(styleBold(2131887229)).append("\n")
                .append(styleGray(2131887223))
        } else {
            dialog.findViewById<TextView>(ir.dradevo.kilid.R.id.title).text = "قوانین افتتاح حساب در مؤسسه نمونه"
            content.append(styleGray(2131887248))
        }
        messageTextView.setText(content, TextView.BufferType.SPANNABLE)
    }

    fun styleGray(id: Int): SpannableString {
        val text = context.getString(id)
        return SpannableString(text).apply {
            // The spans cover the whole string, from 0 to text.length. EXCLUSIVE_EXCLUSIVE keeps
            // them from spreading onto text appended next to it in the builder.
            setSpan(StyleSpan(Typeface.NORMAL), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(
                ForegroundColorSpan(Color.parseColor("#555555")),
                0,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun styleBold(id: Int): SpannableString {
        val text = context.getString(id)
        return SpannableString(text).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(
                ForegroundColorSpan(Color.BLACK),
                0,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Headings are drawn at 1.2 times the view's text size; for example, 14sp becomes
            // 16.8sp.
            setSpan(RelativeSizeSpan(1.2f), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    val messageTextView: RJustifyTextView
        get() {
            return mMessageTextView
        }

    @OnClick(R.id.close)
    fun onClose() {
        dismiss()
        // Dismiss runs before the callback, so the callback runs while the dialog is already
        // closing.
        onCloseListener?.invoke()
    }

    companion object
}
