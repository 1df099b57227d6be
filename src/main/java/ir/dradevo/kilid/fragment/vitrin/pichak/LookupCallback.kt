/*
 * Receives the result of a receiver lookup started from the national-code field of
 * PichakRegisterFragment and writes it back into that fragment's views. On success it fills the
 * receiver name and shahab and locks or unlocks them by the editable flag. On failure it clears
 * both fields and shows the alert.
 */
package ir.dradevo.kilid.fragment.vitrin.pichak

import android.view.View

import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.ReceiverInquiry

class LookupCallback(private val pichakFragment: PichakRegisterFragment) : ApiCallback<ReceiverInquiry> {
    override fun onSuccess(t: ReceiverInquiry?) {
        t?.let {
            pichakFragment.pgNid.visibility = View.GONE
            pichakFragment.imgAlert.visibility = View.GONE
            pichakFragment.tvAlert.visibility = View.GONE
            // The fragment disabled this field when it started the lookup, so it is enabled again
            // here.
            pichakFragment.etNid.isEnabled = true
            pichakFragment.etReceiverName.setText(it.receiverName)
            pichakFragment.etShahab.setText(it.shahab)
            pichakFragment.layoutShahab.isEnabled = it.editable
            pichakFragment.layoutReceiverName.isEnabled = it.editable
            pichakFragment.updateRegisterButton()
        }

    }

    override fun onFailure(error: ApiError?) {
        pichakFragment.etShahab.setText("")
        pichakFragment.etReceiverName.setText("")
        // After a failed lookup, both fields are opened for manual entry.
        pichakFragment.layoutShahab.isEnabled = true
        pichakFragment.layoutReceiverName.isEnabled = true
        pichakFragment.etNid.isEnabled = true
        pichakFragment.imgAlert.visibility = View.VISIBLE
        pichakFragment.tvAlert.visibility = View.VISIBLE
        pichakFragment.pgNid.visibility = View.GONE
    }


}
