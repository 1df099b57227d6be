/*
 * Shows one of two authentication child screens inside the content container of its own layout,
 * picking between them from values stored in LockPrefs when the view is created. The helper below
 * does the swap and can record each swap on the child back stack.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.presentation.ui.fragment.authenticate.KilidConfirmSignFragment

import unnamed.LockPrefs

class KilidFragment  : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false for attachToRoot leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_kilid, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The confirm screen needs registration plus both codes, because it reads them with !!.
        // Otherwise the login screen is shown.
        if(LockPrefs.isRegistered() && !LockPrefs.getReferenceCode().isNullOrEmpty() && !LockPrefs.getNationalCode().isNullOrEmpty() ) {
            // Uses the default argument, so going back from the confirm screen pops this entry.
            replaceChildFragment(KilidConfirmSignFragment())
        }
        else{
            // Passing false keeps the login screen off the back stack.
            replaceChildFragment(KilidLoginFragment(), false)
            with(childFragmentManager){
                beginTransaction()
                        .replace(R.id.content, KilidLoginFragment())
                        .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Returns the commit identifier. Entries are added under the name "backStack".
     */
    fun replaceChildFragment(fragment: BaseFragment, addToBackStack: Boolean = true): Int {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.content, fragment)

        if (addToBackStack) {
            transaction.addToBackStack("backStack")
        }
        // commit() runs later rather than at once, and it returns a back stack id only when
        // addToBackStack was called; otherwise the result is negative.
        return transaction.commit()
    }

}
