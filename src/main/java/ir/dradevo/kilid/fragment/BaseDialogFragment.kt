/*
 * Base dialog fragment acting as a FragmentHost: it keeps the BaseActivity it is attached to as
 * its host. It hands activity results first to handleActivityResult and turns on touch filtering
 * for its view when started.
 */
package ir.dradevo.kilid.fragment

import android.content.Context
import android.content.Intent

import androidx.fragment.app.DialogFragment

import unnamed.BaseActivity
import unnamed.FragmentHost

abstract class BaseDialogFragment : DialogFragment(), FragmentHost {
    private lateinit var host: BaseActivity

    override fun hostActivity(): BaseActivity {
        return host
    }

    override fun asFragment(): BaseDialogFragment {
        return this
    }

    /**
     * The superclass only handles the result when handleActivityResult returns false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!handleActivityResult(requestCode, resultCode)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Attaching to any context that is not a BaseActivity throws, so host is always set once
     * onAttach returns.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        when (context) {
            is BaseActivity -> {
                host = context
            }
            else -> {
                throw IllegalStateException("invalid fragment")
            }
        }
    }

    /**
     * Makes the view drop touches that arrive while another window covers it.
     */
    override fun onStart() {
        super.onStart()
        val view = view
        view?.run {
            filterTouchesWhenObscured = true
        }
    }

}
