/*
 * Offers two support actions: one opens ChatFragment through addFragment, and the other opens the
 * phone dialer with a number filled in. Both click listeners are wired in onViewCreated as method
 * references, so each receives the clicked view even though neither uses it.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.BaseFragment
import unnamed.SessionManager

class CallUsFragment : BaseFragment () {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_call_us, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.chatWithSupport).setOnClickListener(this::openChat)
        view.findViewById<View>(R.id.callSupport).setOnClickListener(this::dialNumber)
    }

    private fun openChat(view: View) {
        addFragment(ChatFragment())
    }

    /**
     * ACTION_DIAL only fills in the dialer, and the user still has to press call. The number is
     * read from SessionManager.currentUser() at click time and given the tel: scheme.
     */
    private fun dialNumber(view: View) {
        val intent = Intent(Intent.ACTION_DIAL);
        intent.data = Uri.parse("tel:" + SessionManager.currentUser().phoneNumber());
        startActivity(intent);
    }
}
