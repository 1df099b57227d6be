/*
 * Base for bottom-sheet dialogs that must be attached to a BaseActivity and act as a
 * ContainerHost. onAttach stores the activity in host, and requireHost later returns it, so
 * requireHost only works after attach. Every ContainerHost callback passes this fragment to the
 * matching ContainerHostDefaults function. onActivityResult first offers the result to
 * handleActivityResult and falls back to the framework only when that returns false.
 */
package ir.dradevo.kilid.dialogs

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.AuthRequest
import unnamed.AuthResult
import unnamed.BaseActivity
import unnamed.ContainerHost
import unnamed.ContainerHostDefaults
import unnamed.ViewHandler

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), ContainerHost {
    var host: BaseActivity? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!onActivityResultHandled(requestCode, resultCode)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any other kind of context fails at once, so host never holds anything but a
        // BaseActivity.
        if (context !is BaseActivity)
            throw IllegalStateException("invalid fragment")
        host = context
    }

    override fun onStart() {
        super.onStart()
        // The sheet's view discards touches delivered while another visible window covers it; view
        // may still be null here, hence the safe call.
        view?.filterTouchesWhenObscured = true
    }

    override fun requireHost(): BaseActivity {
        // Throws if called before onAttach has stored the activity.
        return host!!
    }

    override fun isActive(): Boolean {
        return ContainerHostDefaults.checkActive(this)
    }

    override fun showEvent(scope: String, index: Int, eventHost: ViewHandler, me: View) {
        ContainerHostDefaults.handleEvent(this, scope, index, eventHost, me)
    }

    override fun self(): BaseBottomSheetDialogFragment {
        return this
    }

    override fun onTabIndex(index: Int) {
        ContainerHostDefaults.onTabIndex(this, index)
    }

    override fun onFragmentChange(fragment: Fragment, added: Boolean) {
        ContainerHostDefaults.onFragmentChange(this, fragment, added)
    }

    override fun onAuthResult(result: AuthResult) {
        ContainerHostDefaults.onAuthResult(this, result)
    }

    override fun onHostStarted() {
        ContainerHostDefaults.onHostStarted(this)
    }

    override fun onFragmentAttach(fragment: Fragment) {
        ContainerHostDefaults.onFragmentAttach(this, fragment)
    }

    override fun onAuthRequest(request: AuthRequest) {
        ContainerHostDefaults.onAuthRequest(this, request)
    }

    override fun onActivityResultHandled(requestCode: Int, resultCode: Int): Boolean {
        return ContainerHostDefaults.handleActivityResult(this, requestCode, resultCode)
    }

}
