package unnamed

import android.widget.ImageView
import com.squareup.picasso.Picasso
import ir.dradevo.kilid.common.domain.model.ResponseError

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import ir.dradevo.kilid.BuildConfig

object AppUtils {

    /** An amount with thousands separators (the pay-bill total). */
    @JvmStatic
    fun formatDecimal(amount: java.math.BigDecimal): String = BankNumberUtils.formatAmount(amount)

    /** The passcode lock screen (ir.dradevo.kilid.lock.AppLockActivity); callers add its "type". */
    @JvmStatic
    fun getLockScreenIntent(context: Context): Intent =
        Intent().setClassName(context, "ir.dradevo.kilid.lock.AppLockActivity")

    /** Puts the text on the clipboard and says so with the given message. */
    @JvmStatic
    fun copyToClipboard(context: Context?, text: String?, messageRes: Int) {
        context ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun getVersionName(): String = BuildConfig.VERSION_NAME

    @JvmStatic
    fun hideKeyboard(view: View?) = ViewUtils.hideKeyboard(view)

    @JvmStatic
    fun toJson(value: Any?): String = Gson().toJson(value)

    /** Loads the picture at the address into the view and reports how it went; the loader can cancel it. */
    fun loadRemoteImage(url: String?, view: ImageView, callback: DepositOwnerCallback<Void?>, size: Int): Picasso {
        val loader = Picasso.get()
        loader.load(url).apply { if (size > 0) resize(size, size) }.into(view, object : com.squareup.picasso.Callback {
            override fun onSuccess() = callback.onSuccess(null)

            override fun onError(e: Exception?) = callback.onError(ResponseError(e?.message))
        })
        return loader
    }
}
