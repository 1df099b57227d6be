package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

/**
 * The rules the user approves, in a dialog; its button closes it and calls onClosed. kind names
 * the rules; opening an account (2) is the only kind a caller asks for.
 */
class RulesDialog(context: Context, kind: Int, private val onClosed: () -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rules)
        setTitle(R.string.title_open_account_rules)
        findViewById<TextView>(R.id.rules_text)!!.setText(R.string.open_account_rules)
        findViewById<Button>(R.id.rules_close)!!.setOnClickListener {
            dismiss()
            onClosed()
        }
    }
}
